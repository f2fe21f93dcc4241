/*
 * Agent whose tasks switch its depiction between 134 and either 135 or 133, depending on what
 * stands at position 7. On move_left it either forwards the message to position 1 or drives an
 * r_1_tooth, r_2_tooth_1 or r_3_tooth_1 agent at position 5. Each shift handler moves it twice,
 * toward position 3 or position 5. on maps task names to these handlers and passes every other
 * name to the superclass.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class chain extends ActiveAgent {

  public chain() {
    super(0, 0, null);
  }

  public chain(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void tasks() {
    // From 134, a mult_wheel at position 7 gives 135 and a mult_2w_1 gives 133. Either state
    // returns to 134 once position 7 is empty.
    if (see_a((byte)(3 + 4), "mult_wheel") && see(((byte)4), 134)) {
      change(((byte)4), 135);
    } else if (see_a((byte)(3 + 4), "mult_2w_1") && see(((byte)4), 134)) {
      change(((byte)4), 133);
    } else if (see(((byte)4), 135) && empty((byte)(3 + 4))) {
      change(((byte)4), 134);
    } else if (see(((byte)4), 133) && empty((byte)(3 + 4))) {
      change(((byte)4), 134);
    }
  }

  public synchronized void dac_move_left() {
    // Depiction 132 at position 1 is checked first, so when it is there the message goes to
    // position 1 and no sound plays.
    if (see(((byte)1), 132)) {
      make((byte)1, "move_left");
    } else if (see(((byte)4), 132) && see_a((byte)5, "r_1_tooth")) {
      // The three agent cases run the same sequence: a sound, then three move_left messages to
      // position 5 with a 0.05 pause between them.
      play_sound("synco");
      make((byte)5, "move_left");
      wait_(0.05F);
      make((byte)5, "move_left");
      wait_(0.05F);
      make((byte)5, "move_left");
    } else if (see(((byte)4), 132) && see_a((byte)5, "r_2_tooth_1")) {
      play_sound("synco");
      make((byte)5, "move_left");
      wait_(0.05F);
      make((byte)5, "move_left");
      wait_(0.05F);
      make((byte)5, "move_left");
    } else if (see(((byte)4), 132) && see_a((byte)5, "r_3_tooth_1")) {
      play_sound("synco");
      make((byte)5, "move_left");
      wait_(0.05F);
      make((byte)5, "move_left");
      wait_(0.05F);
      make((byte)5, "move_left");
    }
  }

  public synchronized void dac_shift_left() {
    move((byte)3);
    move((byte)3);
  }

  public synchronized void dac_shift_right() {
    move((byte)5);
    move((byte)5);
  }

  public synchronized void on(String task) {
    if (task.compareTo("shift_right") == 0) {
      dac_shift_right();
    } else if (task.compareTo("move_left") == 0) {
      dac_move_left();
    } else
    if (task.compareTo("shift_left") == 0) {
      dac_shift_left();
    } else if (task.compareTo("tasks") == 0) {
      tasks();
    } else {
    super.on(task);
    }
  }
}
