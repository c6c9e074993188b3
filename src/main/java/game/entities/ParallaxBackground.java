package game.entities;

import game.engine.BoundingBox;
import game.engine.loader.EntityDescriptor;
import game.engine.util.MathUtil;
import game.world.GameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;

/**
 * Its image tiled over the visible area, shifted by the camera position times the parallax
 * factor, so it seems farther away than the ships; it sits in the lowest render bin.
 */
public class ParallaxBackground extends Entity
{
	private final float parallax = properties.getFloat("parallax", 0.5f);

	public ParallaxBackground(EntityDescriptor descriptor)
	{
		super(descriptor);
		enableCustomRendering();
		disableTransformedRendering();
	}

	@Override
	public void render(Graphics g, GameWorld world, GameContainer container)
	{
		// Needs a "default" animation; its current frame is the tile, scaled like the entity.
		Image image = animations.get("default").getCurrentFrame();
		float w = image.getWidth() * getScale();
		float h = image.getHeight() * getScale();
		BoundingBox view = world.getCamera().getScreenBounds();
		Vector2f camera = world.getCamera().getScreenPos();

		// Tiles sit at camera * parallax + k * size; start with the last one left of and above the view.
		float startX = view.getMinX(camera) - MathUtil.wrap(view.getMinX(camera) - camera.x * parallax, 0, w);
		float startY = view.getMinY(camera) - MathUtil.wrap(view.getMinY(camera) - camera.y * parallax, 0, h);
		// Stops once a tile would start past the view's far edge.
		for (float x = startX; x < view.getMaxX(camera); x += w)
			for (float y = startY; y < view.getMaxY(camera); y += h)
				image.draw(x, y, w, h);
	}
}
