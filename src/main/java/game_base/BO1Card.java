package game_base;

import org.cocos2d.nodes.CCSprite;

/**
 * A card on the board. The card rules of each game are not part of this code.
 */
public class BO1Card extends CCSprite {
}
