/*
 * Moves an agent through a three-dimensional space in random steps and tallies whether each new
 * point falls in a central or an outer region. tasks sets fresh DX/DY/DZ deltas and then requests
 * move_to_new_coordinates. That method writes X/Y/Z, adds the deltas to the EX/EY/EZ accumulators,
 * and requests compute_location plus one move per axis. Each axis move spends whole units of its
 * accumulator, so fractional deltas build up over several rounds.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class fish_big_right extends ActiveAgent {
  
  public fish_big_right() {
    super(0, 0, null);
  }
  
  public fish_big_right(int x, int y, Agentsheet sheet) {
    super(x, y, sheet);
  }
  
  /**
   * The deltas are requested before the move so the move can use them. Both are gated by
   * once_every(0.010) and then a 30 percent chance.
   */
  public synchronized void tasks() {
if (once_every((float)0.010)) {
if (percent_chance((int)30.0)) {
make((byte)4, "random_deltas");
make((byte)4, "move_to_new_coordinates");
return;
}
}
}
  
  public synchronized void dac_random_deltas() {
double res;
// Each delta is random(2.0) shifted down by 1; a draw of 1.5 gives 0.5, and a draw of 0.2 gives
// -0.8.
res = (random((double)2.0) - 1);
set("DX", (float)res);
res = (random((double)2.0) - 1);
set("DY", (float)res);
res = (random((double)2.0) - 1);
set("DZ", (float)res);
}
  
  public synchronized void dac_move_to_new_coordinates() {
double res;
// The squares of x+dx, y+dy and z+dz are summed and compared with Radius squared under code 5, and
// nothing changes unless the test holds. For x=3, y=4, dx=0.5 and the other values 0, the sum is
// 12.25+16=28.25, against 100 when Radius is 10.
if (test((float)((Math.pow((double)(((double)getMyFloatAttribute("x") + getMyFloatAttribute("dx"))), (double)2.0) + Math.pow((double)(((double)getMyFloatAttribute("y") + getMyFloatAttribute("dy"))), (double)2.0)) + Math.pow((double)(((double)getMyFloatAttribute("z") + getMyFloatAttribute("dz"))), (double)2.0)), (byte)5, (float)Math.pow((double)getProperty("Radius"), (double)2.0))) {
// The EX/EY/EZ accumulators are kept apart from X/Y/Z, and the axis moves spend them later in
// whole units.
res = ((double)getMyFloatAttribute("ex") + getMyFloatAttribute("dx"));
set("EX", (float)res);
res = ((double)getMyFloatAttribute("ey") + getMyFloatAttribute("dy"));
set("EY", (float)res);
res = ((double)getMyFloatAttribute("ez") + getMyFloatAttribute("dz"));
set("EZ", (float)res);
res = ((double)getMyFloatAttribute("x") + getMyFloatAttribute("dx"));
set("X", (float)res);
res = ((double)getMyFloatAttribute("y") + getMyFloatAttribute("dy"));
set("Y", (float)res);
res = ((double)getMyFloatAttribute("z") + getMyFloatAttribute("dz"));
set("Z", (float)res);
// Requested after X/Y/Z are written so that it classifies the new point.
make((byte)4, "compute_location");
// The tallies are turned into shares; inner 3 and outer 1 give 75 and 25. If both are 0, the
// double division yields NaN.
res = (100.0 * getProperty("inner") / ((double)getProperty("inner") + getProperty("outer")));
set("@INPERCENTAGE", (float)res);
res = (100.0 * getProperty("outer") / ((double)getProperty("inner") + getProperty("outer")));
set("@OUTPERCENTAGE", (float)res);
make((byte)4, "move_in_x_direction");
make((byte)4, "move_in_y_direction");
make((byte)4, "move_in_z_direction");
return;
}
}
  
  public synchronized void dac_compute_location() {
double res;
// The point is tested first against (Radius/2) squared and only then against Radius squared, both
// under code 5. With Radius 10 the limits are 25 and 100.
if (test((float)((Math.pow((double)getMyFloatAttribute("x"), (double)2.0) + Math.pow((double)getMyFloatAttribute("y"), (double)2.0)) + Math.pow((double)getMyFloatAttribute("z"), (double)2.0)), (byte)5, (float)Math.pow(((double)getProperty("Radius") / (double)2.0), (double)2.0))) {
res = (getProperty("inner") + 1.0);
set("@INNER", (float)res);
res = (getProperty("total") + 1.0);
set("@TOTAL", (float)res);
broadcast("indicator", "in");
return;
}
else {
// A point that fails both tests updates no counter and broadcasts nothing.
if (test((float)((Math.pow((double)getMyFloatAttribute("x"), (double)2.0) + Math.pow((double)getMyFloatAttribute("y"), (double)2.0)) + Math.pow((double)getMyFloatAttribute("z"), (double)2.0)), (byte)5, (float)Math.pow((double)getProperty("Radius"), (double)2.0))) {
res = (getProperty("outer") + 1.0);
set("@OUTER", (float)res);
res = (getProperty("total") + 1.0);
set("@TOTAL", (float)res);
broadcast("indicator", "out");
return;
}
}
}
  
  /**
   * Only X, Y and Z are set here; whack clears the remaining attributes.
   */
  public synchronized void whenCreatingNewAgent() {
double res;
res = 0;
set("X", (float)res);
res = 0;
set("Y", (float)res);
res = 0;
set("Z", (float)res);
}
  
  public synchronized void dac_move_in_x_direction() {
double res;
// Each call spends at most one unit of EX. EX is checked with code 3 against 1 to step right and
// subtract 1, otherwise with code 5 against -1 to step left and add 1. For example, 1.3 becomes
// 0.3 if the first test holds.
if (test((float)getMyFloatAttribute("ex"), (byte)3, (float)1)) {
make((byte)4, "change_right");
make((byte)4, "move_right");
res = (getMyFloatAttribute("ex") - 1.0);
set("EX", (float)res);
return;
}
else {
if (test((float)getMyFloatAttribute("ex"), (byte)5, (float)(0 - 1))) {
make((byte)4, "change_left");
make((byte)4, "move_left");
res = (getMyFloatAttribute("ex") + 1.0);
set("EX", (float)res);
return;
}
}
}
  
  /**
   * The value seen under code 4 is remapped: 11, 10 and 9 become 0; 7, 6 and 5 become 8; 3, 2 and
   * 1 become 4. The values 0, 4 and 8 match no branch.
   */
  public synchronized void dac_change_right() {
if (see((byte)4, 11)) {
change((byte)4, 0);
return;
}
else {
if (see((byte)4, 7)) {
change((byte)4, 8);
return;
}
else {
if (see((byte)4, 3)) {
change((byte)4, 4);
return;
}
else {
if (see((byte)4, 10)) {
change((byte)4, 0);
return;
}
else {
if (see((byte)4, 6)) {
change((byte)4, 8);
return;
}
else {
if (see((byte)4, 2)) {
change((byte)4, 4);
return;
}
else {
if (see((byte)4, 9)) {
change((byte)4, 0);
return;
}
else {
if (see((byte)4, 5)) {
change((byte)4, 8);
return;
}
else {
if (see((byte)4, 1)) {
change((byte)4, 4);
return;
}
}
}
}
}
}
}
}
}
  
}
  /**
   * The move is skipped when the cell is occupied, yet the caller still reduces EX.
   */
  public synchronized void dac_move_right() {
if (empty((byte)5)) {
move((byte)5);
return;
}
}
  
  /**
   * The value seen under code 4 is remapped: 0, 10 and 9 become 11; 8, 6 and 5 become 7; 4, 2 and
   * 1 become 3.
   */
  public synchronized void dac_change_left() {
if (see((byte)4, 0)) {
change((byte)4, 11);
return;
}
else {
if (see((byte)4, 8)) {
change((byte)4, 7);
return;
}
else {
if (see((byte)4, 4)) {
change((byte)4, 3);
return;
}
else {
if (see((byte)4, 10)) {
change((byte)4, 11);
return;
}
else {
if (see((byte)4, 6)) {
change((byte)4, 7);
return;
}
else {
if (see((byte)4, 2)) {
change((byte)4, 3);
return;
}
else {
if (see((byte)4, 9)) {
change((byte)4, 11);
return;
}
else {
if (see((byte)4, 5)) {
change((byte)4, 7);
return;
}
else {
if (see((byte)4, 1)) {
change((byte)4, 3);
return;
}
}
}
}
}
}
}
}
}
  
}
  public synchronized void dac_move_left() {
if (empty((byte)3)) {
move((byte)3);
return;
}
}
  
  /**
   * Uses the same unit-spending scheme as the x axis, but on EY and with no shape change.
   */
  public synchronized void dac_move_in_y_direction() {
double res;
if (test((float)getMyFloatAttribute("ey"), (byte)3, (float)1)) {
make((byte)4, "move_up");
res = (getMyFloatAttribute("ey") - 1.0);
set("EY", (float)res);
return;
}
else {
if (test((float)getMyFloatAttribute("ey"), (byte)5, (float)(0 - 1))) {
make((byte)4, "move_down");
res = (getMyFloatAttribute("ey") + 1.0);
set("EY", (float)res);
return;
}
}
}
  
  public synchronized void dac_move_up() {
if (empty((byte)1)) {
move((byte)1);
return;
}
}
  
  public synchronized void dac_move_down() {
if (empty((byte)7)) {
move((byte)7);
return;
}
}
  
  public synchronized void dac_move_in_z_direction() {
double res;
if (test((float)getMyFloatAttribute("ez"), (byte)3, (float)8)) {
make((byte)4, "change_front");
wait_((float)0.5);
res = (getMyFloatAttribute("ez") - 8.0);
set("EZ", (float)res);
}
else {
if (test((float)getMyFloatAttribute("ez"), (byte)5, (float)(0 - 8))) {
make((byte)4, "change_back");
wait_((float)0.5);
res = (getMyFloatAttribute("ez") + 8.0);
set("EZ", (float)res);
}
}
}
  
  /**
   * The value 0, 11 or 9 becomes 10 directly. The value 8, 7 or 5 passes through 6, then becomes
   * 10 after a 0.2 wait. The value 4, 3 or 1 passes through 2, then becomes 6. The values 2, 6 and
   * 10 match no branch.
   */
  public synchronized void dac_change_front() {
if (see((byte)4, 0)) {
change((byte)4, 10);
say("what's up?");
return;
}
else {
if (see((byte)4, 8)) {
change((byte)4, 6);
wait_((float)0.2);
change((byte)4, 10);
say("what are you looking at?");
return;
}
else {
if (see((byte)4, 4)) {
change((byte)4, 2);
wait_((float)0.2);
change((byte)4, 6);
return;
}
else {
if (see((byte)4, 11)) {
change((byte)4, 10);
say("why are you doing this?");
return;
}
else {
if (see((byte)4, 7)) {
change((byte)4, 6);
wait_((float)0.2);
change((byte)4, 10);
say("hello!");
return;
}
else {
if (see((byte)4, 3)) {
change((byte)4, 2);
wait_((float)0.2);
change((byte)4, 6);
return;
}
else {
if (see((byte)4, 9)) {
change((byte)4, 10);
return;
}
else {
if (see((byte)4, 5)) {
change((byte)4, 6);
wait_((float)0.2);
change((byte)4, 10);
return;
}
else {
if (see((byte)4, 1)) {
change((byte)4, 2);
wait_((float)0.2);
change((byte)4, 6);
return;
}
}
}
}
}
}
}
}
}
  
}
  /**
   * The value 11, 10 or 0 goes to 9 and then 5. The value 7, 6 or 8 goes to 5 and then 1. The
   * value 3, 2 or 4 goes to 1.
   */
  public synchronized void dac_change_back() {
if (see((byte)4, 11)) {
change((byte)4, 9);
wait_((float)0.2);
change((byte)4, 5);
return;
}
else {
if (see((byte)4, 7)) {
change((byte)4, 5);
wait_((float)0.2);
change((byte)4, 1);
return;
}
else {
if (see((byte)4, 3)) {
change((byte)4, 1);
return;
}
else {
if (see((byte)4, 10)) {
change((byte)4, 9);
wait_((float)0.2);
change((byte)4, 5);
return;
}
else {
if (see((byte)4, 6)) {
change((byte)4, 5);
wait_((float)0.2);
change((byte)4, 1);
return;
}
else {
if (see((byte)4, 2)) {
change((byte)4, 1);
return;
}
else {
if (see((byte)4, 0)) {
change((byte)4, 9);
wait_((float)0.2);
change((byte)4, 5);
return;
}
else {
if (see((byte)4, 8)) {
change((byte)4, 5);
wait_((float)0.2);
change((byte)4, 1);
return;
}
else {
if (see((byte)4, 4)) {
change((byte)4, 1);
return;
}
}
}
}
}
}
}
}
}
  
}
  /**
   * Zeroes the position, deltas, accumulators and the global tally and percentage counters.
   */
  public synchronized void whack() {
double res;
res = 0;
set("X", (float)res);
res = 0;
set("Y", (float)res);
res = 0;
set("Z", (float)res);
res = 0;
set("DX", (float)res);
res = 0;
set("DY", (float)res);
res = 0;
set("DZ", (float)res);
res = 0;
set("EX", (float)res);
res = 0;
set("EY", (float)res);
res = 0;
set("EZ", (float)res);
res = 0;
set("@INNER", (float)res);
res = 0;
set("@OUTER", (float)res);
res = 0;
set("@TOTAL", (float)res);
res = 0;
set("@INPERCENTAGE", (float)res);
res = 0;
set("@OUTPERCENTAGE", (float)res);
}
  
  /**
   * Matches the action name exactly, and unknown names go to the superclass. A null action throws
   * NullPointerException at the first compareTo.
   */
  public synchronized void on(String action) {
    
    if (action.compareTo ("change_back") == 0)
    {
dac_change_back();
      return;
    }
    
    if (action.compareTo ("move_to_new_coordinates") == 0)
    {
dac_move_to_new_coordinates();
      return;
    }
    
    if (action.compareTo ("move_left") == 0)
    {
dac_move_left();
      return;
    }
    
    if (action.compareTo ("move_in_x_direction") == 0)
    {
dac_move_in_x_direction();
      return;
    }
    
    if (action.compareTo ("change_right") == 0)
    {
dac_change_right();
      return;
    }
    
    if (action.compareTo ("tasks") == 0)
    {
tasks();
      return;
    }
    
    if (action.compareTo ("compute_location") == 0)
    {
dac_compute_location();
      return;
    }
    
    if (action.compareTo ("move_right") == 0)
    {
dac_move_right();
      return;
    }
    
    if (action.compareTo ("whack") == 0)
    {
whack();
      return;
    }
    
    if (action.compareTo ("whenCreatingNewAgent") == 0)
    {
whenCreatingNewAgent();
      return;
    }
    
    if (action.compareTo ("change_front") == 0)
    {
dac_change_front();
      return;
    }
    
    if (action.compareTo ("move_in_z_direction") == 0)
    {
dac_move_in_z_direction();
      return;
    }
    
    if (action.compareTo ("move_up") == 0)
    {
dac_move_up();
      return;
    }
    
    if (action.compareTo ("random_deltas") == 0)
    {
dac_random_deltas();
      return;
    }
    
    if (action.compareTo ("move_down") == 0)
    {
dac_move_down();
      return;
    }
    
    if (action.compareTo ("move_in_y_direction") == 0)
    {
dac_move_in_y_direction();
      return;
    }
    
    if (action.compareTo ("change_left") == 0)
    {
dac_change_left();
      return;
    }
    super.on(action);
  }
}
