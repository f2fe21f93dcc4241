/*
 * Defines an agent that relays a float "value" between agents through named messages. The on
 * method maps each of four message names to one handler. Each handler runs a chain of see((byte)4,
 * n) tests, and the first test that holds copies "value" from one fixed argument into this agent.
 * It then sends message names on to one, two or three other arguments through make. Because make
 * sends the same four names that on accepts, a message can pass onward from agent to agent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class wire extends ActiveAgent
{
  /**
   * The no-argument form passes zeros and a null Agentsheet to the parent constructor.
   */
  public wire(){ super(0,0,null);}
  public wire(int i,int j,Agentsheet a){ super(i,j,a); }

  public synchronized void dac_from_top()
  {
    // Only the first matching test runs, and if none matches, nothing is set or sent. Example:
    // when only see((byte)4,2) holds, "value" is copied from argument 1, then "from_right" goes to
    // 3 and "from_top" goes to 7.
    if (see((byte)4,10)) { set("value",(float)getFloatAttribute((byte)1,"value")); make((byte)7,"from_top"); }
    else if (see((byte)4,8)) { set("value",(float)getFloatAttribute((byte)1,"value")); make((byte)5,"from_left"); }
    else if (see((byte)4,7)) { set("value",(float)getFloatAttribute((byte)1,"value")); make((byte)3,"from_right"); }
    else if (see((byte)4,2)) { set("value",(float)getFloatAttribute((byte)1,"value")); make((byte)3,"from_right"); make((byte)7,"from_top"); }
    else if (see((byte)4,4)) { set("value",(float)getFloatAttribute((byte)1,"value")); make((byte)5,"from_left"); make((byte)7,"from_top"); }
    else if (see((byte)4,3)) { set("value",(float)getFloatAttribute((byte)1,"value")); make((byte)5,"from_left"); make((byte)3,"from_right"); }
    else if (see((byte)4,11)) { set("value",(float)getFloatAttribute((byte)1,"value")); make((byte)5,"from_left"); make((byte)3,"from_right"); make((byte)7,"from_top"); }
  }

  public synchronized void dac_from_left()
  {
    // Same pattern as dac_from_top, but here the source is argument 3, and the n values tested map
    // to different targets, so each handler has its own routing table.
    if (see((byte)4,1)) { set("value",(float)getFloatAttribute((byte)3,"value")); make((byte)5,"from_left"); }
    else if (see((byte)4,7)) { set("value",(float)getFloatAttribute((byte)3,"value")); make((byte)1,"from_below"); }
    else if (see((byte)4,6)) { set("value",(float)getFloatAttribute((byte)3,"value")); make((byte)7,"from_top"); }
    else if (see((byte)4,3)) { set("value",(float)getFloatAttribute((byte)3,"value")); make((byte)5,"from_left"); make((byte)1,"from_below"); }
    else if (see((byte)4,5)) { set("value",(float)getFloatAttribute((byte)3,"value")); make((byte)5,"from_left"); make((byte)7,"from_top"); }
    else if (see((byte)4,2)) { set("value",(float)getFloatAttribute((byte)3,"value")); make((byte)1,"from_below"); make((byte)7,"from_top"); }
    else if (see((byte)4,11)) { set("value",(float)getFloatAttribute((byte)3,"value")); make((byte)1,"from_below"); make((byte)5,"from_left"); make((byte)7,"from_top"); }
  }

  public synchronized void dac_from_right()
  {
     // Copies from argument 5; when see((byte)4,11) is the first match, all three sends happen, to
     // 1, 3 and 7.
     if (see((byte)4,1)) { set("value",(float)getFloatAttribute((byte)5,"value")); make((byte)3,"from_right"); }
     else if (see((byte)4,8)) { set("value",(float)getFloatAttribute((byte)5,"value")); make((byte)1,"from_below"); }
     else if (see((byte)4,9)) { set("value",(float)getFloatAttribute((byte)5,"value")); make((byte)7,"from_top"); }
     else if (see((byte)4,4)) { set("value",(float)getFloatAttribute((byte)5,"value")); make((byte)1,"from_below"); make((byte)7,"from_top"); }
    else if (see((byte)4,5)) { set("value",(float)getFloatAttribute((byte)5,"value")); make((byte)3,"from_right"); make((byte)7,"from_top"); }
    else if (see((byte)4,3)) { set("value",(float)getFloatAttribute((byte)5,"value")); make((byte)1,"from_below"); make((byte)3,"from_right"); }
    else if (see((byte)4,11)) { set("value",(float)getFloatAttribute((byte)5,"value")); make((byte)1,"from_below"); make((byte)3,"from_right"); make((byte)7,"from_top"); }
  }

  public synchronized void dac_from_below()
  {
      // Copies from argument 7; with no matching test, the agent keeps its earlier "value".
      if (see((byte)4,10)) { set("value",(float)getFloatAttribute((byte)7,"value")); make((byte)1,"from_below"); }
      else if (see((byte)4,9)) { set("value",(float)getFloatAttribute((byte)7,"value")); make((byte)5,"from_left"); }
     else if (see((byte)4,6)) { set("value",(float)getFloatAttribute((byte)7,"value")); make((byte)3,"from_right"); }
    else if (see((byte)4,5)) { set("value",(float)getFloatAttribute((byte)7,"value")); make((byte)5,"from_left"); make((byte)3,"from_right"); }
    else if (see((byte)4,2)) { set("value",(float)getFloatAttribute((byte)7,"value")); make((byte)1,"from_below"); make((byte)3,"from_right"); }
    else if (see((byte)4,4)) { set("value",(float)getFloatAttribute((byte)7,"value")); make((byte)1,"from_below"); make((byte)5,"from_left"); }
      else if (see((byte)4,11)) { set("value",(float)getFloatAttribute((byte)7,"value")); make((byte)1,"from_below"); make((byte)5,"from_left"); make((byte)3,"from_right"); }
  }

  /**
   * Names are matched exactly through compareTo. Any other name goes to the parent's on, and a
   * null s throws NullPointerException.
   */
  public synchronized void on(String s)
  { if (s.compareTo("from_below")==0) dac_from_below();
    else if (s.compareTo("from_left")==0) dac_from_left();
    else if (s.compareTo("from_top")==0) dac_from_top();
    else if (s.compareTo("from_right")==0) dac_from_right();
    else super.on(s);
  }
}
