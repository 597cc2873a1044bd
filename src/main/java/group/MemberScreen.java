/*
 * Shows one page at a time of a group's member list. It offers a context menu to switch list
 * types, message or invite, and an option menu to act on a chosen member. setMemberList takes in a
 * page of items and paging data, then rebuilds the title, menu visibility and page buttons.
 * Paging, searching and list switches all end in requestListMember, which sends request 120 with
 * the group id, page index, search type and search text. Member actions first change the item's
 * status locally, then send request 117. A single shared instance is held in a static field.
 */
package group;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1Screen;
import big.game.group.BO1SearchPanel;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1NewMessageScreen;
import blog.BO1UserProfileScreen;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;

public class MemberScreen extends BO1Screen {

    /**
     * Container for the panel art, the title label, the page bar and the list; those children are
     * positioned relative to it.
     */
    private CCNode bg;
    private CListView lvMember;
    private String groupName;
    public static final int OPTION_MENU_MEMBER = 102;

    /**
     * Number of items on the page last passed to setMemberList, not the group total.
     */
    private int member_count;
    /**
     * page_count is the total number of pages and page_index is zero-based; both feed setTitle,
     * buildNaviButtons and the bounds checks in gotoNewPage and toPage.
     */
    private int page_count;
    private int page_index;
    /**
     * Kept only while searchType is MEMBER_SEARCH_TYPE_BY_TEXT; requestListMember empties it for
     * every other type.
     */
    private String searchText = "";
    /**
     * Compared with ContextB1.user.userid to decide whether the viewer gets the author-only menu
     * entries.
     */
    private int author_id;
    private CCNode pageNavi;
    private CCLabel titleMember;
    /**
     * Cached result of the is_vice_leader method for the viewing user, used by both menu
     * visibility methods.
     */
    private boolean is_vice_leader = false;
    /**
     * Each flag counts only when it equals 1, which lets context entries 3 and 2 appear.
     */
    private byte hasBanedUser, hasAwaitingUser;
    private byte searchType = BO1Blog.MEMBER_SEARCH_TYPE_NORMAL;
    private COptionMenu optionMenuMember;
    private CContextMenu contextMenu;
    /**
     * Shared instance created lazily by getInstance and dropped by clearInstance.
     */
    private static MemberScreen memberScreen;
    /**
     * Member the option menu acts on; set in chooseExecute and read by onOptionMenuMember and
     * getCurrentPlayer.
     */
    private CMemberItem currentMember;

