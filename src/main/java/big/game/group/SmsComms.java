/*
 * Keeps the parameters of one outgoing SMS in ContextB1 static fields and opens the device's SMS
 * composer with them. Each construction overwrites the previous values. sendSms reads them back
 * and starts the composer with request code 4. The composer is not opened if status bit 0x40 or
 * 0x80 is set; in that case a notice is shown instead.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;

public class SmsComms {
	public SmsComms(String dest, String content,BO1Screen screen,String successMsg,String failMsg) {
		ContextB1.sms_destination = dest;
		ContextB1.sms_content = content;
		ContextB1.sms_screen = screen;
		ContextB1.sms_successMsg = successMsg;
		ContextB1.sms_failMsg = failMsg;
		// The short constructor always clears the send-to-server flag.
		ContextB1.sms_sendToServer = false;
	}
	
	public SmsComms(String dest,String content,BO1Screen screen,String successMsg,String failMsg,boolean sendToServer) {
		ContextB1.sms_destination = dest;
		ContextB1.sms_content = content;
		ContextB1.sms_screen = screen;
		ContextB1.sms_successMsg = successMsg;
		ContextB1.sms_failMsg = failMsg;
		ContextB1.sms_sendToServer = sendToServer;
	}
	
	public void sendSms() {
		if(!((ContextB1.user.status & 0x40) > 0) && !((ContextB1.user.status & 0x80) > 0)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("sms:"));  
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body",ContextB1.sms_content);
			intent.putExtra("address",ContextB1.sms_destination);
			AppDelegate.getInstance().startActivityForResult(intent, 4);
	 	} else {
	 		ContextB1.showCNotifyMessage(-1, "Chức năng này đang phát triển. Bạn vui lòng quay lại sau!", ContextB1.currentScreen);
	 	}
	}
	
	
}
