/*
 * Reads the operator's date format: each getFormat call reloads operator.properties from the
 * user's home directory into the shared OPERATOR_PROPERTIES and returns its date.format value.
 */
package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.FileInputStream;
import java.util.Properties;

public class OperatorDateFormat
{

	public static final String _LOGIN_PROPERTIES_FILENAME = LocalDirectoryManager.DCSJAVA_PATH + "operator.properties";
	public static Properties OPERATOR_PROPERTIES = new Properties();
	public static final String _USER_HOME = System.getProperty("user.home");
	public static final String _SEPARATOR = System.getProperty("file.separator");

	public OperatorDateFormat()
	{
		super();
	}

	/**
	 * The result is null when the file lacks a date.format key, while a missing or unreadable file
	 * throws WrappedException from loadProperties.
	 */
	public static String getFormat()
	{
		// Load the operator properties from the user's home directory
		OPERATOR_PROPERTIES = loadProperties(getLoginProperties());

		String format = OPERATOR_PROPERTIES.getProperty("date.format");
		return format;
	}
	
	public static Properties loadProperties(String filename)
	{
		Properties properties = new Properties();
		try (FileInputStream input = new FileInputStream(filename))
		{
			properties.load(input);
			return properties;
	
		}
		catch(Exception exc)
		{
			// A failed load is rethrown unchecked, so callers never receive a partly filled set.
			throw new WrappedException(exc);
		}
	}
	
	public static String getLoginProperties()
	{
		// With a home of /home/op on Unix this gives /home/op/operator.properties.
		return _USER_HOME + _SEPARATOR + "operator.properties";
	}
}
