/*
 * Builds the blog main menu as a grid of twelve image buttons whose user data is the button id and
 * whose node tag is BUTTON_MENU_TAG_START plus that id. chooseExecute maps a tapped button's id to
 * its target screen: most cases set that screen's parent and send a ContextB1.c_request with a
 * numeric code, while search opens a popup panel instead. setMainmenuParams draws count badges on
 * the notification, message and request buttons, storing each count as the badge's user data. The
 * set...Alert methods read that stored count, add one and redraw the badge. The screen is a lazily
 * created singleton; goToBlogMainMenu shows it and sends the menu request only while refreshAnyway
 * is set.
 */
package blog;

import big.game.group.BO1FeedScreen;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1SearchPanel;
import big.game.group.ContextB1;
import big.game.group.Utils;

import group.GroupScreen;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CPopupPanel;

public class BO1BlogMainMenuScreen extends BO1Screen{

	/**
	 * Single shared instance; clearInstance drops it so the next getInstance builds a fresh screen
	 * with refreshAnyway set again.
	 */
	private static BO1BlogMainMenuScreen blogMainMenuScreen;
	
	/**
	 * Button ids equal the button's index in the grid (i*5+j), so this order must follow the order
	 * of the frames in g_buttons.png.
	 */
	public static final int BUTTON_WALL = 0;
	public static final int BUTTON_NOTIFICATION = 1;
	public static final int BUTTON_MESSAGE = 2;
	public static final int BUTTON_REQUEST = 3;	
	public static final int BUTTON_GROUP = 4;	
	public static final int BUTTON_ACCOUNT = 5;
	public static final int BUTTON_FRIEND = 6;
	public static final int BUTTON_PHOTO = 7;
	public static final int BUTTON_HOTALBUM = 8;
	public static final int BUTTON_SEARCH = 9;
	public static final int BUTTON_BLOG = 10;
	public static final int BUTTON_CONTACT_LIST = 11;
	
	public static int BLOG_MM_BUTTON_REQUEST = 3;	
	public static int BLOG_MM_BUTTON_MESSAGE = 2;	
	public static int BLOG_MM_BUTTON_NOTIFICATION= 1;	
	
	/**
	 * Tag offset for menu buttons: a button's tag is this plus its id, so the wall button gets tag
	 * 1 and the contact list button gets tag 12.
	 */
	public static byte BUTTON_MENU_TAG_START = 1;

	
	/**
	 * Tag of the badge node inside a button; it only needs to be unique among that button's
	 * children, not among the screen's.
	 */
	public static byte ALERT_BUTTON_LABEL_TAG = 1;
	
	public BO1BlogMainMenuScreen(){
		type = 23;
		// Set here so the first goToBlogMainMenu call after construction sends the menu request.
		refreshAnyway = true;
		//Background	
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);
		
		// Emptying the shared parent list means navigation starts fresh from this menu.
		ContextB1.listParentRef.removeAllElements();
		float wH = this.getContentSize().height;
		// Identity mapping from grid index to id, kept as an array so one button could be given a
		// different id without changing the layout loop.
		int [] bIds = new int []{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

		// 3 rows of 5 buttons; the grid stops after the 12th button
		for(int i = 0; i < 3; i++) {
          for(int j = 0; j < 5; j++) {
        	  // Breaking here leaves the third row with j = 0 and 1 only, giving 5 + 5 + 2 = 12
        	  // buttons and indices 0..11, which matches bIds and never reads past it.
        	  if(i==2 && j==2) break;
              CButton button = new CButton("g_buttons.png", i*5+j, 6, 2);                      
              button.setAnchorPoint(CGPoint.ccp(0, 0));
              // Cells are 77 px plus a 13 px gap, counted from the top edge; e.g. i=1, j=3 gives x
              // = 3*90 + 20 = 290 and y = wH - 90 - 90 = wH - 180.
              button.setPosition(CGPoint.ccp(j*(77+13) + 20, wH -77 - 13 - i*90));
              // The id is stored on the button so chooseExecute can dispatch on it, and the tag is
              // set so setMainmenuParams and the set...Alert methods can find the button again.
              button.setUserData(bIds[i*5+j]);
              button.setTag(BUTTON_MENU_TAG_START + bIds[i*5+j]);
              this.addChild(button);
              button.setClickTarget(this, "chooseExecute"); 
          }
      }
		
		setTitleU("Tường");
	}

	public static BO1BlogMainMenuScreen getInstance(){
		if (blogMainMenuScreen == null) {
			blogMainMenuScreen = new BO1BlogMainMenuScreen();
		}
		return blogMainMenuScreen;
	}
	
