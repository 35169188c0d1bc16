/*
 * Renders every page of a PDF stream to a 72 DPI image and stacks the pages vertically in a
 * scrolling 700x900 window. The window is centred on the screen and returned already visible. The
 * PDDocument and the input stream are both closed in the finally block, even when rendering fails.
 * An IOException is rethrown as WrappedException before any window is made.
 */
package ie.torletec.androidsignaturecapture.document.printing;

import ie.galrirel.JData.WrappedException;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfBoxUtilities
{
	private PdfBoxUtilities()
	{
	}

	/**
	 * Shows the pages of the PDF, rendered to images, in a window.
	 * 
	 * @return the window
	 */
	public static JFrame previewFromInputStream(InputStream input)
	{
		JPanel pages = new JPanel();
		pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
		try
		{
			PDDocument document = PDDocument.load(input);
			try
			{
				PDFRenderer renderer = new PDFRenderer(document);
				for (int page = 0; page < document.getNumberOfPages(); page++)
					pages.add(new JLabel(new ImageIcon(renderer.renderImageWithDPI(page, 72))));
			}
			finally
			{
				document.close();
				input.close();
			}
		}
		catch (IOException e)
		{
			throw new WrappedException(e);
		}
		JFrame frame = new JFrame("PDF Preview");
		frame.getContentPane().add(new JScrollPane(pages));
		frame.setSize(700, 900);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		return frame;
	}
}
