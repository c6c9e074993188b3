package game.engine;

import game.engine.loader.AssetStore;
import game.engine.loader.EntityDescriptor;
import game.engine.loader.PropertyStore;
import game.engine.util.MathUtil;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.particles.ConfigurableEmitter;

/**
 * Common base for world entities: holds position, rotation, scale, an optional bounding box and
 * the resources of its descriptor, and runs the pre-render, render and post-render steps.
 */
public abstract class BaseEntity
{
	protected static final float DEBUG_TEXT_SCALE = 2.0f;
	private static final int RENDER_BIN_DEFAULT = 0;
	
	// Name of this game entity
	protected final String name;
	
	// Attributes
	private Vector2f pos; 
	private float rotation;
	private float scale;
	
	// Bounding box
	private BoundingBox bounds;

	// Current state and whether we've been destroyed
	private String currentAnimationState;
	private boolean destroyed;

	// Resources used by this entity
	protected final AssetStore<Animation> animations;
	protected final AssetStore<BoundingBox> boundingBoxes;
	protected final AssetStore<ConfigurableEmitter> emitters;
	protected final AssetStore<Audio> sounds;
	protected final AssetStore<Font> fonts;
	protected final PropertyStore properties;
	
	// Render order
	private final int renderBin;
		
	// Whether the entity transform is applied around rendering, and whether the entity draws itself
	private boolean transformedRendering;	
	private boolean customRendering;

	public BaseEntity(EntityDescriptor descriptor)
	{
		this.name = descriptor.name;
		
		// Initialize attributes to sane state
		pos = new Vector2f(0.0f, 0.0f);
		rotation = 0.0f;	
		scale = descriptor.scale;
		
		// Grab predefined bounding box (if any)
		BoundingBox defaultBoundingBox = descriptor.boundingBoxes.get("bounds");
		// The descriptor's box is cloned so that scaling it here and in setScale never changes the
		// shared template used by other entities.
		bounds = defaultBoundingBox == null ? null : defaultBoundingBox.clone();
		if(bounds != null)
			bounds.scale(scale);
		
		// By default, use the default animation state (unless the rendering gets customized)
		currentAnimationState = "default";
		
		// We have not been destroyed
		destroyed = false;
		
		// Save resources
		this.animations = descriptor.animations;
		this.boundingBoxes = descriptor.boundingBoxes;
		this.emitters = descriptor.particleEmitters;
		this.sounds = descriptor.sounds;
		this.fonts = descriptor.fonts;
		this.properties = descriptor.properties;

		// Grab rendering properties
		this.renderBin = descriptor.properties.getInt("renderbin", RENDER_BIN_DEFAULT);
		this.transformedRendering = true;
		this.customRendering = false;
	}

	public Vector2f getPos()
	{
		return pos;
	}
	
	public void setPos(float x, float y)
	{
		pos.x = x;
		pos.y = y;
	}
	
	public void setPos(Vector2f worldPos)
	{
		setPos(worldPos.x, worldPos.y);
	}
	
	public void translate(float x, float y)
	{
		pos.x += x;
		pos.y += y;
	}
	
	public void translate(Vector2f translation)
	{
		pos.add(translation); 
	}
	
	public float getScale()
	{
		return scale;
	}
	
	public void setScale(float scale)
	{		
		// The box already carries the old scale, so only the ratio is applied; going from 2 to 3
		// scales the box by 1.5. A current scale of zero makes this divide by zero.
		if(bounds != null)
			bounds.scale(scale / this.scale);
		this.scale = scale;		
	}
	
	public float getRotation()
	{
		return rotation;
	}
	
	public void setRotation(float rotation)
	{
		// Kept within 0 to 360 by MathUtil.wrap, so the angle stays bounded however often rotate()
		// is called.
		this.rotation = MathUtil.wrap(rotation, 0.0f, 360.0f);
	}
	
	public void rotate(float rotation)
	{
		this.rotation = MathUtil.wrap(this.rotation + rotation, 0.0f, 360.0f);
	}
	
	protected void setAnimationState(String state)
	{
		// The state is checked before the custom-rendering flag, so an unknown name is reported
		// even when custom rendering is on.
		if(animations.contains(state) == false)
			throw new RuntimeException("Cannot switch to unknown animation state \"" + state + "\".");
		
		if(customRendering)
			throw new RuntimeException("Changing the animation state when custom rendering is enabled makes no sense.");
		this.currentAnimationState = state;
	}
	
	protected void destroy()
	{
		// Destroying twice is a hard error, not a no-op, so a double destroy is caught where it
		// happens.
		if(destroyed)
			throw new RuntimeException("An entity should not be destroyed twice.");
		
		this.destroyed = true;
	}
	
	public boolean isDestroyed()
	{
		return destroyed;
	}
	
	public int compareRenderOrder(BaseEntity other)
	{		
		// Lower render bins sort first and are therefore drawn first, beneath higher bins.
		return Integer.valueOf(getRenderBin()).compareTo(other.getRenderBin());
	}
	
	public BoundingBox getBounds()
	{
		return bounds;
	}
	
	public Vector2f getCenter()
	{
		Vector2f ret = new Vector2f();
		getCenter(ret);
		return ret;
	}
	
