/*
 * Cloud agent that ages through depictions 15, 16 and 17 and then erases itself. Each step fires
 * only on its own random chance (40, 40, then 20 percent), and the else chain allows at most one
 * step per tasks call.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class cloud extends ActiveAgent {

  public cloud() {
    super(0, 0, null);
  }

  public cloud(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void tasks() {
    if (see(((byte)4), 15) && percent_chance(40)) {
      change(((byte)4), 16);
    } else if (see(((byte)4), 16) && percent_chance(40)) {
      change(((byte)4), 17);
    } else if (see(((byte)4), 17) && percent_chance(20)) {
      erase(((byte)4));
    }
  }

  public synchronized void on(String task) {
    if (task.compareTo("tasks") == 0) {
      tasks();
    } else {
    super.on(task);
    }
  }
}
