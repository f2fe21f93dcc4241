/*
 * Counter agent that drives digit agents at position 3: inc, dec, reset and shift_down are
 * forwarded to a digit there. When no digit is present, inc and reset instead call new_ for
 * position 3 with 1 and 0. operate_on sends inc and whack sends reset, both to position 4.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class counter extends ActiveAgent {

  public counter() {
    super(0, 0, null);
  }

  public counter(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void tasks() {
    Float test_var;
    // Once every 5, run_test updates the test attribute: when comparing it with 1 passes, it sends
    // shift_down then reset and sets 0, otherwise it sets 1. Between those runs, each call sends
    // inc while the comparison passes. whenCreatingNewAgent starts test at 1.
    if (once_every(5F)) {
      make(((byte)4), "run_test");
    } else {
      test_var = new Float(getMyFloatAttribute("test"));
      if (test(test_var.floatValue(),((byte)1), 1F)) {
        make(((byte)4), "inc");
      }
    }
  }

  public synchronized void dac_run_test() {
    Float test_var;
    test_var = new Float(getMyFloatAttribute("test"));
    if (test(test_var.floatValue(),((byte)1), 1F)) {
      // shift_down goes out before reset, so the reset reaches whatever sits at position 3 after
      // the shift.
      make(((byte)4), "shift_down");
      make(((byte)4), "reset");
      set("test", 0F);
    } else {
      set("test", 1F);
    }
  }

  public synchronized void dac_inc() {
    if (see_a((byte)3, "digit")) {
      make((byte)3, "inc");
    } else {
      new_((byte)3, 1);
    }
  }

  public synchronized void dac_dec() {
    if (see_a((byte)3, "digit")) {
      make((byte)3, "dec");
    }
  }

  public synchronized void dac_reset() {
    if (see_a((byte)3, "digit")) {
      make((byte)3, "reset");
    } else {
      new_((byte)3, 0);
    }
  }

  public synchronized void operate_on() {
    make(((byte)4), "inc");
  }

  public synchronized void whack() {
    make(((byte)4), "reset");
  }

  public synchronized void dac_shift_down() {
    if (see_a((byte)3, "digit")) {
      make((byte)3, "shift_down");
    }
  }

  public synchronized void whenCreatingNewAgent() {
    set("test", 1F);
  }

  public synchronized void on(String task) {
    if (task.compareTo("run_test") == 0) {
      dac_run_test();
    } else if (task.compareTo("inc") == 0) {
      dac_inc();
    } else if (task.compareTo("dec") == 0) {
      dac_dec();
    } else if (task.compareTo("tasks") == 0) {
      tasks();
    } else if (task.compareTo("operate_on") == 0) {
      operate_on();
    } else
    if (task.compareTo("whenCreatingNewAgent") == 0) {
      whenCreatingNewAgent();
    } else if (task.compareTo("whack") == 0) {
      whack();
    } else if (task.compareTo("reset") == 0) {
      dac_reset();
    } else if (task.compareTo("shift_down") == 0) {
      dac_shift_down();
    } else {
    super.on(task);
    }
  }
}
