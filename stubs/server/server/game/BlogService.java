// Stand-in for the game server's blog: walls, posts, comments, likes, friends, messages, albums, photos, blog lists and notifications.
package server.game;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import server.GameServer;
import server.game.BlogState.Album;
import server.game.BlogState.Comment;
import server.game.BlogState.FriendRequest;
import server.game.BlogState.Message;
import server.game.BlogState.Node;
import server.game.BlogState.Notification;
import server.game.BlogState.Photo;
import server.game.BlogState.Post;

/**
 * Request and reply bodies are those documented at the client's handlers
 * (big.mobi.bigone.network.BlogReader). Everything answered comes from BlogState, which holds
 * only what clients sent. Other areas hook their subtypes of the universal command and their node
 * types of the delete command in with onUniversal and onDelete (their service added after this one).
 */
public class BlogService implements Service
{
	static final int TAG_WALL = 61, TAG_POST = 62, TAG_COMMENTS = 64, TAG_COMMENT = 65, TAG_LIKE = 67, TAG_PROFILE = 69;
	static final int TAG_FRIENDS = 71, TAG_FRIEND_REQUEST = 72, TAG_REQUESTS = 73, TAG_ACCEPT = 74, TAG_REJECT = 75;
	static final int TAG_ALBUM = 77, TAG_ALBUMS = 79, TAG_NEW_ALBUM = 80, TAG_RENAME_ALBUM = 81;
	static final int TAG_INBOX = 82, TAG_READ_MESSAGE = 83, TAG_SEND_MESSAGE = 84, TAG_PERMISSION = 101, TAG_NOTIFICATIONS = 103;
	static final int TAG_UNIVERSAL = 122, TAG_NEWS = 132, TAG_NEWS_IMAGE = 145;
	static final int TAG_TURN_BACK_MAIN_MENU = 201, TAG_MAIN_MENU = 202, TAG_DELETE_OBJECT = 203, TAG_UPDATE_NOTIFICATION = 204;
	static final int TAG_DELETE_FRIEND = 205, TAG_GET_PHOTO = 211;
	static final int PUSH_NOTIFICATION = 3201, PUSH_MESSAGE = 3202, PUSH_FRIEND_REQUEST = 3203;

	/** Node types of BO1Blog. */
	static final byte NODE_POST = 1, NODE_PHOTO = 2, NODE_MESSAGE = 4, NODE_ALBUM = 5;
	/** Photos of other areas (avatars, group images) belong to no album. */
	public static final int NO_ALBUM = 0;
	static final String WALL_ALBUM_TITLE = "Ảnh trên tường";
	/** The blog lists of request 132: entertainment, personal blog, blog, news. */
	static final int NEWS_ENTERTAINMENT = -1, NEWS_PERSONAL_BLOG = -2, NEWS_BLOG = -3, NEWS_NEWS = -4;
	static final String OWN_BLOG_MENU = "Thêm ảnh;Sửa nội dung";

	/** Another area's subtype of the universal command (122): r is read past the subtype and the data length. */
	public interface UniversalPart
	{
		void handle(Request r, int subtype, int length) throws IOException;
	}

	/** Another area's node type of sendBlogDeleteObjectReq: the node id and owner id are read already. */
	public interface Deleter
	{
		void delete(Request r, int nodeId, int ownerId) throws IOException;
	}

	private GameServer server;
	public final BlogState state = new BlogState();
	private final Map<Short, UniversalPart> universal = new HashMap<Short, UniversalPart>();
	private final Map<Byte, Deleter> deleters = new HashMap<Byte, Deleter>();

	@Override
	public void register(GameServer server)
	{
		this.server = server;
		server.on(TAG_TURN_BACK_MAIN_MENU, r -> {
		});
		server.on(TAG_MAIN_MENU, this::mainMenu);
		server.on(TAG_WALL, this::wall);
		server.on(TAG_POST, this::post);
		server.on(TAG_COMMENTS, this::comments);
		server.on(TAG_COMMENT, this::comment);
		server.on(TAG_LIKE, this::like);
		server.on(TAG_PROFILE, this::profile);
		server.on(TAG_FRIENDS, this::friends);
		server.on(TAG_FRIEND_REQUEST, this::friendRequest);
		server.on(TAG_REQUESTS, this::requests);
		server.on(TAG_ACCEPT, this::answerRequest);
		server.on(TAG_REJECT, this::answerRequest);
		server.on(TAG_DELETE_FRIEND, this::deleteFriend);
		server.on(TAG_ALBUM, this::album);
		server.on(TAG_ALBUMS, this::albums);
		server.on(TAG_NEW_ALBUM, this::newAlbum);
		server.on(TAG_RENAME_ALBUM, this::renameAlbum);
		server.on(TAG_INBOX, this::inbox);
		server.on(TAG_READ_MESSAGE, this::readMessage);
		server.on(TAG_SEND_MESSAGE, this::sendMessage);
		server.on(TAG_PERMISSION, this::permission);
		server.on(TAG_NOTIFICATIONS, this::notifications);
		server.on(TAG_UPDATE_NOTIFICATION, this::updateNotification);
		server.on(TAG_DELETE_OBJECT, this::delete);
		server.on(TAG_UNIVERSAL, this::universal);
		server.on(TAG_NEWS, this::news);
		server.on(TAG_NEWS_IMAGE, this::newsImage);
		server.on(TAG_GET_PHOTO, this::photo);
		onUniversal(3, this::topAlbum);
		onUniversal(4, this::deleteMessages);
		onUniversal(5, this::deleteMessages);
		onUniversal(6, this::newsAction);
		onUniversal(7, this::writeNews);
	}

