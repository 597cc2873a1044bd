package transition;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

/** The new screen slides in from the right, the old one out to the left. */
public class TransitionForwardScreen extends TransitionScreen
{
	public TransitionForwardScreen(float duration, BO1Screen screen, boolean noneActive)
	{
		super(duration, screen, noneActive, ContextB1.getWidth());
	}
}
