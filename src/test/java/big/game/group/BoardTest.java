/*
 * Tests the parts that every game board shares, on a TLMB table, with this player as one seat and
 * lan_anh as the other client, which is kept in the inherited other field. hostWithOther builds
 * the usual case: it creates a table through the room list's setup panel, has the other client
 * join by a raw request and waits for two seats. seatOf finds a seat by user id, and
 * openPlayerMenu opens a seat's player menu through its info box. The tests then check the host
 * flag, menu actions, bet limits, the turn timer, a kick and leaving, both in the client's labels
 * and in the pushes the other client receives.
 */
package big.game.group;

import static big.game.group.LobbyTest.awaitBoard;
import static big.game.group.LobbyTest.awaitScreen;
import static big.game.group.AccountSteps.find;
import static big.game.group.LobbyTest.openRoomList;
import static big.game.group.LobbyTest.seats;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.cocos2d.actions.CCProgressTimer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game_base.BO1BaseBoard;
import game_base.BO1BaseTimer;
import game_base.BO1BasePlayer;
import game_base.CChangeBetLayer;
import server.game.Body;
import ui.CButton;

/** The boards' shared parts: seats, the player info box and menu, change bet, the turn timers, leaving. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest extends StandInsTest {
	/**
	 * The game id used both to open the room list and in the other client's raw request bodies.
	 */
	static final int TLMB = LobbyTest.TLMB;

	/** This player creates a table of TLMB (bet 500, 4 seats) from the room list and lan_anh joins it. */
	private BO1BaseBoard hostWithOther() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		openRoomList(TLMB);
		TestApp.tapText("Tạo bàn");
		TestApp.frames(500);
		// The bet goes into the setup panel's first text box.
		TestApp.type(find(BO1TableSetupPanel.getInstance(), ui.CTextBox.class).get(0), "500");
		TestApp.tapText("Đồng ý");
		BO1BaseBoard board = awaitBoard();
		// Request 12 carries this player's user id, so the other client joins the table this
		// player just made; status 0 is asserted.
		assertEquals(0, other.request(12, new Body().writeInt(ContextB1.user.userid).writeUTF("").writeByte(TLMB)).status);
		// The result is not asserted here; callers check the seats themselves.
		TestApp.framesUntil(() -> seats().size() == 2, 5000);
		return board;
	}

	private BO1BasePlayer seatOf(int userId) {
		for (BO1BasePlayer p : seats())
			if (p.userid == userId)
				return p;
		// Fails the test when no seat holds that user.
		throw new AssertionError("no seat of " + userId);
	}

	/** Taps the player's avatar: the info box opens; closing it opens the seat's player menu. Returns its icons. */
	private List<CButton> openPlayerMenu(BO1BasePlayer player) throws InterruptedException {
		// The player menu becomes reachable only after the info box opened by the avatar tap has
		// been closed.
		TestApp.tap(player.getAvatarBg());
		TestApp.framesUntil(() -> find(ContextB1.mainCCScene, BO1CPlayerInfoBox.class).size() > 0, 5000);
		TestApp.frames(300);
		TestApp.tapImage(find(ContextB1.mainCCScene, BO1CPlayerInfoBox.class).get(0), "close_box.png");
		TestApp.frames(500);
		return find(player.playerMenu, CButton.class);
	}

	@Test
	public void seatsShowBothPlayersAndTheInfoBoxAndPlayerMenuActOnTheOther() throws Exception {
		hostWithOther();
		BO1BasePlayer me = seatOf(ContextB1.user.userid);
		BO1BasePlayer lan = seatOf(other.userId);
		assertTrue(me.isHost);
		assertFalse(lan.isHost);
		assertNotNull(TestApp.label("lan_anh"));
		assertNotNull(TestApp.label("Bàn 1 - Cược 500$"));

		TestApp.tap(lan.getAvatarBg());
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Tên: lan_anh") != null, 5000));
		assertNotNull(TestApp.label("Tiền: 50.000$"));
		TestApp.frames(300);
		TestApp.tapImage(find(ContextB1.mainCCScene, BO1CPlayerInfoBox.class).get(0), "close_box.png");
		TestApp.frames(500);
		List<CButton> icons = find(lan.playerMenu, CButton.class);
		// The menu's icon order decides the indexes used below: 2 turns off chat, 1 and 3 raise
		// notices, 4 kicks.
		assertEquals("info, friend, chat, contact, kick", 5, icons.size());

		TestApp.tap(icons.get(2));
		assertEquals("Đã tắt chat của lan_anh.", TestApp.awaitNotice());
		TestApp.closeNotice();
		// The menu is reopened through the info box before each following icon.
		TestApp.tap(openPlayerMenu(lan).get(1));
		assertNotNull("make friend", TestApp.awaitNotice());
		TestApp.closeNotice();
		TestApp.tap(openPlayerMenu(lan).get(3));
		assertNotNull("add to contacts", TestApp.awaitNotice());
		TestApp.closeNotice();

		TestApp.tap(openPlayerMenu(lan).get(4));
		// After the kick the other client receives push 3003, and the host's board drops to one
		// seat.
		assertNotNull(other.awaitPush(3003));
		assertTrue(TestApp.framesUntil(() -> seats().size() == 1, 5000));
	}

	@Test
	public void aKickedPlayerGoesBackToTheRoomListWithTheNotice() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		// The other client makes the table through raw requests before this player opens the room
		// list, so the list holds exactly one table.
		other.request(2, new Body().writeInt(TLMB));
		other.request(16, new Body().writeInt(200).writeUTF("").writeInt(4));
		openRoomList(TLMB);
		BO1CTableItem table = find(ContextB1.mainCCScene, BO1CTableItem.class).get(0);
		// The table item is tapped twice, 300 frames apart, before the board appears.
		TestApp.tap(table);
		TestApp.frames(300);
		TestApp.tap(table);
		awaitBoard();
		assertEquals(2, seats().size());

		// The other client, as the table's host, sends 216 with this player's id; the client shows
		// the notice and returns to the room list, where the table remains.
		other.send(216, new Body().writeInt(ContextB1.user.userid));
		assertEquals("Bạn đã bị chủ bàn mời ra khỏi bàn.", TestApp.awaitNotice());
		awaitScreen(BO1RoomListScreen.class);
		assertEquals(1, find(ContextB1.mainCCScene, BO1CTableItem.class).size());
	}

	@Test
	public void theHostChangesTheBetWithinTheRangeThatChangeBetLayerChecks() throws Exception {
		hostWithOther();
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Đổi tiền cược");
		TestApp.frames(500);
		// With a bet of 500, 2000 is over the 1000 limit the notice names and is refused; 200 is
		// then accepted.
		TestApp.tapText("2000");
		assertEquals("Vui lòng nhập tiền cược không lớn hơn 1000$", TestApp.awaitNotice());
		TestApp.closeNotice();

		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Đổi tiền cược");
		TestApp.frames(500);
		TestApp.tapText("200");
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Bàn 1 - Cược 200$") != null, 5000));
		// The accepted bet is kept in the static betValue, and the other client is pushed 3002.
		assertEquals(200, BO1BaseBoard.betValue);
		OtherClient.Message table = other.awaitPush(3002);
		assertNotNull(table);
	}

	@Test
	public void theTurnTimerRunsOnTheHostsSeatOnceTwoSitAndEndsAtItsTimeOut() throws Exception {
		hostWithOther();
		// The timer sits under the host's avatar; after 1000 frames it is visible and has dropped
		// below 100 percent.
		CCProgressTimer timeLine = find(seatOf(ContextB1.user.userid).getAvatarBg(), CCProgressTimer.class).get(0);
		TestApp.frames(1000);
		assertTrue(timeLine.getVisible());
		assertTrue(timeLine.getPercentage() < 100);
		assertEquals("the start countdown", 1, find(ContextB1.currentScreen, BO1BaseTimer.class).size());
		// The other seat has no progress timer of its own.
		assertTrue(find(seatOf(other.userId).getAvatarBg(), CCProgressTimer.class).isEmpty());

		// Within 25000 frames the timer hides, and the start countdown is removed with it.
		assertTrue(TestApp.framesUntil(() -> !timeLine.getVisible(), 25000));
		assertTrue(find(ContextB1.currentScreen, BO1BaseTimer.class).isEmpty());
	}

	@Test
	public void leavingTheBoardGoesBackToTheRoomListAndHandsTheTableToTheOther() throws Exception {
		hostWithOther();
		// Leaving by the back key returns to the room list, where the one table is now owned by
		// the other client.
		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1RoomListScreen.class);
		assertEquals(1, find(ContextB1.mainCCScene, BO1CTableItem.class).size());
		assertEquals(other.userId, find(ContextB1.mainCCScene, BO1CTableItem.class).get(0).ownerid);
		assertNull(TestApp.label("Bàn 1 - Cược 500$"));
	}
}
