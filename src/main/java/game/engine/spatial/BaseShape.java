/*
 * Abstract 2D collision shape placed at a position given on each call, with ray intersection,
 * overlap testing against another shape, and debug drawing.
 */
package game.engine.spatial;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public abstract class BaseShape
{
    public abstract float rayTest(Vector2f at, Vector2f from, Vector2f to);
    public abstract boolean contains(Vector2f at, BaseShape shape, Vector2f otherAt);
    public abstract void debugRender(Graphics g, Vector2f position);
}
