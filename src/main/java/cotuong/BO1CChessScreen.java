package cotuong;

import big.game.group.ContextB1;

import game_base.BO1BaseBoard;

/**
 * Chess board: Cờ tướng (games 2, 23) with BO1CChessPlayer seats and Cờ úp (21, 24) with
 * BO1CoupPlayer seats. The game rules are not part of this code.
 */
public class BO1CChessScreen extends BO1BaseBoard {
	private static BO1CChessScreen instance = null;

	public BO1CChessScreen() {
		super();
		setTitleU(getGameTitle(ContextB1.currentGame));
	}

	public static BO1CChessScreen getInstance() {
		if (instance == null) {
			instance = new BO1CChessScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
