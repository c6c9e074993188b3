/*
 * Keeps a flat list of spatial objects and answers ray casts and circle-area queries by testing
 * every object in turn. Ray casts return hits sorted nearest first. While debugging is on, each
 * cast also appends one segment to a history of at most 1000 entries, and debugRender draws that
 * history along with every object's shape. Circle queries go through CircleShape.contains, so they
 * throw if any object has a non-circle shape.
 */
package game.engine.spatial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class SpatialQueryManager
{
    private ArrayList<SpatialObject> objects;
    private LinkedList<RayHit> debugRayHistory;
    private boolean debug;

    public SpatialQueryManager()
    {
        this.objects = new ArrayList<SpatialObject>();
        this.debugRayHistory = new LinkedList<RayHit>();
    }

    public void add(SpatialObject object)
    {
        this.objects.add(object);
    }

    public void remove(SpatialObject object)
    {
        this.objects.remove(object);
    }

    /**
     * Returned hits share the caller's from and to vectors; only the debug history copies them.
     * The history gets one entry per cast. That entry is the first hit in list order, which is not
     * always the nearest, or a full-length miss with lambda 1 and no object.
     */
    public List<RayHit> rayCast(Vector2f from, Vector2f to)
    {
        boolean first = true;
        ArrayList<RayHit> hits = new ArrayList<RayHit>();
        for (SpatialObject o : this.objects)
        {
            float lambda = o.shape.rayTest(o.position, from, to);
            if (!Float.isNaN(lambda))
            {
                RayHit hit = new RayHit(from, to, lambda, o);
                if (first && debug)
                {
                    this.debugRayHistory.addLast(new RayHit(from.copy(), to.copy(), lambda, o));
                    if (this.debugRayHistory.size() > 1000)
                        this.debugRayHistory.removeFirst();
                    first = false;
                }
                hits.add(hit);
            }
        }
        if (first && debug)
        {
            this.debugRayHistory.addLast(new RayHit(from.copy(), to.copy(), 1, null));
            if (this.debugRayHistory.size() > 1000)
                this.debugRayHistory.removeFirst();
            first = false;
        }
        // Sorting by ascending lambda puts the hit closest to from first.
        Collections.sort(hits);
        return hits;
    }

    public List<SpatialObject> sphereQuery(Vector2f center, float radius)
    {
        return this.sphereQuery(center.x, center.y, radius);
    }

    public List<SpatialObject> sphereQuery(float x, float y, float radius)
    {
        ArrayList<SpatialObject> ret = new ArrayList<SpatialObject>();
        Vector2f p = new Vector2f(x, y);
        // A throwaway circle at the query point lets the circle-versus-shape overlap test be
        // reused.
        CircleShape c = new CircleShape(radius);
        for (SpatialObject o : this.objects)
        {
            if (c.contains(p, o.shape, o.position))
            {
                ret.add(o);
            }
        }
        return ret;
    }

    public void setDebugEnabled(boolean debug)
    {
        // Clearing the history on any change keeps rays from an earlier debug session out of the
        // drawing.
        if (debug != this.debug)
            this.debugRayHistory.clear();
        this.debug = debug;
    }

    public void debugRender(Graphics g)
    {
        for (SpatialObject o : this.objects)
        {
            g.setColor(Color.yellow);
            o.shape.debugRender(g, o.position);
        }
        Vector2f temp = new Vector2f();
        for (RayHit hit : this.debugRayHistory)
        {
            hit.pos(temp);

            g.setColor(Color.green);
            g.drawLine(hit.from.x, hit.from.y, temp.x, temp.y);
            // Green runs from the start to the hit point, and red shows the rest of the cast
            // segment past it. Misses are stored with lambda 1, so they draw all green.
            if (hit.lambda < 1)
            {
                g.setColor(Color.red);
                g.drawLine(temp.x, temp.y, hit.to.x, hit.to.y);
            }
        }
    }

    public static class RayHit implements Comparable<RayHit>
    {
        public final Vector2f from, to;
        public final float lambda;
        public final SpatialObject object;

        private RayHit(Vector2f from, Vector2f to, float lambda, SpatialObject object)
        {
            this.from = from;
            this.to = to;
            this.lambda = lambda;
            this.object = object;
        }

        public Vector2f pos()
        {
            Vector2f ret = new Vector2f();
            pos(ret);
            return ret;
        }

        /**
         * Linear interpolation: lambda 0 gives from and 1 gives to. For example, from (0,0), to
         * (10,0) and lambda 0.25 give (2.5,0).
         */
        public void pos(Vector2f out)
        {
            out.x = (1 - this.lambda) * this.from.x + this.lambda * this.to.x;
            out.y = (1 - this.lambda) * this.from.y + this.lambda * this.to.y;
        }

        @Override
        public int compareTo(RayHit o)
        {
            return Float.compare(this.lambda, o.lambda);
        }
    }
}
