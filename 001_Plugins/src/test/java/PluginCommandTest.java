/*
 * Loads the plugins from the working folder and checks that their SHOW_MESSAGE action and
 * USER_CONFIRM condition reach the palettes and the command table. It then compiles a one-agent
 * project whose only rule runs SHOW_MESSAGE. The compiled simulation and agent are loaded from the
 * temporary classes folder and hosted in a frame. Running the agent's tasks on the event thread
 * must bring up a dialog showing the message, which the test finds by polling the open windows and
 * closes through its OK button.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldatec.command.CommandFactory;
import com.taldatec.command.UICommandTable;
import com.taldatec.component.AppletFrame;
import com.taldatec.component.WorksheetLoader;
import com.taldatec.plugin.PluginManager;

import dac.AgentCompiler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uTaldatec.ActiveAgent;
import uTaldatec.TaldatecSubstrate;

/** Plugins/DialogPlugin, loaded from the working folder as the program loads it. */
public class PluginCommandTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The filelayout points every base except behaviors at the classes folder, where the compiled
	 * simulation class is written and then loaded from; the behavior file lies beside the project
	 * file.
	 */
	private static final String APJ = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<project name=\"Talk\" agentwidth=\"8\" agentheight=\"8\" version=\"2.0\">\n"
		+ "  <filelayout appletbase=\"classes\" behaviorbase=\".\" depictionbase=\"classes\" worksheetbase=\"classes\""
		+ " simpropertiesbase=\"classes\" backgroundbase=\"classes/backgrounds\"/>\n"
		+ "  <gallery><agentdef name=\"talker\" twistdown=\"false\"><behaviorfile url=\"talker.vat\"/>"
		+ "<depictiondef name=\"talker\" url=\"talker.gif\"/></agentdef></gallery>\n"
		+ "  <openwindows/>\n</project>\n";
	/**
	 * The single WHILE-RUNNING method holds one rule with only a then part, so each run of the
	 * agent's tasks shows the message.
	 */
	private static final String VAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<behavior name=\"talker\" version=\"2.0\" application=\"asj-2.1.0.4\" x=\"0\" y=\"0\" width=\"1\" height=\"1\">\n"
		+ "  <method trigger=\"(WHILE-RUNNING)\" dispatch=\"firsttopdown\" twistdown=\"true\" comment=\"\">\n"
		+ "    <rule><then><action command='(SHOW_MESSAGE \"hello from a plugin\")'/></then></rule>\n"
		+ "  </method>\n</behavior>\n";

	/**
	 * Unlike the finder in ParticleSimulationTest, text is required here and is read from buttons
	 * and labels alike; other components never match.
	 */
	private static Component find(Container c, Class type, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			String t = (children[i] instanceof AbstractButton) ? ((AbstractButton) children[i]).getText()
					: (children[i] instanceof JLabel) ? ((JLabel) children[i]).getText() : null;
			if (type.isInstance(children[i]) && text.equals(t)) return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The timeout bounds the whole test, including the wait for the dialog.
	 */
	@Test(timeout = 60000)
	public void pluginCommandsAreInThePalettesAndCompiledBehaviorsCallThem() throws Exception {
		PluginManager.getInstance().loadPlugins();
		assertTrue(Arrays.asList(PluginManager.getInstance().getUIActionDefinitions()).toString()
				.contains("(Show_Message"));
		assertTrue(Arrays.asList(PluginManager.getInstance().getUIConditionDefinitions()).toString()
				.contains("(User_Confirm"));
		// The first action definition must build the SHOW_MESSAGE command, so the plugin's action
		// is the first in the list.
		assertEquals("SHOW_MESSAGE", CommandFactory.newActionCommand(
				PluginManager.getInstance().getUIActionDefinitions()[0]).getName());
		assertTrue(UICommandTable.getDefaultTable().getCommandDefinition("USER_CONFIRM") != null);

		File dir = tmp.getRoot();
		File classes = new File(dir, "classes");
		classes.mkdirs();
		Files.write(new File(dir, "Talk.apj").toPath(), APJ.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "talker.vat").toPath(), VAT.getBytes(StandardCharsets.UTF_8));
		new AgentCompiler().compileProject(new File(dir, "Talk.apj"), new File(classes, "__mysimulation__.class"));

		WorksheetLoader loader = new WorksheetLoader(new File[] { classes });
		TaldatecSubstrate sim = (TaldatecSubstrate) loader.loadClass("__mysimulation__").newInstance();
		AppletFrame frame = new AppletFrame(classes.getPath(), sim, new HashMap());
		try {
			final ActiveAgent talker = (ActiveAgent) loader.loadClass("talker").newInstance();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					talker.tasks();
				}
			});
			JLabel message = null;
			// Polls at most 200 times, 100 ms apart, for about 20 seconds in all. The sleep sits
			// in the update part, so it also runs once more after the message is found.
			for (int i = 0; i < 200 && message == null; i++, Thread.sleep(100)) {
				Window[] windows = Window.getWindows();
				for (int w = 0; w < windows.length; w++) {
					if (windows[w] instanceof JDialog && windows[w].isShowing() && message == null)
						message = (JLabel) find((JDialog) windows[w], JLabel.class, "hello from a plugin");
				}
			}
			assertTrue(message != null);
			final AbstractButton ok = (AbstractButton) find(SwingUtilities.getWindowAncestor(message),
					AbstractButton.class, "OK");
			// The OK button is clicked on the event thread, where Swing components are meant to be
			// used.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ok.doClick();
				}
			});
		} finally {
			frame.close();
			frame.dispose();
		}
	}
}
