package game_base;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Makes chip sprites. "chips.png" holds one row of chips, one per CHIP_VALUES entry, smallest
 * first.
 */
public class BO1ChipFactory {
	public static final int[] CHIP_VALUES = { 1, 10, 100, 1000, 10000, 100000 };

	private static BO1ChipFactory inst = null;
	private CCSpriteFrame[] frames;

	public static BO1ChipFactory getInst() {
		if (inst == null) {
			inst = new BO1ChipFactory();
		}
		return inst;
	}

	/**
	 * Cuts the chip sheet into frames (splash preload).
	 */
	public void init() {
		CCSprite sheet = CCSprite.sprite("chips.png");
		float w = sheet.getContentSize().width / CHIP_VALUES.length;
		float h = sheet.getContentSize().height;
		frames = new CCSpriteFrame[CHIP_VALUES.length];
		for (int i = 0; i < CHIP_VALUES.length; i++) {
			frames[i] = CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(i * w, 0, w, h), CGPoint.zero());
		}
	}

	/**
	 * A chip of the largest value not above amount; the smallest chip below 1.
	 */
	public CCSprite createChip(int amount) {
		// On a first run the splash preload comes before the file download, so an empty sheet is
		// cut again.
		if (frames == null || frames[0].getRect().size.width == 0) {
			init();
		}
		int i = CHIP_VALUES.length - 1;
		while (i > 0 && CHIP_VALUES[i] > amount) {
			i--;
		}
		return CCSprite.sprite(frames[i]);
	}
}