    public MemberScreen() {
        super();
        this.type = 42;

        // optionMenu
        optionMenuMember = new COptionMenu("Lựa chọn");
        // The option menu's entries come from BO1Blog; onOptionMenuMember and
        // setVisibleOfOptionMenu address them by index 0 to 10.
        BO1Blog.setCActionsOnMemberOptionMenu(optionMenuMember);
        optionMenuMember.onActivate();
        optionMenuMember.setClickTarget(this, "onOptionMenuMember");

        // contextMenu
        contextMenu = new CContextMenu();
        // The ids 0 to 9 given here are the values onContextMenuClick switches on and
        // setVisibleOfContextMenu toggles.
        contextMenu.addItem(0, "Tìm kiếm");
        contextMenu.addItem(1, "TV chính thức");
        contextMenu.addItem(2, "Chờ phê duyệt");
        contextMenu.addItem(3, "Bị cấm tham gia");
        contextMenu.addItem(4, "Hiển thị online");
        contextMenu.addItem(5, "Gửi toàn bang");
        contextMenu.addItem(6, "Mời theo nick");
        contextMenu.addItem(7, "Mời toàn server");
        contextMenu.addItem(8, "Trích quỹ bang");
        contextMenu.addItem(9, "Màn hình chính");

        contextMenu.onActivate();
        // Its z-order keeps the context menu above the background and the list added later.
        this.addChild(contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
        contextMenu.setClickTarget(this, "onContextMenuClick");
        currentMember = null;

        // background
        CCSprite bgS = CCSprite.sprite("background.jpg");
        float width = getWidth();
        float height = getHeight();
        // The full-screen background is centred on the screen.
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        this.addChild(bgS);

        CCSprite memberBg = CCSprite.sprite("bg_panel2.png");
        memberBg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        memberBg.setPosition(CGPoint.ccp(0, 0));

        bg = CCNode.node();
        bg.setContentSize(CGSize.make(memberBg.getContentSize().width, memberBg.getContentSize().height));
        bg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Centres the scaled panel horizontally and lifts it 7 units from the bottom.
        bg.setPosition(CGPoint.ccp((getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7));
        bg.addChild(memberBg);
        this.addChild(bg);

        CCSprite topDesc = CCSprite.sprite("tab2.png");
        float w = topDesc.getContentSize().width;
        // Uses only the right half of the texture, which is then stretched horizontally to the
        // panel's width.
        topDesc.setTextureRect(CGRect.make(w / 2, 0, w / 2, topDesc.getContentSize().height));
        topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);

        topDesc.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Placed at the panel's scaled top edge; titleSearch and titleMember are positioned from
        // this y.
        topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(topDesc);

        // titleSearch & pageNavi
        CCSprite titleSearchBg = CCSprite.sprite("title_search.png");
        titleSearchBg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        titleSearchBg.setPosition(CGPoint.ccp(0, 0));

        CCNode titleSearch = CCNode.node();
        titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
        titleSearch.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Sits directly below topDesc, its own scaled height lower.
        titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
        titleSearch.addChild(titleSearchBg);
        bg.addChild(titleSearch);

        // Empty holder the size of the search title bar; buildNaviButtons fills it with page
        // buttons.
        pageNavi = CCNode.node();
        pageNavi.setContentSize(titleSearch.getContentSize());
        pageNavi.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        pageNavi.setPosition(CGPoint.ccp(0, 0));
        titleSearch.addChild(pageNavi);

        titleMember = CCLabel.makeLabel(" ", "Arial-BoldMT", 15);
        titleMember.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // Centred over the panel, 5 units above the base of topDesc.
        titleMember.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition / 2, topDesc.getPosition().y + 5));
        bg.addChild(titleMember);

