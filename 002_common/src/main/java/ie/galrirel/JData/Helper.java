/*
 * Holds application-wide constants and the master frame, and shows Swing message dialogs, logging
 * each error to the JData logger before its dialog appears.
 */
package ie.galrirel.JData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.math.BigDecimal;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Shared constants and message boxes.
 */
public class Helper
{
	public static final BigDecimal ZERO = BigDecimal.ZERO;

	/**
	 * Background of disabled and locked fields.
	 */
	public static final Color COLOR_DISABLE = new Color(236, 236, 236);

	/**
	 * Null until setMasterFrame is called; a null parent makes JOptionPane use its default frame.
	 */
	private static Frame masterFrame;

	private Helper()
	{
	}

	public static void setMasterFrame(Frame frame)
	{
		masterFrame = frame;
	}

	public static Frame getMasterFrame()
	{
		return masterFrame;
	}

	/**
	 * Logs the error to the JData logger and shows it in an error dialog.
	 */
	public static void errorMessageLogged(Component parent, Throwable t, String message)
	{
		Logger.getLogger("JData").error(message, t);
		// The dialog shows the message, a new line, then the throwable's toString.
		JOptionPane.showMessageDialog(parent, message + "\n" + t, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void msgBoxI(Component parent, String message, String title)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
}
