package ie.galrirel.common.spreadsheet;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.SparseArray2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This class represents the data model for a spreadsheet like table.
 * JTables are given a row index, but give a column number counted in letters
 * from 'A' to 'AP'. The model performs the required conversions.
 * 
 * A JTable may want to use a renderer that works with an instance of this class.
 * In this case one can be obtained with the getRenderer() method.
 *
 */
public class SpreadsheetModel implements TableModel 
{
	private static final BigDecimal ZERO = BigDecimal.ZERO;
	/**
	 * Holds 43 entries, so cols may be at most 42 (AP); a sheet whose widest row reaches further
	 * makes the column-name copy in the loaders index past the end.
	 */
	private static final String[] COLNAMES = new String[]{"", "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S",
														 "T","U","V","W","X","Y","Z","AA","AB","AC","AD","AE","AF","AG","AH","AI","AJ",
														 "AK","AL","AM","AN","AO","AP"};
	
	SparseArray2 data = new SparseArray2();
	
	/**
	 * Should only ever be one listener, which is the JTable
	 */
	TableModelListener myListener = null;
	
	String[] columns;
	
	/**
	 * Flag for each row indicating whether the user has told us to ignoe this row
	 */
	boolean[] ignoredRows;
	
	/**
	 * Used if certain rows are to be indicated with a colour	
	 */
	HashMap rowColorMap = new HashMap();
	
	private int rows = 0;
	private int cols = 0;
	
	private MyRenderer renderer = new MyRenderer();
	private SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
	
	private boolean multiStockCount;
	private HSSFWorkbook wb;
	private HSSFSheet sheet;
	private HSSFRow rowhead ;
	public SpreadsheetModel(String filename)
	{
		// Loads from a file. The multiStockCount flag is only read by the zone-list loader.
		this(filename, false, true);
	}
	
	
	

	public SpreadsheetModel(String filename, boolean stockCountSpreadSheet, boolean multiStockCount)
	{	
		this.multiStockCount = multiStockCount;
		if(stockCountSpreadSheet)	
			loadStockCount(filename);
		else
		{
			// The extension test ignores case; any other name goes to the HSSF loader.
			if(filename.toLowerCase().endsWith(".xlsx"))	
			{
				loadXSSF(filename);	
			}
			else{
				load(filename);
			}
		}
	}
	public SpreadsheetModel(List<String> stockCountZones, boolean multiStockCount)	
	{
		this.multiStockCount = multiStockCount;
		loadStockCountZoneList(stockCountZones);
		
	}
	
