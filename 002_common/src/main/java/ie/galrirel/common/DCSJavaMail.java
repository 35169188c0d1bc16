/*
 * Collects the sender, subject, text, recipients and attachment paths on one instance, then
 * sendMail builds a MIME message from them and sends it in one go. Host and port are read from
 * DCSProperties at send time, not when the object is made. The lists only grow and refuse repeats,
 * so the same instance can be filled again and resent after a failure without doubling recipients
 * or files.
 */
package ie.galrirel.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Builds one mail and sends it by SMTP to the host set in the DCSProperties file
 * (email.from, email.host, email.port, email.internalDomains).
 */
public class DCSJavaMail
{
	private String from;
	private String senderID;
	private String subject;
	private String text;
	private String readReceipt;
	private final List<String> to = new ArrayList<String>();
	private final List<String> cc = new ArrayList<String>();
	private final List<String> bcc = new ArrayList<String>();
	private final List<String> attachments = new ArrayList<String>();

	/**
	 * @return the operator's address, or null when none is set
	 */
	public static String getFromEmail()
	{
		return DCSProperties.getStringProperty("email.from");
	}

	/**
	 * @return the SMTP host, or null when none is set
	 */
	public static String getHostIPAddress()
	{
		return DCSProperties.getStringProperty("email.host");
	}

	/**
	 * @return the domains of email.internalDomains (separated by commas), keyed by domain
	 */
	public static Map<String, String> getInternalDomains()
	{
		// Each comma-separated entry is trimmed and stored as both key and value, so repeats
		// collapse; StringTokenizer skips empty entries, such as the one between two commas.
		Map<String, String> domains = new HashMap<String, String>();
		StringTokenizer tokenizer = new StringTokenizer(DCSProperties.getStringProperty("email.internalDomains", ""), ",");
		while (tokenizer.hasMoreTokens())
		{
			String domain = tokenizer.nextToken().trim();
			domains.put(domain, domain);
		}
		return domains;
	}

	public void setFrom(String from)
	{
		this.from = from;
	}

	public void setSenderID(String senderID)
	{
		this.senderID = senderID;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Asks for a read receipt to the given address.
	 */
	public void setReadReceipt(String address)
	{
		this.readReceipt = address;
	}

	public void addTo(String address)
	{
		add(to, address);
	}

	public void addCc(String address)
	{
		add(cc, address);
	}

	public void addBcc(String address)
	{
		add(bcc, address);
	}

	/**
	 * An empty address, or one the mail already holds from an earlier try, adds nobody.
	 */
	private static void add(List<String> addresses, String address)
	{
		// Both the check and the stored value use the trimmed address, so " a@b " added after
		// "a@b" is a repeat; null is skipped too.
		if (address != null && address.trim().length() > 0 && !addresses.contains(address.trim()))
			addresses.add(address.trim());
	}

	/**
	 * A file the mail already holds from an earlier try is not attached again.
	 */
	public void addAttachment(String filePath)
	{
		// Paths are compared exactly as given, without the trimming that addresses get.
		if (!attachments.contains(filePath))
			attachments.add(filePath);
	}

	public void sendMail() throws DCException
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", getHostIPAddress());
		// 25 is passed as the default for when email.port gives no value.
		props.put("mail.smtp.port", String.valueOf(DCSProperties.getIntProperty("email.port", 25)));
		try
		{
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(from));
			message.setSender(new InternetAddress(senderID));
			setRecipients(message, Message.RecipientType.TO, to);
			setRecipients(message, Message.RecipientType.CC, cc);
			setRecipients(message, Message.RecipientType.BCC, bcc);
			message.setSubject(subject);
			// Without a receipt address no read receipt is requested.
			if (readReceipt != null)
				message.setHeader("Disposition-Notification-To", readReceipt);
			// With no attachments the text is the whole body; otherwise it becomes the first part,
			// followed by each file in the order it was added.
			if (attachments.isEmpty())
			{
				message.setText(text);
			}
			else
			{
				MimeMultipart multipart = new MimeMultipart();
				MimeBodyPart body = new MimeBodyPart();
				body.setText(text);
				multipart.addBodyPart(body);
				for (String attachment : attachments)
				{
					MimeBodyPart part = new MimeBodyPart();
					// attachFile declares IOException, which sendMail reports as a DCException
					// with its own message.
					part.attachFile(attachment);
					multipart.addBodyPart(part);
				}
				message.setContent(multipart);
			}
			// Transport.send connects using the session's host and port, sends to every TO, CC and
			// BCC recipient, and closes.
			Transport.send(message);
		}
		catch (MessagingException e)
		{
			throw new DCException("Failed to send the mail: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new DCException("Failed to attach a file: " + e.getMessage(), e);
		}
	}

	private static void setRecipients(MimeMessage message, Message.RecipientType type, List<String> addresses)
			throws MessagingException
	{
		// Addresses go in the order they were added; one that InternetAddress rejects throws
		// AddressException, a MessagingException.
		for (String address : addresses)
			message.addRecipient(type, new InternetAddress(address));
	}
}
