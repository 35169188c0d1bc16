/*
 * Builds small PDFs with one paragraph per page using com.lowagie, reads their text back with
 * PDFBox, and checks three things: PDFWorks joining files, DCSReportJfree8 saving PDF and XLS
 * files, and SaveAndViewPDF writing into the spooler folder. The extracted text has its whitespace
 * collapsed, so page breaks read as single spaces; for example, pages "B1" and "B2" followed by
 * "A1" read as "B1 B2 A1".
 */
package ie.galrirel.common;

import static org.junit.Assert.*;

import ie.galrirel.JData.WrappedException;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.base.JRBasePrintText;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

public class PdfTest
{
	/**
	 * Writes a PDF with one page for each text.
	 */
	static String pdf(String fileName, String... pages) throws Exception
	{
		Document document = new Document();
		PdfWriter.getInstance(document, new FileOutputStream(fileName));
		document.open();
		for (String page : pages)
		{
			document.add(new Paragraph(page));
			// Starting a new page after every paragraph puts each text on its own page.
			document.newPage();
		}
		document.close();
		// The absolute path is returned so that it works both as a concat source and as the base
		// of a file URI.
		return new File(fileName).getAbsolutePath();
	}

	static String text(String fileName) throws Exception
	{
		PDDocument document = PDDocument.load(new File(fileName));
		try
		{
			return new PDFTextStripper().getText(document).replaceAll("\\s+", " ").trim();
		}
		finally
		{
			document.close();
		}
	}

	@Test
	public void concatJoinsTheFilesThatExistInOrder() throws Exception
	{
		String a = pdf("a.pdf", "A1");
		String b = pdf("b.pdf", "B1", "B2");
		// "missing.pdf" is skipped without an error, and the remaining files keep the order of the
		// array.
		PDFWorks.concat("joined.pdf", new String[] { a, "missing.pdf", b });
		assertEquals("A1 B1 B2", text("joined.pdf"));
	}

	@Test
	public void concatUriReadsFileUris() throws Exception
	{
		String a = new File(pdf("a.pdf", "A1")).toURI().toString();
		String b = new File(pdf("b.pdf", "B1", "B2")).toURI().toString();
		// The order is reversed here to show that the URI list order is kept as well.
		PDFWorks.concatURI("joinedUri.pdf", new String[] { b, a });
		assertEquals("B1 B2 A1", text("joinedUri.pdf"));
	}

	@Test
	public void emptySourcesAndUnreadableUrisFail()
	{
		try
		{
			PDFWorks.concat("none.pdf", new String[0]);
			fail("an empty source list must fail");
		}
		catch (RuntimeException expected)
		{
		}
		try
		{
			// Unlike concat, which skips a missing file, concatURI fails with WrappedException
			// when a source cannot be read.
			PDFWorks.concatURI("none.pdf", new String[] { new File("missing.pdf").toURI().toString() });
			fail("an unreadable URI must fail");
		}
		catch (WrappedException expected)
		{
		}
	}

	private static JasperPrint report(String line)
	{
		// A one-page report built in memory at the A4 size of 595 by 842 points, holding a single
		// text element.
		JasperPrint print = new JasperPrint();
		print.setName("rental");
		print.setPageWidth(595);
		print.setPageHeight(842);
		JRBasePrintText text = new JRBasePrintText(print.getDefaultStyleProvider());
		text.setWidth(400);
		text.setHeight(20);
		text.setText(line);
		text.setTextHeight(15);
		text.setLineSpacingFactor(1.2f);
		JRBasePrintPage page = new JRBasePrintPage();
		page.addElement(text);
		print.addPage(page);
		return print;
	}

	@Test
	public void reportSavesAsPdfAndSpreadsheet() throws Exception
	{
		DCSReportJfree8 report = new DCSReportJfree8(report("Rental invoice"));
		report.savePDF("report.pdf");
		assertEquals("Rental invoice", text("report.pdf"));
		// The second print passed to saveSpreadsheet is what ends up in the workbook; its text
		// lands in the first cell of the first sheet.
		report.saveSpreadsheet("report.xls", report("Hire summary"));
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream("report.xls"));
		assertEquals("Hire summary", workbook.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
	}

	/**
	 * The file is saved in the spooler and handed to the desktop, which has no PDF viewer here.
	 */
	@Test
	public void saveAndViewWritesToTheSpoolerAndOpensIt() throws Exception
	{
		// The folders must exist before listing, because listFiles returns null for a missing
		// folder. The spooler is emptied so that only the files written here are counted.
		DcsFormMain.setupDirectories();
		for (File old : new File(LocalDirectoryManager.DCSJAVA_SPOOLER_PATH).listFiles())
			old.delete();
		DCSReportJfree8 report = new DCSReportJfree8(report("Viewed"));
		String opened = null;
		try
		{
			// The constructor saves the report and asks the desktop to open it. Without a viewer
			// it throws ApplicationException, whose message ends with the spooled path.
			new SaveAndViewPDF(report);
		}
		catch (ApplicationException noViewer)
		{
			opened = noViewer.getMessage();
		}
		File[] spooled = new File(LocalDirectoryManager.DCSJAVA_SPOOLER_PATH).listFiles();
		assertEquals(1, spooled.length);
		assertEquals("Viewed", text(spooled[0].getPath()));
		assertTrue(opened == null || opened.endsWith(spooled[0].getPath()));
		try
		{
			new SaveAndViewPDF().saveAndViewSpreadsheet(report, report("Sheet"));
		}
		catch (ApplicationException noViewer)
		{
		}
		// The spreadsheet is spooled as a second file even when opening it fails.
		assertEquals(2, new File(LocalDirectoryManager.DCSJAVA_SPOOLER_PATH).list().length);
	}
}
