package com.pritavan.ballscorelibrary.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Stores one row per level collection. The collection reference is the primary key, so a plain
 * insert of a second row for the same collection fails on the key constraint; the providers replace
 * the row instead.
 */
public class PlayerProgressDatabaseHelper extends SQLiteOpenHelper{
	
	//tablename and column names
	public static final String TABLE_PLAYER_PROGRESS = "progress";
	public static final String COLUMN_LEVEL_COLLECTION_JSON = "levelcollection_json";
	public static final String COLUMN_LEVEL_COLLECTION_REFERENCE = "levelcollection_ref";
	public static final String COLUMN_SIMPLE_TIMESTAMP = "simpletimestamp";
	
	//database name and version
	private static final String DATABASE_NAME = "progress.db";
	/**
	 * Raising this makes onUpgrade run, which discards all stored progress.
	 */
	private static final int DATABASE_VERSION = 1;
	
	//create sql statement
	private static final String DATABASE_CREATE = 
			"create table " + TABLE_PLAYER_PROGRESS 
			+ "("
			+ COLUMN_LEVEL_COLLECTION_REFERENCE + " integer primary key, " 
			+ COLUMN_LEVEL_COLLECTION_JSON + " text not null, "
			+ COLUMN_SIMPLE_TIMESTAMP + " integer"
			+ ");";

	private static final String TAG = "PlayerProgressDatabaseHelper";
	
	public PlayerProgressDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG,
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// There is no migration. The table is dropped and recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYER_PROGRESS);
		onCreate(db);
	}
	
}
