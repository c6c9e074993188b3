/*
 * Turns an entity name into a new entity by reading path/name.xml the first time, building an
 * EntityDescriptor from its child elements and finding the public constructor of the named class
 * that takes one. That pair is kept as a Template, so later calls for the same name only call the
 * constructor again. Any failure while reading a file surfaces as a RuntimeException naming the
 * file.
 */
package game.engine.loader;

import game.engine.BaseEntity;
import game.engine.BoundingBox;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.openal.AudioLoader;
import org.newdawn.slick.util.ResourceLoader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates entities from the XML files under a path, one file per entity name, each read once.
 * <p>
 * A file looks like:
 * <pre>
 * &lt;entity class="game.entities.ScrapPart" scale="1"&gt;
 *   &lt;animation state="default" image="assets/graphics/a.png" [frame_width="" frame_height="" duration=""]/&gt;
 *   &lt;box name="bounds" x="0" y="0" w="64" h="64"/&gt;
 *   &lt;sound name="fire" file="assets/sounds/a.wav"/&gt;
 *   &lt;property name="health" value="10"/&gt;
 * &lt;/entity&gt;
 * </pre>
 */
public class EntityLoader
{
	private final String path;
	private final Map<String, Template> templates = new HashMap<String, Template>();

	public EntityLoader(String path)
	{
		this.path = path;
	}

	public BaseEntity create(String name)
	{
		Template template = templates.get(name);
		// A load that throws is not cached, so the next create for that name tries the file again.
		if (template == null)
		{
			template = load(name);
			templates.put(name, template);
		}
		try
		{
			// Every entity of one name receives the same descriptor instance.
			return template.constructor.newInstance(template.descriptor);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException("Could not create entity \"" + name + "\".", e);
		}
	}

	private Template load(String name)
	{
		String file = path + "/" + name + ".xml";
		try (InputStream in = ResourceLoader.getResourceAsStream(file))
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement();
			AssetStore<Animation> animations = new AssetStore<Animation>();
			AssetStore<BoundingBox> boxes = new AssetStore<BoundingBox>();
			AssetStore<Audio> sounds = new AssetStore<Audio>();
			PropertyStore properties = new PropertyStore();

			// Only direct children of the root are read; text and comment nodes between them are
			// skipped.
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
			{
				if (!(node instanceof Element))
					continue;
				Element e = (Element) node;
				// Unknown tags are ignored, and a repeated name or state replaces the earlier
				// entry in its store.
				switch (e.getTagName())
				{
				case "animation":
					animations.put(e.getAttribute("state"), loadAnimation(e));
					break;
				case "box":
					// number needs each of x, y, w and h present as a float, else parsing throws
					// and the whole file fails.
					boxes.put(e.getAttribute("name"), new BoundingBox(number(e, "x"), number(e, "y"),
							number(e, "w"), number(e, "h")));
					break;
				case "sound":
					sounds.put(e.getAttribute("name"), AudioLoader.getAudio("WAV",
							ResourceLoader.getResourceAsStream(e.getAttribute("file"))));
					break;
				case "property":
					properties.put(e.getAttribute("name"), e.getAttribute("value"));
					break;
				}
			}

			// The root must carry a numeric scale attribute.
			EntityDescriptor descriptor = new EntityDescriptor(name, number(root, "scale"), animations,
					boxes, new AssetStore<>(), sounds, new AssetStore<>(), properties);
			// A class outside BaseEntity's hierarchy, or one without a public constructor taking
			// an EntityDescriptor, fails here.
			Class<? extends BaseEntity> type = Class.forName(root.getAttribute("class"))
					.asSubclass(BaseEntity.class);
			return new Template(descriptor, type.getConstructor(EntityDescriptor.class));
		}
		catch (Exception e)
		{
			throw new RuntimeException("Could not load entity file " + file + ".", e);
		}
	}

	/**
	 * With frame_width set, frame_height and duration must also be present, since each goes
	 * through number.
	 */
	private static Animation loadAnimation(Element e) throws Exception
	{
		String file = e.getAttribute("image");
		Image image = new Image(ResourceLoader.getResourceAsStream(file), file, false);
		// A frame size makes the image a sprite sheet played at the given frame duration.
		if (e.hasAttribute("frame_width"))
			return new Animation(new SpriteSheet(image, (int) number(e, "frame_width"),
					(int) number(e, "frame_height")), (int) number(e, "duration"));
		// Without frame sizes the whole image becomes a one-frame animation.
		return new Animation(new Image[] { image }, 1);
	}

	private static float number(Element e, String attribute)
	{
		return Float.parseFloat(e.getAttribute(attribute));
	}

	private static class Template
	{
		final EntityDescriptor descriptor;
		final Constructor<? extends BaseEntity> constructor;

		Template(EntityDescriptor descriptor, Constructor<? extends BaseEntity> constructor)
		{
			this.descriptor = descriptor;
			this.constructor = constructor;
		}
	}
}
