/*
 * Installs itself as the default handler for every thread, so any uncaught exception is logged and
 * shown in an error dialog over the master frame.
 */
package ie.galrirel.JData;

/**
 * Reports uncaught exceptions, on the event thread and elsewhere, through
 * Helper.errorMessageLogged.
 */
public class SwingErrorHandler implements Thread.UncaughtExceptionHandler
{
	public static void registerHandler()
	{
		Thread.setDefaultUncaughtExceptionHandler(new SwingErrorHandler());
	}

	public void uncaughtException(Thread thread, Throwable t)
	{
		Helper.errorMessageLogged(Helper.getMasterFrame(), t, "Unexpected error.");
	}
}
