package ui;

import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A panel background with a row of CTabButtons; each tab shows one page in the front panel and
 * hides the others. With a positive tabInset (popups) the tabs sit inside the background, tabInset
 * from its top-left corner, and the front panel is the part below them; with 0 the tabs sit on top
 * of the background and the front panel is the whole background. Content size = the background.
 */
public class CTabControl extends CCLayer {
	CCSprite bg;
	CCNode frontPanel;
	String tabImage;
	float tabInset, tabHeight;
	float tabX, tabY, tabWidth;
	boolean animated = true;
	int activeTab;
	Vector<String> titles = new Vector<String>();
	Vector<CCNode> pages = new Vector<CCNode>();
	Vector<CTabButton> buttons = new Vector<CTabButton>();

	public CTabControl(String panelBg, String _tabImage, float _tabInset) {
		tabImage = _tabImage;
		tabInset = _tabInset;
		tabHeight = CCSprite.sprite(tabImage).getContentSize().height;
		bg = CCSprite.sprite(panelBg);
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		setContentSize(bg.getContentSize());
		frontPanel = CCNode.node();
		frontPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		frontPanel.setPosition(CGPoint.ccp(0, 0));
		float h = bg.getContentSize().height;
		frontPanel.setContentSize(CGSize.make(bg.getContentSize().width, tabInset > 0 ? h - tabHeight - tabInset * ContextB1.hdScale : h));
		addChild(frontPanel);
	}

	/** The area the pages fill. */
	public CCNode getFrontPanel() {
		return frontPanel;
	}

	/** (x, y) moves the tab row; animated is CTabButton.setAnimatedWhenClick; a tabWidth > 0 fixes the tab width (SD units). */
	public void setTabInfo(int x, int y, boolean _animated, float _tabWidth) {
		tabX = x;
		tabY = y;
		animated = _animated;
		tabWidth = _tabWidth;
	}

	/** page goes into the front panel, where the caller placed it. id is not used: tabs are chosen by position. */
	public void addTab(String title, CCNode page, int id) {
		titles.add(title);
		pages.add(page);
		frontPanel.addChild(page);
		page.setVisible(pages.size() - 1 == activeTab);
	}

	/** Builds the tab row from the tabs added so far and shows the active tab. */
	public void onActivate() {
		for (CTabButton b : buttons) {
			b.removeFromParentAndCleanup(true);
		}
		buttons.clear();
		float x = tabInset + tabX;
		float y = (tabInset > 0 ? getContentSize().height * ContextB1.hdPosition - tabInset - tabHeight * ContextB1.hdPosition : getContentSize().height * ContextB1.hdPosition) + tabY;
		for (int i = 0; i < titles.size(); i++) {
			CTabButton b = tabWidth > 0 ? new CTabButton(tabImage, titles.get(i), ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 230, 0), tabWidth)
					: new CTabButton(tabImage, titles.get(i), ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 230, 0));
			b.setAnimatedWhenClick(animated);
			b.itemId = i;
			b.setClickTarget(this, "onTabClicked");
			b.setAnchorPoint(CGPoint.ccp(0, 0));
			b.setPosition(CGPoint.ccp(x, y));
			x += b.getContentSize().width * ContextB1.hdPosition + (tabWidth > 0 ? 0 : 2);
			addChild(b, 1);
			buttons.add(b);
		}
		setActiveTab(activeTab);
	}

	/** Shows the page at this position (0 first) and marks its tab. */
	public void setActiveTab(int index) {
		activeTab = index;
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setVisible(i == index);
		}
		for (int i = 0; i < buttons.size(); i++) {
			if (i == index) {
				buttons.get(i).setImageSelectTab();
			} else {
				buttons.get(i).unSelectTab();
			}
		}
	}

	public void onTabClicked(Object sender) {
		setActiveTab(((CTabButton) sender).itemId);
	}
}
