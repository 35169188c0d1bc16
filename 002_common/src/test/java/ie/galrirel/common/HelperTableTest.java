/*
 * Checks HelperTable on a three-column model (Item, Qty, Value). It covers building column models,
 * a listener that stays attached when a JTable swaps its model, and column-total monitors that
 * write a sum into a formatted field. Totals work only for Integer and BigDecimal columns. They
 * skip null cells and rows a RowFilter rejects, and they are recomputed both on cell changes and
 * on model swaps.
 */
package ie.galrirel.common;

import static org.junit.Assert.*;

import ie.galrirel.common.HelperTable.ColumnTotalField;
import ie.galrirel.common.HelperTable.RowFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class HelperTableTest
{
	private static DefaultTableModel model(Object[][] rows)
	{
		return new DefaultTableModel(rows, new Object[] { "Item", "Qty", "Value" });
	}

	@Test
	public void standardColumnModelsFollowTheModelOrTheGivenOrder()
	{
		TableModel model = model(new Object[0][]);
		TableColumnModel all = HelperTable.createStandardColumnModel(model);
		assertEquals(3, all.getColumnCount());
		assertEquals("Value", all.getColumn(2).getHeaderValue());
		// The array lists model indexes in view order, so view column 0 shows "Value" and view
		// column 1 keeps model index 0.
		TableColumnModel some = HelperTable.createStandardColumnModel(model, new int[] { 2, 0 });
		assertEquals(2, some.getColumnCount());
		assertEquals("Value", some.getColumn(0).getHeaderValue());
		assertEquals(0, some.getColumn(1).getModelIndex());
	}

	@Test
	public void permanentListenerMovesToTheNewModel()
	{
		final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		TableModelListener listener = new TableModelListener() {
			public void tableChanged(TableModelEvent e)
			{
				events.add(e);
			}
		};
		DefaultTableModel first = model(new Object[0][]);
		JTable table = new JTable(first);
		HelperTable.attachPermanentTableModelListener(table, listener);
		DefaultTableModel second = model(new Object[0][]);
		// The swap itself sends one event whose source is the new model; after that, changes to
		// the old model are no longer heard.
		table.setModel(second);
		assertEquals(1, events.size());
		assertSame(second, events.get(0).getSource());
		first.addRow(new Object[] { "a", 1, null });
		assertEquals(1, events.size());
		second.addRow(new Object[] { "b", 2, null });
		assertEquals(2, events.size());
	}

	@Test
	public void integerTotalsSkipNullsAndFollowChanges()
	{
		// The Qty column holds 3, null and 4. Changing row 0 to 5 gives 5+4=9, with the null
		// skipped.
		DefaultTableModel model = model(new Object[][] { { "a", 3, null }, { "b", null, null }, { "c", 4, null } });
		JTable table = new JTable(model);
		JFormattedTextField field = new JFormattedTextField();
		HelperTable.attachColumnTotalMonitor(table, 1, Integer.class, new ColumnTotalField(field));
		model.setValueAt(5, 0, 1);
		assertEquals(9, field.getValue());
	}

	@Test
	public void bigDecimalTotalsLeaveOutFilteredRowsAndFollowTheModelSwap()
	{
		RowFilter deleted = new RowFilter() {
			public boolean filterRow(TableModel model, int row)
			{
				return "deleted".equals(model.getValueAt(row, 0));
			}
		};
		JTable table = new JTable(model(new Object[0][]));
		JFormattedTextField field = new JFormattedTextField();
		HelperTable.attachColumnTotalMonitor(table, 2, BigDecimal.class, new ColumnTotalField(field), deleted);
		// The monitor was attached to an empty model, so this total comes only from the recount on
		// swap: 1.50+2=3.50, with the "deleted" row's 9 left out. BigDecimal.equals compares
		// scale, and the sum keeps the larger scale, 2.
		table.setModel(model(new Object[][] { { "a", 1, new BigDecimal("1.50") }, { "deleted", 1, new BigDecimal("9") },
				{ "c", 1, new BigDecimal("2") } }));
		assertEquals(new BigDecimal("3.50"), field.getValue());
	}

	@Test(expected = IllegalArgumentException.class)
	public void onlyIntegerAndBigDecimalColumnsCanBeTotalled()
	{
		// The column type is rejected when the monitor is attached, even for an empty table.
		HelperTable.attachColumnTotalMonitor(new JTable(), 0, String.class, new ColumnTotalField(new JFormattedTextField()));
	}
}
