/*
 * Checked exception that carries both a message and the underlying cause.
 */
package ie.galrirel.common;

public class DCException extends Exception
{
	public DCException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
