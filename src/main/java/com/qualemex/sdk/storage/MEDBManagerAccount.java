package com.qualemex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualemex.game.MEUser;

/**
 * Accounts that logged in on this device, per product; the newest stored one comes first. An
 * account is a user's own one: not a guest (trial) and not from a third party.
 */
public class MEDBManagerAccount {

	private static final String COLUMNS = "uname, password, mobile, is_trial, third_party_name, update_time";

	/** Each call takes the helper to work on; the caller closes it. */
	public MEDBManagerAccount(MEDBHelper helper) {
	}

	/** Stores the user as the newest one; an earlier row of the same name is replaced. */
	public void add(MEDBHelper helper, String productId, MEUser user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(MEDBHelper.TABLE_ACCOUNT, "product_id = ? AND uname = ?", new String[] { productId, user.getName() });
		ContentValues values = new ContentValues();
		values.put("product_id", productId);
		values.put("uname", user.getName());
		values.put("password", user.getPass());
		values.put("mobile", user.getMobile());
		values.put("is_trial", user.getIsTrial() ? 1 : 0);
		values.put("third_party_name", user.getThirdyPartyName());
		values.put("update_time", user.getUpdateTime());
		db.insert(MEDBHelper.TABLE_ACCOUNT, null, values);
	}

	/** @return the newest stored account, or an empty user when there is none */
	public MEUser queryLastAccountUserEntity(MEDBHelper helper, String productId) {
		return queryLast(helper, "product_id = ? AND is_trial = 0 AND (third_party_name IS NULL OR third_party_name = '')", productId);
	}

	/** @return the newest stored user of any kind, or an empty user when there is none */
	public MEUser queryLastAnyUserEntity(MEDBHelper helper, String productId) {
		return queryLast(helper, "product_id = ?", productId);
	}

	public int queryUserEntityCount(MEDBHelper helper, String productId) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + MEDBHelper.TABLE_ACCOUNT + " WHERE product_id = ?", new String[] { productId });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private MEUser queryLast(MEDBHelper helper, String where, String productId) {
		MEUser user = new MEUser();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + MEDBHelper.TABLE_ACCOUNT
				+ " WHERE " + where + " ORDER BY id DESC LIMIT 1", new String[] { productId });
		try {
			if (cursor.moveToFirst()) {
				user.setName(cursor.getString(0));
				user.setPass(cursor.getString(1));
				user.setMobile(cursor.getString(2));
				user.setIsTrial(cursor.getInt(3));
				user.setThirdPartyName(cursor.getString(4));
				user.setUpdateTime(cursor.getString(5));
			}
		} finally {
			cursor.close();
		}
		return user;
	}
}
