/*
 * A popup form for creating a group or editing an existing one: name, slogan, join-approval
 * choice, short name and an optional avatar image. setGroupScreen loads values and clears the
 * change flags, and the text-change callbacks set those flags again as the user types. The post
 * button validates the fields and calls sendNewGroupReq, which sends the changed text fields, the
 * role, any image bytes and the short name. The avatar comes back from the camera or file screen
 * through the caller interfaces into setBytes_group_img. getInstance keeps one shared panel in a
 * static field.
 */
package group;

import big.game.group.BO1CameraCaller;
import big.game.group.BO1CameraScreen;
import big.game.group.BO1ListFileScreen;
import big.game.group.ContextB1;
import big.game.group.ListFileCaller;
import big.game.group.Utils;

import blog.BO1Blog;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTextArea;
import ui.CTextBox;

/**
 * Implements both caller interfaces so the camera and file-list screens can hand picked image
 * bytes back to this panel.
 */
public class NewGroupPanel extends CCNode implements BO1CameraCaller,ListFileCaller{
	public static final int TAG_ATTACHED_NG_IMG		= 2604068;

	/**
	 * getInstance creates the panel lazily; clearInstance drops the reference, so the next
	 * getInstance builds new widgets and a new option menu.
	 */
	private static NewGroupPanel newGroupPanel	=	null;
	
	public static NewGroupPanel getInstance(){
		if (newGroupPanel == null)
			newGroupPanel = new NewGroupPanel();
		return newGroupPanel;
	}
	public void clearInstance(){
		newGroupPanel = null;
	}
	
	// member variable////////////
		private int owner_id;
		/**
		 * Role as loaded, compared with the spinner on post to detect a role change.
		 */
		private int role;
		/**
		 * The text callbacks set these flags, and setGroupScreen and each send clear them; they
		 * decide which text fields are sent with real content.
		 */
		private boolean modifyName		=	false;
		private boolean modifySlogan	=	false;
		private boolean modifyShortName =	false;
		private CTextBox tbName;
		private CTextArea taSlogan;
		private CSpin sp_role;
		private CTextBox tbShortName;
	// end of member variable//////

