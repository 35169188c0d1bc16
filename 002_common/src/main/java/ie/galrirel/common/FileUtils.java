package ie.galrirel.common;

import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class that contains file utilities
 *
 */
public class FileUtils {

	/**
	 * Thou shall not instantiate this class
	 */
	private FileUtils(){
		
	}
	/**
	 * Returns the filename using the system date and time as part of the filename.
	 * 
	 * All formats will be under the spooler directory
	 * 
	 * @param asPrefix The prefix indicates which type of report it is, for example,
	 *                 REP_DEBTORS, SYS_DATA and so on
	 * 
	 * @return full file name
	 */
	public static String getDateTimeStampFilename( final String asPrefix )
	{
		//	 Construct obj_Format to be of following format  "yyyyMMddkkmm"
		SimpleDateFormat obj_Format = new SimpleDateFormat("yyyyMMddkkmm");
		// Obj_Date that is initialised to current date
		Date obj_Date = new Date();
		// kk gives hours 1 to 24 and there are no seconds, so two calls with the same prefix in
		// the same minute give the same name. No extension is added.
		//build up filename so includes date and time
		return getFileDirectory() + asPrefix + "_" + obj_Format.format(obj_Date);
	}
	
	/**
	 * Makes sure it goes to spooler main path
	 * @return spooler path
	 */
	public static String getFileDirectory(){
		return LocalDirectoryManager.DCSJAVA_SPOOLER_PATH;
	}
	
}
