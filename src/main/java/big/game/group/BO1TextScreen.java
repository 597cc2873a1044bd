/*
 * Shows one or more blocks of text on a full-screen background. setText first removes whatever it
 * showed before. More than one panel builds a tab control with one scrolling tab per text. Exactly
 * one panel puts a scrolling label inside a centered background sprite. A count of zero or less
 * only clears the old content. One shared instance comes from getInstance.
 */
package big.game.group;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;
import ui.CTabControl;

public class BO1TextScreen extends BO1Screen{
	private static BO1TextScreen textScreen = null;
	/**
	 * These tags let setText find and remove the previous call's content.
	 */
	private static final int TAG_TAB_CONTROL_TS = 16384272;
	private static final int TAG_PANEL_TS = 16384273;
	
	public BO1TextScreen() {
		this.type = 20;
		
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// The background is centered on the screen.
		bgS.setPosition(CGPoint.ccp(width/2, height/2));
		addChild(bgS);
	}
	
	public static BO1TextScreen getInstance() {
		if (textScreen == null) {
			textScreen = new BO1TextScreen();
		}
		
		return textScreen;
	}
	
	public static void clearInstance() {
		textScreen = null;
	}
	
	public void setText(int _panelCount, String[] _title, String[] _text) {
		removeChildByTag(TAG_TAB_CONTROL_TS, true);
		removeChildByTag(TAG_PANEL_TS, true);
		
		// _title and _text need at least _panelCount entries, or indexing throws.
		if (_panelCount > 1) {
			CTabControl tabControl = new CTabControl("bg_panel1.png", "tab2.png", 0);
			// Tabs split the control width evenly; for example, 600 wide with hdPosition 1 and 3
			// panels gives 200 per tab.
			tabControl.setTabInfo(0, 0, false, (tabControl.getContentSize().width * ContextB1.hdPosition) / _panelCount);
			CCNode frontPanel = tabControl.getFrontPanel();
			
			for (int i = 0; i < _panelCount; i++) {
				CCLayer panel = CCLayer.node();
				panel.setAnchorPoint(CGPoint.ccp(0, 0));
				panel.setPosition(CGPoint.ccp(0, 0));
				panel.setContentSize(frontPanel.getContentSize());
				
				CMultiLineLabel cmlb_text = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 15, panel.getContentSize().width, 10000, 20);
				cmlb_text.setEmoParse(true);
				cmlb_text.setText(_text[i]);
				panel.addChild(cmlb_text);
				
				// The panel grows to the label height plus a 14 * hdScale margin but never shrinks
				// below the front panel, so short text still fills the tab area.
				if (panel.getContentSize().height < cmlb_text.getContentSize().height + 14 * ContextB1.hdScale) {
					panel.setContentSize(CGSize.make(panel.getContentSize().width, cmlb_text.getContentSize().height + 14 * ContextB1.hdScale));
				}
				
				cmlb_text.setAnchorPoint(CGPoint.ccp(0, 0));
				// With anchor (0, 0), this puts the label's top 10 below the panel's top.
				cmlb_text.setPosition(CGPoint.ccp(0, (panel.getContentSize().height * ContextB1.hdPosition) - 10 - cmlb_text.getContentSize().height * ContextB1.hdPosition));
				
				CGSize gSize = CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height);
				// The viewport stays at the front panel size while the content may be taller, so
				// long text scrolls.
				CCScrollView scrollView = Utils.createScrollViewForNode(panel, gSize);
				// Tab ids start at 1.
				tabControl.addTab(_title[i], scrollView, i + 1);
			}
			
			tabControl.onActivate();
			
			tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
			// The control is centered horizontally, 7 above the bottom edge.
			tabControl.setPosition(CGPoint.ccp((getContentSize().width - tabControl.getContentSize().width * ContextB1.hdPosition) / 2, 7));
			tabControl.setTag(TAG_TAB_CONTROL_TS);
			addChild(tabControl);			
		} else if (_panelCount == 1) {
			CCSprite panelBg = CCSprite.sprite("help_panel.png");
			panelBg.setAnchorPoint(CGPoint.ccp(0, 0));
			panelBg.setPosition(CGPoint.ccp((getContentSize().width - panelBg.getContentSize().width * ContextB1.hdPosition) / 2, (getContentSize().height - panelBg.getContentSize().height * ContextB1.hdPosition) / 2));
			addChild(panelBg);
			
			panelBg.setTag(TAG_PANEL_TS);
			
			CCLayer panel = CCLayer.node();
			panel.setContentSize(panelBg.getContentSize());
			// The viewport size is captured before the panel may grow, so it stays the
			// background's size.
			CGSize gSize = CGSize.make(panel.getContentSize().width, panel.getContentSize().height);
			panel.setAnchorPoint(CGPoint.ccp(0, 0));
			panel.setPosition(CGPoint.ccp((getContentSize().width - panel.getContentSize().width * ContextB1.hdPosition) / 2, (getContentSize().height - panel.getContentSize().height * ContextB1.hdPosition) / 2));
			
			CMultiLineLabel cmlb_text = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 15, panel.getContentSize().width, 50000, 20);
			cmlb_text.setEmoParse(true);
			cmlb_text.setText(_text[0]);
			panel.addChild(cmlb_text);
			
			if (panel.getContentSize().height < cmlb_text.getContentSize().height + 14 * ContextB1.hdScale) {
				panel.setContentSize(CGSize.make(panel.getContentSize().width, cmlb_text.getContentSize().height + 14 * ContextB1.hdScale));
			}
			
			cmlb_text.setAnchorPoint(CGPoint.ccp(0, 0));
			cmlb_text.setPosition(CGPoint.ccp(0, (panel.getContentSize().height * ContextB1.hdPosition) - 10 - cmlb_text.getContentSize().height * ContextB1.hdPosition));
			
			CCScrollView scrollView = Utils.createScrollViewForNode(panel, gSize);
			// The scroll view is a child of panelBg, so the next setText removes both by removing
			// panelBg.
			scrollView.setTag(TAG_PANEL_TS);
			panelBg.addChild(scrollView);
		}
	}	
}
