/*
 * Builds one list row for a player: background sprites, name, rank stars or a single star,
 * balance, sex and state icons, the current game title and a one-line status text. The constructor
 * decodes the packed state byte and formats the balance from global flags in ContextB1. It then
 * lays out the fixed children once. The selection callbacks tint the three background sprites
 * yellow and restore them to white. onEndSelect also scrolls the status text when it is wider than
 * the gap between the two edge sprites, and onAppear attaches the avatar from BO1Cache the first
 * time a cached photo is found.
 */
package big.game.group;

import blog.BO1Blog;
import blog.BO1Cache;

import game_base.BO1BaseBoard;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CPlayerItem extends CListViewItem{
    public int userid;
    public String username;
    public byte sex;
    public byte state;
    public boolean passwordEnabled;
    public int level;
    public String balance;
    public int avatarId;
    public String wayt;
    public byte gameId;
    public byte relationship;

	private boolean isShowRank;

    public BO1CPlayerItem() {

    }
    /**
     * _balance is not stored as a number, only as the formatted balance string. _isShowRank
     * chooses between a row of rank stars driven by _level and a single plain star icon.
     */
    public BO1CPlayerItem(int _userid, String _username, byte _sex, byte _state, int _level, int _balance, int _avatarId, String _wayt, byte _gameId, byte _relationship, boolean _isShowRank)
    {

	userid    		= _userid;
	username  		= _username;
	sex				= _sex;
	// Only the low seven bits are the state, and the top bit goes to passwordEnabled. With sign
	// extension this still works for negative bytes: (byte)0x83 gives state 3 and passwordEnabled
	// true.
	state       	= (byte) (_state & 127);//0111 1111
	passwordEnabled = ((_state & 128) == 128);//1000 0000
	level			= _level;

	if (_isShowRank) {
	    // In rank mode the amount gets a "$" suffix unless bit 64 of the current user's status is
	    // set, in which case the fixed text is used. The balance label below is added only when
	    // that bit is clear, so in that case the text lives only in the public field.
	    if((ContextB1.user.status & 64)==0){
                this.balance = Utils.getDisplayAmount(_balance, '.') + "$"; // used for rank
            }
            else {
                this.balance = "0 diem";
            }
	}
	else {
	    this.balance = Utils.getDisplayAmount(_balance, '.');
	    // When the waiting request tag equals 750, amounts under 1000 get " m". Larger amounts are
	    // divided by 1000 with integer division and get "km", so 2500 is formatted from 2.
	    if (ContextB1.waitingRequestMessage.tag == 750) {
		if (_balance < 1000)
		    this.balance += " m";
		else {
		    this.balance = Utils.getDisplayAmount(_balance/1000, '.');
		    this.balance += "km";
		}
	    }
	}

	avatarId		= _avatarId;
	// The field keeps the text returned by adaptEmotionText, while lbWayt below is given the raw
	// _wayt and parses emotions itself.
	wayt			= Utils.adaptEmotionText(_wayt);
	gameId			= _gameId;
	relationship	= _relationship;

	this.isShowRank = _isShowRank;

	//Background
	bgNormal = CCSprite.sprite("bg_player.png");
	bgNormal.setAnchorPoint(CGPoint.ccp(0,0));
	bgNormal.setPosition(CGPoint.ccp(0,0));
	addChild(bgNormal, -2);

	// The row takes the background's size, and the x positions below are measured from its width
	// times hdPosition.
	this.setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));

	// username
	boolean isShowVip = false;
	// The name is drawn red only when state is nonzero and bit 8 of relationship is set; otherwise
	// it is yellow.
	if (state>0 && (relationship&8)>0)
	    isShowVip = true;

	CCLabel lbUserName = CCLabel.makeLabel(_username, "ArialMT", 14);
	lbUserName.setAnchorPoint(CGPoint.ccp(0,0));
	lbUserName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+4,bgNormal.getContentSize().height*ContextB1.hdPosition - 23));
	if (isShowVip)
	    lbUserName.setColor(ccColor3B.ccc3(200, 0, 0));
	else
	    lbUserName.setColor(ccColor3B.ccc3(200, 200, 0));

	if (isShowRank)
	{
	    //Kiem tra rank
	    CCSprite starSprite = CCSprite.sprite("rank_stars.png");
	    float starW=starSprite.getContentSize().width/3;
	    // rank_stars.png holds three star frames side by side, and the level picks both the count
	    // (1 to 3) and the frame. Level 5 gives 2 stars of frame 1, level 3 gives 3 stars of frame
	    // 0, and level 0 gives (-1)%3+1 = 0 stars.
	    int starCount = (_level-1)%3 + 1;
	    int starType = (_level-1)/3;

	    //Tao star node
	    CCNode starNode = CCNode.node();
	    // The stars overlap: each star after the first adds starW less an overlap. The node is
	    // then placed so its right edge sits 3 units inside the background's right edge.
	    starNode.setContentSize(CGSize.make(starW + (starCount-1)*(starW - ContextB1.hdScale*9), starSprite.getContentSize().height));

	    //add stars
	    for(int i=0;i<starCount;i++){
		CCSprite sprite = CCSprite.sprite("rank_stars.png");
		sprite.setTextureRect(CGRect.make(starType*starW, 0, starW, starSprite.getContentSize().height));
		sprite.setAnchorPoint(CGPoint.ccp(0,0));
		sprite.setPosition(CGPoint.ccp(i*(ContextB1.hdPosition*starW - 9), 0));
		starNode.addChild(sprite);
	    }
	    starNode.setAnchorPoint(CGPoint.ccp(0,0));
	    starNode.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition-starNode.getContentSize().width*ContextB1.hdPosition - 3 ,bgNormal.getContentSize().height*ContextB1.hdPosition - 20));
	    addChild(starNode);
	}
	else
	{
	    //Kiem tra rank
	    CCSprite starS = CCSprite.sprite("star.png");
	    starS.setAnchorPoint(CGPoint.ccp(0,0));
	    starS.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition-starS.getContentSize().width*ContextB1.hdPosition - 3,bgNormal.getContentSize().height*ContextB1.hdPosition - 24));
	    addChild(starS);
	}

	addChild(lbUserName);
	//balance
	if ((ContextB1.user.status&64)==0)
	{
	    CCLabel lbBalance = CCLabel.makeLabel(balance, "ArialMT", 14);
	    lbBalance.setAnchorPoint(CGPoint.ccp(1,0));
	    lbBalance.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition-35,bgNormal.getContentSize().height*ContextB1.hdPosition - 23));
	    lbBalance.setColor(ccColor3B.ccc3(0, 255, 255));
	    addChild(lbBalance);
	}

	//sex
	CCSprite sexS = CCSprite.sprite("sex.png");
	float sexW=sexS.getContentSize().width/3;
	// sex.png holds three frames and the frame index is _sex+1, so sex 0 picks the middle frame
	// and sex 1 the last.
	sexS.setTextureRect(CGRect.make((_sex+1)*sexW, 0, sexW, sexS.getContentSize().height));
	sexS.setAnchorPoint(CGPoint.ccp(0,0));
	sexS.setPosition(CGPoint.ccp(lbUserName.getPosition().x, 7));
	addChild(sexS);
	// vip-logo
	if (isShowVip)
	{
	    CCSprite vipS = CCSprite.sprite("vip.png");
	    vipS.setAnchorPoint(CGPoint.ccp(0,0));
	    // The VIP logo sits 20 units right of the sex icon, at z 1 above its siblings.
	    vipS.setPosition(CGPoint.ccp(sexS.getPosition().x+20, 7));
	    addChild(vipS, 1);
	}

	//state
	CCSprite stateS = CCSprite.sprite("states.png");
	// states.png holds STATE_COUNT frames; state indexes them directly.
	float stateW=stateS.getContentSize().width/ContextB1.STATE_COUNT;
	stateS.setTextureRect(CGRect.make(stateW*(state), 0, stateW, stateS.getContentSize().height));
	stateS.setAnchorPoint(CGPoint.ccp(0,0));
	stateS.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - stateS.getContentSize().width*ContextB1.hdPosition - 3, 17));
	addChild(stateS);

	// label tro choi - playing game
	CCLabel lbPlayingGame = CCLabel.makeLabel(BO1BaseBoard.getGameTitle(_gameId), "ArialMT", 14);
	lbPlayingGame.setColor(ccColor3B.ccc3(255, 255, 0));
	lbPlayingGame.setAnchorPoint(CGPoint.ccp(1,0));
	lbPlayingGame.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - stateS.getContentSize().width*ContextB1.hdPosition - 10, 22));
	if((ContextB1.user.status&64)>0)
	    lbPlayingGame.setVisible(false);
	addChild(lbPlayingGame);

	// wayt
	lbWayt = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 14, 6000*ContextB1.hdScale, 20*ContextB1.hdScale, 4);
	lbWayt.setEmoParse(true);
	lbWayt.setText(_wayt);
	lbWayt.setAnchorPoint(CGPoint.ccp(0,0));
	lbWayt.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+23,6));
	addChild(lbWayt, -1);

	//noi-dung-co-dinh-bg
	bgNormalL = CCSprite.sprite("bg_player.png");
	bgNormalL.setTextureRect(CGRect.make(0, 0, (BO1Blog.avatarWidth+23)*ContextB1.hdScale, bgNormalL.getContentSize().height));
	bgNormalL.setAnchorPoint(CGPoint.ccp(0,0));
	bgNormalL.setPosition(CGPoint.ccp(0,0));

	addChild(bgNormalL, -1);
	bgNormalR = CCSprite.sprite("bg_player.png");
	bgNormalR.setTextureRect(CGRect.make(bgNormalR.getContentSize().width - 55*ContextB1.hdScale,0,55*ContextB1.hdScale,bgNormalR.getContentSize().height));
	bgNormalR.setAnchorPoint(CGPoint.ccp(0,0));
	bgNormalR.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - 55,0));
	addChild(bgNormalR, -1);

	waytStartX = lbWayt.getPosition().x;
	// waytWidthView is the visible width between the two slices. Scrolling is turned on only when
	// the measured text is wider than this.
	waytWidthView = bgNormalR.getPosition().x*ContextB1.hdScale - bgNormalL.getContentSize().width;
	// scroll the status text only if it is wider than the visible area
	if (lbWayt.getContentSize().width > waytWidthView) {
	    waytNeedRun = true;
	}
	else
	    waytNeedRun = false;

    }
    @Override
    public void onBeginSelect() {
	super.onBeginSelect();
	bgNormal.setColor(ccColor3B.ccc3(255, 255, 0));
	bgNormalL.setColor(ccColor3B.ccc3(255, 255, 0));
	bgNormalR.setColor(ccColor3B.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
	super.onEndSelect();
	bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	bgNormalL.setColor(ccColor3B.ccc3(255, 255, 255));
	bgNormalR.setColor(ccColor3B.ccc3(255, 255, 255));
	// cleanup stops any scroll still running, and the label jumps back to its start. It then moves
	// left by the overflow at 170/3 units per second, waits 3 seconds and returns in 1 second, so
	// an overflow of 340 takes 6 seconds to scroll out.
	if (waytNeedRun) {
	    float runW = lbWayt.getContentSize().width - waytWidthView;
	    lbWayt.cleanup();
	    lbWayt.setPosition(CGPoint.ccp(waytStartX, lbWayt.getPosition().y));
	    CCMoveTo move =CCMoveTo.action(3*runW/170f, CGPoint.ccp(-lbWayt.getContentSize().width*ContextB1.hdPosition+waytWidthView*ContextB1.hdPosition+waytStartX, lbWayt.getPosition().y));
	    CCDelayTime delay = CCDelayTime.action(3);
	    CCMoveTo moveBack = CCMoveTo.action(1, CGPoint.ccp(waytStartX, lbWayt.getPosition().y));
	    lbWayt.runAction(CCSequence.actions(move, delay, moveBack));
	}
    }

    @Override
    public void resetState()
    {
	bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	bgNormalL.setColor(ccColor3B.ccc3(255, 255, 255));
	bgNormalR.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onAppear() {
	// The avatar is looked up only while none is attached and avatarId is not -1. If the cache has
	// no photo yet, image stays null and the lookup repeats on the next onAppear.
	if (this.avatarId!=-1&&this.image == null)
	{
	    this.image = BO1Cache.getInstance().findCPhoto(this.avatarId, (byte)1);
	    if (this.image!=null)
	    {
		image.setAnchorPoint(CGPoint.ccp(0,0.5f));
		// The avatar is vertically centred on the row with its left edge at x 0.
		image.setPosition(CGPoint.ccp(0,(this.getContentSize().height*ContextB1.hdPosition)/2+1));
		addChild(this.image);
	    }
	}

    }
    @Override
    public void cancelMove() {
	bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	bgNormalL.setColor(ccColor3B.ccc3(255, 255, 255));
	bgNormalR.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    /**
     * image stays null until onAppear finds the avatar in the cache.
     */
    CCSprite image;
    CCSprite bgNormal;
    CMultiLineLabel lbWayt;
    CCSprite bgNormalL;
    CCSprite bgNormalR;
    /**
     * These scroll values are computed once in the constructor and reused by every scroll in
     * onEndSelect.
     */
    float waytStartX;
    float waytWidthView;
    boolean waytNeedRun;
}
