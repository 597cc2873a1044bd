/*
 * Logs a player in, opens the chat room list from the main menu and enters a room. A second client
 * then posts lines into that room over request 47, and the test checks that they show and that the
 * player's own line reaches that client. The second client is kept in the inherited other field.
 */
package big.game.group;

import static big.game.group.LobbyTest.awaitScreen;
import static big.game.group.AccountSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.game.Body;
import ui.CButton;

/** The chat rooms (47) of the main menu's grid, which shows for status bit 0x40. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends StandInsTest {
	@Test
	public void theChatButtonListsTheRoomsAndLinesSaidInARoomReachItsMembers() throws Exception {
		TestApp.startAtLogin();
		TestApp.logIn("khach_moi", "khachmoi");
		assertTrue(TestApp.awaitMainMenu());
		// Buttons are matched by their user data; boxing BUTTON_CHAT lets equals compare against
		// the stored object, so buttons without that data are skipped.
		for (CButton button : find(ContextB1.currentScreen, CButton.class))
			if (Integer.valueOf(BO1MainMenuScreen.BUTTON_CHAT).equals(button.getUserData()))
				TestApp.tap(button);
		awaitScreen(BO1ChatRoomScreen.class);
		assertEquals(3, find(ContextB1.currentScreen, BO1CChatRoomItem.class).size());

		TestApp.tapText("Giao lưu");
		assertTrue(TestApp.framesUntil(() -> ContextB1.chatRoomId == 2, 5000));
		other = OtherClient.logIn("lan_anh", "1234");
		other.request(47, new Body().writeInt(2).writeInt(-1));
		for (int i = 1; i <= 6; i++)
			other.request(47, new Body().writeInt(2).writeInt(-2).writeUTF("chào cả nhà " + i));
		assertTrue("the newest line is in view", TestApp.framesUntil(() -> TestApp.shownTexts().contains("[chào cả nhà 6]"), 5000));

		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Gửi tin nhắn");
		TestApp.type("xin chào");
		assertTrue(TestApp.framesUntil(() -> TestApp.shownTexts().contains("[xin chào]"), 5000));
		// Six lines from the second client plus the one typed here make 7 list items.
		assertEquals(7, BO1ChatRoomScreen.getInstance().lvLines.getListItem().size());
		assertNotNull(other.awaitPush(3005));
	}
}
