/*
 * Builds the application's folder paths once, at class load, inside a dcsjava folder under the
 * user's home directory.
 */
package ie.torletec.util.localdirectory;

/**
 * The local folders of the application. Each path ends in the file separator, so callers
 * append file names straight to it.
 */
public class LocalDirectoryManager
{
	/**
	 * file.separator is read once, so the paths use the separator of the running platform.
	 */
	private static final String SEPARATOR = System.getProperty("file.separator");

	/**
	 * This class only builds strings and makes no folders.
	 */
	public static final String DCSJAVA_PATH = System.getProperty("user.home") + SEPARATOR + "dcsjava" + SEPARATOR;
	public static final String DCSJAVA_CACHE_PATH = DCSJAVA_PATH + "cache" + SEPARATOR;
	public static final String DCSJAVA_LOGS_PATH = DCSJAVA_PATH + "logs" + SEPARATOR;
	public static final String DCSJAVA_SPOOLER_PATH = DCSJAVA_PATH + "spooler" + SEPARATOR;
	public static final String DCSJAVA_EMAILSPOOL_PATH = DCSJAVA_PATH + "emailspool" + SEPARATOR;

	private LocalDirectoryManager()
	{
	}
}
