/*
 * Builds a popup form of player-search filters and turns its values into a search request. The
 * constructor lays out labels, text boxes, spinners, a checkbox and two buttons in rows. Each
 * button's click handler closes the enclosing popup, checks the name and age range, and then
 * either sends a request through ContextB1.c_request or passes the same seven values to GPSUtils
 * for a nearby search. One shared instance is kept, so typed values persist across openings until
 * clearInstance drops it.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCheckBox;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTextBox;

import utils.GPSUtils;

public class BO1SearchPanel extends CCNode{
 	/**
 	 * Shared instance handed out by getInstance; it is null until the first call and after
 	 * clearInstance.
 	 */
 	private static BO1SearchPanel searchPanel;
	public static BO1SearchPanel getInstance(){
		if(searchPanel == null)searchPanel = new BO1SearchPanel();
		return searchPanel;
	}
	/**
	 * Dropping the instance makes the next getInstance build a new form, which re-runs the
	 * constructor's layout and its user-status check; otherwise both run only once.
	 */
	public static void clearInstance(){
		searchPanel = null;
	}
	private CTextBox tb_accountName;
	private CSpin sp_sex;
	private CSpin sp_age_from;
	private CSpin sp_age_to;
	private CTextBox tb_minBalance;
	private CSpin sp_minLevel;
	private CCheckBox cb_showOnline;//checked-only load online

	
	private CButton bt_search;

	public BO1SearchPanel() {


		// The frame sprite sets the panel's size, and every row below is placed relative to its
		// height.
		CCSprite bg = CCSprite.sprite("single_frame.png");		
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		this.setContentSize(bg.getContentSize());
		this.addChild(bg);		
		CCLabel lb_accountName = CCLabel.makeLabel("Nick", "ArialMT", 15f);
		
		lb_accountName.setColor(ccColor3B.ccc3(0,0, 0));
		lb_accountName.setAnchorPoint(CGPoint.ccp(0,0));
		// The first row starts 60 units below the top edge, where the top is the frame height
		// scaled by hdPosition.
		lb_accountName.setPosition(CGPoint.ccp(20,
				getContentSize().height*ContextB1.hdPosition-60));
		this.addChild(lb_accountName);
		
		tb_accountName = new CTextBox("ArialMT");
		tb_accountName.setLimit(20);
		tb_accountName.setAnchorPoint(CGPoint.ccp(0,0));
		// Each input sits 10 units to the right of its label's scaled width, and 3 units lower so
		// it lines up with the label text. For example, a label at x 20 that is 40 wide, with
		// hdPosition 1, puts the box at x 70.
		tb_accountName.setPosition(CGPoint.ccp(lb_accountName.getPosition().x+lb_accountName.getContentSize().width*ContextB1.hdPosition+10,
				lb_accountName.getPosition().y-3));
		this.addChild(tb_accountName);
		
		CCLabel lb_sex = CCLabel.makeLabel("Gi\u1edbi t\u00ednh", "ArialMT", 15f);

		lb_sex.setColor(ccColor3B.ccc3(0,0, 0));
		lb_sex.setAnchorPoint(CGPoint.ccp(0,0));
		lb_sex.setPosition(CGPoint.ccp(tb_accountName.getPosition().x+tb_accountName.getContentSize().width*ContextB1.hdPosition+20,
				lb_accountName.getPosition().y));
		this.addChild(lb_sex);
		
		sp_sex = new CSpin();
		// The -1 blank entry lets the user leave the filter unset, and both handlers send -1 as it
		// is.
		sp_sex.addItem(-1, " ");
		sp_sex.addItem(0, "Nam");
		sp_sex.addItem(1, "N\u1eef");
		sp_sex.selectItem(0);
		sp_sex.setAnchorPoint(CGPoint.ccp(0, 0));
		sp_sex.setPosition(CGPoint.ccp(lb_sex.getPosition().x+lb_sex.getContentSize().width*ContextB1.hdPosition+10
				, lb_sex.getPosition().y-3));
		this.addChild(sp_sex);
		
		CCLabel lb_age_from = CCLabel.makeLabel("Tu\u1ed5i t\u1eeb", "ArialMT", 15f);
		
		lb_age_from.setColor(ccColor3B.ccc3(0,0, 0));
		lb_age_from.setAnchorPoint(CGPoint.ccp(0,0));
		// Each new row sits 35 units below the previous one and starts again at x 20.
		lb_age_from.setPosition(CGPoint.ccp(20, lb_sex.getPosition().y-35));
		this.addChild(lb_age_from);
		
		sp_age_from = new CSpin();
		sp_age_from.addItem(-1, " ");
		// Ages 0 to 99 follow the blank entry. Both age spinners use the same values, so the
		// handlers can compare them directly.
		for (int i = 0; i < 100; i++) {
			sp_age_from.addItem(i, i+"");
		}
		sp_age_from.selectItem(0);
		sp_age_from.setAnchorPoint(CGPoint.ccp(0, 0));
		sp_age_from.setPosition(CGPoint.ccp(lb_age_from.getPosition().x+lb_age_from.getContentSize().width*ContextB1.hdPosition+10
				, lb_age_from.getPosition().y-3));
		this.addChild(sp_age_from);
		
		CCLabel lb_age_to = CCLabel.makeLabel("\u0111\u1ebfn", "ArialMT", 15f);
		
		lb_age_to.setColor(ccColor3B.ccc3(0,0, 0));
		lb_age_to.setAnchorPoint(CGPoint.ccp(0,0));
		lb_age_to.setPosition(CGPoint.ccp(sp_age_from.getPosition().x+sp_age_from.getContentSize().width*ContextB1.hdPosition+10, lb_age_from.getPosition().y));
		this.addChild(lb_age_to);
		
		sp_age_to = new CSpin();
		sp_age_to.addItem(-1, " ");
		for (int i = 0; i < 100; i++) {
			sp_age_to.addItem(i, i+"");
		}
		sp_age_to.selectItem(0);
		sp_age_to.setAnchorPoint(CGPoint.ccp(0, 0));
		sp_age_to.setPosition(CGPoint.ccp(lb_age_to.getPosition().x+lb_age_to.getContentSize().width*ContextB1.hdPosition+10
				, lb_age_to.getPosition().y-3));
		this.addChild(sp_age_to);

		CCLabel lb_minBalance = CCLabel.makeLabel("Ti\u1ec1n nh\u1ecf nh\u1ea5t", "ArialMT", 15f);
		
		lb_minBalance.setColor(ccColor3B.ccc3(0,0, 0));
		lb_minBalance.setAnchorPoint(CGPoint.ccp(0,0));
		lb_minBalance.setPosition(CGPoint.ccp(20,
				lb_age_from.getPosition().y-35));
		this.addChild(lb_minBalance);
		
		tb_minBalance = new CTextBox("ArialMT");
		tb_minBalance.setLimit(20);
		tb_minBalance.setAnchorPoint(CGPoint.ccp(0,0));
		tb_minBalance.setPosition(CGPoint.ccp(lb_minBalance.getPosition().x+lb_minBalance.getContentSize().width*ContextB1.hdPosition+10,
				lb_minBalance.getPosition().y-3));
		this.addChild(tb_minBalance);
		
		// balance filter is hidden for accounts with status flag 0x40
		if((ContextB1.user.status&0x40)>0){
			// Only visibility changes here. Both handlers still read tb_minBalance, so any text it
			// holds is still sent.
			lb_minBalance.setVisible(false);
			tb_minBalance.setVisible(false);
		}
		
		CCLabel lb_minLevel = CCLabel.makeLabel("H\u1ea1ng nh\u1ecf nh\u1ea5t", "ArialMT", 15f);
		
		lb_minLevel.setColor(ccColor3B.ccc3(0,0, 0));
		lb_minLevel.setAnchorPoint(CGPoint.ccp(0,0));
		lb_minLevel.setPosition(CGPoint.ccp(20,
				lb_minBalance.getPosition().y-35));
		this.addChild(lb_minLevel);
		
		sp_minLevel = new CSpin();
		// Level choices run from 0 to 9 with no blank entry, so a real level value is always sent.
		for (int i = 0; i < 10; i++) {
			sp_minLevel.addItem(i, i+"");
		}
		sp_minLevel.selectItem(0);
		sp_minLevel.setAnchorPoint(CGPoint.ccp(0, 0));
		sp_minLevel.setPosition(CGPoint.ccp(lb_minLevel.getPosition().x+lb_minLevel.getContentSize().width*ContextB1.hdPosition+10
				, lb_minLevel.getPosition().y-3));
		this.addChild(sp_minLevel);
		
		
		// The box starts unchecked, and its state is sent as the last request value.
		cb_showOnline = new CCheckBox("Chỉ hiển thị online", ccColor3B.ccc3(0,0, 0), false);
		cb_showOnline.setAnchorPoint(CGPoint.ccp(0, 0));
		cb_showOnline.setPosition(CGPoint.ccp(20
				, lb_minLevel.getPosition().y-35));
		this.addChild(cb_showOnline);
		
		bt_search = new CButton("bt.png", 1);
		bt_search.setTitle("T\u00ecm ki\u1ebfm");
		bt_search.setAnchorPoint(CGPoint.ccp(0, 0));
		// Both buttons share one row 45 units below the checkbox, one at x 20 and the other at x
		// 220.
		bt_search.setPosition(CGPoint.ccp(20, cb_showOnline.getPosition().y-45));
		// The handler is given by its method name as a string, so it must stay a method with that
		// name that takes one Object.
		bt_search.setClickTarget(this, "onSearchButtonClicked");
		
		this.addChild(bt_search);
		
		CButton bt_searchAround = new CButton("bt.png", 1);
		bt_searchAround.setTitle("T\u00ecm g\u1ea7n");
		bt_searchAround.setAnchorPoint(CGPoint.ccp(0, 0));
		bt_searchAround.setPosition(CGPoint.ccp(220, cb_showOnline.getPosition().y-45));
		bt_searchAround.setClickTarget(this, "onSearchGPSButtonClicked");
		this.addChild(bt_searchAround);
	}
	
	
	public void onSearchButtonClicked(Object sender){
		// The popup is hidden before any check, so an error message appears with the form already
		// closed. Because the panel is shared, reopening it keeps the values that were entered.
		this.closePanel();
		String accountName = tb_accountName.getText().trim();		
		// Because of the trim above, a name of only whitespace also counts as empty.
		if(accountName.length()<=0){
			ContextB1.showCNotifyMessage(-1, "B\u1ea1n c\u1ea7n nh\u1eadp t\u00ean c\u1ea7n t\u00ecm ki\u1ebfm", null);
			return;
		}
		int ageFrom = sp_age_from.getCurrentValue();
		int ageTo = sp_age_to.getCurrentValue();
		// A blank bound counts as -1 and leaves that side open.
		if(ageTo != -1 && ageFrom>ageTo){
			ContextB1.showCNotifyMessage(-1, "Tu\u1ed5i kh\u00f4ng h\u1ee3p l\u1ec7", null);
			return;
		}
		int i_sex = sp_sex.getCurrentValue();
		// This stays -1 when the text is empty or not a whole number, because the parse failure is
		// swallowed. For example, "abc" or "1.5" sends -1, while "500" sends 500.
		Integer iMinBalance=-1;
		try{
			iMinBalance = Integer.valueOf(tb_minBalance.getText());
		}catch(Exception e){	
			
		}
		int iMinLevel = sp_minLevel.getCurrentValue();
		// Values go in a fixed order: name, sex, age from, age to, minimum balance, minimum level,
		// then the online-only flag.
		ContextB1.c_request(null, 28, true, 
				new Object[]{accountName, i_sex, ageFrom, ageTo, iMinBalance, iMinLevel, cb_showOnline.isChecked()});
	}
	/**
	 * The panel's parent must be a CPopupPanel, as set up by the result screen's search menu; any
	 * other parent fails the cast.
	 */
	public void closePanel(){				
		CPopupPanel popupPanel=(CPopupPanel)getParent();
		popupPanel.hidePopup();
	}
	/**
	 * Does the same as onSearchButtonClicked but passes the values to GPSUtils instead of sending
	 * a direct request.
	 */
	public void onSearchGPSButtonClicked(Object sender){
		this.closePanel();	
		String accountName = tb_accountName.getText().trim();		
		if(accountName.length()<=0){
			ContextB1.showCNotifyMessage(-1, "B\u1ea1n c\u1ea7n nh\u1eadp t\u00ean c\u1ea7n t\u00ecm ki\u1ebfm", null);
			return;
		}
		int ageFrom = sp_age_from.getCurrentValue();
		int ageTo = sp_age_to.getCurrentValue();
		// Here the blank value -1 is compared like any other age. A chosen lower bound with a
		// blank upper bound is therefore rejected; for example, from 20 and to blank gives 20 >
		// -1.
		if(ageFrom>ageTo){
			ContextB1.showCNotifyMessage(-1, "Tu\u1ed5i kh\u00f4ng h\u1ee3p l\u1ec7", null);
			return;
		}
		int i_sex = sp_sex.getCurrentValue();
		Integer iMinBalance=-1;
		try{
			iMinBalance = Integer.valueOf(tb_minBalance.getText());
		}catch(Exception e){	
			
		}
		int iMinLevel = sp_minLevel.getCurrentValue();
		GPSUtils.getInstance().requestSearchGPSPlayer(accountName, i_sex, ageFrom, ageTo, iMinBalance, iMinLevel, cb_showOnline.isChecked());
	}
}