	public void getCenter(Vector2f centerOut)
	{
		// Needs a bounding box; with none set this throws a NullPointerException.
		centerOut.x = bounds.getCenterX(getPos());
		centerOut.y = bounds.getCenterY(getPos());
	}
	
	protected void playAudio(String name, float volume)
	{
		if(sounds.contains(name) == false)
			throw new RuntimeException("Invalid sound requested \"" + name + "\".");
		
		// The sound plays at pitch 1.0 without looping.
		sounds.get(name).playAsSoundEffect(1.0f, volume, false);
	}
	
	protected String getProperty(String key, String def)
	{
		String value = properties.get(key);
		if(value == null)
			value = def;
		return value;
	}
	
	protected void internalDebugRender(Graphics g)
	{
		// Grab entity's bounding box
		BoundingBox bounds = getBounds();
		
		if(bounds != null)
		{
			// Draw bounding box (before applying local transform)
			g.setColor(new Color(0.0f, 0.0f, 1.0f, 0.3f));
			// Drawn in world coordinates, before the entity transform, so the box shows unrotated
			// and at its scaled size.
			g.fillRect(bounds.getMinX(pos), bounds.getMinY(pos), bounds.getWidth(), bounds.getHeight());
			g.setColor(Color.blue);
			g.drawRect(bounds.getMinX(pos), bounds.getMinY(pos), bounds.getWidth(), bounds.getHeight());			
		}
		
		// Draw text
		if(bounds != null)
		{
			g.pushTransform();
			{
				// Apply transform
				g.translate(bounds.getMinX(pos), bounds.getMinY(pos));
				
				// Apply debug scale
				g.scale(DEBUG_TEXT_SCALE, DEBUG_TEXT_SCALE);
				
				// Grab the debug text
				g.setColor(Color.red);			
				StringBuilder sb = internalGetDebugText();
				
				// Output text
				g.drawString(sb.toString(), 3.0f, 3.0f);
			}
			g.popTransform();
		}
	}

	private StringBuilder internalGetDebugText()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(this.name); sb.append('\n');
		sb.append(String.format("P: (%.1f,%.1f)\n", getPos().x, getPos().y));
		getDebugText(sb);
		return sb;
	}
	
	protected void getDebugText(StringBuilder sb)
	{
		// Default: Do nothing
	}
	
	/**
	 * Returns false when nothing is drawn; the transform is then not applied, so
	 * internalPostRender must be skipped as well or the transform stack ends up unbalanced.
	 */
	protected boolean internalPreRender(Graphics g)
	{		
		// Nothing to render if we're using no animation _and_ the user turned custom rendering off
		if(customRendering == false && animations.isEmpty())
			return false;
		
		// Apply our current transformation unless transformed rendering was disabled
		if(transformedRendering)
			applyTransform(g);
		
		return true;
	}

	protected void internalRender(Graphics g)
	{
		// Render entity (only if no custom rendering is used) 
		if(customRendering == false && animations.contains(this.currentAnimationState))
		{
			Animation animation = animations.get(this.currentAnimationState);
			g.drawAnimation(animation, 0.0f, 0.0f);
		}
	}
	
	protected void internalPostRender(Graphics g)
	{
		if(transformedRendering)
			applyInverseTransform(g);
	}
	
	protected void applyTransform(Graphics g)
	{
		// Translate according to our position
		g.translate(Math.round(pos.x), Math.round(pos.y));
	
		// Apply rotation around the bounding box center (or the origin if we have no bounding box)
		float cx = 0.0f;
		float cy = 0.0f;
		BoundingBox bb = getBounds();
		if(bb != null)
		{
			cx = bb.getCenterX(0.0f, 0.0f);
			cy = bb.getCenterY(0.0f, 0.0f);
		}
		// Rotation pivots on the box center relative to the position, e.g. a 10x20 box at offset
		// (0,0) pivots on (5,10).
		g.rotate(Math.round(cx), Math.round(cy), rotation);
		
		// Apply scaling
		g.scale(this.scale, this.scale);
	}
	
	/**
	 * Must use the same rounded values and the same rotation and scale as applyTransform; changing
	 * either between the two calls leaves the graphics transform shifted.
	 */
	protected void applyInverseTransform(Graphics g)
	{
		// Inverse transformations of applyTransform(), in reverse order
		float cx = 0.0f;
		float cy = 0.0f;
		BoundingBox bb = getBounds();
		if(bb != null)
		{
			cx = bb.getCenterX(0.0f, 0.0f);
			cy = bb.getCenterY(0.0f, 0.0f);
		}
		g.scale(1.0f / scale, 1.0f / scale);
		g.rotate(Math.round(cx), Math.round(cy), -rotation);
		g.translate(-Math.round(pos.x), -Math.round(pos.y));
	}
	
	protected void disableTransformedRendering()
	{
		this.transformedRendering = false;
	}
	
	protected void enableCustomRendering()
	{
		// With custom rendering the animation is no longer drawn; the entity draws itself
		this.customRendering = true;
	}
	
	public String getName()
	{
		return name;
	}
	
	protected int getRenderBin()
	{
		return renderBin;
	}	
}