	public static void clearInstance() {
		blogMainMenuScreen = null;
	}
	
	/**
	 * sender must be a CButton built in the constructor, whose user data is an Integer id; any
	 * other sender fails the casts.
	 */
	public void chooseExecute(Object sender){
        CButton button = (CButton) sender;
        int id = (Integer) button.getUserData();
        switch(id) {            
        	case BUTTON_WALL:
        		//wall
        		BO1FeedScreen.getInstance().setParentB1(this);
        		BO1FeedScreen.getInstance().displayHome = 1;
        		ContextB1.c_request(this, 61, true, new Object[] { ContextB1.user.userid,0, (byte)1,-1});
        		break;
        	case BUTTON_NOTIFICATION:
            	BO1ListNotificationScreen.getInstance().setParentB1(this);
            	ContextB1.c_request(this, 103, true, new Object[]{ContextB1.user.userid,0});
                break;
            case BUTTON_MESSAGE:
            	BO1ListMessageScreen.getInstance().setParentB1(this);
            	ContextB1.c_request(this, 82, true, new Object[]{ContextB1.user.userid,0});
                break;
            case BUTTON_REQUEST:
            	// Unlike the other cases, the parent is taken from getInstance() rather than this.
            	BO1RequestScreen.getInstance().setParentB1(BO1BlogMainMenuScreen.getInstance());               
            	ContextB1.c_request(this, 73, true, new Object[]{ContextB1.user.userid,0});
                break;
            case BUTTON_GROUP:
            	GroupScreen.getInstance().setParentB1(this);
                ContextB1.c_request(this, 115, true, new Object[]{0,(byte)3,(byte)1,(byte)1,"",-1 });
                break;
            case BUTTON_ACCOUNT:
            	BO1UserProfileScreen.getInstance().setParentB1(this);
            	ContextB1.c_request(this, 69, true, new Object[]{ContextB1.user.userid});
            	break; 
            case BUTTON_FRIEND:
            	BO1FriendScreen fs = BO1FriendScreen.getInstance();
            	// The friend screen's parent is whatever screen ContextB1 currently holds, not
            	// necessarily this one.
            	fs.setParentB1(ContextB1.currentScreen);
            	ContextB1.c_request(this, 71, true, new Object[]{ContextB1.user.userid,0});            	
            	break;
            case BUTTON_PHOTO:
            	BO1ListAlbumScreen listAlbum = BO1ListAlbumScreen.getInstance();
            	listAlbum.setParentB1(this);
            	ContextB1.c_request(this, 79, true, new Object[]{ContextB1.user.userid,0,""});
                break; 
            case BUTTON_HOTALBUM:
            	BO1ListAlbumScreen.getInstance().setParentB1(this);
            	// Clears any earlier search key before request 79 is sent with -2 as the first
            	// argument in place of the user id used by the photo case.
            	BO1ListAlbumScreen.getInstance().resetKeySearch();
            	ContextB1.c_request(this, 79, true, new Object[]{-2,0,""});
            	break; 
            case BUTTON_SEARCH:
            	// Search sends no request here; the shared search panel is wrapped in a new popup
            	// and shown on the main scene.
            	BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
            	CPopupPanel showPanel = new CPopupPanel();
            	showPanel.setPanel(searchPanel);
            	showPanel.setTitle("Tìm kiếm");
            	showPanel.showPopup(ContextB1.mainCCScene);
            	break;
            case BUTTON_BLOG:
            	// This is the only request case that sets no parent screen.
            	ContextB1.c_request(this, 132, true, new Object[]{-3 ,0 ,(byte)0,"",-1, (byte)-1}); 
            	break;
            case BUTTON_CONTACT_LIST:
            	BO1ContactListScreen.getInstance().setParentB1(this);
            	ContextB1.c_request(this, 27, true, new Object[]{0});
            	break;
        } 
    }

	@Override
	public void backToPreviousScreen(){
		// When bit 64 of the user status is set, back only shows a type-3 confirmation prompt with
		// this screen as the listener and stays on this screen.
		if (((ContextB1.user.status & 64) > 0)) {
			ContextB1.showCNotifyMessage(3, "Bạn thực sự muốn thoát?", this);
			return;
		}
		// Otherwise the server is told about the return, the parent chain is cleared and the main
		// menu is shown with direction 2.
		ContextB1.gameCmd.sendTurnBackMainMenu();		
		ContextB1.listParentRef.removeAllElements();
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
	}
	
