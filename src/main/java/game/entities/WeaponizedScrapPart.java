/*
 * Turns a scrap part into a weapon. The constructor reads a delay, offset, angle and speed for
 * each projectile from the entity properties. Each update counts the cooldown down and aims toward
 * the FireTarget within ±aim_angle of the part's rotation. While socketed, it starts a volley when
 * the cooldown is done and the FireTrigger says to fire, then spawns projectiles as the time since
 * the volley start passes each one's delay. setSocket clears target and trigger and registers the
 * part with the new socket's owner.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.engine.util.MathUtil;
import game.util.FireTarget;
import game.util.FireTrigger;
import game.util.ScrapPartSocket;
import game.util.WeaponPlatform;
import game.world.GameWorld;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;

public class WeaponizedScrapPart extends ScrapPart implements WeaponPlatform {

    // PROPERTIES

    private String projectileName   = properties.get("projectile");
    /**
     * Volley interval in seconds, matching the dt/1000 that update subtracts from currentCooldown.
     */
    private float  cooldown         = properties.getFloat("cooldown", 1);
    /**
     * Half-width in degrees of the cone around the part's rotation that the weapon can aim into;
     * the default 0 locks aim to the rotation.
     */
    private float  aimAngle         = properties.getFloat("aim_angle", 0);
    private float  volume           = properties.getFloat("sound_volume", 1);
    private boolean onlyInView      = properties.getBoolean("only_in_view", false);

    // System

    private ArrayList<ProjectileInfo> projectiles;

    private float currentCooldown;
    private float currentDelay;

    private FireTarget target;
    private FireTrigger trigger;

    public WeaponizedScrapPart(EntityDescriptor descriptor) {
        super(descriptor);
        projectiles = new ArrayList<ProjectileInfo>();

        // Each array must hold at least projectile_count entries, and offsets twice that as x,y
        // pairs, or the loop throws ArrayIndexOutOfBoundsException.
        int projectileCount  = properties.getInt("projectile_count", 1);

        float[] delays     = properties.getFloatArray("projectile_delays", 0);
        float[] positions  = properties.getFloatArray("projectile_offsets", 0, 0);
        float[] angles     = properties.getFloatArray("projectile_angles", 0);
        float[] velocities  = properties.getFloatArray("projectile_velocities", 100);

        for (int i = 0; i < projectileCount; i++) {

            float delay = delays[i];
            Vector2f offset = new Vector2f(positions[2*i+0], positions[2*i+1]);
            float angle = angles[i];
            float velocity = velocities[i];

            projectiles.add(new ProjectileInfo(delay, offset, angle, velocity));
        }

        currentCooldown = 0;

    }

    @Override
    public void setFireTarget(FireTarget target) {
        this.target = target;
    }

    @Override
    public void setFireTrigger(FireTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void update(int dt, GameWorld world, GameContainer container) {
        super.update(dt, world, container);

        // Reduce cooldowns
        currentCooldown = Math.max(0, currentCooldown - dt / 1000f);
        // Keeps the previous elapsed time, so each projectile is spawned only on the frame where
        // elapsed time crosses its delay.
        float oldDelay = currentDelay;
        currentDelay += dt / 1000f;

        float shootAngle = getRotation();

        // Can the weapon aim to shoot at the enemy?
        boolean inRange = true;

        Vector2f targetPosition = new Vector2f();
        if (target != null && target.getFireTargetPosition(targetPosition)) {
            Vector2f weaponPosition = new Vector2f();
            getCenter(weaponPosition);
            Vector2f targetDirection = targetPosition.copy().sub(weaponPosition).normalise();
            float weaponAngle = getRotation();
            // Rotates the direction by minus the part's rotation, giving the target's bearing
            // relative to where the part faces.
            targetDirection.sub(weaponAngle);

            // Example: part rotation 90 and target bearing 120 give 30; with aim_angle 20 it
            // clamps to 20, shootAngle becomes 110 and inRange is false.
            float deltaAimAngle = MathUtil.wrap((float) targetDirection.getTheta(), -180, 180);

            if (deltaAimAngle < -aimAngle) {
                deltaAimAngle = -aimAngle;
                inRange = false;
            } else if (deltaAimAngle > aimAngle) {
                deltaAimAngle = aimAngle;
                inRange = false;
            }

            shootAngle = weaponAngle + deltaAimAngle;
        }

        if (isSocketed()) {

            // Run out?
            if (currentCooldown <= 0 && trigger != null && trigger.shouldFireAtWill() && (!onlyInView || inRange)) {
                currentCooldown = cooldown;
                // Make sure all projectiles can be spawned.
                oldDelay = -1;
                currentDelay = 0;
            }

            // Spawning only runs while the cooldown is counting, so a delay first crossed after it
            // reaches zero is never spawned.
            if (currentCooldown > 0) {

                for (ProjectileInfo info : projectiles) {
                    if (oldDelay < info.delay && currentDelay >= info.delay) {
                        // Create projectile.
                        Projectile proj = (Projectile)world.getLoader().create(projectileName);
                        proj.rotate(shootAngle + info.angle);

                        proj.setTarget(target);

                        // Move spawn point.
                        Vector2f spawnPos = new Vector2f();
                        getCenter(spawnPos);

                        // Shift to center.
                        Vector2f temp = new Vector2f();
                        proj.getCenter(temp);
                        // Subtracts the center the new projectile reports before it is placed, and
                        // the result is what goes to setPos.
                        spawnPos.sub(temp);

                        // Add offset
                        temp.set(info.offset);
                        // The offset turns with the part's rotation, not with the aimed
                        // shootAngle.
                        temp.add(getRotation());
                        spawnPos.add(temp);

                        proj.setPos(spawnPos);

                        // Move velocity.
                        Vector2f direction = new Vector2f(info.velocity, 0);
                        direction.add(shootAngle + info.angle);
                        proj.setVelocity(direction);
                        // Credits the ship owning the socket as the shooter.
                        proj.setShooter(getSocket().getOwner());

                        // Spawn.
                        world.getEntities().add(proj);

                        // The sound plays once per spawned projectile, not once per volley.
                        if (sounds.contains("fire")) {
                            playAudio("fire", volume);
                        }

                    }
                }

            }

        }

    }

    private static class ProjectileInfo {

        public final float delay;
        public final Vector2f offset;
        public final float angle;
        public final float velocity;

        public ProjectileInfo(float delay, Vector2f offset, float angle, float velocity) {
            this.delay = delay;
            // Copied so later changes to the caller's vector do not move the spawn offset.
            this.offset = offset.copy();
            this.angle = angle;
            this.velocity = velocity;
        }

    }

    @Override
    public void setSocket(ScrapPartSocket socket) {
        // Cleared before registering, so settings from a previous owner do not carry over, while
        // anything the registration sets is kept.
        target = null;
        trigger = null;
        super.setSocket(socket);
        // Register to mothership
        socket.registerWeaponPlatform(this);
    }

}
