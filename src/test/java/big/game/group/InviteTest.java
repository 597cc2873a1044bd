/*
 * Covers invitations between the app's player and a second client: inviting a free player from the
 * room list, the seat count a solo room keeps, accepting an invitation that arrives, and inviting
 * from the main menu. The room list and board waits come from LobbyTest, and the second client
 * sits in the inherited other field.
 */
package big.game.group;

import static big.game.group.LobbyTest.awaitBoard;
import static big.game.group.AccountSteps.find;
import static big.game.group.LobbyTest.openRoomList;
import static big.game.group.LobbyTest.seats;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cotuong.BO1CChessPlayer;
import cotuong.BO1CChessScreen;
import server.game.Body;
import ui.CSpin;
import ui.CTextBox;

/** Invites: free players (55), inviting (7), and an invitation arriving at a logged-in client (PlayerOption.getInvite). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends StandInsTest {
	/**
	 * The game id used for the room list, the invitation requests and the push checks.
	 */
	static final int TLMB = LobbyTest.TLMB;

	@Test
	public void invitingAFreePlayerFromTheRoomListOpensANewTableThatHeJoins() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		openRoomList(TLMB);
		inviteLanAnh();
		TestApp.tapText("Đồng ý");
		assertEquals("Đã gửi lời mời tới lan_anh.", TestApp.awaitNotice());
		awaitBoard();

		// Push 3004's body is read in the order it was written: inviter id, inviter name, bet 100,
		// then game id.
		OtherClient.Message invitation = other.awaitPush(3004);
		assertEquals(ContextB1.user.userid, invitation.body.readInt());
		assertEquals("hoa_binh", invitation.body.readUTF());
		assertEquals(100, invitation.body.readInt());
		assertEquals(TLMB, invitation.body.readInt());
		// The second client answers with request 12 naming the inviter and the game; status 0 is
		// expected, and the table then shows two seats.
		assertEquals(0, other.request(12, new Body().writeInt(ContextB1.user.userid).writeUTF("").writeByte(TLMB)).status);
		assertTrue(TestApp.framesUntil(() -> seats().size() == 2, 5000));
	}

	/** In a solo room (room type 101) a table is for two, whichever game the setup panel turns to. */
	@Test
	public void aSoloRoomsSetupPanelKeepsTwoSeatsForAnotherGame() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		openRoomList(TLMB);
		TestApp.tapText("Solo");
		assertTrue("the solo rooms", TestApp.framesUntil(() -> !ContextB1.isDisplayLoading, 5000));
		inviteLanAnh();
		List<CSpin> spins = find(BO1TableSetupPanel.getInstance(), CSpin.class);
		CSpin players = spins.get(0), game = spins.get(1);
		// The players spinner offers a single choice, the two-seat table of a solo room.
		assertEquals(1, players.itemCount());
		// The game spinner's right arrow.
		CGPoint next = game.convertToWorldSpace(game.getContentSize().width - 5, game.getContentSize().height / 2);
		TestApp.tap(next.x, next.y);
		TestApp.frames(300);
		// After one tap the game has moved off TLMB, yet the players spinner still has one item.
		assertTrue(game.getCurrentValue() != TLMB);
		assertEquals(1, players.itemCount());
	}

	/** From the room list's menu, picks lan_anh among the free players: the setup panel opens. */
	private static void inviteLanAnh() throws InterruptedException {
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Mời người chơi");
		// The free player's row shows the name with the balance; waiting on that label means the
		// free-player list (55) has arrived.
		assertTrue(TestApp.framesUntil(() -> TestApp.label("lan_anh (50.000$)") != null, 5000));
		TestApp.tapText("lan_anh (50.000$)");
		TestApp.frames(500);
	}

	@Test
	public void anInvitationArrivingIsAcceptedFromItsNoticeAndSeatsThePlayer() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		// The second client enters the TLMB room list (request 2) and sends request 16 with 200,
		// the bet the notice later shows, before inviting the app's player with request 7.
		other.request(2, new Body().writeInt(TLMB));
		other.request(16, new Body().writeInt(200).writeUTF("kin").writeInt(4));
		assertEquals(0, other.request(7, new Body().writeInt(ContextB1.user.userid).writeInt(200).writeInt(TLMB).writeInt(4)).status);

		assertEquals("Bạn có đồng ý chơi với lan_anh. Tiến lên miền Bắc. Cược 200$", TestApp.awaitNotice());
		TestApp.tapText("Đồng ý");
		awaitBoard();
		assertEquals("the invited player needs no password", 2, seats().size());
	}

	/** From the main menu (room type 0) the setup panel offers the least bet of room type 1 (ContextB1.getBetRange). */
	@Test
	public void invitingFromOutsideARoomOffersTheLeastBetAndOpensTheChosenGamesBoard() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		other = OtherClient.logIn("lan_anh", "1234");
		// Called directly with the main menu as the screen, so the setup panel opens outside any
		// room.
		PlayerOption.c_invitePlayer(BO1MainMenuScreen.getInstance(), other.userId);
		TestApp.frames(500);
		assertEquals("100", find(BO1TableSetupPanel.getInstance(), CTextBox.class).get(0).getText());
		TestApp.tapText("Đồng ý");
		awaitBoard();
		// The panel's preselected game leads to a chess board with chess seats.
		assertTrue(ContextB1.currentScreen instanceof BO1CChessScreen);
		assertTrue(seats().get(0) instanceof BO1CChessPlayer);
		assertNotNull(other.awaitPush(3004));
	}
}
