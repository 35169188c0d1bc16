/*
 * Writes a config.ini that defines a PostgreSQL connection named "test", plus any extra settings
 * the caller passes, and loads it through Configuration. connect calls configure first, opens that
 * connection and runs the bundled schema.sql on it, so the tables exist before any test uses them.
 */
package ie.galrirel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Scanner;

/**
 * Points the configuration at the test database (PostgreSQL on 127.0.0.1, database test) and
 * creates its tables from the shipped schema.
 */
public class TestDatabase
{
	/**
	 * Writes config.ini in the working folder, with the "test" connection and the given
	 * key=value lines, and loads it.
	 */
	public static void configure(String... settings) throws Exception
	{
		// Only the home folder is created here; config.ini itself goes to the working folder.
		new File(System.getProperty("user.home")).mkdirs();
		PrintWriter out = new PrintWriter("config.ini");
		out.println("test.url=jdbc:postgresql://127.0.0.1:5432/test");
		out.println("test.user=postgres");
		// Each setting is written exactly as given, so callers must pass it already in key=value
		// form.
		for (String setting : settings)
			out.println(setting);
		out.close();
		Configuration.create("config.ini");
	}

	public static Connection connect(String... settings) throws Exception
	{
		configure(settings);
		Connection connection = DBConnection.newConnection("test");
		Scanner schema = new Scanner(TestDatabase.class.getResourceAsStream("/schema.sql"), "UTF-8");
		// With the "\A" delimiter, next() returns the whole resource as one token, so the entire
		// schema runs in a single execute call.
		connection.createStatement().execute(schema.useDelimiter("\\A").next());
		return connection;
	}
}
