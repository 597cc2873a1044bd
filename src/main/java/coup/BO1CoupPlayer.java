package coup;

import game_base.BO1BasePlayer;

/**
 * Seat of a Cờ úp player (cchess_avatar.png frame, 45x45 photo; see BO1BasePlayer).
 */
public class BO1CoupPlayer extends BO1BasePlayer {
	public BO1CoupPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position,
			boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position, isHost);
	}
}
