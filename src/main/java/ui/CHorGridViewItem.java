package ui;

/**
 * A cell of CHorGridView; seperatorWidth/seperatorHeight are the gaps after it.
 */
public class CHorGridViewItem extends CScrollItem {
}
