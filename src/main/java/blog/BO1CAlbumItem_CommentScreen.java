/*
 * Builds one list row for an album: a background stretched from three slices of a news-item image,
 * the album title, and one row of photo thumbnails. The constructor takes album data from a
 * BO1GridAlbumScreen and records only the ids of the first photos that fit across the row.
 * onAppear later fills in each thumbnail from BO1Cache and positions it, so images load only when
 * the row is shown.
 */
package blog;

import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CAlbumItem_CommentScreen extends CListViewItem {
	/**
	 * Filled from the grid screen's owner_id, and returned by getId.
	 */
	private int album_node_id;          //id of album

	private BO1GridAlbumScreen albumScreen;
	private short comment_count = 0;
	private CMultiLineLabel album_title;
	/**
	 * One entry per thumbnail slot; an entry's photo stays null until onAppear finds the image in
	 * the cache.
	 */
	private Vector<BO1CPhoto> photoList;
	private boolean canSelect;
	public BO1CAlbumItem_CommentScreen(boolean selectable, BO1GridAlbumScreen gridAlbumScreen) {
		super();
		album_node_id  = gridAlbumScreen.owner_id;
		albumScreen = gridAlbumScreen;
		canSelect = selectable;
		CCSprite topBg = CCSprite.sprite("bg_item_news.png");

		// Top slice is the first 10*hdScale of the image height, the bottom slice the last
		// 10*hdScale, and the middle slice the rest, stretched later to fill the row.
		topBg.setTextureRect(CGRect.make(0,0,topBg.getContentSize().width, 10 * ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));

		CCSprite middleBg = CCSprite.sprite("bg_item_news.png");
		middleBg.setTextureRect(CGRect.make(0,10 * ContextB1.hdScale,
				middleBg.getContentSize().width,
				middleBg.getContentSize().height - 20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0,0));

		CCSprite bottomBg = CCSprite.sprite("bg_item_news.png");
		bottomBg.setTextureRect(CGRect.make(0,bottomBg.getContentSize().height - 10 * ContextB1.hdScale,
				bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0,0));

		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);

		short[] dimension = BO1Cache.getDimensionByType((byte) 8);
		int dimensionW = dimension[0];
		int dimensionH = dimension[1];
		
		// only as many photos as fit in one row
		photoList = new Vector<BO1CPhoto>();
		// Columns that fit across the row; e.g. a 300 px wide row with 55 px thumbnails at hdScale
		// 1 gives 300 / 60 = 5.
		int column = (int)(topBg.getContentSize().width / ((dimensionW + 5)*ContextB1.hdScale));
		int count_photo ;
		// The thumbnail count is the smaller of the album's photo count and the column count.
		if (albumScreen.getPhoto_count() > column) {
			count_photo = column;
		} else {
			count_photo = albumScreen.getPhoto_count();
		}
		for (int i = 0; i < count_photo; i++) {
			int photo_node_id = albumScreen.getAlbumItem(i).getPhoto_node_id();
			BO1CPhoto photo = new BO1CPhoto();
			photo.photo = null;
			photo.photo_node_id = photo_node_id;
			photoList.addElement(photo);
		}
		album_title = new CMultiLineLabel("Arial-BoldMT", ccColor3B.ccc3(255, 255, 0), 14, topBg.getContentSize().width - 4 * ContextB1.hdScale, 1000, 20);
		album_title.setEmoParse(true);
		album_title.setText(gridAlbumScreen.getAlbumTitle());
		album_title.setMargin(0, 0);
		
		addChild(album_title);
		// Row height is one thumbnail plus the title height plus 8*hdScale of padding.
		setContentSize(CGSize.make(topBg.getContentSize().width, dimensionH * ContextB1.hdScale + album_title.getContentSize().height + 8 * ContextB1.hdScale));

		album_title.setPosition(CGPoint.ccp(2, 3));
		topBg.setPosition(CGPoint.ccp(0,getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
		// Scales the middle slice so that, together with the two 10*hdScale end slices, it fills
		// the full row height.
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale)/ middleBg. getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10 ));
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}
	
	public int getId(){
		return album_node_id;
	}

	public short getComment_count() {
		return comment_count;
	}

	public void setComment_count(short _comment_count) {
		this.comment_count = _comment_count;
	}
	
	/**
	 * Each call loads only thumbnails whose id is not -1 and that have no sprite yet; a cache miss
	 * leaves the slot empty so a later onAppear tries again.
	 */
	@Override
	public void onAppear() {
		int count_photo = photoList.size();
		for (int i = 0; i < count_photo; i++) {
			BO1CPhoto photo = photoList.elementAt(i);
			int photo_node_id = photo.photo_node_id;
			CCSprite sprite = photo.photo;
			if ((photo_node_id != -1) && (sprite == null)) {
				sprite = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 8);
				if (sprite != null) {
					photo.photo = sprite;
					sprite.setAnchorPoint(CGPoint.ccp(0, 0));
					// Thumbnails sit 5 px apart starting 5 px from the left edge, top-aligned 4 px
					// below the top of the row.
					sprite.setPosition(CGPoint.ccp(i * (sprite.getContentSize().width *ContextB1.hdPosition + 5) + 5 , getContentSize().height * ContextB1.hdPosition - sprite.getContentSize().height * ContextB1.hdPosition - 4));
					addChild(sprite);
				}
			}
		}
	}
}
