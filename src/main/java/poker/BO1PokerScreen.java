package poker;

import game_base.BO1BaseBoard;

/**
 * Poker (game 12) board. The card rules are not part of this code.
 */
public class BO1PokerScreen extends BO1BaseBoard {
	private static BO1PokerScreen instance = null;

	public BO1PokerScreen() {
		super();
		setTitleU(getGameTitle(12));
	}

	public static BO1PokerScreen getInstance() {
		if (instance == null) {
			instance = new BO1PokerScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