	public NewGroupPanel() {
		// The background sets the panel's content size, and every widget below is placed from it
		// or from the widget above, so moving one row shifts the rows after it.
		CCSprite bg = CCSprite.sprite("single_frame.png");
		bg.setAnchorPoint(CGPoint.ccp(0,0));
		bg.setPosition(CGPoint.ccp(0,0));
		setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
		addChild(bg);
		
		//lbName
		CCLabel lbName = CCLabel.makeLabel("Tên bang", "ArialMT", 15);
		lbName.setColor(ccColor3B.ccc3(0,0,0));
		lbName.setAnchorPoint(CGPoint.ccp(0, 0));
		lbName.setPosition(CGPoint.ccp(20, getContentSize().height * ContextB1.hdPosition - 53));
		addChild(lbName);
	
		//tbName
		tbName = new CTextBox("ArialMT");
		tbName.setLimit(40);
		tbName.setAnchorPoint(CGPoint.ccp(0,0));
		tbName.setPosition(CGPoint.ccp(168, lbName.getPosition().y - 3));
		addChild(tbName);
		
		tbName.setTextChangeTarget(this,"onNameChange");
		
		//lbSlogan
		CCLabel lbSlogan = CCLabel.makeLabel("Khẩu hiệu của bang", "ArialMT", 15);
		lbSlogan.setColor(ccColor3B.ccc3(0,0,0));
		lbSlogan.setAnchorPoint(CGPoint.ccp(0, 0));
		lbSlogan.setPosition(CGPoint.ccp(lbName.getPosition().x, tbName.getPosition().y - 28));
		addChild(lbSlogan);

		//taSlogan
		taSlogan = new CTextArea("ArialMT", 300);
		taSlogan.setEmoParse(true);
		taSlogan.setAnchorPoint(CGPoint.ccp(0, 0));
		// Lines up the top of the text area with the top of the slogan label: label y plus label
		// height minus area height, each height scaled by hdPosition.
		taSlogan.setPosition(CGPoint.ccp(tbName.getPosition().x, lbSlogan.getPosition().y + lbSlogan.getContentSize().height * ContextB1.hdPosition - taSlogan.getContentSize().height * ContextB1.hdPosition));
		addChild(taSlogan);
		
		taSlogan.setTextChangeTarget(this,"onSloganChange");
		
		//lb_role
		CCLabel lb_role = CCLabel.makeLabel("Phê duyệt tham gia", "ArialMT", 15);
		lb_role.setColor(ccColor3B.ccc3(0,0,0));
		lb_role.setAnchorPoint(CGPoint.ccp(0, 0));
		lb_role.setPosition(CGPoint.ccp(lbName.getPosition().x, taSlogan.getPosition().y - 35));
		addChild(lb_role);
		
		//sp_role
		sp_role = new CSpin();
		// Spinner values are 0 and 1 and it starts on 0; setGroupScreen later sets it from the
		// passed role.
		sp_role.removeAll();
		sp_role.addItem(0, "Có");
		sp_role.addItem(1, "Không");
		sp_role.selectItem(0);
		sp_role.setAnchorPoint(CGPoint.ccp(0, 0));
		sp_role.setPosition(CGPoint.ccp(170, lb_role.getPosition().y - 3));
		addChild(sp_role);
		
		//lbShortName
		CCLabel lbShortName = CCLabel.makeLabel("Viết tắt", "ArialMT", 15);
		lbShortName.setColor(ccColor3B.ccc3(0,0,0));
		lbShortName.setAnchorPoint(CGPoint.ccp(0, 0));
		lbShortName.setPosition(CGPoint.ccp(lbName.getPosition().x, sp_role.getPosition().y - 35));
		addChild(lbShortName);
		
		//tbShortName
		tbShortName = new CTextBox("ArialMT");
		// The box accepts up to 6 characters, but posting requires 2 to 4 after trimming.
		tbShortName.setLimit(6);
		tbShortName.setAnchorPoint(CGPoint.ccp(0,0));
		tbShortName.setPosition(CGPoint.ccp(170, lbShortName.getPosition().y - 3));
		addChild(tbShortName);
		
		tbShortName.setTextChangeTarget(this,"onShortNameChange");
		
		//btPost
		CButton btPost = new CButton("bt.png", 1);
		btPost.setTitle("Đông ý");
		btPost.setClickTarget(this, "onBtPostCliked");
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		btPost.setPosition(CGPoint.ccp(lbName.getPosition().x, lbShortName.getPosition().y - 45));
		addChild(btPost);
		
		//btAttach
		CButton btAttach = new CButton("bt.png", 1);
		btAttach.setTitle("Ảnh đại diện");
		btAttach.setClickTarget(this, "onBtAttachCliked");
		btAttach.setAnchorPoint(CGPoint.ccp(0, 0));
		btAttach.setPosition(CGPoint.ccp(btPost.getPosition().x + btPost.getContentSize().width * ContextB1.hdPosition + 10, btPost.getPosition().y));
		addChild(btAttach);
		
		//ai_image
		ai_image = CCSprite.sprite("attached_img.png");
		ai_image.setAnchorPoint(CGPoint.ccp(0,0));
		ai_image.setTag(TAG_ATTACHED_NG_IMG);
		ai_image.setAnchorPoint(CGPoint.ccp(0,0));
		ai_image.setPosition(CGPoint.ccp(btAttach.getPosition().x + btAttach.getContentSize().width * ContextB1.hdPosition + 5, btAttach.getPosition().y + 7));
		addChild(ai_image);
		// Stays hidden until setBytes_group_img receives a non-empty image.
		ai_image.setVisible(false);
		
		//*******Context menu on camera********
		optionMenuCamera = new COptionMenu("Lựa chọn");
		// The menu is built once per panel; on selection, id 0 opens the camera and any other id
		// opens the file list.
		BO1Blog.setCOptionMenuOnCamera(optionMenuCamera);
		optionMenuCamera.onActivate();
		optionMenuCamera.setClickTarget(this,"onOptionMenuCamera");	
	}

	public void onNameChange(Object sender) {
		modifyName = true;
	}

	public void onSloganChange(Object sender) {
		modifySlogan = true;
	}

