/*
 * Drives the app's lobby through its screens against a running game server: the main menu, one
 * game's room list, and creating, joining and watching tables and quick play. Each test logs in
 * through TestApp and opens the room list with openRoomList, which also dismisses the tutorial.
 * Where a second player is needed, an OtherClient logs in and sends raw requests whose effects the
 * screens must then show. The helpers search the current scene and wait on frames, so checks read
 * state only after awaitScreen or framesUntil has let the scene settle.
 */
package big.game.group;

import static big.game.group.AccountSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import server.game.Body;
import server.game.LobbyService;
import ui.CButton;
import ui.CTextBox;

/** The main menu, the room list and its tables, through the screens against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest extends StandInsTest {
	/**
	 * Game id matched against each main-menu tile's getId in openRoomList; the first test asserts
	 * that a tile titled TLMB is shown.
	 */
	static final int TLMB = 5;

	@Test
	public void theMainMenuShowsTheLoginNewsAndEventAndItsGameTileOpensTheRoomList() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		// Both values come from what the server sends at login, and they are read before any tap
		// so they reflect the login alone.
		assertEquals(2, ContextB1.hot_event_count);
		assertEquals(2, ContextB1.getLastNewsId());
		assertNotNull(TestApp.label("Tuần lễ vàng: tạo bàn mời bạn bè cùng chơi!"));
		assertNotNull("the game tile's title", TestApp.label("TLMB"));
		// The menu key opens the context menu, whose update item must raise a notice; that notice
		// is closed so it does not block the tile tap below.
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Cập nhật phiên bản");
		assertNotNull("the context menu's item asks the server", TestApp.awaitNotice());
		TestApp.closeNotice();

		openRoomList(TLMB);
		BO1RoomListScreen rooms = BO1RoomListScreen.getInstance();
		assertEquals("the room buttons of room type 1", 3, rooms.roomListPanel.getChildren().size());
		assertNotNull(TestApp.label("Phòng 1"));
		// The entered room has no table yet, so the empty-list report must be visible.
		assertTrue(rooms.labelNoTableReport.getVisible());
		assertEquals(1, ContextB1.user.roomType);
	}

	/** Creating a table: the setup panel's own checks, then the board with this player seated as host. */
	@Test
	public void theSetupPanelChecksTheBetThenCreatesATableShownOnItsBoard() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		openRoomList(TLMB);
		TestApp.tapText("Tạo bàn");
		TestApp.frames(500);
		// The first text box in the setup panel is the bet, and it starts at the room type's least
		// bet.
		CTextBox bet = find(BO1TableSetupPanel.getInstance(), CTextBox.class).get(0);
		assertEquals("the least bet of room type 1", "100", bet.getText());
		// 5000 is over the 1000$ limit named in the notice, so the panel refuses it and no table
		// is made; 500 afterwards passes.
		TestApp.type(bet, "5000");
		TestApp.tapText("Đồng ý");
		assertEquals("Vui lòng nhập tiền cược không lớn hơn 1000$", TestApp.awaitNotice());
		TestApp.closeNotice();

		TestApp.type(bet, "500");
		TestApp.tapText("Đồng ý");
		BO1BaseBoard board = awaitBoard();
		// The creator is the host and sits alone, so the board shows one seat.
		assertEquals(ContextB1.user.userid, board.getHostId());
		assertNotNull(TestApp.label("Bàn 1 - Cược 500$"));
		assertEquals(1, seats().size());
	}

	@Test
	public void roomButtonsTabsAndRefreshShowTheRoomsAndTablesOfTheGroup() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		openRoomList(TLMB);
		int room1 = ContextB1.user.room;
		// The second client moves to the next room and puts a table there at bet 300, so this
		// client sees it only after tapping that room's button.
		other.request(3, new Body().writeInt(room1 + 1));
		other.request(16, new Body().writeInt(300).writeUTF("").writeInt(3));

		TestApp.tapText("Phòng 2");
		// The room change and the table list arrive asynchronously; both are polled together so
		// the table checks below never read the old room.
		assertTrue(TestApp.framesUntil(() -> ContextB1.user.room == room1 + 1 && tables().size() == 1, 5000));
		assertEquals(1, tables().get(0).playerCount);
		assertEquals("300$", tables().get(0).bet);

		BO1RoomListScreen rooms = BO1RoomListScreen.getInstance();
		TestApp.tap(rooms.tbSolo);
		// The solo tab replaces the room buttons; the wait ends once the room-2 label is gone and
		// the room has changed, with room type 101.
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Phòng 2") == null && ContextB1.user.room != room1 + 1, 5000));
		assertEquals(101, ContextB1.curentRoomType);
		assertEquals("the solo group's one room of room type 1", 1, rooms.roomListPanel.getChildren().size());

		TestApp.tap(rooms.tbFree);
		assertTrue(TestApp.framesUntil(() -> ContextB1.user.room == room1, 5000));
		// The free group's first room has no table until the second client adds one at bet 400.
		assertTrue(tables().isEmpty());
		other.request(3, new Body().writeInt(room1));
		other.request(16, new Body().writeInt(400).writeUTF("").writeInt(4));
		// The test waits for that table only after the menu's refresh item is tapped.
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Làm mới");
		assertTrue(TestApp.framesUntil(() -> tables().size() == 1, 5000));
		assertEquals("400$", tables().get(0).bet);
	}

	/** A password table: the prompt, a refused join shown with the server's message, then the board. */
	@Test
	public void joiningATableAsksItsPasswordAndShowsTheRefusal() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		other.request(2, new Body().writeInt(TLMB));
		other.request(16, new Body().writeInt(200).writeUTF("kin").writeInt(4));
		openRoomList(TLMB);
		// A double tap on the password table opens the password prompt, and the typed text is sent
		// as the password.
		doubleTap(tables().get(0));
		TestApp.type("sai");
		// A wrong password keeps this client in the room list with the server's refusal; the
		// notice is closed before the retry.
		assertEquals("Mật khẩu không đúng.", TestApp.awaitNotice());
		TestApp.closeNotice();

		doubleTap(tables().get(0));
		TestApp.type("kin");
		awaitBoard();
		assertEquals(2, seats().size());
		// The seated second client must get a push with tag 3002 within OtherClient's five-second
		// wait, or null fails here.
		assertNotNull(other.awaitPush(3002));
	}

	@Test
	public void viewTableWatchesTheSelectedTable() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		other.request(2, new Body().writeInt(TLMB));
		other.request(16, new Body().writeInt(200).writeUTF("kin").writeInt(4));
		openRoomList(TLMB);
		// A single tap only selects the table, so the view button acts on it; 300 frames let the
		// selection settle.
		TestApp.tap(tables().get(0));
		TestApp.frames(300);
		TestApp.tapText("Xem bàn");
		awaitBoard();
		// Watching does not seat this client: the board's one seat is the table's player.
		assertEquals(other.userId, BO1BaseBoard.viewedPlayerId);
		assertEquals("only the player, this one watches", 1, seats().size());
		assertEquals(other.userId, seats().get(0).userid);
	}

	@Test
	public void playNowJoinsAnOpenTableOrShowsTheRefusal() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		openRoomList(TLMB);
		BO1RoomListScreen rooms = BO1RoomListScreen.getInstance();
		// Play-now is taken as the first CButton of the room button panel, so reordering that
		// panel changes what is tapped.
		CButton playNow = find(rooms.roomButtonPanel, CButton.class).get(0);
		TestApp.tap(playNow);
		// With no open table the refusal shows; once the second client opens one, the same tap
		// seats this client second.
		assertEquals("Hiện chưa có bàn nào còn chỗ, bạn hãy tạo bàn mới.", TestApp.awaitNotice());
		TestApp.closeNotice();

		other.request(2, new Body().writeInt(TLMB));
		other.request(16, new Body().writeInt(200).writeUTF("").writeInt(4));
		TestApp.tap(playNow);
		awaitBoard();
		assertEquals(2, seats().size());
	}

	@Test
	public void quickPlayAtABetLevelJoinsATableWithThatBet() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		other.request(2, new Body().writeInt(TLMB));
		other.request(16, new Body().writeInt(500).writeUTF("").writeInt(4));
		openRoomList(TLMB);
		TestApp.tapText("Mức cược");
		TestApp.frames(300);
		// Only a 500 table exists, so level 200 is refused and level 500 joins it with betValue
		// 500.
		TestApp.tapText("200");
		assertEquals("Chưa có bàn cược 200$ còn chỗ, bạn hãy tạo bàn mới.", TestApp.awaitNotice());
		TestApp.closeNotice();

		TestApp.tapText("500");
		awaitBoard();
		assertEquals(500, BO1BaseBoard.betValue);
		assertEquals(2, seats().size());
	}

	@Test
	public void theRoomListsHelpShowsTheGamesRulesOnTheTextScreen() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		openRoomList(TLMB);
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Hướng dẫn");
		awaitScreen(BO1TextScreen.class);
		assertNotNull(TestApp.label("Cách chơi"));
		assertNotNull(TestApp.label("Mức cược"));

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1RoomListScreen.class);
	}

	// Helpers.

	static List<BO1CTableItem> tables() {
		// Tables are searched in the whole scene, not just the table panel.
		return find(ContextB1.mainCCScene, BO1CTableItem.class);
	}

	/** Two taps on a table: the second joins it. */
	static void doubleTap(CCNode table) {
		TestApp.tap(table);
		TestApp.frames(300);
		TestApp.tap(table);
		TestApp.frames(300);
	}

	/** Taps the main menu's tile of that game and waits for its room list. */
	static void openRoomList(int gameId) throws InterruptedException {
		// Every tile whose id matches is tapped; with none, awaitScreen fails after its wait.
		for (BO1CGameItemMain item : find(ContextB1.mainCCScene, BO1CGameItemMain.class))
			if (item.getId() == gameId)
				TestApp.tap(item);
		awaitScreen(BO1RoomListScreen.class);
		// The tutorial is dismissed here so every caller starts with a usable room list.
		closeTutorial();
	}

	/** Pages through the room list's first-time tutorial and closes it. */
	static void closeTutorial() throws InterruptedException {
		// At most 5 passes, stopping once no tutorial panel is found; each taps next until the end
		// button shows, then taps end, waiting 800 frames per page.
		TestApp.frames(500);
		for (int page = 0; page < 5 && find(ContextB1.mainCCScene, BO1CTutorialPanel.class).size() > 0; page++) {
			if (!shownImage("btn_end_t.png")) {
				TestApp.tapImage(ContextB1.mainCCScene, "btn_next_t.png");
				TestApp.frames(800);
			} else {
				TestApp.tapImage(ContextB1.mainCCScene, "btn_end_t.png");
				TestApp.frames(800);
			}
		}
	}

	static void awaitScreen(Class<?> type) throws InterruptedException {
		// On timeout the error names the current screen and any notice, so a failure shows where
		// the app stopped.
		if (!TestApp.framesUntil(() -> type.isInstance(ContextB1.currentScreen) && !ContextB1.currentScreen.isBeingChangeScreen, 10000))
			throw new AssertionError("no " + type.getSimpleName() + "; screen " + ContextB1.currentScreen + ", notice " + TestApp.notice());
		// 200 more frames let the new screen lay out its nodes before callers search them.
		TestApp.frames(200);
	}

	static BO1BaseBoard awaitBoard() throws InterruptedException {
		awaitScreen(BO1BaseBoard.class);
		// The cast holds because awaitScreen returned only once currentScreen was a BO1BaseBoard.
		return (BO1BaseBoard) ContextB1.currentScreen;
	}

	static boolean shownImage(String file) {
		// Sprites without a texture are skipped, and the texture name must equal the file name
		// exactly.
		for (CCSprite sprite : find(ContextB1.mainCCScene, CCSprite.class))
			if (sprite.getTexture() != null && file.equals(sprite.getTexture().getName()))
				return true;
		return false;
	}

	/** The seats shown on the board. */
	static List<BO1BasePlayer> seats() {
		// Seats are searched on the current screen, so call this only after awaitBoard.
		return find(ContextB1.currentScreen, BO1BasePlayer.class);
	}

}
