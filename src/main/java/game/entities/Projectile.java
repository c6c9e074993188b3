package game.entities;

import game.engine.loader.EntityDescriptor;
import game.engine.spatial.SpatialQueryManager.RayHit;
import game.engine.util.MathUtil;
import game.util.BulletHitHandler;
import game.util.FireTarget;
import game.world.GameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;

/**
 * Flies at its velocity and hits the first ship or socketed part in its path that is not on the
 * shooter's side; a turn rate above 0 makes it home in on its target.
 */
public class Projectile extends Entity
{
	private final float damage = properties.getFloat("damage", 1);
	/**
	 * Most degrees a second that the velocity turns toward the target.
	 */
	private final float turnRate = properties.getFloat("turn_rate", 0);
	private float lifetime = properties.getFloat("lifetime", 5);

	private final Vector2f velocity = new Vector2f();
	private BaseShip shooter;
	private FireTarget target;

	public Projectile(EntityDescriptor descriptor)
	{
		super(descriptor);
	}

	public void setVelocity(Vector2f velocity)
	{
		this.velocity.set(velocity);
	}

	public void setShooter(BaseShip shooter)
	{
		this.shooter = shooter;
	}

	public void setTarget(FireTarget target)
	{
		this.target = target;
	}

	public float getDamage()
	{
		return damage;
	}

	@Override
	public void update(int dt, GameWorld world, GameContainer container)
	{
		float seconds = dt / 1000f;
		// The centre before moving; the ray from here to the new centre catches hits a fast
		// projectile would jump over.
		Vector2f from = getCenter();

		Vector2f targetPosition = new Vector2f();
		if (turnRate > 0 && target != null && target.getFireTargetPosition(targetPosition))
		{
			// targetPosition becomes the direction to the target; the error is its angle minus the
			// heading, in degrees.
			float error = (float) (targetPosition.sub(from).getTheta() - velocity.getTheta());
			// Wrapped so it turns the short way, then capped: 90 degrees a second over 16 ms
			// allows 1.44.
			float turn = MathUtil.clamp(MathUtil.wrap(error, -180, 180), -turnRate * seconds, turnRate * seconds);
			// Turns velocity by that angle, keeping its speed; the sprite turns with it.
			velocity.add(turn);
			rotate(turn);
		}

		translate(velocity.x * seconds, velocity.y * seconds);
		super.update(dt, world, container);

		// The first hittable object in the returned order takes the hit and removes the
		// projectile.
		for (RayHit hit : world.getSpatialManager().rayCast(from, getCenter()))
		{
			if (canHit(hit.object.userData))
			{
				((BulletHitHandler) hit.object.userData).onHit(this);
				world.getEntities().remove(this);
				// Returns at once so the lifetime check does not remove it a second time.
				return;
			}
		}

		// Lifetime counts down in seconds, 5 when absent.
		lifetime -= seconds;
		if (lifetime <= 0)
			world.getEntities().remove(this);
	}

	/**
	 * Neither the shooter, a part socketed on the shooter, nor a loose part can be hit.
	 */
	private boolean canHit(Object object)
	{
		// Objects that are not hit handlers, such as other projectiles, are passed through.
		if (!(object instanceof BulletHitHandler) || object == shooter)
			return false;
		if (object instanceof ScrapPart)
		{
			ScrapPart part = (ScrapPart) object;
			// An ejected part keeps its socket reference, so isSocketed is what excludes loose
			// parts.
			return part.isSocketed() && part.getSocket().getOwner() != shooter;
		}
		return true;
	}
}
