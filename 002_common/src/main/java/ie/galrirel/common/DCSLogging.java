/*
 * Writes the version and the release date to the given logger as two info lines.
 */
package ie.galrirel.common;

import org.apache.log4j.Logger;

public class DCSLogging
{
	private DCSLogging()
	{
	}

	public static void logVersionDetails(String version, String release, Logger logger)
	{
		logger.info("Version: " + version);
		logger.info("Release date: " + release);
	}
}
