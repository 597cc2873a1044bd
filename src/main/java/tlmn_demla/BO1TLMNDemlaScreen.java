package tlmn_demla;

import game_base.BO1BaseBoard;

/**
 * Tiến lên đếm lá (game 19) board. The card rules are not part of this code.
 */
public class BO1TLMNDemlaScreen extends BO1BaseBoard {
	private static BO1TLMNDemlaScreen instance = null;

	public BO1TLMNDemlaScreen() {
		super();
		setTitleU(getGameTitle(19));
	}

	public static BO1TLMNDemlaScreen getInstance() {
		if (instance == null) {
			instance = new BO1TLMNDemlaScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
