/*
 * Circle collider whose center is a position given by the caller plus a fixed offset. Ray tests
 * return the fraction along a segment where the segment enters the circle. Overlap tests support
 * other circles only.
 */
package game.engine.spatial;

import game.engine.util.MathUtil;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class CircleShape extends BaseShape
{
    private final float radius;
    private final Vector2f offset;

    public CircleShape(Vector2f offset, float radius)
    {
        this.offset = offset;
        this.radius = radius;
    }

    public CircleShape(float radius)
    {
        this.offset = new Vector2f();
        this.radius = radius;
    }

    /**
     * Moves the segment into circle-local coordinates and solves |from + u(to - from)|² = r² for
     * u, taking the smaller root, which is the entry point. Example: radius 1 at the origin, from
     * (-2,0) to (2,0) gives a=16, b=-16, c=3, delta=64, so u=(16-8)/32=0.25, the point (-1,0). A
     * miss, or an entry outside the segment, gives NaN. A start inside the circle gives a negative
     * root and so also gives NaN.
     */
    public float rayTest(Vector2f at, Vector2f from, Vector2f to)
    {
        float lFromX = from.x - at.x - this.offset.x;
        float lFromY = from.y - at.y - this.offset.y;
        float lToX = to.x - at.x - this.offset.x;
        float lToY = to.y - at.y - this.offset.y;
        float lDeltaX = lToX - lFromX;
        float lDeltaY = lToY - lFromY;
        float a = lDeltaX * lDeltaX + lDeltaY * lDeltaY;
        float b = 2 * (lDeltaX * lFromX + lDeltaY * lFromY);
        float c = lFromX * lFromX + lFromY * lFromY - this.radius * this.radius;
        float delta = b * b - 4 * a * c;
        if (delta < 0)
        {
            return Float.NaN;
        }
        else if (delta == 0)
        {
            float u = -b / (2 * a);
            if (u < 0 || u > 1)
                return Float.NaN;
            return u;
        }
        else
        {
            float squareRootDelta = MathUtil.sqrtf(delta);
            float u = (-b - squareRootDelta) / (2 * a);
            if (u < 0 || u > 1)
                return Float.NaN;
            return u;
        }
    }

    /**
     * Circles overlap only when the distance between centers is strictly below the radius sum, so
     * touching circles do not count. Comparing squares avoids a square root.
     */
    public boolean contains(Vector2f at, BaseShape shape, Vector2f otherAt)
    {
        if (shape instanceof CircleShape)
        {
            CircleShape o = (CircleShape) shape;
            Vector2f d = at.copy().add(offset).sub(otherAt).sub(o.offset);
            return d.lengthSquared() < (this.radius + o.radius) * (this.radius + o.radius);
        }
        throw new RuntimeException("Unsupported shape type.");
    }

    public void debugRender(Graphics g, Vector2f position)
    {
        g.setColor(Color.yellow);
        g.drawOval(position.x + this.offset.x - this.radius,
                position.y + this.offset.y - this.radius, 2 * this.radius, 2 * this.radius);
    }
}
