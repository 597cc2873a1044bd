package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ConfigWebServer;
import server.StandIns;

/** BO1Config's URLs and the install referrer's post reach the config web stand-in through the HTTP and HTTPS proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class ConfigWebTest {
	private AppDelegate app;

	@Before
	public void start() {
		StandIns.startAll();
		app = TestApp.start();
	}

	@After
	public void stop() {
		TestApp.stop();
		StandIns.stopAll();
	}

	@Test
	public void configUrlsAndTheInstallReferrerPostReachTheStandIn() throws Exception {
		ConfigWebServer web = StandIns.configWebServer();
		assertEquals(Arrays.asList(ConfigWebServer.GAME_SERVER_HOST), BO1Config.readServerFromUrl());
		assertEquals("", BO1Config.readMessageFromUrl());
		assertEquals("0", BO1Config.readShowFromUrl());
		List<String> paths = web.getPaths();
		// Only the last three recorded paths are compared, so requests recorded earlier do not
		// affect the check.
		assertEquals(Arrays.asList("/servers.php", "/message.php", "/b1.php"), paths.subList(paths.size() - 3, paths.size()));

		int before = web.getPosts().size();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "inviter=hoa_nguyen");
		new BO1InstallReferrerReceiver().onReceive(app, referrer);
		// Polls every 10 ms until the post count grows, giving up after 500 sleeps, about 5000 ms.
		for (int t = 0; t < 5000 && web.getPosts().size() == before; t += 10)
			Thread.sleep(10);
		List<ConfigWebServer.Post> posts = web.getPosts();
		assertTrue("post arrived", posts.size() > before);
		ConfigWebServer.Post post = posts.get(posts.size() - 1);
		assertEquals(Utils.getSysId(app), post.imei);
		// The posted referrer keeps the extra's text after "referrer=", while getInviter gives
		// only the part after "inviter=".
		assertEquals("referrer=inviter=hoa_nguyen", post.referrer);
		assertEquals("hoa_nguyen", BO1InstallReferrerReceiver.getInviter());
	}
}
