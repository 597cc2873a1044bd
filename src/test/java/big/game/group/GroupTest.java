package big.game.group;

import static big.game.group.AccountSteps.find;
import static big.game.group.AccountSteps.pickImage;
import static big.game.group.AccountSteps.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import blog.BO1BlogMainMenuScreen;
import group.CGroupItem;
import group.CGroupPostItem;
import group.CMemberItem;
import group.CNewPostItem;
import group.GroupPostScreen;
import group.GroupScreen;
import group.MemberScreen;
import group.NewGroupPanel;
import server.StandIns;
import server.game.Body;
import server.game.Group;
import server.game.GroupService;
import ui.CTextArea;
import ui.CTextBox;

/** The groups, through the group screens against the game server stand-in; the other players are OtherClients. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends StandInsTest {
	private AppDelegate app;

	/** 113 with the picked picture sent after the request; the list (115) shows the new group, and the player leads it. */
	@Test
	public void createsAGroupWithItsPictureAndSeesItInTheList() throws Exception {
		app = TestApp.startLoggedIn("hoa_binh");
		openGroups();
		assertTrue(rows(CGroupItem.class).isEmpty());

		NewGroupPanel panel = openNewGroupPanel();
		tapIn(panel, "Ảnh đại diện");
		TestApp.frames(300);
		TestApp.tapText("Lấy từ điện thoại");
		byte[] picture = png(80, 60);
		pickImage(picture);
		TestApp.frames(300);
		fill(panel, "Rong Vang", "Doan ket la suc manh", "RV");
		tapIn(panel, "Đông ý");
		assertEquals("Tạo bang Rong Vang thành công.", TestApp.awaitNotice());
		TestApp.closeNotice();

		assertTrue(TestApp.framesUntil(() -> rows(CGroupItem.class).size() == 1, 5000));
		assertNotNull(TestApp.label("Rong Vang"));
		assertEquals(1, ContextB1.has_group);
		Group g = groups().groupOf(ContextB1.user.userid);
		assertEquals("RV", g.shortName);
		assertEquals(ContextB1.user.userid, g.leaderId);
		assertArrayEquals(picture, g.image);
		assertArrayEquals(picture, blogState().node(g.photoNodeId, server.game.BlogState.Photo.class).image);
	}

	/** NewGroupPanel's own check stops a group without a name: nothing is sent. */
	@Test
	public void aGroupWithoutANameIsStoppedByThePanel() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		openGroups();
		NewGroupPanel panel = openNewGroupPanel();
		fill(panel, "", "Doan ket la suc manh", "RV");
		tapIn(panel, "Đông ý");
		assertEquals("Yêu cầu nhập đầy đủ tên và khẩu hiệu của bang", TestApp.awaitNotice());
		TestApp.frames(500);
		assertNull(groups().groupOf(ContextB1.user.userid));
	}

	/** 114 fills the panel with the group to edit (its name locked); 113 then sends only what changed. */
	@Test
	public void theLeaderEditsTheSlogan() throws Exception {
		leadNewGroup(false);
		option(rows(CGroupItem.class).get(0), "Chỉnh sửa");
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Chỉnh sửa bang hội") != null, 5000));
		TestApp.frames(300);
		NewGroupPanel panel = NewGroupPanel.getInstance();
		assertEquals("Rong Vang", find(panel, CTextBox.class).get(0).getText());
		fill(panel, null, "Cung nhau vuot kho", null);
		tapIn(panel, "Đông ý");
		assertEquals("Đã cập nhật bang Rong Vang.", TestApp.awaitNotice());
		Group g = groups().groupOf(ContextB1.user.userid);
		assertEquals("Cung nhau vuot kho", g.slogan);
		assertEquals("Rong Vang", g.name);
		assertEquals("RV", g.shortName);
	}

	/** 123 by the seed's administrator, who has the right to delete groups (User.rights 0x40000000): the list loses it, its leader is told. */
	@Test
	public void aPlayerWithTheRightDeletesAGroup() throws Exception {
		OtherClient leader = leaderOf("le_loi", "Rong Vang", 1);
		TestApp.startAtLogin();
		TestApp.logIn("quan_tri", "quantri");
		assertTrue(TestApp.awaitMainMenu());
		openGroups();
		option(rows(CGroupItem.class).get(0), "Xóa bang");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertEquals("Đã xóa bang Rong Vang.", TestApp.awaitNotice());
		TestApp.closeNotice();
		assertTrue(TestApp.framesUntil(() -> rows(CGroupItem.class).isEmpty(), 5000));
		assertNull(groups().groupOf(leader.userId));
		assertEquals(0, leader.awaitPush(3300).body.readByte());
	}

	/** 117 action 0 to a group that needs approval: the request waits, the player is in no group yet. */
	@Test
	public void joiningAGroupThatNeedsApprovalWaitsForTheLeader() throws Exception {
		OtherClient leader = askToJoin(0);
		assertEquals("Đã gửi yêu cầu gia nhập bang Rong Vang, vui lòng chờ bang chủ phê duyệt.", TestApp.awaitNotice());
		assertEquals(Group.AWAITING, groups().groupOf(leader.userId).state(ContextB1.user.userid));
		assertEquals(0, ContextB1.has_group);
	}

	/** The members' awaiting list (120): approve one request (117 action 3), reject another (sendJoinGroupReq action 5). */
	@Test
	public void theLeaderApprovesOneRequestAndRejectsAnother() throws Exception {
		Group g = leadNewGroup(true);
		OtherClient asking = joining("le_loi", g);
		OtherClient refused = joining("tran_hung", g);

		openMembers();
		menu("Chờ phê duyệt");
		assertTrue(TestApp.framesUntil(() -> rows(CMemberItem.class).size() == 2, 5000));
		assertEquals("Đã đồng ý cho le_loi gia nhập bang Rong Vang.", memberOption(asking, "Đồng ý"));
		assertEquals(Group.MEMBER, g.state(asking.userId));
		assertEquals(2, asking.awaitPush(3300).body.readByte());

		option(member(refused.userId), "Không đồng ý");
		assertTrue(TestApp.framesUntil(() -> rows(CMemberItem.class).isEmpty(), 5000));
		assertEquals(0, g.state(refused.userId));
	}

	/** Ban a member (117 action 2), then from the banned list invite them back (action 4). */
	@Test
	public void theLeaderBansAMemberAndInvitesThemBack() throws Exception {
		OtherClient member = memberListWithLeLoi();
		Group g = groups().groupOf(ContextB1.user.userid);
		assertEquals("Đã loại le_loi khỏi bang Rong Vang.", memberOption(member, "Loại khỏi bang"));
		assertEquals(Group.BANNED, g.state(member.userId));
		assertEquals(0, member.awaitPush(3300).body.readByte());

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(GroupScreen.class);
		openMembers();
		menu("Bị cấm tham gia");
		assertTrue(TestApp.framesUntil(() -> rows(CMemberItem.class).size() == 1 && rows(CMemberItem.class).get(0).member_user_id == member.userId, 5000));
		assertEquals("Đã mời le_loi trở lại bang Rong Vang.", memberOption(member, "Mời lại"));
		assertEquals(Group.MEMBER, g.state(member.userId));
	}

	/** Make a member vice-leader (117 action 9), then revoke it (action 10). */
	@Test
	public void theLeaderMakesAndRevokesAViceLeader() throws Exception {
		OtherClient member = memberListWithLeLoi();
		Group g = groups().groupOf(ContextB1.user.userid);
		assertEquals("le_loi đã được chọn làm bang phó.", memberOption(member, "Chọn làm PB"));
		assertEquals(Group.VICE, g.state(member.userId));
		assertEquals("le_loi không còn là bang phó.", memberOption(member, "Thu hồi PB"));
		assertEquals(Group.MEMBER, g.state(member.userId));
	}

	/** Join a group that needs no approval, then leave it (117 actions 0 and 1, confirm box 48). */
	@Test
	public void joinsAGroupAndLeavesIt() throws Exception {
		OtherClient leader = askToJoin(1);
		assertEquals("Bạn đã gia nhập bang Rong Vang.", TestApp.awaitNotice());
		TestApp.closeNotice();
		assertEquals(2, ContextB1.has_group);

		option(rows(CGroupItem.class).get(0), "Rời bang");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertEquals("Bạn đã rời bang Rong Vang.", TestApp.awaitNotice());
		assertEquals(0, ContextB1.has_group);
		assertEquals(0, groups().groupOf(leader.userId).state(ContextB1.user.userid));
	}

	/** A friend invited from the friend list (117 action 6, group -1: the inviter's) gets a notification. */
	@Test
	public void theLeaderInvitesAFriend() throws Exception {
		leadNewGroup(false);
		OtherClient friend = player("le_loi");
		friend.request(72, new Body().writeInt(friend.userId).writeInt(ContextB1.user.userid));

		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1BlogMainMenuScreen.class);
		blogButton(BO1BlogMainMenuScreen.BUTTON_REQUEST);
		awaitScreen(blog.BO1RequestScreen.class);
		option(rows(blog.BO1CRequestItem.class).get(0), "Đồng ý");
		assertTrue(TestApp.framesUntil(() -> blogState().areFriends(friend.userId, ContextB1.user.userid) && !ContextB1.isDisplayLoading, 5000));
		TestApp.frames(300);
		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(BO1BlogMainMenuScreen.class);
		blogButton(BO1BlogMainMenuScreen.BUTTON_FRIEND);
		awaitScreen(blog.BO1FriendScreen.class);
		option(rows(blog.BO1CFriendItem.class).get(0), "Mời tham gia BH");
		assertEquals("Đã gửi lời mời gia nhập bang Rong Vang tới le_loi.", TestApp.awaitNotice());
		assertTrue(groups().groupOf(ContextB1.user.userid).invited.contains(friend.userId));
		assertEquals(11, blogState().notifications(friend.userId).get(0).type);
	}

	/** Invite everyone not in a group (117 action 8, User.rights 0x8000). */
	@Test
	public void theLeaderInvitesTheWholeServer() throws Exception {
		OtherClient other = player("le_loi");
		TestApp.startAtLogin();
		TestApp.register("hoa_binh", "1234");
		StandIns.gameServer().accounts.byName("hoa_binh").rights |= 0x8000;
		TestApp.logIn("hoa_binh", "1234");
		assertTrue(TestApp.awaitMainMenu());
		openGroups();
		createGroup("Rong Vang", false);
		openMembers();
		menu("Mời toàn server");
		assertEquals("Đã gửi lời mời gia nhập bang Rong Vang tới " + (server.game.Seed.ACCOUNTS.length + 1) + " người chơi.", TestApp.awaitNotice());
		assertTrue(groups().groupOf(ContextB1.user.userid).invited.contains(other.userId));
		assertTrue(other.awaitPush(3201) != null);
	}

	/** An invitation accepted from the notification list (117 action 7). */
	@Test
	public void acceptsAnInvitationFromANotification() throws Exception {
		OtherClient leader = leaderOf("le_loi", "Rong Vang", 0);
		TestApp.startLoggedIn("hoa_binh");
		leader.request(117, new Body().writeInt(ContextB1.user.userid).writeInt(-1).writeByte(6));
		TestApp.tapImage(BO1MainMenuScreen.getInstance(), "btn_diendan.png");
		awaitScreen(BO1BlogMainMenuScreen.class);
		blogButton(BO1BlogMainMenuScreen.BUTTON_NOTIFICATION);
		awaitScreen(blog.BO1ListNotificationScreen.class);
		option(rows(blog.BO1CNotificationItem.class).get(0), "Đồng ý");
		assertEquals("Bạn đã gia nhập bang Rong Vang.", TestApp.awaitNotice());
		assertEquals(2, ContextB1.has_group);
		assertEquals(Group.MEMBER, groups().groupOf(leader.userId).state(ContextB1.user.userid));
	}

	/** The wall (118): a new member posts (119), the others are told (push 3301), and a post of theirs shows at once. */
	@Test
	public void aMemberPostsOnTheWallAndSeesTheOthersPosts() throws Exception {
		OtherClient leader = askToJoin(1);
		TestApp.awaitNotice();
		TestApp.closeNotice();
		option(rows(CGroupItem.class).get(0), "Tường bang");
		awaitScreen(GroupPostScreen.class);
		assertTrue(rows(CGroupPostItem.class).isEmpty());

		CNewPostItem composer = rows(CNewPostItem.class).get(0);
		TestApp.type(composer.getTextarea(), "Chao ca bang");
		tapIn(composer, "Gửi");
		assertTrue(TestApp.framesUntil(() -> rows(CGroupPostItem.class).size() == 1, 5000));
		assertNotNull(TestApp.label("Chao ca bang"));
		int groupId = groups().groupOf(leader.userId).id;
		OtherClient.Message push = leader.awaitPush(3301);
		assertEquals(groupId, push.body.readInt());
		assertTrue(push.body.readUTF().endsWith(";hoa_binh;Chao ca bang;0"));

		leader.request(119, new Body().writeInt(groupId).writeUTF("Chao thanh vien moi"));
		assertTrue(TestApp.framesUntil(() -> TestApp.label("Chao thanh vien moi") != null, 5000));
	}

	/** A post deleted by its author (sendBlogDeleteObjectReq, node type 15, confirm box 43), then the wall again. */
	@Test
	public void deletesOwnPost() throws Exception {
		leadNewGroup(false);
		option(rows(CGroupItem.class).get(0), "Tường bang");
		awaitScreen(GroupPostScreen.class);
		CNewPostItem composer = rows(CNewPostItem.class).get(0);
		TestApp.type(composer.getTextarea(), "Bai se xoa");
		tapIn(composer, "Gửi");
		assertTrue(TestApp.framesUntil(() -> rows(CGroupPostItem.class).size() == 1, 5000));

		option(rows(CGroupPostItem.class).get(0), "Xóa bài viết");
		TestApp.frames(300);
		TestApp.tapText("Đồng ý");
		assertTrue(TestApp.framesUntil(() -> rows(CGroupPostItem.class).isEmpty(), 5000));
		assertTrue(groups().groupOf(ContextB1.user.userid).posts.isEmpty());
	}

	/** A message to the whole group (121) from the members screen; the member list shows again. */
	@Test
	public void theLeaderMessagesTheWholeGroup() throws Exception {
		OtherClient member = memberListWithLeLoi();
		Group g = groups().groupOf(ContextB1.user.userid);
		menu("Gửi toàn bang");
		blog.BO1NewMessageScreen message = awaitScreen(blog.BO1NewMessageScreen.class);
		TestApp.type(find(message, CTextArea.class).get(1), "Hop bang toi nay");
		tapIn(message, "Gửi");
		assertEquals("Đã gửi tin nhắn tới 1 thành viên của bang Rong Vang.", TestApp.awaitNotice());
		TestApp.closeNotice();
		awaitScreen(MemberScreen.class);
		assertEquals("Hop bang toi nay", blogState().inbox(member.userId).get(0).text);
		assertNotNull(member.awaitPush(3202));
	}

	/** The fund (126): anyone gives from the group list, the leader takes from the members screen. */
	@Test
	public void givesToTheFundAndTheLeaderTakesFromIt() throws Exception {
		leadNewGroup(false);
		option(rows(CGroupItem.class).get(0), "Chuyển tiền");
		TestApp.type("5000");
		assertEquals("Bạn đã chuyển 5000 xu vào quỹ bang Rong Vang.", TestApp.awaitNotice());
		TestApp.closeNotice();
		assertNotNull(TestApp.label("Quỹ bang:5.000xu"));
		assertEquals(45000, ContextB1.user.balance);

		openMembers();
		menu("Trích quỹ bang");
		TestApp.type("2000");
		assertEquals("Bạn đã trích 2000 xu từ quỹ bang Rong Vang.", TestApp.awaitNotice());
		assertEquals(47000, ContextB1.user.balance);
		assertEquals(3000, groups().groupOf(ContextB1.user.userid).fund);
	}

	/** The screen menu's "Giới thiệu" and "Cách tính level" (122 subtypes 1 and 2) show the server's texts on the text screen. */
	@Test
	public void theMenuShowsTheRulesAndTheLevelFormula() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		openGroups();
		menu("Giới thiệu");
		awaitScreen(BO1TextScreen.class);
		assertTrue(TestApp.shownTexts(), TestApp.shownTexts().contains("Bang hội là nơi"));
		TestApp.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(GroupScreen.class);
		menu("Cách tính level");
		awaitScreen(BO1TextScreen.class);
		assertTrue(TestApp.shownTexts(), TestApp.shownTexts().contains("xu thành viên góp vào quỹ bang"));
	}

	/** has_group comes at login (push 3300): the leader of a group made earlier. */
	@Test
	public void theLoginTellsThatThePlayerLeadsAGroup() throws Exception {
		leaderOf("hoa_binh", "Rong Vang", 1).close();
		TestApp.startAtLogin();
		TestApp.logIn("hoa_binh", "1234");
		assertTrue(TestApp.awaitMainMenu());
		assertTrue(TestApp.framesUntil(() -> ContextB1.has_group == 1, 2000));
	}

	/** A vice-leader revoked meanwhile still sees the member actions; the server refuses them with its message. */
	@Test
	public void aMemberActionOfANonLeaderIsRefused() throws Exception {
		OtherClient leader = leaderOf("le_loi", "Rong Vang", 1);
		int groupId = groups().groupOf(leader.userId).id;
		TestApp.startLoggedIn("hoa_binh");
		int me = ContextB1.user.userid;
		openGroups();
		option(rows(CGroupItem.class).get(0), "Nhập bang");
		TestApp.awaitNotice();
		TestApp.closeNotice();
		leader.request(117, new Body().writeInt(me).writeInt(groupId).writeByte(9));
		OtherClient third = player("tran_hung");
		third.request(117, new Body().writeInt(third.userId).writeInt(groupId).writeByte(0));

		openMembers();
		// The vice-leader's menu offers the group message and the invite by name at once.
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.frames(300);
		assertNotNull(TestApp.label("Gửi toàn bang"));
		assertNotNull(TestApp.label("Mời theo nick"));
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.frames(300);
		leader.request(117, new Body().writeInt(me).writeInt(groupId).writeByte(10));
		assertEquals("Bạn không có quyền thực hiện thao tác này.", memberOption(third, "Loại khỏi bang"));
		assertEquals(Group.MEMBER, groups().groupOf(leader.userId).state(third.userId));
	}

	// ---- helpers

	/** Another player, logged in, the login's has_group push taken. */
	static OtherClient player(String name) throws Exception {
		OtherClient c = OtherClient.logIn(name, "1234");
		assertNotNull(c.awaitPush(3300));
		return c;
	}

	static server.game.BlogState blogState() {
		return StandIns.gameServer().service(server.game.BlogService.class).state;
	}

	static void blogButton(int id) {
		TestApp.tap(BO1BlogMainMenuScreen.getInstance().getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + id));
	}

	/** The row of that member on the members screen. */
	static CMemberItem member(int userId) {
		for (CMemberItem m : rows(CMemberItem.class))
			if (m.member_user_id == userId)
				return m;
		throw new AssertionError("no member " + userId + " shown");
	}

	/** The player makes a group through NewGroupPanel (approval: "Có" in its spin), then the list shows it. */
	static void createGroup(String name, boolean approval) throws InterruptedException {
		NewGroupPanel panel = openNewGroupPanel();
		fill(panel, name, "Doan ket la suc manh", "RV");
		if (approval) {
			ui.CSpin spin = find(panel, ui.CSpin.class).get(0);
			org.cocos2d.types.CGPoint left = spin.convertToWorldSpace(4, spin.getContentSize().height / 2);
			TestApp.tap(left.x, left.y);
			assertEquals(0, spin.getCurrentValue());
		}
		tapIn(panel, "Đông ý");
		TestApp.awaitNotice();
		TestApp.closeNotice();
		if (!TestApp.framesUntil(() -> TestApp.label(name) != null, 5000))
			throw new AssertionError("no group " + name + " in the list");
	}

	static GroupService groups() {
		return StandIns.gameServer().service(GroupService.class);
	}

	/** The rows of that class on the current screen. */
	static <T> List<T> rows(Class<T> type) {
		return find(ContextB1.currentScreen, type);
	}

	static <T extends BO1Screen> T awaitScreen(Class<T> type) throws InterruptedException {
		if (!TestApp.framesUntil(() -> type.isInstance(ContextB1.currentScreen) && !ContextB1.currentScreen.isBeingChangeScreen, 10000))
			throw new AssertionError("no " + type.getSimpleName() + "; screen " + ContextB1.currentScreen + ", notice " + TestApp.notice());
		TestApp.frames(200);
		return type.cast(ContextB1.currentScreen);
	}

	/** Main menu, the social menu, its group button: the group list. */
	static GroupScreen openGroups() throws InterruptedException {
		TestApp.tapImage(BO1MainMenuScreen.getInstance(), "btn_diendan.png");
		awaitScreen(BO1BlogMainMenuScreen.class);
		TestApp.tap(BO1BlogMainMenuScreen.getInstance().getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_GROUP));
		return awaitScreen(GroupScreen.class);
	}

	/** An item of the screen's context menu (the menu key). */
	static void menu(String item) {
		TestApp.key(KeyEvent.KEYCODE_MENU);
		TestApp.frames(300);
		TestApp.tapText(item);
		TestApp.frames(300);
	}

	/** Taps a row, then an item of the option menu it opens. */
	static void option(CCNode row, String item) {
		TestApp.tap(row);
		TestApp.frames(300);
		TestApp.tapText(item);
		TestApp.frames(300);
	}

	/** Logged in as hoa_binh, leads the new group Rong Vang, its list showing. */
	static Group leadNewGroup(boolean approval) throws InterruptedException {
		TestApp.startLoggedIn("hoa_binh");
		openGroups();
		createGroup("Rong Vang", approval);
		return groups().groupOf(ContextB1.user.userid);
	}

	/** A new player who asks to join g (117 action 0). */
	static OtherClient joining(String name, Group g) throws Exception {
		OtherClient p = player(name);
		p.request(117, new Body().writeInt(p.userId).writeInt(g.id).writeByte(0));
		return p;
	}

	/** le_loi leads Rong Vang (role as in leaderOf); hoa_binh asks to join it from the group list. */
	static OtherClient askToJoin(int role) throws Exception {
		OtherClient leader = leaderOf("le_loi", "Rong Vang", role);
		TestApp.startLoggedIn("hoa_binh");
		openGroups();
		option(rows(CGroupItem.class).get(0), "Nhập bang");
		return leader;
	}

	/** hoa_binh leads Rong Vang, which le_loi joined; its member list shows. */
	static OtherClient memberListWithLeLoi() throws Exception {
		OtherClient member = joining("le_loi", leadNewGroup(false));
		openMembers();
		return member;
	}

	/** Chooses item in the menu of that member's row; returns the server's notice, which is closed. */
	static String memberOption(OtherClient member, String item) throws InterruptedException {
		option(member(member.userId), item);
		String notice = TestApp.awaitNotice();
		TestApp.closeNotice();
		return notice;
	}

	/** The first group's member list. */
	static void openMembers() throws InterruptedException {
		option(rows(CGroupItem.class).get(0), "Thành viên");
		awaitScreen(MemberScreen.class);
	}

	static NewGroupPanel openNewGroupPanel() {
		menu("Tạo mới");
		TestApp.frames(300);
		return NewGroupPanel.getInstance();
	}

	static void fill(NewGroupPanel panel, String name, String slogan, String shortName) {
		List<CTextBox> boxes = find(panel, CTextBox.class);
		if (name != null)
			TestApp.type(boxes.get(0), name);
		if (slogan != null)
			TestApp.type(find(panel, CTextArea.class).get(0), slogan);
		if (shortName != null)
			TestApp.type(boxes.get(1), shortName);
	}

	/** A tap on the label with this text under root (a button's title there; the last one drawn). */
	static void tapIn(CCNode root, String text) {
		CCLabel found = null;
		for (CCLabel l : find(root, CCLabel.class))
			if (text.equals(l.getString()))
				found = l;
		if (found == null)
			throw new AssertionError("no \"" + text + "\" under " + root);
		TestApp.tap(found);
	}

	/**
	 * Another player who makes a group (113 as NewGroupPanel sends it, without a picture); role 0:
	 * joining needs approval. The list request after it is answered once the group is made.
	 */
	static OtherClient leaderOf(String player, String group, int role) throws Exception {
		OtherClient c = player(player);
		byte[] shortName = "AB".getBytes(StandardCharsets.UTF_8);
		c.send(113, new Body().writeInt(-1).writeUTF(group).writeUTF("Khau hieu cua bang").writeByte(role).writeInt(0).writeInt(4 + shortName.length));
		c.sendData(Utils.toByte(0));
		c.sendData(Utils.concat(Utils.toByte(shortName.length), shortName));
		c.request(115, new Body().writeInt(0).writeByte(0).writeByte(1).writeByte(1).writeUTF("").writeInt(-1));
		assertNotNull(groups().groupOf(c.userId));
		return c;
	}
}
