// Stand-in for the game server's shop: top-up offers, scratch cards (through a card gateway stand-in that accepts no card), game items and the store's products.
package server.game;

import java.io.IOException;

import server.GameServer;

/**
 * Request and reply bodies are those documented at the client's handlers
 * (big.mobi.bigone.network.ShopReader; the card input's answer at AccountReader.onBalance). The
 * offers below are the shop's seed; buying an item takes its price from the balance and sets its
 * rights bit on the account.
 */
public class ShopService implements Service
{
	static final int TAG_SHOP = 5;
	static final int TAG_BUY_ITEM = 90;
	static final int TAG_SHOP_MORE = 91;
	static final int TAG_CARD_HELP = 106;
	static final int TAG_CARD_INPUT = 206;

	/** The rights bit of the VIP item (80): shown as VIP in player lists. */
	public static final int RIGHT_VIP = 1 << 9;

	/** Scratch cards {id, header, labels, validation per label ("text type;least;most length"), help}. */
	static final Object[][] CARDS = {
			{ 1, "Mobifone (1:1)", "Mã thẻ|Số seri", "2;12;14|2;10;15", "{Thẻ Mobifone: nhập mã thẻ (12-14 số) và số seri in trên thẻ. 10.000đ nạp được 10.000 xu.}" },
			{ 2, "Viettel (1:1)", "Mã thẻ|Số seri", "2;13;15|2;11;15", "{Thẻ Viettel: nhập mã thẻ (13-15 số) và số seri in trên thẻ. 10.000đ nạp được 10.000 xu.}" },
			{ 3, "Vinaphone (1:1)", "Mã thẻ|Số seri", "2;12;14|2;10;15", "{Thẻ Vinaphone: nhập mã thẻ (12-14 số) và số seri in trên thẻ. 10.000đ nạp được 10.000 xu.}" } };
	/** SMS top-ups {id, SMS price in thousands, coins, short number}. */
	static final Object[][] SMS = { { 1, 10, 8000, "8785" }, { 2, 15, 12000, "8795" } };
	/** Coins for each friend invited on Facebook (the top-up list's Facebook item). */
	static final int FACEBOOK_INVITE_COINS = 2000;
	/** Game items {id, name, description, price, price in gold, rights bit}. */
	static final Object[][] ITEMS = { { 76, "Cược x2", "Được đặt cược gấp đôi mức cược của phòng.", 20000, 20, 7 },
			{ 78, "Cược x5", "Được đặt cược gấp năm mức cược của phòng.", 50000, 50, 8 },
			{ 80, "VIP", "Tên hiện màu đỏ trong danh sách, được cược gấp mười.", 100000, 100, 9 },
			{ 81, "Mời cả máy chủ", "Được mời mọi người trên máy chủ vào bang hội.", 30000, 30, 15 } };
	/** The store's products {product id, name, description, price in cents, coins}. */
	static final Object[][] PRODUCTS = { { "xu_100000", "100.000 xu", "Gói 100.000 xu trả qua Google Play.", 199, 100000 },
			{ "xu_500000", "500.000 xu", "Gói 500.000 xu trả qua Google Play.", 899, 500000 } };
	/** What the shop's "see more" lists: gifts (1) and avatars (2) on sale {id, name}. */
	static final Object[][] GIFTS_ON_SALE = { { 1, "Hoa hồng" }, { 2, "Bánh sinh nhật" } };
	static final Object[][] AVATARS_ON_SALE = {};

	private GameServer server;

	@Override
	public void register(GameServer server)
	{
		this.server = server;
		server.on(TAG_SHOP, this::shop);
		server.on(TAG_BUY_ITEM, this::buyItem);
		server.on(TAG_SHOP_MORE, this::shopMore);
		server.on(TAG_CARD_HELP, this::cardHelp);
		server.on(TAG_CARD_INPUT, this::cardInput);
	}

	private static Object[] find(Object[][] table, int id)
	{
		for (Object[] row : table)
			if ((Integer) row[0] == id)
				return row;
		return null;
	}

