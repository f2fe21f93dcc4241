/*
 * Agent whose tick walks an if-else chain and does at most one move or state change: the first
 * branch whose checks and random roll succeed.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class fisch1 extends ActiveAgent
{
  public fisch1(){super(0,0,null);}
  public fisch1(int i,int j, Agentsheet ags) {super(i,j,ags);}
  public synchronized void tasks() {
    if (empty((byte)1)&&percent_chance(5)) move((byte)1);
    else if (  empty((byte)7)&&percent_chance(5))move((byte)7);
    else if (see((byte)4,4)&&percent_chance(10))change((byte)4,2);
    else if (see((byte)4,4)&&percent_chance(11))change((byte)4,3);
    else if (see((byte)4,4)&&percent_chance(4))change((byte)4,5);
    else if (see((byte)4,5)&&percent_chance(90))change((byte)4,4);
    else if (see((byte)4,2)&&percent_chance(25))change((byte)4,4);
    else if (see((byte)4,2)&&percent_chance(1))change((byte)4,6);
    else if (see((byte)4,2)&&empty((byte)3))move((byte)3);
    else if (see((byte)4,3)&&percent_chance(25))change((byte)4,4);
    else if (see((byte)4,3)&&percent_chance(1))change((byte)4,6);
    else if (see((byte)4,3)&&empty((byte)5))move((byte)5);
    else if (see((byte)4,6)&&percent_chance(5))change((byte)4,2);
    else if (see((byte)4,6)&&percent_chance(5))change((byte)4,3);
  }
  

  public synchronized void on(String command){
    if (command.compareTo("tasks") == 0) tasks();
    else    super.on(command);
  }



}
