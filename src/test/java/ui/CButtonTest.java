/*
 * Adds a CButton, made from a 160x40 test image, to the current screen and sends it simulated
 * touches. A tap on the button calls the click target with the button as sender. A press that
 * moves past the touch radius, or a tap beside the button, calls nothing.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.TestApp;

import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CButtonTest {
	public static class Target {
		public Object sender;

		public void onClick(Object _sender) {
			sender = _sender;
		}
	}

	private Target target = new Target();
	private CButton button;

	@Before
	public void start() throws Exception {
		TestApp.start();
		TestApp.image("btn_test.png", 160, 40);
		// With 2, the content width is half of the 160-pixel image, 80, as the first test asserts.
		button = new CButton("btn_test.png", 2);
		button.setPosition(CGPoint.ccp(100, 100));
		button.setClickTarget(target, "onClick");
		ContextB1.currentScreen.addChild(button);
	}

	@After
	public void stop() {
		button.removeFromParentAndCleanup(true);
		TestApp.stop();
	}

	@Test
	public void tapReachesTheTargetWithTheButtonAsSender() {
		assertEquals(80, button.getContentSize().width, 0);
		// The button sits at (100, 100) and is 80 wide, and a tap at (140, 120) lands on it.
		TestApp.tap(140, 120);
		assertEquals(button, target.sender);
	}

	@Test
	public void pressThatDriftsIsNoClickEvenWhenReleasedInside() {
		TestApp.touch(MotionEvent.ACTION_DOWN, 110, 120);
		// The finger moves 20 beyond ContextB1.radiusTouchMove, so the release does not count as a
		// click.
		TestApp.touch(MotionEvent.ACTION_MOVE, 110 + ContextB1.radiusTouchMove + 20, 120);
		TestApp.touch(MotionEvent.ACTION_UP, 110 + ContextB1.radiusTouchMove + 20, 120);
		assertNull(target.sender);

		// x 300 lies well to the right of the button, so this tap must not reach the target
		// either.
		TestApp.tap(300, 120);
		assertNull(target.sender);
	}
}
