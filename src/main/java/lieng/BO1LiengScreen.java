package lieng;

import game_base.BO1BaseBoard;

/**
 * Liêng (game 10) board. The card rules are not part of this code.
 */
public class BO1LiengScreen extends BO1BaseBoard {
	private static BO1LiengScreen instance = null;

	public BO1LiengScreen() {
		super();
		setTitleU(getGameTitle(10));
	}

	public static BO1LiengScreen getInstance() {
		if (instance == null) {
			instance = new BO1LiengScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