	/** h answers that subtype of request 122, its reply body beginning with the short subtype (BlogReader.onUniversal). */
	public void onUniversal(int subtype, UniversalPart h)
	{
		universal.put((short) subtype, h);
	}

	public void onDelete(int nodeType, Deleter d)
	{
		deleters.put((byte) nodeType, d);
	}

	/** A photo of another area (an avatar, a group image), served by sendGetPhotoReq; returns its node id. */
	public int addPhoto(int ownerId, byte[] image)
	{
		return state.addPhoto(ownerId, NO_ALBUM, image).id;
	}

	private String name(int userId)
	{
		Account a = server.accounts.byId(userId);
		return a == null ? "" : a.name;
	}

	private int avatar(int userId)
	{
		Account a = server.accounts.byId(userId);
		return a == null ? Seed.DEFAULT_AVATAR_ID : a.avatarId;
	}

	private void push(int userId, int tag)
	{
		Session s = server.sessionOf(userId);
		if (s != null)
			s.push(tag, new Body());
	}

	private void notify(int userId, int type, int nodeType, int objectId, int nodeAuthorId, String text)
	{
		state.notify(userId, type, nodeType, objectId, nodeAuthorId, text);
		push(userId, PUSH_NOTIFICATION);
	}

	/** The user whose wall (or node) it is: a post's wall owner, else the author. */
	private static int owner(Node n)
	{
		return n instanceof Post ? ((Post) n).receiverId : n.authorId;
	}

	private boolean maySee(int viewerId, Node n)
	{
		if (n instanceof Post)
			return state.allows(owner(n), viewerId, state.setting(owner(n), BlogState.VIEW_WALL));
		if (n instanceof Comment)
			return maySee(viewerId, ((Comment) n).parent);
		if (n instanceof Photo)
			return state.maySee(viewerId, n.authorId, ((Photo) n).albumId);
		return state.maySee(viewerId, n.authorId, n.id);
	}

	private void mainMenu(Request r) throws IOException
	{
		r.readInt();
		int me = r.account().id;
		r.reply(new Body().writeShort(state.unreadMessages(me)).writeShort(state.requestsTo(me).size()).writeShort(state.unreadNotifications(me)));
	}

	// ---- walls

	/** ownerId's wall as viewerId sees it; the viewer's own home view holds every wall they may see. */
	private Body wallBody(Body b, int viewerId, int ownerId, int page, byte displayHome, int focusId)
	{
		boolean home = ownerId == viewerId && displayHome == 1;
		List<Post> posts = new ArrayList<Post>();
		for (Post p : state.all(Post.class))
			if (home ? maySee(viewerId, p) : p.receiverId == ownerId)
				posts.add(p);
		int focus = -1;
		for (int i = 0; i < posts.size(); i++)
			if (posts.get(i).id == focusId)
			{
				page = i / BlogState.PAGE_SIZE;
				focus = i % BlogState.PAGE_SIZE;
			}
		page = BlogState.clampPage(posts.size(), page);
		List<Post> rows = BlogState.page(posts, page);
		b.writeInt(ownerId).writeUTF(name(ownerId)).writeInt(BlogState.pageCount(posts.size())).writeInt(page).writeShort(rows.size());
		for (Post p : rows)
			b.writeInt(p.id).writeInt(p.authorId).writeInt(p.receiverId).writeUTF(name(p.authorId)).writeUTF(p.text).writeInt(p.photoId)
					.writeShort(p.comments.size()).writeShort(p.likes.size()).writeInt(avatar(p.authorId)).writeUTF(BlogState.date(p.created))
					.writeInt(-1).writeByte(state.relationship(viewerId, p.authorId));
		return b.writeByte(focus).writeByte(state.setting(ownerId, BlogState.VIEW_WALL)).writeByte(state.setting(ownerId, BlogState.POST_WALL));
	}

