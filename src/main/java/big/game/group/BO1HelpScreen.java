/*
 * Builds a singleton help screen holding a tab control with up to four scrollable text tabs: a
 * comment form, an FAQ, stake rules and ranking points. Each tab is a layer sized to the tab
 * control's front panel, grown when its label is taller, then wrapped in a scroll view of the
 * front panel's size. The stake and ranking tabs are added only when bit 0x40 of the current
 * user's status is clear, read once at construction; clearInstance drops the cached screen so the
 * next getInstance rebuilds it with the status at that time. The comment form sends trimmed text
 * as request 25.
 */
package big.game.group;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CTabControl;
import ui.CTextArea;

public class BO1HelpScreen extends BO1Screen {

    /*Static*/
    private static BO1HelpScreen helpScreen;
    /*Members*/
    private CTabControl tabControl;
    private CTextArea cta_comment;

    public BO1HelpScreen() {
        type = 12;

        CCSprite bgS = CCSprite.sprite("background.jpg");
        float width = getWidth();
        float height = getHeight();
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        addChild(bgS);

        // The tab width passed to setTabInfo is a quarter of the control's scaled width, giving
        // room for four tabs side by side.
        tabControl = new CTabControl("bg_panel1.png", "tab2.png", 0);
        tabControl.setTabInfo(0, 0, false, (tabControl.getContentSize().width
                * ContextB1.hdPosition) / 4);

        // Tab comment panel
        CCLayer tabCommentPanel = CCLayer.node();
        tabCommentPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabCommentPanel.setPosition(CGPoint.ccp(0, 0));
        CCNode frontPanel = tabControl.getFrontPanel();
        tabCommentPanel.setContentSize(frontPanel.getContentSize());

        // label
        CMultiLineLabel cmlb_comment = new CMultiLineLabel("ArialMT",
                ccColor3B.ccc3(255, 255, 255), 15, tabCommentPanel
                        .getContentSize().width, 1000, 20);
        cmlb_comment.setEmoParse(true);
        cmlb_comment
                .setText("Vui lòng viết góp ý. Chúng tôi sẽ đọc và nâng cấp chương trình tốt hơn. Cảm ơn!");
        cmlb_comment.setAnchorPoint(CGPoint.ccp(0, 0));
        // Places the label's bottom edge so its top sits 10 points below the panel's top; e.g.
        // panel height 200, label height 60 and hdPosition 1 give y = 200 - 10 - 60 = 130.
        cmlb_comment.setPosition(CGPoint.ccp(5,
                tabCommentPanel.getContentSize().height
                        * ContextB1.hdPosition
                        - 10
                        - cmlb_comment.getContentSize().height
                        * ContextB1.hdPosition));
        tabCommentPanel.addChild(cmlb_comment);

        // Menu textarea
        cta_comment = new CTextArea("ArialMT", 360);
        cta_comment.setAnchorPoint(CGPoint.ccp(0, 0));
        // Stacks the text area directly under the label with a 2-point gap, so it depends on the
        // label having been positioned first.
        cta_comment.setPosition(CGPoint.ccp(5, cmlb_comment.getPosition().y
                - cta_comment.getContentSize().height * ContextB1.hdPosition
                - 2));
        tabCommentPanel.addChild(cta_comment);

        // Menu button
        CButton cbt_comment = new CButton("bt.png", 1);
        cbt_comment.setClickTarget(this, "onBntCommentClick");
        cbt_comment.setTitle("Gửi");
        cbt_comment.setAnchorPoint(CGPoint.ccp(0, 0));
        // Puts the send button 7 points below the text area, again computed from the text area's
        // already-set position.
        cbt_comment.setPosition(CGPoint.ccp(
                5,
                cta_comment.getPosition().y
                        - cbt_comment.getContentSize().height
                        * ContextB1.hdPosition - 7));
        tabCommentPanel.addChild(cbt_comment);

        // scrollview
        CGSize gSize = CGSize.make(frontPanel.getContentSize().width,
                frontPanel.getContentSize().height);
        CCScrollView scrollView = Utils.createScrollViewForNode(
                tabCommentPanel, gSize);
        tabControl.addTab("Góp ý", scrollView, 1);

        // faq
        CCLayer tabFaqPanel = CCLayer.node();
        tabFaqPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabFaqPanel.setPosition(CGPoint.ccp(0, 0));
        tabFaqPanel.setContentSize(frontPanel.getContentSize());

        // label
        CMultiLineLabel cmlb_faq = new CMultiLineLabel("ArialMT",
                ccColor3B.ccc3(255, 255, 255), 15, tabFaqPanel
                        .getContentSize().width, 1000, 20);
        cmlb_faq.setEmoParse(true);
        cmlb_faq.setText("Câu hỏi thường gặp:\n"
                + "1. Làm thế nào để nạp tiền?\n"
                + "Trong mục Tài khoản nhấn nút Nạp tiền. Hoặc bạn có thể vào mục Cửa hàng từ màn hình chính. Có thể nạp tiền bằng tin nhắn hoặc qua các loại thẻ mà hệ thống hỗ trợ.\n"
                + "2. Giới thiệu cho bạn bè tham gia chơi cùng Game bài online như thế nào?\n"
                + "Trong mục Tài khoản, phần Mời chơi, nhập số điện thoại người muốn mời và nhấn Gửi."
                + "Bạn sẽ nhận được phần thưởng tùy theo chế độ khuyến mãi hiện tại của Game bài online.\n"
                + "3. Làm thế nào để đổi Avatar?\n"
                + "Trong mục Tài khoản nhấn nút Chọn Ảnh.\n"
                + "4. Có những cách kiếm tiền gì khi chơi Game bài online?\n"
                + "- Đặt cược tiền khi chơi và giành chiến thắng.\n"
                + "- Giới thiệu cho bạn bè tham gia vào trò chơi.\n"
                + "5. Làm thế nào để thay đổi mật khẩu?\n"
                + "Vào mục thông tin cá nhân, nhập mật khẩu mới. Bạn nên đặt mật khẩu khó để bảo vệ tài khoản của mình.");
        tabFaqPanel.addChild(cmlb_faq);

        // Grows the panel when the label plus a 14-point margin (scaled by hdScale) does not fit;
        // e.g. panel 250 and label 300 at scale 1 become 314.
        if (tabFaqPanel.getContentSize().height < cmlb_faq
                .getContentSize().height + 14 * ContextB1.hdScale) {
            tabFaqPanel.setContentSize(CGSize.make(tabFaqPanel
                    .getContentSize().width, cmlb_faq.getContentSize().height
                    + 14 * ContextB1.hdScale));
        }

        cmlb_faq.setAnchorPoint(CGPoint.ccp(0, 0));
        // Runs after the resize, so with the 314 panel and hdPosition 1 the label's bottom lands
        // at 314 - 10 - 300 = 4, keeping its top visible at the start of the scroll.
        cmlb_faq.setPosition(CGPoint.ccp(5, tabFaqPanel
                .getContentSize().height
                * ContextB1.hdPosition
                - 10
                - cmlb_faq.getContentSize().height * ContextB1.hdPosition));

        // scrollview
        scrollView = Utils.createScrollViewForNode(tabFaqPanel,
                gSize);
        tabControl.addTab("FAQ", scrollView, 2);

        // stake
        CCLayer tabStakePanel = CCLayer.node();
        tabStakePanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabStakePanel.setPosition(CGPoint.ccp(0, 0));
        tabStakePanel.setContentSize(frontPanel.getContentSize());

        // label
        CMultiLineLabel cmlb_stake = new CMultiLineLabel("ArialMT",
                ccColor3B.ccc3(255, 255, 255), 15, tabStakePanel
                        .getContentSize().width, 1000, 20);
        cmlb_stake.setEmoParse(true);
        cmlb_stake
                .setText("Bạn có thể đặt cược cho ván chơi tại màn hình cấu hình bàn chơi khi người chơi tạo bàn chơi mới.\n"
                        + "Hệ thống sẽ chỉ thu phí theo ván chơi, số tiền bạn thắng do đối phương cháy 2, tứ quý, đôi thông sẽ không bị tính phí.");
        tabStakePanel.addChild(cmlb_stake);

        if (tabStakePanel.getContentSize().height < cmlb_stake
                .getContentSize().height + 14 * ContextB1.hdScale) {
            tabStakePanel.setContentSize(CGSize.make(tabStakePanel
                    .getContentSize().width, cmlb_stake.getContentSize().height
                    + 14 * ContextB1.hdScale));
        }

        cmlb_stake.setAnchorPoint(CGPoint.ccp(0, 0));
        cmlb_stake.setPosition(CGPoint.ccp(5, tabStakePanel
                .getContentSize().height
                * ContextB1.hdPosition
                - 10
                - cmlb_stake.getContentSize().height * ContextB1.hdPosition));

        // scrollview
        scrollView = Utils.createScrollViewForNode(
                tabStakePanel, gSize);
        // shown only when status bit 0x40 is not set
        if ((ContextB1.user.status & 0x40) == 0) {
            tabControl.addTab("Đặt cược", scrollView, 3);
        }

        // rank
        CCLayer tabRankPanel = CCLayer.node();
        tabRankPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabRankPanel.setPosition(CGPoint.ccp(0, 0));
        tabRankPanel.setContentSize(frontPanel.getContentSize());

        // label
        CMultiLineLabel cmlb_rank = new CMultiLineLabel("ArialMT",
                ccColor3B.ccc3(255, 255, 255), 15, tabRankPanel
                        .getContentSize().width, 1000, 20);
        cmlb_rank.setEmoParse(true);
        cmlb_rank
                .setText("Chơi với máy không tính điểm.\n"
                        + "Khi chơi với đối thủ bạn sẽ được cộng điểm sau mỗi ván chơi theo nguyên tắc sau:\n"
                        + "- Caro: Thắng 3, Hòa 1, Thua 0.\n"
                        + "- Cờ Tướng: Thắng 10, Hòa 4, Thua 0.\n"
                        + "- Cờ Vua: Thắng 10, Hòa 4, Thua 0.\n"
                        + "- TLMB: Thắng 5, Thua 0.\n"
                        + "- TLMN: Thắng 5, Thua 0.\n"
                        + "- Phỏm: Thắng 5, Thua 0.\n"
                        + "- 3 Cây: Thắng 1, Thua 0.\n"
                        + "- Xì dách: Thắng 1, Thua 0.\n"
                        + "- Liêng: Thắng 1, Thua 0.\n"
                        + "- Xì tố: Thắng 2, Thua 0.\n"
                        + "- Binh: Thắng 2, Hòa 1, Thua 0.\n"
                        + "- Chắn: Thắng 5, Hòa 2, Thua 0.\n"
                        + "- Tấn: Thắng 5, Thua 0.\n"
                        + "- Cờ cá ngựa: Thắng 5, Thua 0.\n"
                        + "- Tàu chiến: Thắng 3, Thua 0");
        tabRankPanel.addChild(cmlb_rank);

        if (tabRankPanel.getContentSize().height < cmlb_rank
                .getContentSize().height + 14 * ContextB1.hdScale) {
            tabRankPanel.setContentSize(CGSize.make(tabRankPanel
                    .getContentSize().width, cmlb_rank.getContentSize().height
                    + 14 * ContextB1.hdScale));
        }

        cmlb_rank.setAnchorPoint(CGPoint.ccp(0, 0));
        cmlb_rank.setPosition(CGPoint.ccp(5, tabRankPanel
                .getContentSize().height
                * ContextB1.hdPosition
                - 10
                - cmlb_rank.getContentSize().height * ContextB1.hdPosition));

        // scrollview
        scrollView = Utils.createScrollViewForNode(tabRankPanel,
                gSize);
        // shown only when status bit 0x40 is not set
        if ((ContextB1.user.status & 0x40) == 0) {
            tabControl.addTab("Thành tích", scrollView, 4);
        }

        // Called after every tab has been added, so activation sees the final set of tabs.
        tabControl.onActivate();


        tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centres the tab control horizontally using its scaled width and lifts it 7 points above
        // the bottom.
        tabControl.setPosition(CGPoint.ccp((getContentSize().width - tabControl
                .getContentSize().width * ContextB1.hdPosition) / 2, 7));

        addChild(tabControl);
    }

    /* Static functions */
    public static BO1HelpScreen getInstance() {
        if (helpScreen == null) {
            helpScreen = new BO1HelpScreen();
        }
        return helpScreen;
    }

    public static void clearInstance() {
        helpScreen = null;
    }

    /* Methods from class BO1Screen */
    @Override
    public void backToPreviousScreen() {
        // Back always leads to the main menu, whatever screen opened help.
        ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
    }

    // clear comment text
    public void clearCommentText() {
        // Sets a single space rather than an empty string; the trim in onBntCommentClick still
        // treats it as empty.
        cta_comment.setText(" ");
    }

    /* methods about message about buttons click */
    // menu button click
    public void onBntCommentClick(Object sender) {
        String comment = cta_comment.getText();
        // Trimming makes whitespace-only input count as empty, so it gets the prompt instead of
        // being sent.
        comment = comment.trim();
        if (comment.length() == 0) {
            ContextB1.showCNotifyMessage(-1, "Vui lòng nhập nội dung góp ý",
                    this);
        } else {
            // The trimmed comment is the only argument sent with request 25.
            ContextB1.c_request(this, 25, true,
                    new Object[]{comment});
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // reset tab active default
        tabControl.setActiveTab(0);
    }
}
