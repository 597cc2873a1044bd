package item;

/**
 * Avatar shop category; only the parameter type of BO1ShopPanel.showAvatarCategory so far.
 */
public class ItemAvatarCategory {
}
