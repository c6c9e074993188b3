package game.engine.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Named resources of one kind, as an entity file declares them.
 */
public class AssetStore<T>
{
	private final Map<String, T> assets = new HashMap<String, T>();

	void put(String name, T asset)
	{
		// A repeated name replaces the earlier asset; only the loader package fills a store.
		assets.put(name, asset);
	}

	/**
	 * Returns null when no asset has that name.
	 */
	public T get(String name)
	{
		return assets.get(name);
	}

	public boolean contains(String name)
	{
		return assets.containsKey(name);
	}

	public boolean isEmpty()
	{
		return assets.isEmpty();
	}
}
