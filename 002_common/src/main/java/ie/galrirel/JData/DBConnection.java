/*
 * Keeps one static JDBC connection together with its Configuration name, so getConnection can
 * reopen it under the same name after it was closed.
 */
package ie.galrirel.JData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * The one database connection of the application, opened with the url, user and password
 * that the current Configuration holds for the connection's name.
 */
public class DBConnection
{
	private static String connectionName;
	private static Connection connection;

	private DBConnection()
	{
	}

	public static Connection newConnection(String name) throws SQLException
	{
		// Closing first keeps at most one connection open when the name changes.
		breakConnection();
		connectionName = name;
		connection = DriverManager.getConnection(Configuration.get(name + ".url"),
				Configuration.get(name + ".user"), Configuration.get(name + ".password"));
		return connection;
	}

	/**
	 * @return the open connection, opened again for the same name after it was broken
	 */
	public static Connection getConnection() throws SQLException
	{
		// isClosed is asked of the driver on every call, so a connection closed elsewhere is
		// replaced on its next use.
		if (connection == null || connection.isClosed())
			newConnection(connectionName);
		return connection;
	}

	public static void breakConnection()
	{
		if (connection == null)
			return;
		try
		{
			connection.close();
		}
		catch (SQLException e)
		{
			Logger.getLogger("JData").warn("Failed to close the connection", e);
		}
		// Cleared even when close failed, so the next getConnection opens afresh.
		connection = null;
	}
}
