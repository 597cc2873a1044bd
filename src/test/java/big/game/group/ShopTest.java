package big.game.group;

import static big.game.group.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.CTextBox;

/** The shop: its lists, card top-up, game items and the store's products, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends StandInsTest {
	/**
	 * Taps the title's top-up button and waits for the shop panel, which the callers then search
	 * for items.
	 */
	static BO1ShopPanel openShop() throws InterruptedException {
		titleButton(TITLE_TOPUP);
		return awaitShown(BO1ShopPanel.class);
	}

	/**
	 * Returns the first top-up item of the given type and id. When none matches, it throws an
	 * AssertionError naming both values, so the test fails with a clear message.
	 */
	static BO1CShopTopupItem topup(int type, int id) {
		for (BO1CShopTopupItem item : find(ContextB1.mainCCScene, BO1CShopTopupItem.class))
			if (item.getTopupType() == type && item.getId() == id)
				return item;
		throw new AssertionError("no top-up " + type + "/" + id);
	}

	@Test
	public void aCardTopUpIsCheckedByTheShopThenAnsweredByTheServer() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		BO1ShopPanel shop = openShop();
		assertEquals("three cards and the Facebook offer", 4, find(shop, BO1CShopTopupItem.class).size());
		tapTop(topup(1, 1));
		assertTrue(TestApp.shownTexts(), TestApp.framesUntil(() -> TestApp.shownTexts().contains("Thẻ Mobifone: nhập mã thẻ"), 5000));
		List<CTextBox> fields = find(shop.cardInputPanel, CTextBox.class);
		assertEquals(2, fields.size());

		TestApp.tapText("Nạp");
		// The shop checks the code field before anything goes to the server. An empty code is
		// refused, and so is a code of only four digits.
		assertNotice("Bạn chưa nhậpMã thẻ");
		TestApp.type(fields.get(0), "1234");
		TestApp.type(fields.get(1), "9876543210");
		TestApp.tapText("Nạp");
		assertNotice("Bạn nhập không đúngMã thẻ");

		// A twelve-digit code passes the shop's check and is sent. The server refuses the card,
		// and the balance stays at 50000.
		TestApp.type(fields.get(0), "123456789012");
		TestApp.tapText("Nạp");
		// The shop's own notice shows first; the server's answer comes over it.
		String refused = "Nạp thẻ không thành công: thẻ không hợp lệ hoặc đã được sử dụng.";
		assertTrue(TestApp.notice(), TestApp.framesUntil(() -> refused.equals(TestApp.notice()), 5000));
		TestApp.closeNotice();
		assertNotice("Bạn đã gửi thông tin thẻ cho server. Hãy chờ kết quả từ server gửi về");
		assertEquals(50000, account("hoa_binh").balance);

		// A further shop request must be answered, with the loading indicator gone and no notice
		// left open.
		shop.onGiftSeeMoreBtnClick(null);
		assertTrue("answered", TestApp.framesUntil(() -> !ContextB1.isDisplayLoading, 5000));
		assertNull(TestApp.notice());
	}

	@Test
	public void aGameItemIsBoughtAfterTheConfirmationAndATooDearOneIsRefused() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		BO1ShopPanel shop = openShop();
		TestApp.tapText("Bảo bối");
		TestApp.frames(500);
		List<BO1CShopGameItem> items = find(shop, BO1CShopGameItem.class);
		assertEquals("the items in view", 3, items.size());
		// The first item costs 20000: 50000 - 20000 = 30000 on both sides. Bit 7 of the rights is
		// expected to be set after the purchase.
		tapTop(items.get(0));
		assertEquals("Bạn có muốn mua bảo bối này không?", TestApp.awaitNotice());
		TestApp.tapText("Đồng ý");
		assertNotice("Bạn đã mua Cược x2 với giá 20.000 xu.");
		assertEquals(30000, ContextB1.user.balance);
		assertEquals(30000, account("hoa_binh").balance);
		assertEquals(1 << 7, ContextB1.user.rights & (1 << 7));

		// The third item costs 100000, more than the 30000 left, so it is refused after the
		// confirmation and the balance does not change.
		tapTop(items.get(2));
		TestApp.awaitNotice();
		TestApp.tapText("Đồng ý");
		assertNotice("Bạn không đủ xu để mua VIP (giá 100.000 xu).");
		assertEquals(30000, account("hoa_binh").balance);
	}

	@Test
	public void theStoresProductComesBackUnpaidAndTheBalanceStays() throws Exception {
		TestApp.startLoggedIn("hoa_binh");
		BO1ShopPanel shop = openShop();
		TestApp.tapText("Google Play");
		TestApp.frames(500);
		List<BO1CShopPurchaseItem> products = find(shop, BO1CShopPurchaseItem.class);
		assertEquals(2, products.size());
		// The store's first product comes back unpaid, so no coins are added on either side.
		tapTop(products.get(0));
		assertNotice("Giao dịch chưa được thanh toán.");
		assertEquals(50000, ContextB1.user.balance);
		assertEquals(50000, account("hoa_binh").balance);
	}
}
