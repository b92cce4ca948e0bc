/*
 * Opens the SDK's SQLite database and creates the account and data-center tables on first use.
 */
package com.qualemex.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: stored accounts and the data center's records waiting for upload.
 */
public class MEDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "me_sdk.db";
	/**
	 * Raising this runs onUpgrade, which drops both tables and so loses stored accounts and
	 * records not yet uploaded.
	 */
	private static final int DB_VERSION = 1;

	public static final String TABLE_ACCOUNT = "me_account";
	public static final String TABLE_DATA_CENTER = "me_data_center";

	public MEDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables use an autoincrement id, and the account and data-center queries order by it
		// to find the newest rows.
		db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " product_id TEXT, uname TEXT, password TEXT, mobile TEXT, is_trial INTEGER,"
				+ " third_party_name TEXT, update_time TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_DATA_CENTER + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " info TEXT, timestamp TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration: old rows are discarded before the tables are rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_CENTER);
		onCreate(db);
	}
}
