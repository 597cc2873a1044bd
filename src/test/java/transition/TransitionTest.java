/*
 * Drives screen changes through ContextB1.setScreen, then advances TestApp by 700 frames before
 * checking the result. It checks which screen is current, the scene it hangs on, its x position
 * and its busy flag. Each test starts and stops the app, so screens and scene are rebuilt between
 * tests.
 */
package transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import big.game.group.BO1LoginScreen;
import big.game.group.BO1SplashScreen;
import big.game.group.ContextB1;
import big.game.group.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
	@Before
	public void start() {
		TestApp.start();
	}

	@After
	public void stop() {
		TestApp.stop();
	}

	@Test
	public void forwardTransitionMakesTheNewScreenCurrentAndActive() {
		BO1LoginScreen login = BO1LoginScreen.getInstance();
		ContextB1.setScreen(login, 1);
		TestApp.frames(700);
		assertEquals(login, ContextB1.currentScreen);
		assertEquals(ContextB1.mainCCScene, login.getParent());
		assertFalse(login.isBeingChangeScreen);
		assertEquals(0, login.getPosition().x, 0);
		// The splash screen shown at start must be detached once the login screen has replaced it.
		assertNull(BO1SplashScreen.getInstance().getParent());
	}

	@Test
	public void aScreenSlidOutStaysInPlaceWhenItIsSetAgain() {
		BO1SplashScreen splash = BO1SplashScreen.getInstance();
		ContextB1.setScreen(BO1LoginScreen.getInstance(), 1);
		TestApp.frames(700);
		// The splash screen, slid out by the first change, is set again and must come back to x 0
		// rather than stay offset.
		ContextB1.setScreen(splash, 0);
		TestApp.frames(700);
		assertEquals(0, splash.getPosition().x, 0);
	}

	@Test
	public void aNewStartPutsTheCurrentScreenIntoItsNewScene() {
		// The restart inside the test, after @Before already started once, checks that the current
		// screen is put into the newly built scene.
		TestApp.stop();
		TestApp.start();
		assertEquals(BO1SplashScreen.getInstance(), ContextB1.currentScreen);
		assertEquals(ContextB1.mainCCScene, ContextB1.currentScreen.getParent());
	}
}
