// Stand-in for the device that hosts the app: runs it in Robolectric in real time and feeds it the commands of standard input.
package device;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import big.game.group.AppDelegate;
import big.game.group.BO1CameraScreen;
import big.game.group.ContextB1;

/**
 * Stand-in for the device: runs the app in Robolectric in real time and does the host's part for
 * the commands read from standard input (see DeviceMain). Run by DeviceMain, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	private static final long FRAME_MS = 16;
	private static final String QUIT = "quit";
	/** The image that photo answers with when it names none. */
	private static final String PHOTO = "stubs/files/photo.png";

	private final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
	/** Activities started for a result and not answered yet, newest first. */
	private final Deque<IntentForResult> pending = new ArrayDeque<IntentForResult>();
	private ActivityController<AppDelegate> controller;
	private AppDelegate activity;
	private Contacts contacts;
	private long clock;
	private long waitUntil;

	@Test
	public void run() throws Exception {
		server.StandIns.startAll();
		// This device's id, one a run, so that two runs are two devices.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new java.util.Random().nextLong()));
		contacts = Contacts.register();
		launch();
		startReader();
		clock = System.nanoTime();
		waitUntil = clock;
		while (true) {
			boolean waiting = System.nanoTime() - waitUntil < 0;
			String line = waiting ? null : commands.poll(FRAME_MS, TimeUnit.MILLISECONDS);
			if (waiting)
				Thread.sleep(FRAME_MS);
			advance();
			reportStarted();
			if (line != null && !execute(line.trim()))
				break;
		}
		CCDirector.sharedDirector().end();
		server.StandIns.stopAll();
	}

	private void launch() {
		controller = Robolectric.buildActivity(AppDelegate.class).setup();
		activity = controller.get();
	}

	/** Prints each activity that the app started (action, data or type, request code); those for a result wait for an answer. */
	private void reportStarted() {
		for (IntentForResult s; (s = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			Intent i = s.intent;
			Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
			String what = i.getAction() != null ? i.getAction() : String.valueOf(i.getComponent());
			if (inner != null)
				what += " of " + inner.getAction();
			Object data = i.getData() != null ? i.getData() : inner != null && inner.getType() != null ? inner.getType() : i.getType();
			System.out.println("activity " + what + " " + data + " request " + s.requestCode);
			if (s.requestCode >= 0)
				pending.push(s);
		}
	}

	/** Answers the newest activity started for a result, which is then done. */
	private void answer(int resultCode, Intent data) {
		IntentForResult s = pending.poll();
		if (s == null)
			System.out.println("no activity waits for a result");
		else
			Shadows.shadowOf(activity).receiveResult(s.intent, resultCode, data);
	}

	/** The image chooser gets the file's address, the camera its picture. */
	private void photo(String path) {
		File file = new File(path.isEmpty() ? PHOTO : path);
		IntentForResult s = pending.peek();
		if (!file.isFile())
			System.out.println("photo: no file " + file);
		else if (s != null && s.requestCode == BO1CameraScreen.REQUEST_CODE)
			answer(Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath())));
		else
			answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
	}

	/** The activity finishes and the launcher activity starts again in this process, its files kept. */
	private void restart() {
		activity.finish();
		controller.pause().stop().destroy();
		pending.clear();
		launch();
	}

	/** Lines from standard input go to the main thread's queue; its end is a quit. */
	private void startReader() {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;)
						commands.add(line);
				} catch (Exception e) {
					e.printStackTrace();
				}
				commands.add(QUIT);
			}
		}, "device-input");
		reader.setDaemon(true);
		reader.start();
	}

	/** Runs the main looper up to the real time elapsed. */
	private void advance() {
		long ms = (System.nanoTime() - clock) / 1000000;
		if (ms > 0) {
			ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
			clock += ms * 1000000;
		}
	}

	/** Returns false on quit. */
	private boolean execute(String line) {
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		float[] n;
		switch (w[0]) {
		case "":
			break;
		case "tap":
			if ((n = numbers(arg, 2)) != null)
				tap(n[0], n[1]);
			break;
		case "type":
			type(arg);
			break;
		case "back":
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case "dump":
			dump();
			break;
		case "photo":
			photo(arg.trim());
			break;
		case "contact":
			answer(Activity.RESULT_OK, new Intent().setData(contacts.pick(arg.trim())));
			break;
		case "account":
			answer(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, arg.trim()));
			break;
		case "done":
			answer(Activity.RESULT_OK, null);
			break;
		case "cancel":
			answer(Activity.RESULT_CANCELED, null);
			break;
		case "restart":
			restart();
			break;
		case "referrer":
			activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName()).putExtra("referrer", arg.trim()));
			break;
		case "wait":
			if ((n = numbers(arg, 1)) != null)
				waitUntil = System.nanoTime() + (long) (n[0] * 1e9);
			break;
		case QUIT:
			return false;
		default:
			System.out.println("unknown command: " + line);
		}
		System.out.flush();
		return true;
	}

	/** The count numbers of arg, or null after saying they are missing. */
	private static float[] numbers(String arg, int count) {
		String[] w = arg.trim().split("\\s+");
		float[] n = new float[count];
		try {
			for (int i = 0; i < count; i++)
				n[i] = Float.parseFloat(w[i]);
			return n;
		} catch (RuntimeException e) {
			System.out.println("expected " + count + " number(s): " + arg);
			return null;
		}
	}

	/** A touch down and up at design coordinates (origin bottom left), handed to the engine as the activity does. */
	private static void tap(float x, float y) {
		long now = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(now, now, action, x, ContextB1.getHeight() - y, 0);
			CCTouchDispatcher.sharedDispatcher().onTouchEvent(e);
			e.recycle();
		}
	}

	/** Puts the text into the open text editor and presses its OK button. */
	private static void type(String text) {
		if (!ContextB1.mainTextEdit.isShowing()) {
			System.out.println("type: no text editor open");
			return;
		}
		ContextB1.mainTextEdit.setText(text);
		Button ok = findButton(ContextB1.mainTextEdit, "Đồng ý");
		if (ok == null)
			System.out.println("type: no OK button");
		else
			ok.performClick();
	}

	private static Button findButton(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText()))
			return (Button) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				Button b = findButton(g.getChildAt(i), text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** The current screen's class, then the visible node tree, one node a line, indented by depth. */
	private static void dump() {
		System.out.println("screen " + (ContextB1.currentScreen == null ? "none" : ContextB1.currentScreen.getClass().getSimpleName()));
		if (ContextB1.mainCCScene != null)
			dump(ContextB1.mainCCScene, 0);
		System.out.println("end");
	}

	private static void dump(CCNode node, int depth) {
		if (!node.getVisible())
			return;
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < depth; i++)
			s.append("  ");
		String name = node.getClass().getName();
		s.append(name.substring(name.lastIndexOf('.') + 1));
		s.append(" tag=").append(node.getTag());
		s.append(" pos=").append(num(node.getPosition().x)).append(',').append(num(node.getPosition().y));
		s.append(" size=").append(num(node.getContentSize().width)).append('x').append(num(node.getContentSize().height));
		if (node instanceof CCLabel)
			s.append(" text=\"").append(((CCLabel) node).getString().replace("\n", "\\n")).append('"');
		else if (node instanceof CCSprite && ((CCSprite) node).getTexture() != null)
			s.append(" file=").append(((CCSprite) node).getTexture().getName());
		System.out.println(s);
		if (node.getChildren() != null)
			for (CCNode child : node.getChildren())
				dump(child, depth + 1);
	}

	private static String num(float f) {
		return f == Math.round(f) ? String.valueOf(Math.round(f)) : String.format(Locale.ROOT, "%.1f", f);
	}
}
