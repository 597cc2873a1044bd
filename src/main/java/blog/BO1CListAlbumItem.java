/*
 * Builds one row of an album list: a background cut from three slices of one image, a label with
 * the album title followed by its photo count in parentheses, and a cover photo loaded lazily from
 * BO1Cache. The row height is set once in the constructor from the label size, so setAlbum_title
 * changes the text but not the layout. Selection tints the slices yellow, and ending or resetting
 * selection restores white.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CListAlbumItem extends CListViewItem {

	private CCSprite present_photo = null;
	private int album_node_id;
	private String album_title;
	private CCSprite topBg, middleBg, bottomBg;
	private CMultiLineLabel album_label;
	private short photos_count;
	private int present_photo_node_id;
	public byte permission;

	public BO1CListAlbumItem(int _album_node_id, String _album_title, short _photos_count, int _present_photo_node_id, byte _permission) {
		album_node_id = _album_node_id;
		album_title = _album_title;
		// background is built from three slices of the same image: top, stretched middle, bottom
		topBg = CCSprite.sprite("bg_item_news.png");
		// The top slice is the first 10*hdScale rows of the texture, the bottom slice is the last
		// 10*hdScale rows, and the middle slice is everything in between.
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,ContextB1.hdScale * 10));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		middleBg = CCSprite.sprite("bg_item_news.png");
		middleBg.setTextureRect(CGRect.make(0, ContextB1.hdScale * 10, middleBg.getContentSize().width, middleBg.getContentSize().height - ContextB1.hdScale * 20));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomBg = CCSprite.sprite("bg_item_news.png");
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - ContextB1.hdScale * 10, bottomBg.getContentSize().width, ContextB1.hdScale * 10));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);

		// The label width is the background width minus the avatar column and an 8*hdScale gap.
		album_label = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 14, topBg.getContentSize().width
				- BO1Blog.avatarWidth * ContextB1.hdScale - ContextB1.hdScale * 8, 1000, 20);
		album_label.setEmoParse(true);
		// For example, the title "Trips" with 12 photos is shown as "Trips(12)".
		album_label.setText(_album_title + "(" + _photos_count + ")");
		album_label.setMargin(0, 0);
		album_label.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(album_label);

		// The count is stored only after the label text has been built from the parameter;
		// setAlbum_title later rebuilds the text from this stored count.
		photos_count = _photos_count;
		present_photo_node_id = _present_photo_node_id;
		permission = _permission;
		// The height is the label height plus 3*hdScale, raised to at least avatarWidth*hdScale
		// plus 7*hdScale; with hdScale 1 and avatarWidth 40, an 18-high label gives 21, which is
		// raised to 47.
		float iHeight = album_label.getContentSize().height + ContextB1.hdScale * 3;
		if (iHeight < BO1Blog.avatarWidth*ContextB1.hdScale + ContextB1.hdScale * 7) {
			iHeight = BO1Blog.avatarWidth*ContextB1.hdScale + ContextB1.hdScale * 7;
		}
		setContentSize(CGSize.make(topBg.getContentSize().width,iHeight));

		// Setting x to avatarWidth + 4 keeps the label to the right of the cover photo, which
		// onAppear places at x = 3, and y puts the label's top 5 below the row top.
		album_label.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4,
				(getContentSize().height) * ContextB1.hdPosition - (album_label.getContentSize().height)*ContextB1.hdPosition - 5));
		topBg.setPosition(CGPoint.ccp(0, (getContentSize().height) * ContextB1.hdPosition - (topBg.getContentSize().height)*ContextB1.hdPosition));
		// The middle slice is stretched to fill the height left between the two 10*hdScale caps;
		// with hdScale 1, a 40-high middle slice and an 80-high row, the factor is 60/40 = 1.5.
		middleBg.setScaleY((getContentSize().height - ContextB1.hdScale * 20) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}

	public int getId() {
		return album_node_id;
	}

	public void setPresent_photo(CCSprite _present_photo) {
		present_photo = _present_photo;
	}

	public void setPresent_photo_node_id(int _present_photo_node_id) {
		// Changing the id does not replace a cover that is already loaded, because onAppear loads
		// only while present_photo is null.
		present_photo_node_id = _present_photo_node_id;
	}

	public void setAlbum_title(String _album_title) {
		album_title = _album_title;
		album_label.setText(_album_title + "(" + photos_count + ")");
	}

	public String getAlbum_title() {
		return album_title;
	}

	public byte getPermission() {
		return permission;
	}

	public void setPermission(byte _permission) {
		permission = _permission;
	}

	public void onBeginSelect() {
		super.onBeginSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	public void onEndSelect() {
		super.onEndSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void resetState() {
		super.resetState();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void onAppear() {
		// A value of -1 means no cover; a null cache result is retried on the next onAppear.
		if (present_photo_node_id != -1 && present_photo == null) {
			present_photo = BO1Cache.getInstance().findCPhoto(present_photo_node_id, (byte) 1);
			if (present_photo != null) {
				present_photo.setAnchorPoint(CGPoint.ccp(0,0));
				present_photo.setPosition(
						CGPoint.ccp(3,(getContentSize().height) * ContextB1.hdPosition - present_photo.getContentSize().height * ContextB1.hdPosition - 4));
				this.addChild(present_photo);
			}
		}
	}
}
