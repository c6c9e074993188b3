/*
 * Small float helpers for clamping, magnitude comparison, range wrapping, cosine in degrees and
 * rotation about a point.
 */
package game.engine.util;

import org.newdawn.slick.geom.Vector2f;

public class MathUtil
{
	public static float clamp(float x, float min, float max)
	{
		if (x < min)
			return min;
		if (x > max)
			return max;
		return x;
	}
	
	/**
	 * Keeps the sign of the argument with the larger magnitude; ties give x.
	 */
	public static float absoluteMax(float x, float y)
	{
		if (Math.abs(x) < Math.abs(y))
			return y;
		return x;
	}

	public static float absoluteMin(float x, float y)
	{
		if (Math.abs(x) < Math.abs(y))
			return x;
		return y;
	}
	
	public static float sqrtf(float x)
	{
		return (float) Math.sqrt(x);
	}
	
	/**
	 * Maps x into [min, max) with a float modulo. For example, wrap(-1, 0, 360) gives (360 + -1) %
	 * 360 = 359, and wrap(370, 0, 360) gives 10.
	 */
	public static float wrap(float x, float min, float max)
	{
	    x -= min;
	    float diff = max - min;
	    if (x < 0)
	        x = (diff + x % diff) % diff;
	    else
	        x = x % diff;
	    return x + min;
	}
	
	public static void rotateAroundPoint(Vector2f p, Vector2f center, float rotation)
	{
	    p.sub(center);
	    p.add(rotation);
	    p.add(center);
	}
	
	public static float cos(float x)
	{
	    return (float) Math.cos(x * Math.PI / 180);
	}
}
