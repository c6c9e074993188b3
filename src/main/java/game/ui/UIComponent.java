/*
 * Base UI node: a position and size relative to its parent, a clip flag that containers read when
 * rendering, and a font looked up through the parent chain when unset. Render, update, mouse
 * handling and internalPack do nothing here, and pack just defers to the parent.
 */
package game.ui;

import game.engine.input.MouseEvent;
import game.world.GameWorld;

import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

/**
 * Base class for UI components.
 */
public class UIComponent {

    protected final Vector2f pos;
    protected final Vector2f size;

    protected boolean clip;

    // Parent node
    protected UIComponent parent;
    // Font
    protected Font font;

    public UIComponent() {
        this(0, 0, 0, 0);
    }

    /**
     * Stores the given vectors themselves, not copies; the setters later copy values into them.
     */
    public UIComponent(Vector2f pos, Vector2f size) {
        this.pos = pos;
        this.size = size;
        clip = false;
        parent = null;
        font = null;
    }

    public UIComponent(float x, float y, float w, float h) {
        this(new Vector2f(x, y), new Vector2f(w, h));
    }

    public void setPos(Vector2f pos) {
        this.pos.set(pos);
    }

    public Vector2f getPos() {
        return pos;
    }

    public void setSize(Vector2f size) {
        this.size.set(size);
    }

    /**
     * Returns the live vector; UIContainer.internalPack writes into size directly.
     */
    public Vector2f getSize() {
        return size;
    }

    public boolean clip() {
        return clip;
    }

    public void pack() {
        if (parent != null)
            parent.pack();
    }

    protected void internalPack() {
        // empty.
    }

    public void render(Graphics g, GameWorld world, GameContainer container) {
        // empty.
    }

    public void update(int dt, GameWorld world, GameContainer container) {
        // empty.
    }

    /**
     * Walks up the parents until one has a font, and returns null if none does.
     */
    public Font getFont() {
        if (font == null && parent != null)
            return parent.getFont();
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void handleMouseEvent(GameWorld world, MouseEvent event) {
        // empty.
    }

    public void setParent(UIComponent parent) {
        this.parent = parent;
    }
}
