/*
 * Reports a target position into the given vector; false means none.
 */
package game.util;

import org.newdawn.slick.geom.Vector2f;

public interface FireTarget {

    boolean getFireTargetPosition(Vector2f position);

}
