/*
 * Covers the two logins that take no typed password: quick login with an account picked on the
 * device, and Facebook login, logout and linking. Each is checked on the screens and in the
 * server's account records. Robolectric's shadow activity captures the picker intent and feeds
 * back its result, and a restart then checks that the quick account logs in again from the splash.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandIns;
import server.game.Account;
import utils.FBUtils;

/** Quick login with the device account (2048) and the Facebook jobs (747, 756, logout) through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickAndFacebookLoginTest extends StandInsTest {
	@Test
	public void quickLoginWithThePickedDeviceAccountThenFromTheSplash() throws Exception {
		AppDelegate app = TestApp.startAtLogin();
		// The device id is set before quick play so it exists when the login request is built.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
		// Quick play is taken with the register panel open.
		TestApp.tapImage(BO1LoginScreen.getInstance().loginPanel, "bt_login_dk.png");
		TestApp.frames(800);
		// Quick play starts the account picker for a result; the shadow returns a picked account
		// name as if the user chose it.
		TestApp.tapImage(BO1LoginScreen.getInstance(), "bt_quick_play.png");
		ShadowActivity shadow = shadowOf(app);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertNotNull("account picker", picker);
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "hoa.binh@example.com"));
		assertTrue(TestApp.awaitMainMenu());
		// The account opened is named hoabinh and records the picked account as its deviceAccount,
		// with isGenerate set.
		assertEquals("hoabinh", BO1MainMenuScreen.getInstance().labelAccountName.getString());
		Account account = StandIns.gameServer().accounts.byName("hoabinh");
		assertEquals("hoa.binh@example.com", account.deviceAccount);
		assertTrue(ContextB1.user.isGenerate);
		// The login screen comes back with its login panel alone.
		ContextB1.closeConnectionAndReturn();
		assertTrue(TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen && !ContextB1.currentScreen.isBeingChangeScreen, 5000));
		assertFalse(BO1LoginScreen.getInstance().registerPanel.getVisible());

		TestApp.stop();
		app = TestApp.start();
		assertTrue("quick login from the splash", TestApp.awaitMainMenu());
		// The restart logs in without the login screen, marked as quick login, with the same
		// account id.
		assertTrue(ContextB1.user.isQuickLogin);
		assertEquals(account.id, ContextB1.user.userid);
	}

	@Test
	public void facebookLoginThenLogoutBackToTheLoginScreen() throws Exception {
		TestApp.startAtLogin();
		TestApp.tapImage(BO1LoginScreen.getInstance().loginPanel, "bt_login_fb.png");
		assertTrue(TestApp.awaitMainMenu());
		assertTrue(ContextB1.user.isLoginByFacebook);
		Account account = StandIns.gameServer().accounts.byId(ContextB1.user.userid);
		// The account holds the Facebook id the client keeps as realUsername, and the shown name
		// is that id prefixed with fb.
		assertEquals(ContextB1.user.realUsername, account.facebookId);
		assertEquals("fb" + account.facebookId, BO1MainMenuScreen.getInstance().labelAccountName.getString());

		// The title panel child with this tag opens the menu holding the Facebook logout item,
		// whose confirm notice must be accepted.
		TestApp.tap(ContextB1.titlePanel.getChildByTag(12578823));
		TestApp.frames(500);
		TestApp.tapText("Đ.xuất Face");
		TestApp.awaitNotice();
		TestApp.tapText("Đồng ý");
		assertTrue(TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen && !ContextB1.currentScreen.isBeingChangeScreen, 5000));
		assertFalse(ContextB1.isLogined);
		assertFalse(ContextB1.user.isLoginByFacebook);
		TestApp.frames(500);
		// Logout also ends the server session, polled until sessionOf returns null.
		assertTrue(TestApp.framesUntil(() -> StandIns.gameServer().sessionOf(account.id) == null, 5000));
	}

	@Test
	public void anAccountLinkedWithFacebookIsTheOneFacebookLoginOpens() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		// Links the logged-in account to Facebook, so the later Facebook login opens that account.
		FBUtils.getInstance().signAccoutWithFacebook();
		assertEquals("Tài khoản hoa_binh đã được gắn với Facebook.", TestApp.awaitNotice());
		TestApp.closeNotice();

		ContextB1.closeConnectionAndReturn();
		assertTrue(TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen && !ContextB1.currentScreen.isBeingChangeScreen, 5000));
		TestApp.frames(800);
		TestApp.tapImage(BO1LoginScreen.getInstance().loginPanel, "bt_login_fb.png");
		assertTrue(TestApp.awaitMainMenu());
		assertEquals("hoa_binh", BO1MainMenuScreen.getInstance().labelAccountName.getString());
		// Only one account beyond the seed exists, so the Facebook login added no further account.
		assertEquals(server.game.Seed.ACCOUNTS.length + 1, StandIns.gameServer().accounts.all().size());
	}
}
