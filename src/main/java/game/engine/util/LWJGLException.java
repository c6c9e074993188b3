package game.engine.util;

/**
 * Failure to install the native libraries.
 */
public class LWJGLException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LWJGLException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public LWJGLException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
