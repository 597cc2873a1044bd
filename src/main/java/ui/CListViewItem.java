package ui;

/**
 * A row of CListView.
 */
public class CListViewItem extends CScrollItem {
}
