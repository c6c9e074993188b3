package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.world.GameWorld;

import java.util.Arrays;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

/**
 * The player's ship: its rings start with the part lists of its file, and it flies to the point
 * last pressed or dragged on.
 */
public class PlayerShip extends BaseShip
{
	private final float speed = properties.getFloat("speed", 200);
	/**
	 * Null until the first left press or drag; once reached, the ship stays on it.
	 */
	private Vector2f destination;

	public PlayerShip(EntityDescriptor descriptor)
	{
		super(descriptor);
	}

	@Override
	public void init(GameWorld world)
	{
		super.init(world);
		// socket_layer_N lists the part names of ring N, e.g. "gun,armour_plate".
		for (int layer = 0; layer < properties.getInt("socket_layers", 1); layer++)
		{
			String parts = properties.get("socket_layer_" + layer);
			if (parts != null)
				sockets.populateLayer(world, layer, Arrays.asList(parts.split("\\s*,\\s*")).iterator());
		}
	}

	@Override
	public void update(int dt, GameWorld world, GameContainer container)
	{
		if (destination != null)
		{
			Vector2f step = destination.copy().sub(getCenter());
			float distance = speed * dt / 1000f;
			// Capped at this frame's distance so the ship stops on the point: speed 200 and dt 16
			// allow 3.2.
			if (step.length() > distance)
				step.normalise().scale(distance);
			translate(step);
		}
		// Moves before the super call so the hit shape follows the new position.
		super.update(dt, world, container);
	}

	@Override
	public void handleMouseEvent(GameWorld world, MouseEvent event)
	{
		boolean leftPress = event.type() == MouseEvent.Type.press && event.button() == Input.MOUSE_LEFT_BUTTON;
		// Drag events carry button -1, so a drag with any button steers.
		if (leftPress || event.type() == MouseEvent.Type.drag)
		{
			// The event is local to the bounds; adding back their corner gives the world point.
			BoundingBox bounds = getBounds();
			destination = new Vector2f(event.x() + bounds.getMinX(getPos()), event.y() + bounds.getMinY(getPos()));
		}
	}
}
