/*
 * Exercises the login screen against the game server: registering, logging in, the server's
 * refusals, the screen's own checks before sending, remembering an account across restarts, and
 * the login menu's items. Every notice is read with awaitNotice and then closed, since an open
 * notice would be the one the next check reads. Restarts use TestApp.stop and start, so only what
 * the app stored on the device survives them.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandIns;

/** The login screen's account jobs against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInsTest {
	@Test
	public void registerThenLogInShowsTheMainMenuWithNameAndBalance() throws Exception {
		TestApp.startAtLogin();
		// register returns the notice text; on success the screen copies the new name into the
		// login panel but does not log in.
		assertEquals("Đăng ký tài khoản hoa_binh thành công. Mời bạn đăng nhập.", TestApp.register("hoa_binh", "secret"));
		BO1LoginScreen login = BO1LoginScreen.getInstance();
		assertEquals("the new name is in the login panel", "hoa_binh", login.ctb_accountName.getText());
		assertFalse(ContextB1.isLogined);

		TestApp.logIn("hoa_binh", "secret");
		assertTrue(TestApp.awaitMainMenu());
		assertTrue(ContextB1.isLogined);
		BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
		assertEquals("hoa_binh", menu.labelAccountName.getString());
		// The balance is shown with a dot between thousands, and four bet levels arrive with the
		// login.
		assertEquals("50.000", menu.labelBalance.getString());
		// The client's user id must equal the id the server holds for the account.
		assertEquals(StandIns.gameServer().accounts.byName("hoa_binh").id, ContextB1.user.userid);
		assertEquals(4, ContextB1.betList.length);
	}

	@Test
	public void wrongPasswordAndUnknownOrTakenNamesAreRefusedWithTheServersMessage() throws Exception {
		TestApp.startAtLogin();
		TestApp.register("hoa_binh", "secret");
		TestApp.logIn("hoa_binh", "wrong");
		assertEquals("Mật khẩu không đúng.", TestApp.awaitNotice());
		// A refusal leaves the login screen in place and isLogined false.
		assertTrue(ContextB1.currentScreen instanceof BO1LoginScreen);
		assertFalse(ContextB1.isLogined);
		TestApp.closeNotice();

		TestApp.logIn("nobody_here", "secret");
		assertEquals("Tài khoản nobody_here không tồn tại.", TestApp.awaitNotice());
		TestApp.closeNotice();

		// The server treats HOA_binh as taken by hoa_binh, so names clash regardless of case;
		// logging in with the original name still works.
		assertEquals("Tài khoản HOA_binh đã có người dùng, vui lòng chọn tên khác.", TestApp.register("HOA_binh", "other1"));
		TestApp.logIn("hoa_binh", "secret");
		assertTrue(TestApp.awaitMainMenu());
	}

	@Test
	public void theLoginScreensOwnChecksStopBadInputBeforeAnyRequest() throws Exception {
		TestApp.startAtLogin();
		BO1LoginScreen login = BO1LoginScreen.getInstance();
		String invalidName = "Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.";
		// The screen refuses each of these itself; assertNotice closes each notice so the next
		// starts clean.
		assertNotice("Vui lòng nhập tên nick", () -> TestApp.logIn("", "1234"));
		assertNotice(invalidName, () -> TestApp.logIn("ab!", "1234"));
		assertNotice("Vui lòng nhập mật khẩu", () -> TestApp.logIn("hoa_binh", ""));

		// The same image name opens the register panel from the login panel and, in register
		// below, submits from the register panel; 800 frames let the panel appear.
		TestApp.tapImage(login.loginPanel, "bt_login_dk.png");
		TestApp.frames(800);
		assertNotice(invalidName, () -> register("a b", "1234", "1234"));
		// Passwords under 4 characters are refused; "123" has 3.
		assertNotice("Vui lòng nhập mật khẩu có ít nhất 4 ký tự", () -> register("hoa_binh", "123", "123"));
		assertNotice("Vui lòng nhập lại mật khẩu", () -> register("hoa_binh", "1234", ""));
		assertNotice("Mật khẩu nhập lại không trùng", () -> register("hoa_binh", "1234", "12345"));
		// gameCmd is still null and the account count equals the seed's, so no check above reached
		// the server.
		assertNull("nothing was sent", ContextB1.gameCmd);
		assertEquals("the seed's only", server.game.Seed.ACCOUNTS.length, StandIns.gameServer().accounts.all().size());
	}

	/**
	 * Fills the three register fields and submits without waiting; the caller reads the notice.
	 */
	private static void register(String name, String password, String confirm) {
		BO1LoginScreen login = BO1LoginScreen.getInstance();
		TestApp.type(login.ctb_accountName_reg, name);
		TestApp.type(login.ctb_password_reg, password);
		TestApp.type(login.ctb_password_cfr_reg, confirm);
		TestApp.tapImage(login.registerPanel, "bt_login_dk.png");
	}

	private static void assertNotice(String text, Runnable action) throws InterruptedException {
		// The action runs first so its notice is the one compared, and closing it afterwards
		// clears the way for the next call.
		action.run();
		assertEquals(text, TestApp.awaitNotice());
		TestApp.closeNotice();
	}

	@Test
	public void aRememberedAccountLogsInAtTheNextStartAndAForgottenOneDoesNot() throws Exception {
		TestApp.startAtLogin();
		TestApp.register("hoa_binh", "secret");
		TestApp.register("lan_anh", "secret");
		BO1LoginScreen login = BO1LoginScreen.getInstance();
		// The box starts unchecked; ticking it before logging in is what makes the next start log
		// in from the splash.
		assertFalse("nothing remembered yet", login.cchkRememberAcc.isChecked());
		TestApp.tap(login.cchkRememberAcc);
		assertTrue(login.cchkRememberAcc.isChecked());
		TestApp.logIn("hoa_binh", "secret");
		assertTrue(TestApp.awaitMainMenu());

		TestApp.stop();
		TestApp.start();
		assertTrue("logged in from the splash", TestApp.awaitMainMenu());
		assertEquals("hoa_binh", BO1MainMenuScreen.getInstance().labelAccountName.getString());
		// Closing the connection returns to the login screen, which must restore the remembered
		// name and the ticked box.
		ContextB1.closeConnectionAndReturn();
		assertTrue(TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen, 5000));
		TestApp.frames(800);

		login = BO1LoginScreen.getInstance();
		assertEquals("hoa_binh", login.ctb_accountName.getText());
		assertTrue(login.cchkRememberAcc.isChecked());
		// Unticking before logging in as another account forgets the remembered one, so the next
		// start stops at the login screen with an empty name.
		TestApp.tap(login.cchkRememberAcc);
		assertFalse(login.cchkRememberAcc.isChecked());
		TestApp.logIn("lan_anh", "secret");
		assertTrue(TestApp.awaitMainMenu());

		TestApp.stop();
		TestApp.startAtLogin();
		assertEquals("", BO1LoginScreen.getInstance().ctb_accountName.getText());
		assertFalse(ContextB1.isLogined);
	}

	@Test
	public void clearingDataFromTheLoginMenuForgetsTheRememberedAccount() throws Exception {
		TestApp.startAtLogin();
		TestApp.register("hoa_binh", "secret");
		TestApp.tap(BO1LoginScreen.getInstance().cchkRememberAcc);
		TestApp.logIn("hoa_binh", "secret");
		assertTrue(TestApp.awaitMainMenu());
		ContextB1.closeConnectionAndReturn();
		assertTrue(TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen, 5000));
		TestApp.frames(800);

		TestApp.key(KeyEvent.KEYCODE_MENU);
		// The clear-data item wipes the stored user data; reloading the store gives an empty
		// username and isDownloadFiled false.
		TestApp.tapText("Xóa dữ liệu");
		assertEquals("Dữ liệu trong máy đã được xóa", TestApp.awaitNotice());
		ContextB1.loadUserDataStore();
		assertEquals("", ContextB1.user.username);
		assertFalse(ContextB1.user.isDownloadFiled);
	}

	@Test
	public void termsForgotPasswordAndFacebookHelpFromTheLoginMenu() throws Exception {
		TestApp.startAtLogin();
		TestApp.register("hoa_binh", "secret");

		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Quy định");
		assertTrue(TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1TextScreen && !ContextB1.currentScreen.isBeingChangeScreen, 5000));
		// shownTexts is the failure message, so a missing sentence prints what the screen did
		// show.
		assertTrue(TestApp.shownTexts(), TestApp.shownTexts().contains("Mỗi người chơi chỉ dùng tài khoản của mình"));
		TestApp.key(KeyEvent.KEYCODE_BACK);
		assertTrue(TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen && !ContextB1.currentScreen.isBeingChangeScreen, 5000));

		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Quên mật khẩu");
		// The forgot-password prompt applies login's name check, and the menu must then be
		// reopened.
		assertNotice("Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.", () -> TestApp.type("a b"));
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Quên mật khẩu");
		TestApp.type("hoa_binh");
		// A valid name goes to the server, whose reply begins with the text that the account's
		// phone is not activated.
		assertTrue(TestApp.awaitNotice(), TestApp.notice().startsWith("Tài khoản hoa_binh chưa kích hoạt số điện thoại"));
		TestApp.closeNotice();

		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Lỗi đăng nhập Facebook");
		// Only the start of the fixed help notice is compared.
		assertTrue(TestApp.awaitNotice(), TestApp.notice().startsWith("Nếu không đăng nhập được bằng Facebook"));
	}
}
