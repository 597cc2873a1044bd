package big.game.group;

import static big.game.group.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import marketing.BO1DailyRewardScreen;
import marketing.BO1DailyTaskScreen;
import marketing.BO1FreeXuScreen;
import more_games.CNewGameItem;
import more_games.DownloadNewGameScreen;
import server.StandIns;
import ui.CTextArea;

/** Free coins, sharing, feedback, games to download and the tutorial, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest extends StandInsTest {
	/**
	 * These screens keep their instance in a static field, and awaitShown and shown look for them,
	 * so each one is reset before a test. Otherwise a screen left over from an earlier test could
	 * pass for the one under test.
	 */
	@Before
	public void clearScreens() {
		BO1LuckyCirclePanel.clearInstance();
		BO1DailyRewardScreen.instance = null;
		BO1DailyTaskScreen.clearInstance();
		BO1FreeXuScreen.clearInstance();
		DownloadNewGameScreen.clearInstance();
	}

	/** The wheel's coins per slot, as BO1LuckyCirclePanel draws them. */
	static final int[] WHEEL = { 1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100 };

	/**
	 * Opens the free-coins screen from the main menu's button and taps the row with this text. The
	 * 300 ms of frames give the tapped row time to act before the caller checks the result.
	 */
	static void freeCoins(String row) throws InterruptedException {
		TestApp.tapImage(ContextB1.mainCCScene, "btn_freexu.png");
		awaitScreen(BO1FreeXuScreen.class);
		TestApp.tapText(row);
		TestApp.frames(300);
	}

	@Test
	public void eachDaysFirstLoginIsOfferedThatDaysRewardAndTakesIt() throws Exception {
		TestApp.startAtLogin();
		server.game.RewardService rewards = StandIns.gameServer().service(server.game.RewardService.class);
		// This is set after startAtLogin because TestApp.start turns the daily reward off at every
		// start, which would undo it.
		rewards.offersDailyReward = true;
		TestApp.register("hoa_binh", "1234");
		TestApp.logIn("hoa_binh", "1234");
		assertTrue(TestApp.awaitMainMenu());
		BO1DailyRewardScreen first = awaitShown(BO1DailyRewardScreen.class);
		TestApp.tapText("Nhận quà");
		// The first day pays 1000 coins: 50000 + 1000 = 51000.
		assertTrue("the account's first day", TestApp.framesUntil(() -> ContextB1.user.balance == 51000, 5000));
		assertTrue(TestApp.framesUntil(() -> first.getParent() == null, 5000));

		// A second login on the same day must not offer the reward again. The 500 ms of frames
		// leave the screen time to appear if it were wrongly offered.
		ContextB1.closeConnectionAndReturn();
		awaitScreen(BO1LoginScreen.class);
		TestApp.logIn("hoa_binh", "1234");
		assertTrue(TestApp.awaitMainMenu());
		TestApp.frames(500);
		assertNull("once a day", shown(BO1DailyRewardScreen.class));

		rewards.daysLater = 1;
		ContextB1.closeConnectionAndReturn();
		awaitScreen(BO1LoginScreen.class);
		TestApp.logIn("hoa_binh", "1234");
		assertTrue(TestApp.awaitMainMenu());
		BO1DailyRewardScreen reward = awaitShown(BO1DailyRewardScreen.class);
		assertNotNull(TestApp.label("2000xu"));
		TestApp.tapText("Nhận quà");
		// The second day pays 2000 coins, as its "2000xu" label shows: 51000 + 2000 = 53000, on
		// both the client and the server.
		assertTrue(TestApp.framesUntil(() -> ContextB1.user.balance == 53000, 5000));
		assertEquals("the second day in a row", 53000, account("hoa_binh").balance);
		// The main menu shows the balance with a dot between each group of thousands, so 53000
		// reads "53.000".
		assertEquals("53.000", BO1MainMenuScreen.getInstance().labelBalance.getString());
		assertTrue(TestApp.framesUntil(() -> reward.getParent() == null, 5000));
	}

	@Test
	public void theLuckyWheelSpinsForTheServersSlotThenSellsAnotherTicket() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		freeCoins("Vòng quay may mắn");
		BO1LuckyCirclePanel wheel = awaitShown(BO1LuckyCirclePanel.class);
		assertNotNull(TestApp.label("1 Free"));
		// The roll button's point in the wheel panel's own coordinates, turned into the scene
		// coordinates that TestApp.tap expects. It is reused for the second spin below.
		org.cocos2d.types.CGPoint roll = wheel.convertToWorldSpace(110, 107);
		TestApp.tap(roll.x, roll.y);
		// The spin is animated, so this waits up to 60 s of app time for the congratulation label.
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Chúc mừng") != null, 60000));
		// The server picks the slot and rollResult holds it. For example, slot 5 gives WHEEL[5] =
		// 2000 coins and a balance of 52000.
		int coins = WHEEL[wheel.rollResult];
		assertNotNull(TestApp.label("Bạn nhận được " + coins + "xu"));
		assertEquals(50000 + coins, account("hoa_binh").balance);
		assertEquals(50000 + coins, ContextB1.user.balance);
		assertNotNull(TestApp.label("0 Free"));

		// With no free ticket left, the same tap offers a ticket for 600 coins. Accepting it
		// restores one free ticket and takes the price: with slot 5 that is 52000 - 600 = 51400.
		TestApp.tap(roll.x, roll.y);
		assertEquals("Bạn đã hết vé quay miễn phí trong ngày. Bạn có muốn mua thêm với giá 600 xu?", TestApp.awaitNotice());
		TestApp.tapText("Đồng ý");
		assertNotice("Bạn đã mua thêm một vé quay.");
		assertNotNull(TestApp.label("1 Free"));
		assertEquals(50000 + coins - 600, account("hoa_binh").balance);
	}

	@Test
	public void aDoneDailyTaskPaysItsRewardOnce() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		menu("Góp ý");
		TestApp.type("Thêm nhiều bàn chơi hơn");
		assertNotice("Cảm ơn bạn đã góp ý. Chúng tôi sẽ xem xét ý kiến của bạn.");

		// A direct request sent on behalf of the free-coins screen. The test then expects the
		// daily task screen with its three tasks.
		ContextB1.c_request(BO1FreeXuScreen.getInstance(), 2057, true, null);
		awaitScreen(BO1DailyTaskScreen.class);
		assertEquals(3, find(ContextB1.mainCCScene, marketing.DailyTaskItem.class).size());
		// Feedback was sent just before, and exactly one task is then ready to take. Taking it
		// pays 500 coins (50500), and afterwards no take button is left.
		TestApp.tapText("Nhận");
		assertNotice("Bạn nhận được 500 xu.");
		assertEquals(50500, account("hoa_binh").balance);
		assertNotNull(TestApp.label("Đã nhận"));
		assertNull("nothing else to take", TestApp.label("Nhận"));
	}

	@Test
	public void feedbackFromTheMainMenuIsThankedAndAnEmptyOneRefused() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		menu("Góp ý");
		// Text of only spaces counts as empty and is refused. The menu is opened again because the
		// refused entry leaves no editor open for the second try.
		TestApp.type("   ");
		assertNotice("Vui lòng nhập nội dung góp ý");
		menu("Góp ý");
		TestApp.type("Game hay");
		assertNotice("Cảm ơn bạn đã góp ý. Chúng tôi sẽ xem xét ý kiến của bạn.");
	}

	@Test
	public void sharingOnFacebookLinksTheAccountFirstThenPaysForTheSharedScreen() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		// The first tap on the share row only links the account to Facebook and pays nothing. The
		// second tap opens the share panel.
		freeCoins("Chia sẻ BigOne lên tường Facebook +1000$");
		assertNotice("Tài khoản hoa_binh đã được gắn với Facebook.");
		assertFalse(account("hoa_binh").facebookId.isEmpty());

		TestApp.tapText("Chia sẻ BigOne lên tường Facebook +1000$");
		BO1SharePanel share = awaitShown(BO1SharePanel.class);
		assertNotNull(TestApp.label("Chia sẻ lên tường Facebook"));
		TestApp.type(find(share, CTextArea.class).get(0), "Vào chơi cùng mình nhé");
		TestApp.tapImage(share, "btn_share.png");
		assertNotice("Cảm ơn bạn đã chia sẻ. Bạn nhận được 1.000 xu.");
		// The share pays 1000 coins: 50000 + 1000 = 51000.
		assertEquals(51000, account("hoa_binh").balance);
		assertEquals(51000, ContextB1.user.balance);
	}

	@Test
	public void theForumEntryOpensTheLinkTheServerGives() throws Exception {
		AppDelegate app = TestApp.startLoggedIn("hoa_binh");
		// Clears the activities started during login, so the only activity peeked at below is the
		// one the forum entry starts.
		Shadows.shadowOf(app).clearNextStartedActivities();
		menu("Diễn đàn");
		assertTrue(TestApp.framesUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 5000));
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://forum.example/gamebai", opened.getDataString());
	}

	@Test
	public void aListedGameInstalledMeanwhileIsPaidAndLeavesTheList() throws Exception {
		AppDelegate app = TestApp.startLoggedIn("hoa_binh");
		assertTrue("games that pay", BO1MainMenuScreen.getInstance().sNewGameAlert.getVisible());
		TestApp.tapImage(ContextB1.mainCCScene, "btn_game.png");
		awaitScreen(DownloadNewGameScreen.class);
		assertEquals(2, find(ContextB1.mainCCScene, CNewGameItem.class).size());

		PackageInfo caro = new PackageInfo();
		caro.packageName = "vn.example.caro";
		Shadows.shadowOf(app.getPackageManager()).installPackage(caro);
		// The installed package is noticed by polling, not by an event, so up to 40 s of app time
		// is allowed for the thank-you notice.
		assertTrue("the check thread looks every 2 s", TestApp.framesUntil(() -> TestApp.notice() != null, 40000));
		assertNotice("Cảm ơn bạn đã cài game. Bạn nhận được 5.000 xu.");
		// Installing the listed game pays 5000 coins (55000) and drops it from the list, leaving
		// one of the two games.
		assertEquals(55000, account("hoa_binh").balance);
		assertEquals(1, find(ContextB1.mainCCScene, CNewGameItem.class).size());
	}

	@Test
	public void theRoomListsTutorialPagesToItsEndOnceAndIsNotShownAgain() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		openRoomList(5);
		assertNotNull(shown(BO1CTutorialPanel.class));
		// closeTutorial returns how many pages it stepped through: one next, then the end.
		assertEquals("two pages: next, then end", 2, closeTutorial());
		assertNull(shown(BO1CTutorialPanel.class));
		assertTrue(ContextB1.user.isTutotialRoom);

		// Goes back to the main menu and opens the room list again. The flag set above must keep
		// the tutorial from showing, which is why 500 ms of frames pass before the check.
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
		awaitScreen(BO1MainMenuScreen.class);
		openRoomList(5);
		TestApp.frames(500);
		assertNull(shown(BO1CTutorialPanel.class));
	}
}
