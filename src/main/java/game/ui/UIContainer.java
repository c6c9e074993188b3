/*
 * Holds child components, drawing each translated to its position and, if it asks, clipped to its
 * size. Its own size is the bounding box of its children. pack recomputes it on the next update
 * after a child is added and carries the change up the parent chain. Mouse events go to children
 * in insertion order until one consumes them.
 */
package game.ui;

import game.engine.input.MouseEvent;
import game.world.GameWorld;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;

public class UIContainer extends UIComponent {

    private ArrayList<UIComponent> components;

    private boolean dirty;

    public UIContainer() {
        this(0, 0, 0, 0);
    }

    public UIContainer(Vector2f pos, Vector2f size) {
        super(pos, size);
        components = new ArrayList<UIComponent>();
        dirty = false;
    }

    public UIContainer(float x, float y, float w, float h) {
        this(new Vector2f(x, y), new Vector2f(w, h));
    }

    public void addComponent(UIComponent component) {
        components.add(component);
        component.parent = this;
        // Size is recomputed lazily at the next update rather than here.
        dirty = true;
    }

    @Override
    public void render(Graphics g, GameWorld world, GameContainer container) {
        super.render(g, world, container);

        for (UIComponent component : components) {

            Vector2f cp = component.getPos();
            Vector2f cs = component.getSize();

            g.pushTransform();
            g.translate(cp.getX(), cp.getY());

            boolean clip = component.clip();
            Rectangle oldClip = null;
            if (clip) {
                // Saves the previous clip so it is restored after a clipped child draws.
                oldClip = g.getWorldClip();
                g.setWorldClip(0, 0, cs.getX(), cs.getY());
            }

            component.render(g, world, container);

            if (clip)
                g.setWorldClip(oldClip);

            g.popTransform();
        }

    }

    @Override
    public void update(int dt, GameWorld world, GameContainer container) {
        super.update(dt, world, container);

        if (dirty)
            pack();

        for (UIComponent component : components)
            component.update(dt, world, container);
    }

    @Override
    public void pack() {
        // super.pack makes the parent pack first, before this container's size is recomputed; the
        // loop then reruns internalPack from here outward so each ancestor sees the new size.
        super.pack();

        // Pack all parents.
        UIComponent p = this;
        while (p != null) {
            p.internalPack();
            p = p.parent;
        }

        dirty = false;
    }

    @Override
    protected void internalPack() {
        super.internalPack();

        // Resetting to 0,0 makes an empty container shrink to nothing, and negative positions
        // never grow it. Example: a child at (10,20) sized 30x40 makes it 40x60.
        Vector2f cs = getSize();
        cs.x = 0;
        cs.y = 0;

        for (UIComponent component : components) {

            float maxX = component.getPos().getX() + component.getSize().getX();
            float maxY = component.getPos().getY() + component.getSize().getY();

            if (maxX > cs.getX()) cs.x = maxX;
            if (maxY > cs.getY()) cs.y = maxY;
        }
    }

    @Override
    public void handleMouseEvent(GameWorld world, MouseEvent event) {
        super.handleMouseEvent(world, event);

        for (UIComponent c : components) {
            if (event.consumed()) break;

            // Each child receives the event localized to its own rectangle.
            c.handleMouseEvent(world, event.localized(c.getPos().getX(), c.getPos().getY(), c.getSize().getX(), c.getSize().getY(), 1.0f));

        }

    }

}