	/**
	 * The argument order is messages, requests, notifications, but the badges are rebuilt in the
	 * order notification, message, request. A count of zero or less only removes the badge.
	 */
	public void setMainmenuParams(short new_msg_count, short new_req_count,
			short new_notif_count){
		CButton button;
		CCNode alertS;
				
		//notification 
		button = (CButton) this.getChildByTag(BUTTON_MENU_TAG_START + BUTTON_NOTIFICATION);
		// The button can be missing if it was removed from the screen; the badge is then skipped
		// quietly.
		if(button != null){
			// Removing first means calling this again replaces the badge instead of stacking a
			// second one.
			button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
			
			if(new_notif_count > 0){
				CCLabel alertNotification = CCLabel.makeLabel("" + new_notif_count, "Arial-BoldMT", 13);
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);

				alertS  = CCSprite.sprite("alert_item.png");

				// Centres the count label inside the badge sprite, scaled by hdPosition.
				alertNotification.setPosition(CGPoint.ccp(alertS.getContentSize().width
						* ContextB1.hdPosition / 2, alertS.getContentSize().height
						* ContextB1.hdPosition / 2));
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				// Anchored at its bottom-left, the badge sits with its centre 10 px in from the
				// button's top-right corner.
				alertS.setPosition(CGPoint.ccp(button.getContentSize().width
						* ContextB1.hdPosition
						- alertS.getContentSize().width
						* ContextB1.hdPosition / 2 - 10, button.getContentSize().height
						* ContextB1.hdPosition
						- alertS.getContentSize().height
						* ContextB1.hdPosition / 2 - 10));
				// Casting to int makes the boxed user data an Integer; the set...Alert methods
				// cast it back to Integer, so a boxed Short would throw there.
				alertS.setUserData((int) new_notif_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				button.addChild(alertS);
			}
		}
		
		//message
		button = (CButton) this.getChildByTag(BUTTON_MENU_TAG_START + BUTTON_MESSAGE);
		if(button != null){
			button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
			
			if(new_msg_count > 0){
				CCLabel alertNotification = CCLabel.makeLabel("" + new_msg_count, "Arial-BoldMT", 13);
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);

				alertS  = CCSprite.sprite("alert_item.png");

				
				alertNotification.setPosition(CGPoint.ccp(alertS.getContentSize().width
						* ContextB1.hdPosition / 2, alertS.getContentSize().height
						* ContextB1.hdPosition / 2));
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp(button.getContentSize().width
						* ContextB1.hdPosition
						- alertS.getContentSize().width
						* ContextB1.hdPosition / 2 - 10, button.getContentSize().height
						* ContextB1.hdPosition
						- alertS.getContentSize().height
						* ContextB1.hdPosition / 2 - 10));
				alertS.setUserData((int) new_msg_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				button.addChild(alertS);
			}
		}
		
