/*
 * Animates whatever sits at direction code 4 by stepping its depiction around a ring of thirty
 * values: 56, then 85 down to 57, then back to 56. String messages come in through on, which
 * passes each one to its handler. tasks sends rotate toward code 4 while the ROTATE attribute
 * passes its check against 1.0. dac_rotate then advances one step per call, limited by a 0.05
 * timer, and clears ROTATE after the last step. dac_move_left walks the same ring with no timer.
 * The first six steps also send check_gear, which asks a gear at code 1 to move_right.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class r_2_tooth_1
extends ActiveAgent {

  /**
   * Builds the agent with zero coordinates and a null sheet; the three-argument form passes all
   * three values to ActiveAgent.
   */
  public r_2_tooth_1() {
  super(0, 0, (Agentsheet) null);
  }
  public r_2_tooth_1(int mya, int myb, Agentsheet mys) {
  super(mya, myb, mys);
  }

  /**
   * Each call checks ROTATE once and sends at most one rotate message. operate_on sets ROTATE to
   * the 1.0 tested here.
   */
  public synchronized void tasks()  {

    if (test((float)(double)getMyFloatAttribute("ROTATE"),(byte)1,(float)1.0)) {
      make((byte)4,"rotate");
      return;
    }
  }

  public synchronized void operate_on() {

    set("ROTATE",(float)1.0);
  }

  public synchronized void dac_rotate() {

    // When ROTATE passes its check against 0.0, the attribute is set back to 1.0 and the call ends
    // without stepping. A cleared attribute therefore costs one call before the ring moves again.
    if (test((float)(double)getMyFloatAttribute("ROTATE"),(byte)1,(float)0.0)) {
      set("ROTATE",(float)1.0);
      return;
    }

    // The checks run in ring order, and each return stops the call after its first match. One call
    // makes at most one change, so a full turn from 56 takes thirty calls, each one passing
    // once_every.
    if (see((byte)4,56) && once_every((float)0.05)) {
      change((byte)4, 85);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,85) && once_every((float)0.05)) {
      change((byte)4, 84);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,84) && once_every((float)0.05)) {
      change((byte)4, 83);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,83) && once_every((float)0.05)) {
      change((byte)4, 82);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,82) && once_every((float)0.05)) {
      change((byte)4, 81);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,81) && once_every((float)0.05)) {
      change((byte)4, 80);
      make((byte)4,"check_gear");
      return;
    }

    // From 80 down to 57 the steps only change the depiction. check_gear is sent only on the six
    // steps from 56 through 81.
    if (see((byte)4,80) && once_every((float)0.05)) {
      change((byte)4, 79);
      return;
    }

    if (see((byte)4,79) && once_every((float)0.05)) {
      change((byte)4, 78);
      return;
    }

    if (see((byte)4,78) && once_every((float)0.05)) {
      change((byte)4, 77);
      return;
    }

    if (see((byte)4,77) && once_every((float)0.05)) {
      change((byte)4, 76);
      return;
    }

    if (see((byte)4,76) && once_every((float)0.05)) {
      change((byte)4, 75);
      return;
    }

    if (see((byte)4,75) && once_every((float)0.05)) {
      change((byte)4, 74);
      return;
    }

    if (see((byte)4,74) && once_every((float)0.05)) {
      change((byte)4, 73);
      return;
    }

    if (see((byte)4,73) && once_every((float)0.05)) {
      change((byte)4, 72);
      return;
    }

    if (see((byte)4,72) && once_every((float)0.05)) {
      change((byte)4, 71);
      return;
    }

    if (see((byte)4,71) && once_every((float)0.05)) {
      change((byte)4, 70);
      return;
    }

    if (see((byte)4,70) && once_every((float)0.05)) {
      change((byte)4, 69);
      return;
    }

    if (see((byte)4,69) && once_every((float)0.05)) {
      change((byte)4, 68);
      return;
    }

    if (see((byte)4,68) && once_every((float)0.05)) {
      change((byte)4, 67);
      return;
    }

    if (see((byte)4,67) && once_every((float)0.05)) {
      change((byte)4, 66);
      return;
    }

    if (see((byte)4,66) && once_every((float)0.05)) {
      change((byte)4, 65);
      return;
    }

    if (see((byte)4,65) && once_every((float)0.05)) {
      change((byte)4, 64);
      return;
    }

    if (see((byte)4,64) && once_every((float)0.05)) {
      change((byte)4, 63);
      return;
    }

    if (see((byte)4,63) && once_every((float)0.05)) {
      change((byte)4, 62);
      return;
    }

    if (see((byte)4,62) && once_every((float)0.05)) {
      change((byte)4, 61);
      return;
    }

    if (see((byte)4,61) && once_every((float)0.05)) {
      change((byte)4, 60);
      return;
    }

    if (see((byte)4,60) && once_every((float)0.05)) {
      change((byte)4, 59);
      return;
    }

    if (see((byte)4,59) && once_every((float)0.05)) {
      change((byte)4, 58);
      return;
    }

    if (see((byte)4,58) && once_every((float)0.05)) {
      change((byte)4, 57);
      return;
    }

    // The step from 57 back to 56 closes the ring and sets ROTATE to 0.0. That is the only place
    // in this file that clears the flag.
    if (see((byte)4,57) && once_every((float)0.05)) {
      change((byte)4, 56);
      set("ROTATE",(float)0.0);
      return;
    }
  }

  /**
   * Walks the same ring as dac_rotate, one step per call, but ignores ROTATE and once_every. For
   * example, with 83 at code 4, a call changes it to 82 and sends check_gear. A neighbor whose
   * depiction is outside 56 to 85 is left unchanged.
   */
  public synchronized void dac_move_left() {

    if (see((byte)4,56)) {
      change((byte)4, 85);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,85)) {
      change((byte)4, 84);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,84)) {
      change((byte)4, 83);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,83)) {
      change((byte)4, 82);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,82)) {
      change((byte)4, 81);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,81)) {
      change((byte)4, 80);
      make((byte)4,"check_gear");
      return;
    }

    if (see((byte)4,80)) {
      change((byte)4, 79);
      return;
    }

    if (see((byte)4,79)) {
      change((byte)4, 78);
      return;
    }

    if (see((byte)4,78)) {
      change((byte)4, 77);
      return;
    }

    if (see((byte)4,77)) {
      change((byte)4, 76);
      return;
    }

    if (see((byte)4,76)) {
      change((byte)4, 75);
      return;
    }

    if (see((byte)4,75)) {
      change((byte)4, 74);
      return;
    }

    if (see((byte)4,74)) {
      change((byte)4, 73);
      return;
    }

    if (see((byte)4,73)) {
      change((byte)4, 72);
      return;
    }

    if (see((byte)4,72)) {
      change((byte)4, 71);
      return;
    }

    if (see((byte)4,71)) {
      change((byte)4, 70);
      return;
    }

    if (see((byte)4,70)) {
      change((byte)4, 69);
      return;
    }

    if (see((byte)4,69)) {
      change((byte)4, 68);
      return;
    }

    if (see((byte)4,68)) {
      change((byte)4, 67);
      return;
    }

    if (see((byte)4,67)) {
      change((byte)4, 66);
      return;
    }

    if (see((byte)4,66)) {
      change((byte)4, 65);
      return;
    }

    if (see((byte)4,65)) {
      change((byte)4, 64);
      return;
    }

    if (see((byte)4,64)) {
      change((byte)4, 63);
      return;
    }

    if (see((byte)4,63)) {
      change((byte)4, 62);
      return;
    }

    if (see((byte)4,62)) {
      change((byte)4, 61);
      return;
    }

    if (see((byte)4,61)) {
      change((byte)4, 60);
      return;
    }

    if (see((byte)4,60)) {
      change((byte)4, 59);
      return;
    }

    if (see((byte)4,59)) {
      change((byte)4, 58);
      return;
    }

    if (see((byte)4,58)) {
      change((byte)4, 57);
      return;
    }

    if (see((byte)4,57)) {
      change((byte)4, 56);
      return;
    }
  }

  /**
   * Sends move_right toward code 1 only when see_a finds a gear there; otherwise the call does
   * nothing.
   */
  public synchronized void dac_check_gear() {

    if (see_a((byte)1,"gear")) {
      make((byte)1,"move_right");
      return;
    }
  }

  /**
   * Calls move with code 3 twice, and only when a gear is seen at code 1. dac_shift_right does the
   * same with code 5.
   */
  public synchronized void dac_shift_left() {

    if (see_a((byte)1,"gear")) {
      move((byte)3);
      move((byte)3);
      return;
    }
  }

  public synchronized void dac_shift_right() {

    if (see_a((byte)1,"gear")) {
      move((byte)5);
      move((byte)5);
      return;
    }
  }

  /**
   * Routes a message by exact string match, and any unmatched name goes to ActiveAgent.on. A null
   * p throws NullPointerException at the first compareTo. The handlers are synchronized on the
   * same instance, and Java locks are reentrant, so calling them from here cannot deadlock on this
   * object.
   */
  public synchronized void on(String p) {

    if (p.compareTo("shift_right") == 0) {
      dac_shift_right();
      return;
    }

    if (p.compareTo("move_left") == 0) {
      dac_move_left();
      return;
    }

    if (p.compareTo("rotate") == 0) {
      dac_rotate();
      return;
    }

    if (p.compareTo("check_gear") == 0) {
      dac_check_gear();
      return;
    }

    if (p.compareTo("shift_left") == 0) {
      dac_shift_left();
      return;
    }

    if (p.compareTo("operate_on") == 0) {
      operate_on();
      return;
    }

    if (p.compareTo("tasks") == 0) {
      tasks();
      return;
    }
    // Names not handled above, such as unknown messages, fall through to the inherited handler.
    super.on(p);
  }

}
