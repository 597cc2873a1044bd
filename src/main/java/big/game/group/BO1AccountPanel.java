/*
 * Builds a tabbed popup for viewing a user account: an account tab that shows either an editable
 * view of the logged-in user or a read-only view of another player, a per-game ranking list, and a
 * tab for inviting friends. The constructor builds every node once. setUserData then fills one of
 * the two account views and shows its scroll view, setUserRates fills the ranking list, and
 * setUserDataFinish wraps the shared instance in a CPopupPanel and shows it. Editing sex or status
 * text sets isModified, and closing the popup sends those edits through saveData. Avatar changes
 * go through the camera or file-list screens, which call back into setCameraData or
 * setListFileData to upload the picked bytes.
 */
package big.game.group;

import android.content.Intent;

import blog.BO1Blog;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CHorListViewItem;
import ui.CImageControl;
import ui.CListView;
import ui.CListViewItem;
import ui.CMultiLineLabel;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTabControl;
import ui.CTextArea;
import ui.CTextBox;

import utils.FBUtils;

/**
 * Implements the camera and file-list caller interfaces so those screens can hand a picked image
 * back to this panel for upload.
 */
public class BO1AccountPanel extends CCLayer implements BO1CameraCaller, ListFileCaller{
	/**
	 * Shared instance returned by getInstance; clearInstance and onEnterTransitionDidFinish both
	 * reset it to null, so the next getInstance builds a new panel.
	 */
	private static BO1AccountPanel accountPanel = null;
	/**
	 * Photo id from the last setUserData call; onICPhotoClicked compares it with the default
	 * avatar id before opening the photo viewer.
	 */
	int avatarId;
	CMultiLineLabel mlb_wayt;
	CCLabel lb_levelText, lb_accountName, lb_balance, lb_rate, lb_rate_percent, lb_balanceGold;
	CCLabel lb_levelText_p, lb_accountName_p, lb_balance_p, lb_rate_p, lb_rate_percent_p, lb_balanceGold_p, lb_sex_p;
	BO1CImageSprite cisAccount, cisAccount_p;
	CCSprite waytContainer;
	CTextArea ta_wayt;
	CSpin sp_sex;
	/**
	 * accountContainerSwitch holds the two scroll views, and setUserData shows only one of them.
	 * The other code reaches each scroll view from its content layer through
	 * getParent().getParent(), so it relies on the scroll view holding its children one container
	 * deep.
	 */
	CCLayer accountContainerSwitch, tabAccoutPanel, tabPlayerPanel;	
	CListView tabRankPanel;
	/**
	 * Id of the user being shown; it stays -1 until setUserData runs. It goes into every rank and
	 * like request and decides whether a photo click is on the user's own account.
	 */
	int owner_id = -1;
	/**
	 * Set by the sex spinner and the status text area, cleared by onEnter and saveData, and read
	 * when the popup closes.
	 */
	boolean isModified;
	/**
	 * Created at field initialisation, before the constructor body runs, so the createTab methods
	 * can already read its size and front panel.
	 */
	CTabControl tabControl = new CTabControl("popup_tab_bg.png", "tab1.png", 14.f);
	CTextBox tb_friendPhone;
	CButton cbt_facebook_invite;
	/**
	 * Builds both account views before adding any tab, because the account tab is the switch layer
	 * that holds them.
	 */
	public BO1AccountPanel() {
		tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
		tabControl.setPosition(CGPoint.ccp(0,0));
		accountContainerSwitch = CCLayer.node();
		accountContainerSwitch.setAnchorPoint(CGPoint.ccp(0, 0));
		accountContainerSwitch.setPosition(CGPoint.ccp(0,0));
		createTabAccountPanel();
		createTabPlayerPanel();
		/*
		 * Rank
		 */
		tabRankPanel = new CListView(tabControl.getFrontPanel(), 8, 14, 0, 0);
		// The handler is bound by method name, so onRankItemSelected must keep this exact name.
		tabRankPanel.setItemSelectedTarget(this, "onRankItemSelected");
		/*
		 * Invite panel
		 */
		CCNode tabInvitePanel = CCNode.node();
		tabInvitePanel.setContentSize(tabControl.getFrontPanel().getContentSize());
		tabInvitePanel.setAnchorPoint(CGPoint.ccp(0,0));				
		tabInvitePanel.setPosition(CGPoint.ccp(10 ,0));
		
		CMultiLineLabel mlb_inviteText = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(0, 0, 0), 15, tabInvitePanel.getContentSize().width, 50*ContextB1.hdScale,20 );
		mlb_inviteText.setEmoParse(true);
		mlb_inviteText.setText("Mời bạn bè tham gia chơi Game bài online để nhận tiền thưởng. Nhập số điện thoại của người muốn mời và nhấn Gửi.");
		mlb_inviteText.setAnchorPoint(CGPoint.ccp(0, 1));
		mlb_inviteText.setPosition(CGPoint.ccp(0,tabControl.getFrontPanel().getContentSize().height*ContextB1.hdPosition-10));
		tabInvitePanel.addChild(mlb_inviteText);
		
		tb_friendPhone = new CTextBox("ArialMT");
		tb_friendPhone.setHintText("Điện thoại");
		tb_friendPhone.setLimit(15);
		tb_friendPhone.setTextType(3);
		tb_friendPhone.setAnchorPoint(CGPoint.ccp(0, 0));
		// Stacks the phone box under the invite text: the label's y minus its height and the box's
		// own height, both scaled by hdPosition, minus a 5 px gap.
		tb_friendPhone.setPosition(CGPoint.ccp(5, mlb_inviteText.getPosition().y-mlb_inviteText.getContentSize().height*ContextB1.hdPosition-tb_friendPhone.getContentSize().height*ContextB1.hdPosition-5));
		tabInvitePanel.addChild(tb_friendPhone);
		
