/*
 * Checks the ranking, game masters, player search and contact screens against the game server.
 * Other players log in through OtherClient before the app starts, so they already exist on the
 * server. Lists are compared as the usernames from names(), in screen order, and navigation uses
 * the statically imported AccountSteps helpers.
 */
package big.game.group;

import static big.game.group.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import blog.BO1ContactListScreen;
import server.game.Body;

/** Rankings, search (by name and around) and contacts, through the screens against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends StandInsTest {
	/**
	 * Joins the usernames of the player items in scene order with single spaces; no items give the
	 * empty string.
	 */
	static String names() {
		StringBuilder s = new StringBuilder();
		for (BO1CPlayerItem p : find(ContextB1.mainCCScene, BO1CPlayerItem.class))
			s.append(p.username).append(' ');
		return s.toString().trim();
	}

	@Test
	public void theTitleBarsRankingListsPlayersByBalanceAndTellsMyPlace() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		OtherClient minh = OtherClient.logIn("minh_tri", "1234");
		// After this request, naming the third client's id and 20000, the ranking is expected to
		// put that player first at 70.000$.
		lan.request(58, new Body().writeInt(minh.userId).writeInt(20000));
		TestApp.startLoggedIn("hoa_binh");
		titleButton(TITLE_RANK);
		awaitScreen(BO1RankingScreen.class);
		assertEquals("minh_tri quan_tri khach_moi hoa_binh lan_anh", names());
		assertNotNull(TestApp.label("70.000$"));
		// The title bar's account button lies over the first row: the tap is the button's alone.
		titleButton(TITLE_ACCOUNT);
		awaitShown(BO1AccountPanel.class);
		assertNull("no player menu", shown(ui.COptionMenu.class));
		closePopup();
		menu("Tôi đang ở đâu");
		// Of the 5 players ranked, this account is fourth.
		assertNotice("Bạn đang xếp thứ 4/5 về số xu.");
		lan.close();
		minh.close();
	}

	@Test
	public void theRoomListsMastersShowThePlayersOfItsGame() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		TestApp.startLoggedIn("hoa_binh");
		openRoomList(5);
		closeTutorial();
		menu("Cao thủ");
		awaitScreen(BO1GameRankingScreen.class);
		// Ties in balance and games are broken by account age, oldest first.
		assertEquals("equal balances and games: the older account first", "quan_tri khach_moi lan_anh hoa_binh", names());
		lan.close();
	}

	@Test
	public void aSearchByNameListsTheMatchesAndAnEmptyNameIsStoppedByThePanel() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		OtherClient lanh = OtherClient.logIn("lanh_dao", "1234");
		OtherClient minh = OtherClient.logIn("minh_tri", "1234");
		TestApp.startLoggedIn("hoa_binh");
		menu("Tìm kiếm người chơi");
		BO1SearchPanel panel = awaitShown(BO1SearchPanel.class);
		TestApp.tap(find(panel, ui.CButton.class).get(0));
		assertNotice("Bạn cần nhập tên cần tìm kiếm");

		// The search ignores case: LAN finds both lan names but not minh_tri.
		search("LAN");
		assertEquals("lan_anh lanh_dao", names());
		lan.close();
		lanh.close();
		minh.close();
	}

	@Test
	public void aSearchAroundListsThePlayersWithAPositionByDistance() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		Body around = new Body().writeUTF("").writeInt(-1).writeInt(-1).writeInt(-1).writeInt(-1).writeInt(0).writeBoolean(false);
		// Positions are sent in millionths of a degree, so adding 10000 puts this player 0.01
		// degree of latitude, about 1.1 km, north of Gps.LATITUDE; the result row shows 1km.
		lan.request(750, around.writeInt((int) Math.round(standin.Gps.LATITUDE * 1e6) + 10000).writeInt((int) Math.round(standin.Gps.LONGITUDE * 1e6)));
		// This player has no position and so is left out of the results.
		OtherClient.logIn("lan_khue", "1234").close();
		TestApp.startLoggedIn("hoa_binh");
		menu("Tìm kiếm người chơi");
		BO1SearchPanel panel = awaitShown(BO1SearchPanel.class);
		TestApp.type(find(panel, ui.CTextBox.class).get(0), "lan");
		TestApp.tapText("Tìm gần");
		awaitScreen(BO1SearchResultScreen.class);
		assertEquals("only the player with a position", "lan_anh", names());
		assertEquals("1km", player("lan_anh").balance);
		// Searching around also stores this player's own position on the server.
		assertNotNull(profile("hoa_binh").location);
		lan.close();
	}

	@Test
	public void aFoundPlayerIsAddedToTheContactsListedThereAndRemoved() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		TestApp.startLoggedIn("hoa_binh");
		search("lan_anh");
		playerMenu("lan_anh", "Thêm liên hệ");
		assertNotice("Đã thêm lan_anh vào sổ liên hệ.");

		// Returns to the main menu, where the contact list is opened.
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
		awaitScreen(BO1MainMenuScreen.class);
		menu("Sổ liên hệ");
		awaitScreen(BO1ContactListScreen.class);
		assertEquals("lan_anh", names());
		playerMenu("lan_anh", "Xóa liên hệ");
		assertNotice("Đã xóa lan_anh khỏi sổ liên hệ.");
		assertEquals("", names());
		// After removal the server profile holds no contacts, matching the empty list.
		assertTrue(profile("hoa_binh").contacts.isEmpty());
		lan.close();
	}
}
