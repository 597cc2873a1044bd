package transition;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

/** The new screen slides in from the left, the old one out to the right. */
public class TransitionBackwardScreen extends TransitionScreen
{
	public TransitionBackwardScreen(float duration, BO1Screen screen, boolean noneActive)
	{
		super(duration, screen, noneActive, -ContextB1.getWidth());
	}
}
