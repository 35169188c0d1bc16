/*
 * Loads a properties file into a single static current instance, which the static get reads from
 * anywhere. Each create replaces that instance, so a caller still holding an older one from
 * retrieve keeps its stale settings.
 */
package ie.galrirel.JData;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The settings file (config.ini), in java.util.Properties form. A connection called NAME is
 * described by the keys NAME.url, NAME.user and NAME.password.
 */
public class Configuration
{
	private static Configuration current;

	private final Properties settings = new Properties();
	private String currentConnection;

	private Configuration()
	{
	}

	/**
	 * Loads the file and makes it the current configuration.
	 */
	public static Configuration create(String fileName) throws IOException
	{
		Configuration configuration = new Configuration();
		FileInputStream input = new FileInputStream(fileName);
		try
		{
			configuration.settings.load(input);
		}
		finally
		{
			input.close();
		}
		// current changes only after the load succeeds, so a missing or unreadable file leaves the
		// previous settings in force.
		current = configuration;
		return configuration;
	}

	/**
	 * @return the current configuration, or null before create
	 */
	public static Configuration retrieve()
	{
		return current;
	}

	/**
	 * @return the value of the key in the current configuration, or "" when there is none
	 */
	public static String get(String key)
	{
		// Before any create, every key reads as empty.
		if (current == null)
			return "";
		return current.settings.getProperty(key, "");
	}

	public void setCurrent(String connectionName)
	{
		this.currentConnection = connectionName;
	}
}
