/*
 * Unchecked exception with a message only and no cause.
 */
package ie.galrirel.common;

public class ApplicationException extends RuntimeException
{
	public ApplicationException(String message)
	{
		super(message);
	}
}
