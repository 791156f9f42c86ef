/*
 * Serves the progress table of PlayerProgressDatabaseHelper through a content URI. query passes
 * its arguments straight to SQLite and registers the URI for change notices. insert writes with
 * replace-on-conflict and then notifies, so open cursors on that URI learn of new rows. update and
 * delete always throw.
 */
package com.pritavan.ballscorelibrary.system;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The free app's player progress, one row per level collection in the progress table. The pro app
 * reads it too. Inserting a row for a collection that has one replaces that row.
 */
public class PlayerProgressFreeCP extends ContentProvider {

	private static final String TAG = "PlayerProgressFreeCP";

	public static final Uri CONTENT_URI = Uri.parse("content://com.pritavan.ballsfree.contentprovider/" + PlayerProgressDatabaseHelper.TABLE_PLAYER_PROGRESS);

	private PlayerProgressDatabaseHelper mDatabaseHelper;

	@Override
	public boolean onCreate() {
		mDatabaseHelper = new PlayerProgressDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No grouping or having clause, so callers can only filter, project and sort.
		Cursor cursor = mDatabaseHelper.getReadableDatabase().query(PlayerProgressDatabaseHelper.TABLE_PLAYER_PROGRESS,
				projection, selection, selectionArgs, null, null, sortOrder);
		// Cursors watch this URI, so the notifyChange in insert lets observers reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// CONFLICT_REPLACE deletes any row that clashes on a unique or primary key before
		// inserting. SQLite returns -1 if the insert fails, and the returned URI then ends in -1.
		long id = mDatabaseHelper.getWritableDatabase().insertWithOnConflict(PlayerProgressDatabaseHelper.TABLE_PLAYER_PROGRESS,
				null, values, SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(uri, null);
		// The row id is appended to the URI that was given.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Progress rows are replaced by insert.");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Progress rows are never deleted.");
	}
}
