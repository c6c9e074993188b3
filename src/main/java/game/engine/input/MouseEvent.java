package game.engine.input;

/**
 * A mouse event at a position; localized copies carry the position into a child's own coordinates
 * and pass consumption back up to the event they came from.
 */
public class MouseEvent implements Cloneable
{
	public enum Type
	{
		press, release, click, move, drag, scroll
	}

	private final Type type;
	private final int button;
	private float x, y;
	private boolean contained;
	private boolean consumed;
	/**
	 * The event this one was localized from; null for a screen event.
	 */
	private MouseEvent source;

	public MouseEvent(Type type, float x, float y, int button)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		this.button = button;
		// A screen event is always contained; only localized copies can fall outside.
		this.contained = true;
	}

	public Type type()
	{
		return type;
	}

	public float x()
	{
		return x;
	}

	public float y()
	{
		return y;
	}

	public int button()
	{
		return button;
	}

	public boolean contained()
	{
		return contained;
	}

	public boolean consumed()
	{
		return consumed;
	}

	public void consume()
	{
		// Marks this event and every event it came from, so parents see a child's consumption.
		for (MouseEvent event = this; event != null; event = event.source)
			event.consumed = true;
	}

	/**
	 * A copy of the same class at p / scale - (x, y), contained when that lies within [0, w] x [0, h].
	 */
	public MouseEvent localized(float x, float y, float w, float h, float scale)
	{
		MouseEvent local;
		try
		{
			// clone keeps the runtime class and all fields, so a scroll event keeps its delta.
			local = (MouseEvent) clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		local.source = this;
		// E.g. screen (200, 100) at scale 2 with corner (50, 20) gives (50, 30).
		local.x = this.x / scale - x;
		local.y = this.y / scale - y;
		local.contained = local.x >= 0 && local.x <= w && local.y >= 0 && local.y <= h;
		return local;
	}
}