	/**
	 * Reply: the cards {short id, UTF header, UTF labels, UTF validation, byte validationType (0:
	 * the client checks)}, the SMS top-ups {int id, int smsValue, int coins, UTF number}, int
	 * coins per Facebook invite, the game items {int id, UTF name, UTF description, int cost,
	 * int goldCost, byte rightBit}, the store's products {UTF productId, UTF name, UTF description,
	 * int cost in cents, int coins}.
	 */
	private void shop(Request r)
	{
		Body b = new Body().writeShort(CARDS.length);
		for (Object[] c : CARDS)
			b.writeShort((Integer) c[0]).writeUTF((String) c[1]).writeUTF((String) c[2]).writeUTF((String) c[3]).writeByte(0);
		b.writeShort(SMS.length);
		for (Object[] s : SMS)
			b.writeInt((Integer) s[0]).writeInt((Integer) s[1]).writeInt((Integer) s[2]).writeUTF((String) s[3]);
		b.writeInt(FACEBOOK_INVITE_COINS);
		b.writeShort(ITEMS.length);
		for (Object[] i : ITEMS)
			b.writeInt((Integer) i[0]).writeUTF((String) i[1]).writeUTF((String) i[2]).writeInt((Integer) i[3]).writeInt((Integer) i[4]).writeByte((Integer) i[5]);
		b.writeShort(PRODUCTS.length);
		for (Object[] p : PRODUCTS)
			b.writeUTF((String) p[0]).writeUTF((String) p[1]).writeUTF((String) p[2]).writeInt((Integer) p[3]).writeInt((Integer) p[4]);
		r.reply(b);
	}

	/** {int itemId}. Reply: int balance, int rights, UTF text. */
	private void buyItem(Request r) throws IOException
	{
		Object[] item = find(ITEMS, r.readInt());
		Account a = r.account();
		if (item == null)
		{
			r.fail("Bảo bối này không còn bán.");
			return;
		}
		int price = (Integer) item[3];
		int right = 1 << (Integer) item[5];
		if ((a.rights & right) != 0)
			r.fail("Bạn đã có bảo bối " + item[1] + ".");
		else if (a.balance < price)
			r.fail("Bạn không đủ xu để mua " + item[1] + " (giá " + AccountExtrasService.money(price) + " xu).");
		else
		{
			a.balance -= price;
			a.rights |= right;
			r.reply(new Body().writeInt(a.balance).writeInt(a.rights).writeUTF("Bạn đã mua " + item[1] + " với giá " + AccountExtrasService.money(price) + " xu."));
		}
	}

	/** {int 1 gifts | 2 avatars}. Reply: byte kind, short count, then {int id, UTF name} of what is on sale. */
	private void shopMore(Request r) throws IOException
	{
		int kind = r.readInt();
		Object[][] list = kind == 1 ? GIFTS_ON_SALE : kind == 2 ? AVATARS_ON_SALE : null;
		if (list == null)
		{
			r.fail("Yêu cầu không hợp lệ.");
			return;
		}
		Body b = new Body().writeByte(kind).writeShort(list.length);
		for (Object[] i : list)
			b.writeInt((Integer) i[0]).writeUTF((String) i[1]);
		r.reply(b);
	}

	/** {byte topupType, short id}. Reply: UTF text, its shown part between '{' and '}'. */
	private void cardHelp(Request r) throws IOException
	{
		int type = r.readByte();
		int id = r.readShort();
		Object[] card = type == 1 ? find(CARDS, id) : null;
		Object[] sms = type == 0 ? find(SMS, id) : null;
		if (card != null)
			r.reply(new Body().writeUTF((String) card[4]));
		else if (sms != null)
			r.reply(new Body().writeUTF("{Soạn tin NAP <tên tài khoản> gửi " + sms[3] + " (" + sms[1] + ".000đ) để nhận " + sms[2] + " xu.}"));
		else if (type == 3)
			r.reply(new Body().writeUTF("{Mời bạn bè Facebook: " + FACEBOOK_INVITE_COINS + " xu mỗi lời mời.}"));
		else
			r.fail("Không có hướng dẫn cho mục này.");
	}

	/**
	 * {short cardId, short count, UTF field...}: checked here, then given to the card gateway,
	 * whose stand-in knows no valid card. Reply: int balance, UTF text.
	 */
	private void cardInput(Request r) throws IOException
	{
		Object[] card = find(CARDS, r.readShort());
		String[] fields = new String[r.readShort()];
		for (int i = 0; i < fields.length; i++)
			fields[i] = r.readUTF().trim();
		if (card == null)
		{
			r.fail("Loại thẻ này không còn được nhận.");
			return;
		}
		String[] labels = ((String) card[2]).split("\\|");
		String[] rules = ((String) card[3]).split("\\|");
		if (fields.length != labels.length)
		{
			r.fail("Thông tin thẻ không đủ.");
			return;
		}
		for (int i = 0; i < fields.length; i++)
		{
			String[] rule = rules[i].split(";");
			if (!fields[i].matches("\\d{" + rule[1] + "," + rule[2] + "}"))
			{
				r.fail(labels[i] + " không đúng.");
				return;
			}
		}
		r.reply(new Body().writeInt(r.account().balance).writeUTF("Nạp thẻ không thành công: thẻ không hợp lệ hoặc đã được sử dụng."));
	}
}
