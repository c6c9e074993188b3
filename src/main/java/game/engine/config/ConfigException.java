package game.engine.config;

/**
 * A configuration name or value that the config object cannot take.
 */
public class ConfigException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Carries a message naming the rejected argument, name or value.
	 */
	public ConfigException(String message)
	{
		super(message);
	}
}
