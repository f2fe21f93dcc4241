/*
 * Agent that handles erase_right by passing it on to position 5 while depiction 42 is seen there,
 * and otherwise erasing position 4. This lets the message travel along a run of agents showing 42.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class dead_pacman extends ActiveAgent {

  public dead_pacman() {
    super(0, 0, null);
  }

  public dead_pacman(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void dac_erase_right() {
    if (see(((byte)5), 42)) {
      make((byte)5, "erase_right");
    } else {
      erase(((byte)4));
    }
  }

  public synchronized void on(String task) {
    if (task.compareTo("erase_right") == 0) {
      dac_erase_right();
    } else {
    super.on(task);
    }
  }
}
