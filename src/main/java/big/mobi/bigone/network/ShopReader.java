package big.mobi.bigone.network;

import big.game.group.BO1CAvatarItem;
import big.game.group.BO1CGiftItem;
import big.game.group.BO1CNotifyBox;
import big.game.group.BO1CShopGameItem;
import big.game.group.BO1CShopPurchaseItem;
import big.game.group.BO1CShopTopupItem;
import big.game.group.BO1GameCmd;
import big.game.group.BO1ShopPanel;
import big.game.group.ContextB1;
import big.mobi.bigone.data.BO1RMessage;
import big.mobi.bigone.data.item.BO1ItemCard;

import java.io.IOException;
import java.util.Vector;

import ui.CHorListViewItem;
import ui.CPopupPanel;

/** Replies of the shop (BO1ShopPanel), its card top-up and its game items. */
public class ShopReader
{
	public static final int TAG_SHOP = 5;
	public static final int TAG_SHOP_MORE = 91;
	public static final int TAG_CARD_HELP = 106;
	public static final int TAG_BUY_ITEM = BO1CNotifyBox.REQUEST_BUY_ITEM;

	public ShopReader()
	{
		BO1MessageReader.on(TAG_SHOP, this::onShop);
		BO1MessageReader.on(TAG_SHOP_MORE, this::onShopMore);
		BO1MessageReader.on(TAG_CARD_HELP, this::onCardHelp);
		BO1MessageReader.on(BO1GameCmd.TAG_CARD_INPUT, AccountReader::onBalance);
		BO1MessageReader.on(TAG_BUY_ITEM, this::onBuyItem);
	}

	/**
	 * Shop (5; the tab is chosen before): the scratch cards, short count + {short _id, UTF header
	 * "Title(rate)", UTF labels "a|b", UTF validationRequire per label "text type;least;most
	 * length", byte validationType}; the SMS top-ups, short count + {int id, int smsValue, int
	 * coins, UTF msisdn}; int coins per Facebook invite (0: no Facebook item); the game items,
	 * short count + {int id, UTF name, UTF description, int cost, int goldCost, byte rightBit};
	 * the store's products, short count + {UTF productId, UTF name, UTF description, int cost in
	 * cents, int coins}. The shop opens with them.
	 */
	public void onShop(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		Vector<CHorListViewItem> topups = new Vector<CHorListViewItem>();
		BO1ItemCard[] cards = new BO1ItemCard[m.readShort()];
		for (int i = 0; i < cards.length; i++)
		{
			BO1ItemCard card = new BO1ItemCard();
			card._id = m.readShort();
			card.header = m.readUTF();
			card.labels = m.readUTF();
			card.validationRequire = m.readUTF();
			card.validationType = m.readByte();
			cards[i] = card;
			BO1CShopTopupItem item = new BO1CShopTopupItem(card._id, BO1CShopTopupItem.C_TOPUP_TYPE_CARD, card.header);
			item.setUserData(card);
			topups.add(item);
		}
		Vector<CHorListViewItem> topupsSMS = new Vector<CHorListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			topupsSMS.add(new BO1CShopTopupItem(m.readInt(), m.readInt(), m.readInt(), m.readUTF()));
		int facebookCoins = m.readInt();
		if (facebookCoins > 0)
			topups.add(new BO1CShopTopupItem(0, facebookCoins));
		CHorListViewItem[] gameItems = new CHorListViewItem[m.readShort()];
		for (int i = 0; i < gameItems.length; i++)
			gameItems[i] = new BO1CShopGameItem(m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readInt(), m.readByte());
		Vector<CHorListViewItem> purchases = new Vector<CHorListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			purchases.add(new BO1CShopPurchaseItem(m.readUTF(), m.readUTF(), m.readUTF(), m.readInt(), m.readInt()));

		BO1ShopPanel shop = BO1ShopPanel.getInstance();
		shop.setShopData(topups, topupsSMS, gameItems, cards);
		shop.setShopInappPurchaseData(purchases);
		CPopupPanel popupPanel = new CPopupPanel();
		popupPanel.setPanel(shop);
		popupPanel.setTitle("Cửa hàng");
		popupPanel.showPopup(ContextB1.mainCCScene);
	}

	/** Shop "see more" (91, {1 gifts | 2 avatars}): byte kind, short count + {int id, UTF name} on sale. */
	public void onShopMore(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		byte kind = m.readByte();
		Vector<CHorListViewItem> items = new Vector<CHorListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
		{
			int id = m.readInt();
			String name = m.readUTF();
			items.add(kind == 1 ? new BO1CGiftItem(id, name, "", 1, "") : new BO1CAvatarItem(id, name, ""));
		}
		if (kind == 1)
			BO1ShopPanel.getInstance().setShopGiftData(items);
		else
			BO1ShopPanel.getInstance().setShopAvatarData(items);
	}

	/** Top-up help (106, {(byte)topupType, (short)id}): UTF text whose part between '{' and '}' is shown under the card. */
	public void onCardHelp(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1ShopPanel.getInstance().addDescriptCard(new BO1RMessage(data).readUTF());
	}

	/**
	 * Buy a game item (90, {itemId}; the confirmation of BO1CShopGameItem and the main menu's
	 * "Mua VIP"): int balance, int rights (the item's bit set), UTF text.
	 */
	public void onBuyItem(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int balance = rMessage.readInt();
		ContextB1.user.rights = rMessage.readInt();
		AccountReader.setBalance(balance);
		BO1ShopPanel.getInstance().updateGameItemAvailable();
		AccountReader.notice(rMessage.readUTF());
	}
}
