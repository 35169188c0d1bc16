/*
 * Builds a two-page PDF on disk and passes PDFNativeViewer a URL naming it. It then finds the
 * visible frame titled "PDF Preview" and checks that it holds one icon-bearing label per page. A
 * second test checks that a URL naming no file ends in WrappedException.
 */
package ie.torletec.javafx.browserutils;

import static org.junit.Assert.*;

import ie.galrirel.JData.WrappedException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;

import javax.swing.JLabel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;

public class PDFNativeViewerTest
{
	@Test
	public void previewShowsOneImagePerPage() throws Exception
	{
		File file = new File("two-pages.pdf").getAbsoluteFile();
		PDDocument document = new PDDocument();
		document.addPage(new PDPage());
		document.addPage(new PDPage());
		document.save(file);
		document.close();

		new PDFNativeViewer().previewURLPdf("http://" + file.getPath().substring(1));

		Frame preview = null;
		for (Frame frame : Frame.getFrames())
			if (frame.isVisible() && "PDF Preview".equals(frame.getTitle()))
				preview = frame;
		assertNotNull(preview);
		assertEquals(2, images(preview));
		preview.dispose();
	}

	/**
	 * Counts labels that carry an icon at any depth; a JLabel is itself a Container, so its
	 * children are searched too.
	 */
	private static int images(Container container)
	{
		int count = 0;
		for (Component child : container.getComponents())
		{
			if (child instanceof JLabel && ((JLabel) child).getIcon() != null)
				count++;
			if (child instanceof Container)
				count += images((Container) child);
		}
		return count;
	}

	@Test(expected = WrappedException.class)
	public void aMissingPdfIsNotFound()
	{
		new PDFNativeViewer().previewURLPdf("http://no/such/file.pdf");
	}
}
