/*
 * Handles an install broadcast by reading its extras, storing an inviter or campaign code in small
 * app files, and posting the device id with the flattened extras to an analytics endpoint on a
 * background thread. Each stage sits in its own try block so a failure in one does not stop the
 * later ones. getCp and getInviter read the stored values back for other code, getCp falling back
 * to a bundled raw resource.
 */
package big.game.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;

import utils.FileUtil;

import vn.hn.choibaivui.R;

public class BO1InstallReferrerReceiver extends BroadcastReceiver {
	private String adsId = "10"; 
	private String googleanalyticsId = "UA-XXXXXXXX-X";
	private static final String _CP_FILE = "cpbigone";
	private static final String _INVITER_FILE = "inviterbigone";
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String referrerpara = intent.getExtras().getString("referrer");
			// A referrer equal to the campaign id, with or without the "#0" suffix, takes this
			// empty branch and stores no inviter.
			if( referrerpara != null &&  referrerpara.equals("cpid=" +  adsId ) || referrerpara.equals("cpid=" +  adsId + "#0" ) ) {
				// campaign referrer: nothing to store
			}
			
			else if(referrerpara.indexOf("inviter=")==0 ){
				// Drops the first 8 characters, the length of "inviter=", leaving only the inviter
				// value.
				String inviter = intent.getStringExtra("referrer").substring(8);
				FileUtil.writeToFile(inviter, AppDelegate.getInstance(), _INVITER_FILE );
		    }
		 }catch(Exception ex){
	            
	     }
		 
		 try{
			String imei = Utils.getSysId(AppDelegate.getInstance());
			String ref = "";
			try{
				
			    Bundle extras = intent.getExtras();
			    // Flattens every extra into a query-style string, joining pairs with "&" except
			    // after the last; a referrer extra "cp=7" becomes "referrer=cp=7".
			    Iterator<String> it = extras.keySet().iterator();
		        while(it.hasNext()){
		          String key = it.next();
		          String s = extras.getString(key);
		          if(it.hasNext()) ref = ref + key + "=" + s + "&";
		          else ref += key + "=" + s;
		        }
				
			}catch(Exception ex){
					
			}
			try{
			    String cp = getCpFromIntent(ref);
			    if(cp != null && !cp.equals("")){
			    	FileUtil.writeToFile(cp, AppDelegate.getInstance(), _CP_FILE );
			    }
			}catch(Exception ex){
			            
			}
			
			final String ref1 = ref;
			final String imei1 = imei;
			
			// The network post runs on its own thread because Android forbids network I/O on the
			// main thread where onReceive runs.
			new Thread(new Runnable(){
				@Override
				public void run(){
					postData(imei1, ref1);
				}
			}).start();
		 }catch(Exception ex){
			 
		 }
	}
	
	private String getCpFromIntent(String ref){
		 // Strings of 3 characters or fewer are too short to hold "cp=" plus a value, so they give
		 // an empty result.
		 if(ref.length() <= 3) return "";
		 int index = ref.indexOf("cp=");
		 // The first "cp=" that starts a parameter or a value (after "&" or "="), not the end of a
		 // key such as "xcp=".
		 while(index>0 && ref.charAt(index-1)!='&' && ref.charAt(index-1)!='=') index = ref.indexOf("cp=", index+1);
		 // Returns its value up to the next "&", e.g. "referrer=cp=7&x=1" gives "7".
		 int end = ref.indexOf('&', index+3);
		 if(index>=0) return ref.substring(index+3, end<0 ? ref.length() : end);
		 return "";
	}
	public static String getCp(){
		// A non-empty value stored from a referrer wins over the code bundled in the raw resource;
		// an empty file falls back to the resource.
		String cpFromFile = Utils.getTextFromFile(AppDelegate.getInstance(),R.raw.cp);
		String cpOther = FileUtil.readFromFile(AppDelegate.getInstance(), _CP_FILE);
		if( cpOther.length() <=0 ) return cpFromFile;
		return cpOther;
	}
	
	public static String getInviter(){
		
		return FileUtil.readFromFile(AppDelegate.getInstance(), _INVITER_FILE);
	}
	
	public void postData(String imei, String referrer) {
        // Create a new HttpClient and Post Header
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // Android's DefaultHttpClient takes the system proxy settings; the library's needs telling.
        httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        HttpPost httppost = new HttpPost("http://analytics.example/android_analystic.php");

        try {
	            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("imei", imei));
	            nameValuePairs.add(new BasicNameValuePair("referrer", referrer));
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	            // Execute HTTP Post Request
	            httpclient.execute(httppost);
			    
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
        	// Shutting down in finally releases the client's connections whether the post
        	// succeeded or threw.
        	httpclient.getConnectionManager().shutdown();
        }
    }
	
}
