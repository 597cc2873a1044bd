// Stand-in for the store's in-app billing: every purchase comes back unpaid.
package standin;

public class Billing
{
	public interface Callback
	{
		void onUnpaid(String productId);
	}

	public static void purchase(String productId, Callback callback)
	{
		callback.onUnpaid(productId);
	}
}
