/*
 * Loads one vat row by its code through the shared DBConnection, and keeps its code, description
 * and rate unchanged for its life.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One row of the vat table.
 */
public class Vat
{
	private final short vatCode;
	private final String description;
	private final BigDecimal rate;

	private Vat(short vatCode, String description, BigDecimal rate)
	{
		this.vatCode = vatCode;
		this.description = description;
		this.rate = rate;
	}

	/**
	 * @return the VAT record with that code, or null when there is none
	 */
	public static Vat findbyPK(short vatCode)
	{
		try
		{
			PreparedStatement st = DBConnection.getConnection().prepareStatement(
					"select descr, rate from vat where vat_code = ?");
			try
			{
				st.setShort(1, vatCode);
				ResultSet rs = st.executeQuery();
				// Only the first matching row is read; a code with no row gives null, not an
				// exception.
				if (!rs.next())
					return null;
				return new Vat(vatCode, rs.getString(1), rs.getBigDecimal(2));
			}
			finally
			{
				// Closing the statement also closes its result set, on the return path and on the
				// error path.
				st.close();
			}
		}
		catch (SQLException e)
		{
			// SQL failures leave as the unchecked WrappedException, so callers need no throws
			// clause.
			throw new WrappedException(e);
		}
	}

	public String toString()
	{
		return "VAT " + vatCode + " " + description + " " + rate + "%";
	}
}
