/*
 * Creates a touch-enabled layer anchored at its origin and tagged ContextB1.TAG_TUTORIAL_BOX,
 * which keeps its kind and its owning screen. setTitle adds a bold white title near the top.
 */
package big.game.group;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;

public  class BO1CTutorialBox extends CCLayer
{
    /**
     * These are the values accepted as the constructor's type argument.
     */
    public static final short                TB_ROOM       = 0;
    public static final short                TB_TLMN       = 1;
            
    int                                      type;
    BO1Screen                                screen;
    boolean                                  isClosing;
    CCNode                                  layerBg;
    CButton                                    nextButton;
    CButton                                    endButton;
    
    public BO1CTutorialBox(int _type, BO1Screen _screen)
    {                
        super();
        
        type = _type;
        screen = _screen;
        setTag(ContextB1.TAG_TUTORIAL_BOX);
        isClosing = false;
        
        setAnchorPoint(CGPoint.ccp(0, 0));
        isTouchEnabled_ = true;
        nextButton = new CButton("", 1);
    }

    public void setTitle(String _title)
    {
        CCLabel label = CCLabel.makeLabel(_title, "Arial-BoldMT", 18);
        label.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // The position is derived from the layer's content size, which must be set before this
        // call; the title is centred horizontally, with its baseline 30 units below the scaled top
        // edge.
        label.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition) / 2, (getContentSize().height * ContextB1.hdPosition) - 30));
        label.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(label);
    }
}
