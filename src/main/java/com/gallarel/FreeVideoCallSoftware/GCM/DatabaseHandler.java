/*
 * Stores pushed news in the SQLite file gcm.db. The helper creates the News table on first open
 * and drops and recreates it when the version changes. addContact writes one row per call, into
 * whichever table it is named.
 */
package com.gallarel.FreeVideoCallSoftware.GCM;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	public DatabaseHandler(Context context) {
		super(context, "gcm.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE News (id INTEGER PRIMARY KEY, title TEXT, message TEXT, link TEXT, emotion TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored news instead of migrating it.
		db.execSQL("DROP TABLE IF EXISTS News");
		onCreate(db);
	}

	/** Inserts the news as a row of the given table. */
	public void addContact(News news, String table) {
		ContentValues values = new ContentValues();
		values.put("title", news.title);
		values.put("message", news.message);
		values.put("link", news.link);
		values.put("emotion", news.emotion);
		SQLiteDatabase db = getWritableDatabase();
		db.insert(table, null, values);
		// The database is closed after each insert, so the next call opens it again.
		db.close();
	}
}
