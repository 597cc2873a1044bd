package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import server.StandIns;
import server.game.Account;

/**
 * The logged-in session's jobs: activation, new version, server list and switch, keep-alive,
 * a dropped connection, a request that times out, and the install referrer sent at login.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends StandInsTest {
	/**
	 * Scans the scene's direct children and keeps the last ActivePhoneLayer it finds, the one
	 * drawn on top. Returns null when the layer is not open, which callers use both to wait for it
	 * and to check that it stayed open.
	 */
	private static ActivePhoneLayer activeLayer() {
		ActivePhoneLayer layer = null;
		for (CCNode n : ContextB1.mainCCScene.getChildren())
			if (n instanceof ActivePhoneLayer)
				layer = (ActivePhoneLayer) n;
		return layer;
	}

	/**
	 * True only once the login screen is current and its transition has ended, so taps and typing
	 * after this reach the login panel.
	 */
	private static boolean atLogin() {
		return ContextB1.currentScreen instanceof BO1LoginScreen && !ContextB1.currentScreen.isBeingChangeScreen;
	}

	@Test
	public void activateTheAccountByPhoneThenAForgottenPasswordGoesToThatPhone() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		GameServer server = StandIns.gameServer();
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Kích hoạt tài khoản");
		assertTrue(TestApp.framesUntil(() -> activeLayer() != null, 5000));
		TestApp.frames(300);
		// A wrong number is refused and the box stays open to correct it.
		TestApp.type(activeLayer().ctb_inputData, "12");
		TestApp.tapText("Gửi");
		assertEquals("Số điện thoại không hợp lệ", TestApp.awaitNotice());
		TestApp.closeNotice();
		TestApp.frames(500);
		assertNotNull(activeLayer());
		TestApp.type(activeLayer().ctb_inputData, "0912345678");
		TestApp.tapText("Gửi");
		// The layer stays open for the code, and isSendPhoned marks that the number was accepted
		// and the code was sent.
		assertTrue("code step", TestApp.framesUntil(() -> activeLayer() != null && activeLayer().isSendPhoned, 5000));
		TestApp.frames(300);
		List<String> sms = server.smsTo("0912345678");
		String code = sms.get(0).substring(sms.get(0).length() - 6);
		TestApp.type(activeLayer().ctb_inputData, code);
		TestApp.tapText("Gửi");
		assertEquals("Tài khoản của bạn đã được kích hoạt với số điện thoại 0912345678.", TestApp.awaitNotice());
		assertTrue((ContextB1.user.status & 0x04) != 0);
		TestApp.closeNotice();

		// A refusal without a handler of its own shows the server's message.
		ContextB1.c_request(ContextB1.currentScreen, 127, true);
		assertEquals("Tài khoản của bạn đã được kích hoạt.", TestApp.awaitNotice());
		TestApp.closeNotice();

		ContextB1.closeConnectionAndReturn();
		assertTrue(TestApp.framesUntil(SessionTest::atLogin, 5000));
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Quên mật khẩu");
		TestApp.type("hoa_binh");
		assertEquals("Mật khẩu của tài khoản hoa_binh đã được gửi tới số điện thoại ***678.", TestApp.awaitNotice());
		// The password message is the second one sent to this phone, after the activation code.
		assertEquals("Mat khau cua tai khoan hoa_binh la: 1234", server.smsTo("0912345678").get(1));
	}

	@Test
	public void newVersionCheck() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Cập nhật phiên bản");
		assertEquals("Bạn đang dùng phiên bản mới nhất.", TestApp.awaitNotice());
	}

	@Test
	public void switchServerFromTheListAndToAnotherPlayersServer() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		GameServer server = StandIns.gameServer();
		int me = ContextB1.user.userid;
		TestApp.tapImage(BO1MainMenuScreen.getInstance(), "btn_change_server.png");
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Máy chủ 1") != null, 5000));
		TestApp.tapText("Máy chủ 1");
		// Choosing a server first logs out, so isLogined is false at once. It then logs in again
		// on its own, within 10 s.
		assertFalse(ContextB1.isLogined);
		assertTrue("logged in again", TestApp.framesUntil(() -> ContextB1.isLogined, 10000));
		assertTrue(TestApp.awaitMainMenu());
		assertTrue("the old connection closed", TestApp.framesUntil(() -> server.sessions().size() == 1, 5000));
		assertEquals(me, server.sessions().get(0).account.id);

		// The other player is online while the switch is asked for, so the client logs out and
		// back in on that player's server. Closing the client ends that player's session.
		try (OtherClient other = OtherClient.logIn("lan_anh", "secret")) {
			BO1CPlayerItem player = new BO1CPlayerItem();
			player.userid = other.userId;
			PlayerOption.getInstance().c_playerMenuExecute(ContextB1.currentScreen, PlayerOption.PO_BUTTON_CHANGE_SERVER, player);
			assertTrue(TestApp.framesUntil(() -> !ContextB1.isLogined, 5000));
			assertTrue("logged in again", TestApp.framesUntil(() -> ContextB1.isLogined, 10000));
		}
		Account offline = server.accounts.byName("lan_anh");
		// Waits until the server has dropped the other player's session. The same request must
		// then be refused with a notice and leave this client logged in.
		assertTrue(TestApp.framesUntil(() -> server.sessionOf(offline.id) == null, 5000));
		BO1CPlayerItem player = new BO1CPlayerItem();
		player.userid = offline.id;
		PlayerOption.getInstance().c_playerMenuExecute(ContextB1.currentScreen, PlayerOption.PO_BUTTON_CHANGE_SERVER, player);
		assertEquals("Người chơi này hiện không trực tuyến.", TestApp.awaitNotice());
		assertTrue(ContextB1.isLogined);
	}

	@Test
	public void keepAlivePingWhenIdleAndADroppedConnectionGoesBackToLogin() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		int seq = ContextB1.s_sequence;
		// Lowering the tick makes the next ping due almost at once. An answered ping moves
		// s_sequence on by exactly one and sets the tick far above 100, past 100000.
		ContextB1.keepAliveTick = 100;
		assertTrue("ping answered", TestApp.framesUntil(() -> ContextB1.s_sequence == seq + 1, 5000));
		assertTrue(ContextB1.keepAliveTick > 100000);

		// Stopping the server cuts the connection. The client must go back to login, show the
		// lost-connection notice, drop its login state and clear gameCmd.
		StandIns.gameServer().stop();
		assertTrue(TestApp.framesUntil(SessionTest::atLogin, 5000));
		assertEquals("Mất kết nối tới máy chủ, vui lòng đăng nhập lại.", TestApp.awaitNotice());
		assertFalse(ContextB1.isLogined);
		assertNull(ContextB1.gameCmd);
	}

	@Test
	public void aRequestWithoutAnswerTimesOut() throws Exception {
		TestApp.startAtLogin();
		// Port 0 lets the system pick a free loopback port. The socket accepts connections into
		// its backlog but nothing reads or answers them, so the login request gets no reply.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			ContextB1.serverPort = (short) silent.getLocalPort();
			TestApp.logIn("hoa_binh", "1234");
			assertTrue(ContextB1.isDisplayLoading);
			// A second short of the timeout no notice may show yet. awaitNotice then runs on past
			// the timeout and expects the loading indicator gone and the login screen back.
			TestApp.frames(ContextB1.REQUEST_TIMEOUT_ITV - 1000);
			assertNull(TestApp.notice());
			assertEquals("Máy chủ không trả lời, vui lòng thử lại sau.", TestApp.awaitNotice());
			assertFalse(ContextB1.isDisplayLoading);
			assertNull(ContextB1.gameCmd);
			assertTrue(atLogin());
		}
	}

	@Test
	public void theInstallReferrersInviterAndCpGoWithTheLogin() throws Exception {
		AppDelegate app = TestApp.startAtLogin();
		TestApp.register("hoa_binh", "1234");
		// Each broadcast carries one parameter. A later broadcast without an inviter leaves the
		// stored inviter in place, while the last cp wins, so the login sends inviter lan_anh and
		// cp 77.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "inviter=lan_anh"));
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "cp=76"));
		TestApp.frames(100);
		assertEquals("76", BO1InstallReferrerReceiver.getCp());
		// The cp among other parameters is stored without them.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "utm_source=mail&cp=77&utm_medium=ads"));
		TestApp.frames(100);
		assertEquals("lan_anh", BO1InstallReferrerReceiver.getInviter());
		TestApp.logIn("hoa_binh", "1234");
		assertTrue(TestApp.awaitMainMenu());
		Account account = StandIns.gameServer().accounts.byName("hoa_binh");
		assertEquals("lan_anh", account.inviter);
		assertEquals("77", account.cp);
	}
}
