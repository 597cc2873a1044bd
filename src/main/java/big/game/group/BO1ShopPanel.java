/*
 * Builds the shop popup: a tab control whose pages hold horizontal list views for card top-up, SMS
 * top-up, Google Play purchases and game items, filled later by setShopData and
 * setShopInappPurchaseData. One instance lives in a static field and is reused until clearInstance
 * drops it. Choosing a top-up entry drives the flow: an SMS entry opens a confirmation that
 * carries its msisdn, and a card entry builds input rows in cardInputPanel and sends request 106.
 * The OK button then reads those rows back, validates them and sends them through gameCmd.
 * addDescriptCard fills the description box that the card branch creates, so a card must be chosen
 * first.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemCard;

import item.ItemAvatarCategory;

import java.util.Iterator;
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
import ui.CHorListView;
import ui.CHorListViewItem;
import ui.CMultiLineLabel;
import ui.CPopupPanel;
import ui.CTabControl;
import ui.CTextBox;

import utils.FBUtils;

public class BO1ShopPanel extends CCNode {

	public static final int C_VALIDATE_CLIENT = 0;
	private static BO1ShopPanel inStance = null;
	public static boolean isShopItemClick = false;
	/**
	 * Rebuilt on each card selection and read by addDescriptCard for its width and height.
	 */
	CCNode cardDescriptionPanel;
	CTabControl tabControl = new CTabControl("popup_tab_bg.png","tab1.png",14);
	CCNode tabTopupPanel;
	CHorListView lvTopup;
	/**
	 * Holds the card description box, the input rows and the OK button; its user data is the
	 * chosen BO1ItemCard, which onCardInputOKClick reads back.
	 */
	CCNode cardInputPanel;
	CCNode tabTopupSMSPanel;
	CHorListView lvGameSMS;
	CCNode tabGameItemPanel;
	CHorListView lvGameItem;
	CCNode tabGameInAppPanel;
	CHorListView lvGameInApp;

	public BO1ShopPanel() {

		tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
		tabControl.setPosition(CGPoint.ccp(0, 0));

		tabTopupPanel = CCNode.node();
		tabTopupPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		tabTopupPanel.setPosition(CGPoint.ccp(0, 0));

		CCNode fronPanel = tabControl.getFrontPanel();

		// Every tab page takes the size of the tab control's front panel, so each list view lays
		// out in the same area.
		tabTopupPanel.setContentSize(fronPanel.getContentSize());

		lvTopup = new CHorListView(//

				tabTopupPanel,//
				5,//
				120,//
				0,//
				5);

		// Selection is dispatched by method name, so renaming onLVTopupItemSelected breaks the
		// callback.
		lvTopup.setItemSelectedTarget(this, "onLVTopupItemSelected");

		// card input panel ===
		cardInputPanel = CCNode.node();
		// The input strip keeps the tab control's width and a fixed height of 88 scaled by
		// hdScale.
		cardInputPanel.setContentSize(CGSize.make(tabControl.getContentSize().width, ContextB1.hdScale*88));
		cardInputPanel.setAnchorPoint(CGPoint.ccp(0, 0));

		tabTopupPanel.addChild(lvTopup);
		tabTopupPanel.addChild(cardInputPanel);

		tabTopupSMSPanel = CCNode.node();
		tabTopupSMSPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		tabTopupSMSPanel.setPosition(CGPoint.ccp(0, 0));

		tabTopupSMSPanel.setContentSize(fronPanel.getContentSize());

		lvGameSMS = new CHorListView(//

				tabTopupPanel,//
				5,//
				120,//
				0,//
				5);

		lvGameSMS.setItemSelectedTarget(this, "onLVSMSItemSelected");

		tabTopupSMSPanel.addChild(lvGameSMS);

		// === game item panel
		tabGameItemPanel = CCNode.node();
		tabGameItemPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		tabGameItemPanel.setContentSize(fronPanel.getContentSize());

		lvGameItem = new CHorListView(tabGameItemPanel, 6, 28, 0, 8);

		tabGameItemPanel.addChild(lvGameItem);

		// === game in app panel
		tabGameInAppPanel = CCNode.node();
		tabGameInAppPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		tabGameInAppPanel.setContentSize(fronPanel.getContentSize());

		lvGameInApp = new CHorListView(//

				tabGameInAppPanel,//
				5,//
				120,//
				0,//
				5);

		lvGameInApp.setItemSelectedTarget(this, "onLVPurchaseItemSelected");

		tabGameInAppPanel.addChild(lvGameInApp);

		// users with status bit 0x80 only get the in-app purchase tab
		if ((ContextB1.user.status & 0x80) == 0) {

			// The ids 1 to 4 passed here are the values setActiveTab expects; when the status bit
			// is set, only id 3 is registered.
			tabControl.addTab("Nạp thẻ", tabTopupPanel, 1);
			tabControl.addTab("Nạp SMS", tabTopupSMSPanel, 2);

			tabControl.addTab("Google Play", tabGameInAppPanel, 3);
			tabControl.addTab("Bảo bối", tabGameItemPanel, 4);

		} else {

			tabControl.addTab("Google Play", tabGameInAppPanel, 3);
		}

		// Activation runs after all tabs are added so that the tab set chosen above is the one
		// shown.
		tabControl.onActivate();

		setContentSize(tabControl.getContentSize());

		addChild(tabControl);
	}

	/**
	 * The tab set depends on the user status at construction, so a different user needs
	 * clearInstance before the next call to get matching tabs.
	 */
	public static BO1ShopPanel getInstance() {
		if (inStance == null) {
			inStance = new BO1ShopPanel();
		}

		return inStance;
	}

	public static void clearInstance() {
		inStance = null;
	}

	/**
	 * Each time the panel enters the scene, the tab control and the card top-up list are
	 * reactivated.
	 */
	@Override
	public void onEnter() {
		super.onEnter();

		tabControl.onActivate();
		lvTopup.onActivate();

	}

	public void setActiveTab(int _id) {

		tabControl.setActiveTab(_id);
	}

	/**
	 * Each game item is cast to BO1CShopGameItem, so the array must hold only that type; items
	 * whose id fails isValidGameItem are dropped before the list is set.
	 */
	public void setShopData(//
			Vector<CHorListViewItem> topups,//
			Vector<CHorListViewItem> topupsSMS,//
			CHorListViewItem[] gameItems,//
			BO1ItemCard[] cards) {

		// keep only the supported game items
		Vector<CHorListViewItem> supportedGameItems = new Vector<CHorListViewItem>();

		for (int i = 0; i < gameItems.length; i++) {

			if (isValidGameItem(((BO1CShopGameItem) gameItems[i]).getId())) {
				supportedGameItems.add(gameItems[i]);
			}

		}

		lvTopup.setList(topups, tabTopupPanel);
		lvGameSMS.setList(topupsSMS, tabTopupSMSPanel);
		lvGameItem.setList(supportedGameItems, tabGameItemPanel);

	}

	/**
	 * Returns true only for the ids listed below. For example, 76 and 78 pass, while 77, 79 and
	 * any id outside 76 to 88 return false.
	 */
	private boolean isValidGameItem(int id) {
		boolean ok = false;
		switch (id) {
		case 76:
		case 78:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
			ok = true;
			break;
		default:
			break;
		}
		return ok;
	}

	public void setShopGiftData(Vector<CHorListViewItem> gifts) {
	}

	public void setShopAvatarData(Vector<CHorListViewItem> avatars) {
	}

	public void setShopGameItemData(CHorListViewItem gameItems) {
	}

	/**
	 * Replaces the Google Play tab's list with the given purchase items.
	 */
	public void setShopInappPurchaseData(Vector<CHorListViewItem> purchaseItems) {

		lvGameInApp.setList(purchaseItems, tabGameInAppPanel);
	}

	/**
	 * Requests the purchase of the selected item's productId; the list's selected item must be a
	 * BO1CShopPurchaseItem.
	 */
	public void onLVPurchaseItemSelected(Object sender) {

		BO1CShopPurchaseItem item = (BO1CShopPurchaseItem) lvGameInApp.selectedItem;

		AppDelegate.getInstance().requestPurchase(item.productId);

	}

	public void onLVSMSItemSelected(Object sender) {

		BO1CShopTopupItem item = (BO1CShopTopupItem) lvGameSMS.selectedItem;
		// Clears any card input rows left from an earlier selection before handling the new one.
		cardInputPanel.removeAllChildren(true);

		if (item.getTopupType() == BO1CShopTopupItem.C_TOPUP_TYPE_SMS) {

			String msisdn = item.getMsisdn();

			// Opens confirmation 62 and attaches the msisdn as its data so that the confirm
			// handler can use it.
			ContextB1.showCNotifyMessage(62, "Bạn có chắc nạp tin nhắn?", null).setData(new Object[] { msisdn });

		}

	}

	/**
	 * Dispatches on the top-up type. SMS asks for confirmation, card builds the input form and
	 * requests card details with 106, and Facebook sends an invite and closes the popup.
	 */
	public void onLVTopupItemSelected(Object sender) {

		BO1CShopTopupItem item = (BO1CShopTopupItem) lvTopup.selectedItem;
		cardInputPanel.removeAllChildren(true);

		if (item.getTopupType() == BO1CShopTopupItem.C_TOPUP_TYPE_SMS) {

			String msisdn = item.getMsisdn();

			ContextB1.showCNotifyMessage(62, "Bạn có chắc nạp tin nhắn?", null).setData(new Object[] { msisdn });

		} else if (item.getTopupType() == BO1CShopTopupItem.C_TOPUP_TYPE_CARD) {

			BO1ItemCard itemCard = (BO1ItemCard) item.getUserData();
			cardInputPanel.setUserData(itemCard);

			// labels and validationRequire are parallel "|"-separated lists: entry j of
			// validationRequire holds the rules for input j, so both must have the same count.
			String[] labelsArray = Utils.split(itemCard.labels, "|");
			String[] validationArray = Utils.split(itemCard.validationRequire, "|");

			int inputCount = labelsArray.length;

			cardDescriptionPanel = null;
			cardDescriptionPanel = CCNode.node();

			CCSprite spPanel = CCSprite.sprite("shop_panel.png");

			spPanel.setAnchorPoint(CGPoint.ccp(0, 0));
			spPanel.setPosition(CGPoint.ccp(0, 0));
			
			cardDescriptionPanel.setContentSize(spPanel.getContentSize());

			cardDescriptionPanel.addChild(spPanel);
			cardDescriptionPanel.setPosition(CGPoint.ccp(7, 10));

			cardInputPanel.addChild(cardDescriptionPanel);

			// title is the header text before the first '('
			String header = itemCard.header;
			// Example: header "Card A (x)" finds '(' at index 7 and gives the title "Card A ". A
			// header without '(' leaves the title empty.
			int location = 0;
			String title = "";
			if (header.contains("(")) {
				char[] temp = header.toCharArray();
				for (int i = 0; i < temp.length; i++) {
					if (temp[i] == '(') {
						location = i;
						break;
					}
				}
				title = header.substring(0, location);

			}

			CCLabel lbTitle = CCLabel.makeLabel(title, "ArialMT", 14);

			lbTitle.setAnchorPoint(CGPoint.ccp(0.5f, 1));
			lbTitle.setPosition(CGPoint.ccp( ( spPanel.getContentSize().width*ContextB1.hdPosition) / 2, ( ( spPanel.getContentSize().height*ContextB1.hdPosition) - 5)));
			lbTitle.setColor(ccColor3B.ccc3(255, 255, 255));

			spPanel.addChild(lbTitle);

			// Rows start at y 85 and move down by 36: with two inputs they sit at 85 and 49, and
			// the button lands at 85 - 72 - 5 = 8.
			float yOff = 85;

			float xBtOff = 0;

			for (int j = 0; j < inputCount; j++) {

				CCLabel label = CCLabel.makeLabel(labelsArray[j] + ":", "ArialMT", 14);

				label.setAnchorPoint(CGPoint.ccp(0, 0));
				label.setPosition(CGPoint.ccp(60+( (spPanel.getContentSize().width*ContextB1.hdPosition) ), yOff));
				label.setColor(ccColor3B.ccc3(0, 0, 0));

				cardInputPanel.addChild(label);

				// The first ";" field is the text box input type. If it is not a number, the type
				// stays -1.
				String[] validationParams = validationArray[j].split(";");

				int inputType = -1;

				try {
					inputType = Integer.parseInt(validationParams[0]);
				} catch (Exception e) {
				}

				CTextBox inputText = new CTextBox("ArialMT", "shop_tb.png");

				inputText.setHintText("Nhập mã");

				inputText.setAnchorPoint(CGPoint.ccp(0, 0));
				inputText.setPosition(CGPoint.ccp(label.getPosition().x + 60, label.getPosition().y - 3));
				inputText.setTextType(inputType);

				// the label text identifies the box in getControlByName
				inputText.setUserData(labelsArray[j]);

				cardInputPanel.addChild(inputText);
				
				yOff -= 36;

				// After the loop this holds the x of the last text box, which lines the OK button
				// up under the inputs.
				xBtOff = inputText.getPosition().x;
			}

			CButton btOK = new CButton("btn_right.png", 1);
			btOK.setTitle("Nạp");
			btOK.setClickTarget(this, "onCardInputOKClick");
			btOK.setAnchorPoint(CGPoint.ccp(0, 0));
			btOK.setPosition(CGPoint.ccp(xBtOff, yOff - 5));

			cardInputPanel.addChild(btOK);
			
			// Set just before request 106, which carries the top-up type as a byte and the card
			// id.
			isShopItemClick = true;
			ContextB1.c_request(null, 106, true, new Object[] {

					(byte) item.getTopupType(),//
					itemCard._id
			});

		} else if (item.getTopupType() == BO1CShopTopupItem.C_TOPUP_TYPE_FACEBOOK) {

			FBUtils.getInstance().inviteFriendNoLogin();

			closePanel();
		}
	}

	/**
	 * Shows the text between the first '{' and the first '}'. For "ab{xyz}", start is 2 and end is
	 * 6, giving "xyz". If '}' is missing or comes before '{', substring throws, the catch leaves s
	 * empty, and the box is still built with an empty label.
	 */
	public void addDescriptCard(String description) {

		String s = "";

		try {
			int start = description.indexOf("{");
			int end = description.indexOf("}");

			description.trim();
			s = description.substring((start + 1), (end));
		} catch (Exception e) {
		}

		float BG_X_OFFSET = 5;
		// The label width leaves a margin of 5 scaled by hdScale on each side of the description
		// panel.
		float labelWidth = cardDescriptionPanel.getContentSize().width - 2.0f * BG_X_OFFSET*ContextB1.hdScale;
		ccColor3B labelC = ccColor3B.ccc3(0, 0, 0);

		CMultiLineLabel label = new CMultiLineLabel("ArialMT", labelC, 12, labelWidth, 50, 3);

		label.setMargin(0, 0);
		label.setEmoParse(true);

		label.setText(s);

		CCLayer container = CCLayer.node();
		container.setContentSize(CGSize.make(cardDescriptionPanel.getContentSize().width - 2.0f * BG_X_OFFSET*ContextB1.hdScale, label.getContentSize().height));

		label.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));

		// The view is 27 scaled units shorter than the panel, which keeps the title strip above it
		// clear.
		CGSize gSize = CGSize
				.make(cardDescriptionPanel.getContentSize().width - 2.0f * BG_X_OFFSET*ContextB1.hdScale, cardDescriptionPanel.getContentSize().height - (27*ContextB1.hdScale));

		label.setPosition(CGPoint.ccp(
						
				(((container.getContentSize().width * ContextB1.hdPosition)//
				
						- (label.getContentSize().width * ContextB1.hdPosition) - 4) / 2),
				
				((container.getContentSize().height) * ContextB1.hdPosition - (label.getContentSize().height) * ContextB1.hdPosition)//
				
		));

		container.addChild(label);

		CCScrollView scrollView = CCScrollView.view(gSize);

		container.setAnchorPoint(CGPoint.ccp(0, 0));
		container.setPosition(CGPoint.ccp(0, 0));
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));

		scrollView.setPosition(CGPoint.ccp(5, 5));
		scrollView.direction = CCScrollView.CCScrollViewDirectionVertical;
		// The offset of view height minus content height aligns the top of the text with the top
		// of the view, so scrolling starts at the first line.
		scrollView.setContentOffset(CGPoint.ccp(0, (gSize.height - container.getContentSize().height) * ContextB1.hdPosition));
		scrollView.setViewSize(gSize);
		scrollView.setContentSize(container.getContentSize());
		scrollView.addChild(container);
		cardDescriptionPanel.addChild(scrollView);
	}

	/**
	 * Relies on onLVTopupItemSelected having stored the card in cardInputPanel and built one text
	 * box per label. The loop stops at the first empty or invalid field, so only one message is
	 * shown and nothing is sent.
	 */
	public void onCardInputOKClick(Object sender) {

		BO1ItemCard itemCard = (BO1ItemCard) cardInputPanel.getUserData();

		String[] labelsArray = Utils.split(itemCard.labels, "|");
		String[] validationArray = Utils.split(itemCard.validationRequire, "|");

		int inputCount = labelsArray.length;

		String[] inputTexts = new String[inputCount];

		boolean validateOK = true;
		for (int j = 0; j < inputCount; j++) {

			CTextBox textbox = (CTextBox) getControlByName(cardInputPanel, CTextBox.class, labelsArray[j]);

			String inputText = textbox.getText().trim();
			inputTexts[j] = inputText;

			if (inputText == null || inputText.trim().equals("")) {

				ContextB1.showCNotifyMessage(-1, "Bạn chưa nhập" + labelsArray[j], null);
				validateOK = false;
				break;
			}
			// Rules are checked on the client only when validationType equals C_VALIDATE_CLIENT;
			// otherwise any non-empty text passes.
			if ((itemCard.validationType == C_VALIDATE_CLIENT)
					&& (!Utils.isValidCardTextInput(validationArray[j], inputTexts[j]))) {
				ContextB1.showCNotifyMessage(-1, "Bạn nhập không đúng" + labelsArray[j], null);
				validateOK = false;
				break;
			}
		}

		if (validateOK) {

			ContextB1.gameCmd.sendCardInput(itemCard._id, inputTexts);
			ContextB1.showCNotifyMessage(-1,
					"Bạn đã gửi thông tin thẻ cho server. Hãy chờ kết quả từ server gửi về", null);
		}
	}

	/**
	 * Searches direct children only and returns the first one whose class is controlClass or a
	 * subclass and whose String user data equals name. Returns null if none match.
	 */
	public CCNode getControlByName(CCNode panel, Class controlClass, String name) {

		Iterator<CCNode> iterator = panel.getChildren().iterator();
		while (iterator.hasNext()) {
			CCNode node = iterator.next();

			if (node.getUserData() != null && controlClass.isAssignableFrom(node.getClass())) {
				Object userData = node.getUserData();
				if (userData instanceof String && name.compareTo((String) userData) == 0)
					return node;
			}
		}

		return null;
	}

	/**
	 * Both "see more" buttons send request 91, with 1 for gifts and 2 for avatars.
	 */
	public void onGiftSeeMoreBtnClick(Object sender) {

		ContextB1.c_request(null, 91, true, new Object[] {
				//
				Integer.valueOf(1),//
		});
	}

	public void onAvatarSeeMoreBtnClick(Object sender) {

		ContextB1.c_request(null, 91, true, new Object[] {
				//
				Integer.valueOf(2),//
		});
	}

	public void showAvatarCategory(//
			ItemAvatarCategory[] categories) {
	}

	public void onOptionMenuCategory(Object _sender) {

	}

	/**
	 * The panel must be a direct child of a CPopupPanel; otherwise the cast throws
	 * ClassCastException.
	 */
	public void closePanel() {

		CPopupPanel popupPanel = (CPopupPanel) getParent();

		popupPanel.hidePopup();
	}

	public void updateGameItemAvailable() {
	}

}
