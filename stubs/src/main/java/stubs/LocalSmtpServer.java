package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

/**
 * Stand-in for the SMTP server that File > Send Project mails through:
 * GreenMail's SMTP server on this machine. Set the program's SMTP host
 * (Edit > Preferences > Mail) to 127.0.0.1 and start both with the same
 * -Dmail.smtp.port=PORT (default 2525); received messages are listed here.
 */
public class LocalSmtpServer {

	private final GreenMail greenMail;

	public LocalSmtpServer(int port) {
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	/** Waits up to the time for the number of messages. @return whether they came */
	public boolean waitForMessages(int count, long millis) {
		return greenMail.waitForIncomingEmail(millis, count);
	}

	public MimeMessage[] getReceivedMessages() {
		return greenMail.getReceivedMessages();
	}

	public void stop() {
		greenMail.stop();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("mail.smtp.port", 2525).intValue();
		LocalSmtpServer server = new LocalSmtpServer(port);
		System.out.println("SMTP stand-in listening on 127.0.0.1:" + port);
		for (int seen = 0; ; Thread.sleep(1000)) {
			MimeMessage[] messages = server.getReceivedMessages();
			for (; seen < messages.length; seen++) {
				System.out.println("From " + messages[seen].getFrom()[0] + " to "
						+ messages[seen].getAllRecipients()[0] + ": " + messages[seen].getSubject());
			}
		}
	}
}
