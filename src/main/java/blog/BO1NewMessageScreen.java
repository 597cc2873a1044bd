/*
 * A message-composing screen, kept as a lazily built singleton, whose constructor lays out a panel
 * with receiver name, subject and message fields and a send button. setNewScreen fills the
 * receiver and subject for one message and clears the body. onBtSendClicked checks the body,
 * leaves the screen and issues the request. getParentParams packs the screen's state into an array
 * that loadingScreen unpacks in the same order into the singleton, so both must change together.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CContextMenu;
import ui.COptionMenu;
import ui.CTextArea;

public class BO1NewMessageScreen extends BO1Screen{
	 
	/**
	 * Only MSG_TYPE_USER adds the "Re:" subject prefix, and only MSG_TYPE_GROUP_ALL switches the
	 * send request from 84 to 121.
	 */
	public static final int  MSG_TYPE_USER 			= 0;
	public static final int  MSG_TYPE_GROUP_MEMBER 	= 1;
	public static final int  MSG_TYPE_GROUP_ALL 	= 2;
	
	/**
	 * clearInstance drops the cached screen, so the next getInstance call builds a fresh layout.
	 */
	private static BO1NewMessageScreen newMessageScreen = null;
	public static BO1NewMessageScreen getInstance(){
		if(newMessageScreen == null){
			newMessageScreen = new BO1NewMessageScreen();
		}
		return newMessageScreen;
	}
	public static void clearInstance(){
		newMessageScreen = null;
	}
	
	private byte 		msg_type;
	private String 		receiver_name;
	/**
	 * Holds the subject as passed in, without the "Re:" prefix shown in taSubject, so a reload
	 * through getParentParams adds the prefix at most once.
	 */
	private String 		subject;
	/////////////////////////////////////
	private CCLabel		lbReceiverName;
	private CTextArea	taSubject;
	private CTextArea	taMessage;
	
	private CContextMenu _contextMenu;
	
	/**
	 * Layout runs top-down, and each widget's y is taken from the one above it, so moving one
	 * widget shifts all those below it; content sizes are scaled by hdPosition before use as
	 * positions.
	 */
	public BO1NewMessageScreen(){
		type = 22;
		msg_type = MSG_TYPE_USER;
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width/2, height/2));
		addChild(bgS);
		
		CCSprite newMessBg = CCSprite.sprite("bg_panel2.png");
		newMessBg.setAnchorPoint(CGPoint.ccp(0, 0));
		newMessBg.setPosition(CGPoint.ccp(0, 0));
		
		CCNode bg = CCNode.node();
		bg.setContentSize(CGSize.make(newMessBg.getContentSize().width, newMessBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the panel horizontally by its scaled width and sets it 7 units above the screen
		// bottom.
		bg.setPosition(CGPoint.ccp((this.getContentSize().width - bg.getContentSize().width*ContextB1.hdPosition)/2,7));
		bg.addChild(newMessBg);
		addChild(bg); 
		
    	CCLabel lbSend = CCLabel.makeLabel("Gửi", "ArialMT", 15);
		lbSend.setColor(ccColor3B.ccc3(255, 255, 255));
		lbSend.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the label's bottom-left so its top sits 10 units below the panel's scaled top
		// edge.
		lbSend.setPosition(CGPoint.ccp(10, bg.getContentSize().height*ContextB1.hdPosition - lbSend.getContentSize().height*ContextB1.hdPosition - 10));
		bg.addChild(lbSend);
		
		lbReceiverName = CCLabel.makeLabel(" ", "ArialMT", 15);
		lbReceiverName.setColor(ccColor3B.ccc3(255, 255, 0));
		lbReceiverName.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the receiver name 7 units right of the "Gửi" label on the same baseline; it starts
		// as one space until setNewScreen sets it.
		lbReceiverName.setPosition(CGPoint.ccp(lbSend.getPosition().x + lbSend.getContentSize().width*ContextB1.hdPosition + 7, lbSend.getPosition().y));
		bg.addChild(lbReceiverName);
		
		CCLabel lbSubject = CCLabel.makeLabel("Tiêu đề", "ArialMT", 15);
		lbSubject.setColor(ccColor3B.ccc3(255, 255, 255));
		lbSubject.setAnchorPoint(CGPoint.ccp(0, 0));
		lbSubject.setPosition(CGPoint.ccp(10, lbSend.getPosition().y - 26));
		bg.addChild(lbSubject);
		
		taSubject = new CTextArea("ArialMT",360.0f);
		taSubject.setAnchorPoint(CGPoint.ccp(0, 0));
		// Aligns the text area's top edge with the label's top: label y plus scaled label height
		// minus scaled area height.
		taSubject.setPosition(CGPoint.ccp(80, lbSubject.getPosition().y + lbSubject.getContentSize().height*ContextB1.hdPosition - taSubject.getContentSize().height*ContextB1.hdPosition));
		bg.addChild(taSubject);
		

		CCLabel lbMessage = CCLabel.makeLabel("Nội dung", "ArialMT", 15);
		lbMessage.setColor(ccColor3B.ccc3(255, 255, 255));
		lbMessage.setAnchorPoint(CGPoint.ccp(0, 0));
		lbMessage.setPosition(CGPoint.ccp(10, taSubject.getPosition().y - 28));
		bg.addChild(lbMessage);
		
		taMessage = new CTextArea("ArialMT",360.0f);
		taMessage.setAnchorPoint(CGPoint.ccp(0, 0));
		taMessage.setPosition(CGPoint.ccp(80, lbMessage.getPosition().y + lbMessage.getContentSize().height*ContextB1.hdPosition - taMessage.getContentSize().height*ContextB1.hdPosition));
		bg.addChild(taMessage);
		
		CButton btSend = new CButton("bt.png",1);
		btSend.setTitle("Gửi");
		// The handler is named by string, so this must stay in step with the onBtSendClicked
		// method name.
		btSend.setClickTarget(this, "onBtSendClicked");
		btSend.setAnchorPoint(CGPoint.ccp(0, 0));
		btSend.setPosition(CGPoint.ccp(10, taMessage.getPosition().y - 44));
		bg.addChild(btSend);
		
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Màn hình chính");
		_contextMenu.onActivate();
		// Its z-order keeps the menu drawn above the panel, which is added at the default order.
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
			
		setTitleU("Gửi tin nhắn");
	}
	
	/**
	 * For MSG_TYPE_USER, _subject must be non-null because equals is called on it. Example:
	 * "Hello" shows as "Re:Hello", "Re:Hello" stays as is, and "" stays empty.
	 */
	public void setNewScreen(int _receiver_id,String _receiver_name,String _subject,byte _msg_type){
		owner_id = _receiver_id;
		receiver_name = _receiver_name;
		lbReceiverName.setString(_receiver_name);
		subject = _subject;
		msg_type = _msg_type;
		String s = _subject;
		// Replies to a user get a "Re:" prefix on the subject
		if(msg_type == MSG_TYPE_USER){
			if(!_subject.equals("") && !_subject.startsWith("Re:")){
				s = "Re:"+ subject;
			}
		}
		taSubject.setText(s);
		// The body is reset to one space, which trims to "" on send, so the empty-message check
		// still fires.
		taMessage.setText(" ");
	}
	
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu)_sender;
		switch (sender.selectedId) {
		case 0:
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		default: 
			break;
		}
	 
	}
	
	@Override
	public Object[] getParentParams(){		 
		// The order owner_id, receiver_name, subject, msg_type must match the indices and casts in
		// loadingScreen.
		return new Object[]{owner_id,receiver_name,subject,msg_type};		 
	}
	
	@Override
	public void loadingScreen(Object[] data) {
		BO1Blog.beingBackScreen = true;
		BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
		// Writes into the singleton, not necessarily this object.
		mScreen.setNewScreen((Integer)data[0],(String)data[1],(String)data[2],(Byte)data[3]);
	}
	
	/**
	 * Both fields are trimmed. An empty body only shows a notice and sends nothing, while an empty
	 * subject is allowed. The screen is left before the request is issued with owner_id as the
	 * recipient.
	 */
	public void onBtSendClicked(Object sender){
		String sub     = taSubject.getText().trim();
		String message = taMessage.getText().trim();
		if(message.equals("")){
			ContextB1.showCNotifyMessage(-1, "Nhập nội dung tin nhắn trước khi gửi", this);
		}else{
			backToPreviousScreen();
			if(msg_type == MSG_TYPE_GROUP_ALL){
				ContextB1.c_request(this, 121, true,new Object[]{owner_id,sub,message});
			}else{
				ContextB1.c_request(this, 84, true,new Object[]{owner_id,sub,message});
			}
		}
	}
}