	private void wall(Request r) throws IOException
	{
		int ownerId = r.readInt();
		int page = r.readInt();
		byte displayHome = r.readByte();
		int focusId = r.readInt();
		Account owner = server.accounts.byId(ownerId);
		int me = r.account().id;
		if (owner == null)
			r.fail("Người chơi này không tồn tại.");
		else if (!state.allows(ownerId, me, state.setting(ownerId, BlogState.VIEW_WALL)))
			r.fail("Bạn không có quyền xem tường của " + owner.name + ".");
		else
			r.reply(wallBody(new Body(), me, ownerId, page, displayHome, focusId));
	}

	/** The image and the view byte follow as trailers; the reply is the wall's first page. */
	private void post(Request r) throws IOException
	{
		int ownerId = r.readInt();
		r.readInt();
		r.readByte();
		String text = r.readUTF();
		byte[] image = r.readTrailer(r.readInt());
		byte displayHome = r.readTrailer(1)[0];
		Account owner = server.accounts.byId(ownerId);
		Account me = r.account();
		if (owner == null)
			r.fail("Người chơi này không tồn tại.");
		else if (!state.allows(ownerId, me.id, state.setting(ownerId, BlogState.POST_WALL)))
			r.fail("Bạn không có quyền viết lên tường của " + owner.name + ".");
		else
		{
			Post p = state.addPost(me.id, ownerId, text);
			if (image.length > 0)
				p.photoId = state.addPhoto(me.id, BlogState.WALL_ALBUM, image).id;
			if (ownerId != me.id)
				notify(ownerId, 2, NODE_POST, p.id, ownerId, me.name + " đã viết lên tường của bạn.");
			r.reply(wallBody(new Body(), me.id, ownerId, 0, displayHome, -1));
		}
	}

	// ---- comments and likes

	private Body commentsBody(Body b, int viewerId, Node node, int page)
	{
		page = BlogState.clampPage(node.comments.size(), page);
		List<Comment> rows = BlogState.page(node.comments, page);
		b.writeInt(node.id).writeInt(BlogState.pageCount(node.comments.size())).writeInt(page).writeShort(rows.size());
		for (Comment c : rows)
			b.writeInt(c.id).writeInt(c.authorId).writeUTF(name(c.authorId)).writeUTF(c.text).writeInt(c.likes.size()).writeInt(avatar(c.authorId))
					.writeByte(state.relationship(viewerId, c.authorId));
		return b.writeByte(node.type);
	}

	/** The commented or liked node, or null after a refusal. */
	private Node seenNode(Request r, int nodeId)
	{
		Node node = state.nodes.get(nodeId);
		if (node == null)
			r.fail("Nội dung này không còn nữa.");
		else if (!maySee(r.account().id, node))
			r.fail("Bạn không có quyền xem nội dung này.");
		else
			return node;
		return null;
	}

	private void comments(Request r) throws IOException
	{
		int nodeId = r.readInt();
		int page = r.readInt();
		r.readByte();
		Node node = seenNode(r, nodeId);
		if (node != null)
			r.reply(commentsBody(new Body(), r.account().id, node, page));
	}

	/** The reply is the last page of the node's comments, where the new one is. */
	private void comment(Request r) throws IOException
	{
		int nodeId = r.readInt();
		r.readInt();
		String text = r.readUTF();
		r.readByte();
		Account me = r.account();
		Node node = seenNode(r, nodeId);
		if (node == null)
			return;
		if (node instanceof Post && !state.allows(owner(node), me.id, state.setting(owner(node), BlogState.POST_WALL)))
		{
			r.fail("Bạn không có quyền bình luận trên tường của " + name(owner(node)) + ".");
			return;
		}
		state.addComment(me.id, node, text);
		if (node instanceof Post)
		{
			Set<Integer> to = new LinkedHashSet<Integer>(Arrays.asList(node.authorId, owner(node)));
			to.remove(me.id);
			for (int id : to)
				notify(id, 3, NODE_POST, node.id, owner(node), me.name + " đã bình luận: " + text);
		}
		r.reply(commentsBody(new Body(), me.id, node, Integer.MAX_VALUE));
	}

	/** The reply begins with the liked node's type; a post's wall page or a comment's list follows. */
	private void like(Request r) throws IOException
	{
		int nodeId = r.readInt();
		r.readInt();
		int screenOwnerId = r.readInt();
		byte displayHome = r.readByte();
		int page = r.readInt();
		r.readByte();
		Account me = r.account();
		Node node = seenNode(r, nodeId);
		if (node == null)
			return;
		if (!node.likes.add(me.id))
		{
			r.fail("Bạn đã thích nội dung này rồi.");
			return;
		}
		if (node.authorId != me.id && (node instanceof Post || node instanceof Photo))
			notify(node.authorId, 4, node.type, node.id, owner(node), me.name + (node instanceof Post ? " thích bài viết của bạn." : " thích ảnh của bạn."));
		Body b = new Body().writeByte(node.type);
		if (node instanceof Post)
			wallBody(b, me.id, screenOwnerId, page, displayHome, -1);
		else if (node instanceof Comment)
			commentsBody(b, me.id, ((Comment) node).parent, page);
		r.reply(b);
	}

