package game.engine;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

/**
 * Camera with a zoom and a world position at the screen center; screenBounds is the visible world
 * area relative to that position.
 */
public class GameCamera
{
	// Which part of the world is shown
	private BoundingBox screenBounds = null;	
	private Vector2f screenSize = new Vector2f(0.0f, 0.0f);
	
	// Zoom factor
	protected float scale = 1.0f;
	
	// Camera position in world coordinates
	protected Vector2f screenPos = new Vector2f(0.0f, 0.0f);		
	
	public GameCamera()
	{
		// Nothing to init
	}
	
	public void setScale(float scale)
	{
		this.scale  = scale;
		updateBounds();
	}
	
	public float getScale()
	{
		return scale;
	}
	
	public void init(int screenWidth, int screenHeight)
	{
		screenPos.set(0.0f, 0.0f);
		screenSize.set(screenWidth, screenHeight);
		updateBounds();
	}
	
	public void update(int dt)
	{
		// Do nothing
	}
	
	protected void updateBounds()
	{
		// The visible area shrinks as the zoom grows: 800 pixels wide at scale 2 shows 400 world
		// units, from -200 to 200.
		screenBounds = new BoundingBox(-screenSize.x / (2.0f * scale), -screenSize.y / (2.0f * scale), screenSize.x / scale, screenSize.y / scale);		
	}
	
	public BoundingBox getScreenBounds()
	{
		// Before init a zero-size box is returned instead of null.
		if(screenBounds == null)
			return new BoundingBox(0.0f, 0.0f, 0.0f, 0.0f);
		else
			return screenBounds;
	}
	
	public Vector2f getScreenPos()
	{
		return screenPos;
	}
	
	public void applyTransform(Graphics g, GameContainer container)
	{
		// Move to screen center and apply scale
		g.translate(container.getWidth() / 2.0f, container.getHeight() / 2.0f);
		g.scale(scale, scale);
		
		// Move according to camera position
		g.translate(-Math.round(screenPos.x), -Math.round(screenPos.y));
	}
	
	public void applyInverseTransform(Graphics g, GameContainer container)
	{
		// Inverse transformation of applyTransform()
		//
		// Move with camera position
		g.translate(Math.round(screenPos.x), Math.round(screenPos.y));
		
		// Undo scale and move back from screen center
		g.scale(1.0f / scale, 1.0f / scale);
		g.translate(-container.getWidth() / 2.0f, -container.getHeight() / 2.0f);
	}
	
	public Vector2f screenToWorld(float x, float y)
	{
		float sx = getScreenBounds().getMinX(getScreenPos());
		float sy = getScreenBounds().getMinY(getScreenPos());
		// Screen pixels are divided by the zoom and added to the top-left world corner of the
		// view.
		return new Vector2f(sx + x / scale, sy + y / scale);
	}
	
	protected Vector2f getScreenSize()
	{
		return screenSize;		
	}
}
