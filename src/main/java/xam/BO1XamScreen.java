package xam;

import game_base.BO1BaseBoard;

/**
 * Sâm (game 20) board. The card rules are not part of this code.
 */
public class BO1XamScreen extends BO1BaseBoard {
	private static BO1XamScreen instance = null;

	public BO1XamScreen() {
		super();
		setTitleU(getGameTitle(20));
	}

	public static BO1XamScreen getInstance() {
		if (instance == null) {
			instance = new BO1XamScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