		CButton bt_addContact = new CButton("add_contact.png", 1);
		bt_addContact.setClickTarget(this, "onBtnAddContactPhoneClick");
		bt_addContact.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the contact-picker button to the right of the phone box at the same height: box x
		// plus its scaled width plus 5.
		bt_addContact.setPosition(CGPoint.ccp(tb_friendPhone.getPosition().x+tb_friendPhone.getContentSize().width*ContextB1.hdPosition+5, tb_friendPhone.getPosition().y));
		tabInvitePanel.addChild(bt_addContact);
		
		CButton bt_sendFriend = new CButton("buttons1.png", 1);
		bt_sendFriend.setTitle("Gửi", "ArialMT", 15, ccColor3B.ccc3(255, 255, 255));
		bt_sendFriend.setClickTarget(this, "onBntInviteClick");
		bt_sendFriend.setAnchorPoint(CGPoint.ccp(0, 0));
		bt_sendFriend.setPosition(CGPoint.ccp(5, tb_friendPhone.getPosition().y-tb_friendPhone.getContentSize().height*ContextB1.hdPosition-10));
		tabInvitePanel.addChild(bt_sendFriend);
		
		cbt_facebook_invite = new CButton("fb_button.png", 1);
		cbt_facebook_invite.setAnchorPoint(CGPoint.ccp(0,0));
		cbt_facebook_invite.setPosition(CGPoint.ccp(5, bt_sendFriend.getPosition().y-bt_sendFriend.getContentSize().height*ContextB1.hdPosition-10));
		cbt_facebook_invite.setTitle("Mời chơi", "ArialMT", 12, ccColor3B.ccc3(255, 255, 255), 10F, 2F);
		cbt_facebook_invite.setClickTarget(this, "onBtFacebookInviteClick");
		tabInvitePanel.addChild(cbt_facebook_invite);
		
		
		// The numeric ids given to addTab are the ones setActiveTab later selects.
		tabControl.addTab("Tài khoản", accountContainerSwitch,1);
		// status flag 0x40 hides the rank tab, balances and top-up button
		if((ContextB1.user.status & 0x40) == 0)
			tabControl.addTab("Thành tích", tabRankPanel,2);
		tabControl.addTab("Tặng bạn bè", tabInvitePanel,3);
		
