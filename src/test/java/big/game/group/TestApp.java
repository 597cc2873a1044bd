package big.game.group;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.ContentHelper;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import bio.bigonesdk.cocos2d.ext.B1StreamProvider;
import bio.bigonesdk.utils.file.FileManager;

/** Starts the app as its launcher does and acts as the device: frames, touches, keys, typing, stored art. */
public class TestApp {
	private static long downTime;
	private static AppDelegate app;

	/** Starts the app as in a new process: the screens, panels and title panel of an earlier start are dropped first. */
	public static AppDelegate start() {
		ContextB1.logout();
		System.setProperty("b1.host", "127.0.0.1");
		// The day's reward would cover the main menu at every first login; RewardTest turns it on.
		if (server.StandIns.gameServer() != null)
			server.StandIns.gameServer().service(server.game.RewardService.class).offersDailyReward = false;
		app = Robolectric.buildActivity(AppDelegate.class).setup().get();
		return app;
	}

	public static void stop() {
		CCDirector.sharedDirector().end();
	}

	public static void frames(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs frames until done holds, at most maxMs of app time. Each 50 ms of frames also waits 5 ms of
	 * real time, for the app's own threads (the file download) to move on. Returns whether done holds.
	 */
	public static boolean framesUntil(BooleanSupplier done, long maxMs) throws InterruptedException {
		for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 50) {
			frames(50);
			Thread.sleep(5);
		}
		return done.getAsBoolean();
	}

