package utils;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

import ui.SheetObject;

public class SpriteUtil
{
	/** A sprite of one cell of the sheet; row and col count from 1, rows from the top. */
	public static CCSprite createSpriteFromAtlas(SheetObject sheet, int row, int col)
	{
		CCSprite sprite = CCSprite.sprite(sheet.fileName);
		sprite.setTextureRect(CGRect.make((col - 1) * sheet.cellWidth, (row - 1) * sheet.cellHeight, sheet.cellWidth, sheet.cellHeight));
		return sprite;
	}
}