		tabControl.onActivate();
		// The layer takes the tab control's size, so the popup sizes itself around the tab
		// control.
		setContentSize(tabControl.getContentSize());
		addChild(tabControl);
	}
	/**
	 * Builds the panel lazily on first use and returns the same object until the static field is
	 * cleared.
	 */
	public static BO1AccountPanel getInstance(){
		if(accountPanel == null)
			accountPanel = new BO1AccountPanel();
		return accountPanel;
	}
	public static void clearInstance(){
		accountPanel = null;
	}
	/**
	 * Lays out the editable view with the photo's bottom at y=0 and the labels at negative y below
	 * it. It then sizes the layer, shifts every child up so the content starts at the top, and
	 * wraps the layer in a vertical scroll view that stays hidden until setUserData picks it.
	 */
	public void createTabAccountPanel(){
		tabAccoutPanel = CCLayer.node();
		cisAccount = new BO1CImageSprite(ContextB1.defaultAvatarId, "avatar_default.png");
		cisAccount.setCSize(CGSize.make(50*ContextB1.hdScale, 50*ContextB1.hdScale));
		CImageControl ic_photo = new CImageControl(cisAccount);
		ic_photo.setClickTarget(this, "onICPhotoClicked");
		ic_photo.setAnchorPoint(CGPoint.ccp(0,0));
		ic_photo.setPosition(CGPoint.ccp(10,0));
		tabAccoutPanel.addChild(ic_photo);

		lb_levelText = CCLabel.makeLabel("", "Arial-BoldMT",12);	
		lb_levelText.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_levelText.setAnchorPoint(CGPoint.ccp(0.5f,0));
		// Centres the level text under the photo: x is 10 plus half the photo's scaled width, and
		// each following label sits 20 lower.
		lb_levelText.setPosition(CGPoint.ccp(10 + ic_photo.getContentSize().width*ContextB1.hdPosition/2,-20 ));
		tabAccoutPanel.addChild(lb_levelText);		

		lb_rate_percent = CCLabel.makeLabel("", "ArialMT",12);	
		lb_rate_percent.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_rate_percent.setAnchorPoint(CGPoint.ccp(0.5f,0));
		lb_rate_percent.setPosition(CGPoint.ccp(10 + ic_photo.getContentSize().width*ContextB1.hdPosition/2,-40 ));
		tabAccoutPanel.addChild(lb_rate_percent);

		lb_rate = CCLabel.makeLabel("", "ArialMT",12);	
		lb_rate.setColor(ccColor3B.ccc3(120, 25, 25));
		lb_rate.setAnchorPoint(CGPoint.ccp(0.5f,0));
		lb_rate.setPosition(CGPoint.ccp(12 + ic_photo.getContentSize().width*ContextB1.hdPosition/2,-60 ));
		tabAccoutPanel.addChild(lb_rate);		

		lb_accountName = CCLabel.makeLabel("", 170, 20, CCLabel.TextAlignment.LEFT, "ArialMT", 14);		
		lb_accountName.setAnchorPoint(CGPoint.ccp(0,0));
		lb_accountName.setPosition(CGPoint.ccp((ic_photo.getPosition().x+ic_photo.getContentSize().width*ContextB1.hdPosition+5),
				(ic_photo.getContentSize().height*ContextB1.hdPosition-18)));
		lb_accountName.setColor(ccColor3B.ccc3(0, 0, 0));
		tabAccoutPanel.addChild(lb_accountName);

		lb_balance = CCLabel.makeLabel("0", "ArialMT",14);		
		lb_balance.setAnchorPoint(CGPoint.ccp(0,0));
		lb_balance.setPosition(CGPoint.ccp((ic_photo.getPosition().x+ic_photo.getContentSize().width*ContextB1.hdPosition+35),
				(ic_photo.getContentSize().height*ContextB1.hdPosition-36)));
		lb_balance.setColor(ccColor3B.ccc3(255, 0, 255));
		tabAccoutPanel.addChild(lb_balance);

		lb_balanceGold = CCLabel.makeLabel("0", "ArialMT",14);		
		lb_balanceGold.setAnchorPoint(CGPoint.ccp(0,0));
		lb_balanceGold.setPosition(CGPoint.ccp(lb_balance.getPosition().x, lb_balance.getPosition().y-20));
		lb_balanceGold.setColor(ccColor3B.ccc3(200, 90, 0));
		tabAccoutPanel.addChild(lb_balanceGold);

		// The two coin buttons differ only in their second constructor argument and click target.
		// Each button sits 20 px left of its balance label and sends a rank request for that
		// balance.
		CButton btRankBalance = new CButton("xu_gold.png", 1, 2);
		btRankBalance.setClickTarget(this, "onBtnRankBalanceClick");
		btRankBalance.setAnchorPoint(CGPoint.ccp(0,0));
		btRankBalance.setPosition(CGPoint.ccp(lb_balance.getPosition().x-20, lb_balance.getPosition().y+1));
		tabAccoutPanel.addChild(btRankBalance);

		CButton btRankBalanceGold = new CButton("xu_gold.png", 0, 2);
		btRankBalanceGold.setClickTarget(this, "onBtnRankBalanceGoldClick");
		btRankBalanceGold.setAnchorPoint(CGPoint.ccp(0,0));
		btRankBalanceGold.setPosition(CGPoint.ccp(lb_balanceGold.getPosition().x-20, lb_balanceGold.getPosition().y+1));
		tabAccoutPanel.addChild(btRankBalanceGold);

		if((ContextB1.user.status & 0x40) > 0){
			lb_balance.setVisible(false);
			lb_balanceGold.setVisible(false);
			btRankBalance.setVisible(false);
			btRankBalanceGold.setVisible(false);
		}
		CCLabel lb_sex = CCLabel.makeLabel("Giới tính", "ArialMT",14);		
		lb_sex.setAnchorPoint(CGPoint.ccp(0,0));
		lb_sex.setPosition(CGPoint.ccp((ic_photo.getPosition().x+ic_photo.getContentSize().width*ContextB1.hdPosition+180),
				lb_accountName.getPosition().y));
		lb_sex.setColor(ccColor3B.ccc3(0, 0, 0));
		tabAccoutPanel.addChild(lb_sex);

		sp_sex = new CSpin();
		sp_sex.setValueChangeTarget(this, "onModifyAccountContent");
		sp_sex.setAnchorPoint(CGPoint.ccp(0,0));
		sp_sex.setPosition(CGPoint.ccp(lb_sex.getPosition().x,
				(lb_sex.getPosition().y-sp_sex.getContentSize().height*ContextB1.hdPosition-2)));			
		// The items use the values -1 (blank), 0 and 1. selectItem(0) sets a default until
		// setUserData applies the real value.
		sp_sex.addItem(-1, " ");
		sp_sex.addItem(0, "Nam");
		sp_sex.addItem(1, "Nữ");
		sp_sex.selectItem(0);
		tabAccoutPanel.addChild(sp_sex);
		
		CButton bt_encash = new CButton("buttons1.png", 1);	
		bt_encash.setTitle("Nạp tiền", "ArialMT", 14, ccColor3B.ccc3(255, 255, 255));
		bt_encash.setClickTarget(this, "onBtnEncashClick");
		bt_encash.setAnchorPoint(CGPoint.ccp(0,0));
		// Aligns the top-up button to the right: tab width minus the button width minus 20, on the
		// same row as the balance.
		bt_encash.setPosition(CGPoint.ccp(tabControl.getContentSize().width*ContextB1.hdPosition-bt_encash.getContentSize().width*ContextB1.hdPosition-20,
				ic_photo.getContentSize().height*ContextB1.hdPosition-36));
		if((ContextB1.user.status & 0x40) > 0)
			bt_encash.setVisible(false);
		tabAccoutPanel.addChild(bt_encash);
		
		CCLabel lb_wayt = CCLabel.makeLabel("Bạn đang nghĩ gì?", "ArialMT",14);		
		lb_wayt.setAnchorPoint(CGPoint.ccp(0,0));
		lb_wayt.setPosition(CGPoint.ccp((30+ic_photo.getContentSize().width*ContextB1.hdPosition),
				-26));
		lb_wayt.setColor(ccColor3B.ccc3(0, 0, 0));
		tabAccoutPanel.addChild(lb_wayt);

		ta_wayt = new CTextArea("ArialMT", 360);
		// Any change to the status text marks the account as modified, and it is saved when the
		// popup closes.
		ta_wayt.setTextChangeTarget(this, "onModifyAccountContent");
		ta_wayt.setEmoParse(true);
		ta_wayt.setAnchorPoint(CGPoint.ccp(0,0));
		ta_wayt.setPosition(CGPoint.ccp(lb_wayt.getPosition().x, (lb_wayt.getPosition().y-ta_wayt.getContentSize().height*ContextB1.hdPosition-2)));
		tabAccoutPanel.addChild(ta_wayt);

		// The height covers the area from the text area's bottom to the photo's top plus a margin.
		// With both scales at 1, a 52 px text area sits at y = -26 - 52 - 2 = -80, giving 80 + 50
		// + 20 = 150.
		tabAccoutPanel.setContentSize(CGSize.make(tabControl.getContentSize().width,
				-ta_wayt.getPosition().y*ContextB1.hdScale+ic_photo.getContentSize().height+ContextB1.hdScale*20));
		tabAccoutPanel.setAnchorPoint(CGPoint.ccp(0,0));
		tabAccoutPanel.setPosition(CGPoint.ccp(0,0));
		// Raises each child by the layer height minus the photo height minus 10. In the example
		// that is 150 - 50 - 10 = 90, so the photo's top lands at 140, 10 px below the top, and
		// the text area's bottom lands at 10.
		for(CCNode node : tabAccoutPanel.getChildren()){
			node.setPosition(CGPoint.ccp(node.getPosition().x, 
					node.getPosition().y + tabAccoutPanel.getContentSize().height*ContextB1.hdPosition 
					- ic_photo.getContentSize().height*ContextB1.hdPosition - 10));
		}
		// The visible height is the tab control height minus 58 * hdScale, which leaves room for
		// the tab strip.
		CGSize gSize = CGSize.make(tabAccoutPanel.getContentSize().width, 
				tabControl.getContentSize().height-ContextB1.hdScale*58);
		CCScrollView scrollViewAccount = CCScrollView.view(CGSize.zero());		
		scrollViewAccount.setAnchorPoint(CGPoint.ccp(0, 0));
		// An offset of view height minus content height puts the top of the content at the top of
		// the view. A 200 px view over 150 px of content gives an offset of 50.
		scrollViewAccount.setContentOffset(CGPoint.ccp(0, gSize.height*ContextB1.hdPosition -tabAccoutPanel.getContentSize().height*ContextB1.hdPosition));
		scrollViewAccount.setPosition(CGPoint.ccp(3,15));
		scrollViewAccount.direction = CCScrollView.CCScrollViewDirectionVertical;
		scrollViewAccount.setContentSize(tabAccoutPanel.getContentSize());
		scrollViewAccount.setViewSize(gSize);
		scrollViewAccount.setVisible(false);
		scrollViewAccount.addChild(tabAccoutPanel);
		accountContainerSwitch.addChild(scrollViewAccount);
	}

	/**
	 * Mirrors the account layout as a read-only view: sex is shown as a label and the status text
	 * in a multi-line label on a background sprite. The layer height is only the photo height plus
	 * 20 * hdScale, so with both scales at 1 each child moves up by 70 - 50 - 10 = 10.
	 */
	public void createTabPlayerPanel(){
		tabPlayerPanel = CCLayer.node();
		cisAccount_p = new BO1CImageSprite(ContextB1.defaultAvatarId, "avatar_default.png");
		cisAccount_p.setCSize(CGSize.make(50*ContextB1.hdScale, 50*ContextB1.hdScale));
		CImageControl ic_photo_p = new CImageControl(cisAccount_p);
		ic_photo_p.setAnchorPoint(CGPoint.ccp(0,0));
		ic_photo_p.setPosition(CGPoint.ccp(10,0));
		tabPlayerPanel.addChild(ic_photo_p);

		lb_levelText_p = CCLabel.makeLabel("", "Arial-BoldMT",12);	
		lb_levelText_p.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_levelText_p.setAnchorPoint(CGPoint.ccp(0.5f,0));
		lb_levelText_p.setPosition(CGPoint.ccp(10 + ic_photo_p.getContentSize().width*ContextB1.hdPosition/2,-20 ));
		tabPlayerPanel.addChild(lb_levelText_p);		

		lb_rate_percent_p = CCLabel.makeLabel("", "ArialMT",12);	
		lb_rate_percent_p.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_rate_percent_p.setAnchorPoint(CGPoint.ccp(0.5f,0));
		lb_rate_percent_p.setPosition(CGPoint.ccp(10 + ic_photo_p.getContentSize().width*ContextB1.hdPosition/2,-40 ));
		tabPlayerPanel.addChild(lb_rate_percent_p);

		lb_rate_p = CCLabel.makeLabel("", "ArialMT",12);	
		lb_rate_p.setColor(ccColor3B.ccc3(120, 25, 25));
		lb_rate_p.setAnchorPoint(CGPoint.ccp(0.5f,0));
		lb_rate_p.setPosition(CGPoint.ccp(12 + ic_photo_p.getContentSize().width*ContextB1.hdPosition/2,-60 ));
		tabPlayerPanel.addChild(lb_rate_p);		

		lb_accountName_p = CCLabel.makeLabel("", 170, 20, CCLabel.TextAlignment.LEFT, "ArialMT", 15);
		lb_accountName_p.setAnchorPoint(CGPoint.ccp(0,0));
		lb_accountName_p.setPosition(CGPoint.ccp((ic_photo_p.getPosition().x+ic_photo_p.getContentSize().width*ContextB1.hdPosition+5),
				(ic_photo_p.getContentSize().height*ContextB1.hdPosition-18)));
		lb_accountName_p.setColor(ccColor3B.ccc3(0, 0, 0));
		tabPlayerPanel.addChild(lb_accountName_p);

		lb_balance_p = CCLabel.makeLabel("0", "ArialMT",14);		
		lb_balance_p.setAnchorPoint(CGPoint.ccp(0,0));
		lb_balance_p.setPosition(CGPoint.ccp((ic_photo_p.getPosition().x+ic_photo_p.getContentSize().width*ContextB1.hdPosition+5),
				(ic_photo_p.getContentSize().height*ContextB1.hdPosition-36)));
		lb_balance_p.setColor(ccColor3B.ccc3(255, 0, 255));
		tabPlayerPanel.addChild(lb_balance_p);

		lb_balanceGold_p = CCLabel.makeLabel("0", "ArialMT",14);		
		lb_balanceGold_p.setAnchorPoint(CGPoint.ccp(0,0));
		lb_balanceGold_p.setPosition(CGPoint.ccp(lb_balance_p.getPosition().x, lb_balance_p.getPosition().y-20));
		lb_balanceGold_p.setColor(ccColor3B.ccc3(200, 90, 0));
		tabPlayerPanel.addChild(lb_balanceGold_p);	

		if((ContextB1.user.status & 0x40) > 0){
			lb_balance_p.setVisible(false);
			lb_balanceGold_p.setVisible(false);
		}

		CCLabel lb_sex = CCLabel.makeLabel("Giới tính", "ArialMT",14);		
		lb_sex.setAnchorPoint(CGPoint.ccp(0,0));
		lb_sex.setPosition(CGPoint.ccp((ic_photo_p.getPosition().x+ic_photo_p.getContentSize().width*ContextB1.hdPosition+180),
				lb_accountName_p.getPosition().y));
		lb_sex.setColor(ccColor3B.ccc3(0, 0, 0));
		tabPlayerPanel.addChild(lb_sex);

		lb_sex_p = CCLabel.makeLabel("Giới tính", "ArialMT",14);		
		lb_sex_p.setAnchorPoint(CGPoint.ccp(0,0));
		// The sex value label sits 5 px to the right of the scaled width of its caption, on the
		// same row.
		lb_sex_p.setPosition(CGPoint.ccp(lb_sex.getPosition().x+lb_sex.getContentSize().width*ContextB1.hdPosition+5, lb_sex.getPosition().y));
		lb_sex_p.setColor(ccColor3B.ccc3(80, 0, 255));
		tabPlayerPanel.addChild(lb_sex_p);

		waytContainer = CCSprite.sprite("wayt_bg.png");
		waytContainer.setAnchorPoint(CGPoint.ccp(0,0));
		waytContainer.setPosition(CGPoint.ccp((ic_photo_p.getPosition().x+ic_photo_p.getContentSize().width*ContextB1.hdPosition+10),
				12-waytContainer.getContentSize().height*ContextB1.hdPosition));
		tabPlayerPanel.addChild(waytContainer);

		// The text width is the background width minus 20 * hdScale, so the text keeps clear of
		// the sprite's edges.
		mlb_wayt = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(80, 0, 0), 14,  waytContainer.getContentSize().width-ContextB1.hdScale*20, waytContainer.getContentSize().height, 20);
		mlb_wayt.setEmoParse(true);
		mlb_wayt.setAnchorPoint(CGPoint.ccp(0,0));
		// Pins the text's top 9 px below the top of its background. setUserData repeats this after
		// setting new text, because the text's height changes.
		mlb_wayt.setPosition(CGPoint.ccp(15,waytContainer.getContentSize().height*ContextB1.hdPosition-
				mlb_wayt.getContentSize().height*ContextB1.hdPosition-9));
		waytContainer.addChild(mlb_wayt);

		tabPlayerPanel.setContentSize(CGSize.make(tabControl.getContentSize().width, 
				ContextB1.hdScale*0 + ic_photo_p.getContentSize().height+ContextB1.hdScale*20));
		tabPlayerPanel.setAnchorPoint(CGPoint.ccp(0,0));
		tabPlayerPanel.setPosition(CGPoint.ccp(0,0));
		for(CCNode node : tabPlayerPanel.getChildren()){
			node.setPosition(CGPoint.ccp(node.getPosition().x, 
					node.getPosition().y + tabPlayerPanel.getContentSize().height*ContextB1.hdPosition 
					- ic_photo_p.getContentSize().height*ContextB1.hdPosition - 10));
		}


		CGSize gSize = CGSize.make(tabPlayerPanel.getContentSize().width, 
				tabControl.getContentSize().height-ContextB1.hdScale*58);
		CCScrollView scrollViewAccount = CCScrollView.view(CGSize.zero());
		tabPlayerPanel.setAnchorPoint(CGPoint.ccp(0,0));
		tabPlayerPanel.setPosition(CGPoint.ccp(0,0));

		scrollViewAccount.setAnchorPoint(CGPoint.ccp(0, 0));
		// Unlike the account view, this scroll view bounces and clips its content to its bounds.
		scrollViewAccount.bounces = true;
		scrollViewAccount.setClipToBounds(true);
		scrollViewAccount.setContentOffset(CGPoint.ccp(0, gSize.height*ContextB1.hdPosition -tabPlayerPanel.getContentSize().height*ContextB1.hdPosition));
		scrollViewAccount.setPosition(CGPoint.ccp(3,15));
		scrollViewAccount.direction = CCScrollView.CCScrollViewDirectionVertical;

		scrollViewAccount.setContentSize(tabPlayerPanel.getContentSize());
		scrollViewAccount.setViewSize(gSize);
		scrollViewAccount.setVisible(false);
		scrollViewAccount.addChild(tabPlayerPanel);
		accountContainerSwitch.addChild(scrollViewAccount);
	}
	@Override
	public void onEnter(){
		super.onEnter();
		tabControl.onActivate();
		CGSize gSize = CGSize.make(tabAccoutPanel.getContentSize().width, 
				tabControl.getContentSize().height-ContextB1.hdScale*58);
		tabAccoutPanel.setPosition(CGPoint.ccp(0,0));
		tabPlayerPanel.setPosition(CGPoint.ccp(0,0));
		((CCScrollView)tabAccoutPanel.getParent().getParent()).setContentOffset(CGPoint.ccp(0, gSize.height*ContextB1.hdPosition 
				-tabAccoutPanel.getContentSize().height*ContextB1.hdPosition));
		((CCScrollView)tabPlayerPanel.getParent().getParent()).setContentOffset(CGPoint.ccp(0, gSize.height*ContextB1.hdPosition 
				-tabPlayerPanel.getContentSize().height*ContextB1.hdPosition));	
		tabRankPanel.onActivate();
		if(ContextB1.user.isLoginByFacebook){
			cbt_facebook_invite.setVisible(true);
		}else{
			cbt_facebook_invite.setVisible(false);
		}
		isModified = false;
	}
	/**
	 * Picks a view by comparing _userid with the logged-in user. For the user's own account it
	 * also writes the balance and avatar into ContextB1.user and locks scrolling. For another
	 * player it fills the read-only labels and re-pins the status text.
	 */
	public void setUserData(int _userid, String _username, String _wayt, int _sex, int _photo, int _level, int _rate, int _rate_percent,
			int _balance, int _balance_gold, String _fullname, int _bdate_day, int _bdate_month, int _bdate_year, String _mobile, String _email, 
			String _address, String _aboutme,int _isGenerate,int _like_count,int _dislike_count){
		owner_id = _userid;
		boolean isMyAccount;
		if(ContextB1.user.userid == _userid)
			isMyAccount = true;
		else 
			isMyAccount = false;
		avatarId = _photo;
		if(isMyAccount){
			ContextB1.user.balance = _balance;
			ContextB1.user.avatarId = _photo;
			tabAccoutPanel.getParent().getParent().setVisible(true);
			tabPlayerPanel.getParent().getParent().setVisible(false);
			lb_accountName.setString(_username);
			cisAccount.resetPhoto(_photo);
			lb_levelText.setString("Level:"+_level);
			lb_rate_percent.setString(_rate_percent+"%");
			lb_rate.setString("Exp:"+_rate);
			lb_balance.setString(Utils.getDisplayAmount(_balance, '.'));
			lb_balanceGold.setString(Utils.getDisplayAmount(_balance_gold, '.'));
			// The spinner gets _sex + 1, one more than the raw value that saveData later reads
			// back through getCurrentValue.
			sp_sex.setCurrentValue(_sex+1);
			ta_wayt.setText(_wayt);			
			CGSize gSize = CGSize.make(tabAccoutPanel.getContentSize().width, 
					tabControl.getContentSize().height-ContextB1.hdScale*58);
			tabAccoutPanel.setPosition(CGPoint.ccp(0,0));
			CCScrollView temp = ((CCScrollView)tabAccoutPanel.getParent().getParent());
			temp.setContentSize(tabAccoutPanel.getContentSize());			
			temp.setViewSize(gSize);
			temp.setIsScrollLock(true);
		}else{
			tabAccoutPanel.getParent().getParent().setVisible(false);
			tabPlayerPanel.getParent().getParent().setVisible(true);
			lb_accountName_p.setString(_username);
			cisAccount_p.resetPhoto(_photo);
			lb_levelText_p.setString("Level:"+_level);
			lb_rate_percent_p.setString(_rate_percent+"%");
			lb_rate_p.setString("Exp:"+_rate);
			// Another player's balance gets a "$" prefix and the gold balance a "G" suffix; the
			// user's own view shows bare numbers.
			lb_balance_p.setString("$"+Utils.getDisplayAmount(_balance, '.'));
			lb_balanceGold_p.setString(Utils.getDisplayAmount(_balance_gold, '.') + "G");
			// Moves the gold label onto the balance row, 5 px past the balance text's scaled
			// width. Because the width depends on the new text, this must follow the setString
			// calls.
			lb_balanceGold_p.setPosition(CGPoint.ccp(lb_balance_p.getPosition().x + lb_balance_p.getContentSize().width*ContextB1.hdPosition+5, lb_balance_p.getPosition().y));
			String sex_title;
			// Maps -1 to the "not stated" text and 0 to male. Every other value, 2 for example,
			// falls through to female.
			if(_sex==-1){
				sex_title = "Không nêu";
			}else if(_sex==0){
				sex_title = "Nam";
			}else{
				sex_title = "Nữ";
			}
			lb_sex_p.setString(sex_title);			
			mlb_wayt.setEmoParse(true);
			// Sets the width and text before re-pinning, because the re-pin uses the label height
			// produced by the new text.
			mlb_wayt.setWidth(650);
			mlb_wayt.setText(_wayt);
			
			mlb_wayt.setPosition(CGPoint.ccp(mlb_wayt.getPosition().x, waytContainer.getContentSize().height*ContextB1.hdPosition-
					mlb_wayt.getContentSize().height*ContextB1.hdPosition-9));

			int offsetY = 0;
			tabPlayerPanel.setContentSize(CGSize.make(tabPlayerPanel.getContentSize().width, 
					tabPlayerPanel.getContentSize().height + ContextB1.hdScale*offsetY));
			for(CCNode node : tabPlayerPanel.getChildren()){
				node.setPosition(CGPoint.ccp(node.getPosition().x, 
						node.getPosition().y + offsetY));
			}
			CGSize gSize = CGSize.make(tabPlayerPanel.getContentSize().width, 
					tabControl.getContentSize().height-ContextB1.hdScale*58);
			tabPlayerPanel.setPosition(CGPoint.ccp(0,0));
			CCScrollView temp = (CCScrollView)tabPlayerPanel.getParent().getParent();
			temp.setContentSize(tabPlayerPanel.getContentSize());			
			temp.setViewSize(gSize);
		}			

	}
	/**
	 * Keeps only ratings whose game BO1BaseBoard reports as supported, in the order given. An
	 * empty array or no supported games gives an empty list.
	 */
	public void setUserRates(BO1CRatingItem[] gameRates){		
		Vector<CListViewItem> temp = new Vector<CListViewItem>();
		int count = gameRates.length;
		for(int i = 0; i < count; i++){
			if(BO1BaseBoard.isGameSupported(gameRates[i].game))
				temp.add(gameRates[i]);
		}		
		tabRankPanel.setList(temp, tabControl.getFrontPanel());
	}
	public void setUserGifts(int offset, CHorListViewItem[] userGifts){
	}
	public void setUserAvatars(int offset, CHorListViewItem[] userAvatars){
	}
	/**
	 * Builds a new popup on each call and registers onPopupPanelClosed so edits are saved on
	 * close. The panel it shows comes from getInstance, which is this object only while the static
	 * field still points to it.
	 */
	public void setUserDataFinish(){
		CPopupPanel popupPanel = new CPopupPanel();
		popupPanel.setClosedBoxTarget(this, "onPopupPanelClosed");
		popupPanel.setPanel(BO1AccountPanel.getInstance());
		popupPanel.setTitle("Tài khoản");
		popupPanel.showPopup(ContextB1.mainCCScene);
	}
	@Override
	public void onEnterTransitionDidFinish(){
		accountPanel = null;
	}
	/**
	 * Trims the phone box and rejects an empty value, then rejects a value that
	 * Utils.isPhoneNumber refuses. Only a value that passes both checks is sent as request 40.
	 */
	public void onBntInviteClick(Object sender){
		String friendPhone = tb_friendPhone.getText().trim();
		if(friendPhone.length() == 0){
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập số điện thoại người nhận", null);
		}else if(!Utils.isPhoneNumber(friendPhone)){
			ContextB1.showCNotifyMessage(-1, "Số điện thoại không hợp lệ", null);
		}else{
			ContextB1.c_request(null, 40, true, new Object[]{friendPhone});
		}
	}
	/**
	 * Closes this popup first, selects tab 0 of the shop panel, then sends request 5.
	 */
	public void onBtnEncashClick(Object sender){
		closePanel();
		BO1ShopPanel.getInstance().setActiveTab(0);
		ContextB1.c_request(null, 5, true, null);

	}
	/**
	 * Request 137 carries the shown user's id and a byte flag: 0 here, 1 in onBtnDLikeClick.
	 */
	public void onBtnLikeClick(Object sender){
		ContextB1.c_request(null, 137, true, new Object[]{owner_id, (byte)0});
	}
	public void onBtnDLikeClick(Object sender){
		ContextB1.c_request(null, 137, true, new Object[]{owner_id, (byte)1});
	}
	/**
	 * Opens the Android contact picker. Its result returns to the activity's onActivityResult
	 * under request code 3.
	 */
	public void onBtnAddContactPhoneClick(Object sender){
		Intent intent = new Intent(Intent.ACTION_PICK);  
		intent.setType("vnd.android.cursor.dir/contact");  
		AppDelegate.getInstance().startActivityForResult(intent, 3); 
	}
	/**
	 * Request 92 carries the shown user's id. Here the first value is -1,
	 * onBtnRankBalanceGoldClick uses -2, and onRankItemSelected uses a game id.
	 */
	public void onBtnRankBalanceClick(Object sender){
		ContextB1.c_request(null, 92, true, new Object[]{-1, owner_id});
	}
	public void onBtnRankBalanceGoldClick(Object sender){
		ContextB1.c_request(null, 92, true, new Object[]{-2, owner_id});
	}
	public void onGiftSeeMoreBtnClick(Object sender){
	}
	public void onAvatarSeeMoreBtnClick(Object sender){
	}

	/**
	 * Calls cancelMove on every item that is not being selected, then reads the selected item. A
	 * request is sent only if an item is selected and its notice is hidden.
	 */
	public void onRankItemSelected(Object sender){
		Vector<CListViewItem> array = tabRankPanel.getListItem();
		for(CListViewItem item : array){
			if(!item.isSelecting)
				item.cancelMove();
		}
		BO1CRatingItem item = (BO1CRatingItem)tabRankPanel.selectedItem;
		if(item != null && !item.getNoticeVisible())
			ContextB1.c_request(null, 92, true, new Object[]{item.getGame(), owner_id});
	}
	/**
	 * For the user's own account, offers a menu with ids 2 (camera) and 3 (file), handled in
	 * onOptionMenuAccount. For other players it opens the photo viewer, but only when the avatar
	 * is not the default one.
	 */
	public void onICPhotoClicked(Object sender){
		if(ContextB1.user.userid == owner_id){
			COptionMenu optionMenuChangeAvatar = new COptionMenu("Lựa chọn");
			optionMenuChangeAvatar.addItem(2, "Chụp ảnh", "avatar_store.png", 1, 4);
			optionMenuChangeAvatar.addItem(3,"Lấy từ điện thoại","avatar_store.png", 2, 4);
			optionMenuChangeAvatar.onActivate();
			optionMenuChangeAvatar.setClickTarget(this, "onOptionMenuAccount");
			optionMenuChangeAvatar.openOptionMenu(ContextB1.mainCCScene);
		}else{
			if(avatarId != ContextB1.defaultAvatarId){
				BO1ViewPhotoScreen.getInstance().setParentB1(null);
				BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(avatarId, owner_id, null, (byte)0, false, null, (byte)1, (byte)1, true);
			}
		}
	}
	public void onModifyAccountContent(Object sender){
		isModified = true;
	}
	/**
	 * Sends changes only if something was edited since onEnter or the last save.
	 */
	public void onPopupPanelClosed(Object sender){
		if(isModified)
			saveData();
	}
	/**
	 * Sends request 19 with the username, the trimmed status text and the spinner value. The
	 * remaining fields are empty strings or -1 for the day, month and year. The flag is then
	 * cleared so a later close does not send the same data again.
	 */
	public void saveData(){
		int i_sex = sp_sex.getCurrentValue();
		Integer iday = -1, imonth = -1,iyear = -1;
		ContextB1.c_request(null, 19,  true, new Object[]{ContextB1.user.username, ta_wayt.getText().trim(), i_sex,"",
				"",iday, imonth, iyear, "", "","",""});
		isModified = false;
	}
	/**
	 * Ids 2 and 3 lead to the camera and the file list, each only when bit 1 of the user rights is
	 * set. Otherwise a notice with id 28 asks the user to enable the feature.
	 */
	public void onOptionMenuAccount(Object _sender){
		COptionMenu sender = (COptionMenu)_sender;
		if(sender.selectedId == 1){
		}else if(sender.selectedId == 2){
			if((ContextB1.user.rights & 1) > 0){
				BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
				// The type set here is the one setCameraData checks before uploading.
				cameraScreen.setType(BO1ListFileScreen.LF_USER_IMAGE);
				cameraScreen.setCameraCaller(this);
				cameraScreen.startCamera();
			}else{
				ContextB1.showCNotifyMessage(28, 
						"Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?",
						null);
			}
		}else if(sender.selectedId == 3){
			if((ContextB1.user.rights & 1) > 0){
				BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
				listFile.setType(BO1ListFileScreen.FILE_SYSTEM_USER_AVATAR);
				listFile.setListFileCaller(this);
				BO1ListFileScreen.getInstance().startListFile();
			}else{
				ContextB1.showCNotifyMessage(28, 
						"Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?",
						null);
			}
		}else if(sender.selectedId == 4){
		}	
	}
	/**
	 * Requires the panel to sit directly inside a CPopupPanel, as setUserDataFinish arranges;
	 * otherwise the cast throws.
	 */
	public void closePanel(){
		CPopupPanel popupPanel = (CPopupPanel)getParent();
		popupPanel.hidePopup();

	}
	/**
	 * Fills the invite phone box with a number chosen elsewhere, for example from the contact
	 * picker.
	 */
	public void setInvitePhoneNumber(String phoneNumber){
		tb_friendPhone.setText(phoneNumber);
	}
	/**
	 * Takes one of the ids given to addTab in the constructor: 1, 2 or 3.
	 */
	public void setActiveTab(int _id){
		tabControl.setActiveTab(_id);
	}
	public void setLikeInc(boolean isDislike){
	}

	/**
	 * Only results of type FILE_SYSTEM_USER_AVATAR, the type set in onOptionMenuAccount, are uploaded.
	 */
	@Override
	public void setListFileData(int cm_type, Object data) {
		// The total length is the photo size plus BO1Blog.SIZE_HEADER_M_MSG plus 5; a 1000-byte
		// photo counts as 1005 plus the header size. Request 59, carrying the byte count, must be
		// sent before the raw bytes go out through gameCmd.
		if (cm_type == BO1ListFileScreen.FILE_SYSTEM_USER_AVATAR){
			byte[] photo = (byte[])data;
			BO1ListFileScreen.getInstance().setTotalFileLength(photo.length + BO1Blog.SIZE_HEADER_M_MSG + 5);
			ContextB1.c_request(null, 59,  false, new Object[]{(byte)0, photo.length });
			ContextB1.gameCmd.sendData(photo);
		}
	}

	@Override
	public void setCameraData(int cm_type, Object data) {
		// Runs the same upload as setListFileData, but only for the camera result type that
		// onOptionMenuAccount sets.
		if (cm_type == BO1ListFileScreen.LF_USER_IMAGE){
			byte[] photo = (byte[])data;
			BO1ListFileScreen.getInstance().setTotalFileLength(photo.length + BO1Blog.SIZE_HEADER_M_MSG + 5);
			ContextB1.c_request(null, 59,  false, new Object[]{(byte)0, photo.length });
			ContextB1.gameCmd.sendData(photo);
		}
	}
	/**
	 * Starts a Facebook friend invite. onEnter shows this button only when the user logged in
	 * through Facebook.
	 */
	public void onBtFacebookInviteClick(Object sender){
		FBUtils.getInstance().inviteFriendNoLogin();
	}
}
