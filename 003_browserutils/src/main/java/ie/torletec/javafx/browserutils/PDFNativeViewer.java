/*
 * Turns a viewer URL into a local file path and previews that PDF: previewURLPdf passes the URL to
 * buildPdfFileName, which strips the scheme, rebuilds the path, fetches it through RetrievePdf and
 * hands the stream to PdfBoxUtilities.
 */
package ie.torletec.javafx.browserutils;

import ie.galrirel.JData.Configuration;
import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.www.service.RetrievePdf;

public class PDFNativeViewer {

	private Configuration configuration = Configuration.retrieve();
	private String pdfFileName;

	public PDFNativeViewer() {
	}

	public void previewURLPdf(String pdfURL) {
		buildPdfFileName(pdfURL);
	}

	private void buildPdfFileName(String pdfURL) {
		if (pdfURL.startsWith("http://")) {
			pdfURL = pdfURL.substring(7);
		}

		// A leading drive letter (c, e or f) gets its colon back; anything else is an absolute path
		if (pdfURL.startsWith("c//") ||
				pdfURL.startsWith("e//") ||
				pdfURL.startsWith("f//")) {

			pdfURL = pdfURL.substring(0, 1) + ":" + pdfURL.substring(1);

		} else {

			pdfURL = "/" + pdfURL;
		}

		System.out.println(pdfURL);
		RetrievePdf retrievePdf = new RetrievePdf(pdfURL, true);
		retrievePdf.getPdfInputStream();

		PdfBoxUtilities.previewFromInputStream(retrievePdf.getPdfInputStream());
	}
}
