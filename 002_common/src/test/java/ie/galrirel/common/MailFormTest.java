/*
 * Sends mail through ifrmMailForm to a GreenMail SMTP server, then reads back what arrived. Each
 * form is built after TestDatabase.configure has written an emailReturnReceipt setting. That
 * setting decides whether the receipt box is shown and ticked, and whether the
 * Disposition-Notification-To header is added. The tests cover a full send through the default
 * button, refusing a second send, and refusing bad or empty addresses with WrappedException. They
 * also cover a resend after a refused Cc, and finding the receipt box in the component tree.
 */
package ie.galrirel.common;

import static org.junit.Assert.*;

import ie.galrirel.TestDatabase;
import ie.galrirel.JData.WrappedException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * GreenMail is the SMTP server that the tests' Props_DB1.txt names (127.0.0.1:3025).
 */
public class MailFormTest
{
	/**
	 * Every test object gets its own server, started and stopped around each test, so
	 * received-message counts always start at zero.
	 */
	private final GreenMail server = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@Before
	public void start()
	{
		server.start();
	}

	@After
	public void stop()
	{
		server.stop();
	}

	private static ifrmMailForm form(String emailReturnReceipt) throws Exception
	{
		TestDatabase.configure("emailReturnReceipt=" + emailReturnReceipt);
		ifrmMailForm form = new ifrmMailForm((Frame) null, false);
		form.setTo("one@a.ie");
		return form;
	}

	private static File file(String name) throws Exception
	{
		PrintWriter out = new PrintWriter(name);
		out.println("contents of " + name);
		out.close();
		return new File(name);
	}

	@Test
	public void sendsTheFormAsFilledIn() throws Exception
	{
		ifrmMailForm form = form("YES");
		// Commas and semicolons both separate addresses, giving three To recipients.
		form.setTo("one@a.ie,two@b.ie;three@c.ie");
		form.setCC("copy@c.ie");
		form.setBC("blind@d.ie");
		form.setSubject("Invoice 42");
		form.setText("Please find the invoice attached.");
		form.addAttachment(file("invoice.txt").getPath());
		// setAttachment followed by removeLastAttachment leaves only invoice.txt. The message
		// therefore has two parts: the text and one file.
		form.setAttachment(file("extra.txt").getPath());
		form.removeLastAttachment();
		// The default button is the send action; clicking it sends the mail and hides the form.
		form.getRootPane().getDefaultButton().doClick();

		assertTrue(form.getMailSent());
		assertFalse(form.isVisible());
		assertTrue(server.waitForIncomingEmail(5000, 5)); // three To, one Cc, one Bcc
		MimeMessage mail = server.getReceivedMessages()[0];
		// The sender is the email.from property from the properties file, the same value
		// SettingsTest checks.
		assertEquals("operator@hire.example", mail.getFrom()[0].toString());
		assertEquals("[one@a.ie, two@b.ie, three@c.ie]", Arrays.toString(mail.getRecipients(RecipientType.TO)));
		assertEquals("[copy@c.ie]", Arrays.toString(mail.getRecipients(RecipientType.CC)));
		assertEquals("Invoice 42", mail.getSubject());
		assertEquals("operator@hire.example", mail.getHeader("Disposition-Notification-To")[0]);
		MimeMultipart parts = (MimeMultipart) mail.getContent();
		assertEquals(2, parts.getCount());
		assertEquals("Please find the invoice attached.", parts.getBodyPart(0).getContent());
		assertEquals("invoice.txt", parts.getBodyPart(1).getFileName());
	}

	@Test
	public void aSecondSendIsRefused() throws Exception
	{
		ifrmMailForm form = form("NO");
		// The first send returns true; the second returns false and delivers nothing, so exactly
		// one message arrives. Because the setting is "NO", that message has no receipt header.
		assertTrue(form.validateAndSend());
		assertFalse(form.validateAndSend());
		assertTrue(server.waitForIncomingEmail(5000, 1));
		assertEquals(1, server.getReceivedMessages().length);
		assertNull(server.getReceivedMessages()[0].getHeader("Disposition-Notification-To"));
	}

	@Test
	public void badOrMissingAddressesSendNothing() throws Exception
	{
		ifrmMailForm form = form("NO");
		// One bad address anywhere in the list refuses the whole send, and an empty To is refused
		// too. The 500 ms wait then confirms that nothing was delivered.
		for (String to : new String[] { "one@a.ie;nobody", "" })
		{
			form.setTo(to);
			try
			{
				form.validateAndSend();
				fail(to + " must be refused");
			}
			catch (WrappedException expected)
			{
			}
		}
		assertFalse(server.waitForIncomingEmail(500, 1));
	}

	@Test
	public void aCorrectedSendGivesEachAddressOnce() throws Exception
	{
		ifrmMailForm form = form("NO");
		form.setTo("alice@one.example");
		// A Cc without "@" is refused. The later count of exactly two deliveries shows that the
		// refused attempt sent nothing to the To address.
		form.setCC("carol.three.example");
		try
		{
			form.validateAndSend();
			fail("the Cc must be refused");
		}
		catch (WrappedException expected)
		{
		}
		form.setCC("carol@three.example");
		assertTrue(form.validateAndSend());
		assertTrue(server.waitForIncomingEmail(5000, 2)); // alice and carol
		assertEquals(2, server.getReceivedMessages().length);
		MimeMessage mail = server.getReceivedMessages()[0];
		assertEquals("[alice@one.example]", Arrays.toString(mail.getRecipients(RecipientType.TO)));
		assertEquals("[carol@three.example]", Arrays.toString(mail.getRecipients(RecipientType.CC)));
	}

	@Test
	public void emailReturnReceiptSettingDecidesTheReceiptBox() throws Exception
	{
		// "yes" in lower case acts like "YES"; any other value hides the box and leaves it
		// unticked.
		JCheckBox yes = receiptBox(form("yes"));
		assertTrue(yes.isVisible() && yes.isSelected());
		JCheckBox no = receiptBox(form("NO"));
		assertTrue(no.isVisible() && !no.isSelected());
		JCheckBox other = receiptBox(form("maybe"));
		assertFalse(other.isVisible() || other.isSelected());
	}

	/**
	 * Searches the component tree depth first for the box by its label and returns null if it is
	 * absent. When a child container holds the box, it calls itself on that child a second time to
	 * return it.
	 */
	private static JCheckBox receiptBox(Container container)
	{
		for (Component child : container.getComponents())
		{
			if (child instanceof JCheckBox && "Request Return Receipt".equals(((JCheckBox) child).getText()))
				return (JCheckBox) child;
			if (child instanceof Container && receiptBox((Container) child) != null)
				return receiptBox((Container) child);
		}
		return null;
	}
}
