import com.taldatec.component.AppletFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the particle simulation (__mysimulation__) in the program's applet
 * frame, on the code base that holds its depictions, worksheet and properties.
 * Usage: SimulationLauncher [code base folder, default "particles"]
 */
public class SimulationLauncher {

	public static void main(String[] args) {
		String codeBase = (args.length > 0) ? args[0] : "particles";
		Map params = new HashMap();
		params.put("DefaultWorksheet", "world.ws");
		params.put("SimulationProperties", "Simulation-Properties.sip");
		params.put("WorksheetRows", "20");
		params.put("WorksheetColumns", "20");
		params.put("ShowGallery", "true");
		params.put("GalleryTitle", "Gallery");
		params.put("WorksheetTitle", "Particles");
		params.put("DefaultTool", "HAND_TOOL");
		final AppletFrame frame = new AppletFrame(codeBase, new __mysimulation__(), params);
		frame.setTitle("Particles");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// frame.close() runs before System.exit so the hosted simulation is closed while
				// the process is still alive. Closing the window ends the whole program.
				frame.close();
				System.exit(0);
			}
		});
		frame.setSize(480, 480);
		frame.setVisible(true);
	}
}
