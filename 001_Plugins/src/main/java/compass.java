/*
 * Compass agent that reads a wind direction from the web and shows it. tasks picks one of three
 * source pages by the station attribute (1, 2 or 3) and reads from it with wwwRead under the name
 * DIRECTION, at most once every 60 per branch. On success it sends display to position 4, and
 * display turns the direction attribute into one of eight depictions.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class compass extends ActiveAgent {

  public compass() {
    super(0, 0, null);
  }

  public compass(int localrow, int localcolumn, Agentsheet localsheet) {
    super(localrow, localcolumn, localsheet);
  }

  public synchronized void tasks() {
    Float test_var;
    test_var = new Float(getMyFloatAttribute("station"));
    // && evaluates left to right, so once_every and the web read run only after the station test
    // passes. If either then fails, control falls through to the next station test.
    if (test(test_var.floatValue(),((byte)1), 1F) && once_every(60F) &&
        wwwRead("Wind Dir", "DIRECTION",
                "http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=ml")) {
      make(((byte)4), "display");
    } else {
      test_var = new Float(getMyFloatAttribute("station"));
      if (test(test_var.floatValue(),((byte)1), 2F) && once_every(60F) &&
          wwwRead("Wind Dir", "DIRECTION",
                  "http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=fl")) {
        make(((byte)4), "display");
      } else {
        test_var = new Float(getMyFloatAttribute("station"));
        if (test(test_var.floatValue(),((byte)1), 3F) && once_every(60F) &&
            wwwRead("Wind Dir", "DIRECTION",
                    "http://culter.colorado.edu/exec/c1metpage_2.pl")) {
          make(((byte)4), "display");
        }
      }
    }
  }

  // picks the compass depiction for the wind direction in 45 degree sectors
  public synchronized void dac_display() {
    Float test_var;
    test_var = new Float(getMyFloatAttribute("direction"));
    // Thresholds rise from 22.5 to 337.5 in steps of 45 and are tried in that order with
    // comparison code 5. The first that passes chooses the depiction, in the order 9, 8, 7, 6, 5,
    // then 12, 11, 10.
    if (test(test_var.floatValue(),((byte)5), 22.5F)) {
      change(((byte)4), 9);
    } else {
      // direction is read again at every level rather than held from the first read.
      test_var = new Float(getMyFloatAttribute("direction"));
      if (test(test_var.floatValue(),((byte)5), 67.5F)) {
        change(((byte)4), 8);
      } else {
        test_var = new Float(getMyFloatAttribute("direction"));
        if (test(test_var.floatValue(),((byte)5), 112.5F)) {
          change(((byte)4), 7);
        } else {
          test_var = new Float(getMyFloatAttribute("direction"));
          if (test(test_var.floatValue(),((byte)5), 157.5F)) {
            change(((byte)4), 6);
          } else {
            test_var = new Float(getMyFloatAttribute("direction"));
            if (test(test_var.floatValue(),((byte)5), 202.5F)) {
              change(((byte)4), 5);
            } else {
              test_var = new Float(getMyFloatAttribute("direction"));
              if (test(test_var.floatValue(),((byte)5), 247.5F)) {
                change(((byte)4), 12);
              } else {
                test_var = new Float(getMyFloatAttribute("direction"));
                if (test(test_var.floatValue(),((byte)5), 292.5F)) {
                  change(((byte)4), 11);
                } else {
                  test_var = new Float(getMyFloatAttribute("direction"));
                  if (test(test_var.floatValue(),((byte)5), 337.5F)) {
                    change(((byte)4), 10);
                  } else {
                    // The fall-through reuses depiction 9, the one the first threshold picks, so
                    // values past every threshold show the same depiction as the first case.
                    change(((byte)4), 9);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public synchronized void on(String task) {
    if (task.compareTo("display") == 0) {
      dac_display();
    } else if (task.compareTo("tasks") == 0) {
      tasks();
    } else {
    super.on(task);
    }
  }
}
