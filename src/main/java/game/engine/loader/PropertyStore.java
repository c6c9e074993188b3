package game.engine.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * String properties of an entity file, read as numbers, booleans or lists on demand.
 */
public class PropertyStore
{
	private final Map<String, String> properties = new HashMap<String, String>();

	void put(String key, String value)
	{
		// A repeated key keeps the last value.
		properties.put(key, value);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String get(String key)
	{
		return properties.get(key);
	}

	public int getInt(String key, int def)
	{
		String value = get(key);
		// Only an absent key gives the default; an unparsable value throws NumberFormatException.
		return value == null ? def : Integer.parseInt(value.trim());
	}

	public float getFloat(String key, float def)
	{
		String value = get(key);
		return value == null ? def : Float.parseFloat(value.trim());
	}

	public boolean getBoolean(String key, boolean def)
	{
		String value = get(key);
		// A present value other than "true" in any case reads as false, not as the default.
		return value == null ? def : Boolean.parseBoolean(value.trim());
	}

	/**
	 * Reads comma-separated values, e.g. "1, 2.5" gives {1, 2.5}; an absent key gives the defaults.
	 */
	public float[] getFloatArray(String key, float... defaults)
	{
		String value = get(key);
		// The defaults array itself is returned; with none given, an empty array.
		if (value == null)
			return defaults;
		// split drops trailing empty parts, so "1, 2," gives two values; an empty part between
		// commas fails to parse.
		String[] parts = value.split(",");
		float[] ret = new float[parts.length];
		for (int i = 0; i < parts.length; i++)
			ret[i] = Float.parseFloat(parts[i].trim());
		return ret;
	}
}
