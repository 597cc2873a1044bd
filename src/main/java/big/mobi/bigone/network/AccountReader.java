package big.mobi.bigone.network;

import big.game.group.BO1AccountPanel;
import big.game.group.BO1CAvatarItem;
import big.game.group.BO1CGiftItem;
import big.game.group.BO1CRatingItem;
import big.game.group.BO1GameRankingScreen;
import big.game.group.BO1HelpScreen;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1RankingScreen;
import big.game.group.BO1RoomListScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1SearchResultScreen;
import big.game.group.ContextB1;
import big.mobi.bigone.data.BO1RMessage;
import big.mobi.bigone.data.item.BO1ItemPlayer;

import blog.BO1ContactListScreen;

import java.io.IOException;

import ui.CHorListViewItem;

import utils.GPSUtils;

/**
 * Replies of the account panel, settings, transfers, rankings, search, contacts, feedback and
 * invitations. A player list (players below) is short count, then {int user_id, UTF username,
 * byte sex, byte state, int level, int balance, int avatar_id, UTF wayt, byte gameId, byte
 * relationship}. The shop's and the free coins' replies are read by ShopReader and RewardReader.
 */
public class AccountReader
{
	public static final int TAG_ACCOUNT_INFO = 18;
	public static final int TAG_SAVE_PROFILE = 19;
	public static final int TAG_SET_AVATAR = 20;
	public static final int TAG_FEEDBACK = 25;
	public static final int TAG_CONTACTS = 27;
	public static final int TAG_SEARCH = 28;
	public static final int TAG_ADD_CONTACT = 30;
	public static final int TAG_REMOVE_CONTACT = 31;
	public static final int TAG_INVITE_SMS = 40;
	public static final int TAG_GAME_RANKING = 45;
	public static final int TAG_RANKING = 54;
	public static final int TAG_TRANSFER = 58;
	public static final int TAG_UPLOAD_AVATAR = 59;
	public static final int TAG_RANK_POSITION = 92;
	public static final int TAG_PHOTO_AS_AVATAR = 93;
	public static final int TAG_DELETE_GIFT = 97;
	public static final int TAG_DELETE_AVATAR = 98;
	public static final int TAG_REPORT_PHOTO = 99;
	public static final int TAG_REPORT_ACCOUNT = 100;
	public static final int TAG_LIKE = 137;
	public static final int TAG_CHANGE_PASSWORD = 157;
	public static final int TAG_SEARCH_AROUND = GPSUtils.REQUEST_SEARCH_AROUND;
	/** Push: int balance, UTF text. Money that reached this player from elsewhere (another player's transfer). */
	public static final int PUSH_BALANCE = 3101;

	public AccountReader()
	{
		BO1MessageReader.on(TAG_ACCOUNT_INFO, this::onAccountInfo);
		BO1MessageReader.on(TAG_SAVE_PROFILE, AccountReader::onTextNotice);
		BO1MessageReader.on(TAG_SET_AVATAR, this::onAvatars);
		BO1MessageReader.on(TAG_UPLOAD_AVATAR, this::onAvatars);
		BO1MessageReader.on(TAG_PHOTO_AS_AVATAR, this::onAvatars);
		BO1MessageReader.on(TAG_DELETE_AVATAR, this::onAvatars);
		BO1MessageReader.on(TAG_DELETE_GIFT, this::onDeleteGift);
		BO1MessageReader.on(TAG_CHANGE_PASSWORD, this::onChangePassword);
		BO1MessageReader.on(TAG_TRANSFER, AccountReader::onBalance);
		BO1MessageReader.on(PUSH_BALANCE, AccountReader::onBalance);
		BO1MessageReader.on(TAG_LIKE, this::onLike);
		BO1MessageReader.on(TAG_REPORT_ACCOUNT, AccountReader::onTextNotice);
		BO1MessageReader.on(TAG_REPORT_PHOTO, AccountReader::onTextNotice);
		BO1MessageReader.on(TAG_RANKING, this::onRanking);
		BO1MessageReader.on(TAG_GAME_RANKING, this::onGameRanking);
		BO1MessageReader.on(TAG_RANK_POSITION, AccountReader::onTextNotice);
		BO1MessageReader.on(TAG_SEARCH, this::onSearch);
		BO1MessageReader.on(TAG_SEARCH_AROUND, this::onSearchAround);
		BO1MessageReader.on(TAG_CONTACTS, this::onContacts);
		BO1MessageReader.on(TAG_ADD_CONTACT, AccountReader::onTextNotice);
		BO1MessageReader.on(TAG_REMOVE_CONTACT, this::onRemoveContact);
		BO1MessageReader.on(TAG_FEEDBACK, this::onFeedback);
		BO1MessageReader.on(TAG_INVITE_SMS, AccountReader::onTextNotice);
		new ShopReader();
		new RewardReader();
	}

