/*
 * Coil agent that, on from_below, reads the float attribute value from the agent at position 7 and
 * sends both magnetize messages or both demagnetize messages to position 4. Each of those four
 * handlers acts only on a mag_switch, at position 3 for left and position 5 for right, sending it
 * activate or deactivate. With no switch there, the message has no effect.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class coil extends ActiveAgent {

  public coil() {
    super(0, 0, null);
  }

  public coil(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void dac_from_below() {
    Float test_var;
    test_var = new Float(getFloatAttribute((byte)(3 + 4), "value"));
    // Comparison code 2 against 0 decides which pair is sent, and in both pairs left is sent
    // before right.
    if (test(test_var.floatValue(),((byte)2), 0F)) {
      make(((byte)4), "magnetize_left");
      make(((byte)4), "magnetize_right");
    } else {
      make(((byte)4), "demagnetize_left");
      make(((byte)4), "demagnetize_right");
    }
  }

  public synchronized void dac_magnetize_left() {
    if (see_a((byte)3, "mag_switch")) {
      make((byte)3, "activate");
    }
  }

  public synchronized void dac_magnetize_right() {
    if (see_a((byte)5, "mag_switch")) {
      make((byte)5, "activate");
    }
  }

  public synchronized void dac_demagnetize_left() {
    if (see_a((byte)3, "mag_switch")) {
      make((byte)3, "deactivate");
    }
  }

  public synchronized void dac_demagnetize_right() {
    if (see_a((byte)5, "mag_switch")) {
      make((byte)5, "deactivate");
    }
  }

  public synchronized void on(String task) {
    if (task.compareTo("magnetize_left") == 0) {
      dac_magnetize_left();
    } else if (task.compareTo("from_below") == 0) {
      dac_from_below();
    } else
    if (task.compareTo("demagnetize_right") == 0) {
      dac_demagnetize_right();
    } else if (task.compareTo("demagnetize_left") == 0) {
      dac_demagnetize_left();
    } else if (task.compareTo("magnetize_right") == 0) {
      dac_magnetize_right();
    } else {
    super.on(task);
    }
  }
}
