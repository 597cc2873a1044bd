package big.game.group;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Base of every screen: a scene-sized layer that ContextB1.setScreen swaps in through the
 * transition classes. It keeps the back stack (ContextB1.listParentRef), refreshes the title
 * panel on activation and turns horizontal swipes into fly(toRight).
 */
public class BO1Screen extends CCLayer
{
	/** A swipe must move at least this far (design units) and mostly sideways. */
	public static final float FLY_DISTANCE = 80;

	public int type;
	public String title = "";
	public boolean isBeingChangeScreen = false;
	public boolean isMessageBoxInputShow = false;
	public int messageBoxInputType;
	public int owner_id;
	public boolean refreshAnyway = false;
	public boolean isHasTitlePanel = true;

	private CGPoint touchStart;

	public BO1Screen()
	{
		// Standard delegate: gets the touches that no control swallowed.
		isTouchEnabled_ = true;
	}

	/**
	 * Called after a transition brings the screen in, and when setScreen reselects it; the
	 * latter flags it isBeingChangeScreen without a transition, so the flag is cleared here.
	 */
	public void onActivate()
	{
		isBeingChangeScreen = false;
		updateTitlePanel();
	}

	/**
	 * Shows the title panel (if it exists yet) only when this screen has one, with this screen's
	 * title and the buttons that fit the login state.
	 */
	public void updateTitlePanel()
	{
		if (ContextB1.titlePanel == null)
			return;
		ContextB1.titlePanel.setVisible(isHasTitlePanel);
		// addTitleText replaces the label only for a non-empty title, so drop the old one first.
		ContextB1.titlePanel.removeChildByTag(ContextB1.TAG_TITLE_LABEL, true);
		ContextB1.addTitleText(this);
		ContextB1.updateTitlePanelButtonVisible();
	}

	/** Called from ContextB1.onTick with the elapsed milliseconds. */
	public void onTick(long dt)
	{
	}

	public void onBackClicked(Object sender)
	{
		backToPreviousScreen();
	}

	public void onMenuButtonClicked(Object sender)
	{
	}

	/**
	 * Pops the back stack: a parent with params reloads itself through loadingScreen (its reply
	 * switches back), one without is shown again. With an empty stack the main menu is shown, or
	 * before login the quit box.
	 */
	public void backToPreviousScreen()
	{
		if (ContextB1.listParentRef.isEmpty())
		{
			if (ContextB1.isLogined)
				ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
			else
				ContextB1.showCNotifyMessage(3, "Bạn thực sự muốn thoát?", this);
			return;
		}
		ScreenRef ref = ContextB1.listParentRef.remove(ContextB1.listParentRef.size() - 1);
		if (ref.params != null)
			ref.screen.loadingScreen(ref.params);
		else
			ContextB1.setScreen(ref.screen, 2);
	}

	/** Pushes parent (null: the current screen) with the params that reload it. */
	public void setParentB1(BO1Screen parent)
	{
		if (parent == null)
			parent = ContextB1.currentScreen;
		ContextB1.listParentRef.addElement(new ScreenRef(parent, parent.getParentParams()));
	}

	/** The c_request data that reloads this screen when it is returned to; null shows it as it is. */
	public Object[] getParentParams()
	{
		return null;
	}

	/** Re-requests this screen's data with params from getParentParams. */
	public void loadingScreen(Object[] params)
	{
	}

	/** A horizontal swipe over the screen; toRight is a finger moving to the right. */
	public void fly(boolean toRight)
	{
	}

	/** Receives the text confirmed in showMessageInput's editor; messageBoxInputType tells which input it was. */
	public void messageBoxInputExecute(String text)
	{
	}

	/**
	 * Opens the shared text editor for this screen. inputMode 0 is text, 2 a number; inputType
	 * comes back in messageBoxInputType.
	 */
	public void showMessageInput(int inputMode, String prompt, int inputType)
	{
		messageBoxInputType = inputType;
		ContextB1.showTextEdit(this, null, inputMode);
		ContextB1.mainTextEdit.getTVLabel().setText(prompt);
	}

	/** As above, with a length limit; multiLine opens a multi-line editor (feedback). */
	public void showMessageInput(int inputMode, String prompt, int inputType, int maxLength, boolean multiLine)
	{
		ContextB1.mainTextEdit.setMaxLength(maxLength);
		showMessageInput(inputMode, prompt, inputType);
		ContextB1.mainTextEdit.setIsMutiline(multiLine);
	}

	public void setTitleU(String _title)
	{
		title = _title;
	}

	public float getWidth()
	{
		return ContextB1.getWidth();
	}

	public float getHeight()
	{
		return ContextB1.getHeight();
	}

	/** Makes the screen visible again, e.g. after the camera activity returns. */
	public void show()
	{
		setVisible(true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		touchStart = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (touchStart != null && !isBeingChangeScreen)
		{
			CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			float dx = p.x - touchStart.x;
			float dy = p.y - touchStart.y;
			touchStart = null;
			if (Math.abs(dx) >= FLY_DISTANCE && Math.abs(dx) > 2 * Math.abs(dy))
				fly(dx > 0);
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		touchStart = null;
		return true;
	}
}
