package big.game.group;

import android.view.MotionEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.ContentHelper;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import bio.bigonesdk.cocos2d.ext.B1StreamProvider;
import bio.bigonesdk.utils.file.FileManager;

/** Starts the app as its launcher does and acts as the device: frames, touches, stored art. */
public class TestApp {
	private static long downTime;

	public static AppDelegate start() {
		System.setProperty("b1.host", "127.0.0.1");
		return Robolectric.buildActivity(AppDelegate.class).setup().get();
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
