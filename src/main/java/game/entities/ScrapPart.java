package game.entities;

import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.util.BulletHitHandler;
import game.util.ScrapPartSocket;
import game.world.GameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

/**
 * A part that sits in a ship's socket until its health runs out; it then drifts loose until the
 * player clicks it into a socket of the player's ship.
 */
public class ScrapPart extends Entity implements BulletHitHandler
{
	private final float maxHealth = properties.getFloat("health", 10);
	private final float driftSpeed = properties.getFloat("drift_speed", 150);
	/**
	 * Full health on creation and again each time it is socketed.
	 */
	private float health = maxHealth;

	private ScrapPartSocket socket;
	private final Vector2f drift = new Vector2f();
	/**
	 * Reused each frame for the socket position.
	 */
	private final Vector2f temp = new Vector2f();

	public ScrapPart(EntityDescriptor descriptor)
	{
		super(descriptor);
	}

	public void setSocket(ScrapPartSocket socket)
	{
		this.socket = socket;
		health = maxHealth;
		// The socket is told last; isSocketed needs both sides to agree.
		socket.setSocketedPart(this);
	}

	public ScrapPartSocket getSocket()
	{
		return socket;
	}

	/**
	 * True while the socket still holds this part; an ejected part keeps its socket reference.
	 */
	public boolean isSocketed()
	{
		return socket != null && socket.getSocketedPart() == this;
	}

	@Override
	public void update(int dt, GameWorld world, GameContainer container)
	{
		if (isSocketed())
		{
			socket.getPosition(temp);
			// Puts the centre of the bounds on the socket point.
			setPos(temp.x - getBounds().getCenterX(0, 0), temp.y - getBounds().getCenterY(0, 0));
			setRotation(socket.getRotation());
		}
		else
		{
			float seconds = dt / 1000f;
			translate(drift.x * seconds, drift.y * seconds);
			// Loses its speed gradually until it stops.
			drift.scale(Math.max(0, 1 - seconds));
		}
		super.update(dt, world, container);
	}

	@Override
	public void onHit(Projectile projectile)
	{
		health -= projectile.getDamage();
		// Needs a socket: only socketed parts pass Projectile.canHit, so socket is set here.
		if (health <= 0)
		{
			// Drifts outward from the owner ship's centre at driftSpeed.
			drift.set(getCenter().sub(socket.getOwner().getCenter()));
			drift.normalise().scale(driftSpeed);
			socket.ejectPart();
		}
	}

	@Override
	public void handleMouseEvent(GameWorld world, MouseEvent event)
	{
		if (isSocketed() || !event.contained() || event.type() != MouseEvent.Type.press
				|| event.button() != Input.MOUSE_LEFT_BUTTON)
			return;
		// Expects a PlayerShip in the world; with no empty socket the press is left unconsumed.
		ScrapPartSocket empty = world.getEntities().getOne(PlayerShip.class).getSockets().getInnermostEmpty();
		if (empty != null)
		{
			setSocket(empty);
			// Consuming marks the events it came from as used too.
			event.consume();
		}
	}
}
