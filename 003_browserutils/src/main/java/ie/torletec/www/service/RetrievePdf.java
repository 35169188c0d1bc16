/*
 * Opens a new stream on each call: a FileInputStream for a local path, otherwise URL.openStream.
 * An IOException is rethrown as WrappedException, and the caller must close the stream.
 */
package ie.torletec.www.service;

import ie.galrirel.JData.WrappedException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Gives the PDF at a path, read from the file system or, when not local, from a URL.
 */
public class RetrievePdf
{
	private final String path;
	private final boolean local;

	public RetrievePdf(String path, boolean local)
	{
		this.path = path;
		this.local = local;
	}

	public InputStream getPdfInputStream()
	{
		try
		{
			return local ? new FileInputStream(path) : new URL(path).openStream();
		}
		catch (IOException e)
		{
			throw new WrappedException(e);
		}
	}
}
