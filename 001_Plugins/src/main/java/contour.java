/*
 * Agent with no behaviour of its own: tasks is empty, so a tasks message does nothing, and on
 * passes every other task name to the superclass.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class contour extends ActiveAgent {

  public contour() {
    super(0, 0, null);
  }

  public contour(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void tasks() {
  }

  public synchronized void on(String task) {
    if (task.compareTo("tasks") == 0) {
      tasks();
    } else {
    super.on(task);
    }
  }
}
