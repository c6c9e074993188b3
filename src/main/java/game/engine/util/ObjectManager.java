/*
 * Stores objects of a base type and keeps extra per-class lists, so lookups by subtype need no
 * scan. The base-type list always holds every object. Each installed mapping holds the objects
 * whose runtime class is assignable to its key. It is filled from the base list at install and
 * kept current by add and remove, which then notify every listener.
 */
package game.engine.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectManager<T>
{
	private Class<T> baseType;
	private Map<Class<? extends T>, List<T>> typeMappings;
	private ArrayList<ObjectListener<T>> listeners;
	
	public ObjectManager(Class<T> baseType)
	{
		this.baseType = baseType;
		this.typeMappings = new HashMap<Class<? extends T>, List<T>>();
		this.typeMappings.put(baseType, new ArrayList<T>());
		this.listeners = new ArrayList<ObjectListener<T>>();
	}
	
	public void add(T object)
	{
		// Adding the same object twice stores it twice in every matching list.
		for (Map.Entry<Class<? extends T>, List<T>> typeMapping : this.typeMappings.entrySet())
		{
			if (typeMapping.getKey().isAssignableFrom(object.getClass()))
			{
				typeMapping.getValue().add(object);
			}
		}
		for (ObjectListener<T> listener : this.listeners)
		{
		    listener.onAdd(object);
		}
	}
	
	public void remove(T object)
	{
		// List.remove drops only the first equal element in each list. Listeners are told even if
		// the object was never stored.
		for (Map.Entry<Class<? extends T>, List<T>> typeMapping : this.typeMappings.entrySet())
		{
			if (typeMapping.getKey().isAssignableFrom(object.getClass()))
			{
				typeMapping.getValue().remove(object);
			}
		}
		for (ObjectListener<T> listener : this.listeners)
        {
            listener.onRemove(object);
        }
	}
	
	/**
	 * An installed mapping is copied. An uninstalled type is found by filtering the base list,
	 * which gives the same result at the cost of a full scan. The returned list is always a fresh
	 * copy.
	 */
	public <V extends T> List<V> get(Class<V> type)
	{
		if (this.typeMappings.containsKey(type))
		{
			ArrayList<V> ret = new ArrayList<V>();
			for (T object : this.typeMappings.get(type))
			{
				ret.add(type.cast(object));
			}
			return ret;
		}
		
		ArrayList<V> ret = new ArrayList<V>();
		for (T object : this.typeMappings.get(this.baseType))
		{
			if (type.isAssignableFrom(object.getClass()))
			{
				ret.add(type.cast(object));
			}
		}
		return ret;
	}
	
	/**
	 * Returns the earliest-added match, or null when there is none.
	 */
	public <V extends T> V getOne(Class<V> type)
	{
	    if (this.typeMappings.containsKey(type))
        {
            if (this.typeMappings.get(type).isEmpty())
                return null;
            return type.cast(this.typeMappings.get(type).get(0));
        }

        for (T object : this.typeMappings.get(this.baseType))
        {
            if (type.isAssignableFrom(object.getClass()))
            {
                return type.cast(object);
            }
        }
        return null;
	}
	
	public List<T> get()
	{
		return new ArrayList<T>(this.typeMappings.get(this.baseType));
	}
	
	public void installTypeMapping(Class<? extends T> type)
	{
		ArrayList<T> objects = new ArrayList<T>();
		for (T object : this.typeMappings.get(this.baseType))
		{
			if (type.isAssignableFrom(object.getClass()))
			{
				objects.add(type.cast(object));
			}
		}
		this.typeMappings.put(type, objects);
	}
	
	public void addListener(ObjectListener<T> listener)
	{
	    this.listeners.add(listener);
	}

    /**
     * Checks only the object's class against the mapped types, not whether it was added. Any
     * instance of the base type therefore comes back as itself.
     */
    public T get(T object)
    {
        for (Map.Entry<Class<? extends T>, List<T>> typeMapping : this.typeMappings.entrySet())
        {
            if (typeMapping.getKey().isAssignableFrom(object.getClass()))
            {
                return object;
            }
        }
        return null;
    }
    
    public int size()
    {
        return this.typeMappings.get(this.baseType).size();
    }
}
