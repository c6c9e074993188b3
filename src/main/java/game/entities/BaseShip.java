/*
 * Gives a ship health, turning socket rings and a set of weapon platforms that aim at the current
 * enemy and ask this ship whether to fire. Projectiles lower health through onHit, and once either
 * ship is dead shouldFireAtWill turns false.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.util.BulletHitHandler;
import game.util.FireTarget;
import game.util.FireTrigger;
import game.util.SocketLayers;
import game.util.WeaponPlatform;
import game.world.GameWorld;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;

/**
 * A ship ringed by sockets; its socketed weapons fire at its enemy while both ships are alive.
 */
public abstract class BaseShip extends Entity implements FireTarget, FireTrigger, BulletHitHandler
{
	private float health = properties.getFloat("health", 100);
	/**
	 * Degrees a second that the socket rings turn.
	 */
	private final float socketRotationSpeed = properties.getFloat("socket_rotation_speed", 0);

	protected final SocketLayers sockets = new SocketLayers();
	private final ArrayList<WeaponPlatform> platforms = new ArrayList<WeaponPlatform>();
	private BaseShip enemy;

	public BaseShip(EntityDescriptor descriptor)
	{
		super(descriptor);
	}

	@Override
	public void init(GameWorld world)
	{
		super.init(world);
		sockets.construct(world, this, properties.getInt("socket_layers", 1));
	}

	@Override
	public void update(int dt, GameWorld world, GameContainer container)
	{
		// Speed is in degrees a second and dt in milliseconds: at 90 and a dt of 20 the rings turn
		// 1.8 degrees this frame.
		sockets.rotate(socketRotationSpeed * dt / 1000f);
		super.update(dt, world, container);
	}

	public void registerWeaponPlatform(WeaponPlatform platform)
	{
		platforms.add(platform);
		// A platform registered before setEnemy gets a null target until setEnemy hands every
		// registered platform the new one.
		platform.setFireTarget(enemy);
		platform.setFireTrigger(this);
	}

	public void setEnemy(BaseShip enemy)
	{
		this.enemy = enemy;
		for (WeaponPlatform platform : platforms)
			platform.setFireTarget(enemy);
	}

	public SocketLayers getSockets()
	{
		return sockets;
	}

	public boolean isDead()
	{
		// Health of exactly 0 already counts as dead.
		return health <= 0;
	}

	@Override
	public void onHit(Projectile projectile)
	{
		health -= projectile.getDamage();
	}

	@Override
	public boolean shouldFireAtWill()
	{
		return !isDead() && enemy != null && !enemy.isDead();
	}

	@Override
	public boolean getFireTargetPosition(Vector2f position)
	{
		// A dead ship reports no position, so homing projectiles stop turning toward it.
		if (isDead())
			return false;
		getCenter(position);
		return true;
	}
}
