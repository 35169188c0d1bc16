/*
 * Unchecked wrapper that keeps the checked exception as its cause.
 */
package ie.galrirel.JData;

/**
 * Carries a checked exception out of code that cannot declare it.
 */
public class WrappedException extends RuntimeException
{
	public WrappedException(Throwable cause)
	{
		super(cause);
	}
}
