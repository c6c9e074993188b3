/*
 * Tests UIContainer, which sizes itself to its children and passes mouse events to them, and
 * ScrollPane, which offsets events by its scroll position. The assertions show that a child
 * receives an event in its own coordinates: a press at (15, 22) reaches a child placed at (10, 20)
 * with x 5. A consumed event is not offered to later children.
 */
package game.ui;

import static org.junit.jupiter.api.Assertions.*;

import game.engine.input.MouseEvent;
import game.engine.input.MouseScrollEvent;
import game.world.GameWorld;

import org.junit.jupiter.api.Test;

class UIComponentsTest {

    /** Records the last event that lies within it, and consumes it when asked to. */
    static class Probe extends UIComponent {
        MouseEvent hit;
        boolean consumes;

        Probe(float x, float y, float w, float h) {
            super(x, y, w, h);
        }

        @Override
        public void handleMouseEvent(GameWorld world, MouseEvent event) {
            if (event.contained()) {
                hit = event;
                if (consumes)
                    event.consume();
            }
        }
    }

    /**
     * Builds a press with button 0 at the given point.
     */
    private static MouseEvent press(float x, float y) {
        return new MouseEvent(MouseEvent.Type.press, x, y, 0);
    }

    @Test
    void containerSizesToChildrenAndHandsEventsToTheOneUnderThePointer() {
        UIContainer container = new UIContainer();
        Probe first = new Probe(10, 20, 30, 40);
        Probe second = new Probe(0, 0, 100, 25);
        container.addComponent(first);
        container.addComponent(second);
        // The first child reaches 10 + 30 = 40 across and 20 + 40 = 60 down, the second 100 across
        // and 25 down, so the packed size is 100 by 60.
        container.pack();
        assertEquals(100, container.getSize().x);
        assertEquals(60, container.getSize().y);

        // Only the second child covers (50, 10); the first spans x 10 to 40 and y 20 to 60.
        container.handleMouseEvent(null, press(50, 10));
        assertNull(first.hit);
        assertEquals(50, second.hit.x());

        first.consumes = true;
        second.hit = null;
        MouseEvent event = press(15, 22);
        // The point lies inside both children; the first, added first, takes it and consumes it,
        // so the second must not record it.
        container.handleMouseEvent(null, event);
        assertEquals(5, first.hit.x());
        assertTrue(event.consumed());
        assertNull(second.hit, "the child that consumed stops the event");
    }

    @Test
    void scrollPaneScrollsByWheelAndFollowsTheBottomInAutoMode() {
        ScrollPane pane = new ScrollPane(0, 0, 100, 100, 10);
        Probe top = new Probe(0, 0, 100, 100);
        Probe middle = new Probe(0, 100, 100, 100);
        pane.getContainer().addComponent(top);
        pane.getContainer().addComponent(middle);
        pane.update(16, null, null);

        // The assertion below shows that a wheel amount of -5 scrolls the view 50 down.
        MouseScrollEvent wheel = new MouseScrollEvent(50, 50, -5);
        pane.handleMouseEvent(null, wheel);
        assertTrue(wheel.consumed());
        pane.handleMouseEvent(null, press(50, 60));
        assertNull(top.hit);
        assertEquals(10, middle.hit.y(), "scrolled by 50, so 60 lies 110 into the content");

        pane.setAuto(true);
        Probe bottom = new Probe(0, 200, 100, 100);
        pane.getContainer().addComponent(bottom);
        // The content is now 300 tall, so auto mode scrolls by 200 and a press at y 10 lies 210
        // into the content, which is 10 into the bottom child at 200.
        pane.update(16, null, null);
        pane.handleMouseEvent(null, press(50, 10));
        assertEquals(10, bottom.hit.y(), "auto mode shows the last 100 of 300");
    }
}
