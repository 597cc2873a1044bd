package big.game.group;

import static big.game.group.AccountSteps.pickImage;
import static big.game.group.AccountSteps.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import big.mobi.bigone.network.BlogReader;
import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1CCommentItem;
import blog.BO1CFeedItem;
import blog.BO1CFriendItem;
import blog.BO1CGridAlbumItem;
import blog.BO1CListAlbumItem;
import blog.BO1CMessageItem;
import blog.BO1CNewCommentItem;
import blog.BO1CNewFeedItem;
import blog.BO1CNewsItem;
import blog.BO1CNotificationItem;
import blog.BO1CRequestItem;
import blog.BO1CommentScreen;
import blog.BO1FriendScreen;
import blog.BO1GridAlbumScreen;
import blog.BO1ListAlbumScreen;
import blog.BO1ListMessageScreen;
import blog.BO1ListNewsScreen;
import blog.BO1ListNotificationScreen;
import blog.BO1NewMessageScreen;
import blog.BO1PermissionSettingPanel;
import blog.BO1RequestScreen;
import blog.BO1UserProfileScreen;
import server.StandIns;
import server.game.BlogService;
import server.game.BlogState;
import server.game.Body;
import ui.CScrollList;
import ui.CTextArea;

/** The blog, through its screens against the game server stand-in; the other players are OtherClients. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest extends StandInsTest {
	private AppDelegate app;

	/** The servers, and the blog's screens as a new process has them (ContextB1.logout leaves them). */
	@Before
	public void clearScreens() {
		// Each blog screen is a static singleton that would otherwise carry rows and state from
		// the previous test in the same JVM, so every one of them is dropped here.
		BO1BlogMainMenuScreen.clearInstance();
		BO1FeedScreen.clearInstance();
		BO1CommentScreen.clearInstance();
		BO1UserProfileScreen.clearInstance();
		BO1PermissionSettingPanel.clearInstance();
		BO1FriendScreen.clearInstance();
		BO1RequestScreen.clearInstance();
		BO1ListMessageScreen.clearInstance();
		BO1NewMessageScreen.clearInstance();
		BO1ListAlbumScreen.clearInstance();
		BO1GridAlbumScreen.clearInstance();
		BO1ListNewsScreen.clearInstance();
		BO1ListNotificationScreen.clearInstance();
		// A static flag like the screens: left true, the next test's first screen would be treated
		// as a return from another.
		BO1Blog.beingBackScreen = false;
	}

	/** Posting on one's wall (text, then a picked image sent after the request), the empty post the screen stops, deleting. */
	@Test
	public void postsOnTheWallWithTextAndImageAndDeletesThem() throws Exception {
		app = TestApp.startLoggedIn("hoa_binh");
		openBlog();
		// Buttons of the blog menu are found by tag, as in blogButton.
		blogButton(BO1BlogMainMenuScreen.BUTTON_WALL);
		BO1FeedScreen feed = awaitScreen(BO1FeedScreen.class);
		assertNotNull(TestApp.label("Trang chủ:hoa_binh(0)"));

		// The composer is still empty, so the screen refuses the send locally with a notice.
		tapIn(feed, "Gửi");
		assertEquals("Yêu cầu nhập nội dung", TestApp.awaitNotice());
		// The notice is dismissed before the next step acts on the screen.
		TestApp.closeNotice();

		TestApp.type(composer().getTextArea(), "Xin chào cả nhà");
		tapIn(feed, "Gửi");
		// framesUntil advances frames until the condition holds or the frame limit passes and
		// returns whether it held. The assert turns a timeout into a failure instead of a hang.
		assertTrue(TestApp.framesUntil(() -> posts().size() == 1, 5000));
		assertTrue(shows(posts().get(0), "Xin chào cả nhà"));
		// A successful send empties the composer, which is what lets the image post below go out
		// without the earlier text.
		assertEquals("", composer().getTextArea().getText());

		tapIn(feed, "Gắn ảnh");
		// The frame pauses give the image source popup time to appear and the picked image time to
		// load before the next tap.
		TestApp.frames(300);
		TestApp.tapText("Lấy từ điện thoại");
		pickImage(png(640, 480));
		TestApp.frames(600);
		tapIn(feed, "Gửi");
		assertTrue(TestApp.framesUntil(() -> posts().size() == 2, 5000));
		// The newest post comes first in the list, so index 0 is the image post and the text post
		// has moved to index 1.
		BO1CFeedItem withPhoto = posts().get(0);
		// A value of -1 here is what a post without a photo keeps; any other value means the post
		// refers to a photo node.
		assertTrue(withPhoto.feed_photo_node_id != -1);
		// The server keeps the photo in the user's wall album, and there is exactly one photo
		// there.
		synchronized (StandIns.gameServer()) {
			assertEquals(1, blog().photos(ContextB1.user.userid, BlogState.WALL_ALBUM).size());
		}
		// The sprite's width of 160 shows that the picture was fetched and scaled, not just that a
		// placeholder was drawn.
		assertTrue("the photo came through sendGetPhotoReq, scaled to the feed's size",
				TestApp.framesUntil(() -> AccountSteps.find(withPhoto, CCSprite.class).stream().anyMatch(p -> p.getContentSize().width == 160), 5000));

		// Tapping the image post opens its menu; the first label is the delete item and the second
		// confirms it. The text post must survive.
		TestApp.tap(withPhoto);
		TestApp.frames(300);
		TestApp.tapText("Xóa");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertTrue(TestApp.framesUntil(() -> posts().size() == 1, 5000));
		assertTrue(shows(posts().get(0), "Xin chào cả nhà"));
	}

	/** Deleting a post that its author deleted meanwhile is refused with the server's message; the wall reloads. */
	@Test
	public void deletingAPostGoneMeanwhileIsRefusedWithTheServersMessage() throws Exception {
		app = TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		// lan_anh's post is put on this player's wall before the blog opens, so the wall loads it.
		// Its id is kept so it can be deleted behind the client's back.
		int postId = addPost(lan.userId, ContextB1.user.userid, "Chúc mừng sinh nhật").id;
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_WALL);
		awaitScreen(BO1FeedScreen.class);
		assertEquals(1, posts().size());

		// Sent without waiting for a reply, as lan_anh's own delete of the post. The client's wall
		// is not refreshed and still shows the stale row.
		lan.send(BO1GameCmd.TAG_BLOG_DELETE_OBJECT, new Body().writeInt(postId).writeInt(ContextB1.user.userid).writeByte(1));
		// Waits until the server no longer holds the node, so the delete that follows is sure to
		// reach a post that is gone.
		assertTrue(TestApp.framesUntil(() -> node(postId) == null, 5000));
		TestApp.tap(posts().get(0));
		TestApp.frames(300);
		TestApp.tapText("Xóa");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		// The refusal text comes from the server's reply, and the wall then reloads to an empty
		// list.
		assertEquals("Nội dung này không còn nữa.", TestApp.awaitNotice());
		assertTrue(TestApp.framesUntil(() -> posts().isEmpty(), 5000));
	}

	/** The blog menu's badges count what others sent (and a push adds one); back goes to the main menu. */
	@Test
	public void theBlogMenuCountsMessagesAndRequestsAndGoesBackToTheMainMenu() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		int me = ContextB1.user.userid;
		// Both requests are made before the blog opens, so the badges are filled from the menu's
		// first load. Status 0 is asserted as the server's success reply.
		assertEquals(0, lan.request(BlogReader.TAG_FRIEND_REQUEST, new Body().writeInt(lan.userId).writeInt(me)).status);
		assertEquals(0, lan.request(BlogReader.TAG_SEND_MESSAGE, new Body().writeInt(me).writeUTF("Chào").writeUTF("Bạn khỏe không?")).status);
		openBlog();
		BO1BlogMainMenuScreen menu = BO1BlogMainMenuScreen.getInstance();
		CCNode messages = menu.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_MESSAGE);
		CCNode requests = menu.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_REQUEST);
		// Badges are read as labels under each button, found by the same tag sum that blogButton
		// uses.
		assertTrue(TestApp.framesUntil(() -> shows(messages, "1") && shows(requests, "1"), 5000));

		// Sent while the menu is open: the badge can only rise to 2 through the pushed notice, not
		// a reload.
		lan.request(BlogReader.TAG_SEND_MESSAGE, new Body().writeInt(me).writeUTF("Nữa").writeUTF("Tối nay chơi không?"));
		assertTrue("the push counts one more", TestApp.framesUntil(() -> shows(messages, "2"), 5000));

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1MainMenuScreen.class);
		// Leaving the blog must not raise a notice on the main menu.
		assertNull(TestApp.notice());
	}

	/** Another's post on the home wall: comments (the screen stops an empty one), deleting one's comment, a like and a second like refused. */
	@Test
	public void commentsAndLikesOnAnothersPost() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		// The post is by lan_anh on lan_anh's own wall, yet it shows on this player's wall as the
		// first row.
		addPost(lan.userId, lan.userId, "Hôm nay trời đẹp");
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_WALL);
		awaitScreen(BO1FeedScreen.class);
		assertTrue(shows(posts().get(0), "Hôm nay trời đẹp"));

		openPostMenu("Bình luận");
		BO1CommentScreen comments = awaitScreen(BO1CommentScreen.class);
		// The comment screen's empty input is refused locally before anything is sent.
		tapIn(comments, "Bình luận");
		assertEquals("Yêu cầu nhập text", TestApp.awaitNotice());
		TestApp.closeNotice();
		// The comment is typed into the new-comment row, and the send is tapped inside that row,
		// not on the screen as a whole.
		TestApp.type(rows(BO1CNewCommentItem.class).get(0).getTextarea(), "Đẹp thật");
		tapIn(rows(BO1CNewCommentItem.class).get(0), "Bình luận");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CCommentItem.class).size() == 1, 5000));
		// The comment screen lists the post itself as a feed row above its comments.
		assertTrue("the post heads the list", rows(BO1CFeedItem.class).size() == 1);
		assertTrue(shows(rows(BO1CCommentItem.class).get(0), "Đẹp thật"));

		// The menu of one's own comment offers the delete, and the following label confirms it.
		TestApp.tap(rows(BO1CCommentItem.class).get(0));
		TestApp.frames(300);
		TestApp.tapText("Xóa lời bình");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CCommentItem.class).isEmpty(), 5000));

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1FeedScreen.class);
		openPostMenu("Thích");
		// The like count shows as the label 1 on the post.
		assertTrue("the like counts on the post", TestApp.framesUntil(() -> shows(posts().get(0), "1"), 5000));
		openPostMenu("Thích");
		// The second like goes to the server, and its refusal comes back as this notice.
		assertEquals("Bạn đã thích nội dung này rồi.", TestApp.awaitNotice());
	}

	/** One's profile from the blog menu; the wall's view permission set in its popup keeps others out. */
	@Test
	public void theProfileOpensTheWallWhosePrivacyKeepsOthersOut() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		int me = ContextB1.user.userid;
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_ACCOUNT);
		BO1UserProfileScreen profile = awaitScreen(BO1UserProfileScreen.class);
		// Opened from the account button, the profile is this player's own user id.
		assertEquals(me, profile.getUser_id());
		assertTrue(shows(profile, "Blog cá nhân"));
		// labelIn returns null when no label with that text exists, so the profile offers no
		// message button to oneself.
		assertNull("no message to oneself", labelIn(profile, "Gửi tin nhắn tới hoa_binh"));
		tapIn(profile, "Xem tường");
		awaitScreen(BO1FeedScreen.class);

		// The wall's menu opens the view permission popup. One option is picked, and closing the
		// box sends the choice.
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Quyền xem");
		TestApp.frames(500);
		TestApp.tapText("Chỉ mình tôi");
		TestApp.tapImage(ContextB1.mainCCScene, "close_box.png");
		TestApp.frames(500);
		// The loading indicator going off is the sign that the permission change was answered.
		assertTrue(TestApp.framesUntil(() -> !ContextB1.isDisplayLoading, 5000));
		// lan_anh asks for this player's wall directly; the server answers with status 1 and the
		// error text checked below.
		OtherClient.Message m = lan.request(BlogReader.TAG_WALL, new Body().writeInt(me).writeInt(0).writeByte(1).writeInt(-1));
		assertEquals(1, m.status);
		assertEquals("Bạn không có quyền xem tường của hoa_binh.", m.error());
	}

	/** A friend request made on a post; of two received on the requests screen one is rejected, one accepted (a friend listed then), and the friend deleted. */
	@Test
	public void friendRequestsAreMadeAcceptedRejectedAndFriendsDeleted() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		OtherClient minh = OtherClient.logIn("minh_tu", "1234");
		OtherClient tuan = OtherClient.logIn("tuan_anh", "1234");
		int me = ContextB1.user.userid;
		addPost(lan.userId, lan.userId, "Ai chơi tiến lên không?");
		// Two friend requests are waiting before the blog opens, so the requests screen loads
		// both.
		minh.request(BlogReader.TAG_FRIEND_REQUEST, new Body().writeInt(minh.userId).writeInt(me));
		tuan.request(BlogReader.TAG_FRIEND_REQUEST, new Body().writeInt(tuan.userId).writeInt(me));
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_WALL);
		awaitScreen(BO1FeedScreen.class);
		// Picked from the menu of lan_anh's post, the friend request is confirmed by a notice
		// naming lan_anh.
		openPostMenu("Kết bạn");
		assertEquals("Đã gửi lời mời kết bạn tới lan_anh.", TestApp.awaitNotice());
		TestApp.closeNotice();

		// The wall's menu leads back to the blog's main menu, whose buttons open the other
		// screens.
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Màn hình chính");
		awaitScreen(BO1BlogMainMenuScreen.class);
		blogButton(BO1BlogMainMenuScreen.BUTTON_REQUEST);
		awaitScreen(BO1RequestScreen.class);
		assertEquals(2, rows(BO1CRequestItem.class).size());
		// minh_tu's request is rejected and tuan_anh's accepted, so only tuan_anh may appear among
		// the friends below.
		answerRequest(minh.userId, "Từ chối");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CRequestItem.class).size() == 1, 5000));
		answerRequest(tuan.userId, "Đồng ý");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CRequestItem.class).isEmpty(), 5000));

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1BlogMainMenuScreen.class);
		blogButton(BO1BlogMainMenuScreen.BUTTON_FRIEND);
		awaitScreen(BO1FriendScreen.class);
		assertEquals(1, rows(BO1CFriendItem.class).size());
		assertEquals("tuan_anh", rows(BO1CFriendItem.class).get(0).friend_name);
		// The friend row's menu offers removing the friend, and the following label confirms it;
		// the list must end up empty.
		TestApp.tap(rows(BO1CFriendItem.class).get(0));
		TestApp.frames(300);
		TestApp.tapText("Xóa bạn");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CFriendItem.class).isEmpty(), 5000));
	}

	/**
	 * Taps each request row whose user id matches, which is one row when ids are distinct. After
	 * the pause it taps the answer in the row's menu. If no row matches, nothing is tapped before
	 * the answer text is looked for.
	 */
	private static void answerRequest(int userId, String answer) {
		for (BO1CRequestItem row : rows(BO1CRequestItem.class))
			if (row.user_id == userId)
				TestApp.tap(row);
		TestApp.frames(300);
		TestApp.tapText(answer);
	}

	/** Received messages are listed, one read on the text screen and answered (the screen stops an empty answer), one deleted, then the read ones from the menu. */
	@Test
	public void messagesAreReadAnsweredAndDeleted() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		lan.request(BlogReader.TAG_SEND_MESSAGE, new Body().writeInt(ContextB1.user.userid).writeUTF("Quảng cáo").writeUTF("Mua xu giá rẻ"));
		lan.request(BlogReader.TAG_SEND_MESSAGE, new Body().writeInt(ContextB1.user.userid).writeUTF("Hẹn").writeUTF("Tối nay 8 giờ nhé"));
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_MESSAGE);
		awaitScreen(BO1ListMessageScreen.class);
		// Two messages are sent and listed with the newer one first, so row 0 is the unread one
		// with the evening text.
		assertEquals(2, rows(BO1CMessageItem.class).size());
		assertEquals(0, rows(BO1CMessageItem.class).get(0).getIsRead());

		TestApp.tap(rows(BO1CMessageItem.class).get(0));
		TestApp.frames(300);
		TestApp.tapText("Xem");
		awaitScreen(BO1TextScreen.class);
		assertTrue(TestApp.shownTexts(), TestApp.shownTexts().contains("Tối nay 8 giờ nhé"));
		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1ListMessageScreen.class);
		// Reading a message on the text screen marks it read, and the list shows that after going
		// back.
		assertEquals("read now", 1, rows(BO1CMessageItem.class).get(0).getIsRead());

		TestApp.tap(rows(BO1CMessageItem.class).get(0));
		TestApp.frames(300);
		TestApp.tapText("Trả lời");
		BO1NewMessageScreen answer = awaitScreen(BO1NewMessageScreen.class);
		// Sending with no body is refused locally with a notice.
		tapIn(answer, "Gửi");
		assertEquals("Nhập nội dung tin nhắn trước khi gửi", TestApp.awaitNotice());
		TestApp.closeNotice();
		// The reply screen has several text areas; the body is typed into the second one found
		// under it.
		TestApp.type(AccountSteps.find(answer, CTextArea.class).get(1), "Đồng ý, gặp nhé");
		tapIn(answer, "Gửi");
		assertEquals("Đã gửi tin nhắn tới lan_anh.", TestApp.awaitNotice());
		TestApp.closeNotice();
		synchronized (StandIns.gameServer()) {
			// The reply is the first message in lan_anh's inbox on the server, with the original
			// subject prefixed by Re:.
			BlogState.Message sent = blog().inbox(lan.userId).get(0);
			assertEquals("Re:Hẹn", sent.subject);
			assertEquals("Đồng ý, gặp nhé", sent.text);
		}

		// Sending went back to the inbox: its reload is read although the send took the box from it.
		awaitScreen(BO1ListMessageScreen.class);
		// Row 1 is the older, still unread message; deleting it leaves only the read one.
		TestApp.tap(rows(BO1CMessageItem.class).get(1));
		TestApp.frames(300);
		TestApp.tapText("Xóa tin nhắn");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CMessageItem.class).size() == 1, 5000));
		assertEquals("the read one is left", 1, rows(BO1CMessageItem.class).get(0).getIsRead());
		// The list's menu deletes all read messages, which empties it here.
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Xóa TN đã đọc");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CMessageItem.class).isEmpty(), 5000));
	}

	/** Albums: the wall photos' album, one made (after activation), renamed, put on the hot albums' top and deleted; the photos come in the grid. */
	@Test
	public void albumsAreMadeRenamedPutOnTopAndDeletedBesideTheWallPhotos() throws Exception {
		// A new account is registered rather than logged in, so its server record can be changed
		// before its first login.
		TestApp.startAtLogin();
		TestApp.register("hoa_binh", "1234");
		synchronized (StandIns.gameServer()) {
			server.game.Account a = StandIns.gameServer().accounts.byName("hoa_binh");
			// The account's status bit and a wall photo are set on the server before login, so the
			// login and the album list read them.
			a.status |= 0x04;
			blog().addPhoto(a.id, BlogState.WALL_ALBUM, png(300, 300));
		}
		TestApp.logIn("hoa_binh", "1234");
		assertTrue(TestApp.awaitMainMenu());
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_PHOTO);
		awaitScreen(BO1ListAlbumScreen.class);
		assertEquals(1, rows(BO1CListAlbumItem.class).size());
		// Album rows show the name and photo count with no space, as in the wall album's row with
		// its single photo.
		assertTrue(shows(rows(BO1CListAlbumItem.class).get(0), "Ảnh trên tường(1)"));

		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.tapText("Tạo album");
		// The typed name creates the album, and the client opens the new, empty album's grid,
		// whose title puts a space before the count.
		TestApp.type("Du lịch");
		awaitScreen(BO1GridAlbumScreen.class);
		assertNotNull(TestApp.label("Du lịch (0)"));
		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1ListAlbumScreen.class);
		assertEquals(2, rows(BO1CListAlbumItem.class).size());

		// openAlbumMenu finds the row by its label, so after the rename the row has to be looked
		// up under the new name.
		openAlbumMenu("Du lịch(0)", "Thay tên");
		TestApp.type("Đà Lạt");
		// Waits for the rename's reply before the renamed row is searched for.
		assertTrue(TestApp.framesUntil(() -> !ContextB1.isDisplayLoading, 5000));
		openAlbumMenu("Đà Lạt(0)", "Lên hot album");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertEquals("Album Đà Lạt đã được đưa lên hot album.", TestApp.awaitNotice());
		TestApp.closeNotice();
		openAlbumMenu("Đà Lạt(0)", "Xóa album");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		// Deleting the new album leaves only the wall album.
		assertTrue(TestApp.framesUntil(() -> rows(BO1CListAlbumItem.class).size() == 1, 5000));

		openAlbumMenu("Ảnh trên tường(1)", "Xem");
		awaitScreen(BO1GridAlbumScreen.class);
		assertEquals(1, rows(BO1CGridAlbumItem.class).size());
		BO1CGridAlbumItem photo = rows(BO1CGridAlbumItem.class).get(0);
		// A width of 71 shows the wall photo was loaded and fitted to a grid cell.
		assertTrue("the photo came, fitted to the grid's cell", TestApp.framesUntil(
				() -> AccountSteps.find(photo, CCSprite.class).stream().anyMatch(p -> p.getContentSize().width == 71), 5000));
	}

	/** One's own blog (one's posts on one's wall): an entry's text is changed and an image added through its menu. */
	@Test
	public void ownBlogEntriesGetNewTextAndAnImage() throws Exception {
		app = TestApp.startLoggedIn("hoa_binh");
		int me = ContextB1.user.userid;
		// The post is by this player on this player's own wall, which is what the personal blog
		// lists.
		addPost(me, me, "Nhật ký ngày đầu");
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_ACCOUNT);
		tapIn(awaitScreen(BO1UserProfileScreen.class), "Blog cá nhân");
		awaitScreen(BO1ListNewsScreen.class);
		// The title shows the owner and the page numbers.
		assertNotNull(TestApp.label("Blog: hoa_binh 1/1"));
		assertEquals(1, rows(BO1CNewsItem.class).size());

		// Each edit and image action goes through the row's option menu, which opens the shared
		// text editor.
		GroupTest.option(rows(BO1CNewsItem.class).get(0), "Sửa nội dung");
		assertTrue(TestApp.framesUntil(() -> ContextB1.mainTextEdit.isShowing(), 5000));
		// A blank text is refused with the notice held in the constant itself.
		TestApp.type(" ");
		assertEquals("a blank text is refused", BO1Blog.TEXT_LENGTH_MIN_LIMIT, TestApp.awaitNotice());
		TestApp.closeNotice();
		// The editor has to be opened again from the menu after the refusal.
		GroupTest.option(rows(BO1CNewsItem.class).get(0), "Sửa nội dung");
		assertTrue(TestApp.framesUntil(() -> ContextB1.mainTextEdit.isShowing(), 5000));
		TestApp.type("Nhật ký đã sửa");
		assertTrue(TestApp.framesUntil(() -> shows(rows(BO1CNewsItem.class).get(0), "Nhật ký đã sửa"), 5000));

		GroupTest.option(rows(BO1CNewsItem.class).get(0), "Thêm ảnh");
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Lấy từ điện thoại") != null, 5000));
		TestApp.tapText("Lấy từ điện thoại");
		pickImage(png(200, 100));
		// The entry's icon node id leaves -1 once the picked image is attached, and the edited
		// text stays.
		assertTrue(TestApp.framesUntil(() -> rows(BO1CNewsItem.class).get(0).icon_node_id != -1, 5000));
		assertTrue(shows(rows(BO1CNewsItem.class).get(0), "Nhật ký đã sửa"));
	}

	/** The main menu's news button lists the server's news, as the login's news badge counts them. */
	@Test
	public void theNewsButtonListsTheServersNews() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		// News opens from the main menu's own button, not from the blog menu.
		TestApp.tapImage(ContextB1.mainCCScene, "g_button_news.png");
		awaitScreen(BO1ListNewsScreen.class);
		// The list has one row per seed news entry, and the first row shows the entry's third
		// field.
		assertEquals(server.game.Seed.NEWS.length, rows(BO1CNewsItem.class).size());
		assertTrue(shows(rows(BO1CNewsItem.class).get(0), server.game.Seed.NEWS[0][2]));
	}

	/** All blogs' list: another's entry with an image opens in the photo viewer, and back reloads the list. */
	@Test
	public void anImageEntryOfTheBlogsOpensInThePhotoViewer() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		synchronized (StandIns.gameServer()) {
			// A photo is added to lan_anh's wall album, and its id is attached to a new post, so
			// the blog entry carries an image.
			blog().addPost(lan.userId, lan.userId, "Quê tôi").photoId = blog().addPhoto(lan.userId, BlogState.WALL_ALBUM, png(800, 600)).id;
		}
		openBlog();
		blogButton(BO1BlogMainMenuScreen.BUTTON_BLOG);
		awaitScreen(BO1ListNewsScreen.class);
		assertNotNull(TestApp.label("Blog 1/1"));
		TestApp.tap(rows(BO1CNewsItem.class).get(0));
		BO1ViewPhotoScreen viewer = awaitScreen(BO1ViewPhotoScreen.class);
		// The viewer's cacheItem is set once the photo arrives.
		assertTrue("the photo came, fitted to the viewer", TestApp.framesUntil(() -> viewer.cacheItem != null, 5000));

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1ListNewsScreen.class);
		// Going back reloads the list, which still holds the one entry.
		assertEquals(1, rows(BO1CNewsItem.class).size());
	}

	/** A comment on one's post comes as a notification: it opens the post's wall and is marked read, then deleted. */
	@Test
	public void aNotificationOpensTheCommentedPostAndIsDeleted() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		OtherClient lan = OtherClient.logIn("lan_anh", "1234");
		int me = ContextB1.user.userid;
		int postId = addPost(me, me, "Ảnh mới chụp").id;
		// lan_anh's comment on this player's post creates the notification, and the blog menu
		// badge counts it.
		lan.request(BlogReader.TAG_COMMENT, new Body().writeInt(postId).writeInt(lan.userId).writeUTF("Tuyệt quá").writeByte(1));
		openBlog();
		CCNode button = BO1BlogMainMenuScreen.getInstance().getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_NOTIFICATION);
		assertTrue(TestApp.framesUntil(() -> shows(button, "1"), 5000));
		blogButton(BO1BlogMainMenuScreen.BUTTON_NOTIFICATION);
		awaitScreen(BO1ListNotificationScreen.class);
		assertEquals(1, rows(BO1CNotificationItem.class).size());
		assertTrue(shows(rows(BO1CNotificationItem.class).get(0), "lan_anh đã bình luận: Tuyệt quá"));

		TestApp.tap(rows(BO1CNotificationItem.class).get(0));
		awaitScreen(BO1FeedScreen.class);
		// Opening the notification shows the commented post as the wall's first row.
		assertEquals(postId, posts().get(0).node_id);
		synchronized (StandIns.gameServer()) {
			assertTrue(blog().notifications(me).get(0).read);
		}

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1ListNotificationScreen.class);
		// The list's edit button has to be tapped before each row shows its delete label.
		tapIn(ContextB1.currentScreen, "Sửa");
		tapIn(rows(BO1CNotificationItem.class).get(0), "Xóa");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertTrue(TestApp.framesUntil(() -> rows(BO1CNotificationItem.class).isEmpty(), 5000));
	}

	// Helpers.

	static BlogState blog() {
		// Callers that share the state with the server thread lock the game server first, as
		// addPost and node do.
		return StandIns.gameServer().service(BlogService.class).state;
	}

	/** A post made earlier (by a client that is not under test), put into the server's state under its lock. */
	static BlogState.Post addPost(int authorId, int wallId, String text) {
		synchronized (StandIns.gameServer()) {
			return blog().addPost(authorId, wallId, text);
		}
	}

	/** The blog node of that id in the server's state, read under the server's lock. */
	static BlogState.Node node(int id) {
		synchronized (StandIns.gameServer()) {
			// The lookup returns null once the node has been deleted, which the refused-delete
			// test waits for.
			return blog().nodes.get(id);
		}
	}

	static void openBlog() throws InterruptedException {
		// The blog is opened from the main menu's button image, so the main menu singleton must be
		// the shown screen.
		TestApp.tapImage(BO1MainMenuScreen.getInstance(), "btn_diendan.png");
		awaitScreen(BO1BlogMainMenuScreen.class);
	}

	static void blogButton(int id) {
		TestApp.tap(BO1BlogMainMenuScreen.getInstance().getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + id));
	}

	/**
	 * Waits through LobbyTest, then casts the current screen. The cast throws ClassCastException
	 * if a different screen is current.
	 */
	static <T extends BO1Screen> T awaitScreen(Class<T> type) throws InterruptedException {
		LobbyTest.awaitScreen(type);
		return type.cast(ContextB1.currentScreen);
	}

	/** The rows of that class in the current screen's list, in view or not. */
	static <T> List<T> rows(Class<T> type) {
		List<T> rows = new ArrayList<T>();
		// Every scroll list under the current screen is searched, so rows from all its lists are
		// gathered in list order.
		for (CScrollList<?> list : AccountSteps.find(ContextB1.currentScreen, CScrollList.class))
			for (Object row : list.getListItem())
				if (type.isInstance(row))
					rows.add(type.cast(row));
		return rows;
	}

	static List<BO1CFeedItem> posts() {
		return rows(BO1CFeedItem.class);
	}

	/** Taps the first post of the wall, then that item of its menu. */
	static void openPostMenu(String item) {
		TestApp.tap(posts().get(0));
		TestApp.frames(300);
		TestApp.tapText(item);
	}

	/** Taps the album row showing that label, then that item of its menu. */
	static void openAlbumMenu(String label, String item) {
		for (BO1CListAlbumItem row : rows(BO1CListAlbumItem.class))
			if (shows(row, label))
				TestApp.tap(row);
		TestApp.frames(300);
		TestApp.tapText(item);
	}

	/**
	 * The first new-feed row under the current screen; the wall must be shown, or get(0) throws.
	 */
	static BO1CNewFeedItem composer() {
		return AccountSteps.find(ContextB1.currentScreen, BO1CNewFeedItem.class).get(0);
	}

	/** The shown label with this text under root that is drawn last (a button's title over a caption), or null. */
	static CCLabel labelIn(CCNode root, String text) {
		// Keeps overwriting the result so that the last match in find's order wins.
		CCLabel found = null;
		for (CCLabel l : AccountSteps.find(root, CCLabel.class))
			if (text.equals(l.getString()))
				found = l;
		return found;
	}

	/**
	 * True as soon as any label with exactly that text is under root.
	 */
	static boolean shows(CCNode root, String text) {
		return labelIn(root, text) != null;
	}

	/** A tap on the label with this text under root (a button's title there). */
	static void tapIn(CCNode root, String text) {
		// A missing label fails the test with the text and the root named, instead of a
		// NullPointerException from the tap.
		CCLabel l = labelIn(root, text);
		if (l == null)
			throw new AssertionError("no \"" + text + "\" under " + root);
		TestApp.tap(l);
	}

}
