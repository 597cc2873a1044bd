/*
 * Checks that the build makes what the code reads. The app runs under package vn.hn.choibaivui
 * with a non-empty app_id string. The raw cp resource's first line is onesoft, and both Arial font
 * assets open and yield a byte.
 */
package vn.hn.choibaivui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
	@Test
	public void buildMakesTheResourcesTheCodeReads() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("vn.hn.choibaivui", ctx.getPackageName());
		assertTrue(ctx.getString(R.string.app_id).length() > 0);
		try (Scanner s = new Scanner(ctx.getResources().openRawResource(R.raw.cp), "UTF-8")) {
			assertEquals("onesoft", s.nextLine());
		}
		for (String font : new String[] { "ArialMT.ttf", "Arial-BoldMT.ttf" }) {
			try (InputStream in = ctx.getAssets().open(font)) {
				// read gives -1 at end of stream, so a value of at least 0 means the font file is
				// not empty.
				assertTrue(in.read() >= 0);
			}
		}
	}
}
