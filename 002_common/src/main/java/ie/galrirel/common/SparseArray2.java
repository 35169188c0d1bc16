/*
 * Stores only the cells that were added, in a HashMap keyed by row and column packed into one
 * long.
 */
package ie.galrirel.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A two dimensional array that holds only the cells that were added.
 */
public class SparseArray2
{
	private final Map<Long, Object> cells = new HashMap<Long, Object>();

	private static Long key(int row, int col)
	{
		// The row fills the high 32 bits and the column the low ones; the mask stops a negative
		// column's sign from spilling into the row. Row 1, column 2 gives 4294967298.
		return Long.valueOf(((long) row << 32) | (col & 0xffffffffL));
	}

	public void add(int row, int col, Object value)
	{
		cells.put(key(row, col), value);
	}

	/**
	 * @return the value added at the cell, or null
	 */
	public Object get(int row, int col)
	{
		return cells.get(key(row, col));
	}
}