	static void notice(String text)
	{
		ContextB1.showCNotifyMessage(-1, text, ContextB1.currentScreen);
	}

	/** Keeps the balance the server reports and shows it on the main menu and the room list. */
	static void setBalance(int balance)
	{
		ContextB1.user.balance = balance;
		BO1MainMenuScreen.getInstance().updateBalanceLabel();
		BO1RoomListScreen.getInstance().updateBalanceLabel();
	}

	/**
	 * Save profile (19), report an account (100, {userId, reason}) or a photo (99, {reporterId,
	 * photoNodeId}), rank position (92, {gameId | -1 balance | -2 gold, userId}), add a contact
	 * (30, {userId}; also BO1GameCmd.sendAddToContactList), SMS invitation (40, {phone}): UTF
	 * text, shown as a notice.
	 */
	static void onTextNotice(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		notice(new BO1RMessage(data).readUTF());
	}

	/**
	 * Transfer (58, {userId, amount}), card top-up (BO1GameCmd.sendCardInput: {short cardId, short
	 * count + UTF field...}), Facebook results (BO1GameCmd.sendFacebookResult: {int kind, UTF text,
	 * short count + UTF id...}; the ids are invited friends, none with kind 1 or -1 is a wall
	 * post), installed games (BO1GameCmd.sendListExistGame: {int mode, UTF packages ";"-separated};
	 * answered only when they pay) and PUSH_BALANCE: int balance, UTF text (a notice when not
	 * empty).
	 */
	static void onBalance(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		setBalance(rMessage.readInt());
		String text = rMessage.readUTF();
		if (text.length() > 0)
			notice(text);
	}

	static BO1ItemPlayer[] readPlayers(BO1RMessage rMessage) throws IOException
	{
		BO1ItemPlayer[] players = new BO1ItemPlayer[rMessage.readShort()];
		for (int i = 0; i < players.length; i++)
		{
			BO1ItemPlayer p = new BO1ItemPlayer();
			p.user_id = rMessage.readInt();
			p.username = rMessage.readUTF();
			p.sex = rMessage.readByte();
			p.state = rMessage.readByte();
			p.level = rMessage.readInt();
			p.balance = rMessage.readInt();
			p.avatar_id = rMessage.readInt();
			p.wayt = rMessage.readUTF();
			p.gameId = rMessage.readByte();
			p.relationship = rMessage.readByte();
			players[i] = p;
		}
		return players;
	}

	private static CHorListViewItem[] readGifts(BO1RMessage rMessage) throws IOException
	{
		CHorListViewItem[] gifts = new CHorListViewItem[rMessage.readShort()];
		for (int i = 0; i < gifts.length; i++)
			gifts[i] = new BO1CGiftItem(rMessage.readInt(), rMessage.readUTF(), rMessage.readUTF(), rMessage.readInt(), rMessage.readUTF());
		return gifts;
	}

	private static CHorListViewItem[] readAvatars(BO1RMessage rMessage) throws IOException
	{
		CHorListViewItem[] avatars = new CHorListViewItem[rMessage.readShort()];
		for (int i = 0; i < avatars.length; i++)
			avatars[i] = new BO1CAvatarItem(rMessage.readInt(), rMessage.readUTF(), rMessage.readUTF());
		return avatars;
	}

	private static void show(BO1Screen screen)
	{
		if (ContextB1.currentScreen != screen)
			ContextB1.setScreen(screen, 1);
	}

	/**
	 * Account info (18, {userId}): int userid, UTF username, UTF wayt, int sex, int photo, int
	 * level, int rate, int ratePercent, int balance, int balanceGold, UTF fullname, int day, int
	 * month, int year, UTF mobile, UTF email, UTF address, UTF aboutme, int isGenerate, int
	 * likeCount, int dislikeCount (setUserData's order); short count + {int game, int level, int
	 * rate, byte percent} per game; the gifts, short count + {int giftId, UTF name, UTF
	 * friendName, int count, UTF message}; the avatars, short count + {int avatarId, UTF name, UTF
	 * friendName}. The account panel opens with them.
	 */
	public void onAccountInfo(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		BO1AccountPanel panel = BO1AccountPanel.getInstance();
		panel.setUserData(m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readInt(), m.readInt(), m.readInt(), m.readInt(), m.readInt(),
				m.readInt(), m.readUTF(), m.readInt(), m.readInt(), m.readInt(), m.readUTF(), m.readUTF(), m.readUTF(), m.readUTF(), m.readInt(),
				m.readInt(), m.readInt());
		BO1CRatingItem[] rates = new BO1CRatingItem[m.readShort()];
		for (int i = 0; i < rates.length; i++)
			rates[i] = new BO1CRatingItem(m.readInt(), m.readInt(), m.readInt(), m.readByte());
		panel.setUserRates(rates);
		panel.setUserGifts(0, readGifts(m));
		panel.setUserAvatars(0, readAvatars(m));
		panel.setUserDataFinish();
	}

