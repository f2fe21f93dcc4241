/*
 * Agent that wanders while counting the ticks it spends next to a given neighbour in its own
 * pollution attribute; turn_on and turn_off switch a state that gates a second kind of move.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class e_coli_cell extends ActiveAgent
{
  public e_coli_cell(){super(0,0,null);}
  public e_coli_cell(int i,int j, Agentsheet ags) {super(i,j,ags);}
  public synchronized void tasks() {
  
     if (next_to((byte)1,1,2))  {
         set("pollution", (float)(getMyFloatAttribute("pollution") + 1));
        move_randomly_on(0);
        }
     else
     if (percent_chance(50) && see((byte)4,4) && see((byte)7,0)) move((byte)7);
     else
     {   
        move_randomly_on(0);
     }
  }
  
  
  
  public synchronized void whenCreatingNewAgent(){
  set("pollution",(float)(int)0);
  
  }
  
 

public synchronized void dac_turn_on() {
  change((byte)4,4);
 }

public synchronized void dac_turn_off() {
  change((byte)4,3);
 }

  public synchronized void on(String command){
    if (command.compareTo("turn_on") == 0) dac_turn_on();
    else if (command.compareTo("whenCreatingNewAgent") == 0) whenCreatingNewAgent();
    else if (command.compareTo("turn_off") == 0) dac_turn_off();
    else if (command.compareTo("tasks") == 0) tasks();
    else    super.on(command);
  }



}
