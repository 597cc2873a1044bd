package game_base;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Chat bubble of a seat, placed at pos. align uses the bits of BO1BasePlayer.getAlign (1 left
 * edge at pos, 2 right edge at pos, else centred); hintAlign is the side of the bubble's tail, -1
 * for none.
 */
public class BO1MessageBox extends CCNode {
	protected int align;
	protected int hintAlign;

	public BO1MessageBox(CGPoint pos, int _align, int _hintAlign) {
		align = _align;
		hintAlign = _hintAlign;
		setAnchorPoint(CGPoint.ccp((align & 1) == 1 ? 0 : ((align & 2) == 2 ? 1 : 0.5f), 0));
		setPosition(pos);
	}
}
