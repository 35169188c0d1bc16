/*
 * Joins PDF files into one output with iText's PdfCopy, and hands single files to the desktop's
 * default application for printing or viewing. concat reads local paths and skips missing ones,
 * while concatURI reads each source through a URI and skips nothing. Both copy every page in
 * source order, plus any AcroForm fields, and take the output page size from the first file they
 * read. Failures reach callers as unchecked exceptions.
 */
package ie.galrirel.common;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PRAcroForm;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import ie.galrirel.JData.WrappedException;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper for concatenating, printing and preViewing pdf's
 */
public class PDFWorks {

    static final Logger LOGGER = Logger.getLogger("PDFWorks");

    public static void concat(String dest, String[] source) {
        if (source == null || source.length == 0) {
            throw new RuntimeException("null or empty source");
        }

        FileOutputStream out = null;
        try {

            int f = 0;
            Document document = null;
            PdfCopy writer = null;
            while (f < source.length) {
                //check that the file exists
                File check = new File(source[f]);
                // A missing file is logged and skipped rather than failing the whole join.
                if (!check.exists()) {
                    //shift along to next file if it does not exist
                    LOGGER.log(Level.WARNING, source[f] + " does not exist.");
                    ++f;
                    continue;
                }

                PdfReader reader = new PdfReader(source[f]);
                int n = reader.getNumberOfPages();
                //the first existing file sets up the output document
                if (document == null) {
                    // The first page of the first existing file sets the page size; for sources
                    // {a, b, c} with a missing, b's first page decides it.
                    document = new Document(reader.getPageSizeWithRotation(1));
                    // dest is opened only once a readable source is found, so when every source is
                    // missing no output file is created.
                    writer = new PdfCopy(document, out = new FileOutputStream(dest));
                    document.open();
                }
                // Pages are numbered from 1, so i is incremented before use: with n = 3 the pages
                // imported are 1, 2 and 3.
                int i = 0;
                while (i < n) {
                    ++i;
                    PdfImportedPage page = writer.getImportedPage(reader, i);
                    writer.addPage(page);
                }
                PRAcroForm form = reader.getAcroForm();
                if (form != null) {
                    writer.copyAcroForm(reader);
                }
                ++f;
            }
            // This exception is thrown inside the try, so callers see it wrapped in
            // WrappedException.
            if (document == null) {
                throw new RuntimeException("none of the source files exists");
            }
            document.close();

        } catch (Exception e) {
            // Any failure, such as an unreadable PDF or an unwritable dest, releases dest and is
            // rethrown unchecked as WrappedException.
            closeQuietly(out);
            throw new WrappedException(e);
        }

    }

    public static void concatURI(String dest, String[] source) {
        if (source == null || source.length == 0) {
            throw new RuntimeException("null or empty source");
        }

        FileOutputStream out = null;
        try {

            int f = 0;
            Document document = null;
            PdfCopy writer = null;
            while (f < source.length) {
                URI uri = new URI(source[f]);
                PdfReader reader = new PdfReader(uri.toURL());
                int n = reader.getNumberOfPages();
                // Setup is tied to index 0 with no existence check, so a first URI that cannot be
                // read fails the whole call.
                if (f == 0) {
                    document = new Document(reader.getPageSizeWithRotation(1));
                    writer = new PdfCopy(document, out = new FileOutputStream(dest));
                    document.open();
                }
                int i = 0;
                while (i < n) {
                    ++i;
                    PdfImportedPage page = writer.getImportedPage(reader, i);
                    writer.addPage(page);
                }
                PRAcroForm form = reader.getAcroForm();
                if (form != null) {
                    writer.copyAcroForm(reader);
                }
                ++f;
            }
            document.close();

        } catch (Exception e) {
            closeQuietly(out);
            throw new WrappedException(e);
        }

    }

    /**
     * This runs only on failure paths; a close error is dropped so that the original exception is
     * the one rethrown.
     */
    private static void closeQuietly(FileOutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Prints the file through the desktop's default handler.
     * 
     * @param file 
     */
    public static void print(String file) {
        try {
            // On a platform without desktop support, getDesktop throws
            // UnsupportedOperationException, which passes through uncaught.
            Desktop.getDesktop().print(new File(file));
        } catch (IOException ex) {
            throw new ApplicationException(
                    ex.getLocalizedMessage());
        }
    }

    public static void preView(String file) {
        try {
            Desktop.getDesktop().open(new File(file));
        } catch (IOException ex) {
            // The checked IOException becomes an ApplicationException that carries only its
            // localized message.
            throw new ApplicationException(
                    ex.getLocalizedMessage());
        }
    }
}
