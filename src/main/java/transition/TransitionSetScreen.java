package transition;

import big.game.group.BO1Screen;

/** Swaps the screen in at once. */
public class TransitionSetScreen extends TransitionScreen
{
	public TransitionSetScreen(float duration, BO1Screen screen, boolean noneActive)
	{
		super(duration, screen, noneActive, 0);
	}
}
