package big.game.group;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Utils
{
	/** The 4 bytes of value, big-endian (DataOutputStream order). */
	public static byte[] toByte(int value)
	{
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	/** Inverse of toByte: the first 4 bytes, big-endian. */
	public static int byteToInt(byte[] b)
	{
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static byte[] concat(byte[] a, byte[] b)
	{
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** Groups thousands: (1234567, '.') gives "1.234.567", (-1500, '.') gives "-1.500". */
	public static String getDisplayAmount(int value, char sep)
	{
		String digits = String.valueOf(Math.abs((long) value));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++)
		{
			if (i > 0 && (digits.length() - i) % 3 == 0)
				sb.append(sep);
			sb.append(digits.charAt(i));
		}
		return value < 0 ? "-" + sb : sb.toString();
	}

	/** Splits at every literal sep, keeping empty parts: ("a|b", "|") gives {"a", "b"}. */
	public static String[] split(String s, String sep)
	{
		Vector<String> parts = new Vector<String>();
		int start = 0;
		int i;
		while ((i = s.indexOf(sep, start)) >= 0)
		{
			parts.addElement(s.substring(start, i));
			start = i + sep.length();
		}
		parts.addElement(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/** Replaces the emoticon characters (EMOTION_S_CHAR_ID + index) by their text forms in acronEx. */
	public static String adaptEmotionText(String text)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			int e = text.charAt(i) - ContextB1.EMOTION_S_CHAR_ID;
			if (e >= 0 && e < ContextB1.EMOTICON_COUNT)
				sb.append(ContextB1.acronEx[e]);
			else
				sb.append(text.charAt(i));
		}
		return sb.toString();
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String MD5(String text)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A vertical scroll view of viewSize showing content from its top. */
	public static CCScrollView createScrollViewForNode(CCLayer content, CGSize viewSize)
	{
		CCScrollView scrollView = CCScrollView.view(viewSize);
		scrollView.direction = CCScrollView.CCScrollViewDirectionVertical;
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		content.setAnchorPoint(CGPoint.ccp(0, 0));
		content.setPosition(CGPoint.ccp(0, 0));
		scrollView.setContentSize(content.getContentSize().width, content.getContentSize().height);
		scrollView.setContentOffset(CGPoint.ccp(0, (viewSize.height - content.getContentSize().height) * ContextB1.hdPosition));
		scrollView.addChild(content);
		return scrollView;
	}

	/**
	 * The image with its left and right caps kept and the middle stretched to middleWidth (a
	 * one-pixel column of the image widened).
	 */
	public static CCNode create3PatchSprite(String file, int leftCap, int rightCap, float middleWidth)
	{
		CCSprite left = CCSprite.sprite(file);
		CGSize s = left.getContentSize();
		left.setTextureRect(CGRect.make(0, 0, leftCap, s.height));
		CCSprite middle = CCSprite.sprite(file);
		middle.setTextureRect(CGRect.make(Math.min(leftCap, s.width - 1), 0, 1, s.height));
		middle.setScaleX(middleWidth);
		CCSprite right = CCSprite.sprite(file);
		right.setTextureRect(CGRect.make(s.width - rightCap, 0, rightCap, s.height));

		CCNode node = CCNode.node();
		node.setContentSize(CGSize.make(leftCap + middleWidth + rightCap, s.height));
		float x = 0;
		for (CCSprite part : new CCSprite[] { left, middle, right })
		{
			part.setAnchorPoint(CGPoint.ccp(0, 0));
			part.setPosition(CGPoint.ccp(x * ContextB1.hdPosition, 0));
			x += part.getContentSize().width * part.getScaleX();
			node.addChild(part);
		}
		return node;
	}

	/** PNG bytes of the bitmap. */
	public static byte[] convertBitmapToByteArray(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The body of an HTTP GET, or null when the answer is not 200. */
	public static byte[] getBytesFromURL(String url) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return readAll(con.getInputStream());
		} finally
		{
			con.disconnect();
		}
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally
		{
			in.close();
		}
	}

	/** The device's id (Settings.Secure.ANDROID_ID), "" when it has none; also the quick-login password. */
	public static String getSysId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The name of the device's first Google account, "" if none. */
	public static String getSystemAccountName(Context context)
	{
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	/** A raw resource as UTF-8 text. */
	public static String getTextFromFile(Context context, int rawResId)
	{
		try
		{
			return new String(readAll(context.getResources().openRawResource(rawResId)), StandardCharsets.UTF_8);
		} catch (IOException e)
		{
			return "";
		}
	}

	public static boolean isPackageExists(String pkg)
	{
		return isPackageExists(pkg, AppDelegate.getInstance());
	}

	public static boolean isPackageExists(String pkg, Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/** Starts the installed app pkg. */
	public static void goApp(String pkg, Context context)
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null)
			context.startActivity(intent);
	}

	/** Opens url in the browser. */
	public static void goLink(String url)
	{
		AppDelegate.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 10 or 11 digits starting with 0, or the same after +84/84 instead of the 0. */
	public static boolean isPhoneNumber(String phone)
	{
		return phone.matches("(0|\\+?84)\\d{9,10}");
	}

	/** 4 to 20 letters, digits or underscores. */
	public static boolean isValidAccountName(String name)
	{
		return name.matches("[A-Za-z0-9_]{4,20}");
	}

	/**
	 * rule is the card field's "text type;least length;most length" (BO1ShopPanel takes the text
	 * type for the box): a numeric field (type 2) takes digits only; missing parts check nothing.
	 */
	public static boolean isValidCardTextInput(String rule, String text)
	{
		String[] p = rule.split(";");
		try
		{
			if (p[0].trim().equals("2") && !text.matches("\\d*"))
				return false;
			if (p.length > 1 && text.length() < Integer.parseInt(p[1].trim()))
				return false;
			if (p.length > 2 && text.length() > Integer.parseInt(p[2].trim()))
				return false;
		} catch (NumberFormatException e)
		{
		}
		return true;
	}

	/** The bet proposed for a new table: the least bet of the room's range. */
	public static int getMinBet(int minOfRange)
	{
		return minOfRange;
	}
}
