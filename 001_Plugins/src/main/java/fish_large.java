/*
 * Acts each tick according to HUNGER: past the limit it erases under code 4; otherwise it may eat,
 * spawn or wander, and HUNGER rises on every turn that does not eat. dac_count adds one to the
 * global @LARGE counter.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class fish_large extends ActiveAgent {
  
  public fish_large() {
    super(0, 0, null);
  }
  
  public fish_large(int x, int y, Agentsheet sheet) {
    super(x, y, sheet);
  }
  
  public synchronized void tasks() {
double res;
// When value 1 is seen at code 3, a 15 percent roll erases it and resets HUNGER to 0. Otherwise, a
// spawn of value 0 at code 7 is tried at 1 percent (HUNGER +2), or the agent wanders (HUNGER +1).
if (test((float)getMyFloatAttribute("hunger"), (byte)3, (float)100)) {
erase((byte)4);
}
else {
if (see((byte)3, 1)) {
if (percent_chance((int)15.0)) {
erase((byte)3);
res = 0;
set("HUNGER", (float)res);
}
else {
if (see((byte)7, 2)) {
if (percent_chance((int)1.0)) {
new_((byte)7, 0);
res = (getMyFloatAttribute("hunger") + 2.0);
set("HUNGER", (float)res);
}
else {
move_randomly_on((int)2);
res = (getMyFloatAttribute("hunger") + 1.0);
set("HUNGER", (float)res);
}
}
else {
move_randomly_on((int)2);
res = (getMyFloatAttribute("hunger") + 1.0);
set("HUNGER", (float)res);
}
}
}
else {
if (see((byte)7, 2)) {
if (percent_chance((int)1.0)) {
new_((byte)7, 0);
res = (getMyFloatAttribute("hunger") + 2.0);
set("HUNGER", (float)res);
}
else {
move_randomly_on((int)2);
res = (getMyFloatAttribute("hunger") + 1.0);
set("HUNGER", (float)res);
}
}
else {
move_randomly_on((int)2);
res = (getMyFloatAttribute("hunger") + 1.0);
set("HUNGER", (float)res);
}
}
}
}
  
  public synchronized void dac_count() {
double res;
res = (getProperty("Large") + 1.0);
set("@LARGE", (float)res);
}
  
  public synchronized void on(String action) {
    
    if (action.compareTo ("count") == 0)
    {
dac_count();
      return;
    }
    
    if (action.compareTo ("tasks") == 0)
    {
tasks();
      return;
    }
    super.on(action);
  }
}
