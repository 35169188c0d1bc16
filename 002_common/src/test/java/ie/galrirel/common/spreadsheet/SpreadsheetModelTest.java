/*
 * Checks SpreadsheetModel loading the first sheet of .xls and .xlsx files, and building
 * stock-count sheets from the product_type and cumulative_stock_count tables. In file models,
 * column 0 holds the row number as text and column 1 is headed "A". In database models, row 0
 * holds the headings and data starts at row 1. insertStockCounts deletes and reinserts product
 * types 9001 to 9003, so every database test starts from the same rows. Later tests cover editing
 * a count and the recomputed variance, the typed getters, and row colours in the renderer.
 */
package ie.galrirel.common.spreadsheet;

import static org.junit.Assert.*;

import ie.galrirel.TestDatabase;

import java.awt.Color;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class SpreadsheetModelTest
{
	/**
	 * GregorianCalendar counts months from zero, so the formatted string expected later shows a
	 * month one higher than the argument.
	 */
	private static final Date DATE = new GregorianCalendar(2026, 2, 5).getTime();

	/**
	 * Row 1: a string, a whole number, a decimal, a date and a formula; row 2: a formula giving
	 * text, a number that is whole at two decimals and a formula giving an error; row 3: blank.
	 */
	private static String write(Workbook workbook, String fileName) throws Exception
	{
		Row first = workbook.createSheet("Sheet1").createRow(0);
		first.createCell(0).setCellValue("Name");
		first.createCell(1).setCellValue(12);
		first.createCell(2).setCellValue(2.5);
		CellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
		first.createCell(3).setCellValue(DATE);
		first.getCell(3).setCellStyle(dateStyle);
		// Evaluates to 24. evaluateAll below stores that result in the file, so the reader sees a
		// value rather than only the formula.
		first.createCell(4).setCellFormula("B1*2");
		Row second = workbook.getSheetAt(0).createRow(1);
		second.createCell(0).setCellFormula("A1&\"!\"");
		// This number rounds to 2.00 at two decimals, and the model gives it back as the integer
		// 2.
		second.createCell(1).setCellValue(2.004);
		second.createCell(2).setCellFormula("1/0");
		// The third row holds only a blank cell, and the model leaves it out, giving a row count
		// of 2.
		workbook.getSheetAt(0).createRow(2).createCell(0);
		workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
		FileOutputStream out = new FileOutputStream(fileName);
		workbook.write(out);
		out.close();
		return fileName;
	}

	@Test
	public void loadsTheFirstSheetOfXlsAndXlsxFiles() throws Exception
	{
		for (SpreadsheetModel model : new SpreadsheetModel[] { new SpreadsheetModel(write(new HSSFWorkbook(), "sheet.xls")),
				new SpreadsheetModel(write(new XSSFWorkbook(), "sheet.xlsx")) })
		{
			assertEquals(2, model.getRowCount());
			// Six columns: the row-number column plus spreadsheet columns A to E.
			assertEquals(6, model.getColumnCount());
			assertEquals("A", model.getColumnName(1));
			assertEquals("2", model.getValueAt(1, 0));
			assertEquals("Name", model.getValueAt(0, 1));
			assertEquals(12, model.getValueAt(0, 2));
			// A fractional number comes back as a BigDecimal with scale 2.
			assertEquals(new BigDecimal("2.50"), model.getValueAt(0, 3));
			assertEquals(DATE, model.getValueAt(0, 4));
			assertEquals("05/03/2026", model.getStringFromModel(0, 4));
			assertEquals(24, model.getValueAt(0, 5));
			assertEquals(2, model.getValueAt(1, 2));
			assertEquals("Name!", model.getValueAt(1, 1));
			// The 1/0 formula evaluates to an error, and the model returns null for it.
			assertNull(model.getValueAt(1, 3));
		}
	}

	private static void insertStockCounts() throws Exception
	{
		Connection connection = TestDatabase.connect();
		Statement st = connection.createStatement();
		st.execute("delete from cumulative_stock_count where product_type in (9001, 9002, 9003)");
		st.execute("delete from product_type where nsuk in (9001, 9002, 9003)");
		// The E'' literal puts a real newline in the description; the model later shows it as
		// "Drill bit".
		st.execute("insert into product_type values (9001, 'P1', E'Drill\\nbit', 10.50), (9002, 'P2', 'Saw', 3.00)");
		// Each row holds product type, zone, count number, date and quantity. Product 9001 in TZ1
		// is counted 5 the first time and 8 the second.
		st.execute("insert into cumulative_stock_count values (9001, 'TZ1', 1, '2026-12-01', 5),"
				+ " (9002, 'TZ2', 1, '2026-12-01', 2), (9001, 'TZ1', 2, '2026-12-02', 8)");
	}

	@Test
	public void stockCountSheetOfOneZone() throws Exception
	{
		insertStockCounts();
		// Product 9003 has no product_type row, so its line has a null Plu and a cost of 0. The
		// three rows are the heading and the two TZ1 lines.
		TestDatabase.connect().createStatement().execute("insert into cumulative_stock_count values (9003, 'TZ1', 1, '2026-12-01', 4)");
		SpreadsheetModel model = new SpreadsheetModel("TZ1", true, false);
		assertEquals(3, model.getRowCount());
		assertEquals(Arrays.asList("Zone", "Plu", "Description", "Date", "Qty", "Current Cost Price"),
				Arrays.asList(model.getValueAt(0, 1), model.getValueAt(0, 2), model.getValueAt(0, 3),
						model.getValueAt(0, 4), model.getValueAt(0, 5), model.getValueAt(0, 6)));
		assertEquals(Arrays.asList("TZ1", "P1", "Drill bit", "2026-12-01", 5, new BigDecimal("10.50")),
				Arrays.asList(model.getValueAt(1, 1), model.getValueAt(1, 2), model.getValueAt(1, 3),
						model.getValueAt(1, 4), model.getValueAt(1, 5), model.getValueAt(1, 6)));
		assertEquals(Arrays.asList(null, 4, 0), Arrays.asList(model.getValueAt(2, 2), model.getValueAt(2, 5), model.getValueAt(2, 6)));
	}

	private static SpreadsheetModel zoneList() throws Exception
	{
		insertStockCounts();
		// The true flag gives the two-count layout; the one-count layout with false appears at the
		// end of the editing test.
		return new SpreadsheetModel(Arrays.asList("TZ1", "TZ2"), true);
	}

	@Test
	public void comparesTheTwoCountsOfSeveralZones() throws Exception
	{
		SpreadsheetModel model = zoneList();
		assertEquals(3, model.getRowCount());
		assertEquals("Qty Count 2", model.getValueAt(0, 4));
		// P2 has only a first count, so both its second count and its variance read "None".
		assertEquals(Arrays.asList("P2", "Saw", 2, "None", "None", 3), Arrays.asList(model.getValueAt(1, 1),
				model.getValueAt(1, 2), model.getValueAt(1, 3), model.getValueAt(1, 4), model.getValueAt(1, 5), model.getValueAt(1, 6)));
		// For P1 the variance is the second count minus the first: 8-5=3.
		assertEquals(Arrays.asList("P1", 5, 8, 3), Arrays.asList(model.getValueAt(2, 1), model.getValueAt(2, 3),
				model.getValueAt(2, 4), model.getValueAt(2, 5)));

		// Several counts of one product each count once, and a zone not asked for counts not at all.
		TestDatabase.connect().createStatement().execute("insert into cumulative_stock_count values (9001, 'TZ2', 1, '2026-12-01', 1),"
				+ " (9001, 'TZ2', 2, '2026-12-02', 1), (9001, 'TZ3', 2, '2026-12-02', 100)");
		model = new SpreadsheetModel(Arrays.asList("TZ1", "TZ2"), true);
		// The added TZ2 counts raise P1 to 6 and 9, and the variance stays 3. The TZ3 quantity of
		// 100 is ignored because only TZ1 and TZ2 were asked for.
		assertEquals(Arrays.asList("P1", 6, 9, 3), Arrays.asList(model.getValueAt(2, 1), model.getValueAt(2, 3),
				model.getValueAt(2, 4), model.getValueAt(2, 5)));
	}

	@Test
	public void editingACountStoresItAndTheDifference() throws Exception
	{
		SpreadsheetModel model = zoneList();
		final TableModelEvent[] event = new TableModelEvent[1];
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e)
			{
				event[0] = e;
			}
		});
		// The first-count cell of a data row can be edited, but the heading row cannot.
		assertTrue(model.isCellEditable(2, 3));
		assertFalse(model.isCellEditable(0, 3));
		// The count arrives as text and is stored as a number. With a second count of 8, the
		// variance becomes 8-6=2, and an event is sent for row 2.
		model.setValueAt("6", 2, 3);
		assertEquals(2, model.getValueAt(2, 5));
		assertEquals(6, model.getIntFromModel(2, 3));
		assertEquals(2, event[0].getFirstRow());
		assertEquals((short) 6, model.getShortFromModel(2, 3));
		// A "None" cell reads as a null Integer but as zero when read as a BigDecimal.
		assertNull(model.getIntegerFromModel(1, 4));
		assertEquals(new BigDecimal("10.50"), model.getBigDecimalFromModel(2, 6));
		assertEquals(BigDecimal.ZERO, model.getBigDecimalFromModel(1, 4));
		// The column combo has seven entries, the first of them blank.
		assertEquals(7, model.getColumnComboModel().getSize());
		assertEquals("", model.getColumnComboModel().getElementAt(0));

		// No second count: the variance stays "None". A decimal count gives a decimal variance.
		model.setValueAt("3", 1, 3);
		assertEquals("None", model.getValueAt(1, 5));
		// A decimal count gives a decimal variance: 8-4.5=3.50.
		model.setValueAt("4.5", 2, 3);
		assertEquals(new BigDecimal("3.50"), model.getValueAt(2, 5));
		// With one count, column 4 is the cost price and there is no variance.
		SpreadsheetModel oneCount = new SpreadsheetModel(Arrays.asList("TZ1", "TZ2"), false);
		oneCount.setValueAt("4", 2, 3);
		assertEquals(new BigDecimal("10.50"), oneCount.getValueAt(2, 4));
		assertNull(oneCount.getValueAt(2, 5));
	}

	@Test
	public void rendererShowsIgnoredAndColouredRows() throws Exception
	{
		SpreadsheetModel model = zoneList();
		JTable table = new JTable(model);
		model.setIgnored(1, true);
		model.setRowColor(1, Color.PINK);
		model.setRowColor(2, Color.PINK);
		// An ignored row is drawn light grey even when a row colour is set. Clearing both ignored
		// rows and the colour brings back the table's own background.
		assertEquals(Color.LIGHT_GRAY, background(model, table, 1));
		assertEquals(Color.PINK, background(model, table, 2));
		model.clearIgnored();
		model.setRowColor(1, null);
		assertEquals(table.getBackground(), background(model, table, 1));
	}

	private static Color background(SpreadsheetModel model, JTable table, int row)
	{
		return model.getRenderer().getTableCellRendererComponent(table, model.getValueAt(row, 1), false, false, row, 1)
				.getBackground();
	}
}
