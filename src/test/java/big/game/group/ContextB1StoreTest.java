/*
 * Checks ContextB1's persistence: the user profile and hot line written by saveUserDataStore come
 * back through loadUserDataStore, and saveNews merges batches into a capped, newest-first list.
 * Each test gets a freshly started app.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import big.mobi.bigone.data.item.BO1ItemNews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContextB1StoreTest {
	@Before
	public void start() {
		TestApp.start();
	}

	@After
	public void stop() {
		TestApp.stop();
	}

	@Test
	public void storedProfileIsReadBackAndForgottenCredentialsStayEmpty() {
		ContextB1.user.userid = 77;
		ContextB1.user.username = "hoa_nguyen";
		ContextB1.user.password = "secret1";
		ContextB1.user.rememberAcc = true;
		ContextB1.user.isDownloadFiled = true;
		ContextB1.user.fileRoot = "r2";
		ContextB1.hotLine = "0911111111";
		ContextB1.saveUserDataStore();

		// A fresh User ensures the asserted values come from the store, not from the old object.
		ContextB1.user = new User();
		ContextB1.loadUserDataStore();
		assertEquals(77, ContextB1.user.userid);
		assertEquals("hoa_nguyen", ContextB1.user.username);
		assertEquals("secret1", ContextB1.user.password);
		assertTrue(ContextB1.user.isDownloadFiled);
		assertEquals("r2", ContextB1.user.fileRoot);
		assertEquals("0911111111", ContextB1.hotLine);

		// Without rememberAcc, a save and reload keeps the user id but brings back an empty name
		// and password.
		ContextB1.user.rememberAcc = false;
		ContextB1.saveUserDataStore();
		ContextB1.loadUserDataStore();
		assertEquals(77, ContextB1.user.userid);
		assertEquals("", ContextB1.user.username);
		assertEquals("", ContextB1.user.password);
	}

	private static BO1ItemNews[] news(int... ids) {
		BO1ItemNews[] items = new BO1ItemNews[ids.length];
		for (int i = 0; i < ids.length; i++) {
			items[i] = new BO1ItemNews();
			items[i].news_id = (short) ids[i];
			items[i].news_date = "1/1";
			items[i].news_data = "news " + ids[i];
		}
		return items;
	}

	/**
	 * Joins the ids with spaces; trim drops the trailing one.
	 */
	private static String ids(BO1ItemNews[] items) {
		StringBuilder s = new StringBuilder();
		for (BO1ItemNews n : items)
			s.append(n.news_id).append(' ');
		return s.toString().trim();
	}

	@Test
	public void saveNewsKeepsTheNewestFirstUpToTheLimit() {
		ContextB1.clearNews();
		ContextB1.saveNews(news(1, 2, 3, 4));
		ContextB1.saveNews(news(7, 6, 5));
		assertEquals(ContextB1.MAX_NEWS_COUNT, ContextB1.loadNews().length);
		// The newer batch 7 6 5 goes first in the order given, then the older 1 2 3 4 from its
		// front until MAX_NEWS_COUNT items, here 5, so 3 and 4 drop.
		assertEquals("7 6 5 1 2", ids(ContextB1.loadNews()));

		// An empty batch leaves the stored list as it was.
		ContextB1.saveNews(news());
		assertEquals("7 6 5 1 2", ids(ContextB1.loadNews()));
	}
}
