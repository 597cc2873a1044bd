package tlmb;

import game_base.BO1BaseBoard;

/**
 * Tiến lên miền Bắc (game 5) board. The card rules are not part of this code.
 */
public class BO1TLMBScreen extends BO1BaseBoard {
	private static BO1TLMBScreen instance = null;

	public BO1TLMBScreen() {
		super();
		setTitleU(getGameTitle(5));
	}

	public static BO1TLMBScreen getInstance() {
		if (instance == null) {
			instance = new BO1TLMBScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
