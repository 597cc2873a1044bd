package ui;

/**
 * A sprite sheet cut into equal cells: the image name and the cell size in texture pixels
 * (utils.SpriteUtil.createSpriteFromAtlas picks a cell of it).
 */
public class SheetObject {
	public String fileName;
	public int cellWidth;
	public int cellHeight;

	public SheetObject(String _fileName, int _cellWidth, int _cellHeight) {
		fileName = _fileName;
		cellWidth = _cellWidth;
		cellHeight = _cellHeight;
	}
}
