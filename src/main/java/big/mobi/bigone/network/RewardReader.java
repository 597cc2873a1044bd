package big.mobi.bigone.network;

import big.game.group.BO1CNotifyBox;
import big.game.group.BO1GameCmd;
import big.game.group.BO1LuckyCirclePanel;
import big.game.group.BO1MainMenuScreen;
import big.game.group.ContextB1;
import big.mobi.bigone.data.BO1RMessage;
import big.mobi.bigone.data.item.BO1ItemDailyTask;
import big.mobi.bigone.data.item.BO1ItemNewGame;

import java.io.IOException;

import marketing.BO1DailyTaskScreen;
import marketing.Marketing;

import more_games.DownloadNewGameScreen;

import utils.FBUtils;

/** Replies and pushes of the free coins: daily reward, lucky wheel, daily tasks, sharing, Facebook results, games to download. */
public class RewardReader
{
	public static final int TAG_ACTION = 128;
	public static final int TAG_NEW_GAMES = 754;
	public static final int TAG_LUCKY_WHEEL = 2050;
	public static final int TAG_BUY_TICKET = BO1CNotifyBox.REQUEST_BUY_LUCKY_TICKET;
	public static final int TAG_DAILY_TASKS = 2057;
	public static final int TAG_CLAIM_TASK = 2058;
	public static final int TAG_DAILY_REWARD = 2059;
	/** Push at login: short count, int coins per day, then int today (1-based). The daily reward to take. */
	public static final int PUSH_DAILY_REWARD = 3100;
	/** Push at login: boolean, there are games to download that pay this player. */
	public static final int PUSH_NEW_GAMES = 3102;

	/** What a 128 reply tells the client to do. */
	public static final int ACTION_FEED = 1, ACTION_SHARE = 2, ACTION_LINK = 3, ACTION_SIGN_FACEBOOK = 4, ACTION_GOOGLE = 5, ACTION_SHARE_PANEL = 6;

	public RewardReader()
	{
		BO1MessageReader.on(PUSH_DAILY_REWARD, this::onDailyRewardOffer);
		BO1MessageReader.on(PUSH_NEW_GAMES, this::onNewGamesAlert);
		BO1MessageReader.on(TAG_DAILY_REWARD, this::onDailyReward);
		BO1MessageReader.on(TAG_LUCKY_WHEEL, this::onLuckyWheel);
		BO1MessageReader.on(BO1GameCmd.TAG_ROLL_LUCKY_CIRCLE, this::onRoll);
		BO1MessageReader.on(TAG_BUY_TICKET, this::onBuyTicket);
		BO1MessageReader.on(TAG_DAILY_TASKS, this::onDailyTasks);
		BO1MessageReader.on(TAG_CLAIM_TASK, this::onClaimTask);
		BO1MessageReader.on(TAG_ACTION, this::onAction);
		BO1MessageReader.on(BO1GameCmd.TAG_FACEBOOK_RESULT, AccountReader::onBalance);
		BO1MessageReader.on(TAG_NEW_GAMES, this::onNewGames);
		BO1MessageReader.on(BO1GameCmd.TAG_LIST_EXIST_GAME, AccountReader::onBalance);
	}

	/** PUSH_DAILY_REWARD: the popup of the day's reward. */
	public void onDailyRewardOffer(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int[] coins = new int[rMessage.readShort()];
		for (int i = 0; i < coins.length; i++)
			coins[i] = rMessage.readInt();
		ContextB1.getInstance().showDailyReward(coins, rMessage.readInt());
	}

	/** PUSH_NEW_GAMES: the main menu's badge on the games button. */
	public void onNewGamesAlert(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1MainMenuScreen.getInstance().setNewGameAlertVisible(new BO1RMessage(data).readBoolean());
	}

	/** Take the daily reward (2059): int balance. */
	public void onDailyReward(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		AccountReader.setBalance(new BO1RMessage(data).readInt());
	}

	/** Lucky wheel (2050): int free tickets left today. The wheel opens with them. */
	public void onLuckyWheel(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1LuckyCirclePanel panel = BO1LuckyCirclePanel.getInstance();
		panel.onJoinLuckyCircle(new BO1RMessage(data).readInt());
		panel.showPopup(ContextB1.mainCCScene);
	}

	/**
	 * A spin (BO1GameCmd.sendRollLuckyCircleEx): int tickets left, int slot (0-11, the wheel's
	 * coins), int balance with them. The wheel brakes towards the slot and shows the balance when
	 * it stops.
	 */
	public void onRoll(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int tickets = rMessage.readInt();
		int slot = rMessage.readInt();
		ContextB1.user.balance = rMessage.readInt();
		BO1LuckyCirclePanel.getInstance().onGetLuckyCircleResult(tickets, slot);
	}

