// Stand-in for the ad network's banner and interstitial ads: nothing is shown.
package standin;

public class Ads
{
	public static void showBanner(boolean show)
	{
	}

	public static void setBannerBottomOffset(int bottomOffset)
	{
	}

	public static void showInterstitial()
	{
	}
}
