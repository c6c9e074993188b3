package game.entities;

import game.engine.loader.EntityDescriptor;
import game.engine.util.RandomSelector;
import game.world.GameWorld;

/**
 * The enemy ship: its first rings are filled with parts drawn at random by the weights of its file.
 */
public class BossShip extends BaseShip
{
	public BossShip(EntityDescriptor descriptor)
	{
		super(descriptor);
	}

	@Override
	public void init(GameWorld world)
	{
		super.init(world);
		// parts names the part files and part_weights their chances, in the same order.
		String[] parts = properties.get("parts").split("\\s*,\\s*");
		// parts must be present, and part_weights needs an entry for each part; extra weights are
		// ignored.
		float[] weights = properties.getFloatArray("part_weights");
		RandomSelector<String> selector = new RandomSelector<String>(world.getRandom());
		for (int i = 0; i < parts.length; i++)
			selector.add(parts[i], weights[i]);
		// Fills rings 0 up to populated_layers, 1 when absent.
		for (int layer = 0; layer < properties.getInt("populated_layers", 1); layer++)
			sockets.populateLayer(world, layer, selector);
	}
}
