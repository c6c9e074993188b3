package game.util;

import game.entities.Projectile;

/**
 * Interface that defines entities that have some reaction to projectiles hitting
 * them.
 */
public interface BulletHitHandler {

    /**
     * Called when a projectile hits the implementing entity.
     */
    void onHit(Projectile projectile);

}
