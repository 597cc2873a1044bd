package binh;

import game_base.BO1BaseBoard;

/**
 * Mậu binh (game 9) board. The card rules are not part of this code.
 */
public class BO1BinhScreen extends BO1BaseBoard {
	private static BO1BinhScreen instance = null;

	public BO1BinhScreen() {
		super();
		setTitleU(getGameTitle(9));
	}

	public static BO1BinhScreen getInstance() {
		if (instance == null) {
			instance = new BO1BinhScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
