/*
 * Free-coin menu: the constructor builds list rows from nine parallel icon/text entries, and
 * onItemClick turns a tapped row into an action. setFreeXuList leaves out entry 0, so eight rows
 * are shown, each keeping its position in the source arrays as its index. Every handled index
 * other than 1 sends a ContextB1 request; index 1 opens a Facebook friend invite through FBUtils.
 * The instance is shared through getInstance until clearInstance drops it.
 */
package marketing;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CListView;
import ui.CListViewItem;

import utils.FBUtils;

public class BO1FreeXuScreen extends BO1Screen
{
    private static BO1FreeXuScreen _instance = null;
    private CListView lvFreeXu;
    
    public static BO1FreeXuScreen getInstance()
    {
        if(BO1FreeXuScreen._instance==null)
        	BO1FreeXuScreen._instance = new BO1FreeXuScreen();
        return _instance;
    }
    
    public BO1FreeXuScreen()
    {
        type = 47;
        CCSprite bgS = CCSprite.sprite("background.jpg");
        float width = getWidth();
        float height = getHeight();
       
        this.setContentSize(CGSize.make(this.getContentSize().width * ContextB1.hdScale, this.getContentSize().height * ContextB1.hdScale));
        
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width/2, height/2));
        this.addChild(bgS);
        
        lvFreeXu = new CListView(this,7,1,1,7);
        lvFreeXu.setAnchorPoint(CGPoint.ccp(0, 0));
        lvFreeXu.setPosition(CGPoint.ccp(0, 0));
        this.addChild(lvFreeXu);
        
        this.setTitleU("Thưởng xu Miễn Phí");
        // Entry i of logoPaths pairs with entry i of text; text must be at least as long, since
        // the loop in setFreeXuList bounds both by logoPaths.length.
        String[] logoPaths = {"xufree-icons00.png","xufree-icons01.png","xufree-icons02.png","xufree-icons03.png","xufree-icons04.png","xufree-icons05.png","xufree-icons06.png","xufree-icons07.png","xufree-icons08.png"};
        String[] text = {
        		"Nhiệm vụ hàng ngày",
        		"Mời bạn bè Facebook +2000$ mỗi lời mời",
        		"Chia sẻ BigOne lên tường Facebook +1000$",
        		"Chia sẻ link tải BigOne +50000$ mỗi lượt tải",
        		"Vòng quay may mắn",
        		"Chia sẻ Fanpage +1000$",
        		"Like Fanpage +1000$",
        		"Bình chọn 5* và g+1 BigOne +1000$",
        		"Chia sẻ Google +1000$",
        	};
        this.setFreeXuList(logoPaths, text);
        // Set after the list is filled; onItemClick receives the list view itself as its sender.
        lvFreeXu.setItemSelectedTarget(this, "onItemClick");
    }
    
    public void setFreeXuList(String[] logoPaths,String[] text)
    {
    	// Row 0 of the list holds entry 1, so row positions and item indexes differ by one.
    	Vector<CListViewItem> freeXuList = new Vector<CListViewItem>(logoPaths.length); 
    	for(int i=0;i<logoPaths.length;i++)
    	{
    		if(i!=0)
    		{
	    		CFreeXuItem item = new CFreeXuItem(i,logoPaths[i],text[i]);
	    		freeXuList.add(item);
    		}
    	}
    	lvFreeXu.setList(freeXuList,this);
    	lvFreeXu.onActivate();
    }
    
    public static void clearInstance()
    {
    	BO1FreeXuScreen._instance = null;
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        this.lvFreeXu.onActivate();
    }
    
    public void onItemClick(Object _sender)
    {
    	CListView sender = (CListView)_sender;
    	// Every row is built as a CFreeXuItem, so this cast holds for any selection.
    	CFreeXuItem freeXuItem = (CFreeXuItem) sender.selectedItem;
    	// Switches on the source-array index, not the row position. Indexes 2, 3, 5, 6, 7 and 8
    	// send request 128 with a different number and the byte 1; 4 sends 2050 with no arguments.
    	switch(freeXuItem.index)
    	{
    		case 0: //nhiem vu hang ngay
    		{
    			ContextB1.c_request(this, 2057, true, null);
    		}break;
    		case 1: //moi ban  be facebook
    		{
    			FBUtils.getInstance().inviteFriendNoLogin();
    		}break;
    		case 2: //chia se bigone  len tuong facebook
    		{
    			ContextB1.c_request(null, 128, true,new Object[]{2000171,(byte)1});
    		}break;
    		case 3: //chia se link tai bigone
    		{
    			ContextB1.c_request(null, 128, true,new Object[]{2000222,(byte)1});
    		}break;
    		case 4: //vong quay may man 	
    		{
    			ContextB1.c_request(null, 2050, true,null);
    		}break;
    		case 5: //Chia sẻ Fanpage +1000$
    		{
    			ContextB1.c_request(null, 128, true,new Object[]{2000224,(byte)1});
    		}break;
    		case 6:  //like fan page
    		{
    			ContextB1.c_request(null, 128, true,new Object[]{2000225,(byte)1});
    		}break;
    		case 7: //binh chon
    		{
    			ContextB1.c_request(null, 128, true,new Object[]{2000008,(byte)1});
    		}break;
    		case 8: //chia se google
    		{
    			ContextB1.c_request(null, 128, true,new Object[]{2000282,(byte)1});
    		}break;
    	}
    }
}
