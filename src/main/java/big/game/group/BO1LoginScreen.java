/*
 * Builds the login screen: a background, a login panel and a register panel of text boxes and
 * buttons, a quick-play button, a hotline call button and label, a version label and a context
 * menu. One instance is kept in a static field by getInstance until clearInstance drops it. Button
 * and menu clicks reach handlers named by string; these validate the text boxes, copy values into
 * ContextB1.user and send a request through ContextB1.c_request. onEnter animates the login panel
 * in, the register buttons swap the two panels, and onActivate first tears down connection and
 * request state from an earlier session.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;

import big.mobi.bigone.data.WMessage;

import com.google.android.gms.common.AccountPicker;

import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCheckBox;
import ui.CContextMenu;
import ui.CTextBox;

import utils.FBUtils;
import utils.NodeUtil;

public class BO1LoginScreen extends BO1Screen{

	/**
	 * Stays null until getInstance first builds the screen, and returns to null after
	 * clearInstance.
	 */
	private static BO1LoginScreen loginSreen = null ;
	CCNode loginPanel ;
	CTextBox ctb_accountName;
	CTextBox ctb_password;
	CCheckBox cchkRememberAcc;
	CCNode registerPanel ;
    CTextBox ctb_accountName_reg;
	CTextBox ctb_password_reg;
	CTextBox ctb_password_cfr_reg;
	CButton btMoreGame;
	/**
	 * Starts empty, so the constructor always takes the branch that sets the hotline text.
	 */
	String hotLineStr = "";
	CContextMenu _contextMenu;
	// Context menu constants
	public final int BUTTON_FORGOT_PASSWORD = 0;
	public final int BUTTON_TERM_OF_USE = 1;
	public final int BUTTON_CLEAR_DATA = 2;
	public final int BUTTON_EXIT = 3;
	public final int BUTTON_CALLER = 4;
	public final int BUTTON_FACEBOOK_ERROR = 5;
	
	public BO1LoginScreen() {
		
		type = 6;
		
		// Loaded first because the text boxes and the remember checkbox below read ContextB1.user.
		ContextB1.loadUserDataStore();

		CCSprite bgS = CCSprite.sprite("backgroundLogin.jpg");
		float width = getWidth();
		float height = getHeight();
		bgS.setAnchorPoint( CGPoint.ccp(0.5f, 0.5f) );
		bgS.setPosition( CGPoint.ccp(width / 2, height / 2) );
		addChild(bgS);
		
		loginPanel = CCNode.node();
		// Both panels start hidden; onEnter or the panel-swap buttons reveal them through
		// rightPanelAppear.
		loginPanel.setVisible(false);
		loginPanel.setContentSize( CGSize.make(330 *ContextB1.hdScale, 260 * ContextB1.hdScale) );
		loginPanel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		loginPanel.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(loginPanel);
		
		ctb_accountName = new CTextBox("ArialMT", "login_tf.png");
		ctb_accountName.setLimit(20);
		ctb_accountName.setHintText("Tài khoản");
		// The saved username and password are prefilled only when the last login was neither by
		// Facebook nor quick login.
		if(!ContextB1.user.isLoginByFacebook && !ContextB1.user.isQuickLogin)
			ctb_accountName.setText(ContextB1.user.username);
		ctb_accountName.setAnchorPoint( CGPoint.ccp(0, 0) );
		ctb_accountName.setPosition(CGPoint.ccp(40, 190));
		loginPanel.addChild(ctb_accountName);
		
		ctb_password = new CTextBox("ArialMT", "login_tf.png");
		ctb_password.setLimit(50);
		ctb_password.setTextType(65536);
		if(!ContextB1.user.isLoginByFacebook && !ContextB1.user.isQuickLogin)
			ctb_password.setText(ContextB1.user.password);
		ctb_password.setHintText("Mật khẩu");
		ctb_password.setAnchorPoint( CGPoint.ccp(0, 0) );
		ctb_password.setPosition(CGPoint.ccp(40, 150));
		loginPanel.addChild(ctb_password);
		
		// Starts checked when a password is saved, and is forced checked whenever bit 0 of
		// deviceState is clear; e.g. deviceState 2 gives 2 & 1 = 0, so it is checked even with no
		// saved password.
		cchkRememberAcc = new CCheckBox("Nhớ tài khoản", ContextB1.user.password.length() > 0);
		if((ContextB1.deviceState & 1) == 0)
			cchkRememberAcc.setChecked(true);
		cchkRememberAcc.setAnchorPoint( CGPoint.ccp(0, 0) );
		cchkRememberAcc.setPosition(CGPoint.ccp(40, 124));
		loginPanel.addChild(cchkRememberAcc);
		
		CButton cbt_login = new CButton("bt_login_dn.png", 1);
		cbt_login.setAnchorPoint( CGPoint.ccp(0, 0) );
		cbt_login.setPosition( CGPoint.ccp(40, 80) );
		// Handlers are bound by method name, so renaming a handler method means changing its
		// string here too.
		cbt_login.setClickTarget(this, "onBtLoginClick");
		loginPanel.addChild(cbt_login);
		
		CButton cbt_register = new CButton("bt_login_dk.png", 1);
		cbt_register.setAnchorPoint( CGPoint.ccp(0, 0) );
		cbt_register.setPosition( CGPoint.ccp(155, 80) );
		cbt_register.setClickTarget(this, "onBtRegisterClick");
		loginPanel.addChild(cbt_register);
		
		CButton cbt_login_facebook = new CButton("bt_login_fb.png", 1);
		cbt_login_facebook.setAnchorPoint( CGPoint.ccp(0, 0) );
		cbt_login_facebook.setPosition( CGPoint.ccp(40, 35) );
		cbt_login_facebook.setClickTarget(this, "onBtLoginFacebookClick");
		loginPanel.addChild(cbt_login_facebook);
		
		registerPanel = CCNode.node();
		registerPanel.setVisible(false);
		registerPanel.setContentSize( CGSize.make(330 *ContextB1.hdScale, 260 * ContextB1.hdScale) );
		registerPanel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		registerPanel.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(registerPanel);
				
		ctb_accountName_reg = new CTextBox("ArialMT", "login_tf.png");
		ctb_accountName_reg.setLimit(20);
		ctb_accountName_reg.setHintText("Tài khoản");
		ctb_accountName_reg.setAnchorPoint( CGPoint.ccp(0, 0) );
		ctb_accountName_reg.setPosition(CGPoint.ccp(40, 190));
		registerPanel.addChild(ctb_accountName_reg);
		
		ctb_password_reg = new CTextBox("ArialMT", "login_tf.png");
		ctb_password_reg.setLimit(50);
		ctb_password_reg.setTextType(65536);
		ctb_password_reg.setHintText("Mật khẩu");
		ctb_password_reg.setAnchorPoint( CGPoint.ccp(0, 0) );
		ctb_password_reg.setPosition(CGPoint.ccp(40, 150));
		registerPanel.addChild(ctb_password_reg);
		
		ctb_password_cfr_reg = new CTextBox("ArialMT", "login_tf.png");
		ctb_password_cfr_reg.setLimit(50);
		ctb_password_cfr_reg.setTextType(65536);
		ctb_password_cfr_reg.setHintText("Nhập lại mật khẩu");
		ctb_password_cfr_reg.setAnchorPoint( CGPoint.ccp(0, 0) );
		ctb_password_cfr_reg.setPosition(CGPoint.ccp(40, 110));
		registerPanel.addChild(ctb_password_cfr_reg);
		
		CButton cbt_register_reg = new CButton("bt_login_dk.png", 1);
		cbt_register_reg.setAnchorPoint( CGPoint.ccp(0, 0) );
		cbt_register_reg.setPosition( 155, 60 );
		cbt_register_reg.setClickTarget(this, "onBtRegisterClickReg");
		registerPanel.addChild(cbt_register_reg);
		
		CButton cbt_login_reg = new CButton("bt_login_tv.png", 1);
		cbt_login_reg.setAnchorPoint( CGPoint.ccp(0, 0) );
		cbt_login_reg.setPosition( CGPoint.ccp(40, 60) );
		cbt_login_reg.setClickTarget(this, "onBtLoginClickReg");
		registerPanel.addChild(cbt_login_reg);
        
		CButton cbt_quick_login = new CButton("bt_quick_play.png", 1);
		cbt_quick_login.setAnchorPoint( CGPoint.ccp(0, 0) );
		// Right-aligns the button with a 5-point margin: width 800 and scaled button width 200
		// give x = 595.
		cbt_quick_login.setPosition(CGPoint.ccp(width - cbt_quick_login.getContentSize().width * ContextB1.hdPosition - 5, 5));
		cbt_quick_login.setClickTarget(this, "onBtQuickPlayClick");
		CCLabel labelQuickLogin = CCLabel.makeLabel("Chơi ngay bằng tài khoản máy", "Arial-BoldMT", 16);
		labelQuickLogin.setAnchorPoint( CGPoint.ccp(1f, 0) );
		// Anchored at its right edge, the label ends 40 points left of the button's scaled right
		// edge and extends leftward.
		labelQuickLogin.setPosition(CGPoint.ccp(cbt_quick_login.getContentSize().width * ContextB1.hdPosition - 40f, 10));
		labelQuickLogin.setColor(ccColor3B.ccc3(255, 255, 255));
		cbt_quick_login.addChild(labelQuickLogin);
		addChild(cbt_quick_login);
		
		
		if (hotLineStr.length() == 0)
		{
			hotLineStr = "Hotline:" + ContextB1.hotLine;
		}
		else
		{
			hotLineStr = "";
		}
		//========= call_phone ==============
		CButton btnCall = new CButton("btn_call.png", 1);
		btnCall.setTouchMargin(2, 2);
		btnCall.setPosition(CGPoint.ccp(3, 2));
		btnCall.setClickTarget(this, "onCallClicked");
		addChild(btnCall);
		//========= hotline ==============
		CCLabel labelHotLine = CCLabel.makeLabel(hotLineStr, "Arial-BoldMT", 10);
		labelHotLine.setAnchorPoint( CGPoint.ccp(0f, 0) );
		labelHotLine.setPosition(CGPoint.ccp(50, 10));
		labelHotLine.setColor(ccColor3B.ccc3(200, 200, 200));
		addChild(labelHotLine);
		//========= version ==============
		CCLabel labelVersion = CCLabel.makeLabel("Version:2.0", "Arial-BoldMT", 10);
		labelVersion.setAnchorPoint( CGPoint.ccp(0f, 0) );
		// Puts the version label near the top-left: screen height minus the scaled hotline label
		// height minus 40.
		labelVersion.setPosition(CGPoint.ccp(3, height - labelHotLine.getContentSize().height * ContextB1.hdPosition - 38f - 2f));
		labelVersion.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(labelVersion);
		
		// Create context menu
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(BUTTON_FORGOT_PASSWORD, 	"Quên mật khẩu");
		_contextMenu.addItem(BUTTON_TERM_OF_USE, 		"Quy định");
		_contextMenu.addItem(BUTTON_CLEAR_DATA, 		"Xóa dữ liệu");
		_contextMenu.addItem(BUTTON_CALLER, 		 		"Gọi tổng đài");
		_contextMenu.addItem(BUTTON_FACEBOOK_ERROR,	  "Lỗi đăng nhập Facebook");
		// The menu is activated once here; it sits above other children through its z-order, and
		// onMenuButtonClicked toggles it.
		_contextMenu.onActivate();
		
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
	}
	
	/**
	 * Construction reloads the user data store, so an instance built after clearInstance picks up
	 * newly saved credentials.
	 */
	public static BO1LoginScreen getInstance() {
		if (loginSreen == null)
			loginSreen = new BO1LoginScreen();
		return loginSreen;
	}
	
	public static void clearInstance()	{
		loginSreen = null;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// The login panel shows through this animation; a register panel left open is hidden.
		registerPanel.setVisible(false);
		rightPanelAppear(loginPanel);
	}
	
	/**
	 * Hides the panel at scale 0.5, then after 0.35 seconds shows it and grows it to full scale
	 * over another 0.35 seconds.
	 */
	public void rightPanelAppear(CCNode _panel)
	{
		_panel.setVisible(false);
		float d = 0.7f; float s = 1;
		CCIntervalAction inA = CCSequence.actions(
				CCDelayTime.action(d/2),
				CCShow.action(),
			    CCScaleTo.action(d/2, s));
		_panel.setScale(0.5f);
		_panel.runAction(inA);
	}
	
	/**
	 * Shrinks to 0.1 over 0.35 seconds, hides, then waits 0.35 seconds to match rightPanelAppear's
	 * length; the scale stays 0.1 until rightPanelAppear resets it.
	 */
	public void rightPanelDisappear(CCNode _panel)
	{
		float d = 0.7f; float s = 0.1f;
		CCIntervalAction outA = CCSequence.actions(
			    CCScaleTo.action(d/2, s),
				CCHide.action(),
				CCDelayTime.action(d/2));
		_panel.runAction(outA);
	}
	
	public void onContextMenuClick(Object _sender)
	{
		CContextMenu sender = (CContextMenu) _sender;
		// BUTTON_EXIT is never added to the menu and has no case here.
		switch (sender.selectedId)
		{
		case BUTTON_FORGOT_PASSWORD:
			BO1MainTextEdit mainTextEdit = ContextB1.mainTextEdit;
			mainTextEdit.setText(ContextB1.user.username);
			mainTextEdit.setMaxLength(100);
			// Prefills the shared editor with the current username and opens input type 22, whose
			// result returns through messageBoxInputExecute.
			showMessageInput(0, "Nick cần lấy lại mật khẩu", 22);
			break;
		case BUTTON_CALLER:
			try
		    {
		       // ACTION_DIAL opens the dialer with the hotline filled in and leaves placing the
		       // call to the user; any exception is ignored.
		       Intent callIntent = new Intent(Intent.ACTION_DIAL); 
		       callIntent.setData(Uri.parse("tel:" + ContextB1.hotLine)); 
		       AppDelegate.getInstance().startActivity(callIntent); 
		    }
		    catch(Exception ex)
		    {
		    }
			break;
		case BUTTON_TERM_OF_USE:
			ContextB1.c_request(this, 124, true, null);
			break;
		case BUTTON_CLEAR_DATA:
			// Clears stored info, cache and news, then confirms in a notify message.
			ContextB1.clearInfoData();
			ContextB1.clearCache();
			ContextB1.clearNews();
			ContextB1.showCNotifyMessage(-1,
					"Dữ liệu trong máy đã được xóa", this);
			break;
		case BUTTON_FACEBOOK_ERROR:
			ContextB1.c_request(this, 2053,  true, null);
			break;
		}		
	}
	
	public void onBtLoginClick(Object sender)
	{
		String accountName = ctb_accountName.getText();
		// Checks run in order: empty name, invalid name, empty password; both name failures also
		// clear the password box, while an empty password keeps the typed name.
		if(accountName.length() == 0)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên nick", this);
			ctb_password.clearText();
		}
		else if (!Utils.isValidAccountName(accountName))
		{
			ContextB1.showCNotifyMessage(-1, "Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.", this);
			ctb_password.clearText();
		}
		else if(ctb_password.getText().length() == 0)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập mật khẩu", this);
		}
		else
		{
			// Marks a plain account login with loginType 0 and clears the Facebook and quick-login
			// flags, so a later construction prefills these values.
			ContextB1.user.username = ctb_accountName.getText();
			ContextB1.user.password = ctb_password.getText();
			ContextB1.user.loginType = 0;
			ContextB1.user.isLoginByFacebook = false;
			ContextB1.user.isQuickLogin = false;			
			// Only this path records the remember choice; registration leaves rememberAcc
			// unchanged.
			ContextB1.user.rememberAcc = cchkRememberAcc.isChecked();
			ContextB1.c_request(this, 1, true, null);
		}
	}
	
	public void onBtRegisterClick(Object _button) {		
		// Stops any running action on the pressed button and restores scale 1, then grows the
		// register panel in while shrinking the login panel out.
		CButton button = (CButton)_button;
		button.setScale(1);
		button.stopAllActions();	
		rightPanelAppear(registerPanel);
		rightPanelDisappear(loginPanel);
	}
	
	public void onBtRegisterClickReg(Object sender) {
		String accountName = ctb_accountName_reg.getText();
		String password = ctb_password_reg.getText();
		String password_cf = ctb_password_cfr_reg.getText();
		// Order: valid name, password of at least 4 characters, nonempty confirmation, then
		// equality; e.g. "abcd" with confirmation "abce" passes the first three and fails the
		// match.
		if (!Utils.isValidAccountName(accountName))
		{
			ContextB1.showCNotifyMessage(-1, "Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.", this);
		}
		else if (password.length() < 4)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập mật khẩu có ít nhất 4 ký tự", this);
		}
		else if (password_cf.length() == 0)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập lại mật khẩu", this);
		}
		else if (!password.equals(password_cf))
		{
			ContextB1.showCNotifyMessage(-1, "Mật khẩu nhập lại không trùng", this);
		}
		else
		{
			ContextB1.user.username = accountName;
			ContextB1.user.password = password;
			// Registration sends the same request 1 as login, told apart by loginType 2.
			ContextB1.user.loginType = 2;
			ContextB1.user.isLoginByFacebook = false;
			ContextB1.user.isQuickLogin = false;			
			ContextB1.c_request(this, 1, true, null);
		}
	}
	
	/**
	 * Mirror of onBtRegisterClick: the login panel grows back in while the register panel shrinks
	 * out.
	 */
	public void onBtLoginClickReg(Object _button) {		
		CButton button = (CButton)_button;
		button.setScale(1);
		button.stopAllActions();	
		rightPanelAppear(loginPanel);
		rightPanelDisappear(registerPanel);
	}

	@Override
	public void onActivate()
	{
		// Resets the request queue, sequence counters and timers so a new login starts a fresh
		// message sequence.
		ContextB1.requestMessages.removeAllElements();
		ContextB1.waitingRequestSequence = 0;
		WMessage.m_sequence = 0;
		ContextB1.s_sequence = -1;
		ContextB1.requestTimeOutTick = ContextB1.REQUEST_TIMEOUT_ITV;
		ContextB1.pingTimeTick = ContextB1.PING_TIME_ITV;
		ContextB1.keepAliveTick = ContextB1.KEEP_ALIVE_TIME_ITV;
		ContextB1.isLogined = false;
		// Closes and drops the live connection, then any pending ones.
		if (ContextB1.gameCmd != null)
		{
			ContextB1.gameCmd.closeConnection(-1);
			ContextB1.gameCmd = null;
		}
		BO1GameCmd.closeAllPendingConnection();

		// Hides the running-notice node and removes nodes tagged as notify boxes, popup containers
		// and the lucky circle panel left on the shared scene.
		CCNode notifyRunBg = ContextB1.mainCCScene.getChildByTag(ContextB1.TAG_NOTIFY_RUN);
		if (notifyRunBg != null)
			notifyRunBg.setVisible(false);
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene,
				ContextB1.TAG_NOTIFY_BOX, true);
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene,
				ContextB1.TAG_POPUP_PANEL_CONTAINER, true);
		ContextB1.mainCCScene
				.removeChildByTag(ContextB1.TAG_LUCKY_CIRCLE_PANEL, true);
		
		ContextB1.clearGameInstances();
		ContextB1.updateTitlePanelButtonVisible();
		
		// The parent's activation runs only after all session state is reset.
		super.onActivate();
	}

	public void setAccountText(String text)
	{
		ctb_accountName.setText(text);
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// Only type 22, opened by the forgot-password entry, is handled; other types are ignored.
		if (messageBoxInputType == 22)
		{
			// The trimmed name is validated like a login name; when valid it replaces the stored
			// username and is the only argument of request 125.
			text = text.trim();
			if (text.length() == 0)
			{
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên nick", this);
			}
			else if (!Utils.isValidAccountName(text))
			{
				ContextB1.showCNotifyMessage(-1, "Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.", this);
			}
			else
			{
				ContextB1.user.username = text;
				ContextB1.c_request(this, 125, true, new Object[]{ContextB1.user.username});
			}
		}
	}
	
	@Override
	public void onMenuButtonClicked(Object sender)
	{
		super.onMenuButtonClicked(sender);
		// The same menu button that the parent handles also opens or closes the context menu.
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onBtLoginFacebookClick (Object sender)
	{
		// Facebook login is handed entirely to FBUtils; no user fields are set here.
		FBUtils.getInstance().login();
	}
	
	public void onBtQuickPlayClick (Object sender)
	{
		// Opens the Google account chooser limited to the "com.google" type; the choice comes back
		// as an activity result with request code 1234.
		Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
		        false, null, null, null, null);
		AppDelegate.getInstance().startActivityForResult(intent, 1234);
	}
	
	public void onCallClicked(Object sender)
	{
		try
		{
			// Same dialing step as the menu's call entry, reached from the bottom-left call
			// button.
			Intent callIntent = new Intent(Intent.ACTION_DIAL); 
			callIntent.setData(Uri.parse("tel:" + ContextB1.hotLine)); 
			AppDelegate.getInstance().startActivity(callIntent); 
		}
		catch(Exception ex)
		{}
	}
}
