/*
 * Writes text settings onto the public fields of a config object through reflection, either from a
 * properties stream or from name=value arguments. Both paths end in set, which finds the field by
 * name and, for boolean fields, accepts only the exact words true or false.
 */
package game.engine.config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Sets the public boolean and String fields of a config object by name, from a properties stream
 * or from name=value arguments.
 */
public class ConfigLoader
{
	public static void loadProperties(Object config, InputStream in) throws IOException, ConfigException
	{
		Properties properties = new Properties();
		try (InputStream stream = in)
		{
			properties.load(stream);
		}
		// Names come in no set order and the first bad one stops the loop, so fields handled
		// before it stay changed.
		for (String name : properties.stringPropertyNames())
			set(config, name, properties.getProperty(name));
	}

	public static void loadArgs(Object config, String[] args) throws ConfigException
	{
		for (String arg : args)
		{
			// Splitting at the first '=' keeps any later ones in the value: "a=b=c" gives name a
			// and value "b=c".
			int split = arg.indexOf('=');
			if (split < 0)
				throw new ConfigException("Argument \"" + arg + "\" is not of the form name=value.");
			set(config, arg.substring(0, split).trim(), arg.substring(split + 1).trim());
		}
	}

	private static void set(Object config, String name, String value) throws ConfigException
	{
		try
		{
			Field field = config.getClass().getField(name);
			if (field.getType() == boolean.class)
			{
				if (!value.equals("true") && !value.equals("false"))
					throw new ConfigException("Invalid value \"" + value + "\" for " + name + ": expected true or false.");
				field.setBoolean(config, Boolean.parseBoolean(value));
			}
			else
			{
				field.set(config, value);
			}
		}
		catch (NoSuchFieldException | IllegalAccessException e)
		{
			throw new ConfigException("Unknown configuration name \"" + name + "\".");
		}
	}
}
