/*
 * Endless iterator that picks added objects at random, each with a probability proportional to its
 * weight.
 */
package game.engine.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class RandomSelector<T> implements Iterator<T>
{
	private float totalChance;
	private ArrayList<Entry<T>> entries;
	private Random random;
	
	public RandomSelector(Random random)
	{
		this.random = random;
		this.totalChance = 0;
		this.entries = new ArrayList<Entry<T>>();
	}
	
	public void add(T object, float chance)
	{
		this.totalChance += chance;
		this.entries.add(new Entry<T>(object, chance));
	}
	
	/**
	 * Draws a point in [0, total) and walks the running sum of weights. Example: with A weighted 1
	 * and B weighted 3, a draw of 2.5 passes sum 1 and lands below 4, so B is picked; B comes up
	 * three times in four. The last entry is the fallback for float rounding, and an empty
	 * selector throws.
	 */
	public T next()
	{
		float rand = this.random.nextFloat() * this.totalChance;
		float sum = 0;
		T result = this.entries.get(this.entries.size() - 1).object;
		for (Entry<T> e : this.entries)
		{
			sum += e.chance;
			if (rand < sum)
			{
				result = e.object;
				break;
			}
		}
		return result;
	}
	
	private static class Entry<T>
	{
		public final T object;
		public final float chance;
		
		public Entry(T object, float chance)
		{
			this.object = object;
			this.chance = chance;
		}
	}

    @Override
    public boolean hasNext()
    {
        return true;
    }

    @Override
    public void remove()
    {
        throw new RuntimeException("Operation not supported.");
    }
}
