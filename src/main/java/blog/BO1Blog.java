/*
 * Holds the blog and group feature's shared constants (search, sort, member status, notification,
 * node and feed type codes, icon indexes, layout sizes) and the builders that fill option menus.
 * Each menu builder clears the given COptionMenu, adds items by numeric id, and hides some ids
 * when a bit of the current user's status is set. The lazily created singleton has one job: its
 * constructor resets the static image widths and calls BO1Cache.getInstance(). transferGroupMoney
 * checks a typed amount and then either sends request 126 through ContextB1 or shows an error
 * notice on the given screen.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import ui.COptionMenu;

public class BO1Blog {
	public static boolean beingBackScreen = false;
	public static final String PAGE_INCORRECT                = "Số trang bạn nhập không đúng";
	
	/**
	 * Photo count caps: an admin album allows 500 photos, five times the 100 allowed in an
	 * ordinary album.
	 */
	public static final short MAX_PHOTO_IN_ALBUM = 100;
	public static final short MAX_PHOTO_IN_ADMIN_ALBUM = 500;
	
	public static final byte ALBUM_SPACE_X = 2;
	public static final byte ALBUM_SPACE_Y = 2; 
	
	private static BO1Blog instance;
	
	/**
	 * Creates the instance on first call and returns the same one until clearInstance runs. There
	 * is no locking, so it relies on being called from a single thread.
	 */
	public static BO1Blog getInstance() {
		if (instance == null) {
			instance = new BO1Blog();
		}
		return instance;
	}
	
	public static final int MOVE_STEP = 25;

	public static final byte ALBUM_SEARCH_TYPE_BY_TEXT = 0;
	public static final byte ALBUM_SEARCH_TYPE_ALL = 1;
	
	
	public static final byte GROUP_SEARCH_TYPE_BY_TEXT = 0;
	public static final byte GROUP_SEARCH_TYPE_ALL = 1;
	public static final byte GROUP_SEARCH_TYPE_YOUR_GROUP = 2;
	
	/**
	 * The sort codes are not in declaration order: date is 0, member count 1, view count 2 and
	 * point count 3.
	 */
	public static final byte GROUP_SORT_TYPE_BY_MEMBER_COUNT = 1;
	public static final byte GROUP_SORT_TYPE_BY_POINT_COUNT = 3;
	public static final byte GROUP_SORT_TYPE_BY_VIEW_COUNT = 2;
	public static final byte GROUP_SORT_TYPE_BY_DATE = 0;
	
	public static final byte MEMBER_SEARCH_TYPE_BY_TEXT = 0;
	public static final byte MEMBER_SEARCH_TYPE_NORMAL = 1;
	public static final byte MEMBER_SEARCH_TYPE_AWAITING = 2;
	public static final byte MEMBER_SEARCH_TYPE_BANED = 3;
	public static final byte MEMBER_SEARCH_TYPE_ONLINE = 4;
	
	public static final byte GROUP_ROLE_REQUIRE_APPROVE = 0;
	public static final byte GROUP_ROLE_NO_REQUIRE_APPROVE = 1;
	
	/**
	 * Member status codes start at 1, so 0 is not a valid status here.
	 */
	public static final byte MEMBER_STATUS_NORMAL = 1;
	public static final byte MEMBER_STATUS_BAN = 2;
	public static final byte MEMBER_STATUS_AWAITING = 3;
	public static final byte MEMBER_STATUS_LEADER = 4;
	public static final byte MEMBER_STATUS_VICE_LEADER = 5;
	
	public static final byte ACTION_TYPE_VIEW_ALBUM = 1;
	public static final byte ACTION_TYPE_POST_FEED_AND_COMMENT = 2;
	public static final byte ACTION_TYPE_VIEW_WALL_AND_COMMENT = 3;
	public static final byte ACTION_TYPE_SEND_PM = 4;
	
	public static final byte NOTIFICATION_TYPE_FEED = 1;
	public static final byte NOTIFICATION_TYPE_COMMENT_TO_AUTHOR = 2;
	public static final byte NOTIFICATION_TYPE_COMMENT_TO_OWNER = 3;
	public static final byte NOTIFICATION_TYPE_COMMENT_TO_COMMENTED_USERS = 4;
	public static final byte NOTIFICATION_TYPE_COMMENT_TO_LIKED_USERS = 5;
	public static final byte NOTIFICATION_TYPE_LIKE_TO_AUTHOR = 6;
	public static final byte NOTIFICATION_TYPE_LIKE_TO_OWNER = 7;
	public static final byte NOTIFICATION_TYPE_BE_FRIEND = 10;
	public static final byte NOTIFICATION_TYPE_GROUP_INVITE = 11;
	public static final byte NOTIFICATION_TYPE_GROUP_POST = 12;
	
	/** Const universal msg type for blog service **/
	public static final short UNIVERSAL_MSG_TYPE_GROUP_RULES = 1;
	public static final short UNIVERSAL_MSG_TYPE_CALCULATE_GROUP_LEVEL = 2;
	public static final short UNIVERSAL_MSG_TYPE_SET_TOP_FOR_ALBUM = 3;
	public static final short UNIVERSAL_MSG_TYPE_DELETE_READ_MSG = 4;
	public static final short UNIVERSAL_MSG_TYPE_DELETE_ALL_MSG = 5;
	public static final short UNIVERSAL_MSG_TYPE_MEDIA_CMD = 6;
	public static final short UNIVERSAL_MSG_TYPE_WRITE_NEWS = 7;
	public static short UNIVERSAL_MSG_TYPE_CONFIRM_GET_IMG = 9;
	public static final short UNIVERSAL_MSG_TYPE_CHECKVERSION = 8;
	
	public static final int PERMISSION_ONLY_ME = 1;
	public static final int PERMISSION_FRIEND = 2;
	public static final int PERMISSION_FRIEND_OF_FRIEND = 3;
	public static final int PERMISSION_PUBLIC = 4;
	
	public static final int ADMIN_ID = 41676;
	
	public static final byte FEED_TYPE_TEXT = 1;
	public static final byte FEED_TYPE_PHOTO = 2;
	public static final byte FEED_TYPE_ALBUM = 3;
	    
	public static final byte NODE_TYPE_FEED = 1;
	public static final byte NODE_TYPE_PHOTO = 2;
	public static final byte NODE_TYPE_ENTRY = 3;
	public static final byte NODE_TYPE_MESSAGE = 4;
	public static final byte NODE_TYPE_ALBUM = 5;
	public static final byte NODE_TYPE_COMMENT = 6;
	public static final byte NODE_TYPE_TAG = 7;
	public static final byte NODE_TYPE_REQUEST = 8;
	public static final byte NODE_TYPE_AVATAR = 9;
	public static final byte NODE_TYPE_MAINMENU_ICON = 10;
	public static final byte NODE_TYPE_GROUP_POST = 15;
	 
	public static final byte ORDER_FOLDER = 0;
    public static final byte ORDER_BACK_FOLDER = 1;
    public static final byte ORDER_IMAGE = 2;
    public static final byte ORDER_SONG = 3;
    public static final byte ORDER_TEXT = 4;
    public static final byte ORDER_UNKNOW = 5;
    public static final byte ORDER_VIDEO = 6;
	public static int giftImg_Width = 64;
    public static int avatarWidth = 55;
    public static int userProfileImg_Width = 71;
    /**
     * These two widths stay 0 until the constructor runs, unlike the other widths, which have
     * initial values.
     */
    public static int photoAlbum_width;
    public static int photoOnCommentScreen_width;
   public static final short ZOOM_PHOTO_WIDTH = 400;
	public static final short ZOOM_PHOTO_HEIGHT = 400;
  
   public static String TEXT_LENGTH_MIN_LIMIT = "Bạn chưa nhập nội dung.";
   public static final byte NUM_PHOTO_IN_ROW = 4;
   //Khoi tao ve dep
   public static int HEADERITEM_BG_COLOR = 0xFFDDDDEE;
   public static int ITEM_BG_COLOR = 0xffffffff;
   public static int ITEM_HIGHLIGHT_COLOR = 0x66664400;
   public static int BOTTOM_LIKE_COLOR = 0xFF9F9F9F;
   public static byte AVATAR_WIDTH_PERCENT = 17;
   public static byte USERPROFILEIMGWIDTH_PERCENT = 30;
   
   public static byte ITEMPADDINGLEFT = 4;
   public static byte ITEMPADDINGBOTTOM = 5;
   public static byte CONTROLMARGINBOTTOM = 3;
   public static byte HEADERITEMHIGHT = 25;
   public static byte TEXTHEIGHT = 16;
   public static byte ICONSIZE = 18;
  
   //Const icon
   public static int filetype_icon_count = 7;
   /**
    * Each icon-count field is paired with the index constants that follow it, and every index must
    * stay below its count. The 16-pixel blog indexes are 0 to 5 against 6, the group indexes 0 to
    * 4 against 5, and the 24-pixel blog indexes 0 to 9 against 10.
    */
   public static int image_blog16_icon_count = 6;
   public static byte BOOKMARK_NEW_ICON_16 = 0;
   public static byte COMMENT_ICON_16 = 1;
   public static byte LIKE_ICON_16 = 2;
   public static byte READ_MSG_ICON_16 = 3;
   public static byte UNREAD_MSG_ICON_16 = 4;
   public static byte UNREAD_ADMIN_MSG_ICON_16 = 5;
   
   
   public static int image_group16_icon_count = 5; // icon Baned, normal, vice leader, group, awaiting;
   public static byte MEMBER_FORMAL_ICON_16 = 0;
   public static byte MEMBER_AWAITING_ICON_16 = 1;
   public static byte MEMBER_BANED_ICON_16 = 2;
   public static byte GROUP_ICON_16 = 3;
   public static byte MEMBER_VICE_LEADER_ICON_16 = 4;
 
   public static int image_blog24_icon_count = 10;
   public static byte COMMENT_ICON_24 = 0;
   public static byte DELETE_ICON_24 = 1;
   public static byte INBOX_ICON_24 = 2;
   public static byte LIKE_ICON_24 = 3;
   public static byte NOTIFY_ICON_24 = 4;
   public static byte REQUEST_ICON_24 = 5;
   public static byte VIEWALBUM_ICON_24 = 6;
   public static byte VIEWPHOTO_ICON_24 = 7;
   public static byte VIEWPROFILE_ICON_24 = 8;
   public static byte VIEWWALL_ICON_24 = 9;
   
   public static int SIZE_HEADER_M_MSG = 17;
   
   public static int blog_mainmenu_count = 11;
   
   
    /**
     * Reassigns the static widths on every construction, so a new instance made after
     * clearInstance restores these values even if other code changed them. It also forces the
     * cache singleton to exist.
     */
    public BO1Blog(){
    	BO1Blog.avatarWidth = 55;
    	BO1Blog.userProfileImg_Width = 71;
    	BO1Blog.giftImg_Width = 64;
    	BO1Blog.photoAlbum_width = 71;
    	BO1Blog.photoOnCommentScreen_width = 120;
        BO1Cache.getInstance();
    }	
	
	/**
	 * Drops the singleton so the next getInstance call builds a new one and reruns the
	 * constructor's width resets and cache call.
	 */
	public static void clearInstance() {
		instance = null;
	}
	
	
	
	/**
	 * Each builder calls removeAll first, so calling it again on a reused menu replaces the items
	 * instead of appending duplicates. The first argument is the item id that callers act on, so
	 * ids must not change without updating those callers.
	 */
	public static void setCActionsOnFeedOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		// Items taken from image_blog24.png pass a named icon index together with
		// image_blog24_icon_count. Items taken from po.png pass a literal index with 8 in the same
		// two positions.
		optionMenu.addItem(0, "Bình luận", "image_blog24.png", COMMENT_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(1, "Thích", "image_blog24.png", LIKE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(2, "Tài khoản", "po.png", 3, 8);
		optionMenu.addItem(3, "Xem tường", "po.png", 2, 8);
		optionMenu.addItem(4, "Xem ảnh", "image_blog24.png", VIEWPHOTO_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(5, "Xem", "image_blog24.png", VIEWALBUM_ICON_24, image_blog24_icon_count);// xem 1 album;
		optionMenu.addItem(6, "Xóa", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(7, "Kết bạn", "po.png", 5, 8);
	}

	/**
	 * Item ids here start at 2 rather than 0 and run up to 8.
	 */
	public static void setCActionsOnGroupPostOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(2, "Xóa bài viết", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count); // xoa bai viet
		optionMenu.addItem(3, "Tài khoản", "po.png", 3, 8);
		optionMenu.addItem(4, "Xem tường", "po.png", 2, 8);
		optionMenu.addItem(5, "Loại khỏi bang", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(6, "Kết bạn", "po.png", 5, 8);
		optionMenu.addItem(7, "Chuyển tiền", "po.png", 7, 8);
		optionMenu.addItem(8, "Chat", "po.png", 1, 8);
		// Because the AND result is either 0 or 0x40, the greater-than-zero test is true exactly
		// when that status bit is set. When it is set, the item with id 7 is hidden.
		// ContextB1.user must be non-null when this runs.
		if ((ContextB1.user.status & 0x40) > 0) {
			optionMenu.setVisibled(7, false);
		}
	}
	
	public static void setCActionsOnCommentOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "Tài khoản", "po.png", 3, 8);
		optionMenu.addItem(1, "Thích", "image_blog24.png", LIKE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(2, "Xóa lời bình", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(3, "Kết bạn", "po.png", 5, 8);
		
	}

	/**
	 * Ids run from 0 to 10 with no item added under 8.
	 */
	public static void setCActionsOnFriendOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "Tài khoản", "po.png", 3, 8); 
		optionMenu.addItem(1, "Kết bạn", "po.png", 5, 8); 
		optionMenu.addItem(2, "Xem tường", "po.png", 2, 8);
		optionMenu.addItem(3, "Xóa bạn", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		// This call uses the two-argument form with only a label and an image file, and passes no
		// icon index or count.
		optionMenu.addItem(4, "Mời tham gia BH", "om.png" );
		optionMenu.addItem(5, "Mời chơi", "po.png", 0, 8);
		optionMenu.addItem(6, "Chat", "po.png", 1, 8);
		optionMenu.addItem(7, "Thêm liên hệ", "po.png", 4, 8);
		optionMenu.addItem(9, "Chuyển tiền", "po.png", 7, 8);
		optionMenu.addItem(10, "Gửi tin nhắn", "image_blog24.png", INBOX_ICON_24, image_blog24_icon_count);
		// When the status bit is set, the items with ids 5 and 9 are hidden in this menu.
		if ((ContextB1.user.status & 0x40) > 0) {
			optionMenu.setVisibled(5, false);
			optionMenu.setVisibled(8, false);
			optionMenu.setVisibled(9, false);
		}
	}

	/**
	 * Leader-style actions such as removal, approval and promotion sit in the same menu as
	 * personal actions. Which of them a caller shows is decided outside this method.
	 */
	public static void setCActionsOnMemberOptionMenu(COptionMenu optionMenu) {
		
		optionMenu.removeAll();
		optionMenu.addItem(0, "Loại khỏi bang", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);		
		optionMenu.addItem(1, "Đồng ý", "om.png")  ;
		optionMenu.addItem(2, "Mời lại", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(3, "Không đồng ý", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(4, "Gửi thông báo", "image_blog24.png", INBOX_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(5, "Tài khoản", "po.png", 3, 8);
		optionMenu.addItem(6, "Kết bạn", "po.png", 5, 8);
		optionMenu.addItem(7, "Chọn làm PB", "om.png" );
		optionMenu.addItem(8, "Thu hồi PB", "om.png" );
		optionMenu.addItem(9, "Chuyển tiền", "po.png", 7, 8);
		optionMenu.addItem(10, "Chat", "po.png", 1, 8);
		// When the status bit is set, only the item with id 9 is hidden here.
		if ((ContextB1.user.status & 0x40) > 0) {
			optionMenu.setVisibled(9, false);
		}
	}
	
	/**
	 * Request and invite menus both end up with the same two items, ids 0 and 1.
	 */
	public static void setCActionsOnRequestOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "Đồng ý", "om.png");
		optionMenu.addItem(1, "Từ chối", "om.png");
	}
	

	
	/**
	 * Both camera items use avatar_store.png with a count of 4, and take indexes 1 and 2 from it.
	 */
	public static void setCOptionMenuOnCamera(COptionMenu optionMenuOnCamera) {
		optionMenuOnCamera.removeAll();
		optionMenuOnCamera.addItem(0, "Chụp ảnh", "avatar_store.png", 1, 4);
		optionMenuOnCamera.addItem(1, "Lấy từ điện thoại", "avatar_store.png", 2, 4);
		
	}

	/**
	 * Ids run from 0 to 8 with no item added under 7. When the status bit is set, the items with
	 * ids 1 and 8 are hidden.
	 */
	public static void setCActionsOnGroupOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "Tường bang", "po.png", 2, 8);		
		optionMenu.addItem(1, "Nhập bang", "image_blog24.png", LIKE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(2, "Rời bang", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(3, "Chỉnh sửa", "image_blog24.png", NOTIFY_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(4, "Thành viên", "po.png", 5, 8);
		optionMenu.addItem(5, "Xóa bang", "image_blog24.png", DELETE_ICON_24, image_blog24_icon_count);
		optionMenu.addItem(6, "Tài khoản BC", "po.png", 3, 8);
		optionMenu.addItem(8, "Chuyển tiền", "po.png", 7, 8);
		if ((ContextB1.user.status & 0x40) > 0) {
			optionMenu.setVisibled(1, false);
			optionMenu.setVisibled(8, false);
		}
	}
	public static void setCActionsOnInviteOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "Đồng ý", "om.png");
		optionMenu.addItem(1, "Từ chối", "om.png");
	}
	
	/**
	 * The menu ids here run from 0 to 3, but the labels are not listed in the same order as the
	 * GROUP_SORT_TYPE_ values. Any mapping between a menu id and a sort code has to be done by the
	 * caller.
	 */
	public static void setCSortTypeGroupOptionMenu(COptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "Cấp độ", "om.png");
		optionMenu.addItem(1, "Ngày tạo", "om.png");
		optionMenu.addItem(2, "Lượng thành viên", "om.png");
		optionMenu.addItem(3, "Số lượt xem", "om.png");
	}
	/**
	 * The string comes straight from user input. owner_id and type are passed on unchanged
	 * together with the checked amount, in that order, as the arguments of request 126.
	 */
	public static void transferGroupMoney(final BO1Screen screen, final int owner_id, String s_amount, final byte type) {
		int amount = 0;
		// Any parse failure leaves amount at 0, which the range check then rejects. That covers a
		// null string, text such as "abc", and a number too large for an int. The failure is
		// caught and ignored.
		try {
			amount = Integer.parseInt(s_amount);
		} catch (Exception e) {
			
		}
		// Only amounts from 1 to 10,000,000 inclusive are sent. For example, "500" sends the
		// request, while "0", "-5" and "10000001" all show the error notice instead.
		if (amount > 0 && amount <= 10000000) {
			ContextB1.c_request(screen, 126, true, new Object[]{Integer.valueOf(owner_id), Integer.valueOf(amount), Byte.valueOf(type)});
		} else {
			ContextB1.showCNotifyMessage(-1, "Số tiền chuyển không hợp lệ", screen);
		}
	}
}
