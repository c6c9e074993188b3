package game.engine.input;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.Input;
import org.newdawn.slick.MouseListener;

/**
 * Queues the mouse events of a Slick input, in screen pixels, until they are taken. Each new
 * manager (one per world) takes the last one's place on its input.
 */
public class MouseManager implements MouseListener
{
	/**
	 * Only one manager listens at a time; a new one detaches the last from its input.
	 */
	private static MouseManager current;

	private final Input input;
	private final List<MouseEvent> events = new ArrayList<MouseEvent>();

	public MouseManager(Input input)
	{
		this.input = input;
		// Without this an old world's manager would keep queuing events that nobody takes.
		if(current != null)
			current.input.removeMouseListener(current);
		current = this;
		input.addMouseListener(this);
	}

	/**
	 * Returns the queued events, oldest first, and empties the queue.
	 */
	public List<MouseEvent> takeEvents()
	{
		// Copies before clearing, so the returned list stays filled.
		List<MouseEvent> ret = new ArrayList<MouseEvent>(events);
		events.clear();
		return ret;
	}

	@Override
	public void mouseWheelMoved(int change)
	{
		// Slick gives the wheel no position, so the current mouse position is read.
		events.add(new MouseScrollEvent(input.getMouseX(), input.getMouseY(), change));
	}

	@Override
	public void mouseClicked(int button, int x, int y, int clickCount)
	{
		events.add(new MouseEvent(MouseEvent.Type.click, x, y, button));
	}

	@Override
	public void mousePressed(int button, int x, int y)
	{
		events.add(new MouseEvent(MouseEvent.Type.press, x, y, button));
	}

	@Override
	public void mouseReleased(int button, int x, int y)
	{
		events.add(new MouseEvent(MouseEvent.Type.release, x, y, button));
	}

	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy)
	{
		// Move and drag carry no button, hence -1; only the new position is kept.
		events.add(new MouseEvent(MouseEvent.Type.move, newx, newy, -1));
	}

	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy)
	{
		events.add(new MouseEvent(MouseEvent.Type.drag, newx, newy, -1));
	}

	@Override
	public void setInput(Input input)
	{
		// The input is fixed at construction.
	}

	@Override
	public boolean isAcceptingInput()
	{
		// Listens regardless of game state.
		return true;
	}

	@Override
	public void inputEnded()
	{
	}

	@Override
	public void inputStarted()
	{
	}
}
