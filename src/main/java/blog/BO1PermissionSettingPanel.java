/*
 * A popup panel, cached as a singleton, for choosing among four permission levels for one node.
 * setPermission loads the node id, the stored level, the label text and an action type, then
 * repositions the radio group under the label. Closing the panel runs saveSettings. If the
 * selection differs from the stored level, it updates the local copy on the screen matching the
 * action type and sends request 101 with node_id, permission and action_type. setPermission must
 * run before closing so those fields are current.
 */
package blog;

import big.game.group.BO1FeedScreen;
import big.game.group.ContextB1;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;
import ui.CRadioGroup;

public class BO1PermissionSettingPanel extends CCNode {
	
	private static BO1PermissionSettingPanel permissionSettingPanel = null;
	
	public static BO1PermissionSettingPanel getInstance(){
		if(permissionSettingPanel == null){
			permissionSettingPanel = new BO1PermissionSettingPanel();
		}
		return permissionSettingPanel;
	}
	
	public static void clearInstance(){
		permissionSettingPanel = null;
	}
	/////////////////////////////////////////
	private CRadioGroup rgPermission;
	/**
	 * Last stored level, compared against the radio selection to decide whether anything changed.
	 */
	private byte  		permission;
	private byte   		action_type;
	private int			node_id;
	private CMultiLineLabel permission_label;
	/////////////////////////////////////////
	public BO1PermissionSettingPanel(){
		CCSprite bg = CCSprite.sprite("single_frame.png");
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
		addChild(bg); 
		
		permission_label = new CMultiLineLabel("ArialMT",ccColor3B.ccc3(0, 0, 0),15,getContentSize().width,ContextB1.hdScale*200,20);
		permission_label.setAnchorPoint(CGPoint.ccp(0, 0));
		// Initial placement only, since setPermission moves the label again after its text, and so
		// its height, changes.
		permission_label.setPosition(CGPoint.ccp(10, getContentSize().height*ContextB1.hdPosition - 10 - permission_label.getContentSize().height*ContextB1.hdPosition));
		addChild(permission_label);
		
		rgPermission = new CRadioGroup();
		rgPermission.add(BO1Blog.PERMISSION_ONLY_ME, "Chỉ mình tôi");
		rgPermission.add(BO1Blog.PERMISSION_FRIEND, "Bạn bè của tôi");
		rgPermission.add(BO1Blog.PERMISSION_FRIEND_OF_FRIEND, "Bạn của bạn tôi");
		rgPermission.add(BO1Blog.PERMISSION_PUBLIC, "Tât cả mọi người");
		rgPermission.onActivate();
		// Shows PERMISSION_PUBLIC until setPermission supplies the stored value.
		rgPermission.setValue(BO1Blog.PERMISSION_PUBLIC);
		rgPermission.setAnchorPoint(CGPoint.ccp(0, 0));
		rgPermission.setPosition(CGPoint.ccp(10, 0));
		addChild(rgPermission);
	}
	
	public void setPermission(int _node_id,byte _permission,String _title, String _label, byte _action_type){
		permission_label.setEmoParse(true);
		// Text is set before positioning because the label's height, used to pin its top 20 units
		// below the panel top, depends on the text.
		permission_label.setText(_label);
		permission_label.setPosition(CGPoint.ccp(12, getContentSize().height*ContextB1.hdPosition - 20 - permission_label.getContentSize().height*ContextB1.hdPosition));
		node_id = _node_id;
		permission  = _permission;
		action_type = _action_type;
		// Sets the group 3 units right of the label and below its bottom by the group's scaled
		// height plus 5.
		rgPermission.setPosition(CGPoint.ccp(permission_label.getPosition().x + 3, permission_label.getPosition().y - ContextB1.hdPosition * rgPermission.getContentSize().height - 5));
		rgPermission.setValue(_permission);
	}
	
	/**
	 * Every close saves, so a close with no change in the selection sends no request.
	 */
	public void onPopupPanelClosed(Object sender){
		saveSettings();
	}
	
	public void saveSettings(){
		// Example: stored PERMISSION_FRIEND and the user picks PERMISSION_PUBLIC, so permission
		// becomes PUBLIC, the local copy is updated and the request goes out. An unchanged pick
		// skips it all.
		if(permission !=  (byte)rgPermission.getValue()){
			permission =  (byte)rgPermission.getValue();
			// Updates the local copy that matches action_type. An album is skipped when none is
			// selected, and unknown types update nothing locally.
			switch (action_type) {
			case BO1Blog.ACTION_TYPE_VIEW_ALBUM:
				BO1CListAlbumItem item = BO1ListAlbumScreen.getInstance().getSelectedItem();
				if(item != null){
					item.setPermission(permission);
				}
				break;
			case BO1Blog.ACTION_TYPE_POST_FEED_AND_COMMENT:
				BO1FeedScreen.getInstance().setPermission_post_wall(permission);
				break;
			case BO1Blog.ACTION_TYPE_VIEW_WALL_AND_COMMENT:
				BO1FeedScreen.getInstance().setPermission_view_wall(permission);
				break;
			case BO1Blog.ACTION_TYPE_SEND_PM:
				BO1ListMessageScreen.getInstance().setPermission_send_pm(permission);
				break;
			default:
				break;
			}
			// Sent for every changed value, including action types that the switch leaves alone
			// locally, with no click target.
			ContextB1.c_request(null, 101, true, new Object[]{node_id,permission,action_type});
		}
	}
	
}
