/*
 * Runs one battle between a player ship and a boss ship on top of the engine's base world, which
 * supplies the object list, spatial manager and camera. The constructor creates both ships and a
 * background through the entity loader, makes each ship the other's enemy, and registers both with
 * a camera that keeps them in view. Each frame, update runs the base world's internal update,
 * reads the F11 and F12 debug toggles, then updates every entity. Render draws entities under the
 * camera transform, then any enabled debug layers. Mouse events reach entities from the top of the
 * render list down until one consumes them.
 */
package game.world;

import game.GameConfig;
import game.engine.BaseGameWorld;
import game.engine.BoundingBox;
import game.engine.KeepInViewCamera;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityLoader;
import game.engine.util.ObjectManager;
import game.entities.BossShip;
import game.entities.Entity;
import game.entities.ParallaxBackground;
import game.entities.PlayerShip;

import java.util.List;
import java.util.ListIterator;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

public class GameWorld extends BaseGameWorld<Entity>
{
    /**
     * Stands in for entities that report no bounds, so mouse localization still gets a zero-sized
     * box.
     */
    private static final BoundingBox EMPTY_BOUNDS = new BoundingBox(0, 0);

    private boolean debugEntities;
    private boolean debugSpatial;
    private final GameConfig config;

    /**
     * Field initializers run after the super constructor, so super.camera already holds the
     * KeepInViewCamera passed in the constructor and the cast succeeds.
     */
    private KeepInViewCamera camera = (KeepInViewCamera) super.camera;

    private PlayerShip player;
    private BossShip boss;

    public GameWorld(EntityLoader entityLoader, GameConfig config, final GameContainer container)
    {
        super(entityLoader, container, new KeepInViewCamera(), Entity.class);
        this.config = config;

        debugEntities = false;
        debugSpatial = false;

        // The casts require the loader's "player" and "boss" entries to build those exact types,
        // or construction throws ClassCastException.
        objects.add(player = (PlayerShip) entityLoader.create("player"));
        objects.add(boss = (BossShip) entityLoader.create("boss"));
        
        // The ships start apart, with the player at (-1000, -800) and the boss at the origin.
        player.setPos(-1000f, -800f);
        boss.setPos(0f, 0f);
        //each ship gets the other as its enemy
        boss.setEnemy(player);
        player.setEnemy(boss);
        
        camera.addEntity(player);
        camera.addEntity(boss);
        // The 512 margin and the 0.1 to 1.5 scale range bound how the camera frames both ships.
        camera.setMargin(512f);
        camera.setScaleLimits(0.1F, 1.5F);
        
        objects.add((ParallaxBackground) entityLoader.create("background"));
    }

    public void update(int dt, GameContainer container)
    {
        internalUpdate(dt);

        //debug entity overlay toggled by F12
        if (container.getInput().isKeyPressed(Input.KEY_F12))
            debugEntities = !debugEntities;
        
        //spatial grid debug toggled by F11
        if (container.getInput().isKeyPressed(Input.KEY_F11))
        {
            debugSpatial = !debugSpatial;
            // The spatial manager's own flag is kept in step with the local one that render also
            // checks.
            getSpatialManager().setDebugEnabled(debugSpatial);
        }

        for (Entity o : objects.get())
            o.update(dt, this, container);
    }

    public void render(Graphics g, GameContainer container)
    {
        // The outer push holds the camera transform for the entity section; both pushes are popped
        // before the spatial grid, which applies the camera again itself.
        g.pushTransform();
        camera.applyTransform(g, container);

        //render entities
        g.pushTransform();
        List<Entity> objs = getRenderList();
        for (Entity o : objs)
        {
            g.pushTransform();
            // When preRender returns false, render and postRender are skipped; the per-entity push
            // and pop undo any transform an entity applies.
            if (o.preRender(g, this, container))
            {
                o.render(g, this, container);
                o.postRender(g, this, container);
            }
            g.popTransform();
        }

        //render entities' debug overlays
        if (debugEntities)
        {
            g.setFont(container.getDefaultFont());
            for (Entity o : objs)
                o.debugRender(g, this, container);
        }
        g.popTransform();
        g.popTransform();

        //render the spatial grid
        g.pushTransform();
        if (debugSpatial)
        {
            camera.applyTransform(g, container);
            getSpatialManager().debugRender(g);
        }
        g.popTransform();

        //render main info overlay if the debug mode is turned on
        if (debugEntities)
        {
            g.pushTransform();
            g.setFont(container.getDefaultFont());
            // Camera transforms are already popped here, so this 200 by 300 panel stays fixed at
            // the top-right of the screen.
            g.translate(container.getWidth() - 200, 0);

            g.setColor(new Color(0F, 0F, 0F, 0.8F));
            g.fillRect(0, 0, 200, 300);
            g.setColor(Color.black);
            g.drawRect(0, 0, 200, 300);
            g.setColor(Color.white);
            g.drawString("Debug overlay", 0, 0);
            // Moves down one line so the 0.75-scaled stats sit below the title.
            g.translate(0, g.getFont().getLineHeight());

            g.scale(0.75f, 0.75f);
            g.drawString(String.format("Entity count: %d\n", objects.size()), 0, 0);

            g.popTransform();
        }

    }

    public ObjectManager<Entity> getEntities()
    {
        return objects;
    }

    @Override
    protected void onEntityAdded(Entity entity)
    {
        entity.init(this);
    }

    @Override
    protected void onEntityRemoved(Entity entity)
    {
        entity.destroy(this);
    }

    @Override
    protected void onMouseEvent(MouseEvent event)
    {
        List<Entity> objs = getRenderList();
        // Starting the iterator at size and walking back gives the last-drawn, topmost entity the
        // event first.
        ListIterator<Entity> it = objs.listIterator(objs.size());

        while (it.hasPrevious())
        {
            Entity entity = it.previous();
            if (event.consumed()) break;

            BoundingBox bb = entity.getBounds();
            Vector2f v = entity.getPos();
            if (bb == null) bb = EMPTY_BOUNDS;
            // Each entity gets the event localized to its bounds' minimum corner at its position,
            // plus the box's size and the entity's scale.
            entity.handleMouseEvent(this, event.localized(bb.getMinX(v), bb.getMinY(v), bb.getWidth(), bb.getHeight(), entity.getScale()));
        }
    }

    public GameConfig getConfig()
    {
        return config;
    }
    
    public boolean isVictorious()
    {
        // Either state of the boss counts as a win; isDefeated applies the same test to the
        // player.
        return boss.isDead() || boss.isDestroyed();
    }
    
    public boolean isDefeated()
    {
        return player.isDead() || player.isDestroyed();
    }
}
