/*
 * Sends the zipped sample project by mail, through a local SMTP server on a free port. The test
 * sets the port and the preferences, then opens the send dialog. A first send with no recipient
 * must show a message and send nothing. A second send with a recipient must deliver one message
 * whose attachment holds the project's files under the folder's name.
 */
package com.taldatec.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldatec.prefs.ASJPreferences;
import com.taldatec.util.rsc;

import dac.AgentCompilerTest;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.LocalSmtpServer;

/** File > Send Project, through the SMTP stand-in on this machine. */
public class SendProjectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Text fields are collected depth first in layout order, which is what lets index 1 be taken
	 * as the recipient field.
	 */
	private static void textFields(Container c, List found) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JTextField) found.add(children[i]);
			else if (children[i] instanceof Container) textFields((Container) children[i], found);
		}
	}

	/**
	 * send is run later on the event thread because it shows a message box, and the test thread
	 * has to stay free to find that box and press its OK button.
	 */
	private static void sendLater(final SendProjectDialog dialog) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.send();
			}
		});
	}

	/**
	 * The timeout bounds a hang if a message box never closes or the server never receives
	 * anything.
	 */
	@Test(timeout = 60000)
	public void theZippedProjectIsMailedThroughThePreferencesSmtpHost() throws Exception {
		// Binding port 0 gets a free port from the system, which is closed again and handed to the
		// mail code and to the local server.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		System.setProperty("mail.smtp.port", String.valueOf(port));
		ASJPreferences.getInstance().setPreference("mail.smtpHost", "127.0.0.1");
		ASJPreferences.getInstance().setPreference("mail.from", "me@example.org");
		ComponentController controller = ComponentController.defaultController();
		controller._project = new ASJProject(AgentCompilerTest.copyProject(tmp.newFolder("My Particles")));

		SendProjectDialog dialog = new SendProjectDialog(controller);
		List fields = new ArrayList();
		textFields(dialog.getContentPane(), fields);
		JTextField to = (JTextField) fields.get(1);

		// no recipient: the program says so and sends nothing
		sendLater(dialog);
		final AbstractButton ok = (AbstractButton) TaldaTecAppTest.await(AbstractButton.class, "OK");
		assertNotNull(TaldaTecAppTest.find(javax.swing.JLabel.class, rsc.str("885")));
		// OK is clicked on the event thread, and invokeAndWait returns only after the message box
		// has handled it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});

		// The server starts only now, on the same port, so the first attempt had nothing to reach.
		LocalSmtpServer server = new LocalSmtpServer(port);
		try {
			to.setText("friend@example.org");
			sendLater(dialog);
			// Waits up to 20 seconds for one message.
			assertTrue(server.waitForMessages(1, 20000));
			MimeMessage message = server.getReceivedMessages()[0];
			assertEquals("friend@example.org", message.getAllRecipients()[0].toString());
			// The subject and the zip's name use the project's name, Particles, while the entries
			// inside the zip start with the folder's name, My Particles.
			assertEquals(rsc.fstr("889", new Object[] { "Particles" }), message.getSubject());
			Multipart parts = (Multipart) message.getContent();
			assertEquals("Particles.zip", parts.getBodyPart(1).getFileName());
			ZipInputStream zip = new ZipInputStream(parts.getBodyPart(1).getInputStream());
			List names = new ArrayList();
			for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
			assertTrue(names.toString(), names.contains("My Particles/background.vat"));
			assertTrue(names.toString(), names.contains("My Particles/Particles.apj"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}
}
