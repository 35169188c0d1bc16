package ie.galrirel.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Holds only static helpers and nested types.
 */
public abstract class HelperTable {

	public static TableColumnModel createStandardColumnModel(TableModel model) {
		TableColumnModel result = new DefaultTableColumnModel();
		
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn newColumn = new TableColumn(i);
			newColumn.setHeaderValue(model.getColumnName(i));
			result.addColumn(newColumn);
		}
		
		return result;
	}
	
	/**
	 * columns lists model indexes in display order; each becomes a column headed with the model's
	 * name for it.
	 */
	public static TableColumnModel createStandardColumnModel(TableModel model, int[] columns) {
		TableColumnModel result = new DefaultTableColumnModel();
		
		for (int i = 0; i < columns.length; i++) {
			TableColumn newColumn = new TableColumn(columns[i]);
			newColumn.setHeaderValue(model.getColumnName(columns[i]));
			result.addColumn(newColumn);
		}
		
		return result;
	}
	
	/**
	 * Will ensure that the passed listener will remain attached to the table 
	 * model even if a new table model is set.
	 * 
	 * For example:
	 * <br><code>
	 * TableModelListener listener = new MyListener();<br>
	 * JTable table = new JTable();<br>
	 * attachPermanentTableModelListener(table, listener);<br>
	 * AbstractTableModel model = new MyAbstractTableModel();<br>
	 * table.setModel(model);<br>
	 * assert model.getTableModelListeners()[0] == listener;<br>
	 * </code>
	 * 
	 * The passed listener will receive new table models if they are set
	 * 
	 * @param table
	 */
	public static void attachPermanentTableModelListener(final JTable table, final TableModelListener listener) {
		// Only the current model gets the listener here; later models are handled below, and each
		// is sent a whole-table changed event so totals recompute at once.
		table.getModel().addTableModelListener(listener);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// On a model swap the listener moves from the old model to the new one, so it is
				// never attached to both.
				if("model".equals(evt.getPropertyName())) {
					((TableModel) evt.getOldValue()).removeTableModelListener(listener);
					TableModel newModel = (TableModel) evt.getNewValue();
					newModel.addTableModelListener(listener);
			        listener.tableChanged(new TableModelEvent(newModel));
				}
			}
		});
	}
	
	/**
	 * Will attach a special listener to a table. This will listen for changes to the table model.<br>
	 * The listener will total the column given (with the given column type) and will pass the total
	 *  to the given ColumnTotalMonitor.<br>
	 *
	 *  This listener will auto attach to ANY tables given a new model!
	 * 
	 * @param table
	 * @param column
	 * @param clazz
	 * @param monitor
	 * @return
	 */
	public static TableTotalListener attachColumnTotalMonitor(JTable table, int column, Class clazz, ColumnTotalMonitor monitor) {
		// getTotallerByClass throws IllegalArgumentException for any class other than Integer or
		// BigDecimal, before anything is attached.
		TableTotalListener listener = new TableTotalListener(monitor, getTotallerByClass(clazz), column);
		attachPermanentTableModelListener(table, listener);
		return listener;
	}
	
	/**
	 * Will attach a special listener to a table. This will listen for changes to the table model.<br>
	 * The listener will total the column given (with the given column type) and will pass the total
	 *  to the given ColumnTotalMonitor. Rows that the RowFilter condemn will not be included in the 
	 *  total.<br>
	 *
	 *  This listener will auto attach to ANY tables given a new model!
	 * 
	 * @param table
	 * @param column
	 * @param clazz
	 * @param monitor
	 * @param rowFilter
	 * @return
	 */
	public static TableTotalListener attachColumnTotalMonitor(JTable table, int column, Class clazz, ColumnTotalMonitor monitor, RowFilter rowFilter) {
		// Each call gets its own totaller, so a filter is never shared between listeners.
		FilterTotaller totaller = getTotallerByClass(clazz);
		totaller.setFilter(rowFilter);
		TableTotalListener listener = new TableTotalListener(monitor, totaller, column);
		attachPermanentTableModelListener(table, listener);
		return listener;
	}
	
	private static FilterTotaller getTotallerByClass(Class clazz) {
		if(clazz == Integer.class)
			return new IntegerTotaller();
		else if(clazz == BigDecimal.class)
			return new BigDecimalTotaller();
		else
			throw new IllegalArgumentException("Columns of type " + clazz.getName() + " cannot be totalled");
	}
	
	public static class TableTotalListener implements TableModelListener {
		private ColumnTotalMonitor monitor;
		private Totaller totaller;
		private int column;
		
		TableTotalListener(ColumnTotalMonitor monitor, Totaller totaller, int column) {
			this.monitor = monitor;
			this.totaller = totaller;
			this.column = column;
		}
		
		public void tableChanged(TableModelEvent e) {
			// Events with any other source are ignored. Every accepted event recomputes the whole
			// column, whatever rows it names.
			if(e.getSource() instanceof TableModel)
				monitor.totalChanged(totaller.total((TableModel)e.getSource(), column));
		}
	}
	
	public static interface ColumnTotalMonitor {
		public void totalChanged(Object newTotal);
	}
	
	public static class ColumnTotalField implements ColumnTotalMonitor {
		private JFormattedTextField component;
		/**
		 * Kept so a component swapped in later shows the latest total straight away.
		 */
		Object lastTotal;
		
		public ColumnTotalField(JFormattedTextField component) {
			setComponent(component);
		}
		
		public void totalChanged(Object newTotal) { 
			lastTotal = newTotal;
			component.setValue(lastTotal); 
		}

		public JFormattedTextField getComponent() {
			return component;
		}

		// When the new component is attached the last total will go to it,
		// but the old component must remove this listener, so therefore must get hold of it.
		public void setComponent(JFormattedTextField component) {
			this.component = component;
			// Before any total arrives this sets null, clearing the field.
			this.component.setValue(lastTotal);
		}
	}
	
	private interface Totaller {
		/**
		 * Total the values in the given column. Do not check against currently set filter.
		 * @param column
		 * @return the total of the column
		 */
		public Object total(TableModel model, int column);
	}
	
	/**
	 * A Totaller that uses a RowFilter
	 *
	 */
	private static abstract class FilterTotaller implements Totaller {
		private RowFilter rowFilter;
		
		/**
		 * Look at the row and return true if the data should be omitted.
		 * (for example, some rows should be filtered if the user has 
		 * marked a row as deleted but not yet saved it)
		 * 
		 * @param row
		 * @return true if the data should be filtered out i.e. not added to total.. 
		 */
		public abstract boolean filterRow(TableModel model, int row);

		public Object total(TableModel model, int column) {
			Object runningTotal = null;
			for(int row = 0; row < model.getRowCount(); row++) {
				if(!filterRow(model, row)) {
					addRowValue(model, runningTotal, column, row);
				}
			}
			return runningTotal;
		}
		
		public abstract Object addRowValue(TableModel model, Object runningTotal, int column, int row);
		
		public RowFilter getFilter() {
			return rowFilter;
		}

		public void setFilter(RowFilter rowFilter) {
			this.rowFilter = rowFilter;
		}
	}
	
	private static class IntegerTotaller extends FilterTotaller {
		public boolean filterRow(TableModel model, int row) {
			if(getFilter() != null) {
				return getFilter().filterRow(model, row);
			} else {
				return false;
			}
		}

		/**
		 * Filtered rows and null cells are skipped; an empty or all-null column totals null, not
		 * 0. Example: 3, null, 4 gives 7.
		 */
		public Object total(TableModel model, int column) {
			Object runningTotal = null;
			for(int row = 0; row < model.getRowCount(); row++) {
				if(!filterRow(model, row)) {
					runningTotal = addRowValue(model, runningTotal, column, row);
				}
			}
			return runningTotal;
		}
		
		public Object addRowValue(TableModel model, Object runningTotal, int column, int row) {
			// Throws ClassCastException if the column holds anything but Integer. The sum is int
			// arithmetic, so overflow wraps.
			Integer currentVal = (Integer) model.getValueAt(row, column);
			if(currentVal != null) {
				if(runningTotal == null) {
					runningTotal = currentVal;
				} else {
					runningTotal = new Integer(((Integer) runningTotal).intValue() + currentVal.intValue());
				} 
			}
			return runningTotal;
		}
	}
	
	private static class BigDecimalTotaller extends FilterTotaller {
		public boolean filterRow(TableModel model, int row) {
			if(getFilter() != null) {
				return getFilter().filterRow(model, row);
			} else {
				return false;
			}
		}
	
		public Object total(TableModel model, int column) {
			Object runningTotal = null;
			for(int row = 0; row < model.getRowCount(); row++) {
				if(!filterRow(model, row)) {
					runningTotal = addRowValue(model, runningTotal, column, row);
				}
			}
			return runningTotal;
		}
		
		public Object addRowValue(TableModel model, Object runningTotal, int column, int row) {
			BigDecimal currentVal = (BigDecimal) model.getValueAt(row, column);
			if(currentVal != null) {
				if(runningTotal == null) {
					runningTotal = currentVal;
				} else {
					// BigDecimal addition keeps the larger scale: 1.50 plus 2 gives 3.50.
					runningTotal = ((BigDecimal) runningTotal).add(currentVal);
				} 
			}
			return runningTotal;
		}
	}
	
	/**
	 * With no filter set every row counts toward the total.
	 */
	public interface RowFilter {
		/**
		 * Look at the row and return true if the data should be filtered out.
		 * (for example, some rows should be filtered if the user has 
		 * marked a row as deleted but not yet saved it)
		 * 
		 * @param row
		 * @return true if the data should be filtered out i.e. not added to total.. 
		 */
		public boolean filterRow(TableModel model, int row);
	}
}
