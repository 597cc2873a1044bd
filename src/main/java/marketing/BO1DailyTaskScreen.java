/*
 * Full-screen list of daily tasks, shared through getInstance until clearInstance drops it so the
 * next call builds a fresh screen. setTaskList turns task data into DailyTaskItem rows and
 * activates the list; onEnter reactivates it each time the screen is shown.
 */
package marketing;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.mobi.bigone.data.item.BO1ItemDailyTask;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CListView;
import ui.CListViewItem;

public class BO1DailyTaskScreen extends BO1Screen
{
    private static BO1DailyTaskScreen _instance = null;
    private CListView lvTask;
    
    public static BO1DailyTaskScreen getInstance()
    {
        if(BO1DailyTaskScreen._instance==null)
        	BO1DailyTaskScreen._instance = new BO1DailyTaskScreen();
        return _instance;
    }
    
    public BO1DailyTaskScreen()
    {
        type = 48;
        CCSprite bgS = CCSprite.sprite("background.jpg");
        float width = getWidth();
        float height = getHeight();
       
        // Enlarges the content size by hdScale after width and height were read, so the background
        // is centred using the values read before scaling.
        this.setContentSize(CGSize.make(this.getContentSize().width * ContextB1.hdScale, this.getContentSize().height * ContextB1.hdScale));
        
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width/2, height/2));
        this.addChild(bgS);
        
        lvTask = new CListView(this,7,3,3,7);
        lvTask.setAnchorPoint(CGPoint.ccp(0, 0));
        lvTask.setPosition(CGPoint.ccp(0, 0));
        this.addChild(lvTask);
        
        this.setTitleU("Nhiệm vụ hàng ngày");
    }
    
    /**
     * Rows keep the order of tasks; an empty array gives an empty list and a null array throws at
     * tasks.length.
     */
    public void setTaskList(BO1ItemDailyTask[] tasks)
    {
    	Vector<CListViewItem> _taskList = new Vector<CListViewItem>(tasks.length); 
    	for(int i=0;i<tasks.length;i++)
    	{
    		DailyTaskItem task = new DailyTaskItem(tasks[i].id,tasks[i].title,tasks[i].action,tasks[i].reward,tasks[i].state);
    		_taskList.add(task);
    	}
    	lvTask.setList(_taskList,this);
    	lvTask.onActivate();
    }
    
    public static void clearInstance()
    {
    	BO1DailyTaskScreen._instance = null;
    }
    
    public void onRewardButtonClick(Object _sender)
    {
       
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        this.lvTask.onActivate();
    }
}