	public void onShortNameChange(Object sender) {
		modifyShortName = true;
	}

	public void onBtPostCliked(Object sender) {
		// Checks run in order: all three fields non-empty, name 6 to 100 characters, slogan at
		// least 10, short name 2 to 4. The first failure shows its message and the panel stays
		// open; a name that trims to "ab" has length 2 and fails the second check.
		String group_name = tbName.getText().trim();
		String group_slogan = taSlogan.getText().trim();
		String str_shortName = tbShortName.getText().trim();
		int group_name_length = group_name.length();
		int group_slogan_length = group_slogan.length();
		int shortname_length = str_shortName.length();
		if (group_name_length == 0 || group_slogan_length == 0 || shortname_length == 0) 
			ContextB1.showCNotifyMessage(-1, "Yêu cầu nhập đầy đủ tên và khẩu hiệu của bang", null);
		else {
			if (group_name_length > 100 || group_name_length < 6) 
				ContextB1.showCNotifyMessage(-1, "Tên bang phải có ít nhất 6 ký tự và có không quá 100 ký tự", null);
			else {
				if (group_slogan_length < 10) 
					ContextB1.showCNotifyMessage(-1, "Khẩu hiệu bang phải có ít nhất 10 ký tự", null);
				else {
					if (shortname_length < 2 || shortname_length > 4)
						ContextB1.showCNotifyMessage(-1, "Tên viết tắt của bang phải có từ 2 đến 4 ký tự", null);
					else {
						// When editing, a request is sent only if a flag is set, the role differs
						// from the loaded one, or an image is attached; a new group always sends.
						if (owner_id != -1 && (modifyName || modifySlogan || modifyShortName ||
								role != sp_role.getCurrentValue() || bytes_group_img != null)) {
							sendNewGroupReq();
						} else 
							if (owner_id == -1) {
							// send c_new_group to server
							sendNewGroupReq();
						}
						// Runs once validation passes, whether or not a request went out.
						closePanel();
					}
				}
			}
		}
	}

	public void onBtAttachCliked(Object sender) {
    	optionMenuCamera.openOptionMenu(ContextB1.mainCCScene);
	}

	/**
	 * Name and short name are locked for an existing group. The flags are cleared after the
	 * setText calls, so the form starts unmodified whatever the callbacks do during loading.
	 */
	public void setGroupScreen(int _group_id, String _name, String _slogan, int _fee, byte _role, String _shortName) {
		if (_group_id != -1) {
			tbName.setTBEnable(false);
			tbShortName.setTBEnable(false);
		}
		else {
			tbName.setTBEnable(true);
			tbShortName.setTBEnable(true);
		}
		owner_id = _group_id;
		tbName.setText(_name);
		taSlogan.setText(_slogan);
		tbShortName.setText(_shortName);
		role = _role;
		sp_role.setCurrentValue(_role);
		modifyName		=	false;
		modifySlogan	=	false;
		modifyShortName	=	false;
		bytes_group_img = null;
		bytes_group_img_length = 0;
		ai_image.setVisible(false);
	}

	public void closePanel() {
		// The cast throws ClassCastException if the panel sits under any other parent type.
		CPopupPanel popupPanel = (CPopupPanel) getParent();
		popupPanel.hidePopup();
	}

	// byte of new group image
	private byte[] bytes_group_img;
	// length of byte[] 
	private int bytes_group_img_length;
	private CCSprite ai_image;
	private CButton btSend;
	private CButton btAttachImage;
	private COptionMenu optionMenuCamera;
		
	/**
	 * The indicator shows only when the array is non-null and the given length is positive.
	 */
	public void setBytes_group_img(byte[] _bytes_group_img, int _bytes_group_img_length) {
		bytes_group_img = _bytes_group_img;
		bytes_group_img_length = _bytes_group_img_length;
		if (bytes_group_img != null && bytes_group_img_length > 0) {
			ai_image.setVisible(true);
		}
		else {
			ai_image.setVisible(false);
		}
	}
	