	private void profile(Request r) throws IOException
	{
		Account a = server.accounts.byId(r.readInt());
		if (a == null)
		{
			r.fail("Người chơi này không tồn tại.");
			return;
		}
		Post last = null;
		for (Post p : state.all(Post.class))
			if (last == null && p.authorId == a.id && p.receiverId == a.id)
				last = p;
		AccountExtrasService extras = server.service(AccountExtrasService.class);
		Profile pr = extras == null ? null : extras.profile(a);
		String birthday = pr == null || pr.birthDay < 0 || pr.birthMonth < 0 || pr.birthYear < 0 ? "" : String.format("%02d/%02d/%d", pr.birthDay, pr.birthMonth, pr.birthYear);
		r.reply(new Body().writeInt(a.id).writeUTF(a.name).writeInt(a.avatarId).writeUTF(birthday).writeByte(last == null ? 0 : 1)
				.writeUTF(last == null ? "" : last.text));
	}

	// ---- friends

	private void friends(Request r) throws IOException
	{
		int ownerId = r.readInt();
		int page = r.readInt();
		int me = r.account().id;
		if (server.accounts.byId(ownerId) == null)
		{
			r.fail("Người chơi này không tồn tại.");
			return;
		}
		List<Integer> all = new ArrayList<Integer>(state.friends(ownerId));
		page = BlogState.clampPage(all.size(), page);
		List<Integer> rows = BlogState.page(all, page);
		Body b = new Body().writeInt(ownerId).writeUTF(name(ownerId)).writeInt(BlogState.pageCount(all.size())).writeInt(page).writeShort(rows.size());
		for (int id : rows)
			b.writeInt(id).writeUTF(name(id)).writeInt(avatar(id)).writeByte(state.relationship(me, id)).writeByte(server.sessionOf(id) != null ? 1 : 0)
					.writeByte(0);
		r.reply(b);
	}

	/** {myId, userId} from the blog, {myId, userId, userId} from the player menu. */
	private void friendRequest(Request r) throws IOException
	{
		r.readInt();
		Account to = server.accounts.byId(r.readInt());
		Account me = r.account();
		if (to == null)
			r.fail("Người chơi này không tồn tại.");
		else if (to == me)
			r.fail("Bạn không thể kết bạn với chính mình.");
		else if (state.areFriends(me.id, to.id))
			r.fail(to.name + " đã là bạn của bạn.");
		else if (state.requestBetween(me.id, to.id) != null)
			r.fail("Đã có lời mời kết bạn giữa bạn và " + to.name + ".");
		else
		{
			state.addRequest(me.id, to.id);
			push(to.id, PUSH_FRIEND_REQUEST);
			r.reply(new Body().writeUTF("Đã gửi lời mời kết bạn tới " + to.name + "."));
		}
	}

	private Body requestsBody(int me, int page)
	{
		List<FriendRequest> all = state.requestsTo(me);
		page = BlogState.clampPage(all.size(), page);
		List<FriendRequest> rows = BlogState.page(all, page);
		Body b = new Body().writeShort(all.size()).writeInt(BlogState.pageCount(all.size())).writeInt(page).writeShort(rows.size());
		for (FriendRequest fr : rows)
			b.writeInt(fr.id).writeInt(fr.fromId).writeUTF(name(fr.fromId)).writeInt(avatar(fr.fromId));
		return b;
	}

	private void requests(Request r) throws IOException
	{
		r.readInt();
		r.reply(requestsBody(r.account().id, r.readInt()));
	}

	/** Accept (74) or reject (75) {myId, requestId}; the reply is the first page of requests. */
	private void answerRequest(Request r) throws IOException
	{
		r.readInt();
		FriendRequest fr = state.request(r.readInt());
		Account me = r.account();
		if (fr == null || fr.toId != me.id)
		{
			r.fail("Lời mời kết bạn này không còn nữa.");
			return;
		}
		state.requests.remove(fr);
		if (r.tag == TAG_ACCEPT)
		{
			state.befriend(fr.fromId, me.id);
			notify(fr.fromId, 10, 0, me.id, me.id, me.name + " đã đồng ý kết bạn với bạn.");
		}
		r.reply(requestsBody(me.id, 0));
	}