        // member list
        float titleSearchHeight = titleSearch.getContentSize().height;
        // The list's height argument is the title bar's height scaled by hdPosition.
        float listHeight = ContextB1.hdPosition * titleSearchHeight;
        lvMember = new CListView(bg, 0, 0, listHeight, 0);
        // Selecting a row calls chooseExecute, which opens the option menu for that member.
        lvMember.setItemSelectedTarget(this, "chooseExecute");
        lvMember.setAnchorPoint(CGPoint.ccp(0, 0));
        lvMember.setPosition(CGPoint.ccp(0, 0));
        bg.addChild(lvMember);

    }

    /**
     * Creates the screen on first call and returns the same object after that, until clearInstance
     * resets it.
     */
    public static MemberScreen getInstance() {
        if (memberScreen == null) {
            memberScreen = new MemberScreen();
        }
        return memberScreen;
    }

    public static void clearInstance() {
        memberScreen = null;
    }

    public void onActivate() {
		// Resets ContextB1.currentGame before the base activation runs.
		ContextB1.currentGame = -1;
        super.onActivate();
    }

    /**
     * Rebuilds the page bar from page_count and page_index, each button storing its target page
     * index as user data. The row is: page 1, the previous page, the current page, the next page,
     * the last page, then a "?" button. For example, with 5 pages and page_index 2 the labels are
     * 1, 2, 3, 4, 5, ?. Buttons laid out left to right, each advancing cW by its scaled width plus
     * 5.
     */
    public void buildNaviButtons() {
        if (pageNavi != null) {
            // Old buttons are removed first so repeated calls do not stack rows.
            pageNavi.removeAllChildren(true);
        }
        // first page button
        CButton firstBt;
        // The second button argument is 1 only for the button of the page being shown, here page 1
        // when page_index is 0.
        if (page_index == 0) {
            firstBt = new CButton("number_page.png", 1, 2);
        } else {
            firstBt = new CButton("number_page.png", 0, 2);
        }
        firstBt.setTitle("1");
        firstBt.setUserData(0);
        firstBt.setClickTarget(this, "onNaviButtonClicked");
        firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
        firstBt.setPosition(CGPoint.ccp(5, 8));
        pageNavi.addChild(firstBt);


        float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;
        //pre button
        CButton preBt = null;
        // Needs page_index above 1, because at index 1 the previous page is page 1, which the
        // first button already covers.
        if (page_count > 1 && page_index > 1) {
            preBt = new CButton("number_page.png", 0, 2, "" + page_index);
            preBt.setUserData(page_index - 1);
            preBt.setClickTarget(this, "onNaviButtonClicked");
        }
        if (preBt != null) {
            preBt.setAnchorPoint(CGPoint.ccp(0, 0));
            preBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(preBt);
            cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
        }
        // cur button
        CButton curBt = null;
        // Skipped on index 0, where the first button already is the current page.
        if (page_count > 1 && page_index > 0) {
            curBt = new CButton("number_page.png", 1, 2, "" + (page_index + 1));
            curBt.setUserData(page_index);
            curBt.setClickTarget(this, "onNaviButtonClicked");
        }
        if (curBt != null) {
            curBt.setAnchorPoint(CGPoint.ccp(0, 0));
            curBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(curBt);
            cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
        }

        // next button
        CButton nextBt = null;
        // With page_index 0 of 5 this gives a "2" button targeting index 1; on the last page no
        // next button appears.
        if (page_count > 1 && (page_index + 1) /*cur page index*/ < page_count /*page count*/) {
            nextBt = new CButton("number_page.png", 0, 2, "" + (page_index + 2));
            nextBt.setUserData(page_index + 1);
            nextBt.setClickTarget(this, "onNaviButtonClicked");
        }
        if (nextBt != null) {
            nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
            nextBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(nextBt);
            cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
        }

        // last button
        CButton lastBt = null;
        // Left out when the current or next button already shows the last page; with 5 pages and
        // index 3 it is skipped, since next is "5".
        if (page_count > 1 && page_index != page_count - 1 && (page_index + 1) != page_count - 1) {
            lastBt = new CButton("number_page.png", 0, 2, "" + (page_count));
            lastBt.setUserData(page_count - 1);
            lastBt.setClickTarget(this, "onNaviButtonClicked");
        }
        if (lastBt != null) {
            lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
            lastBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(lastBt);
            cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
        }
        // goto button
        CButton gotoBt = new CButton("number_page.png", 0, 2);
        gotoBt.setTitle("?");
        // User data -1 marks this button; onNaviButtonClicked then asks for a page number instead
        // of jumping.
        gotoBt.setUserData(-1);
        gotoBt.setClickTarget(this, "onNaviButtonClicked");
        gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
        gotoBt.setPosition(CGPoint.ccp(cW, 8));
        pageNavi.addChild(gotoBt);
    }

    /**
     * Page buttons jump straight to their stored index and reload the list. The "?" button opens
     * input type 28, which messageBoxInputExecute routes to toPage.
     */
    public void onNaviButtonClicked(Object sender) {
        CButton button = (CButton) sender;
        int toPage = (Integer) button.getUserData();
        if (toPage != -1) {
            this.page_index = toPage;
            setTitle();
            requestListMember();
        } else {
            showMessageInput(
                    2,
                    "Chuyển đến trang::",
                    28,
                    10,
                    false);
        }
    }

    /**
     * With 0 pages the title ends in "(0)", with one page it shows only the group name, and with
     * more it appends the 1-based page and count, so index 2 of 5 appends "3/5". A negative
     * page_count falls into the "(0)" branch.
     */
    public void setTitle() {
        if (page_count > 0) { // !=0
            if (page_count == 1) {
                titleMember.setString("Thành viên:" + groupName);
            } else {
                titleMember.setString("Thành viên:" + groupName + (page_index + 1) + "/" + page_count);
            }
        } else {
            titleMember.setString("Thành viên:" + groupName + "(0)");
        }
    }

    /**
     * Direction 2 steps back and 3 steps forward; at either end nothing changes and no request is
     * sent. Any other value is ignored.
     */
    public void gotoNewPage(int direction) {
        switch (direction) {
            case 2:
                if (page_index > 0) {
                    this.page_index--;
                    setTitle();
                    requestListMember();
                }
                break;
            case 3:
                if (page_index < page_count - 1) {
                    this.page_index++;
                    setTitle();
                    requestListMember();
                }
                break;
        }
    }

    public void chooseExecute(Object sender) {
        CListView list = (CListView) sender;
        CMemberItem seletedItem = (CMemberItem) list.selectedItem;
        // Visibility is computed from the chosen row before the menu is opened, so the entries
        // match that member's status and the viewer's role.
        setVisibleOfOptionMenu(seletedItem);

        optionMenuMember.openOptionMenu(ContextB1.mainCCScene);

        // From here on the option menu's actions apply to this member.
        currentMember = seletedItem;
    }

    /**
     * Handles option entries for currentMember; with no member chosen nothing happens.
     * Status-changing entries set the item's status locally and then send request 117 with the
     * member id, the group id held in owner_id and an action byte.
     */
    public void onOptionMenuMember(Object sender) {
        COptionMenu menu = (COptionMenu) sender;
        CMemberItem member = currentMember;
        if (member != null) {

            // Built before the switch, though only entries 9 and 10 use it.
            BO1CPlayerItem player = getCurrentPlayer();

            switch (menu.selectedId) {
                case 0:
                    member.status = BO1Blog.MEMBER_STATUS_BAN;
                    ContextB1.c_request(this,
                            117,
                            true,
                            new Object[]{
                                        member.member_user_id,/*userId*/
                                        owner_id/*groupId*/,
                                        (byte) 2
                                    });
                    break;
                case 1:
                    member.status = BO1Blog.MEMBER_STATUS_NORMAL;
                    ContextB1.c_request(this,
                            117,
                            true,
                            new Object[]{
                                        member.member_user_id,/*userId*/
                                        owner_id/*groupId*/,
                                        (byte) 3
                                    });
                    break;
                case 2:
                    member.status = BO1Blog.MEMBER_STATUS_NORMAL;
                    ContextB1.c_request(this,
                            117,
                            true,
                            new Object[]{
                                        member.member_user_id,/*userId*/
                                        owner_id/*groupId*/,
                                        (byte) 4
                                    });
                    break;
                case 3:
                    //mời tham gia
                    ContextB1.gameCmd.sendJoinGroupReq(/*user_id_*/member.member_user_id, owner_id, (byte) 5);
                    // The list is reloaded after the join request is sent.
                    requestListMember();
                    break;
                case 4:
                    BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
                    mScreen.setNewScreen(
                            member.member_user_id,
                            member.member_name,
                            "Thông báo từ bang chủ bang:" + groupName,
                            (byte) 1);
                    mScreen.setParentB1(this);
                    ContextB1.setScreen(mScreen, 1);
                    break;
                case 5:
                    BO1UserProfileScreen userProfileScreen =
                            BO1UserProfileScreen.getInstance();
                    userProfileScreen.setParentB1(this);
                    // The profile screen gets this screen as its parent before request 69 asks for
                    // the member's data.
                    ContextB1.c_request(this, 69, true,
                            new Object[]{/*user_id_*/member.member_user_id});
                    break;
                case 6:
                    // Request 72 carries the viewer's id followed by the member's id.
                    ContextB1.c_request(this, 72, true,
                            new Object[]{/*user_id_*/ContextB1.user.userid, /*user_id_want_invite*/member.member_user_id});
                    break;
                case 7:
                    // MEMBER_STATUS_VICE_LEADER is what is_vice_leader checks for; entry 8 changes it back.
                    member.status = BO1Blog.MEMBER_STATUS_VICE_LEADER;
                    ContextB1.c_request(this,
                            117,
                            true,
                            new Object[]{
                                        member.member_user_id,/*userId*/
                                        owner_id/*groupId*/,
                                        (byte) 9
                                    });
                    break;
                case 8:
                    member.status = BO1Blog.MEMBER_STATUS_NORMAL;
                    ContextB1.c_request(this, 117, true,
                            new Object[]{member.member_user_id /*user_id_*/, owner_id, (byte) 10});
                    break;
                case 9:
                    // PlayerOptions....
                    PlayerOption.getInstance().c_playerMenuExecute(this, PlayerOption.PO_BUTTON_TRANSFER_MONEY, player);
                    break;
                case 10:
                    PlayerOption.getInstance().c_playerMenuExecute(this, PlayerOption.PO_BUTTON_CHAT, player);
                    break;
            }
        }
    }

    /**
     * Takes one page of results with its group and paging data, then refreshes the title, the
     * context menu, the list and the page bar.
     */
    public void setMemberList(
            int newAuthorId,
            int newGroupId,
            String newGroupName,
            byte newHasBanedUser,
            byte newHasAwaitingUser,
            Vector<CListViewItem> newItemList,
            byte newSearchType,
            int newPageCount,
            int newPageIndex) {
        author_id = newAuthorId;
        owner_id = newGroupId;
        groupName = newGroupName;
        hasBanedUser = newHasBanedUser;
        hasAwaitingUser = newHasAwaitingUser;
        searchType = newSearchType;
        page_count = newPageCount;
        page_index = newPageIndex;
        member_count = newItemList.size();
        // Runs after groupName and the paging fields are stored, since the title is built from
        // them.
        setTitle();
        // This first pass still uses the old is_vice_leader value.
        setVisibleOfContextMenu();
        lvMember.setList(newItemList, bg);
        lvMember.onActivate();
        // is_vice_leader reads lvMember's items, so it has to run after setList. It is refreshed
        // only when page 0 loads; other pages keep the value from the last page-0 load. The menu
        // is set again with the new value.
        if (page_index == 0) {
            is_vice_leader = is_vice_leader(ContextB1.user.userid);
            setVisibleOfContextMenu();
        }
        // Built last, from the page_index and page_count just stored.
        buildNaviButtons();
    }

    public void onMenuButtonClicked(Object sender) {
        // Shows or hides the context menu in response to the menu button.
        contextMenu.onToggleMenu(sender);
    }

    /**
     * Entries 1 to 4 switch the list type and restart at page 0. The others open input boxes, the
     * message screen, the invite popup or the blog main menu, or send a request.
     */
    public void onContextMenuClick(Object sender) {
        boolean is_author = false;
        CContextMenu menu = (CContextMenu) sender;
        switch (menu.selectedId) {
            case 0:
                showMessageInput(0, "Vui lòng nhập tên thành viên:", 21);
                break;
            case 1:
                searchType = BO1Blog.MEMBER_SEARCH_TYPE_NORMAL;
                page_index = 0;
                requestListMember();
                break;
            case 2:
                searchType = BO1Blog.MEMBER_SEARCH_TYPE_AWAITING;
                page_index = 0;
                requestListMember();
                break;
            case 3:
                searchType = BO1Blog.MEMBER_SEARCH_TYPE_BANED;
                page_index = 0;
                requestListMember();
                break;
            case 4:
                searchType = BO1Blog.MEMBER_SEARCH_TYPE_ONLINE;
                page_index = 0;
                requestListMember();
                break;
            case 5:
                // Only the author gets the leader wording in the broadcast title; anyone else who
                // reaches this entry gets the vice leader wording.
                if (ContextB1.user.userid == author_id) {
                    is_author = true;
                }
                BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
                mScreen.setNewScreen(
                        owner_id,
                        "Toàn bang:" + groupName,
                        (is_author ? "Thông báo từ bang chủ bang:" : "Thông báo từ bang phó bang:") + groupName,
                        (byte) 2);
                mScreen.setParentB1(this);
                ContextB1.setScreen(mScreen, 1);
                break;
            case 6:
                BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
                CPopupPanel popupPanel = new CPopupPanel();
                popupPanel.setPanel(searchPanel);
                popupPanel.setTitle("Tìm kiếm");
                popupPanel.showPopup(ContextB1.mainCCScene);
                break;
            case 7:
                boolean isActivedGroupFeature =
                        (ContextB1.user.rights & 0x8000) > 0;
                if (isActivedGroupFeature) {
                    ContextB1.c_request(this, 117,
                            true, new Object[]{ /*user_id_*/-1, owner_id, /*action*/(byte) 8});
                } else {
                    ContextB1.showCNotifyMessage(28,
                            "Bạn chưa kích hoạt chức năng này. "
                            + "Bạn có muốn kích hoạt nó?",
                            this);
                }
                break;

            case 8:
                // The edit field's limit of 100 is set before the input box of type 25 opens.
                ContextB1.mainTextEdit.setMaxLength(100);
                showMessageInput(2,
                        "Số tiền bạn muốn trích từ quỹ:",
                        25);
                break;
            case 9:
                BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
        }
    }

    /**
     * Routes input by messageBoxInputType: 28 goes to toPage, 21 runs a name search, 5 transfers
     * money to the current player and 25 withdraws group funds. Blank or whitespace-only text does
     * nothing for any type, and only type 21 shows a notice first.
     */
    public void messageBoxInputExecute(String str) {
        if (str.trim().equals("")) {
            if (messageBoxInputType == 21) {
                ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên thành viên", ContextB1.currentScreen);
            }
            return;
        }
        if (messageBoxInputType == 28) {
            // The raw text goes to toPage, so anything that does not parse is rejected there.
            toPage(str);
        } else if (messageBoxInputType == 21) {
            // MEMBER_SEARCH_TYPE_BY_TEXT marks a name search, and it is the only type whose searchText
            // survives requestListMember.
            searchType = BO1Blog.MEMBER_SEARCH_TYPE_BY_TEXT;
            searchText = str;
            // A new result starts at its first page.
            page_index = 0;
            requestListMember();
        } else if (messageBoxInputType == 5) {
            // transfer money
            PlayerOption.c_transferMoney(this, getCurrentPlayer(), str);
        } else if (messageBoxInputType == 25) {// trich quy
            BO1Blog.transferGroupMoney(this, owner_id, str, (byte) 1);
        }
    }

    /**
     * Holds the same four values, in the same order, that requestListMember sends. Passing them to
     * loadingScreen requests the same page, type and text again.
     */
    public Object[] getParentParams() {
        return new Object[]{
                    owner_id,
                    page_index,
                    searchType,
                    searchText
                };
    }

    public void loadingScreen(Object[] p) {
        // The flag is set before the request goes out.
        BO1Blog.beingBackScreen = true;
        ContextB1.c_request(this,
                120,
                true,
                p);
    }

    /**
     * A flick to the right goes to the previous page and to the left the next, both bounded by
     * gotoNewPage.
     */
    public void fly(boolean toRight) {
        if (toRight) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    /*
     * -------------------------------CONNECTION------------------------------
     */
    // get list of users in group_id_
    public void requestListMember() {
        // For example, after a name search, choosing entry 1 sets MEMBER_SEARCH_TYPE_NORMAL and
        // the old text is emptied here before sending.
        if (searchType != BO1Blog.MEMBER_SEARCH_TYPE_BY_TEXT) {
            searchText = "";
        }
        ContextB1.c_request(this,
                120,
                true,
                new Object[]{
                            owner_id,/*group_id_*/
                            page_index,
                            searchType,
                            searchText
                        });
    }

    /**
     * Entries 1 to 4 are hidden for the list type already shown, and 2 and 3 also need their flag
     * equal to 1. Entries 5 and 6 need the author or a vice leader, and 7 and 8 the author only.
     * Entries 0 and 9 are not changed here. The bitwise operators on booleans give the same
     * results as && and || here.
     */
    public void setVisibleOfContextMenu() {
        boolean is_author;
        if (ContextB1.user.userid == author_id) {
            is_author = true;
        } else {
            is_author = false;
        }
        contextMenu.setVisibled(1, searchType != BO1Blog.MEMBER_SEARCH_TYPE_NORMAL);
        contextMenu.setVisibled(2, (searchType != BO1Blog.MEMBER_SEARCH_TYPE_AWAITING & hasAwaitingUser == 1));
        contextMenu.setVisibled(3, (searchType != BO1Blog.MEMBER_SEARCH_TYPE_BANED & hasBanedUser == 1));
        contextMenu.setVisibled(4, (searchType != BO1Blog.MEMBER_SEARCH_TYPE_ONLINE));
        contextMenu.setVisibled(5, is_vice_leader | is_author);
        contextMenu.setVisibled(6, is_vice_leader | is_author);
        contextMenu.setVisibled(7, is_author);
        contextMenu.setVisibled(8, is_author);
        // if forbiden
        boolean forbiddenBlog = (ContextB1.user.status & 0x40) > 0;
        if (forbiddenBlog) {
            contextMenu.setVisibled(8, false);
        }
        // Entries are re-laid out after the visibility changes.
        contextMenu.resetPosition();
    }

    /**
     * Chooses option entries from the viewer's role and the chosen member's status. Normal members
     * can be banned or promoted, awaiting ones approved or invited, and banned ones released by
     * the author only. A vice leader can be demoted by the author unless it is the viewer.
     * Messaging, inviting and money transfer are hidden for the viewer's own row, and chat also
     * needs the member to be online.
     */
    public void setVisibleOfOptionMenu(CMemberItem seletedItem) {
        boolean is_author;
		if (ContextB1.user.userid == author_id) {
            is_author = true;
		} else {
            is_author = false;
		}
		optionMenuMember.setVisibled(0,
				(is_author | is_vice_leader) & seletedItem.status == BO1Blog.MEMBER_STATUS_NORMAL);
		optionMenuMember.setVisibled(1,
				(is_author | is_vice_leader) & seletedItem.status == BO1Blog.MEMBER_STATUS_AWAITING);
		optionMenuMember.setVisibled(2,
				(is_author) & seletedItem.status == BO1Blog.MEMBER_STATUS_BAN);
		optionMenuMember.setVisibled(3,
				(is_author | is_vice_leader) & seletedItem.status == BO1Blog.MEMBER_STATUS_AWAITING);
		optionMenuMember.setVisibled(4,
				(is_author | is_vice_leader)
                & (ContextB1.user.userid != seletedItem.member_user_id));

		optionMenuMember.setVisibled(6,
				(ContextB1.user.userid != seletedItem.member_user_id));
		optionMenuMember.setVisibled(7,
				is_author & seletedItem.status == BO1Blog.MEMBER_STATUS_NORMAL);
		optionMenuMember.setVisibled(8,
				is_author & seletedItem.status == BO1Blog.MEMBER_STATUS_VICE_LEADER
                & ContextB1.user.userid != seletedItem.member_user_id);
		// player menu options
        optionMenuMember.setVisibled(9, ContextB1.user.userid != seletedItem.member_user_id);
        optionMenuMember.setVisibled(10, seletedItem.isOnline != 0 & ContextB1.user.userid != seletedItem.member_user_id);
        // if forbiden
        boolean forbiddenBlog = (ContextB1.user.status & 0x40) > 0;
        // Applied after entry 8's own rule so the status bit always hides it.
        if (forbiddenBlog) {
			optionMenuMember.setVisibled(8, false);
		}
        // Reactivated so the new visibility takes effect before chooseExecute opens the menu.
        optionMenuMember.onActivate();
        }

        /**
         * Returns null when no member is chosen; otherwise a new BO1CPlayerItem is built on each
         * call from currentMember, with isOnline copied into state.
         */
        public BO1CPlayerItem getCurrentPlayer() {
            BO1CPlayerItem player;
            CMemberItem seletedItem = currentMember;
            if (seletedItem == null) {
                player = null;
            } else {
                player = new BO1CPlayerItem();
                player.state = seletedItem.isOnline;
                player.userid = seletedItem.member_user_id;
                player.username = seletedItem.member_name;
                player.gameId = seletedItem.gameId;

            }
            return player;
        }

        /**
         * Scans only the items of the page now in lvMember, so it returns false when the list is
         * null or empty, or when the user is not on that page with vice leader status.
         */
        public boolean is_vice_leader(int user_id) {
            Vector<CListViewItem> listMember = lvMember.getListItem();
            if (listMember != null && listMember.size() > 0) {
                for (int i = 0; i < listMember.size(); i++) {
                    CMemberItem item = (CMemberItem) listMember.get(i);
                    if (item.member_user_id == user_id && item.status == BO1Blog.MEMBER_STATUS_VICE_LEADER) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Takes a 1-based page number: with 5 pages, "3" sets page_index 2 and reloads. "0", "6"
         * or text that fails to parse become out of range and show PAGE_INCORRECT instead.
         */
        public void toPage(String text) {
            int page;
            try {
                page = Integer.parseInt(text);
            } catch (Exception e) {
                page = -1;
            }

            if (page >= 1 && page <= page_count) {
                page_index = page - 1;
                setTitle();
                requestListMember();
            } else {
                ContextB1.showCNotifyMessage(-1, BO1Blog.PAGE_INCORRECT, this);
            }
        }
    }
