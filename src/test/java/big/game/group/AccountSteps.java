package big.game.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.cocos2d.nodes.CCNode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import server.StandIns;
import server.game.Account;
import server.game.AccountExtrasService;
import server.game.Profile;

/** Steps the tests share: finding what is shown, the title bar, popups and menus, picked images. */
class AccountSteps {
	static final int TITLE_TOPUP = 12578820;
	static final int TITLE_ACCOUNT = 12578821;
	static final int TITLE_RANK = 12578822;
	static final int TITLE_SETTINGS = 12578823;

	/** The shown nodes of type under root, in drawing order. */
	static <T> List<T> find(CCNode root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (!root.getVisible())
			return found;
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root.getChildren() != null)
			for (CCNode child : root.getChildren())
				found.addAll(find(child, type));
		return found;
	}

	/** The last shown node of type in the scene, or null. */
	static <T> T shown(Class<T> type) {
		List<T> found = find(ContextB1.mainCCScene, type);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** Waits for a node of type to show (a popup's panel), then for its popup to slide in. */
	static <T> T awaitShown(Class<T> type) throws InterruptedException {
		if (!TestApp.framesUntil(() -> shown(type) != null, 10000))
			throw new AssertionError("no " + type.getSimpleName() + " shown; notice " + TestApp.notice());
		TestApp.frames(400);
		return shown(type);
	}

	static void awaitScreen(Class<?> type) throws InterruptedException {
		if (!TestApp.framesUntil(() -> type.isInstance(ContextB1.currentScreen) && !ContextB1.currentScreen.isBeingChangeScreen, 10000))
			throw new AssertionError("no " + type.getSimpleName() + "; screen " + ContextB1.currentScreen + ", notice " + TestApp.notice());
		TestApp.frames(200);
	}

	static void titleButton(int tag) {
		TestApp.tap(ContextB1.titlePanel.getChildByTag(tag));
	}

	/** A tap near the top edge of node (a list row the list shows only in part). */
	static void tapTop(CCNode node) {
		org.cocos2d.types.CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height - 10);
		TestApp.tap(p.x, p.y);
	}

	/** The close button of the popup on top. */
	static void closePopup() {
		TestApp.tapImage(shown(ui.CPopupPanel.class), "close_box.png");
		TestApp.frames(500);
	}

	/** Opens the screen's menu and taps the item. */
	static void menu(String item) {
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.frames(400);
		TestApp.tapText(item);
		TestApp.frames(200);
	}

	/** Waits for a notice, checks its text and closes it. */
	static void assertNotice(String text) throws InterruptedException {
		String shown = TestApp.awaitNotice();
		if (!text.equals(shown))
			throw new AssertionError("notice \"" + shown + "\", expected \"" + text + "\"");
		TestApp.closeNotice();
	}

	static Account account(String name) {
		return StandIns.gameServer().accounts.byName(name);
	}

	static Profile profile(String name) {
		return StandIns.gameServer().service(AccountExtrasService.class).profile(account(name));
	}

	/** The search panel from the main menu's menu, with name typed, searching. */
	static void search(String name) throws InterruptedException {
		menu("Tìm kiếm người chơi");
		BO1SearchPanel panel = awaitShown(BO1SearchPanel.class);
		TestApp.type(find(panel, ui.CTextBox.class).get(0), name);
		TestApp.tap(find(panel, ui.CButton.class).get(0));
		awaitScreen(BO1SearchResultScreen.class);
	}

	/** Pages through the room list's first-time tutorial with its buttons and closes it; returns the pages seen. */
	static int closeTutorial() throws InterruptedException {
		TestApp.frames(500);
		int pages = 0;
		for (BO1CTutorialPanel tutorial; (tutorial = shown(BO1CTutorialPanel.class)) != null && pages < 5;) {
			pages++;
			TestApp.tap(tutorial.endButton.getVisible() ? tutorial.endButton : tutorial.nextButton);
			TestApp.frames(800);
		}
		return pages;
	}

	/** Taps the main menu's tile of that game and waits for its room list. */
	static void openRoomList(int gameId) throws InterruptedException {
		for (BO1CGameItemMain item : find(ContextB1.mainCCScene, BO1CGameItemMain.class))
			if (item.getId() == gameId)
				TestApp.tap(item);
		awaitScreen(BO1RoomListScreen.class);
	}

	/** The shown player row of that name. */
	static BO1CPlayerItem player(String name) {
		for (BO1CPlayerItem p : find(ContextB1.mainCCScene, BO1CPlayerItem.class))
			if (p.username.equals(name))
				return p;
		throw new AssertionError("no row of " + name + "; shown " + TestApp.shownTexts());
	}

	/** Taps the player's row where it shows: the title bar hides the first row's top. */
	static void tapPlayer(String name) {
		BO1CPlayerItem row = player(name);
		org.cocos2d.types.CGPoint p = row.convertToWorldSpace(row.getContentSize().width / 2, 10);
		TestApp.tap(p.x, p.y);
	}

	/** Taps the player's row and the item of the option menu that opens. */
	static void playerMenu(String name, String item) {
		tapPlayer(name);
		TestApp.frames(500);
		TestApp.tapText(item);
		TestApp.frames(300);
	}

	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The user picks this image in the chooser that the app started. */
	static void pickImage(byte[] image) {
		AppDelegate app = AppDelegate.getInstance();
		Uri uri = Uri.parse("content://test/image.png");
		Shadows.shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
		ShadowActivity activity = Shadows.shadowOf(app);
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
	}
}
