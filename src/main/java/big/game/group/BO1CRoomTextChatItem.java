/*
 * Builds one chat message row: a bold username, the time right-aligned on the same line, and the
 * emotion-parsed message below. The row height follows the measured text, so both header labels
 * are placed only after the text is laid out. Selecting turns the username red, and ending
 * selection or resetState restores yellow.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CRoomTextChatItem extends CListViewItem{
    public BO1CRoomTextChatItem(int _user_id, String _username, byte _state, String _content, String _timeS)
    {
	user_id = _user_id;
	username = _username;
	state	= _state;
	content = _content;
	timeS = _timeS;

	//Label username
	lbUsername = CCLabel.makeLabel(_username, "Arial-BoldMT", 14);
	lbUsername.setColor(ccColor3B.ccc3(255, 255, 0));
	lbUsername.setAnchorPoint(CGPoint.ccp(0,0));

	addChild(lbUsername);

	//Label timeS
	CCLabel lbTimeS = CCLabel.makeLabel(_timeS, "ArialMT", 14);
	lbTimeS.setColor(ccColor3B.ccc3(200, 200, 200));
	lbTimeS.setAnchorPoint(CGPoint.ccp(1,0));
	addChild(lbTimeS);

	// text
	CMultiLineLabel mlbText = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 14, 276*ContextB1.hdScale, 256*ContextB1.hdScale, 20);
	mlbText.setEmoParse(true);
	mlbText.setText(_content);
	mlbText.setAnchorPoint(CGPoint.ccp(0,0));
	mlbText.setPosition(CGPoint.ccp(3,2));
	addChild(mlbText);

	// The height is the text height plus 30*hdScale for the header line. The size must be set
	// before lbTimeS is placed, because that label's x uses the row width.
	this.setContentSize(CGSize.make(278*ContextB1.hdScale, mlbText.getContentSize().height+30*ContextB1.hdScale));

	// The username sits 5 units above the top of the text.
	lbUsername.setPosition(CGPoint.ccp(3,mlbText.getContentSize().height*ContextB1.hdPosition+5));
	lbTimeS.setPosition(CGPoint.ccp(this.getContentSize().width*ContextB1.hdPosition-3,lbUsername.getPosition().y));
    }


    public void onBeginSelect() {
	super.onBeginSelect();
	lbUsername.setColor(ccColor3B.ccc3(255, 0, 0));
    }


    public void onEndSelect() {
	super.onEndSelect();
	lbUsername.setColor(ccColor3B.ccc3(255, 255, 0));
    }


    public void resetState() {
	lbUsername.setColor(ccColor3B.ccc3(255, 255, 0));
    }
    public int user_id;
    public String username;
    public byte state;
    private String content;
    private String timeS;
    private CCLabel lbUsername;
}
