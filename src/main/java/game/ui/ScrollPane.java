/*
 * Shows a fixed-size, clipped viewport onto an inner UIContainer, drawing it shifted up by the
 * scroll offset and forwarding mouse events into it. Scroll-wheel events move the offset between
 * zero and content height minus viewport height. In auto mode the pane stays pinned to the bottom
 * until the user scrolls away from it.
 */
package game.ui;

import game.engine.input.MouseEvent;
import game.engine.input.MouseScrollEvent;
import game.world.GameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class ScrollPane extends UIComponent {

    private float speed;
    private float currentScroll;

    private UIContainer container;

    private boolean auto;
    private boolean end;

    public ScrollPane(float x, float y, float w, float h, float speed) {
        super(x, y, w, h);
        this.speed = speed;
        container = new UIContainer();
        container.parent = this;
        clip = true;
        auto = false;
        end = true;
    }

    @Override
    public void render(Graphics g, GameWorld world, GameContainer container) {

        g.pushTransform();
        // The cast truncates the offset so content is drawn on whole pixels.
        g.translate(0, -(int)currentScroll);

        this.container.render(g, world, container);

        g.popTransform();

    }

    @Override
    public void update(int dt, GameWorld world, GameContainer container) {
        this.container.update(dt, world, container);

        if (auto && end) {
            float max = this.container.getSize().getY();
            max -= getSize().getY();
            max = Math.max(0, max);
            currentScroll = max;
        }
    }

    /**
     * Left empty so the pane keeps its own size when the inner container's pack walks up through
     * it.
     */
    @Override
    protected void internalPack() {
        // empty.
    }

    public UIContainer getContainer() {
        return container;
    }

    @Override
    public void handleMouseEvent(GameWorld world, MouseEvent event) {
        super.handleMouseEvent(world, event);

        if (event.contained() && !event.consumed() && event.type() == MouseEvent.Type.scroll) {
            MouseScrollEvent scroll = (MouseScrollEvent)event;

            float max = container.getSize().getY();
            max -= getSize().getY();
            max = Math.max(0, max);

            // Example: content 500 high and viewport 200 give max 300; offset 100 with delta -2
            // and speed 20 becomes 140.
            currentScroll = Math.min(max, Math.max(0, currentScroll - scroll.delta * speed));

            // Being within 5 pixels of the bottom counts as the end, which lets update keep
            // pinning the view in auto mode.
            end = Math.abs(max - currentScroll) <= 5;

            scroll.consume();
        }

        if (!event.consumed()) {
            container.handleMouseEvent(world, event.localized(0, -currentScroll, container.getSize().getX(), container.getSize().getY(), 1));
        }

    }

    public void setAuto(boolean auto) {
        this.auto = auto;
        end = true;
    }
}