	// send c_new_group to server
	public void sendNewGroupReq() {
		String name;
		// Fields that were not edited go out as empty strings.
		if (modifyName)	
			name = tbName.getText().trim();	
		else 
    		name = "";
		String slogan;
		if (modifySlogan)
    		slogan = taSlogan.getText().trim();		
		else 
    		slogan = "";
		String short_name;
		if (modifyShortName)	
			short_name = tbShortName.getText().trim();	
		else 
    		short_name = "";
    	byte new_role = (byte) sp_role.getCurrentValue();
    	int length = 0;
    	byte[] shortNameData = null;
    	try {
			// The short name goes out as UTF-8 bytes.
			shortNameData = short_name.getBytes("UTF-8");
		} catch (Exception e) {
		}
		if (bytes_group_img != null) {
	    	length = bytes_group_img_length;
	    	// The total is the header size plus the image length, the character counts of name,
	    	// slogan and short name, and 9 + 4. With a 1000-byte image, name "Dragon", an unedited
	    	// slogan and short name "DR", that is header + 1000 + 6 + 0 + 13 + 2 = header + 1021.
	    	BO1ListFileScreen.getInstance().setTotalFileLength(BO1Blog.SIZE_HEADER_M_MSG + length + name.length() + slogan.length() + 9 + 4 + short_name.length());
			// Request 113 carries the id, texts, role and image length. Its last value is 4 plus
			// the short-name byte count, the size of the block sent last.
			ContextB1.c_request(null, 113, false, new Object[] {owner_id, name, slogan, new_role, length, 4+shortNameData.length});
			// The raw data follows the request in a fixed order: image bytes, then
			// Utils.toByte(0), then the short-name length followed by its bytes.
			ContextB1.gameCmd.sendData(bytes_group_img);
			ContextB1.gameCmd.sendData(Utils.toByte(0));
			byte[] b = Utils.concat(Utils.toByte(shortNameData.length), shortNameData);
			ContextB1.gameCmd.sendData(b);
			// Clears the image after sending, so a later post does not send it again.
			bytes_group_img = null;
			bytes_group_img_length = 0;
			ai_image.setVisible(false);
		}
		else { // khong co anh dai dien bang
			// With no image the length stays 0 and only the zero value and the short-name block
			// follow the request.
			ContextB1.c_request(null, 113, false, new Object[] {owner_id, name, slogan, new_role, length, 4+shortNameData.length});
			ContextB1.gameCmd.sendData(Utils.toByte(0));
			byte[] b = Utils.concat(Utils.toByte(shortNameData.length), shortNameData);
			ContextB1.gameCmd.sendData(b);
		}
		// Resets the flags so a second send without further edits carries empty texts.
		modifyName = false;
		modifySlogan = false;
		modifyShortName = false;
	}

    public void onOptionMenuCamera(Object _sender) {
    	COptionMenu sender  = (COptionMenu)_sender;
    	if (sender.selectedId == 0) { // mo camera
    		BO1CameraScreen cameraScreen	= BO1CameraScreen.getInstance();
    		// setCameraData checks for this type when the camera returns.
    		cameraScreen.setType(BO1ListFileScreen.LF_GROUP_IMAGE);
    		cameraScreen.setCameraCaller(this);
    		cameraScreen.startCamera();
    	}
    	else {
    		BO1ListFileScreen listFile	= BO1ListFileScreen.getInstance();
    		// setListFileData checks for this type when a file is picked.
    		listFile.setType(BO1ListFileScreen.FILE_SYSTEM_GROUP_IMAGE);
    		listFile.setListFileCaller(this);
    		BO1ListFileScreen.getInstance().startListFile();
    	}
    }
    
	@Override
	public void setListFileData(int cm_type, Object data) {
		// Accepts only the group-image file type; any other type is ignored, and data is expected
		// to be a byte array.
		if (cm_type == BO1ListFileScreen.FILE_SYSTEM_GROUP_IMAGE) {
			byte[] nsData = (byte[])data;
			this.setBytes_group_img(nsData, nsData.length);
		}
	}
	@Override
	public void setCameraData(int cm_type, Object data) {
		// Accepts only the group-image camera type set in onOptionMenuCamera; other types leave
		// the attached image unchanged.
		if (cm_type == BO1ListFileScreen.LF_GROUP_IMAGE) {
			byte[] nsData = (byte[])data;
			this.setBytes_group_img(nsData, nsData.length);
		}
	}
}
