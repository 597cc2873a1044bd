package xito;

import game_base.BO1BaseBoard;

/**
 * Xì tố (game 17) board. The card rules are not part of this code.
 */
public class XitoScreen extends BO1BaseBoard {
	private static XitoScreen instance = null;

	public XitoScreen() {
		super();
		setTitleU(getGameTitle(17));
	}

	public static XitoScreen getInstance() {
		if (instance == null) {
			instance = new XitoScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
