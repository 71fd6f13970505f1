/*
 * Keeps the download rows in a SQLite table config, keyed by file name, behind one shared helper.
 * Insert, update and delete are synchronized on that helper, so threads take turns.
 */
package com.jalvatia.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloads in progress: table config, one row per local file.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
	private static DownloadDatabase instance;

	private DownloadDatabase(Context context) {
		// The application context keeps the shared helper from holding on to an activity.
		super(context.getApplicationContext(), "jalvatia_download.db", null, 1);
	}

	public static synchronized DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDatabase(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// filename is the primary key, so each local file has at most one row.
		db.execSQL("CREATE TABLE config (filename TEXT PRIMARY KEY, url TEXT, name TEXT,"
				+ " ranges INTEGER, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized long insert(String table, ContentValues values) {
		// CONFLICT_REPLACE turns an insert of an existing filename into a replacement of the whole
		// row.
		return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized int update(String table, ContentValues values, String where, String[] args) {
		return getWritableDatabase().update(table, values, where, args);
	}

	public synchronized int delete(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}
}
