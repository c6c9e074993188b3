package game.engine.input;

/**
 * A mouse wheel event; delta is the wheel change as Slick reports it.
 */
public class MouseScrollEvent extends MouseEvent
{
	public final int delta;

	public MouseScrollEvent(float x, float y, int delta)
	{
		// Scroll events carry no button, hence -1, as moves and drags do.
		super(Type.scroll, x, y, -1);
		this.delta = delta;
	}
}
