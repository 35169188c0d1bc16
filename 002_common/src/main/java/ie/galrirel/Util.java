/*
 * Opens files with the desktop's default application for their type.
 */
package ie.galrirel;

import ie.galrirel.common.ApplicationException;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class Util
{
	private Util()
	{
	}

	/**
	 * Opens the file with the desktop's handler for its type.
	 */
	public static void open(File file)
	{
		try
		{
			Desktop.getDesktop().open(file);
		}
		catch (IOException ex)
		{
			// Only the message survives; the IOException is not kept as the cause.
			throw new ApplicationException(ex.getLocalizedMessage());
		}
	}
}
