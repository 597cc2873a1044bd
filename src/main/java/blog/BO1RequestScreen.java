/*
 * Shows a paged list of friend requests inside a centred panel, with a row of numbered page
 * buttons and a title that shows the current page. Every page change updates page_index and the
 * title, then sends request 73 with the user id and the new index. A change can come from a page
 * button, a swipe through fly, or a number typed into toPage. setRequestList later receives the
 * reply's items and counts, refills the list and rebuilds the buttons. Choosing a list item stores
 * it in currentRequest and opens an option menu, whose choice sends request 74 or 75 with that
 * item's id.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

public class  BO1RequestScreen extends BO1Screen
{
	public static final int OPTION_MENU_ACTIONS_ON_REQUEST	= 1;
	private static BO1RequestScreen requestScreen	= null;

	/**
	 * Selection and option-menu handling both stop early while this count is zero or less, so an
	 * empty list never opens or acts on the menu.
	 */
	private int request_count;
	private int page_count;
	/**
	 * Zero-based: the title and the buttons show page_index + 1. gotoNewPage and toPage keep it
	 * within 0 to page_count - 1.
	 */
	private int page_index;
	
	private COptionMenu optionMenuActionsOnRequest;
	/**
	 * Set by chooseExecute and read by onOptionMenuRequest; it stays null until the first
	 * selection, so an option chosen before then is ignored.
	 */
	private BO1CRequestItem currentRequest;
	
	private CCNode bg;
	private CCNode pageNavi;
	private CCLabel titleRequest;
	private CListView lvRequest;
	
	public BO1RequestScreen()
	{
		type = 26;
		optionMenuActionsOnRequest = new COptionMenu("Lựa chọn");
		BO1Blog.setCActionsOnRequestOptionMenu(optionMenuActionsOnRequest);
		optionMenuActionsOnRequest.onActivate();
		// The menu's selectedId 0 and 1 are the only values onOptionMenuRequest acts on.
		optionMenuActionsOnRequest.setClickTarget(this,"onOptionMenuRequest");
		currentRequest = null;
		
		CCSprite bgS	= CCSprite.sprite("background.jpg");
		float width	= getWidth();
		float height	= getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(.5f,.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		CCSprite requestBg	= CCSprite.sprite("bg_panel2.png");
		requestBg.setAnchorPoint(CGPoint.ccp(0,0));
		requestBg.setPosition(CGPoint.ccp(0,0));
		bg	= CCNode.node();
		bg.setContentSize(CGSize.make(requestBg.getContentSize().width, requestBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the panel horizontally using its scaled width: a 480-wide screen and a 400-wide
		// scaled panel give x = (480 - 400) / 2 = 40, 7 units above the bottom.
		bg.setPosition(CGPoint.ccp((getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7));
		bg.addChild(requestBg);

		addChild(bg);
		
		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		// Only the right half of the tab2 texture is shown; it is stretched by width ratio and
		// placed on the panel's top edge.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width / (topDesc.getContentSize().width));
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
		bg.addChild(topDesc);
		
		CCSprite titleSearchBg	= CCSprite.sprite("title_search.png");
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0,0));
		titleSearchBg.setPosition(CGPoint.ccp(0,0));
		CCNode  titleSearch	= CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width,titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the strip directly under topDesc, lowered by its own scaled height.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);
		// page navigation buttons
		pageNavi	= CCNode.node();
		// pageNavi covers the strip, and buildNaviButtons empties and refills it on every rebuild.
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0,0));
		titleSearch.addChild(pageNavi);
		
		titleRequest = CCLabel.makeLabel(" ", ("Arial-BoldMT"), 15);
		titleRequest.setAnchorPoint(CGPoint.ccp(0.5f,0));
		titleRequest.setPosition(CGPoint.ccp(bg.getContentSize().width  * ContextB1.hdPosition/ 2, 5 + topDesc.getPosition().y));
		bg.addChild(titleRequest);
		
		lvRequest	= new CListView(bg, 0 ,0, titleSearch.getContentSize().height * ContextB1.hdPosition ,0);
		
		lvRequest.setItemSelectedTarget(this,"chooseExecute");
		lvRequest.setAnchorPoint(CGPoint.ccp(0,0));
		lvRequest.setPosition(CGPoint.ccp(0,0));
		bg.addChild(lvRequest);
	}
	/**
	 * Lazily creates the single screen; after clearInstance the next call builds the whole layout
	 * and option menu again.
	 */
	public static BO1RequestScreen getInstance()
	{
		if(requestScreen == null)
			requestScreen	= new BO1RequestScreen();
		return requestScreen;
	}
	public static void clearInstance()
	{
		requestScreen = null;
	}
	
	/**
	 * Lays buttons out left to right: page 1, previous, current, next, last, then "?". Each
	 * button's user data is the zero-based page it opens. For page_count 5 and page_index 2, the
	 * labels are 1, 2, 3, 4, 5 and "?". When page_count is 0 or 1, only "1" and "?" appear.
	 */
	public void buildNaviButtons()
	{
		 if (pageNavi != null)
	        {
	        	pageNavi.removeAllChildren(true);
	        }
		CButton preBt = null;
		CButton curBt = null;
		CButton nextBt = null;
		CButton lastBt = null;
		
		CButton	firstBt;
		// The second constructor argument is 1 only for the button of the page being shown.
		if (page_index==0)
		{
				firstBt = new CButton ("number_page.png",1,2);			
		} else
		{
				firstBt = new CButton ("number_page.png",0,2);			
		}
		
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8));
		pageNavi.addChild(firstBt);
		// cW is the running x position: a 5-unit left margin plus 5 units of spacing after the
		// first button, then 5 after each later one.
		float cW	= firstBt.getContentSize().width * ContextB1.hdPosition +  5 +5;
		
		// Requires page_index > 1 so that it never duplicates the "1" button; on page_index 1 the
		// previous page is already page 1.
		if(page_count > 1 && page_index > 1) 
		{
			preBt = new CButton ("number_page.png",0,2,page_index + "");			
			preBt.setUserData(page_index - 1);	
			preBt.setClickTarget(this, "onNaviButtonClicked");	
		}
		if (preBt != null)
		{
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(preBt);
			cW	+=	preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		// Skipped on page_index 0, where the first button already marks the current page.
		if(page_count > 1 && page_index > 0)
		{
			curBt = new CButton ("number_page.png",1,2,(page_index + 1) + "");			
			curBt.setUserData(page_index);	
			curBt.setClickTarget(this, "onNaviButtonClicked");	
		}
		if (curBt != null)
		{
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(curBt);
			cW	+=	curBt.getContentSize().width * ContextB1.hdPosition + 5;
			
		}
		if (page_count>1 && page_index+1 < page_count)
		{
			nextBt	= new CButton ("number_page.png",0,2,(page_index + 2) + "");			
			nextBt.setUserData(page_index + 1);	
			nextBt.setClickTarget(this, "onNaviButtonClicked");	
		}
		if (nextBt != null)
		{
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(nextBt);
			cW	+=	nextBt.getContentSize().width * ContextB1.hdPosition + 5 ;
			
		}
		// Omitted when the current or next button is already the last page. For example, with
		// page_count 2 and page_index 0, the next button shows "2", so no last button is added.
		if (page_count >1 &&( page_index != page_count - 1 && page_index +1 != page_count -1))
		{
			lastBt	= new CButton ("number_page.png",0,2,page_count + "");	
			lastBt.setUserData(page_count - 1);	
			lastBt.setClickTarget(this, "onNaviButtonClicked");	
		}
		if (lastBt != null)
		{
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(lastBt);
			cW	+=	lastBt.getContentSize().width * ContextB1.hdPosition + 5;
			
		}
		// "go to page" button, user data -1
		CButton gotoBt = new CButton ("number_page.png",0,2);	
		gotoBt.setTitle("?");		
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
	}
	/**
	 * User data -1 marks the "?" button, which asks for a page number instead of jumping.
	 */
	public void onNaviButtonClicked(Object _sender)
	{
		CButton sender = (CButton)_sender;
		int toPage	= ((Integer)(sender.getUserData())).intValue();
		
		if(toPage != -1)
		{
			page_index	= toPage;
			setTitle();
			ContextB1.c_request(this, 73, true, new Object[] {ContextB1.user.userid,page_index});
		}
		else
			showMessageInput(2, "Chuyển đến trang:",28, 10, false);
	}
	/**
	 * Three title forms: "(0)" when there are no pages, no page numbers for one page, and
	 * otherwise for example "3/5" with page_index 2 and page_count 5.
	 */
	public void setTitle()
	{
		if(page_count > 0)
		{
			if(page_count == 1)
			{
				titleRequest.setString("Yêu cầu kết bạn");
			}
			else
			{
				titleRequest.setString("Yêu cầu kết bạn " + (page_index + 1) + "/" + page_count);
			}
		}
		else		
			titleRequest.setString("Yêu cầu kết bạn(0)");
	}
	/**
	 * Direction 2 moves back and 3 moves forward, each only within range; any other value does
	 * nothing.
	 */
	public void gotoNewPage(int direction)
	{
		switch (direction)
		{
			case 2:
				if(page_index > 0)
				{
					page_index	= page_index -1;
					setTitle();
					ContextB1.c_request(this, 73, true, new Object[] {ContextB1.user.userid,page_index});
				}
				break;
			case 3:
				if(page_index < page_count - 1)
				{
					page_index	= page_index + 1;
					setTitle();
					ContextB1.c_request(this, 73, true, new Object[] {ContextB1.user.userid,page_index});
				}
				break;
			default:
				
				break;	
		}
	}
	public void chooseExecute(Object _sender)
	{
		CListView sender = (CListView)_sender;
		if(request_count > 0)
		{
			currentRequest	= (BO1CRequestItem)sender.selectedItem;
			optionMenuActionsOnRequest.openOptionMenu(ContextB1.mainCCScene);
		}
	}
	
	/**
	 * The counts must be stored before setTitle and buildNaviButtons, which both read page_count
	 * and page_index.
	 */
	public void setRequestList(int _request_count,Vector<CListViewItem> _itemRequestList,int _page_count,int _page_index)
	{
		// Flags the blog main menu singleton each time a new request list arrives.
		BO1BlogMainMenuScreen.getInstance().refreshAnyway	= true;
		request_count = _request_count;
		page_count	= _page_count;
		page_index	= _page_index;
		setTitle();
		
		lvRequest.setList(_itemRequestList,bg);
		lvRequest.onActivate();
		buildNaviButtons();
		
	}
	public void onOptionMenuRequest(Object _sender)
	{
		if (request_count <= 0)
			return;
		COptionMenu sender = (COptionMenu)_sender;
		
		final int selected	= sender.selectedId;
		final BO1CRequestItem request = currentRequest;
		if(request == null)
			return;
		// 0: approve, 1: delete
		if(selected == 0)
		{
			ContextB1.c_request(this,74, true,
					new Object[]{ContextB1.user.userid,request.getId()});
		}
		else if(selected == 1)
		{
			ContextB1.c_request(this,75, true,
					new Object[]{ContextB1.user.userid,request.getId()});
		}
	}	
	/**
	 * Same two-element shape, user id then page index, as the arguments of request 73.
	 */
	@Override
	public Object[] getParentParams()
	{
		return new Object[]{ContextB1.user.userid,page_index};
	}
	
	@Override
	public void loadingScreen(Object[] data)
	{
		BO1Blog.beingBackScreen=true;
		ContextB1.c_request(this, 73, true, data);
	}
	/**
	 * A swipe to the right goes to the previous page; any other swipe goes to the next page.
	 */
	@Override
	public void	fly(boolean toRight)
	{
		if(toRight)
		{
			this.gotoNewPage(2);			
		}else
		{
			this.gotoNewPage(3);			
		}
	}
	@Override
	public void messageBoxInputExecute(String text)
	{
		
		// Type 28 is the input box opened by the "?" navigation button.
		if (this.messageBoxInputType==28){
				toPage(text);
		}
	}
	public void toPage(String text)
	{
		// A text that does not parse leaves -1, which fails the range check and shows
		// PAGE_INCORRECT. With page_count 5, "3" gives page_index 2, while "0" or "6" is rejected.
		int page	= -1;
		try
		{
			page	= Integer.parseInt(text);			
		}
		catch(Exception ex)
		{
			
		}
		if(page < 1 || page > page_count)
			ContextB1.showCNotifyMessage(-1,BO1Blog.PAGE_INCORRECT, this);
		else
		{
			this.page_index	= page - 1;			
			setTitle();
			ContextB1.c_request(this, 73, true, new Object[]{ContextB1.user.userid,page_index});
		}
	}
}
