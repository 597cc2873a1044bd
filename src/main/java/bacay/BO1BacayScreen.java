package bacay;

import game_base.BO1BaseBoard;

/**
 * Ba cây (game 7) board. The card rules are not part of this code.
 */
public class BO1BacayScreen extends BO1BaseBoard {
	private static BO1BacayScreen instance = null;

	public BO1BacayScreen() {
		super();
		setTitleU(getGameTitle(7));
	}

	public static BO1BacayScreen getInstance() {
		if (instance == null) {
			instance = new BO1BacayScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