	/** Buy a ticket (2051, the wheel's offer when no ticket is left): int tickets, int balance, UTF text. */
	public void onBuyTicket(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		BO1LuckyCirclePanel.getInstance().onGetFreeTicket(rMessage.readInt());
		AccountReader.setBalance(rMessage.readInt());
		AccountReader.notice(rMessage.readUTF());
	}

	private static BO1ItemDailyTask[] readTasks(BO1RMessage rMessage) throws IOException
	{
		BO1ItemDailyTask[] tasks = new BO1ItemDailyTask[rMessage.readShort()];
		for (int i = 0; i < tasks.length; i++)
		{
			BO1ItemDailyTask t = new BO1ItemDailyTask();
			t.id = rMessage.readInt();
			t.title = rMessage.readUTF();
			t.action = rMessage.readUTF();
			t.reward = rMessage.readUTF();
			t.state = rMessage.readInt();
			tasks[i] = t;
		}
		return tasks;
	}

	/** Daily tasks (2057): short count + {int id, UTF title, UTF action, UTF reward, int state (0 to do, 1 done, 2 paid)}. */
	public void onDailyTasks(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1DailyTaskScreen screen = BO1DailyTaskScreen.getInstance();
		screen.setTaskList(readTasks(new BO1RMessage(data)));
		if (ContextB1.currentScreen != screen)
			ContextB1.setScreen(screen, 1);
	}

	/** A task's reward (2058, {taskId}): int balance, UTF text, then the tasks as in 2057. */
	public void onClaimTask(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		AccountReader.setBalance(rMessage.readInt());
		String text = rMessage.readUTF();
		BO1DailyTaskScreen.getInstance().setTaskList(readTasks(rMessage));
		AccountReader.notice(text);
	}

	/**
	 * An entry by id (128, {id, (byte)1}; the forum and the free coins list): byte action, then
	 * ACTION_FEED: UTF name, caption, description, link, picture (posted on the Facebook wall);
	 * ACTION_SHARE: UTF subject, text, title (the system's share); ACTION_LINK: int type, UTF link
	 * (opened); ACTION_SIGN_FACEBOOK: nothing (the account is linked with Facebook first);
	 * ACTION_GOOGLE: UTF link; ACTION_SHARE_PANEL: UTF title (the screen shared with a text).
	 * What Facebook posts comes back as BO1GameCmd.sendFacebookResult.
	 */
	public void onAction(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		switch (m.readByte())
		{
		case ACTION_FEED:
			FBUtils.getInstance().publishFeed(new String[] { m.readUTF(), m.readUTF(), m.readUTF(), m.readUTF(), m.readUTF() });
			break;
		case ACTION_SHARE:
			Marketing.Share(m.readUTF(), m.readUTF(), m.readUTF());
			break;
		case ACTION_LINK:
			Marketing.openIntent(m.readInt(), m.readUTF());
			break;
		case ACTION_SIGN_FACEBOOK:
			Marketing.signAccoutWithFacebook();
			break;
		case ACTION_GOOGLE:
			Marketing.googleplus(m.readUTF());
			break;
		case ACTION_SHARE_PANEL:
			ContextB1.getInstance().showSharePanel(m.readUTF());
			break;
		}
	}

	/**
	 * Games to download (754): short count + {UTF url_logo, UTF name, UTF description, UTF
	 * url_download, UTF size, UTF bonusXu, int state (1: already paid)}. The screen reports the
	 * installed ones (BO1GameCmd.sendListExistGame, read by AccountReader.onBalance).
	 */
	public void onNewGames(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		BO1ItemNewGame[] games = new BO1ItemNewGame[m.readShort()];
		boolean paying = false;
		for (int i = 0; i < games.length; i++)
		{
			games[i] = new BO1ItemNewGame(m.readUTF(), m.readUTF(), m.readUTF(), m.readUTF(), m.readUTF(), m.readUTF(), m.readInt());
			paying |= games[i].state == 0;
		}
		BO1MainMenuScreen.getInstance().setNewGameAlertVisible(paying);
		DownloadNewGameScreen screen = DownloadNewGameScreen.getInstance();
		screen.setNewGameList(games);
		if (ContextB1.currentScreen != screen)
			ContextB1.setScreen(screen, 1);
	}
}