	private void loadStockCountZoneList(List<String> stockCountZones) {
		System.out.println("LOad");
		StringBuilder zones= new StringBuilder();
		for(String zone : stockCountZones)
		{
			// Adds one placeholder per zone, and the trailing '' keeps the IN list valid when the
			// list is empty. For two zones this produces "?,?,''".
			zones.append("?").append(",");
		}
		zones.append("''");
		ResultSet rs;
		PreparedStatement st;
		try
		{
			// Each count is summed per product in the chosen zones before the join, so several
			// rows of a product are not multiplied against each other.
			st = DBConnection.getConnection().prepareStatement("select p.plu,regexp_replace(p.descr, E'[\\\\n\\\\r]+', ' ', 'g' ) as descr,sum(c.qty),sum(c1.qty),(sum(c1.qty) - sum(c.qty)),p.curr_cost_price\n" + 
				"from (select product_type, sum(qty) as qty from cumulative_stock_count where zone in( "+ zones + " ) and stock_count_type = 1 group by 1) as c\n" + 
				" left join (select product_type, sum(qty) as qty from cumulative_stock_count where zone in( "+ zones + " ) and stock_count_type = 2 group by 1) as c1 on ( c.product_type = c1.product_type)" +
				"left join product_type as p on ( c.product_type = p.nsuk ) \n" + 
				"group by 1,2,6 " +
				"order by 5 desc,descr");
			// Parameters are bound in the same order the placeholders were appended, starting at
			// 1, once for each of the two zone lists.
			int parameter = 1;
			for(String zone: stockCountZones)
			{
				st.setString(parameter + stockCountZones.size(), zone);
				st.setString(parameter++, zone);
			}
			rs = st.executeQuery();
		}
		catch (SQLException sex){
			throw new RuntimeException("Failed to run cumulative_stock_count query",sex);
		}
		
		 // Unlike loadStockCount, this loader keeps the generated workbook, sheet and header row
		 // in the fields.
		 wb = new HSSFWorkbook();
		 sheet = wb.createSheet("Excel Sheet");
		 rowhead   = sheet.createRow(0);
		
		rowhead.createCell(0).setCellValue("Plu");
		rowhead.createCell(1).setCellValue("Description");

		rowhead.createCell(2).setCellValue("Qty Count 1");
		if(multiStockCount)
		{
			rowhead.createCell(3).setCellValue("Qty Count 2");
			rowhead.createCell(4).setCellValue("Variance");
			rowhead.createCell(5).setCellValue("Current Cost Price");
		}
		else
		{
			rowhead.createCell(3).setCellValue("Current Cost Price");
		}
		int index = 1;
		try {
			while(rs.next())
			{
				HSSFRow row = sheet.createRow(( short ) (index));
				
				row.createCell(0).setCellValue(rs.getString(1));
				row.createCell(1).setCellValue(rs.getString(2));
				// A missing first count is written as -1.0 and a missing cost price as 0.0. A
				// missing second count or variance is written as the text "None", so those cells
				// load as strings rather than numbers.
				row.createCell(2).setCellValue(rs.getBigDecimal(3)==null?-1.0:rs.getBigDecimal(3).doubleValue());
				if(multiStockCount)
				{
					if(rs.getBigDecimal(4)==null)
						row.createCell(3).setCellValue("None");
					else
						row.createCell(3).setCellValue(rs.getBigDecimal(4).doubleValue());
					if(rs.getBigDecimal(5)==null)
						row.createCell(4).setCellValue("None");
					else
						row.createCell(4).setCellValue(rs.getBigDecimal(5).doubleValue());
					row.createCell(5).setCellValue(rs.getBigDecimal(6)==null?0.0:rs.getBigDecimal(6).doubleValue());
				}	
				else
				{				
				
					row.createCell(3).setCellValue(rs.getBigDecimal(6)==null?0.0:rs.getBigDecimal(6).doubleValue());
				}
				index++;
			}
			st.close();
		} 
		catch (SQLException ex){
			throw new RuntimeException("Failed to add rows to spreadsheet", ex);
		}
		
		// Reads back the sheet just built into the sparse model, using the same cell+1 shift as
		// the file loaders.
		for ( int row = 0 ; row <= sheet.getLastRowNum() ; row++ )
	     {
	       //Get the current row.
	       HSSFRow ssRow = sheet.getRow( row );
	       if ( ssRow != null )
	       {
	         short lastCell = ssRow.getLastCellNum();
	         
	         // Loop through the cells 
	         // Note: Cell indices from POI are zero based.
	         for ( short cell = 0 ; cell <= lastCell ; cell++ )
	         {
	        	 // POI's getLastCellNum is the last cell index plus one, and the loop runs up to
	        	 // it inclusively, so cols ends one above the last zero-based cell. Because values
	        	 // are stored at cell+1, that is the last model column holding data. An empty row
	        	 // returns -1 and adds nothing.
	        	 if ( cell > cols )
	        		 cols = cell;
	        	 
	           // Get the current cell.
	           HSSFCell ssCell = ssRow.getCell( cell );
	           if ( ssCell != null )
	           {
	             // Check for a string type.
	             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_STRING )
	             {
	               String s = ssCell.getStringCellValue();
	               // Model columns are shifted right by one, so POI cell 0 appears as column "A"
	               // at index 1. Column 0 is kept for the row-number label that getValueAt
	               // produces.
	               data.add(row, cell+1, s);
	             }
	             // Check for a numeric cell.
	             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC )  
	             {
	               double val = ssCell.getNumericCellValue();
	               data.add(row, cell+1, parseDouble(val));
	             }
	             // Check for a formula cell.
	             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_FORMULA )  
	             {
	           	  double val = ssCell.getNumericCellValue();
	           	  // Formula results that are infinite or NaN are not stored, so those cells read
	           	  // back as null.
	           	  if(Double.isInfinite(val) == false && Double.isNaN(val)==false)
	           	  {
	           	  		data.add(row, cell+1, parseDouble(val));
	           	  }	           	  
	             }
	             
	           } // end cell
	         } // end for
	       } // end if
	     } // end for
	     rows = sheet.getLastRowNum() + 1;
	     // Strip away any blank rows at the end
	     while ( rows > 1 && isRowBlank(rows-1) )
	    	 rows--;
	     
	     columns = new String[cols+1];
	     for ( int i = 0 ; i <= cols ; i++ )
	    	 columns[i] = COLNAMES[i];
	     
	     ignoredRows = new boolean[rows];
	}
	private void loadStockCount(String zone) {
		System.out.println("LOad");
		ResultSet rs;
		PreparedStatement st;
		try
		{
			st = DBConnection.getConnection().prepareStatement("select p.plu,regexp_replace(p.descr, E'[\\\\n\\\\r]+', ' ', 'g' ) as descr,c.stock_count_date,c.zone,c.qty,p.curr_cost_price\n" +
					"from cumulative_stock_count as c\n" + 
					"left join product_type as p on ( c.product_type = p.nsuk ) \n" +
					"where c.zone = ? \n" +
					"and c.stock_count_type = 1 order by descr");
			st.setString(1, zone);
			rs = st.executeQuery();
		}
		catch (SQLException sex){
			throw new RuntimeException("Failed to run cumulative_stock_count query",sex);
		}
		
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Excel Sheet");
		HSSFRow rowhead   = sheet.createRow(0);
		
		rowhead.createCell(0).setCellValue("Zone");
		rowhead.createCell(1).setCellValue("Plu");
		rowhead.createCell(2).setCellValue("Description");
		rowhead.createCell(3).setCellValue("Date");
		rowhead.createCell(4).setCellValue("Qty");
		rowhead.createCell(5).setCellValue("Current Cost Price");
		
		int index = 1;
		try {
			while(rs.next())
			{
				HSSFRow row = sheet.createRow(( short ) (index));
				
				row.createCell(0).setCellValue(rs.getString(4));
				row.createCell(1).setCellValue(rs.getString(1));
				row.createCell(2).setCellValue(rs.getString(2));
				// The date is stored as the database's string form, not as a Date, so it is not
				// reformatted when displayed. A missing cost price is written as 0.0.
				row.createCell(3).setCellValue(rs.getString(3));
				row.createCell(4).setCellValue(rs.getBigDecimal(5).doubleValue());
				row.createCell(5).setCellValue(rs.getBigDecimal(6)==null?0.0:rs.getBigDecimal(6).doubleValue());
				
				index++;
			}
			st.close();
		} 
		catch (SQLException ex){
			throw new RuntimeException("Failed to add rows to spreadsheet", ex);
		}
		
		for ( int row = 0 ; row <= sheet.getLastRowNum() ; row++ )
	     {
	       //Get the current row.
	       HSSFRow ssRow = sheet.getRow( row );
	       if ( ssRow != null )
	       {
	         short lastCell = ssRow.getLastCellNum();
	         
	         // Loop through the cells 
	         // Note: Cell indices from POI are zero based.
	         for ( short cell = 0 ; cell <= lastCell ; cell++ )
	         {
	        	 if ( cell > cols )
	        		 cols = cell;
	        	 
	           // Get the current cell.
	           HSSFCell ssCell = ssRow.getCell( cell );
	           if ( ssCell != null )
	           {
	             // Check for a string type.
	             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_STRING )
	             {
	               String s = ssCell.getStringCellValue();
	               data.add(row, cell+1, s);
	             }
	             // Check for a numeric cell.
	             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC )  
	             {
	               double val = ssCell.getNumericCellValue();
	               data.add(row, cell+1, parseDouble(val));
	             }
	             // Check for a formula cell.
	             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_FORMULA )  
	             {
	           	  double val = ssCell.getNumericCellValue();
	           	  if(Double.isInfinite(val) == false && Double.isNaN(val)==false)
	           	  {
	           	  		data.add(row, cell+1, parseDouble(val));
	           	  }	           	  
	             }
	             
	           } // end cell
	         } // end for
	       } // end if
	     } // end for
	     rows = sheet.getLastRowNum() + 1;
	     // Strip away any blank rows at the end
	     while ( rows > 1 && isRowBlank(rows-1) )
	    	 rows--;
	     
	     columns = new String[cols+1];
	     for ( int i = 0 ; i <= cols ; i++ )
	    	 columns[i] = COLNAMES[i];
	     
	     ignoredRows = new boolean[rows];
	}
	
	
	
	/**
	 * Load rows from Excel spread sheet.
	 * @param filename
	 */
	private void load(String filename)
	{
		System.out.println("LOad");
		
		HSSFWorkbook workbook = null;
		HSSFSheet sheet = null;
		try
		{
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(filename));
			workbook = new HSSFWorkbook(fs);
			sheet = workbook.getSheetAt(0);
		}
		catch(FileNotFoundException ex) {
			throw new WrappedException(ex);
		}
		catch(IOException ex) {
			throw new WrappedException(ex);
		}
		
		// Now loop through the spreadsheet and load the table model
	     for ( int row = 0 ; row <= sheet.getLastRowNum() ; row++ )
	     {
	       //Get the current row.
	       HSSFRow ssRow = sheet.getRow( row );
	       if ( ssRow != null )
	       {
	         short lastCell = ssRow.getLastCellNum();
	         
	         // Loop through the cells 
	         // Note: Cell indices from POI are zero based.
	         for ( short cell = 0 ; cell <= lastCell ; cell++ )
	         {
	        	 if ( cell > cols )
	        		 cols = cell;
	        	 
	           // Get the current cell.
	           HSSFCell ssCell = ssRow.getCell( cell );
	           if ( ssCell != null )
	           {
	        	   
	             // Check for a string type.
	             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_STRING )
	             {
	               String s = ssCell.getStringCellValue();
	               data.add(row, cell+1, s);
	             }
	             else
	             {
	            	 // Check for a numeric cell.
		             if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC )  
		            {
		            	 // Date-formatted numeric cells are kept as Date objects, which
		            	 // getStringFromModel and the renderer show as dd/MM/yyyy. Without this
		            	 // check they would load as plain serial numbers.
		            	 if( HSSFDateUtil.isCellDateFormatted(ssCell))
		            	 {		            		 
		            		 data.add(row, cell+1, ssCell.getDateCellValue());		            		
		            	 }
		            	 else
		            	 {
		            		 double val = ssCell.getNumericCellValue();
		            		 data.add(row, cell+1, parseDouble(val));
		            	 }
		            }
	              
		            // A formula whose result is text keeps the text.
		            if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_FORMULA && ssCell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_STRING )
		            	data.add(row, cell+1, ssCell.getStringCellValue());
		            // Check for a formula cell with a numeric result; boolean and error results are not stored.
		            if ( ssCell.getCellType() == HSSFCell.CELL_TYPE_FORMULA && ssCell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_NUMERIC )  
		            {
		           	  double val = ssCell.getNumericCellValue();
		           	  if(Double.isInfinite(val) == false && Double.isNaN(val)==false)
		           	  {
		           	  		data.add(row, cell+1, parseDouble(val));
		           	  }	           	  
		            }
	             }
	           } // end cell
	         } // end for
	       } // end if
	     } // end for
	     rows = sheet.getLastRowNum() + 1;
	     // Strip away any blank rows at the end
	     
	     while ( rows > 1 && isRowBlank(rows-1) )
	    	 rows--;
	     
	     columns = new String[cols+1];
	     for ( int i = 0 ; i <= cols ; i++ )
	    	 columns[i] = COLNAMES[i];
	     
	     ignoredRows = new boolean[rows];
	}
	
	
	private void loadXSSF(String filename)
	{
		System.out.println("LOad");
	
		XSSFWorkbook workbook = null;
		XSSFSheet sheet = null;
		try
		{
			workbook = new XSSFWorkbook(new FileInputStream(filename));
			sheet = workbook.getSheetAt(0);
		}
		catch(FileNotFoundException ex) {
			throw new WrappedException(ex);
		}
		catch(IOException ex) {
			throw new WrappedException(ex);
		}
		
		// Now loop through the spreadsheet and load the table model
	     for ( int row = 0 ; row <= sheet.getLastRowNum() ; row++ )
	     {
	       //Get the current row.
	    	   XSSFRow ssRow = sheet.getRow( row );
	       if ( ssRow != null )
	       {
	         short lastCell = ssRow.getLastCellNum();
	         
	         // Loop through the cells 
	         // Note: Cell indices from POI are zero based.
	         for ( short cell = 0 ; cell <= lastCell ; cell++ )
	         {
	        	 if ( cell > cols )
	        		 cols = cell;
	        	 
	           // Get the current cell.
	        	   XSSFCell ssCell = ssRow.getCell( cell );
	           if ( ssCell != null )
	           {
	        	   
	             // Check for a string type.
	             if ( ssCell.getCellType() == XSSFCell.CELL_TYPE_STRING )
	             {
	               String s = ssCell.getStringCellValue();
	               data.add(row, cell+1, s);
	             }
	           
	            	 // Check for a numeric cell.
		             if ( ssCell.getCellType() == XSSFCell.CELL_TYPE_NUMERIC )  
		            {
		            	 if( HSSFDateUtil.isCellDateFormatted(ssCell))
		            	 {		            		 
		            		 data.add(row, cell+1, ssCell.getDateCellValue());		            		
		            	 }
		            	 else
		            	 {
		            		 double val = ssCell.getNumericCellValue();
		            		 data.add(row, cell+1, parseDouble(val));
		            	 }
		            }
	              
		            // A formula whose result is text keeps the text.
		            if ( ssCell.getCellType() == XSSFCell.CELL_TYPE_FORMULA && ssCell.getCachedFormulaResultType() == XSSFCell.CELL_TYPE_STRING )
		            	data.add(row, cell+1, ssCell.getStringCellValue());
		            // Check for a formula cell with a numeric result; boolean and error results are not stored.
		            if ( ssCell.getCellType() == XSSFCell.CELL_TYPE_FORMULA && ssCell.getCachedFormulaResultType() == XSSFCell.CELL_TYPE_NUMERIC )  
		            {
		           	  double val = ssCell.getNumericCellValue();
		           	  if(Double.isInfinite(val) == false && Double.isNaN(val)==false)
		           	  {
		           	  		data.add(row, cell+1, parseDouble(val));
		           	  }	           	  
		            }
	             } // end cell
	           } // end for
	         } // end if
	       } // end for
	    
	      rows = sheet.getLastRowNum() + 1;
	    // Strip away any blank rows at the end
	     while ( rows > 1 && isRowBlank(rows-1) )
	    	 rows--;
	     
	     columns = new String[cols+1];
	     for ( int i = 0 ; i <= cols ; i++ )
	    	 columns[i] = COLNAMES[i];
	     
	     ignoredRows = new boolean[rows];
	}
	
	/**
	 * Turns a double into either an Integer or a BigDecimal
	 * depending on whether it is a whole number when rounded
	 * to two decimal places.
	 * 
	 * @param val
	 * @return
	 */
	private Object parseDouble(double val) {
		// The BigDecimal is built from the double's shortest decimal form, so 1.005 rounds to 1.01,
		// then compared at scale 0 and scale 2. compareTo ignores scale, so 2.004 gives 2.00
		// against 2 and returns Integer 2, while 2.5 gives 2.50 against 3 and returns BigDecimal 2.50.
		BigDecimal bd = BigDecimal.valueOf(val);
		BigDecimal bd0 = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		BigDecimal bd2 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		if (bd2.compareTo(bd0) == 0)
			return new Integer(bd0.intValue());
		else
			return bd2;
	}
	
	/**
	 * Checks whether the row holds no data in any of its columns.
	 * @param row
	 * @return
	 */
	public boolean isRowBlank(int row)
	{
		// Data sits in columns 1 to cols, so the last column is examined too.
		for ( int c = 0 ; c <= cols ; c++ )
			if( data.get(row, c) != null )
				return false;
			
		return true;
	}
	
	
	
	
	// ##### Implement the TableModel interface ##################
	//
	public int getRowCount()
	{
		return rows;
	}
	
	public int getColumnCount()
	{
		return cols + 1;
	}
	
	public String getColumnName(int columnIndex)
	{
		return COLNAMES[columnIndex];
	}
	
	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Only column 3 can be edited, and never row 0, which the stock-count loaders fill with
		// the header row.
		if(columnIndex==3 && rowIndex != 0)
		return true;
		else
		return false;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Column 0 is not stored; it shows the one-based row number.
		if ( columnIndex == 0 )
			return String.valueOf(rowIndex+1);
		else		
			return data.get(rowIndex, columnIndex);
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// The edit is always stored in column 3, whatever columnIndex is. With two counts, column 5
		// then receives column 4 minus the new value, so 10 in column 4 and 7 typed gives 3, and
		// 7.5 typed gives 2.50. Where column 4 holds no number, such as "None", column 5 is kept.
		data.add(rowIndex, 3, aValue);
		if ( multiStockCount && data.get(rowIndex, 4) instanceof Number )
		{
			BigDecimal difference = getBigDecimalFromModel(rowIndex, 4).subtract(new BigDecimal(aValue.toString().trim()));
			data.add(rowIndex, 5, parseDouble(difference.doubleValue()));
		}
		sendChanged(rowIndex);
	}
	
	public void addTableModelListener(TableModelListener l)
	{
		// Only one listener is kept, and adding another replaces it.
		myListener = l;
	}
	
	public void removeTableModelListener(TableModelListener l)
	{
		// Clears the listener whatever l is.
		myListener = null;
	}
	
	
	// ###############################################
	
	/**
	 * Has the user told us to ignore this row?
	 * @param row
	 * @return
	 */
	public boolean isIgnored(int row)
	{
		// The row must be below getRowCount, the length of ignoredRows.
		return ignoredRows[row];
	}
	
	public void setIgnored(int row, boolean ignored)
	{
		ignoredRows[row] = ignored;
		sendChanged(row);
	}
	
	/**
	 * Excel columns are identified by a '2-column' label
	 * @return
	 */
	public ComboBoxModel getColumnComboModel()
	{
		// columns[0] is "", so the combo offers an empty first entry ahead of "A".
		return new DefaultComboBoxModel<String>(columns);
	}
	
	/**
	 * Call whenever a cell is edited.
	 * @param row in model terms
	 */
	private void sendChanged(int row)
	{
		// A single-row update event, so the table repaints just that row.
		TableModelEvent evt = new TableModelEvent(this, row);
		if ( myListener != null )
			myListener.tableChanged(evt);
	}
	
  	
	public int getIntFromModel(int row, int col)
	{
		Integer i =	getIntegerFromModel(row, col);
		return i == null ? 0 : i.intValue();
	}
	
	public short getShortFromModel(int row, int col)
	{
		Integer i =	getIntegerFromModel(row, col);
		return i == null ? (short)0 : i.shortValue();
	}
	
	public Integer getIntegerFromModel(int row, int col)
	{
		Object o = this.getValueAt(row,col);
		if ( o == null )
			return null;
		// Decimal cells are rounded half up in the BigDecimal branch: 2.75 gives 3.
		if ( o instanceof Number && !(o instanceof BigDecimal) )
			return new Integer(((Number)o).intValue());
		if ( o instanceof BigDecimal ) {
			BigDecimal b = (BigDecimal)o;
			b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
			return new Integer(b.intValue());
		}
		if ( o instanceof String ) {
			String s = (String)o;
			try {
				return Integer.valueOf(s);
			}
			catch(NumberFormatException ex) {
				return null;
			}
		}
				
		return null;
	}
	
	public BigDecimal getBigDecimalFromModel(int row, int col)
	{
		Object o = this.getValueAt(row,col);
		if ( o == null )
			return ZERO;
		if ( o instanceof BigDecimal )
			return (BigDecimal)o;
		// Whole numbers are widened via longValue. Null values, unparsable strings and other types
		// all give ZERO.
		if ( o instanceof Number )
			return BigDecimal.valueOf(((Number)o).longValue());
		if ( o instanceof String ) {
			String s = (String)o;
			try {
				// The string is trimmed first, so " 12.50 " parses.
				return new BigDecimal(s.trim());
			}
			catch(NumberFormatException ex) {
				return ZERO;
			}
		}
				
		return ZERO;
	}
	
	public String getStringFromModel(int row, int col)
	{
		Object o = this.getValueAt(row,col);
		if ( o == null )
			return "";
		// toString is taken first and then replaced for dates, so a Date never shows its default
		// long form.
		String s = o.toString().trim();
		if ( o instanceof Date )
		{
			Date cellDate = (Date)o;
			s = format.format(cellDate);
		}
		return s;
	}
	
	public TableCellRenderer getRenderer()
	{
		return this.renderer;
	}
	
	public void setRowColor(int row, Color color)
	{
		// Keys are boxed Integers, and getRowColor returns null for rows never coloured.
		rowColorMap.put(row, color);
	}
	public Color getRowColor(int row)
	{
		return (Color)rowColorMap.get(row);
	}
	
	public void clearIgnored()
	{
		// Resets every flag, using the current row count.
		ignoredRows = new boolean[rows];
	}
	/**
	 * Render Number an BigDecimal cells right, and others left (e.g. colname, text)
	 *
	 */
	public class MyRenderer extends DefaultTableCellRenderer
	{
		private Font boldFont = null;
		/**
		 * DefaultTableCellRenderer reuses one component for every cell, so alignment and
		 * background are set on every call. Otherwise a previous cell's settings would carry over.
		 */
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			JLabel l = (JLabel)c;
			
			if ( column == 0 )
			{
				// The bold font is derived once from the first table rendered and reused after
				// that.
				if ( boldFont == null )
					boldFont = table.getFont().deriveFont(Font.BOLD);
				c.setFont(boldFont);
			}
			
			if ( value != null && (value instanceof BigDecimal || value instanceof Number))
				l.setHorizontalAlignment(JLabel.RIGHT);
			else
				l.setHorizontalAlignment(JLabel.LEFT);
			
			// Replaces the default toString text with dd/MM/yyyy.
			if ( value != null && value instanceof Date )
				this.setText(format.format(value));
			
			// A selected row shows the selection colour; otherwise ignored rows take precedence over
			// any colour set with setRowColor.
			if ( isSelected )
				l.setBackground(table.getSelectionBackground());
			else if ( SpreadsheetModel.this.isIgnored(row) ){
				l.setBackground(Color.LIGHT_GRAY);
			}
			else if ( SpreadsheetModel.this.getRowColor(row) != null )
			{
				l.setBackground(SpreadsheetModel.this.getRowColor(row));
			}
			else
			{
				// Rows with no flag or colour go back to the table background.
				l.setBackground(table.getBackground());
			}
			return c;
		}
	}
}