		//request		
		button = (CButton) this.getChildByTag(BUTTON_MENU_TAG_START + BUTTON_REQUEST);
		if(button != null){
			button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
			
			if(new_req_count > 0){
				CCLabel alertNotification = CCLabel.makeLabel("" + new_req_count, "Arial-BoldMT", 13);
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);

				alertS  = CCSprite.sprite("alert_item.png");
				alertNotification.setPosition(CGPoint.ccp(alertS.getContentSize().width
						* ContextB1.hdPosition / 2, alertS.getContentSize().height
						* ContextB1.hdPosition / 2));
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp(button.getContentSize().width
						* ContextB1.hdPosition
						- alertS.getContentSize().width
						* ContextB1.hdPosition / 2 - 10, button.getContentSize().height
						* ContextB1.hdPosition
						- alertS.getContentSize().height
						* ContextB1.hdPosition / 2 - 10));
				alertS.setUserData((int) new_req_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				button.addChild(alertS);
			}
		}
	}
	
	/**
	 * Adds one to the notification badge. If no badge exists, because the last count was zero, it
	 * does nothing, so a count that starts at zero is never shown this way.
	 */
	public void setNotificationAlert(){		
		CButton button = (CButton) this.getChildByTag(BUTTON_MENU_TAG_START + BUTTON_NOTIFICATION);
		if(button != null){
			
			CCNode alertS = button.getChildByTag(ALERT_BUTTON_LABEL_TAG);
			if(alertS != null){
				int new_notif_count = (Integer) alertS.getUserData();
				new_notif_count++;
				
				// The old badge is dropped and a new one built rather than changing the label
				// text; e.g. a stored 4 becomes a badge reading 5 with user data 5.
				button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCLabel alertNotification = CCLabel.makeLabel("" + new_notif_count, "Arial-BoldMT", 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				alertS = CCSprite.sprite("alert_item.png");
				alertNotification.setPosition(CGPoint.ccp(alertS.getContentSize().width
						* ContextB1.hdPosition / 2, alertS.getContentSize().height
						* ContextB1.hdPosition / 2));
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp(button.getContentSize().width
						* ContextB1.hdPosition
						- alertS.getContentSize().width
						* ContextB1.hdPosition / 2 - 10, button.getContentSize().height
						* ContextB1.hdPosition
						- alertS.getContentSize().height
						* ContextB1.hdPosition / 2 - 10));
				alertS.setUserData(new_notif_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				button.addChild(alertS);
			}
		}
	}
	
	/**
	 * Same as setNotificationAlert but for the message button, with the same no-op when no badge
	 * is present.
	 */
	public void setMessageAlert(){		
		CButton button = (CButton) this.getChildByTag(BUTTON_MENU_TAG_START + BUTTON_MESSAGE);
		if(button != null){
			
			CCNode alertS = button.getChildByTag(ALERT_BUTTON_LABEL_TAG);
			if(alertS != null){
				int new_msg_count = (Integer) alertS.getUserData();
				new_msg_count++;
				
				button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCLabel alertNotification = CCLabel.makeLabel("" + new_msg_count, "Arial-BoldMT", 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				alertS = CCSprite.sprite("alert_item.png");
				alertNotification.setPosition(CGPoint.ccp(alertS.getContentSize().width
						* ContextB1.hdPosition / 2, alertS.getContentSize().height
						* ContextB1.hdPosition / 2));
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp(button.getContentSize().width
						* ContextB1.hdPosition
						- alertS.getContentSize().width
						* ContextB1.hdPosition / 2 - 10, button.getContentSize().height
						* ContextB1.hdPosition
						- alertS.getContentSize().height
						* ContextB1.hdPosition / 2 - 10));
				alertS.setUserData(new_msg_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				button.addChild(alertS);
			}
		}
	}
	
	/**
	 * Same as setMessageAlert for the request button, except the badge is widened to fit the
	 * number.
	 */
	public void setRequestAlert(){		
		CButton button = (CButton) this.getChildByTag(BUTTON_MENU_TAG_START + BUTTON_REQUEST);
		if(button != null){
			
			CCNode alertS = button.getChildByTag(ALERT_BUTTON_LABEL_TAG);
			if(alertS != null){
				int new_req_count = (Integer) alertS.getUserData();
				new_req_count++;
				
				button.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCLabel alertNotification = CCLabel.makeLabel("" + new_req_count, "Arial-BoldMT", 13);
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				float middleW = 0;
				// Labels wider than 15*hdScale get a stretched middle; e.g. with hdScale 1 a 22 px
				// label gives middleW = 22 - 10 = 12, while a 14 px label keeps middleW at 0.
				if(alertNotification.getContentSize().width > 15*ContextB1.hdScale){
					middleW = alertNotification.getContentSize().width - 10*ContextB1.hdScale;
				}
				// The badge is built by Utils.create3PatchSprite from alert_item.png with
				// arguments 12 and 12 and the middle width scaled by hdPosition, so its size can
				// differ from the plain sprite used by the other badges.
				alertS  = Utils.create3PatchSprite("alert_item.png",
						12, 12, middleW * ContextB1.hdPosition);
				alertNotification.setPosition(CGPoint.ccp(alertS.getContentSize().width
						* ContextB1.hdPosition / 2, alertS.getContentSize().height
						* ContextB1.hdPosition / 2));
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp(button.getContentSize().width
						* ContextB1.hdPosition
						- alertS.getContentSize().width
						* ContextB1.hdPosition / 2 - 10, button.getContentSize().height
						* ContextB1.hdPosition
						- alertS.getContentSize().height
						* ContextB1.hdPosition / 2 - 10));
				alertS.setUserData(new_req_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				button.addChild(alertS);
			}
		}
	}
	
	/**
	 * Shows the singleton, not necessarily this object, then resets navigation so back leads to
	 * the main menu.
	 */
	public void goToBlogMainMenu(int direction_) {
		ContextB1.setScreen((BO1BlogMainMenuScreen.getInstance()), direction_, true);
		// The menu request is sent only once per instance; later visits reuse the counts already
		// shown unless refreshAnyway is set true again.
		if (refreshAnyway) {
			ContextB1.gameCmd.sendBlogMainmenuReq(ContextB1.user.userid);
			refreshAnyway = false;
		}
		ContextB1.listParentRef.removeAllElements();
		setParentB1((BO1MainMenuScreen.getInstance()));
	}
}
