/*
 * An axis-aligned rectangle stored as an offset of its minimum corner plus a size, with no
 * position of its own: every query takes the position to place the box at, so one box can serve
 * many positions. Scaling multiplies the offset and the size together, so the box grows or shrinks
 * about that position. Overlap and containment tests count shared edges as touching.
 */
package game.engine;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class BoundingBox
{
	/**
	 * Offset of the minimum corner from the position passed to each query.
	 */
	private float ox, oy;
	private float w, h;
	
	// Construct a bounding box of size (w,h) whose minimum corner lies at the position
	public BoundingBox(float w, float h)
	{
		this.ox = 0.0f;
		this.oy = 0.0f;
		this.w = w;
		this.h = h;
	}
	
	public BoundingBox(float ox, float oy, float w, float h)
	{
		this.ox = ox;
		this.oy = oy;
		this.w = w;
		this.h = h;		
	}
	
	/**
	 * Example: offset (-2,-2) and size 4x4 scaled by 3 gives offset (-6,-6) and size 12x12, still
	 * centred on the position.
	 */
	public void scale(float s)
	{
		ox *= s;
		oy *= s;
		w *= s;
		h *= s;
	}
	
	public float getMinX(Vector2f at)
	{
		return getMinX(at.x, at.y);
	}
	
	public float getMinX(float x, float y)
	{
		return x + ox;
	}
	
	public float getMinY(Vector2f at)
	{
		return getMinY(at.x, at.y);
	}
	
	public float getMinY(float x, float y)
	{
		return y + oy;
	}
	
	public float getMaxX(Vector2f at)
	{
		return getMaxX(at.x, at.y);
	}
	
	public float getMaxX(float x, float y)
	{
		return x + ox + w;
	}
	
	public float getMaxY(Vector2f at)
	{
		return getMaxY(at.x, at.y);
	}
	
	public float getMaxY(float x, float y)
	{
		return y + oy + h;
	}
	
	public float getCenterX(Vector2f at)
	{
		return getCenterX(at.x, at.y);
	}
	
	public float getCenterX(float x, float y)
	{
		return x + ox + 0.5f * w;
	}
	
	public float getCenterY(Vector2f at)
	{
		return getCenterY(at.x, at.y);
	}
	
	public float getCenterY(float x, float y)
	{
		return y + oy + 0.5f * h;
	}
	
	public float getWidth()
	{
		return w;
	}
	
	public float getHeight()
	{
		return h;
	}
	
	public boolean intersects(Vector2f at1, BoundingBox other, Vector2f at2)
	{
		return intersects(at1.x, at1.y, other, at2.x, at2.y);
	}
	
	/**
	 * Returns false only when the boxes are separated on some axis; strict comparisons make edge
	 * contact count, so a box ending at x=4 intersects one starting at x=4.
	 */
	public boolean intersects(float x1, float y1, BoundingBox other, float x2, float y2)
	{
		if(getMinX(x1, y1) > other.getMaxX(x2, y2) ||
		   getMaxX(x1, y1) < other.getMinX(x2, y2) ||
		   getMinY(x1, y1) > other.getMaxY(x2, y2) ||
		   getMaxY(x1, y1) < other.getMinY(x2, y2))
			return false;
		return true;
	}
	
	public boolean contains(Vector2f at1, BoundingBox other, Vector2f at2)
	{
		return contains(at1.x, at1.y, other, at2.x, at2.y);
	}
	
	/**
	 * True when the other box lies wholly inside this one; equal edges are allowed.
	 */
	public boolean contains(float x1, float y1, BoundingBox other, float x2, float y2)
	{
		return getMinX(x1, y1) <= other.getMinX(x2, y2) &&
			   getMinY(x1, y1) <= other.getMinY(x2, y2) &&
			   getMaxX(x1, y1) >= other.getMaxX(x2, y2) &&
			   getMaxY(x1, y1) >= other.getMaxY(x2, y2);
	}
	
	public boolean contains(Vector2f at, float px, float py)
	{
		return contains(at.x, at.y, px, py);
	}
	
	public boolean contains(Vector2f at, Vector2f p)
	{
		return contains(at.x, at.y, p.x, p.y);
	}
	
	/**
	 * Points on the border count as inside.
	 */
	public boolean contains(float x1, float y1, float px, float py)
	{
		return px >= getMinX(x1, y1) && px <= getMaxX(x1, y1) &&
			   py >= getMinY(x1, y1) && py <= getMaxY(x1, y1);
	}
	
	public void draw(Graphics g, Vector2f p)
	{
		draw(g, p.x, p.y);
	}
	
	/**
	 * Fills with whatever colour is currently set on g.
	 */
	public void draw(Graphics g, float x, float y)
	{
		g.fillRect(getMinX(x, y), getMinY(x, y), 
				getWidth(), getHeight());
	}
	
	@Override
	public BoundingBox clone()
	{
		return new BoundingBox(ox, oy, w, h);
	}
}
