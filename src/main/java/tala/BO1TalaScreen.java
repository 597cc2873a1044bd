package tala;

import game_base.BO1BaseBoard;

/**
 * Phỏm (game 6) board. The card rules are not part of this code.
 */
public class BO1TalaScreen extends BO1BaseBoard {
	private static BO1TalaScreen instance = null;

	public BO1TalaScreen() {
		super();
		setTitleU(getGameTitle(6));
	}

	public static BO1TalaScreen getInstance() {
		if (instance == null) {
			instance = new BO1TalaScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
