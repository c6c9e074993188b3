/*
 * Shows the splash screen stretched across the window. On Enter, Space or a left click, it
 * re-initialises the gameplay state and fades into it, one second out and one second in.
 * Re-running init before entering gives every match a new world, whether it is the first match or
 * one after a result screen.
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

public class LudumDareTitleState extends BasicGameState {
	private static final String SPLASH_SCREEN_IMAGE_FILE = "assets/graphics/splash_screen.png";
	
	private Image titleImage;
	
	@Override
	public void init(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		// Resolved through ResourceLoader's registered locations. Linear filtering smooths the
		// stretch to window size.
		titleImage = new Image(ResourceLoader.getResourceAsStream(SPLASH_SCREEN_IMAGE_FILE),
				SPLASH_SCREEN_IMAGE_FILE, false, Image.FILTER_LINEAR);
	}
	
	@Override
	public void enter(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		super.enter(container, stateGame);
	}
	
	@Override
	public void leave(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		super.leave(container, stateGame);
	}
	
	@Override
	public void update(GameContainer container, StateBasedGame stateGame,
			int delta) throws SlickException {
		Input input = container.getInput();
		if (LudumDareGameState.isAcceptKeyPressed(input)) {
			// Must come before enterState, so the fade-in already shows the new world rather than
			// the finished one.
			stateGame.getState(LudumDareGameState.game.ordinal()).init(container, stateGame);
			stateGame.enterState(LudumDareGameState.game.ordinal(),
					new FadeOutTransition(Color.black, 1000),
					new FadeInTransition(Color.black, 1000));
		}
	}

	@Override
	public void render(GameContainer container, StateBasedGame stateGame,
			Graphics g) throws SlickException {
		// The transform is saved and restored around the draw, so this screen leaves the graphics
		// state as it found it.
		g.pushTransform();
		titleImage.draw(0, 0, container.getWidth(), container.getHeight());
		g.popTransform();
	}

	@Override
	public int getID() {
		return LudumDareGameState.title.ordinal();
	}

}
