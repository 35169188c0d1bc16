/*
 * Wraps a filled Jasper report and exports it to a PDF or xls file, turning JRException into the
 * unchecked WrappedException.
 */
package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

/**
 * A filled report, saved as a PDF or an xls spreadsheet.
 */
public class DCSReportJfree8
{
	private final JasperPrint print;

	public DCSReportJfree8(JasperPrint print)
	{
		this.print = print;
	}

	public void savePDF(String fileName)
	{
		try
		{
			JasperExportManager.exportReportToPdfFile(print, fileName);
		}
		catch (JRException e)
		{
			throw new WrappedException(e);
		}
	}

	/**
	 * Exports the aPrint argument, not the print held since construction.
	 */
	public void saveSpreadsheet(String fileName, JasperPrint aPrint)
	{
		JRXlsExporter exporter = new JRXlsExporter();
		exporter.setExporterInput(new SimpleExporterInput(aPrint));
		// The exporter writes to the named file path, creating it or overwriting it.
		exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(fileName));
		try
		{
			exporter.exportReport();
		}
		catch (JRException e)
		{
			throw new WrappedException(e);
		}
	}
}
