/*
 * Builds a CListView over a background node and checks it with touches in screen coordinates. A
 * tap selects the row under it, marks it as selecting and passes the list as sender to the select
 * target, which reads selectedItem. A drag scrolls later rows into view and hides earlier ones
 * without selecting anything.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.TestApp;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CListViewTest {
	public static class Target {
		public CListViewItem selected;

		public void onSelect(Object sender) {
			selected = ((CListView) sender).selectedItem;
		}
	}

	private Target target = new Target();
	private Vector<CListViewItem> rows = new Vector<CListViewItem>();
	private CCNode bg;

	/** A 200x150 list at (50, 50) with six 40-high rows: rows 0-2 show, top down, and a bit of row 3. */
	@Before
	public void start() {
		TestApp.start();
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(200, 150));
		bg.setPosition(CGPoint.ccp(50, 50));
		ContextB1.currentScreen.addChild(bg);
		CListView list = new CListView(bg, 0, 0, 0, 0);
		list.setItemSelectedTarget(target, "onSelect");
		bg.addChild(list);
		for (int i = 0; i < 6; i++) {
			CListViewItem row = new CListViewItem();
			row.setContentSize(CGSize.make(200, 40));
			rows.add(row);
		}
		// The list takes the rows and the background node, which sets the visible area.
		list.setList(rows, bg);
		// The list is activated before any touch is sent.
		list.onActivate();
	}

	@After
	public void stop() {
		bg.removeFromParentAndCleanup(true);
		TestApp.stop();
	}

	@Test
	public void tapSelectsTheRowUnderIt() {
		// The list's top is at y 50 + 150 = 200. y 140 is 60 below the top, inside row 1, which
		// spans 40 to 80 below the top.
		TestApp.tap(100, 200 - 60);
		assertEquals(rows.get(1), target.selected);
		assertTrue(rows.get(1).isSelecting);
	}

	@Test
	public void dragScrollsWithoutSelectingAndBringsLaterRowsIn() {
		// Row 5 starts 200 to 240 below the top, outside the 150-high view, so it is hidden before
		// any scroll.
		assertFalse(rows.get(5).getVisible());
		TestApp.touch(MotionEvent.ACTION_DOWN, 100, 60);
		// The finger moves up 130 in all, far enough that the release is not taken as a tap and no
		// row is selected.
		TestApp.touch(MotionEvent.ACTION_MOVE, 100, 120);
		TestApp.touch(MotionEvent.ACTION_MOVE, 100, 190);
		TestApp.touch(MotionEvent.ACTION_UP, 100, 190);
		assertNull(target.selected);
		assertTrue(rows.get(5).getVisible());
		assertFalse(rows.get(0).getVisible());

		// After the scroll, y 60 is 10 above the list's bottom edge, and it now hits row 5.
		TestApp.tap(100, 60);
		assertEquals(rows.get(5), target.selected);
	}
}