	/** No answer unless refused. */
	private void deleteFriend(Request r) throws IOException
	{
		r.readInt();
		int friendId = r.readInt();
		int me = r.account().id;
		if (!state.areFriends(me, friendId))
			r.fail(name(friendId) + " không phải là bạn của bạn.");
		else
			state.unfriend(me, friendId);
	}

	// ---- albums and photos

	private String albumTitle(int albumId)
	{
		Album a = state.node(albumId, Album.class);
		return a == null ? WALL_ALBUM_TITLE : a.title;
	}

	private Body albumBody(int authorId, int albumId)
	{
		List<Photo> photos = state.photos(authorId, albumId);
		Body b = new Body().writeInt(authorId).writeInt(albumId).writeUTF(albumTitle(albumId)).writeShort(photos.size());
		for (int i = 0; i < photos.size(); i++)
			b.writeInt(i).writeInt(photos.get(i).id);
		return b;
	}

	/** {authorId, albumId, byte 0, ""}; an album id finds its author (the hot albums send -2). */
	private void album(Request r) throws IOException
	{
		int authorId = r.readInt();
		int albumId = r.readInt();
		r.readByte();
		r.readUTF();
		Album a = state.node(albumId, Album.class);
		if (a != null)
			authorId = a.authorId;
		if (a == null && (albumId != BlogState.WALL_ALBUM || server.accounts.byId(authorId) == null))
			r.fail("Album này không còn nữa.");
		else if (!state.maySee(r.account().id, authorId, albumId))
			r.fail("Bạn không có quyền xem album này.");
		else
			r.reply(albumBody(authorId, albumId));
	}

