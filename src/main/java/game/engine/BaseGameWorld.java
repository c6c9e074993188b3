/*
 * Holds the services a game world shares (random source, entity loader, object manager, camera,
 * mouse input and spatial queries) for one entity type. The constructor sizes the camera from the
 * container and routes the object manager's add and remove notifications to the abstract
 * onEntityAdded and onEntityRemoved hooks. Each frame, internalUpdate rebuilds the render list in
 * render-bin order, then updates the camera, and only then passes mouse events on to onMouseEvent,
 * so events are mapped through the camera state of the current frame.
 */
package game.engine;

import game.engine.input.MouseEvent;
import game.engine.input.MouseManager;
import game.engine.loader.EntityLoader;
import game.engine.spatial.SpatialQueryManager;
import game.engine.util.ObjectListener;
import game.engine.util.ObjectManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;

public abstract class BaseGameWorld<GameEntity extends BaseEntity>
{
	// Base game objects
	protected final Random random = new Random();
	protected final EntityLoader loader;
	protected final ObjectManager<GameEntity> objects;
	protected final GameCamera camera;
	
	// Game input
	private final MouseManager mouseManager;
	
	// Layout / rendering
	private List<GameEntity> cachedRenderList;
	
	// Spatial manager for the entities in the world
	private SpatialQueryManager spatialManager;

	public BaseGameWorld(EntityLoader loader, GameContainer container, GameCamera camera, Class<GameEntity> entityClass)
	{
		// Object loader
		this.loader = loader;
		this.camera = camera;
		// The camera's screen bounds come from this size; until init runs, getScreenBounds returns
		// an empty box.
		this.camera.init(container.getWidth(), container.getHeight());
		
		// Create game object manager
		this.objects = new ObjectManager<GameEntity>(entityClass);
		this.objects.addListener(new ObjectListener<GameEntity>()
		{
			@Override
			public void onAdd(GameEntity entity) 
			{
				onEntityAdded(entity);
			}

			@Override
			public void onRemove(GameEntity entity) 
			{
				onEntityRemoved(entity);
			}
		});			
		
		// Add mouse manager for event handling
		this.mouseManager = new MouseManager(container.getInput());
		
		// Initialize render list caching
		cachedRenderList = Collections.emptyList();
		
		// Initialize spatial query tools
		spatialManager = new SpatialQueryManager();
	}
	
	/**
	 * Order matters: the camera must update before events are localized, or events would use last
	 * frame's view.
	 */
	protected void internalUpdate(int dt)
	{
		// Update cached render-list
		cachedRenderList = objects.get();
		// Collections.sort is stable, so entities in the same render bin keep the order
		// objects.get() returned, and lower bins come first.
		Collections.sort(cachedRenderList, new Comparator<GameEntity>()
		{
			@Override
			public int compare(GameEntity first, GameEntity second) 
			{
				return first.compareRenderOrder(second);
			}
		});
		
		// Update camera logic (before handling input)
		camera.update(dt);
		
		// Hand unconsumed mouse events, localized to the camera view, to the game logic
		for(final MouseEvent event : mouseManager.takeEvents())
		{
			// Events already consumed by other handlers never reach the game logic.
			if(event.consumed())
				continue;
			BoundingBox bb = getCamera().getScreenBounds();
			Vector2f v = getCamera().getScreenPos();
			// The offset is the negated world position of the view's top-left corner. Example: an
			// 800x600 screen at scale 2 with the camera at (100,50) gives bounds offset
			// (-200,-150) and size 400x300, so the offset passed is (100,100).
			MouseEvent localEvent = event.localized(-bb.getMinX(v), -bb.getMinY(v), bb.getWidth(), bb.getHeight(), getCamera().getScale()); 
			onMouseEvent(localEvent);
		}
	}
	
	protected abstract void onMouseEvent(MouseEvent lastEvent);

	protected abstract void onEntityAdded(GameEntity entity);
	
	protected abstract void onEntityRemoved(GameEntity entity);
	
	/**
	 * Reflects the last internalUpdate; before the first update it is an empty list.
	 */
	protected List<GameEntity> getRenderList()
	{
		return cachedRenderList;
	}

	public GameCamera getCamera()
	{
		return camera;
	}
	
	public Random getRandom()
	{
		return random;
	}
	
	public EntityLoader getLoader()
	{
		return loader;
	}
	
	public SpatialQueryManager getSpatialManager()
	{
		return spatialManager;
	}
	
}
