/*
 * Shows one user's profile in a panel titled with the user's name. The panel's list starts with a
 * header item carrying the user's photo, followed by entries that open related screens.
 * SetUserProfile stores the user id, name and photo id and builds that list; chooseExecute reads
 * those values, so it depends on SetUserProfile having run first. A context menu, toggled by the
 * menu button, offers a single entry that returns to the blog main menu.
 */
package blog;

import big.game.group.BO1AccountPanel;
import big.game.group.BO1FeedScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1ViewPhotoScreen;
import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;

public class BO1UserProfileScreen extends BO1Screen
{
	private static BO1UserProfileScreen inStance = null;
	private String user_name;
	private int user_photo_node_id;
	private CCNode bg;
	private CCLabel titleUser;
	private CListView lvProfile;
	private CContextMenu _contextMenu;
	private Vector listOwner;
	
	public BO1UserProfileScreen() {
		
		type = 27;
		
		CCSprite bgS	= CCSprite.sprite("background.jpg");
		float width		= getWidth();
		float height	= getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(.5f,.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);
		//
		CCSprite profileBg	= CCSprite.sprite("bg_panel2.png");
		profileBg.setAnchorPoint(CGPoint.ccp(0,0));
		profileBg.setPosition(CGPoint.ccp(0,0));
		bg	= CCNode.node();
		bg.setContentSize(CGSize.make(profileBg.getContentSize().width, profileBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp((getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7));
		bg.addChild(profileBg);
		
		addChild(bg);
		
		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width / (topDesc.getContentSize().width));
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
		bg.addChild(topDesc);
		
		// + title
		titleUser	= CCLabel.makeLabel(" ", ("Arial-BoldMT"), 15);
		// The title text is drawn in yellow.
		titleUser.setColor(ccColor3B.ccc3(255,255,0));
		titleUser.setAnchorPoint(CGPoint.ccp(0.5f,0));
		titleUser.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition / 2, 5 + topDesc.getPosition().y));
		bg.addChild(titleUser);
		//
		lvProfile	= new CListView(bg, 0 ,0, 0 ,0);
		lvProfile.setItemSelectedTarget(this,"chooseExecute");
		lvProfile.setAnchorPoint(CGPoint.ccp(0,0));
		lvProfile.setPosition(CGPoint.ccp(0,0));
		bg.addChild(lvProfile);
		
		// context menu
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Màn hình chính");
		_contextMenu.onActivate();
		// Its z-order keeps the menu above the list.
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
				
		listOwner = new Vector<>();
		