	/**
	 * Set an avatar (20, {avatarId}), upload a photo as avatar (59, {(byte)0, length} and the
	 * photo's bytes), use a photo as avatar (93, {photoNodeId}), delete an avatar (98,
	 * {avatarId}): int avatarId now in use, UTF text, then the avatars as in 18.
	 */
	public void onAvatars(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		ContextB1.user.avatarId = rMessage.readInt();
		String text = rMessage.readUTF();
		BO1AccountPanel.getInstance().setUserAvatars(0, readAvatars(rMessage));
		notice(text);
	}

	/** Delete a received gift (97, {giftId}): UTF text, then the gifts left as in 18. */
	public void onDeleteGift(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		String text = rMessage.readUTF();
		BO1AccountPanel.getInstance().setUserGifts(0, readGifts(rMessage));
		notice(text);
	}

	/** Change password (157, {newPassword}): UTF the new password, UTF text. It is kept as the stored one. */
	public void onChangePassword(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		ContextB1.user.password = rMessage.readUTF();
		ContextB1.saveUserDataStore();
		notice(rMessage.readUTF());
	}

	/** Like or dislike an account (137, {userId, (byte)0 like | 1 dislike}): byte kind, UTF text. */
	public void onLike(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		BO1AccountPanel.getInstance().setLikeInc(rMessage.readByte() == 1);
		notice(rMessage.readUTF());
	}

	/** Overall ranking (54, no data or {page, onlineOnly}): players by balance. */
	public void onRanking(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RankingScreen screen = BO1RankingScreen.getInstance();
		screen.setPlayerList(readPlayers(new BO1RMessage(data)), true);
		show(screen);
	}

	/** Top players of a game (45, {page, onlineOnly, gameId}): players. */
	public void onGameRanking(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1GameRankingScreen screen = BO1GameRankingScreen.getInstance();
		screen.setPlayerList(readPlayers(new BO1RMessage(data)), true);
		show(screen);
	}

	/** Search (28, {name, sex, ageFrom, ageTo, minBalance, minLevel, onlineOnly}): players. */
	public void onSearch(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1SearchResultScreen screen = BO1SearchResultScreen.getInstance();
		screen.setPlayerList(readPlayers(new BO1RMessage(data)), false);
		show(screen);
	}

	/**
	 * Search around (750, as 28 then int latitude, int longitude in millionths of a degree):
	 * players, with the distance in metres as balance. BO1CPlayerItem shows it as a distance while
	 * the awaited request is 750, so the reply is read as that request again.
	 */
	public void onSearchAround(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.waitingRequestMessage.set(tag, m_sequence, s_sequence, 0);
		try
		{
			onSearch(length, tag, status, m_sequence, s_sequence, data);
		} finally
		{
			ContextB1.waitingRequestMessage.set(-1, -1, -1, -1);
		}
	}

	/** Contacts (27, {page}): int page, then the players of that page. */
	public void onContacts(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int offset = rMessage.readInt();
		BO1ContactListScreen screen = BO1ContactListScreen.getInstance();
		screen.setPlayerList(readPlayers(rMessage), false);
		screen.setContactOffset(offset);
		show(screen);
	}

	/** Remove a contact (31, {userId}): UTF text, then the first page of the contacts. */
	public void onRemoveContact(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		String text = rMessage.readUTF();
		BO1ContactListScreen screen = BO1ContactListScreen.getInstance();
		screen.setPlayerList(readPlayers(rMessage), false);
		screen.setContactOffset(0);
		notice(text);
	}

	/** Feedback (25, {text}): UTF text; the help screen's comment box is emptied. */
	public void onFeedback(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		if (ContextB1.currentScreen instanceof BO1HelpScreen)
			((BO1HelpScreen) ContextB1.currentScreen).clearCommentText();
		onTextNotice(length, tag, status, m_sequence, s_sequence, data);
	}
}
