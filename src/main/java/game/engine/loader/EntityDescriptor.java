/*
 * Holds what EntityLoader read from one entity file; the loader builds one per file and hands that
 * same instance to every entity it creates from it, so the stores here are shared, not per entity.
 */
package game.engine.loader;

import game.engine.BoundingBox;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Font;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.particles.ConfigurableEmitter;

/**
 * Everything an entity file declares, shared by every entity created from that file.
 */
public class EntityDescriptor
{
	public final String name;
	public final float scale;
	public final AssetStore<Animation> animations;
	public final AssetStore<BoundingBox> boundingBoxes;
	/**
	 * EntityLoader reads no emitters or fonts from the file and passes empty stores for these two.
	 */
	public final AssetStore<ConfigurableEmitter> particleEmitters;
	public final AssetStore<Audio> sounds;
	public final AssetStore<Font> fonts;
	public final PropertyStore properties;

	public EntityDescriptor(String name, float scale, AssetStore<Animation> animations,
			AssetStore<BoundingBox> boundingBoxes, AssetStore<ConfigurableEmitter> particleEmitters,
			AssetStore<Audio> sounds, AssetStore<Font> fonts, PropertyStore properties)
	{
		this.name = name;
		this.scale = scale;
		this.animations = animations;
		this.boundingBoxes = boundingBoxes;
		this.particleEmitters = particleEmitters;
		this.sounds = sounds;
		this.fonts = fonts;
		this.properties = properties;
	}
}
