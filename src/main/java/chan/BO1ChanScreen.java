package chan;

import game_base.BO1BaseBoard;

/**
 * Chắn (game 11) board. The card rules are not part of this code.
 */
public class BO1ChanScreen extends BO1BaseBoard {
	private static BO1ChanScreen instance = null;

	public BO1ChanScreen() {
		super();
		setTitleU(getGameTitle(11));
	}

	public static BO1ChanScreen getInstance() {
		if (instance == null) {
			instance = new BO1ChanScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