	/** A touch at design coordinates (origin bottom left), as the host hands it on. */
	public static void touch(int action, float x, float y) {
		long now = android.os.SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, ContextB1.getHeight() - y, 0);
		CCTouchDispatcher.sharedDispatcher().onTouchEvent(e);
		e.recycle();
	}

	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap on the middle of node, where the user sees it. */
	public static void tap(CCNode node) {
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		tap(p.x, p.y);
	}

	/** A tap on the shown label with this text (a menu item, a button's title); fails when none shows. */
	public static void tapText(String text) {
		CCLabel label = label(text);
		if (label == null)
			throw new AssertionError("no label shows \"" + text + "\"");
		tap(label);
	}

	/** The shown label with this text that is drawn last (on top), or null. */
	public static CCLabel label(String text) {
		return label(ContextB1.mainCCScene, text);
	}

	private static CCLabel label(CCNode node, String text) {
		if (!node.getVisible())
			return null;
		CCLabel found = node instanceof CCLabel && text.equals(((CCLabel) node).getString()) ? (CCLabel) node : null;
		if (node.getChildren() != null)
			for (CCNode child : node.getChildren()) {
				CCLabel l = label(child, text);
				if (l != null)
					found = l;
			}
		return found;
	}

	/** The texts of the shown labels, for a failing test's message. */
	public static String shownTexts() {
		StringBuilder s = new StringBuilder();
		texts(ContextB1.mainCCScene, s);
		return s.toString();
	}

	private static void texts(CCNode node, StringBuilder s) {
		if (!node.getVisible())
			return;
		if (node instanceof CCLabel)
			s.append('[').append(((CCLabel) node).getString()).append(']');
		if (node.getChildren() != null)
			for (CCNode child : node.getChildren())
				texts(child, s);
	}

	/** Puts text into the open text editor and presses its OK button, as the device stand-in's type does. */
	public static void type(String text) {
		if (!ContextB1.mainTextEdit.isShowing())
			throw new AssertionError("no text editor open");
		ContextB1.mainTextEdit.setText(text);
		button(ContextB1.mainTextEdit, "Đồng ý").performClick();
	}

	/** Taps a text box, then types into the editor it opens. */
	public static void type(CCNode textBox, String text) {
		tap(textBox);
		type(text);
	}

	private static Button button(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	public static void key(int keyCode) {
		app.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** A tap on the shown sprite of this image file under root (a button's picture); fails when none shows. */
	public static void tapImage(CCNode root, String file) {
		CCSprite sprite = sprite(root, file);
		if (sprite == null)
			throw new AssertionError("no sprite shows " + file);
		tap(sprite);
	}

	private static CCSprite sprite(CCNode node, String file) {
		if (!node.getVisible())
			return null;
		if (node instanceof CCSprite && ((CCSprite) node).getTexture() != null && file.equals(((CCSprite) node).getTexture().getName()))
			return (CCSprite) node;
		if (node.getChildren() != null)
			for (CCNode child : node.getChildren()) {
				CCSprite s = sprite(child, file);
				if (s != null)
					return s;
			}
		return null;
	}

	/** The text of the message box open now (the top one, not closing), or null. */
	public static String notice() {
		String text = null;
		for (CCNode n : ContextB1.mainCCScene.getChildren())
			if (n instanceof BO1CNotifyBox && !((BO1CNotifyBox) n).isClosing())
				try {
					java.lang.reflect.Field f = BO1CNotifyBox.class.getDeclaredField("text");
					f.setAccessible(true);
					text = (String) f.get(n);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
		return text;
	}

	/** Waits for a message box, then for it to open fully, and returns its text (null when none opened). */
	public static String awaitNotice() throws InterruptedException {
		framesUntil(() -> notice() != null, 10000);
		frames(300);
		return notice();
	}

	/** Closes the open message box with its button, as the user does. */
	public static void closeNotice() {
		tapText(label("Đóng") != null ? "Đóng" : "Đồng ý");
		frames(300);
	}

	/** Starts the app and waits for the login screen, its login panel in place. */
	public static AppDelegate startAtLogin() throws InterruptedException {
		AppDelegate a = start();
		if (!framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen && !ContextB1.currentScreen.isBeingChangeScreen, 20000))
			throw new AssertionError("no login screen");
		frames(800);
		return a;
	}

	/**
	 * On the login panel: registers name through the register panel, closes the server's notice and
	 * goes back to the login panel; returns the notice's text.
	 */
	public static String register(String name, String password) throws InterruptedException {
		BO1LoginScreen screen = BO1LoginScreen.getInstance();
		tapImage(screen.loginPanel, "bt_login_dk.png");
		frames(800);
		type(screen.ctb_accountName_reg, name);
		type(screen.ctb_password_reg, password);
		type(screen.ctb_password_cfr_reg, password);
		tapImage(screen.registerPanel, "bt_login_dk.png");
		String text = awaitNotice();
		closeNotice();
		tapImage(screen.registerPanel, "bt_login_tv.png");
		frames(800);
		return text;
	}

	/** On the login panel: types name and password and taps the login button. */
	public static void logIn(String name, String password) {
		BO1LoginScreen screen = BO1LoginScreen.getInstance();
		type(screen.ctb_accountName, name);
		type(screen.ctb_password, password);
		tapImage(screen.loginPanel, "bt_login_dn.png");
	}

	/** Waits until the main menu is the screen, its transition over. */
	public static boolean awaitMainMenu() throws InterruptedException {
		return framesUntil(() -> ContextB1.currentScreen instanceof BO1MainMenuScreen && !ContextB1.currentScreen.isBeingChangeScreen, 10000);
	}

	/** Starts the app, registers name (password "1234") and logs in with it: the main menu is showing. */
	public static AppDelegate startLoggedIn(String name) throws InterruptedException {
		AppDelegate a = startAtLogin();
		register(name, "1234");
		logIn(name, "1234");
		if (!awaitMainMenu())
			throw new AssertionError("no main menu; shown: " + notice());
		return a;
	}

	/** Stores a plain image among the downloaded files and serves them to the engine, as the splash does. */
	public static void image(String name, int w, int h) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
		FileManager.getInstance();
		java.lang.reflect.Field folder = FileManager.class.getDeclaredField("imageFolder");
		folder.setAccessible(true);
		File file = new File((File) folder.get(null), FileManager.fileRoot + File.separator + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png.toByteArray());
		}
		ContentHelper.sharedHelper().setExternalLoader(new B1StreamProvider());
	}
}
