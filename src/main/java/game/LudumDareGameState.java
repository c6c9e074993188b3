package game;

import org.newdawn.slick.Input;

/** Used to differentiate between various states of the game. */
public enum LudumDareGameState {
	/**
	 * Ordinals serve as Slick state IDs; the order must match the getID methods.
	 */
	title, game, defeat, victory;
	
	/**
	 * True for a fresh press of Enter, Space or left mouse button, not for a held one.
	 */
	public static boolean isAcceptKeyPressed(Input input) {
		return input.isKeyPressed(Input.KEY_ENTER) ||
				input.isKeyPressed(Input.KEY_SPACE) ||
				input.isMousePressed(Input.MOUSE_LEFT_BUTTON);
	}
}
