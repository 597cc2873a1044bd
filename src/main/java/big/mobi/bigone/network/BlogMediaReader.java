package big.mobi.bigone.network;

import big.game.group.BO1ViewPhotoScreen;
import big.mobi.bigone.data.BO1RMessage;

import blog.BO1Blog;
import blog.BO1CGridAlbumItem;
import blog.BO1CListAlbumItem;
import blog.BO1CNewsItem;
import blog.BO1GridAlbumScreen;
import blog.BO1ListAlbumScreen;
import blog.BO1ListNewsScreen;

import java.io.IOException;
import java.util.Vector;

import ui.CListViewItem;

/** The blog's albums and blog lists (news, entertainment, blogs), with the universal command's news subtypes; made by BlogReader. */
public class BlogMediaReader
{
	public static final int TAG_ALBUM = 77;
	public static final int TAG_ALBUMS = 79;
	public static final int TAG_NEW_ALBUM = 80;
	public static final int TAG_NEWS = 132;
	public static final int TAG_NEWS_IMAGE = 145;

	BlogMediaReader()
	{
		BO1MessageReader.on(TAG_ALBUM, this::onAlbum);
		BO1MessageReader.on(TAG_NEW_ALBUM, this::onAlbum);
		BO1MessageReader.on(TAG_ALBUMS, this::onAlbums);
		BO1MessageReader.on(TAG_NEWS, this::onNews);
		BO1MessageReader.on(TAG_NEWS_IMAGE, this::onNews);
	}

	/**
	 * Albums (79, {ownerId (-2 the hot albums), page, searchText}): int ownerId, int pageCount,
	 * int page, short count, then per album {int albumNodeId (-1 the owner's wall photos), UTF
	 * title, short photos, int coverPhotoNodeId (-1 none), byte permission}.
	 */
	public void onAlbums(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		int ownerId = m.readInt();
		int pageCount = m.readInt();
		int page = m.readInt();
		Vector<CListViewItem> albums = new Vector<CListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			albums.add(new BO1CListAlbumItem(m.readInt(), m.readUTF(), m.readShort(), m.readInt(), m.readByte()));
		BO1ListAlbumScreen screen = BO1ListAlbumScreen.getInstance();
		screen.setAlbumList(ownerId, albums, pageCount, page);
		BlogReader.show(screen);
	}

	/**
	 * An album's photos (77, {authorId, albumNodeId, byte 0, ""}); also a new album (80, {title}):
	 * int authorId, int albumNodeId, UTF title, short count, then per photo {int index, int
	 * photoNodeId}, oldest first.
	 */
	public void onAlbum(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		int authorId = m.readInt();
		int albumId = m.readInt();
		String title = m.readUTF();
		Vector<BO1CGridAlbumItem> photos = new Vector<BO1CGridAlbumItem>();
		for (int i = m.readShort(); i > 0; i--)
			photos.add(new BO1CGridAlbumItem(m.readInt(), m.readInt()));
		BO1GridAlbumScreen screen = BO1GridAlbumScreen.getInstance();
		screen.setAlbum(authorId, albumId, title, photos);
		BlogReader.show(screen);
	}

	/**
	 * A blog list (132, {parentId (-1 entertainment, -2 the personal blog of userId, -3 all blogs,
	 * -4 news), page, byte isRefresh, searchText, userId, byte mediaType}); also an entry's new
	 * image (145, {entryId, page, length}, then the image), at that page of one's own blog: int
	 * parentId, int pageCount, int page, byte isRefresh, UTF optionMenu (the entries' menu,
	 * ";"-separated, "" none), UTF title, int selectIndex, int userId, byte viewType, byte
	 * mediaType, short count, then per entry {int id, byte mediaType (0 text, 1 with an image),
	 * int iconNodeId (-1 none), UTF text, UTF description, int parentId, byte hasChild}. A blog's
	 * entries are its owner's posts on their own wall.
	 */
	public void onNews(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		int parentId = m.readInt();
		int pageCount = m.readInt();
		int page = m.readInt();
		byte isRefresh = m.readByte();
		String optionMenu = m.readUTF();
		String title = m.readUTF();
		int selectIndex = m.readInt();
		int userId = m.readInt();
		byte viewType = m.readByte();
		byte mediaType = m.readByte();
		Vector<CListViewItem> entries = new Vector<CListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			entries.add(new BO1CNewsItem(m.readInt(), m.readByte(), m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readByte()));
		BO1ListNewsScreen screen = BO1ListNewsScreen.getInstance();
		screen.setNewsList(parentId, entries, pageCount, page, isRefresh, optionMenu, title, selectIndex, userId, viewType, mediaType);
		BlogReader.show(screen);
	}

	/**
	 * The news subtypes of the universal command, after the short subtype. 6 (int entryId, byte
	 * option of the entries' menu (-1: the entry was tapped), byte viewType): byte action, then
	 * for 1 nothing (the camera or file choice opens for the entry's image, request 145), for 2
	 * byte inputType, UTF prompt (the text input opens: 29, 32, 33 write news), for 3 int
	 * photoNodeId, int authorId (the photo viewer opens). 7 (int entryId, int page, byte type, the
	 * text in UTF-8): byte type, UTF text, the selected entry's new text (1) or description (2).
	 */
	void onUniversal(short subtype, BO1RMessage m) throws IOException
	{
		BO1ListNewsScreen screen = BO1ListNewsScreen.getInstance();
		if (subtype == BO1Blog.UNIVERSAL_MSG_TYPE_MEDIA_CMD)
		{
			byte action = m.readByte();
			if (action == 1)
				screen.showCamerarOptionMenu();
			else if (action == 2)
			{
				int inputType = m.readByte();
				screen.showMessageInput(0, m.readUTF(), inputType, 255, false);
			} else
			{
				BO1ViewPhotoScreen viewer = BO1ViewPhotoScreen.getInstance();
				viewer.setParentB1(screen);
				viewer.viewPhotoByNodeID(m.readInt(), m.readInt(), null, (byte) 0, false, null, (byte) 1, (byte) 1, true);
			}
		} else if (subtype == BO1Blog.UNIVERSAL_MSG_TYPE_WRITE_NEWS)
		{
			BO1CNewsItem item = screen.getSelectedItem();
			byte type = m.readByte();
			if (type == 1)
				item.setTextForText(m.readUTF());
			else
				item.setTextForDesc(m.readUTF());
			item.setHeight();
		}
	}
}
