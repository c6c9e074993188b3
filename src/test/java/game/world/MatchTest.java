/*
 * Plays whole matches in a GameWorld built from the testxml descriptors and a mocked Slick
 * container of 800 by 600, advancing it in 16 ms steps. The tests check that the boss's guns
 * defeat the player while leaving every boss socket occupied. They check that a gun shot loose
 * drifts and, once clicked, is socketed onto the player's ship and wins the match. They also check
 * that a mouse press steers the player ship to the world point under the cursor.
 */
package game.world;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import game.GameConfig;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityLoader;
import game.entities.BossShip;
import game.entities.PlayerShip;
import game.entities.Projectile;
import game.entities.ScrapPart;
import game.util.ScrapPartSocket;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.MouseListener;
import org.newdawn.slick.geom.Vector2f;

/**
 * Matches between the test ships: the boss has four guns that aim anywhere, the player a single
 * armour plate and more health.
 */
class MatchTest {

    private final Input input = mock(Input.class);
    private final GameContainer container = mock(GameContainer.class);
    private final GameWorld world;
    private final PlayerShip player;
    private final BossShip boss;

    MatchTest() {
        // The stubs must exist before the world is built, since construction already registers a
        // mouse listener on the container's input.
        when(container.getWidth()).thenReturn(800);
        when(container.getHeight()).thenReturn(600);
        when(container.getInput()).thenReturn(input);
        world = new GameWorld(new EntityLoader("testxml"), new GameConfig(), container);
        player = world.getEntities().getOne(PlayerShip.class);
        boss = world.getEntities().getOne(BossShip.class);
    }

    /**
     * Stops early once the match is decided, so the count is an upper bound; 2000 frames are 32
     * seconds of game time.
     */
    private void play(int frames) {
        for (int i = 0; i < frames && !world.isVictorious() && !world.isDefeated(); i++)
            world.update(16, container);
    }

    @Test
    void bossWeaponsWearDownThePlayerAndSpareTheirOwnSide() {
        assertFalse(world.isVictorious() || world.isDefeated());
        play(2000);
        assertTrue(world.isDefeated());
        assertFalse(world.isVictorious());
        for (ScrapPartSocket socket : boss.getSockets())
            assertTrue(socket.isOccupied(), "shots cross the boss's own ring without harm");
    }

    @Test
    void shotOffPartJoinsThePlayerWhenClickedAndFiresAtTheBoss() {
        ScrapPart gun = boss.getSockets().iterator().next().getSocketedPart();
        Projectile bullet = (Projectile) world.getLoader().create("bullet");
        // Keeps hitting the gun until it falls out of its socket.
        while (gun.isSocketed())
            gun.onHit(bullet);
        // Two updates are needed: one to record where the loose part is, one to see it move.
        world.update(16, container);
        Vector2f loose = gun.getCenter();
        world.update(16, container);
        assertNotEquals(loose, gun.getCenter(), "a loose part drifts");

        Vector2f at = gun.getCenter();
        MouseEvent click = new MouseEvent(MouseEvent.Type.press, at.x, at.y, Input.MOUSE_LEFT_BUTTON);
        world.onMouseEvent(click);
        // The click must be consumed and must move the part into a socket owned by the player.
        assertTrue(click.consumed());
        assertTrue(gun.isSocketed());
        assertSame(player, gun.getSocket().getOwner());

        play(2000);
        assertTrue(world.isVictorious());
    }

    @Test
    void playerShipFliesToThePressedPoint() {
        ArgumentCaptor<MouseListener> mouse = ArgumentCaptor.forClass(MouseListener.class);
        // Captures the listener registered during construction so the test can deliver a press the
        // way Slick would.
        verify(input).addMouseListener(mouse.capture());
        world.update(16, container);

        mouse.getValue().mousePressed(Input.MOUSE_LEFT_BUTTON, 700, 500);
        world.update(16, container);
        // The target is the world point under screen (700, 500), read after the press has been
        // handled.
        Vector2f target = world.getCamera().screenToWorld(700, 500);
        for (int i = 0; i < 300; i++)
            world.update(16, container);
        // After 300 more frames, or 4.8 seconds, the ship's center must be within 1 unit of the
        // target.
        assertEquals(0, player.getCenter().distance(target), 1);
    }
}
