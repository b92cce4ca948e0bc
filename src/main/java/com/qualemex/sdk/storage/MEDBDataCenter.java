package com.qualemex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualemex.sdk.model.DCBean;

/**
 * The data center's records waiting for upload. Each call closes the helper it is given; calls
 * from the timer and the UI thread take turns.
 */
public class MEDBDataCenter {

	public static synchronized void add(MEDBHelper helper, DCBean bean) {
		try {
			ContentValues values = new ContentValues();
			values.put("info", bean.getInfo());
			values.put("timestamp", bean.getTimestamp());
			helper.getWritableDatabase().insert(MEDBHelper.TABLE_DATA_CENTER, null, values);
		} finally {
			helper.close();
		}
	}

	/** @return the newest records, at most count of them, newest first */
	public static synchronized DCBean[] queryRecent(MEDBHelper helper, int count) {
		try {
			Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, info, timestamp FROM "
					+ MEDBHelper.TABLE_DATA_CENTER + " ORDER BY id DESC LIMIT ?", new String[] { String.valueOf(count) });
			try {
				DCBean[] beans = new DCBean[cursor.getCount()];
				for (int i = 0; cursor.moveToNext(); i++) {
					beans[i] = new DCBean(cursor.getString(2), cursor.getString(1));
					beans[i].setId(cursor.getInt(0));
				}
				return beans;
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
	}

	public static synchronized void delete(MEDBHelper helper, DCBean[] beans) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			for (DCBean bean : beans) {
				db.delete(MEDBHelper.TABLE_DATA_CENTER, "id = ?", new String[] { String.valueOf(bean.getId()) });
			}
		} finally {
			helper.close();
		}
	}
}
