package ie.galrirel.common;

import ie.galrirel.Util;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.util.Date;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * 
 * Store and display a pdf.
 *
 */

public class SaveAndViewPDF {

	private static final String _TEMP_FOLDER = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH;
	
	public SaveAndViewPDF() {
		super();
	}

	public SaveAndViewPDF( DCSReportJfree8 report ) {
		//save as pdf with date-time stamp
		String filename = _TEMP_FOLDER + new Date().getTime() + ".pdf";
		report.savePDF(filename);
		Util.open(new File(filename));
	}

	/**
	 * This method creates the xls spreadsheet and opens it.
	 * 
	 * @param report
	 * @param print
	 */
    public void saveAndViewSpreadsheet(DCSReportJfree8 report, JasperPrint print){
        // Same millisecond naming as the PDF; the file is opened with the system's handler for
        // xls.
        String filename = _TEMP_FOLDER + new Date().getTime() + ".xls";
        report.saveSpreadsheet( filename, print );
        Util.open(new File(filename));
    }	
    
}//End of Class
