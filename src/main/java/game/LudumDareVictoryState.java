/*
 * Shows the win image over the saved final frame of the match, and returns to the title screen
 * with one-second fades on Enter, Space or a left click.
 */
package game;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;
import org.newdawn.slick.util.ResourceLoader;

public class LudumDareVictoryState extends BasicGameState {
	private static final String IMAGE_FILE = "assets/graphics/win_screen.png";
	private Image image;
	
	@Override
	public void init(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		// The path resolves against the locations registered with ResourceLoader at startup.
		// Linear filtering keeps the stretched image smooth.
		image = new Image(ResourceLoader.getResourceAsStream(IMAGE_FILE), IMAGE_FILE, false, Image.FILTER_LINEAR);
	}
	
	@Override
	public void update(GameContainer container, StateBasedGame stateGame,
			int delta) throws SlickException {
		Input input = container.getInput();
		if (LudumDareGameState.isAcceptKeyPressed(input)) {
			stateGame.enterState(LudumDareGameState.title.ordinal(),
					new FadeOutTransition(Color.black, 1000),
					new FadeInTransition(Color.black, 1000));
		}
	}


	@Override
	public void render(GameContainer container, StateBasedGame stateGame,
			Graphics g) throws SlickException {
		// The match's last frame, saved when the gameplay state was left, shows beneath.
		((LudumDareGame) stateGame).getEndScreen().draw(0, 0);
		// Scaled to the container's size, which matches the saved frame, since that frame was
		// captured at the container's width and height.
		image.draw(0, 0, container.getWidth(), container.getHeight());
	}

	@Override
	public int getID() {
		return LudumDareGameState.victory.ordinal();
	}

	@Override
	public void enter(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		super.enter(container, stateGame);
	
		Input input = container.getInput();
		// Clearing the pressed records discards clicks and key presses made during the match or
		// the fade, so they cannot dismiss this screen on its first update.
		input.clearKeyPressedRecord();
		input.clearMousePressedRecord();
		input.clearControlPressedRecord();
	}

}
