/*
 * Digit agent whose depictions 0 to 9 act as its value, with a further digit at position 3 serving
 * as the next place. inc and dec step the depiction with carry and borrow, reset zeroes the whole
 * chain, and shift_down moves the chain toward position 7.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class digit extends ActiveAgent {

  public digit() {
    super(0, 0, null);
  }

  public digit(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void tasks() {
  }

  public synchronized void dac_inc() {
    if (see(((byte)4), 0)) {
      change(((byte)4), 1);
    } else if (see(((byte)4), 1)) {
      change(((byte)4), 2);
    } else if (see(((byte)4), 2)) {
      change(((byte)4), 3);
    } else if (see(((byte)4), 3)) {
      change(((byte)4), 4);
    } else if (see(((byte)4), 4)) {
      change(((byte)4), 5);
    } else if (see(((byte)4), 5)) {
      change(((byte)4), 6);
    } else
    if (see(((byte)4), 6)) {
      change(((byte)4), 7);
    } else if (see(((byte)4), 7)) {
      change(((byte)4), 8);
    } else if (see(((byte)4), 8)) {
      change(((byte)4), 9);
    } else if (see(((byte)4), 9) && see_a((byte)3, "digit")) {
      change(((byte)4), 0);
      make((byte)3, "inc");
    } else
    if (see(((byte)4), 9)) {
      change(((byte)4), 0);
      // With no digit at position 3, new_ is called there with 1 after this one wraps to 0.
      new_((byte)3, 1);
    }
  }

  public synchronized void dac_dec() {
    if (see(((byte)4), 1)) {
      change(((byte)4), 0);
    } else if (see(((byte)4), 2)) {
      change(((byte)4), 1);
    } else if (see(((byte)4), 3)) {
      change(((byte)4), 2);
    } else if (see(((byte)4), 4)) {
      change(((byte)4), 3);
    } else
    if (see(((byte)4), 5)) {
      change(((byte)4), 4);
    } else if (see(((byte)4), 6)) {
      change(((byte)4), 5);
    } else if (see(((byte)4), 7)) {
      change(((byte)4), 6);
    } else if (see(((byte)4), 8)) {
      change(((byte)4), 7);
    } else if (see(((byte)4), 9)) {
      change(((byte)4), 8);
    } else if (see(((byte)4), 0) && see_a((byte)3, "digit")) {
      change(((byte)4), 9);
      make((byte)3, "dec");
    } else
    if (see(((byte)4), 0)) {
      change(((byte)4), 9);
    }
  }

  /**
   * Both branches set depiction 0, but only this one also resets the digit at position 3, which
   * spreads the reset along the chain.
   */
  public synchronized void dac_reset() {
    if (see_a((byte)3, "digit")) {
      change(((byte)4), 0);
      make((byte)3, "reset");
    } else {
      change(((byte)4), 0);
    }
  }

  public synchronized void dac_shift_down() {
    // Depiction 12 at position 7 ends the shift, and this digit erases itself after passing
    // shift_down to any digit at position 3. A digit at position 7 is shifted first, and this one
    // then repeats shift_down through position 4, so the far end moves first. Otherwise this digit
    // moves to position 7 after sending shift_down to a digit at position 3.
    if (see_a((byte)3, "digit") && see((byte)7, 12)) {
      make((byte)3, "shift_down");
      erase(((byte)4));
    } else if (see((byte)7, 12)) {
      erase(((byte)4));
    } else
    if (see_a((byte)7, "digit")) {
      make((byte)7, "shift_down");
      make(((byte)4), "shift_down");
    } else if (see_a((byte)3, "digit")) {
      make((byte)3, "shift_down");
      move((byte)7);
    } else {
      move((byte)7);
    }
  }

  public synchronized void dac_set_to_one() {
    change(((byte)4), 1);
  }

  public synchronized void on(String task) {
    if (task.compareTo("shift_down") == 0) {
      dac_shift_down();
    } else if (task.compareTo("set_to_one") == 0) {
      dac_set_to_one();
    } else if (task.compareTo("reset") == 0) {
      dac_reset();
    } else if (task.compareTo("inc") == 0) {
      dac_inc();
    } else
    if (task.compareTo("dec") == 0) {
      dac_dec();
    } else if (task.compareTo("tasks") == 0) {
      tasks();
    } else {
    super.on(task);
    }
  }
}
