/*
 * A settings popup body built as a two-tab control: the first tab holds the sound, chat-block and
 * invite-refusal checkboxes, the password change fields and logout/clear-data buttons, and the
 * second tab holds a scrollable list of per-game invite checkboxes. The checkboxes mirror
 * ContextB1.user.status bits 8 and 0x10, one allowGames bit per game index, and the sound flag.
 * Any checkbox change sets isModified, and when the hosting popup closes saveSettings writes the
 * boxes back into that state, stores it locally and sends it in a request. onEnter re-reads the
 * state each time the panel is shown, so unsaved ticks from an earlier showing are discarded.
 */
package big.game.group;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCheckBox;
import ui.CPopupPanel;
import ui.CTabControl;
import ui.CTextBox;

public class BO1SettingsPanel extends CCNode {
	CTabControl tabControl = new CTabControl("popup_tab_bg.png", "tab1.png", 14f);
	CCheckBox chkEnableSound, chkBlockPM, chkRefuseInvite;
	CTextBox tb_password, tb_password_cnf;
	Vector<CCheckBox> chkGames;
	
	/**
	 * Single shared panel created lazily by getInstance; clearInstance drops it so the next call
	 * builds a fresh one.
	 */
	private static BO1SettingsPanel inStance = null;
	public static BO1SettingsPanel getInstance() {
		if(inStance == null)inStance = new BO1SettingsPanel();
		return inStance;
	}
	public BO1SettingsPanel() {
		tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
		tabControl.setPosition(CGPoint.ccp(0, 0));
		
		//------------------------------------------------------------------Tab I
		CCNode tabInfoPanel = CCNode.node();
		tabInfoPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		tabInfoPanel.setPosition(CGPoint.ccp(0, 0));
		CCNode frontPanel = tabControl.getFrontPanel();
		tabInfoPanel.setContentSize(frontPanel.getContentSize());
		// Sizes are scaled by hdPosition so widgets placed from the top-right edge land inside the
		// front panel at any resolution.
		float gW = tabInfoPanel.getContentSize().width * ContextB1.hdPosition;
		float gH = tabInfoPanel.getContentSize().height * ContextB1.hdPosition;
		
		
		CButton btLogout = new CButton("buttons1.png", 1);
		btLogout.setTitle("Đ.xuất Face");
		btLogout.setClickTarget(this, "onLogoutFacebook");
		btLogout.setAnchorPoint(CGPoint.ccp(0, 0));
		btLogout.setPosition(CGPoint.ccp(gW-btLogout.getContentSize().width*ContextB1.hdPosition-20, gH-btLogout.getContentSize().height*ContextB1.hdPosition-8));
		// Visibility is decided once here, so a later change of isLoginByFacebook is only
		// reflected after clearInstance and a new instance.
		if(!ContextB1.user.isLoginByFacebook){
			btLogout.setVisible(false);
		}
		tabInfoPanel.addChild(btLogout);
		
		
		chkEnableSound = new CCheckBox("Bật âm thanh", ccColor3B.ccc3(0, 0, 0), BO1GSound.getInstance().soundEnabled);
		chkEnableSound.setCheckChangeTarget(this, "onModifySettings");
		chkEnableSound.setAnchorPoint(CGPoint.ccp(0, 0));
		// Widgets are anchored bottom-left and stacked downward from the top edge, each 8 units
		// below the previous one's bottom.
		chkEnableSound.setPosition(CGPoint.ccp(15, gH-chkEnableSound.getContentSize().height*ContextB1.hdPosition-8));
		tabInfoPanel.addChild(chkEnableSound);
		
		chkBlockPM = new CCheckBox("Cấm chat", ccColor3B.ccc3(0, 0, 0), (ContextB1.user.status&8) == 8);
		chkBlockPM.setCheckChangeTarget(this, "onModifySettings");
		chkBlockPM.setAnchorPoint(CGPoint.ccp(0, 0));
		chkBlockPM.setPosition(CGPoint.ccp(15, chkEnableSound.getPosition().y-8-chkBlockPM.getContentSize().height*ContextB1.hdPosition));
		tabInfoPanel.addChild(chkBlockPM);
		
		chkRefuseInvite = new CCheckBox("Từ chối mời chơi", ccColor3B.ccc3(0, 0, 0), (ContextB1.user.status&0x10) == 0x10);
		chkRefuseInvite.setCheckChangeTarget(this, "onModifySettings");
		chkRefuseInvite.setAnchorPoint(CGPoint.ccp(0, 0));
		chkRefuseInvite.setPosition(CGPoint.ccp(15, chkBlockPM.getPosition().y-8-chkRefuseInvite.getContentSize().height*ContextB1.hdPosition));
		tabInfoPanel.addChild(chkRefuseInvite);
		
		
		tabControl.addTab("Cấu hình", tabInfoPanel, 1);
		
		CCLabel lb_password = CCLabel.makeLabel("Mật khẩu", "ArialMT", 14f);
		lb_password.setAnchorPoint(CGPoint.ccp(0, 0));
		// The password label sits 26 units under the last checkbox; the confirm field goes to its
		// right, 12 units past the first text box, and the change button 10 units past the confirm
		// box.
		lb_password.setPosition(CGPoint.ccp(15, chkRefuseInvite.getPosition().y-26));
		lb_password.setColor(ccColor3B.ccc3(0, 0, 0));
		tabInfoPanel.addChild(lb_password);
		
		tb_password = new CTextBox("ArialMT");
		tb_password.setTextType(65536);
		tb_password.setLimit(50);
		tb_password.setAnchorPoint(CGPoint.ccp(0, 0));
		tb_password.setPosition(CGPoint.ccp(15, lb_password.getPosition().y-tb_password.getContentSize().height*ContextB1.hdPosition-2));
		tabInfoPanel.addChild(tb_password);
		
		
		CCLabel lb_password_cnf = CCLabel.makeLabel("Nhập lại mật khẩu", "ArialMT", 14f);
		lb_password_cnf.setAnchorPoint(CGPoint.ccp(0, 0));
		lb_password_cnf.setPosition(CGPoint.ccp(tb_password.getPosition().x+tb_password.getContentSize().width*ContextB1.hdPosition+12, lb_password.getPosition().y));
		lb_password_cnf.setColor(ccColor3B.ccc3(0, 0, 0));
		tabInfoPanel.addChild(lb_password_cnf);
		
		tb_password_cnf = new CTextBox("ArialMT");
		tb_password_cnf.setTextType(65536);
		tb_password_cnf.setLimit(50);
		tb_password_cnf.setAnchorPoint(CGPoint.ccp(0, 0));
		tb_password_cnf.setPosition(CGPoint.ccp(lb_password_cnf.getPosition().x, lb_password_cnf.getPosition().y-tb_password_cnf.getContentSize().height*ContextB1.hdPosition-2));
		tabInfoPanel.addChild(tb_password_cnf);
		
		CButton btChangePassword = new CButton("buttons1.png", 1);
		btChangePassword.setTitle("Đổi mật khẩu");
		btChangePassword.setClickTarget(this, "onChangePassword");
		btChangePassword.setAnchorPoint(CGPoint.ccp(0, 0));
		btChangePassword.setPosition(CGPoint.ccp(tb_password_cnf.getPosition().x+tb_password_cnf.getContentSize().width*ContextB1.hdPosition+10, tb_password_cnf.getPosition().y-3));
		tabInfoPanel.addChild(btChangePassword);
		
		
		CButton btClearData = new CButton("buttons1.png", 1);
		btClearData.setTitle("Xóa dữ liệu");
		btClearData.setClickTarget(this, "onClearData");
		btClearData.setAnchorPoint(CGPoint.ccp(0, 0));
		// Placed under the first password box rather than the confirm box, so it shares the left
		// column.
		btClearData.setPosition(CGPoint.ccp(15, tb_password.getPosition().y-6-btClearData.getContentSize().height*ContextB1.hdPosition));
		tabInfoPanel.addChild(btClearData);
		
		//------------------------------------------------------------------Tab II
		CCLayer tabAllowGamesPanel = CCLayer.node();
		tabAllowGamesPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		tabAllowGamesPanel.setPosition(CGPoint.ccp(0, 0));
		tabAllowGamesPanel.setContentSize(tabControl.getFrontPanel().getContentSize());
		gH = tabAllowGamesPanel.getContentSize().height * ContextB1.hdPosition;
		
		CCLabel lb_gamesAllow = CCLabel.makeLabel("Hệ thống sẽ chỉ gửi lời mời chơi những trò chơi sau:", "ArialMT", 15f);
		lb_gamesAllow.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_gamesAllow.setAnchorPoint(CGPoint.ccp(0, 0));
		lb_gamesAllow.setPosition(CGPoint.ccp(14, gH-10-lb_gamesAllow.getContentSize().height*ContextB1.hdPosition));
		tabAllowGamesPanel.addChild(lb_gamesAllow);
		
		float yOff = lb_gamesAllow.getPosition().y-lb_gamesAllow.getContentSize().height*ContextB1.hdPosition-10;
		chkGames = new Vector<>();
		// gI counts only supported games, so visible boxes stack 26 units apart with no gaps; e.g.
		// games 1 and 3 supported, 2 not, gives y offsets yOff, yOff-26 (hidden), yOff-26. Every
		// game still gets an entry so chkGames index i always matches allowGames bit i.
		for(int i = 0, gI = 0; i < ContextB1.GAME_COUNT; i++) {
			CCheckBox chk = new CCheckBox(BO1BaseBoard.getGameTitle(i+1), ccColor3B.ccc3(0, 0, 0), (ContextB1.user.allowGames&1<<i) > 0);
			if(!BO1BaseBoard.isGameSupported(i+1)){
				chk.setVisible(false);
			} else {
				chk.setCheckChangeTarget(this, "onModifySettings");
			}
			chkGames.add(chk);
			chk.setAnchorPoint(CGPoint.ccp(0, 0));
			chk.setPosition(CGPoint.ccp(15, yOff-gI*26));
			tabAllowGamesPanel.addChild(chk);
			if(BO1BaseBoard.isGameSupported(i+1)) gI++;
		}
		
		// The list runs below the panel's original bottom edge, so the content is grown by a fixed
		// 420 plus the label height and 18, less the current height, and every child is then
		// lifted by the same diff to keep the list in positive coordinates for the scroll view.
		float diff = 420 + lb_gamesAllow.getContentSize().height*ContextB1.hdPosition + 3*6 - tabAllowGamesPanel.getContentSize().height*ContextB1.hdPosition;
		tabAllowGamesPanel.setContentSize(CGSize.make(tabAllowGamesPanel.getContentSize().width, tabAllowGamesPanel.getContentSize().height+ContextB1.hdScale*diff));
		for(CCNode node:tabAllowGamesPanel.getChildren()) {
			node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y+diff));
		}
		
		// The scroll view is 15 units shorter than the front panel and placed 15 units up, leaving
		// a strip at the bottom.
		CGSize gSize = CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height - ContextB1.hdScale*15);
		
		CCScrollView scrollView = Utils.createScrollViewForNode(tabAllowGamesPanel, gSize);
		scrollView.setPosition(CGPoint.ccp(0, 15));
		tabControl.addTab("Tôi chơi", scrollView, 2);
		
		tabControl.onActivate();
		setContentSize(tabControl.getContentSize());
		addChild(tabControl);
	}
	public static void clearInstance() {
		inStance = null;
	}
	/**
	 * Applies all checkbox states; called from onPopupPanelClosed only when isModified is set, so
	 * password fields play no part here.
	 */
	public void saveSettings() {
		BO1GSound sound = BO1GSound.getInstance();
		sound.soundEnabled = this.chkEnableSound.isChecked();
		if(sound.soundEnabled)sound.loadAllSoundResource();else sound.removeSoundPlayers();
		// Starting from -1 keeps every bit at or above GAME_COUNT set; e.g. with three games
		// ticked, unticked, ticked the loop clears only bit 1, giving -3.
		ContextB1.user.allowGames = -1;
		for(int i = 0; i < ContextB1.GAME_COUNT; i++) {
			if(chkGames.get(i).isChecked()) ContextB1.user.allowGames |= 1<<i;
			else ContextB1.user.allowGames &= ~(1<<i);
		}
		if(chkBlockPM.isChecked()){
			ContextB1.user.status |= 8;
		} else {
			ContextB1.user.status &= ~8;
		}
		if(chkRefuseInvite.isChecked()){
			ContextB1.user.status |= 0x10;
		} else {
			ContextB1.user.status &= ~0x10;
		}
		
		// The local store is written before the request goes out, with the same allowGames value
		// and the two checkbox states.
		ContextB1.saveUserDataStore();
		ContextB1.c_request(null, 32, true, //Save & update settings
				new Object[]{false /*is info*/, ContextB1.user.allowGames, chkBlockPM.isChecked(), 
				chkRefuseInvite.isChecked()});
	}
	public void onClearData(Object sender) {
		ContextB1.clearInfoData();
		ContextB1.clearCache();
		ContextB1.clearNews();
		ContextB1.showCNotifyMessage(-1, "Dữ liệu trong máy đã được xóa", null);
	}
	/**
	 * Checks run in order: under 4 characters, then empty confirmation, then mismatch; e.g. "abc"
	 * gets the first message, "abcd" with an empty confirm the second, "abcd" vs "abce" the third.
	 * Once the first check passes the length > 0 tests always hold.
	 */
	public void onChangePassword(Object sender) {
		String password = tb_password.getText();
		String password_cf = tb_password_cnf.getText();
		if(password.length() < 4) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập mật khẩu có ít nhất 4 ký tự", null);
		} else if(password.length() > 0 && password_cf.length() == 0) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập lại mật khẩu", null);
		} else if(password.length() > 0 && !password.equals(password_cf)) {
			ContextB1.showCNotifyMessage(-1, "Mật khẩu nhập lại không trùng", null);
		} else {
			// Both boxes are emptied only after a request is sent; on any validation message the
			// typed text stays.
			ContextB1.c_request(null, 157, true, new Object[]{tb_password.getText()});
			tb_password.setText("");
			tb_password_cnf.setText("");
		}
	}
	/**
	 * Expects the parent, when present, to be a CPopupPanel, since it is cast without a check.
	 */
	public void closePanel(){
		if(this.getParent() != null){
			CPopupPanel popupPanel = ((CPopupPanel) this.getParent());
			popupPanel.hidePopup();
		}
	}
	/**
	 * Shared check-change target for every checkbox, including each supported game box;
	 * unsupported game boxes never get it.
	 */
	public void onModifySettings(Object sender) {
		isModified = true;
	}
	boolean isModified = false;
	@Override
	public void onEnter() {
		super.onEnter();
		isModified = false;
		chkEnableSound.setChecked(BO1GSound.getInstance().soundEnabled);
		chkBlockPM.setChecked((ContextB1.user.status&8) == 8);
		chkRefuseInvite.setChecked((ContextB1.user.status&0x10) == 0x10);
		for(int i = 0; i < ContextB1.GAME_COUNT; i++) {
			chkGames.get(i).setChecked((ContextB1.user.allowGames&1<<i) > 0);
		}
		tabControl.setActiveTab(0);
	}
	/**
	 * Nothing is saved unless a checkbox target fired since the last onEnter.
	 */
	public void onPopupPanelClosed(Object sender) {
		if(isModified) saveSettings();
	}
	/**
	 * Only shows a confirmation message with code 68; the logout itself is not done here.
	 */
	public void onLogoutFacebook(Object sender) {
		ContextB1.showCNotifyMessage(68, "Bạn thực sự muốn thoát?", null);
	}
}
