package cotuong;

import game_base.BO1BasePlayer;

/**
 * Seat of a Cờ tướng player (cchess_avatar.png frame, 45x45 photo; see BO1BasePlayer).
 */
public class BO1CChessPlayer extends BO1BasePlayer {
	public BO1CChessPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position,
			boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position, isHost);
	}
}
