package ui;

/**
 * A cell of CHorListView.
 */
public class CHorListViewItem extends CScrollItem {
}
