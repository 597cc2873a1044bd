package big.mobi.bigone.network;

import big.game.group.ContextB1;
import big.game.group.User;
import big.mobi.bigone.data.WMessage;

/**
 * The message of a c_request. Login (1), quick login (2048) and Facebook login (747) come with
 * no data and are built from ContextB1.user and the device; every other type writes its data as
 * given (WMessage.writeObjects).
 */
public class BO1RequestBuilder
{
	/**
	 * Login body: UTF username, UTF password, byte loginType (0 account, 1 Facebook, 2 register),
	 * UTF device platform, UTF device description (with the install's cp as APPID and its inviter
	 * as iv), short VERSION, short REVISION, short lastNewsId. 747 puts a boolean
	 * isRequestFacebookAppId before them.
	 */
	public static WMessage build(int type, Object[] data)
	{
		WMessage msg = new WMessage(type);
		switch (type)
		{
		case BO1MessageReader.TAG_FACEBOOK_LOGIN:
			msg.writeBoolean(ContextB1.isRequestFacebookAppId);
			// the login fields follow
		case BO1MessageReader.TAG_LOGIN:
		case BO1MessageReader.TAG_QUICK_LOGIN:
			User user = ContextB1.user;
			return msg.writeUTF(user.username).writeUTF(user.password).writeByte(user.loginType).writeUTF(ContextB1.getDevicePlatform())
					.writeUTF(ContextB1.getDeviceDescription()).writeShort(ContextB1.VERSION).writeShort(ContextB1.REVISION).writeShort(ContextB1.lastNewsId);
		default:
			return msg.writeObjects(data);
		}
	}
}
