package tlmn;

import game_base.BO1BaseBoard;

/**
 * Tiến lên miền Nam (game 4) board. The card rules are not part of this code.
 */
public class BO1TLMNScreen extends BO1BaseBoard {
	private static BO1TLMNScreen instance = null;

	public BO1TLMNScreen() {
		super();
		setTitleU(getGameTitle(4));
	}

	public static BO1TLMNScreen getInstance() {
		if (instance == null) {
			instance = new BO1TLMNScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
