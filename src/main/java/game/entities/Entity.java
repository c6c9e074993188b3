package game.entities;

import game.engine.BaseEntity;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.engine.spatial.CircleShape;
import game.engine.spatial.SpatialObject;
import game.util.BulletHitHandler;
import game.world.GameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

/**
 * An entity of the match. Entities that projectiles can hit (ships and parts) are registered with
 * the world's spatial manager while they are in the world, as a circle of half their bounds width
 * kept on their centre.
 */
public abstract class Entity extends BaseEntity
{
	private SpatialObject spatial;

	public Entity(EntityDescriptor descriptor)
	{
		super(descriptor);
	}

	/**
	 * Called when the entity is added to the world.
	 */
	public void init(GameWorld world)
	{
		// Only hittable entities get a hit shape; for the rest spatial stays null.
		if (this instanceof BulletHitHandler)
		{
			// E.g. bounds 64 wide give a circle of radius 32.
			spatial = new SpatialObject(this, new CircleShape(getBounds().getWidth() / 2));
			// Placed now so the shape is right before the first update.
			getCenter(spatial.position);
			world.getSpatialManager().add(spatial);
		}
	}

	/**
	 * Called when the entity is removed from the world.
	 */
	public void destroy(GameWorld world)
	{
		// Removed so later ray casts no longer find it.
		if (spatial != null)
			world.getSpatialManager().remove(spatial);
		destroy();
	}

	/**
	 * Subclasses move first and then call this, so the hit shape follows the new position.
	 */
	public void update(int dt, GameWorld world, GameContainer container)
	{
		if (spatial != null)
			getCenter(spatial.position);
	}

	public boolean preRender(Graphics g, GameWorld world, GameContainer container)
	{
		return internalPreRender(g);
	}

	public void render(Graphics g, GameWorld world, GameContainer container)
	{
		internalRender(g);
	}

	public void postRender(Graphics g, GameWorld world, GameContainer container)
	{
		internalPostRender(g);
	}

	public void debugRender(Graphics g, GameWorld world, GameContainer container)
	{
		internalDebugRender(g);
	}

	/**
	 * Receives mouse events localized to the entity's bounds; does nothing by default.
	 */
	public void handleMouseEvent(GameWorld world, MouseEvent event)
	{
	}
}
