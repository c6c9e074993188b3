/*
 * Traces a press through two localizations and back up through consume, and checks that
 * MouseManager queues events in order and unhooks an earlier manager.
 */
package game.engine.input;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

class MouseInputTest {

    @Test
    void localizingTwiceReachesChildCoordinatesAndConsumesUpward() {
        MouseEvent screen = new MouseEvent(MouseEvent.Type.press, 200, 100, 0);
        // As the world does: the view's corner is at (-50, -20), zoom 2.
        MouseEvent world = screen.localized(50, 20, 800, 600, 2);
        // 200 / 2 - 50 = 50 and 100 / 2 - 20 = 30.
        assertEquals(50, world.x());
        assertEquals(30, world.y());

        // 50 - 40 = 10 and 30 - 10 = 20, inside the 20 by 20 box.
        MouseEvent inside = world.localized(40, 10, 20, 20, 1);
        assertEquals(10, inside.x());
        assertEquals(20, inside.y());
        assertTrue(inside.contained());
        // 30 - 31 = -1 lies above the box, so the event is not contained.
        assertFalse(world.localized(40, 31, 20, 20, 1).contained());

        inside.consume();
        // consume walks the source chain, marking each event this one came from.
        assertTrue(world.consumed());
        assertTrue(screen.consumed());

        MouseEvent scroll = new MouseScrollEvent(4, 4, 3).localized(2, 2, 10, 10, 1);
        // clone keeps the subclass and its delta.
        assertEquals(3, ((MouseScrollEvent) scroll).delta);
        assertEquals(MouseEvent.Type.scroll, scroll.type());
    }

    @Test
    void managerQueuesListenedEventsUntilTaken() {
        Input input = mock(Input.class);
        MouseManager manager = new MouseManager(input);
        verify(input).addMouseListener(manager);

        manager.mousePressed(Input.MOUSE_LEFT_BUTTON, 10, 20);
        manager.mouseDragged(10, 20, 30, 40);
        manager.mouseWheelMoved(-120);

        List<MouseEvent> events = manager.takeEvents();
        assertEquals(3, events.size());
        assertEquals(MouseEvent.Type.press, events.get(0).type());
        assertEquals(Input.MOUSE_LEFT_BUTTON, events.get(0).button());
        // A drag records the new position, not the old one.
        assertEquals(30, events.get(1).x());
        assertEquals(40, events.get(1).y());
        assertEquals(-120, ((MouseScrollEvent) events.get(2)).delta);
        assertTrue(manager.takeEvents().isEmpty());

        // A new match's world replaces the manager instead of leaving it to queue forever.
        new MouseManager(input);
        // The second manager removes the first from the shared input before adding itself.
        verify(input).removeMouseListener(manager);
    }
}
