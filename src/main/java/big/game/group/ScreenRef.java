package big.game.group;

/**
 * Entry of the back stack ContextB1.listParentRef: the screen to return to and the request data
 * that reloads it (null when the screen is only shown again).
 */
public class ScreenRef
{
	public BO1Screen screen;
	public Object[] params;

	public ScreenRef(BO1Screen _screen, Object[] _params)
	{
		screen = _screen;
		params = _params;
	}
}
