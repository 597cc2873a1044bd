// Stand-in for the device's contacts provider: the contact last picked, for the two queries of AppDelegate.getContactPhone.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.shadows.ShadowContentResolver;

/** Answers a contact's address with its id and the phone rows of that id with its number. */
public class Contacts extends ContentProvider {
	private String id;
	private String number;

	/** A new one, registered as the contacts provider. */
	public static Contacts register() {
		Contacts contacts = new Contacts();
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
		return contacts;
	}

	/** The address of a contact with this phone number, as the contact picker hands it back. */
	public Uri pick(String phoneNumber) {
		id = String.valueOf(phoneNumber.hashCode() & 0xffff);
		number = phoneNumber;
		return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(projection);
		boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		if (id != null && (phones ? selectionArgs != null && id.equals(selectionArgs[0]) : id.equals(uri.getLastPathSegment())))
			c.addRow(new Object[] { phones ? number : id });
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
