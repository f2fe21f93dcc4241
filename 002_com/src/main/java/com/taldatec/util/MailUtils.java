package com.taldatec.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailUtils {

    /**
     * Sends the given file as an attachment to the specified mail recipient.
     *
     * @param from the sender
     * @param to the recipient
     * @param mailSubject the subject
     * @param mailBody the mail body
     * @param file the file to be attached
     * @param smtpServer the mail host to use
     * @throws MessagingException
     */
    public static void sendMail(String from, String to, String mailSubject, String mailBody, File file,
                                    String smtpServer) throws MessagingException {
        // The same charset encodes the subject and labels the body text.
        String charset = rsc.str("898");

        // Setup mail server
        Properties props = System.getProperties();
        // These are the JVM-wide system properties, so the host stays set for the whole process.
        props.put("mail.smtp.host", smtpServer);

        // The default session is shared process-wide and is created on the first call.
        Session session = Session.getDefaultInstance(props, null);

        // Send mail message
        MimeMessage msg = new MimeMessage(session);
        // A malformed from or to address throws AddressException, a MessagingException; to holds
        // exactly one recipient.
        msg.setFrom(new InternetAddress(from));
        InternetAddress[] recipientAddeess = new InternetAddress[] { new InternetAddress(to) };
        msg.setRecipients(Message.RecipientType.TO, recipientAddeess);

        try {
            // A null encoding lets MimeUtility choose Q or B; an unsupported charset falls back to
            // the raw subject.
            msg.setSubject(MimeUtility.encodeText(mailSubject, charset, null));
        }
        catch (UnsupportedEncodingException e) {
            msg.setSubject(mailSubject);
        }

        // Create a message part to represent the body text
        MimeBodyPart content = new MimeBodyPart();
        content.setContent(mailBody, "text/plain; charset=" + charset);

        // Create another message part to represent the file attachment
        MimeBodyPart fileToSend = new MimeBodyPart();
        FileDataSource fileDataSource = new FileDataSource(file);
        fileToSend.setDataHandler(new DataHandler(fileDataSource));
        // The attachment is named after the file's name, without its directory.
        fileToSend.setFileName(fileDataSource.getName());

        // Create a Multipart, add the message parts
        // to it, and set it as this MIME Message's content.
        Multipart msgParts = new MimeMultipart();
        // Parts keep insertion order: body text first, then the attachment.
        msgParts.addBodyPart(content);
        msgParts.addBodyPart(fileToSend);

        msg.setContent(msgParts);
        msg.setSentDate(new Date());

        // Connects, sends and closes in one blocking call.
        Transport.send(msg);
    }

    private MailUtils() {
        // Enforces the noninstantiability
    }
}
