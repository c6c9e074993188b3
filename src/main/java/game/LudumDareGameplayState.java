/*
 * Runs a match: a GameWorld built from entity XML under assets/xml and the shared config is
 * updated and rendered each frame. Once the world reports victory or defeat, play continues for
 * five more seconds before fading to the matching result screen. On leaving, the current frame is
 * rendered into an offscreen image that the result screens draw beneath their overlays.
 */
package game;

import game.engine.loader.EntityLoader;
import game.world.GameWorld;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class LudumDareGameplayState extends BasicGameState {
	private GameWorld world;
	private EntityLoader loader;
	
	private float postGameTime;
	
	@Override
	public void init(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		// The config is already loaded at this point.
		loader = new EntityLoader("assets/xml");
		// The title state calls init again before each match, so every match gets a fresh loader
		// and world.
		world = new GameWorld(loader, LudumDareGame.config, container);
	}

	@Override
	public void render(GameContainer container, StateBasedGame stateGame,
			Graphics g) throws SlickException {
		world.render(g, container);
	}

	@Override
	public void update(GameContainer container, StateBasedGame stateGame,
			int dt) throws SlickException {
		if (world.isVictorious() || world.isDefeated()) {
			// dt is in milliseconds. At 60 fps dt is about 16, so the five-second threshold is
			// reached after roughly 300 frames.
			postGameTime += dt / 1000F;
			if (postGameTime >= 5F) {
				LudumDareGameState nextState = world.isVictorious() ?
						LudumDareGameState.victory : LudumDareGameState.defeat;
				stateGame.enterState(nextState.ordinal(),
						new FadeOutTransition(Color.black, 1000),
						new FadeInTransition(Color.black, 1000));
			}
		}
		// Runs after the outcome check, so the world keeps updating during the delay.
		world.update(dt, container);
	}

	@Override
	public int getID() {
		return LudumDareGameState.game.ordinal();
	}
	
	@Override
	public void leave(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		super.leave(container, stateGame);
		
		// Free the last match's image, which no screen draws any more.
		Image lastEndScreen = ((LudumDareGame)stateGame).getEndScreen();
		if (lastEndScreen != null)
			lastEndScreen.destroy();
		// Save the last game image to be used in the end scene.
		Image endScreen = new Image(container.getWidth(), container.getHeight());
		Graphics g = endScreen.getGraphics();
		render(container, stateGame, g);
		g.flush();
		((LudumDareGame)stateGame).setEndScreen(endScreen);
	}
	
	@Override
	public void enter(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		super.enter(container, stateGame);
		// The same state object is reused for every match, so the timer must restart on entry.
		postGameTime = 0;
	}
}