		setTitleU("Tài khoản");
		
	}

	/**
	 * Lazily creates the single instance; clearInstance makes the next call build a fresh screen.
	 */
	public static BO1UserProfileScreen getInstance()
	{
		if (inStance == null)
		{
			inStance = new BO1UserProfileScreen();
			
		}
		return inStance;
	}
	public static void clearInstance()
	{
		inStance = null;
	}
	
	
	/**
	 * The header item opens the photo viewer, and every other entry is dispatched by the id that
	 * SetUserProfile gave it (1 to 6).
	 */
	public void chooseExecute(Object sender) {
		if(lvProfile.selectedItem instanceof BO1CUserProfileItem) {
			// A user who still has the default avatar gets no photo view; the tap is consumed
			// either way.
			if(user_photo_node_id != ContextB1.defaultAvatarId) {
				BO1ViewPhotoScreen.getInstance().setParentB1(this);
				BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(user_photo_node_id, getUser_id(), null, (byte) 0, false, null,(byte) 1,(byte) 1,true);
			}
			return;
		}
		
		
		// Every non-header entry that SetUserProfile adds is a BO1CTextItem, so this cast holds
		// for lists it built.
		BO1CTextItem item = (BO1CTextItem)lvProfile.selectedItem;
		
		switch(item.getId()) {
		case	1:
			// Opens the account panel on its first tab before requesting the user's details.
			BO1AccountPanel.getInstance().setActiveTab(0);
			ContextB1.c_request(this, 18, true, new Object[]{getUser_id()});
			break;
		case	2:
			// Cases 2, 3, 4 and 6 register this screen as the destination's parent before leaving;
			// case 5 does not.
			BO1FeedScreen.getInstance().setParentB1(this);
			BO1FeedScreen.getInstance().displayHome	= (byte) 1;
			ContextB1.c_request(this, 61, true, new Object[]{getUser_id(),0,(byte)1,-1});
			break;
		case    3:
			BO1ListAlbumScreen.getInstance().setParentB1(this);
			ContextB1.c_request(this, 79, true, new Object[]{getUser_id(),0,""});
			break;			
		case	4:
			BO1FriendScreen.getInstance().setParentB1(this);
			ContextB1.c_request(this, 71, true, new Object[]{getUser_id(),0});
			
			break;
		case	5 :
			ContextB1.c_request(this, 132, true, new Object[]{-2,0,(byte)0,"",getUser_id(),(byte)-1});
		
			break;
		case 6 :
			
			BO1NewMessageScreen mScreen	= BO1NewMessageScreen.getInstance();
			// The message screen is prefilled with the recipient's id and name and shown directly,
			// without a server request.
			mScreen.setNewScreen(getUser_id(), user_name, "", (byte)0);		
			mScreen.setParentB1(this);
			ContextB1.setScreen(mScreen, 1);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Stores the user's identity, then replaces the whole list. The list holds the header, five
	 * numbered entries, and a sixth "send message" entry only when the profile is not the
	 * logged-in user's own.
	 */
	public void SetUserProfile(int _user_id, String _user_name , int _user_photo_node_id,  String birthday,byte has_feed,String last_feed_text)
	{
		owner_id				= _user_id;
		user_name				= _user_name;
		user_photo_node_id		= _user_photo_node_id;
		Vector<CListViewItem>	listofUserProfileItem		= new Vector<CListViewItem>();
		listofUserProfileItem.add(new BO1CUserProfileItem( _user_id, user_name, last_feed_text, user_photo_node_id));
		titleUser.setString(user_name);
		listofUserProfileItem.add(new BO1CTextItem("Thông tin cá nhân", "ArialMT", 1,true));
		listofUserProfileItem.add(new BO1CTextItem("Xem tường", "ArialMT", 2,true));
		listofUserProfileItem.add(new BO1CTextItem("Xem album", "ArialMT", 3,true));
		
				listofUserProfileItem.add(new BO1CTextItem("Bạn bè", "ArialMT", 4,true));
		listofUserProfileItem.add(new BO1CTextItem("Blog cá nhân", "ArialMT", 5,true));
		// no "send message" entry on the user's own profile
		if (_user_id!=ContextB1.user.userid)
			listofUserProfileItem.add(new BO1CTextItem("Gửi tin nhắn tới "+user_name, "ArialMT", 6,true));
		
		
		lvProfile.setList(listofUserProfileItem,bg);
		lvProfile.onActivate();
	}
	

	
	@Override
	
	public void setParentB1(BO1Screen parent)
	{
		super.setParentB1(parent);
	}
	
	/**
	 * Returns the inherited owner_id that SetUserProfile assigns.
	 */
	public int getUser_id() {
		return owner_id;
	}
	
	//the code belong to enble context click.
	@Override
	public void onMenuButtonClicked(Object sender) {		
		_contextMenu.onToggleMenu(sender);
	}
		
	public void onContextMenuClick(Object _sender) {
		
		CContextMenu sender	= (CContextMenu)_sender;
		// Only item 0, the single entry added in the constructor, has an action.
		switch(sender.selectedId) {
		case 0:
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		}
	}
	
	@Override
	public Object[] getParentParams()
	{
		// Holds just the user id; loadingScreen forwards whatever data it receives, unchanged, to
		// request 69.
		return new Object[]{owner_id};
	}
	
	@Override
	public void loadingScreen(Object[] data)
	{
		BO1Blog.beingBackScreen=true;
		ContextB1.c_request(this, 69, true, data);
	}

}
