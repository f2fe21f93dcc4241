/*
 * Agent that sends announce to position 4 and plot to position 5, either once every 10 from tasks
 * or at once through operate_on. Announce sets depiction 3, pauses 0.01, sends take_temp to
 * position 4 and then sets depiction 2. whack opens the page that take_temp reads.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class cms extends ActiveAgent {

  public cms() {
    super(0, 0, null);
  }

  public cms(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void tasks() {
    if (once_every(10F)) {
      make(((byte)4), "announce");
      make((byte)5, "plot");
    }
  }

  public synchronized void operate_on() {
    make(((byte)4), "announce");
    make((byte)5, "plot");
  }

  public synchronized void dac_announce() {
    change(((byte)4), 3);
    wait_(0.01F);
    make(((byte)4), "take_temp");
    change(((byte)4), 2);
  }

  public synchronized void dac_take_temp() {
    // wwwRead is given a label, the name TEMP and the page address, and its boolean result decides
    // whether the temperature sentence or the failure sentence is spoken.
    if (wwwRead("Temperature (F)", "TEMP",
                "http://203.0.113.24/school/schoolweather.shtml")) {
      say("Brookfield Academy temperature is ~temp degrees");
    } else {
      say("Unable to read temperature from the Brookfield Academy webpage.");
    }
  }

  public synchronized void whack() {
    openURL("http://203.0.113.24/school/schoolweather.shtml");
  }

  public synchronized void on(String task) {
    if (task.compareTo("whack") == 0) {
      whack();
    } else if (task.compareTo("announce") == 0) {
      dac_announce();
    } else
    if (task.compareTo("operate_on") == 0) {
      operate_on();
    } else if (task.compareTo("take_temp") == 0) {
      dac_take_temp();
    } else if (task.compareTo("tasks") == 0) {
      tasks();
    } else {
    super.on(task);
    }
  }
}
