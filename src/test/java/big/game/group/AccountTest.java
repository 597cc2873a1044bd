package big.game.group;

import static big.game.group.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandIns;
import server.game.Body;

/** The account panel, settings, transfers and reports, through the screens against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StandInsTest {
	@Test
	public void theTitleBarOpensOwnAccountAndAnEditedStatusIsSavedWhenItCloses() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		titleButton(TITLE_ACCOUNT);
		BO1AccountPanel panel = awaitShown(BO1AccountPanel.class);
		assertEquals("hoa_binh", panel.lb_accountName.getString());
		// Both accounts start with 50000, which the panel formats with a dot as the thousands
		// separator.
		assertEquals("50.000", panel.lb_balance.getString());
		assertEquals("Level:1", panel.lb_levelText.getString());

		// The status text is saved only when the popup closes, which is why the notice is awaited
		// after closePopup.
		TestApp.type(panel.ta_wayt, "Hôm nay vui quá");
		closePopup();
		assertNotice("Thông tin tài khoản đã được lưu.");
		assertEquals("Hôm nay vui quá", profile("hoa_binh").wayt);
	}

	@Test
	public void anotherPlayersAccountOpensFromTheirProfileAndTakesALike() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		// lan_anh sends request 19 with this body before hoa_binh starts, so its effect is in
		// place when her panel is read.
		lan.request(19, new Body().writeUTF("lan_anh").writeUTF("Chơi tiến lên không?").writeInt(1).writeUTF("").writeUTF("").writeInt(-1)
				.writeInt(-1).writeInt(-1).writeUTF("").writeUTF("").writeUTF("").writeUTF(""));
		TestApp.startLoggedIn("hoa_binh");
		search("lan");
		playerMenu("lan_anh", "Tài khoản");
		awaitScreen(blog.BO1UserProfileScreen.class);
		TestApp.tapText("Thông tin cá nhân");
		BO1AccountPanel panel = awaitShown(BO1AccountPanel.class);
		assertEquals("lan_anh", panel.lb_accountName_p.getString());
		assertEquals("Nữ", panel.lb_sex_p.getString());
		// The panel opened for another player fills the fields ending in _p, and here the balance
		// carries a leading $.
		assertEquals("$50.000", panel.lb_balance_p.getString());

		// The like handler is called directly; a null sender is enough for it.
		panel.onBtnLikeClick(null);
		assertNotice("Bạn đã thích lan_anh.");
		assertTrue(profile("lan_anh").likes.contains(account("hoa_binh").id));
		lan.close();
	}

	@Test
	public void settingsChangeThePasswordAfterTheirOwnCheckAndSaveBlockedChat() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		titleButton(TITLE_SETTINGS);
		BO1SettingsPanel panel = awaitShown(BO1SettingsPanel.class);
		// "12" has fewer than the 4 characters the panel requires, so the app refuses it before
		// any request is sent. The stored password is therefore still "1234".
		TestApp.type(panel.tb_password, "12");
		TestApp.tapText("Đổi mật khẩu");
		assertNotice("Vui lòng nhập mật khẩu có ít nhất 4 ký tự");
		assertEquals("1234", account("hoa_binh").password);

		TestApp.type(panel.tb_password, "newpass");
		TestApp.type(panel.tb_password_cnf, "newpass");
		TestApp.tapText("Đổi mật khẩu");
		assertNotice("Mật khẩu đã được thay đổi.");
		assertEquals("newpass", account("hoa_binh").password);
		// The new password is also kept in ContextB1.user after the change, so both copies are
		// checked.
		assertEquals("newpass", ContextB1.user.password);

		TestApp.tap(panel.chkBlockPM);
		closePopup();
		assertTrue(TestApp.framesUntil(() -> (account("hoa_binh").status & 0x08) != 0, 5000));
	}

	@Test
	public void moneyGoesToAFoundPlayerAfterTheInputsCheckAndTheServersBalanceCheck() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		TestApp.startLoggedIn("hoa_binh");
		search("lan_anh");
		playerMenu("lan_anh", "Chuyển tiền");
		// The amount box is the shared editor that the menu item opens, so type without a target
		// writes into it. "abc" is not a number and is refused.
		TestApp.type("abc");
		assertNotice("Số tiền chuyển không hợp lệ");

		playerMenu("lan_anh", "Chuyển tiền");
		// 60000 is more than the 50000 balance, so the server's check refuses it.
		TestApp.type("60000");
		assertNotice("Số dư của bạn không đủ để chuyển 60.000 xu.");

		playerMenu("lan_anh", "Chuyển tiền");
		TestApp.type("12000");
		assertNotice("Bạn đã chuyển 12.000 xu cho lan_anh.");
		// The accepted transfer moves 12000: 50000 - 12000 = 38000 for hoa_binh and 50000 + 12000
		// = 62000 for lan_anh.
		assertEquals(38000, ContextB1.user.balance);
		assertEquals(62000, account("lan_anh").balance);
		// lan_anh receives push 3101 carrying her new balance followed by the message, read in
		// that order.
		OtherClient.Message push = lan.awaitPush(3101);
		assertEquals(62000, push.body.readInt());
		assertEquals("hoa_binh đã chuyển cho bạn 12.000 xu.", push.body.readUTF());
		lan.close();
	}

	@Test
	public void aPickedPhotoIsUploadedAsAvatarThenAnotherAvatarIsSetAndItIsDeleted() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		titleButton(TITLE_ACCOUNT);
		BO1AccountPanel panel = awaitShown(BO1AccountPanel.class);
		TestApp.tap(find(panel, ui.CImageControl.class).get(0));
		TestApp.frames(500);
		TestApp.tapText("Lấy từ điện thoại");
		byte[] photo = png(40, 30);
		// pickImage answers the chooser the app started with a content Uri that streams these
		// 40x30 PNG bytes.
		pickImage(photo);
		assertNotice("Ảnh đã được tải lên và dùng làm avatar.");
		int avatar = account("hoa_binh").avatarId;
		assertTrue(avatar != 0);
		assertEquals(avatar, ContextB1.user.avatarId);
		// The server keeps the uploaded bytes unchanged under the new avatar id.
		assertTrue(java.util.Arrays.equals(photo, StandIns.gameServer().service(server.game.AccountExtrasService.class).photo(avatar)));

		// An avatar item built with id 0 sets the avatar back to 0. Deleting the uploaded id
		// afterwards leaves the profile with no avatars.
		new BO1CAvatarItem(0, "", "").onBtnSetAvatarClick(null);
		assertNotice("Đã đổi avatar.");
		assertEquals(0, ContextB1.user.avatarId);
		new BO1CAvatarItem(avatar, "Ảnh 1", "").onBtnDeleteClick(null);
		assertNotice("Đã xóa avatar.");
		assertTrue(profile("hoa_binh").avatars.isEmpty());
	}

	@Test
	public void aGiftsMessageShowsAsAHintAndDeletingAGiftNotHeldIsRefused() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		BO1CGiftItem gift = new BO1CGiftItem(5, "Hoa hồng", "lan_anh", 2, "Chúc mừng sinh nhật");
		gift.onBtnMessageClick(null);
		TestApp.frames(500);
		assertNotNull(shown(BO1CHintPopup.class));
		assertNotNull(TestApp.label("lan_anh"));
		// No tap is made here, so the hint popup must close on its own within these frames.
		TestApp.frames(6000);
		assertNull("the hint closes by itself", shown(BO1CHintPopup.class));

		// Gift 5 was built locally and was never given to hoa_binh, so the server refuses to
		// delete it.
		gift.onBtnDeleteClick(null);
		assertNotice("Quà tặng không tồn tại.");
	}

	@Test
	public void aReportOfAFoundPlayerNeedsAReason() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		TestApp.startLoggedIn("hoa_binh");
		search("lan_anh");
		tapPlayer("lan_anh");
		TestApp.frames(500);
		TestApp.tap(5, 5);
		TestApp.frames(500);
		BO1SearchResultScreen screen = BO1SearchResultScreen.getInstance();
		screen.showMessageInput(0, "Lý do:", 14);
		// A reason made only of a space counts as no reason.
		TestApp.type(" ");
		assertNotice("Vui lòng nhập lý do báo xấu.");
		screen.showMessageInput(0, "Lý do:", 14);
		TestApp.type("Nói tục trong bàn chơi");
		assertNotice("Cảm ơn bạn đã báo xấu tài khoản lan_anh. Chúng tôi sẽ xem xét.");
		lan.close();
	}

	@Test
	public void thePhotoViewerReportsAnotherPlayersPhotoAndMakesOwnPhotoTheAvatar() throws Exception {
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		server.game.BlogService blogService = StandIns.gameServer().service(server.game.BlogService.class);
		int lanPhoto = blogService.addPhoto(lan.userId, png(40, 30));
		TestApp.startLoggedIn("hoa_binh");
		int ownPhoto = blogService.addPhoto(ContextB1.user.userid, png(40, 30));

		BO1ViewPhotoScreen viewer = BO1ViewPhotoScreen.getInstance();
		viewer.viewPhotoByNodeID(lanPhoto, lan.userId, null, (byte) 0, false, null, (byte) 1, (byte) 1, true);
		awaitScreen(BO1ViewPhotoScreen.class);
		// The menu is opened only after the cache holds the photo under type 4, so the viewer acts
		// on a loaded photo.
		TestApp.framesUntil(() -> blog.BO1Cache.getInstance().findCacheItem(lanPhoto, (byte) 4) != null, 5000);
		TestApp.frames(200);
		menu("Báo xấu");
		assertNotice("Cảm ơn bạn đã báo xấu ảnh này. Chúng tôi sẽ xem xét.");

		// The viewer is reused for hoa_binh's own photo, whose menu offers "Chọn làm avatar" in
		// place of the report item.
		viewer.viewPhotoByNodeID(ownPhoto, ContextB1.user.userid, null, (byte) 1, false, null, (byte) 1, (byte) 1, true);
		TestApp.framesUntil(() -> blog.BO1Cache.getInstance().findCacheItem(ownPhoto, (byte) 4) != null, 5000);
		TestApp.frames(200);
		menu("Chọn làm avatar");
		assertNotice("Ảnh đã được chọn làm avatar.");
		assertEquals(ownPhoto, account("hoa_binh").avatarId);
		assertEquals(ownPhoto, ContextB1.user.avatarId);
		lan.close();
	}

	@Test
	public void theAccountPanelsInviteTabSendsAnSmsInvitationToAValidNumberOnly() throws Exception {
		BO1AccountPanel panel = inviteTab();
		// "12345" is too short to pass the panel's phone check; the 10-digit "0912345678" passes
		// it.
		TestApp.type(panel.tb_friendPhone, "12345");
		TestApp.tapText("Gửi");
		assertNotice("Số điện thoại không hợp lệ");
		TestApp.type(panel.tb_friendPhone, "0912345678");
		TestApp.tapText("Gửi");
		assertNotice("Lời mời đã được gửi tới số 0912345678.");
		assertEquals(1, StandIns.gameServer().smsTo("0912345678").size());
	}

	@Test
	public void aPickedContactFillsTheInviteTabsPhoneBox() throws Exception {
		BO1AccountPanel panel = inviteTab();
		TestApp.tapImage(panel, "add_contact.png");
		org.robolectric.shadows.ShadowActivity activity = org.robolectric.Shadows.shadowOf(AppDelegate.getInstance());
		// The contact picker the app started is answered with the Uri of a registered contact; the
		// app reads its number into tb_friendPhone.
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				new android.content.Intent().setData(device.Contacts.register().pick("0912345678")));
		assertEquals("0912345678", panel.tb_friendPhone.getText());
	}

	/** Logged in as hoa_binh, the own account panel's invite tab. */
	private static BO1AccountPanel inviteTab() throws InterruptedException {
		// Shared setup of the two invite tests: the own account panel, switched to its "Tặng bạn
		// bè" tab.
		TestApp.startLoggedIn("hoa_binh");
		titleButton(TITLE_ACCOUNT);
		BO1AccountPanel panel = awaitShown(BO1AccountPanel.class);
		TestApp.tapText("Tặng bạn bè");
		TestApp.frames(300);
		return panel;
	}

	@Test
	public void theEncryptScreenShowsTheMd5OfTheTypedText() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		BO1GetEncryptScreen screen = new BO1GetEncryptScreen();
		ContextB1.setScreen(screen, 1);
		awaitScreen(BO1GetEncryptScreen.class);
		TestApp.type(screen.ctaInput, "1234");
		TestApp.tapText("Convert");
		// The expected text is the hex MD5 digest of "1234".
		assertEquals("81dc9bdb52d04dc20036dbd8313ed055", screen.labelOutput.getString());
	}
}
