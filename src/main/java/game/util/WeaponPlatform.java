package game.util;

/**
 * Interface that defines anything that handles shooting.
 */
public interface WeaponPlatform {



    /**
     * Sets what to aim at; null means no target.
     */
    void setFireTarget(FireTarget target);

    /**
     * Sets what decides when to fire; with null nothing fires.
     */
    void setFireTrigger(FireTrigger trigger);

}
