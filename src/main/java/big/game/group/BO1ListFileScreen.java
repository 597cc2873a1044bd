/*
 * Keeps shared state for choosing an image from the device: a type code naming what the image is
 * for, the caller to notify and the total file length. startListFile opens the system chooser for
 * openable image content with request code 1; the activity result is handled elsewhere, which
 * reads this state back through the getters.
 */
package big.game.group;

import android.content.Intent;

public class BO1ListFileScreen 
{
	public static final int LF_FEED_IMAGE			= 21;
	public static final int LF_USER_IMAGE			= 22;
	public static final int LF_ALBUM_IMAGE			= 23;
	public static final int LF_GROUP_IMAGE			= 24;
	public static final int LF_CHAT_IMAGE			= 25;
	public static final int LF_NEWS_IMAGE			= 26;
	
	public static final int FILE_SYSTEM_ALBUM_IMAGE		= 31;
	public static final int FILE_SYSTEM_USER_AVATAR		= 32;
	public static final int FILE_SYSTEM_FFED_IMAGE		= 33;
	public static final int FILE_SYSTEM_GROUP_IMAGE		= 34;
	public static final int FILE_SYSTEM_CHAT_IMAGE		= 35;
	public static final int FILE_SYSTEM_NEWS_IMAGE		= 36;
	
	private static BO1ListFileScreen listFile = null;

	private ListFileCaller caller;
	/**
	 * Defaults to the feed-image code until setType changes it.
	 */
	private int type = FILE_SYSTEM_FFED_IMAGE;
	int totalFileLength;
	
	public static BO1ListFileScreen getInstance() 
	{
		if (listFile == null) 
		{
			listFile = new BO1ListFileScreen();
		}
		return listFile;
	}

	public static void clearInstance() 
	{
		listFile = null;
	}

	public void setType(int type) 
	{
		this.type = type;		
	}
	
	public void setListFileCaller(ListFileCaller _caller) 
	{
		caller = _caller;
	}
	
	public void startListFile()
	{
		Intent temp=new Intent();
        temp.setAction(Intent.ACTION_GET_CONTENT);
        temp.setType("image/*");
        temp.addCategory(Intent.CATEGORY_OPENABLE);
        AppDelegate.getInstance().startActivityForResult(Intent.createChooser(temp , "choose image"), 1);
	}
	
	public int getType()
	{
		return type;
	}
	
	public ListFileCaller getListFileCaller()
	{
		return caller;
	}
	
	public int getTotalFileLength()
	{
		return totalFileLength;
	}
	
	public void setTotalFileLength(int _totalFileLength)
	{
		totalFileLength = _totalFileLength;
		ContextB1.getInstance();
		// Shows the total in kilobytes by integer division, so 5000 bytes reads as 4kb; the "%d"
		// is left for the waiting box to fill with the percentage.
		ContextB1.c_waitingBox.setStrUploadedPercent("Đang tải:%d(0kb/" + totalFileLength / 1024 + "kb)");
	}	
}
