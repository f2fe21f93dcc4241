/*
 * Follows the same HUNGER cycle with different odds. Past the limit it erases under code 4 and
 * lowers @SMALL, which it reads from property small. dac_count raises @SMALL, reading from
 * property Small.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class fish_small extends ActiveAgent {
  
  public fish_small() {
    super(0, 0, null);
  }
  
  public fish_small(int x, int y, Agentsheet sheet) {
    super(x, y, sheet);
  }
  
  public synchronized void tasks() {
double res;
if (test((float)getMyFloatAttribute("hunger"), (byte)3, (float)100)) {
erase((byte)4);
res = (getProperty("small") - 1.0);
set("@SMALL", (float)res);
}
else {
// The 10 percent roll only resets HUNGER when value 4 is seen, and it erases nothing. A spawn
// costs 20, so five spawns take HUNGER from 0 to 100.
if (percent_chance((int)10.0)) {
if (see((byte)3, 4)) {
res = 0;
set("HUNGER", (float)res);
}
else {
if (see((byte)7, 2)) {
if (percent_chance((int)3.0)) {
new_((byte)7, 1);
res = (getMyFloatAttribute("hunger") + 20.0);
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
if (percent_chance((int)3.0)) {
new_((byte)7, 1);
res = (getMyFloatAttribute("hunger") + 20.0);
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
res = (getProperty("Small") + 1.0);
set("@SMALL", (float)res);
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
