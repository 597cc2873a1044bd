package big.game.group;

import org.junit.After;
import org.junit.Before;

import server.StandIns;

/** Base of the tests of the app against the server stand-ins: new servers for each test, all stopped after it. */
public abstract class StandInsTest {
	/** Another player, closed after the test. */
	protected OtherClient other;

	@Before
	public void start() {
		StandIns.stopAll();
		StandIns.startAll();
	}

	@After
	public void stop() throws Exception {
		if (other != null)
			other.close();
		TestApp.stop();
		StandIns.stopAll();
	}
}
