/*
 * Pairs a shape with a mutable world position and arbitrary user data. Spatial queries read the
 * position on each call.
 */
package game.engine.spatial;

import org.newdawn.slick.geom.Vector2f;

public class SpatialObject
{
    public final Object userData;
    public final BaseShape shape;
    public final Vector2f position;

    public SpatialObject(Object userData, BaseShape shape)
    {
        this.userData = userData;
        this.shape = shape;
        this.position = new Vector2f();
    }
}