	/** {ownerId (-2: hot albums), page, searchText}. */
	private void albums(Request r) throws IOException
	{
		int ownerId = r.readInt();
		int page = r.readInt();
		String search = r.readUTF().trim().toLowerCase();
		int me = r.account().id;
		boolean hot = ownerId == -2;
		if (!hot && server.accounts.byId(ownerId) == null)
		{
			r.fail("Người chơi này không tồn tại.");
			return;
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		if (!hot && !state.photos(ownerId, BlogState.WALL_ALBUM).isEmpty())
			rows.add(new Object[] { BlogState.WALL_ALBUM, ownerId, WALL_ALBUM_TITLE, state.setting(ownerId, BlogState.VIEW_ALBUM) });
		List<Album> albums = state.all(Album.class);
		if (hot)
			albums.sort((x, y) -> x.top != y.top ? (x.top ? -1 : 1) : state.photos(y.authorId, y.id).size() - state.photos(x.authorId, x.id).size());
		for (Album a : albums)
			if (hot || a.authorId == ownerId)
				rows.add(new Object[] { a.id, a.authorId, a.title, a.permission });
		for (Iterator<Object[]> i = rows.iterator(); i.hasNext();)
		{
			Object[] row = i.next();
			if (!state.maySee(me, (Integer) row[1], (Integer) row[0]) || !((String) row[2]).toLowerCase().contains(search))
				i.remove();
		}
		page = BlogState.clampPage(rows.size(), page);
		List<Object[]> shown = BlogState.page(rows, page);
		Body b = new Body().writeInt(ownerId).writeInt(BlogState.pageCount(rows.size())).writeInt(page).writeShort(shown.size());
		for (Object[] row : shown)
		{
			List<Photo> photos = state.photos((Integer) row[1], (Integer) row[0]);
			b.writeInt((Integer) row[0]).writeUTF((String) row[2]).writeShort(photos.size()).writeInt(photos.isEmpty() ? -1 : photos.get(0).id)
					.writeByte((Byte) row[3]);
		}
		r.reply(b);
	}

	/** {title}: the reply shows the new, empty album as request 77 does. */
	private void newAlbum(Request r) throws IOException
	{
		Album a = state.addAlbum(r.account().id, r.readUTF().trim());
		r.reply(albumBody(a.authorId, a.id));
	}

	private Album ownAlbum(Request r, int albumId)
	{
		Album a = state.node(albumId, Album.class);
		if (a == null || a.authorId != r.account().id)
		{
			r.fail("Bạn chỉ sửa được album của mình.");
			return null;
		}
		return a;
	}

	private void renameAlbum(Request r) throws IOException
	{
		Album a = ownAlbum(r, r.readInt());
		String title = r.readUTF().trim();
		if (a != null)
		{
			a.title = title;
			r.reply();
		}
	}

	/** Universal 3, the album id: the album goes on top of the hot albums. */
	private void topAlbum(Request r, int subtype, int length) throws IOException
	{
		Album a = ownAlbum(r, r.readInt());
		if (a != null)
		{
			a.top = true;
			r.reply(new Body().writeShort(3).writeUTF("Album " + a.title + " đã được đưa lên hot album."));
		}
	}

	/**
	 * {photoId, byte dimensionType, short width, short height}: a blog photo or an uploaded avatar
	 * (AccountExtrasService); an unknown photo is not answered.
	 */
	private void photo(Request r) throws IOException
	{
		int id = r.readInt();
		byte type = r.readByte();
		short width = r.readShort();
		short height = r.readShort();
		Photo p = state.node(id, Photo.class);
		AccountExtrasService extras = server.service(AccountExtrasService.class);
		byte[] image = p != null ? p.image : extras != null ? extras.photo(id) : null;
		if (image == null)
			return;
		image = fit(image, width, height);
		r.reply(new Body().writeInt(id).writeByte(type).writeShort(p == null ? 0 : p.likes.size()).writeShort(p == null ? 0 : p.comments.size())
				.writeInt(image.length).writeBytes(image));
	}

	/** The image scaled down to fit width x height (as JPEG), or as it is when it fits or is no image. */
	static byte[] fit(byte[] image, int width, int height)
	{
		try
		{
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
			if (src == null || width <= 0 || height <= 0 || src.getWidth() <= width && src.getHeight() <= height)
				return image;
			double scale = Math.min((double) width / src.getWidth(), (double) height / src.getHeight());
			int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
			int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
			BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(dst, "jpg", out);
			return out.toByteArray();
		} catch (IOException e)
		{
			return image;
		}
	}

	// ---- messages

	private Body inboxBody(Body b, int me, int page)
	{
		List<Message> all = state.inbox(me);
		page = BlogState.clampPage(all.size(), page);
		List<Message> rows = BlogState.page(all, page);
		b.writeInt(BlogState.pageCount(all.size())).writeInt(page).writeShort(state.unreadMessages(me)).writeByte(state.setting(me, BlogState.SEND_PM))
				.writeShort(rows.size());
		for (Message m : rows)
			b.writeInt(m.id).writeInt(m.fromId).writeUTF(name(m.fromId)).writeUTF(m.subject).writeInt(avatar(m.fromId)).writeUTF(BlogState.date(m.created))
					.writeByte(m.read ? 1 : 0);
		return b;
	}

	private void inbox(Request r) throws IOException
	{
		r.readInt();
		r.reply(inboxBody(new Body(), r.account().id, r.readInt()));
	}

	private void readMessage(Request r) throws IOException
	{
		Message m = state.message(r.readInt());
		r.readByte();
		if (m == null || m.toId != r.account().id)
			r.fail("Tin nhắn này không còn nữa.");
		else
		{
			m.read = true;
			r.reply(new Body().writeUTF(m.subject).writeUTF(name(m.fromId)).writeUTF(m.text).writeUTF(BlogState.date(m.created)));
		}
	}

	/** Refused when the receiver blocks messages (status 0x08) or their setting leaves the sender out. */
	private void sendMessage(Request r) throws IOException
	{
		Account to = server.accounts.byId(r.readInt());
		String subject = r.readUTF();
		String text = r.readUTF();
		Account me = r.account();
		if (to == null)
			r.fail("Người chơi này không tồn tại.");
		else if (to == me)
			r.fail("Bạn không thể gửi tin nhắn cho chính mình.");
		else if ((to.status & 0x08) != 0 || !state.allows(to.id, me.id, state.setting(to.id, BlogState.SEND_PM)))
			r.fail(to.name + " không nhận tin nhắn của bạn.");
		else
		{
			state.addMessage(me.id, to.id, subject, text);
			push(to.id, PUSH_MESSAGE);
			r.reply(new Body().writeUTF("Đã gửi tin nhắn tới " + to.name + "."));
		}
	}

	/** Universal 4 (read messages) and 5 (all messages): deleted; the reply is the inbox's first page. */
	private void deleteMessages(Request r, int subtype, int length) throws IOException
	{
		int me = r.account().id;
		r.readBytes(length);
		state.messages.removeIf(m -> m.toId == me && (subtype == 5 || m.read));
		r.reply(inboxBody(new Body().writeShort(subtype), me, 0));
	}

	// ---- permissions and notifications

	/** {nodeId, byte permission, byte actionType}: an album's (nodeId; -1 the wall album) or the user's setting. */
	private void permission(Request r) throws IOException
	{
		int nodeId = r.readInt();
		byte permission = r.readByte();
		byte action = r.readByte();
		int me = r.account().id;
		if (permission < BlogState.ONLY_ME || permission > BlogState.PUBLIC || action < BlogState.VIEW_ALBUM || action > BlogState.SEND_PM)
			r.fail("Yêu cầu không hợp lệ.");
		else if (action == BlogState.VIEW_ALBUM && nodeId != BlogState.WALL_ALBUM)
		{
			Album a = ownAlbum(r, nodeId);
			if (a != null)
			{
				a.permission = permission;
				r.reply();
			}
		} else
		{
			state.setSetting(me, action, permission);
			r.reply();
		}
	}

	private void notifications(Request r) throws IOException
	{
		r.readInt();
		int page = r.readInt();
		int me = r.account().id;
		List<Notification> all = state.notifications(me);
		page = BlogState.clampPage(all.size(), page);
		List<Notification> rows = BlogState.page(all, page);
		Body b = new Body().writeInt(BlogState.pageCount(all.size())).writeInt(page).writeShort(state.unreadNotifications(me)).writeShort(rows.size());
		for (Notification n : rows)
			b.writeUTF(n.text).writeBoolean(true).writeInt(n.objectId).writeByte(n.type).writeByte(n.nodeType).writeInt(n.nodeAuthorId).writeByte(n.read ? 1 : 0)
					.writeUTF(BlogState.date(n.created));
		r.reply(b);
	}

	/** {objectNodeId, byte type, byte flag}: flag 0 marks the user's matching notifications read, 1 deletes them; no answer. */
	private void updateNotification(Request r) throws IOException
	{
		int objectId = r.readInt();
		byte type = r.readByte();
		byte flag = r.readByte();
		for (Iterator<Notification> i = state.notifications(r.account().id).iterator(); i.hasNext();)
		{
			Notification n = i.next();
			if (n.objectId == objectId && n.type == type)
			{
				if (flag == 1)
					i.remove();
				else
					n.read = true;
			}
		}
	}

	// ---- delete

	/**
	 * {nodeId, ownerId, byte nodeType}: a post (its author or wall owner), a photo or an album (its
	 * author), a comment (its author or the commented node's owner), a message (its receiver).
	 * No answer unless refused; other areas' node types go to their Deleter.
	 */
	private void delete(Request r) throws IOException
	{
		int nodeId = r.readInt();
		int ownerId = r.readInt();
		byte nodeType = r.readByte();
		int me = r.account().id;
		Deleter other = deleters.get(nodeType);
		if (other != null)
		{
			other.delete(r, nodeId, ownerId);
			return;
		}
		if (nodeType == NODE_MESSAGE)
		{
			Message m = state.message(nodeId);
			if (m == null)
				r.fail("Tin nhắn này không còn nữa.");
			else if (m.toId != me)
				r.fail("Bạn không thể xóa tin nhắn của người khác.");
			else
				state.messages.remove(m);
			return;
		}
		Node n = state.nodes.get(nodeId);
		if (n == null || n.type != nodeType)
			r.fail("Nội dung này không còn nữa.");
		else if (n.authorId != me && owner(n) != me && !(n instanceof Comment && owner(((Comment) n).parent) == me))
			r.fail("Bạn không thể xóa nội dung của người khác.");
		else
			state.remove(n);
	}

	/** {short subtype, int length, byte[length] data}; the subtype's handler reads the data. */
	private void universal(Request r) throws IOException
	{
		short subtype = r.readShort();
		int length = r.readInt();
		UniversalPart h = universal.get(subtype);
		if (h == null)
		{
			r.readBytes(length);
			r.fail("Chức năng này chưa được hỗ trợ.");
		} else
			h.handle(r, subtype, length);
	}

	// ---- blog lists (request 132): a user's blog is their own posts on their own wall

	/**
	 * The entries of a list as viewerId sees them, newest first, that hold search: {id, photo id,
	 * text, author and date}. The news and entertainment lists hold the server's own entries.
	 */
	private List<Object[]> entries(int viewerId, int parentId, int userId, String search)
	{
		List<Object[]> list = new ArrayList<Object[]>();
		search = search.toLowerCase();
		if (parentId == NEWS_PERSONAL_BLOG || parentId == NEWS_BLOG)
			for (Post p : state.all(Post.class))
				if (p.authorId == p.receiverId && (parentId == NEWS_BLOG || p.authorId == userId) && maySee(viewerId, p)
						&& p.text.toLowerCase().contains(search))
					list.add(new Object[] { p.id, p.photoId, p.text.length() > 0 ? p.text : "(Ảnh)", name(p.authorId) + " - " + BlogState.date(p.created) });
		if (parentId == NEWS_NEWS || parentId == NEWS_ENTERTAINMENT)
			for (String[] n : parentId == NEWS_NEWS ? Seed.NEWS : Seed.ENTERTAINMENT)
				if (n[2].toLowerCase().contains(search))
					list.add(new Object[] { Integer.parseInt(n[0]), -1, n[2], n[1] });
		return list;
	}

	private static String newsTitle(int parentId, String userName)
	{
		switch (parentId)
		{
		case NEWS_ENTERTAINMENT:
			return "Giải trí";
		case NEWS_PERSONAL_BLOG:
			return "Blog: " + userName;
		case NEWS_BLOG:
			return "Blog";
		case NEWS_NEWS:
			return "Tin tức";
		default:
			return "";
		}
	}

	private Body newsBody(Body b, int viewerId, int parentId, int page, byte isRefresh, String search, int userId, byte mediaType)
	{
		List<Object[]> all = entries(viewerId, parentId, userId, search);
		page = BlogState.clampPage(all.size(), page);
		List<Object[]> rows = BlogState.page(all, page);
		boolean own = parentId == NEWS_PERSONAL_BLOG && userId == viewerId;
		b.writeInt(parentId).writeInt(BlogState.pageCount(all.size())).writeInt(page).writeByte(isRefresh).writeUTF(own ? OWN_BLOG_MENU : "")
				.writeUTF(newsTitle(parentId, name(userId))).writeInt(-1).writeInt(userId).writeByte(0).writeByte(mediaType).writeShort(rows.size());
		for (Object[] e : rows)
			b.writeInt((Integer) e[0]).writeByte((Integer) e[1] == -1 ? 0 : 1).writeInt((Integer) e[1]).writeUTF((String) e[2]).writeUTF((String) e[3])
					.writeInt(parentId).writeByte(0);
		return b;
	}

	/** {parentId (-1 entertainment, -2 personal blog of userId, -3 blog, -4 news), page, byte isRefresh, searchText, userId, byte mediaType}. */
	private void news(Request r) throws IOException
	{
		int parentId = r.readInt();
		int page = r.readInt();
		byte isRefresh = r.readByte();
		String search = r.readUTF().trim();
		int userId = r.readInt();
		byte mediaType = r.readByte();
		int me = r.account().id;
		Account user = server.accounts.byId(userId);
		if (parentId == NEWS_PERSONAL_BLOG && user == null)
			r.fail("Người chơi này không tồn tại.");
		else if (parentId == NEWS_PERSONAL_BLOG && !state.allows(userId, me, state.setting(userId, BlogState.VIEW_WALL)))
			r.fail("Bạn không có quyền xem blog của " + user.name + ".");
		else
			r.reply(newsBody(new Body(), me, parentId, page, isRefresh, search, userId, mediaType));
	}

	/** One's own entry of one's own blog, or null after a refusal. */
	private Post ownEntry(Request r, int id)
	{
		Post p = state.node(id, Post.class);
		int me = r.account().id;
		if (p == null)
			r.fail("Bài viết này không còn nữa.");
		else if (p.authorId != me || p.receiverId != me)
			r.fail("Bạn chỉ sửa được bài viết trong blog của mình.");
		else
			return p;
		return null;
	}

	/** {newsId, page, length}, then the image: it becomes the entry's photo; the reply is that page of one's blog. */
	private void newsImage(Request r) throws IOException
	{
		int id = r.readInt();
		int page = r.readInt();
		byte[] image = r.readTrailer(r.readInt());
		Post p = ownEntry(r, id);
		if (p != null)
		{
			p.photoId = state.addPhoto(p.authorId, BlogState.WALL_ALBUM, image).id;
			r.reply(newsBody(new Body(), p.authorId, NEWS_PERSONAL_BLOG, page, (byte) 1, "", p.authorId, (byte) -1));
		}
	}

	/** Universal 6, {entryId, byte option (-1: open), byte viewType}: what the client does next. */
	private void newsAction(Request r, int subtype, int length) throws IOException
	{
		int id = r.readInt();
		byte option = r.readByte();
		r.readByte();
		if (option == -1)
		{
			Post p = state.node(id, Post.class);
			if (p == null || p.photoId == -1 || !maySee(r.account().id, p))
				r.fail("Bài viết này không còn nữa.");
			else
				r.reply(new Body().writeShort(6).writeByte(3).writeInt(p.photoId).writeInt(p.authorId));
			return;
		}
		Post p = ownEntry(r, id);
		if (p == null)
			return;
		if (option == 0)
			r.reply(new Body().writeShort(6).writeByte(1));
		else
			r.reply(new Body().writeShort(6).writeByte(2).writeByte(32).writeUTF("Nội dung mới:"));
	}

	/** Universal 7, {entryId, page, byte type, UTF-8 text}: type 1 replaces the entry's text. */
	private void writeNews(Request r, int subtype, int length) throws IOException
	{
		int id = r.readInt();
		r.readInt();
		byte type = r.readByte();
		String text = new String(r.readBytes(length - 9), StandardCharsets.UTF_8);
		Post p = ownEntry(r, id);
		if (p == null)
			return;
		if (type != 1)
			r.fail("Yêu cầu không hợp lệ.");
		else
		{
			p.text = text;
			r.reply(new Body().writeShort(7).writeByte(1).writeUTF(text));
		}
	}
}
