package game.engine;

import game.engine.util.MathUtil;

import java.util.ArrayList;

import org.newdawn.slick.geom.Vector2f;

/**
 * Each update fits the view around the combined bounding boxes of the registered entities plus a
 * margin, choosing the zoom within set limits and centring on that area. With no entities, the
 * camera stays where it is.
 */
public class KeepInViewCamera extends GameCamera
{
	private ArrayList<BaseEntity> entities; 
	private float margin;
	private float minScale, maxScale;
	
	public KeepInViewCamera()
	{
		entities = new ArrayList<BaseEntity>();
		margin = 0.0f;
		minScale = 0.001f;
		maxScale = Float.MAX_VALUE;
	}
	
	public void addEntity(BaseEntity entity)
	{
		entities.add(entity);
	}

	public void setMargin(float margin) 
	{
		this.margin = margin;
	}
	
	public void setScaleLimits(float min, float max)
	{
		this.minScale = min;
		this.maxScale = max;
	}

	@Override
	public void update(int dt)
	{
		if(entities.isEmpty() == false)
		{
			// Find boundaries
			Vector2f min = new Vector2f(Float.MAX_VALUE, Float.MAX_VALUE);
			Vector2f max = new Vector2f(-Float.MAX_VALUE, -Float.MAX_VALUE);
			// Every registered entity needs a bounding box, since getBounds is dereferenced here.
			for(BaseEntity entity: entities)
			{
				Vector2f pos = entity.getPos();
				BoundingBox bb = entity.getBounds();
				min.x = Math.min(min.x, bb.getMinX(pos));
				min.y = Math.min(min.y, bb.getMinY(pos));
				max.x = Math.max(max.x, bb.getMaxX(pos));
				max.y = Math.max(max.y, bb.getMaxY(pos));
			}
			
			// Add margin
			min.x -= margin;
			min.y -= margin;
			max.x += margin;
			max.y += margin;
			
			// Figure out scale
			Vector2f viewSize = getScreenSize();
			// The smaller ratio makes both axes fit. Example: an 800x600 view and a 400x200 area
			// give min(2,3)=2.
			scale = Math.min(viewSize.x / (max.x - min.x), viewSize.y / (max.y - min.y));
			scale = MathUtil.clamp(scale, minScale, maxScale);
			
			// Calculate position
			screenPos.set(max.x + min.x, max.y + min.y);
			screenPos.scale(0.5f);
			
			// Make sure we also notice the change of our scale
			updateBounds();
		}
	}
}
