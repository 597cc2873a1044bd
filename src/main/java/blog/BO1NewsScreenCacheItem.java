package blog;

import java.util.Vector;

import ui.CListViewItem;

/**
 * Saved state of BO1ListNewsScreen (a back-stack entry); the fields are the arguments of
 * setNewsList in its order.
 */
public class BO1NewsScreenCacheItem {
	public int owner_id;
	public Vector<CListViewItem> listofNewsItem;
	public int page_count;
	public int page_index;
	public byte isRefresh;
	public String optionMenuStr;
	public String list_title;
	public int selected_index;
	public int user_id;
	public byte blog_view_tyte;
	public byte media_type;
}
