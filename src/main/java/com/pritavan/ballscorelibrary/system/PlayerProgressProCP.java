package com.pritavan.ballscorelibrary.system;

import android.net.Uri;

/**
 * The pro app's player progress, the same table under the pro app's authority.
 */
public class PlayerProgressProCP extends PlayerProgressFreeCP {

	public static final Uri CONTENT_URI = Uri.parse("content://com.pritavan.ballspro.contentprovider/" + PlayerProgressDatabaseHelper.TABLE_PLAYER_PROGRESS);

}
