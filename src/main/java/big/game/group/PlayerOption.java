/*
 * Builds and drives the context menu shown for another player, and the invite and money-transfer
 * flows it leads to. createPlayerOptionMenu fills a menu keyed by the PO_BUTTON ids.
 * c_updatePlayerOptionMenu then shows, hides and relabels items for a given target player.
 * onOptionMenuPlayer, or c_playerMenuExecute by index, turns a chosen id into a numbered
 * ContextB1.c_request, an input dialog, a notice or the table-setup popup. Decisions read shared
 * static state: ContextB1.currentScreen, the player's state and relationship fields, and the
 * signed-in user's status and rights bits.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemPlayer;

import blog.BO1ContactListScreen;
import blog.BO1UserProfileScreen;

import game_base.BO1BaseBoard;

import ui.COptionMenu;
import ui.CPopupPanel;

public class PlayerOption
{
	// PLAYER OPTIONS BUTTONS
	public static final int PO_BUTTON_PLAY = 1;
	public static final int PO_BUTTON_CHAT = 2;
	public static final int PO_BUTTON_VIEW_ACCOUNT = 3;
	public static final int PO_BUTTON_GROUP_INVITE = 4;
	public static final int PO_BUTTON_VIEW_WALL = 5;
	public static final int PO_BUTTON_ADD_CONTACT = 6;
	public static final int PO_BUTTON_BE_FRIEND = 7;
	public static final int PO_BUTTON_GIVE_GIFT = 8;
	public static final int PO_BUTTON_TRANSFER_MONEY = 9;
	public static final int PO_BUTTON_BAD_ACCOUNT = 10;
	public static final int PO_BUTTON_KICK_PLAYER = 11;
	public static final int PO_BUTTON_CHANGE_SERVER = 12;
	public static final int OPTION_MENU_FREE_PLAYER_TO_INVITE = 100;
	public static final int OPTION_MENU_QUESTION_SELECT = 101;
	public static final int OPTION_MENU_PLAYERS_LIST = 102;

	private static PlayerOption inStance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object afterward.
	 */
	public static PlayerOption getInstance()
	{
		if (inStance == null)
		{
			inStance = new PlayerOption();
		}
		return inStance;
	}

	public COptionMenu createPlayerOptionMenu()
	{
		// The add-contact item changes label and icon on the contact-list screen ("Xóa liên hệ",
		// remove). onOptionMenuPlayer makes the matching switch by sending request 31 instead of
		// 30 there, but it tests the screen current at selection time, not at build time.
		COptionMenu pM = new COptionMenu("Lựa chọn");
		pM.addItem(PO_BUTTON_PLAY, "Mời chơi", "po.png", 0, 8);
		pM.addItem(PO_BUTTON_CHAT, "Chat", "po.png", 1, 8);
		pM.addItem(PO_BUTTON_VIEW_ACCOUNT, "Tài khoản", "po.png", 3, 8);
		if (ContextB1.currentScreen instanceof BO1ContactListScreen)
		{
			pM.addItem(PO_BUTTON_ADD_CONTACT, "Xóa liên hệ", "image_blog24.png", 1, 10);
		}
		else
		{
			pM.addItem(PO_BUTTON_ADD_CONTACT, "Thêm liên hệ", "po.png", 4, 8);

		}

		pM.addItem(PO_BUTTON_BE_FRIEND, "Kết bạn", "po.png", 5, 8);
		pM.addItem(PO_BUTTON_TRANSFER_MONEY, "Chuyển tiền", "po.png", 7, 8);
		pM.addItem(PO_BUTTON_CHANGE_SERVER, "Tới máy chủ này", "om.png");
		// The handler is looked up by method name, so renaming onOptionMenuPlayer breaks the menu.
		pM.setClickTarget(this, "onOptionMenuPlayer");
		return pM;
	}

	public void onOptionMenuPlayer(Object sender)
	{
		COptionMenu _om = (COptionMenu) sender;
		// The caller must have stored a BO1CPlayerItem as the menu's user data, or the cast or the
		// later field reads fail.
		BO1CPlayerItem player = (BO1CPlayerItem) (_om.getUserData());
		BO1Screen pScreen = ContextB1.currentScreen;

		switch (_om.selectedId)
		{
			case PO_BUTTON_PLAY:
				// Play dispatch by player state: 1 or 4 opens table setup for an invite, 2 joins a
				// game, and 3 watches one. Any other state does nothing.
				if (player.state == 1 || player.state == 4)
				{
					c_invitePlayer(pScreen, player);
				}
				else if (player.state == 2)
				{
					if (BO1BaseBoard.isGameSupported(player.gameId))
					{
						if (player.passwordEnabled)
						{
							// With a password, only the input dialog (id 0) opens here; no join
							// request is sent yet.
							pScreen.showMessageInput(0, "Mật khẩu:", 4);
						}
						else
						{
							// Joining clears viewedPlayerId to -1, whereas watching (state 3)
							// stores the target's user id before request 41.
							BO1BaseBoard.viewedPlayerId = -1;
							ContextB1.c_request(pScreen, 12, false, new Object[]
									{ player.userid, "", player.gameId});
						}
					}
					else
					{
						ContextB1.showCNotifyMessage(-1, "Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!", null);
					}
				}
				else if (player.state == 3)
				{
					if(BO1BaseBoard.isGameSupported(player.gameId))
					{
						BO1BaseBoard.viewedPlayerId = player.userid;
						ContextB1.c_request(pScreen, 41, false, new Object[]
								{ player.userid, player.gameId});
					}
					else 
					{
						ContextB1.showCNotifyMessage(-1, "Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!", null);
					}
				}
				break;
			case PO_BUTTON_CHAT:
				ContextB1.showChatTextEdit(pScreen, player.userid, player.username, null);
				break;
			case PO_BUTTON_VIEW_ACCOUNT:
			{
				BO1UserProfileScreen.getInstance().setParentB1(pScreen);
				ContextB1.c_request(pScreen, 69, true, new Object[]
						{ player.userid });
			}
				break;
			case PO_BUTTON_GROUP_INVITE:
			{
				ContextB1.c_request(pScreen, 117, true, new Object[]
						{ player.userid, -1, (byte) 6 });
			}
				break;
			case PO_BUTTON_VIEW_WALL:
			{
				BO1FeedScreen.getInstance().setParentB1(pScreen);
				BO1FeedScreen.getInstance().displayHome = 1;
				ContextB1.c_request(pScreen, 61, true, new Object[]
						{ player.userid, 0, (byte) 1, -1 });
			}
				break;
			case PO_BUTTON_ADD_CONTACT:
				if (pScreen instanceof BO1ContactListScreen)
					ContextB1.c_request(pScreen, 31, true, new Object[]
							{ player.userid });
				else
					ContextB1.c_request(pScreen, 30, true, new Object[]
							{ player.userid });
				break;
			case PO_BUTTON_BE_FRIEND:
				// Sends the current user's id, then the target's id twice.
				ContextB1.c_request(pScreen, 72, true, new Object[]
						{ ContextB1.user.userid, player.userid, player.userid });
				break;
			case PO_BUTTON_GIVE_GIFT:
				break;
			case PO_BUTTON_TRANSFER_MONEY:
				// Transfer is skipped outright when status bit 0x40 is set;
				// c_updatePlayerOptionMenu also hides the item in that case.
				if ((ContextB1.user.status & 0x40) != 0)
					break;
				// Only opens amount input dialog 2; the typed text is checked later by
				// c_transferMoney.
				pScreen.showMessageInput(2, "Số tiền chuyển:", 5);
				break;
			case PO_BUTTON_BAD_ACCOUNT:
				break;
			case PO_BUTTON_KICK_PLAYER:
				break;
			case PO_BUTTON_CHANGE_SERVER:
				ContextB1.c_request(pScreen, 147, true, new Object[]
						{ player.userid });
				break;
			default:
				break;
		}
	}

	public static void setMessageBoxInput(BO1Screen pScreen)
	{

	}

	/**
	 * Index-driven form of the same dispatch for play, chat, add contact, transfer and change
	 * server. Here add contact always sends request 30, whatever the screen, and any other index
	 * is ignored.
	 */
	public void c_playerMenuExecute(BO1Screen pScreen, int playerMenuIndex, BO1CPlayerItem player)
	{
		switch (playerMenuIndex)
		{
			case PO_BUTTON_PLAY:
				if (player.state == 1 || player.state == 4)
				{
					c_invitePlayer(pScreen, player);
				}
				else if (player.state == 2)
				{
					if (BO1BaseBoard.isGameSupported(player.gameId))
					{
						if (player.passwordEnabled)
						{
							ContextB1.currentScreen.showMessageInput(0, "Mật khẩu:", 4);
						}
						else
						{
							BO1BaseBoard.viewedPlayerId = -1;
							ContextB1.c_request(pScreen, 12, false, new Object[]
									{ player.userid, "", player.gameId});
						}
					}
					else
					{
						ContextB1.showCNotifyMessage(-1, "Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!", null);
					}
				}
				else if (player.state == 3)
				{
					if(BO1BaseBoard.isGameSupported(player.gameId))
					{
						BO1BaseBoard.viewedPlayerId = player.userid;
						ContextB1.c_request(pScreen, 41, false, new Object[]
								{ player.userid, player.gameId});
					}
					else
					{
						ContextB1.showCNotifyMessage(-1, "Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!", null);
					}
				}
				break;
			case PO_BUTTON_CHAT:
				ContextB1.showChatTextEdit(pScreen, player.userid, player.username, null);
				break;

			case PO_BUTTON_ADD_CONTACT:
				ContextB1.c_request(pScreen, 30, true, new Object[]
						{ player.userid });

				break;

			case PO_BUTTON_TRANSFER_MONEY:
				if ((ContextB1.user.status & 0x40) != 0)
					break;
				pScreen.showMessageInput(2, "Số tiền chuyển:", 5);
				break;

			case PO_BUTTON_CHANGE_SERVER:
				ContextB1.c_request(pScreen, 147, true, new Object[]
						{ player.userid });
				break;
			default:
				break;
		}
	}

	/**
	 * Example: for the current user's own entry, play, chat, change server, transfer and add
	 * contact are all hidden. For another player in state 2, play shows as "Tham gia" (join), chat
	 * shows and change server is hidden. A negative state also falls into the "<= 4" branch and
	 * gets "Xem chơi" (watch). A state above 5 touches none of play, chat or change server, so
	 * they keep whatever visibility the reused menu last had.
	 */
	public static void c_updatePlayerOptionMenu(BO1Screen pScreen, COptionMenu _om, BO1CPlayerItem player)
	{
		if (ContextB1.user.userid == player.userid)
		{
			_om.setVisibled(PO_BUTTON_PLAY, false);// Mời chơi
			_om.setVisibled(PO_BUTTON_CHAT, false); // chat
			_om.setVisibled(PO_BUTTON_CHANGE_SERVER, false); // Tới máy chủ này
			_om.setVisibled(PO_BUTTON_TRANSFER_MONEY, false); // Chuyển tiền
			_om.setVisibled(PO_BUTTON_ADD_CONTACT, false);// Thêm liên hệ
		}
		else
		{

			if (player.state == 0)
			{
				_om.setVisibled(PO_BUTTON_PLAY, false);// Mời chơi
				_om.setVisibled(PO_BUTTON_CHAT, false); // chat
				_om.setVisibled(PO_BUTTON_CHANGE_SERVER, false); // Tới máy chủ này
			}
			else if (player.state <= 4)
			{
				_om.setVisibled(PO_BUTTON_CHANGE_SERVER, false); // Tới máy chủ này
				_om.setVisibled(PO_BUTTON_PLAY, true);// Mời chơi
				_om.setVisibled(PO_BUTTON_CHAT, true); // chat
				if (player.state == 1 || player.state == 4)
				{
					_om.setItemText(PO_BUTTON_PLAY, "Mời chơi");
				}
				else if (player.state == 2)
				{
					_om.setItemText(PO_BUTTON_PLAY, "Tham gia");
				}
				else
				{
					_om.setItemText(PO_BUTTON_PLAY, "Xem chơi");
				}

			}
			else if (player.state == 5)
			{
				_om.setVisibled(PO_BUTTON_PLAY, false);// Mời chơi
				_om.setVisibled(PO_BUTTON_CHANGE_SERVER, true); // Tới máy chủ này
				_om.setVisibled(PO_BUTTON_CHAT, true); // chat
			}
			// Add contact is shown only while bit 2 of relationship is clear.
			_om.setVisibled(PO_BUTTON_ADD_CONTACT, (player.relationship & 2) == 0); // Thêm liên hệ

			if ((ContextB1.user.status & 0x40) == 0)
			{
				_om.setVisibled(PO_BUTTON_TRANSFER_MONEY, true); // Chuyển tiền
			}

		}
		// Applied last, so status bit 0x40 hides play and transfer for every target, overriding
		// the branches above.
		if ((ContextB1.user.status & 0x40) > 0)
		{
			_om.setVisibled(PO_BUTTON_PLAY, false); // Mời chơi
			_om.setVisibled(PO_BUTTON_TRANSFER_MONEY, false); // Chuyển tiền
		}
		_om.onActivate();
	}

	public static void invitePlayer(BO1Screen pScreen, int playerId)
	{
		// The setup panel is a shared instance, so the opponent id must be set before setTable
		// prepares it.
		BO1TableSetupPanel setupPanel = BO1TableSetupPanel.getInstance();
		setupPanel.setOpponentId(playerId);
		setupPanel.setTable();
		CPopupPanel popupPanel = new CPopupPanel();
		popupPanel.setPanel(setupPanel);
		popupPanel.setTitle("Cấu hình bàn");
		popupPanel.showPopup(ContextB1.mainCCScene);
	}

	public static void c_invitePlayer(BO1Screen pScreen, BO1CPlayerItem player)
	{
		invitePlayer(pScreen, player.userid);
	}

	public static void c_invitePlayer(BO1Screen pScreen, int playerId)
	{
		invitePlayer(pScreen, playerId);
	}

	public static void c_transferMoney(BO1Screen pScreen, BO1CPlayerItem player, String s_amount)
	{
		// Needs bit 2 of rights; without it, notice 28 offers to enable the feature instead.
		if ((ContextB1.user.rights & 2) > 0)
		{
			int amount = 0;
			try
			{
				// Unparsable or out-of-range text leaves amount at 0. So "abc" or "99999999999"
				// gives 0 and "-5" gives -5, and both are rejected. "1000" sends request 58 with
				// 1000.
				amount = Integer.parseInt(s_amount);
			}
			catch (Exception e)
			{
			}
			if (amount <= 0)
			{
				ContextB1.showCNotifyMessage(-1, "Số tiền chuyển không hợp lệ", pScreen);
			}
			else
			{
				ContextB1.c_request(pScreen, 58, true, new Object[]
						{ player.userid, amount });
			}
		}
		else
		{
			ContextB1.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?",pScreen);
		}
	}

	public static void c_badAccountInform(BO1Screen pScreen, BO1CPlayerItem player, String reason)
	{
		ContextB1.c_request(pScreen, 100, true, new Object[]
				{ player.userid, reason });// reason
	}

	public static void getInvite(final BO1Screen pScreen, int inviterId, String inviter, int betLevel, int gameId)
	{
		String gameName = BO1BaseBoard.getGameTitle(gameId);

		// The invite is dropped silently when status bit 0x40 is set or the game is unsupported.
		if ((ContextB1.user.status & 0x40) == 0
				&& BO1BaseBoard.isGameSupported(gameId))
		{
			// The inviter id and game id ride on notice 4 as its data, for whoever handles that
			// notice's reply.
			ContextB1.showCNotifyMessage(4, "Bạn có đồng ý chơi với " + inviter + ". " + gameName + ". Cược " + Utils.getDisplayAmount(betLevel, '.')
					+ "$", pScreen).setData(new Object[]
					{ inviterId, gameId });
		}
	}

	public void showFreePlayersToInvite(BO1Screen pScreen, BO1ItemPlayer[] players)
	{
		COptionMenu optionMenuInvite = new COptionMenu("Lựa chọn");
		optionMenuInvite.setOptionMenuWidth(250f);
		final int MAX_PLAYER_INVITE_COUNT = 8;
		// At most 8 players are listed. Each item id is the player's user_id, so the selection
		// yields the user id directly.
		for (int i = 0; i < players.length && i < MAX_PLAYER_INVITE_COUNT; i++)
		{
			BO1ItemPlayer ip = players[i];
			optionMenuInvite.addItem(ip.user_id, ip.username + " (" + Utils.getDisplayAmount(ip.balance, '.') + "$)", "om.png");
		}
		optionMenuInvite.onActivate();
		// Selections always go to the room list screen's handler, whichever screen was passed in.
		optionMenuInvite.setClickTarget(BO1RoomListScreen.getInstance(), "onOptionMenuInvite");
		optionMenuInvite.openOptionMenu(ContextB1.mainCCScene);
	}
}
