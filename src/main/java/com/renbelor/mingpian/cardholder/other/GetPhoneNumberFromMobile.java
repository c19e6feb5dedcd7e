package com.renbelor.mingpian.cardholder.other;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers of the device's contacts.
 */
public class GetPhoneNumberFromMobile {

	/**
	 * One PhoneInfo per phone number, ordered by contact name; spaces and dashes are taken out of
	 * the numbers. The list is empty when the contacts can't be read.
	 */
	public List<PhoneInfo> getPhoneNumberFromMobile(Context context) {
		List<PhoneInfo> list = new ArrayList<PhoneInfo>();
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				number = number.replace(" ", "").replace("-", "");
				list.add(new PhoneInfo(name == null ? number : name, number));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
