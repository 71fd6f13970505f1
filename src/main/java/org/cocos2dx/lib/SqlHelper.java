package org.cocos2dx.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The game's SQLite database, which the engine fills and queries with its own SQL. A query's rows
 * come back as Hashtables of column name to text.
 */
public class SqlHelper {
	static final String DATABASE = "fishgame.db";

	private static SqlHelper instance;
	private SQLiteDatabase db;

	/**
	 * Synchronized, so all threads share one database object.
	 */
	public static synchronized SqlHelper getInstance() {
		if (instance == null) {
			instance = new SqlHelper();
		}
		return instance;
	}

	/** Opens the database; the game's activity calls it first thing. */
	public synchronized void init(Context context) {
		// Repeated calls keep an open database and reopen a closed one. Every other method needs
		// this to run first.
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null);
		}
	}

	public synchronized void execute(String sql) {
		// execSQL runs a single statement and returns nothing; not for SELECT.
		db.execSQL(sql);
	}

	/**
	 * The whole result is built under the lock, with raw SQL and no bind arguments.
	 */
	private synchronized ArrayList query(String sql) {
		ArrayList rows = new ArrayList();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				Hashtable row = new Hashtable();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Numbers come back as text. NULL becomes "", so callers cannot tell it from
					// empty text.
					String value = cursor.getString(i);
					// Duplicate column names, e.g. two "id" columns in a join, keep only the last;
					// alias them.
					row.put(cursor.getColumnName(i), value == null ? "" : value);
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/**
	 * These four names all run the same query.
	 */
	public ArrayList queryRecords(String sql) {
		return query(sql);
	}

	public ArrayList queryPlayerEntities(String sql) {
		return query(sql);
	}

	public ArrayList queryRecordDetails(String sql) {
		return query(sql);
	}

	public ArrayList queryFreeWeapons(String sql) {
		return query(sql);
	}

	/** The first column of the first row, as a number; 0 without rows. */
	public synchronized int getCount(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			// For example, "SELECT COUNT(*) FROM t" gives the count.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
