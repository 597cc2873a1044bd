package big.game.group;

import ui.CContextMenu;

/**
 * The overall ranking (request 54, title-bar rank button): the players list and menu of
 * BO1GameRankingScreen, paged with option_offset and filtered with option_showOnline, for all
 * games instead of one.
 */
public class BO1RankingScreen extends BO1GameRankingScreen
{
	private static BO1RankingScreen rankingScreen = null;

	public int option_offset;
	public boolean option_showOnline;

	public static BO1RankingScreen getInstance()
	{
		if (rankingScreen == null)
			rankingScreen = new BO1RankingScreen();
		return rankingScreen;
	}

	public static void clearInstance()
	{
		rankingScreen = null;
	}

	@Override
	public void onEnter()
	{
		// The base labels its online menu item from showOnline.
		showOnline = option_showOnline;
		super.onEnter();
		setTitleU("Xếp hạng");
	}

	@Override
	public void onContextMenuClick(Object _sender)
	{
		CContextMenu sender = (CContextMenu) _sender;
		switch (sender.selectedId)
		{
		case BUTTON_RANKING_UPDATE:
			break;
		case BUTTON_RANKING_NEXT:
			option_offset++;
			break;
		case BUTTON_RANKING_ONLINE_SHOW:
			option_showOnline = !option_showOnline;
			sender.setItemText(BUTTON_RANKING_ONLINE_SHOW, option_showOnline ? "Hiển thị toàn bộ" : "Hiển thị online");
			option_offset = 0;
			break;
		case BUTTON_RANKING_MY_POS: // -1: the balance ranking
			ContextB1.c_request(this, 92, true, -1, ContextB1.user.userid);
			return;
		default: // search
			super.onContextMenuClick(_sender);
			return;
		}
		ContextB1.c_request(this, 54, true, option_offset, option_showOnline);
	}

	@Override
	public void backToPreviousScreen()
	{
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
	}
}
