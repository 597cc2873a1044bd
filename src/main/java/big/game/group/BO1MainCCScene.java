package big.game.group;

import org.cocos2d.nodes.CCScene;

/**
 * Root node of everything drawn (ContextB1.mainCCScene): the current screen at z 0, the title
 * panel at z 1, menus, popups and boxes above.
 */
public class BO1MainCCScene extends CCScene
{
}
