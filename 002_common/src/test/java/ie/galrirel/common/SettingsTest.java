/*
 * Checks DCSProperties lookups in the file named by the PROP_FILENAME system property, and
 * setProperty writing to the copy in the DCS folder. It checks that updateProperties switches
 * files and reconnects, that OperatorDateFormat reads the home folder, and that FileUtils builds
 * spool file names. PROPS keeps the starting file name, so the switching test can restore it in
 * its finally block for the tests that follow.
 */
package ie.galrirel.common;

import static org.junit.Assert.*;

import ie.galrirel.TestDatabase;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Properties;

import org.junit.Test;

public class SettingsTest
{
	private static final String PROPS = System.getProperty("PROP_FILENAME");

	@Test
	public void lookupsReadThePropFilenameFile()
	{
		assertEquals("operator@hire.example", DCSProperties.getStringProperty("email.from"));
		assertEquals("none", DCSProperties.getStringProperty("missing", "none"));
		// Without a default, a missing or non-numeric value gives -1; with a default, either case
		// gives the default.
		assertEquals(42, DCSProperties.getIntProperty("count"));
		assertEquals(42, DCSProperties.getIntProperty("count", 7));
		assertEquals(-1, DCSProperties.getIntProperty("missing"));
		assertEquals(-1, DCSProperties.getIntProperty("notANumber"));
		assertEquals(7, DCSProperties.getIntProperty("missing", 7));
		assertEquals(7, DCSProperties.getIntProperty("notANumber", 7));
	}

	@Test
	public void setPropertyRewritesTheFileInTheDcsFolder() throws Exception
	{
		TestDatabase.configure();
		DcsFormMain.setupDirectories();
		DCSProperties.setProperty("lastReport", "debtors");
		Properties saved = new Properties();
		// The file is read back from disk to show the change was saved and that untouched keys
		// such as email.from are kept.
		saved.load(new FileInputStream(LocalDirectoryManager.DCSJAVA_PATH + "Props_DB1.txt"));
		assertEquals("debtors", saved.getProperty("lastReport"));
		assertEquals("operator@hire.example", saved.getProperty("email.from"));
		assertEquals("debtors", DCSProperties.getStringProperty("lastReport"));
	}

	@Test
	public void updatePropertiesLoadsAnotherFileAndBreaksTheConnection() throws Exception
	{
		// Opens a connection first, so the test can check that switching files closed it and that
		// a new one is handed out.
		Connection before = TestDatabase.connect();
		File other = new File("other.properties");
		PrintWriter out = new PrintWriter(other);
		out.println("count=5");
		out.close();
		try
		{
			DCSProperties.updateProperties(other.getPath());
			assertEquals(5, DCSProperties.getIntProperty("count"));
			assertEquals(other.getPath(), System.getProperty("PROP_FILENAME"));
			assertTrue(before.isClosed());
			Connection after = DBConnection.getConnection();
			assertNotSame(before, after);
			assertTrue(after.isValid(5));
			// A missing file leaves the loaded values in place, so count stays 5.
			DCSProperties.updateProperties("missing.properties");
			assertEquals(5, DCSProperties.getIntProperty("count"));
		}
		finally
		{
			DCSProperties.updateProperties(PROPS);
		}
	}

	@Test
	public void operatorDateFormatReadsTheHomeFolder() throws Exception
	{
		File file = new File(System.getProperty("user.home"), "operator.properties");
		file.getParentFile().mkdirs();
		PrintWriter out = new PrintWriter(file);
		out.println("date.format=dd/MM/yyyy");
		out.close();
		assertEquals("dd/MM/yyyy", OperatorDateFormat.getFormat());
		// On Linux, /proc/self/fd lists the process's open descriptors. If 20 more reads add fewer
		// than 10, the file is not left open by each read.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			OperatorDateFormat.getFormat();
		assertTrue("the file is closed after each read", new File("/proc/self/fd").list().length < open + 10);
		file.delete();
		try
		{
			OperatorDateFormat.getFormat();
			fail("a missing file must fail");
		}
		catch (WrappedException expected)
		{
		}
	}

	@Test
	public void dateTimeStampFilenameIsInTheSpooler()
	{
		String name = FileUtils.getDateTimeStampFilename("REP_DEBTORS");
		// The expected name is the spooler path, the prefix, an underscore and twelve digits.
		// Pattern.quote makes the characters of the path match literally.
		assertTrue(name, name.matches(java.util.regex.Pattern.quote(LocalDirectoryManager.DCSJAVA_SPOOLER_PATH)
				+ "REP_DEBTORS_\\d{12}"));
	}
}
