package ui;

/**
 * A cell of CGridView; seperatorWidth/seperatorHeight are the gaps after it.
 */
public class CGridViewItem extends CScrollItem {
}
