/*
 * Tells a weapon platform whether it should fire on its own.
 */
package game.util;

public interface FireTrigger {

    boolean shouldFireAtWill();

}
