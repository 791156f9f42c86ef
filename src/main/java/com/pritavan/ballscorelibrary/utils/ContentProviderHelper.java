/*
 * Reads and writes level-collection progress rows through two content providers, one for the FREE
 * database and one for the PRO database, and decides which of them holds newer data. Each lookup
 * scans the installed packages for the two provider authorities, queries each provider found for
 * the row whose reference matches the given collection, and compares the timestamp column, with
 * ties going to PRO. syncIfNecessary makes that comparison on the first collection only. If the
 * other side is newer, it fetches the newest JSON for every collection and writes it through
 * putLevelCollection into the provider that matches the caller's database flag. A provider is
 * expected to hold one row per collection; a cursor with any other count is treated as having no
 * data.
 */
package com.pritavan.ballscorelibrary.utils;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.system.PlayerProgressDatabaseHelper;
import com.pritavan.ballscorelibrary.system.PlayerProgressFreeCP;
import com.pritavan.ballscorelibrary.system.PlayerProgressProCP;

import java.util.List;

/**
 * Stateless: every method is static and takes the Global that supplies the package manager, the
 * content resolver and the version flags.
 */
public class ContentProviderHelper {

    private static final String TAG = "ContentProviderHelper";

    /**
     * Copies the level collections of the other version's database into ours if that one holds the most recent data.
     *
     * @return true if a sync was done, false otherwise
     */
    public static boolean syncIfNecessary(Global global) {
        boolean wasSyncPerformed = false;
        // The decision rests on the first entry of ALL_LEVEL_COLLECTIONS alone; the other
        // collections are copied or left together with it.
        int mostRecentVersion = ContentProviderHelper.getVersionWithMostRecentTimeStamp(global, String.valueOf(LevelCollectionHelper.ALL_LEVEL_COLLECTIONS[0]));
        // The review version never syncs. -1 means neither database has a row for that
        // collection, so there is nothing to copy.
        if (global.getGameVersionFlag() != Global.GAME_VERSION_REVIEW && mostRecentVersion != -1) {
            // A sync happens only when the newest row sits in the provider that is not ours. For
            // example, our flag PRO and result FREE copies, while our flag FREE and result FREE
            // does nothing.
            switch (mostRecentVersion) {
                case Global.DATABASE_VERSION_FREE:
                    if (global.getDatabaseVersionFlag() != Global.DATABASE_VERSION_FREE) {
                        updateOurDatabaseWithOtherDatabase(global);
                        wasSyncPerformed = true;
                    }
                    break;
                case Global.DATABASE_VERSION_PRO:
                    if (global.getDatabaseVersionFlag() != Global.DATABASE_VERSION_PRO) {
                        updateOurDatabaseWithOtherDatabase(global);
                        wasSyncPerformed = true;
                    }
                    break;
                default:
                    // Reached for any result other than the two version flags, since -1 was
                    // already filtered out above.
                    throw new IllegalStateException("Illegal database version: " + mostRecentVersion + ".");
            }
        }
        return wasSyncPerformed;
    }

    /**
     * Does not skip collections where ours is already newer: for each one it fetches the JSON with
     * the later timestamp across both providers, which may be our own row, and writes it back into
     * ours. A collection with no usable row yields null, which putLevelCollection skips.
     */
    private static void updateOurDatabaseWithOtherDatabase(Global global) {
        for (int levelCollection : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            String otherLevelCollectionJSON = ContentProviderHelper.getMostRecentLevelCollectionJSON(global, String.valueOf(levelCollection));
            ContentProviderHelper.putLevelCollection(global, levelCollection, otherLevelCollectionJSON);
        }
    }

    /**
     * Rejects references that LevelCollectionHelper does not accept before touching the resolver,
     * then inserts one row into the provider chosen by our database flag.
     */
    public static void putLevelCollection(Global global, int levelCollectionReference, String levelCollectionJSON) {
        if (!LevelCollectionHelper.isConstantValid(levelCollectionReference)) {
            throw new IllegalArgumentException("The given levelCollectionReference: " + levelCollectionReference + " is not valid.");
        }
        // A null JSON, as getMostRecentLevelCollectionJSON returns when no row is found, turns the
        // call into a no-op.
        if (levelCollectionJSON != null) { // make sure to not save null
            ContentValues toInsertInDatabase = new ContentValues();
            toInsertInDatabase.put(PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_JSON, levelCollectionJSON);
            toInsertInDatabase.put(PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_REFERENCE, levelCollectionReference);
            // The row carries the time of this write, not the time the data had in the other
            // provider.
            toInsertInDatabase.put(PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP, System.currentTimeMillis());
            // With a database flag matching neither case, nothing is inserted and no error is
            // raised.
            switch (global.getDatabaseVersionFlag()) {
                case Global.DATABASE_VERSION_FREE:
                    global.getContentResolver().insert(PlayerProgressFreeCP.CONTENT_URI, toInsertInDatabase);
                    break;
                case Global.DATABASE_VERSION_PRO:
                    global.getContentResolver().insert(PlayerProgressProCP.CONTENT_URI, toInsertInDatabase);
                    break;
            }
        }
    }

    /**
     * Returns the version flag (100 for FREE, 200 for PRO) of the database holding the most recent timestamp
     * for the given level collection, or -1 if no data was found.
     */
    public static int getVersionWithMostRecentTimeStamp(Global global, String levelCollectionConstant) {
        Cursor freeCursor = null;
        Cursor proCursor = null;
        String[] projection = new String[]{
                PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_JSON,
                PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_REFERENCE,
                PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP
        };
        // The reference is bound through selectionArgs as a string, so collection 3 is matched as
        // "3"; a null sortOrder leaves row order to the provider.
        String selection = "levelcollection_ref = ?";
        String[] selectionArgs = new String[]{levelCollectionConstant};
        String sortOrder = null;

        // Check if the FREE package is installed
        // Check if the PRO package is installed
        List<PackageInfo> installedPackages = global.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        // A provider is queried only if some installed package declares its authority.
        // GET_PROVIDERS is what fills pack.providers, and a package with no providers has it null.
        boolean freeProviderExists = false;
        boolean proProviderExists = false;
        for (PackageInfo pack : installedPackages) {
            ProviderInfo[] providers = pack.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if ("com.pritavan.ballsfree.contentprovider".equals(provider.authority))
                        freeProviderExists = true;
                    if ("com.pritavan.ballspro.contentprovider".equals(provider.authority))
                        proProviderExists = true;
                }
            }
        }
        // A provider that was not found leaves its cursor null, which the checks below treat like
        // no data.
        if (freeProviderExists) {
            freeCursor = global.getContentResolver().query(PlayerProgressFreeCP.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        }
        if (proProviderExists) {
            proCursor = global.getContentResolver().query(PlayerProgressProCP.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        }

        int result;
        // Returning early here leaves nothing open, since neither cursor exists.
        if (freeCursor == null && proCursor == null) // we have no info for this level collection for the given reference
            return -1;
        // This needs both cursors to exist and be empty. If one provider is absent and the other
        // is empty, control falls to the else branch, where both timestamps stay -1 and the result
        // is still -1.
        if ((freeCursor != null && freeCursor.getCount() < 1) && (proCursor != null && proCursor.getCount() < 1)) // we have no info for this level collection for the given reference
            result = -1;
        else {
            long freeTimestamp = -1;
            long proTimestamp = -1;
            // Only a cursor with exactly one row counts; two or more rows for the same reference
            // leave the timestamp at -1, as if absent.
            if (freeCursor != null && freeCursor.getCount() == 1) {
                freeCursor.moveToFirst();
                freeTimestamp = freeCursor.getLong(freeCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP));
            }
            if (proCursor != null && proCursor.getCount() == 1) {
                proCursor.moveToFirst();
                proTimestamp = proCursor.getLong(proCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP));
            }

            result = -1;
            // Ties and a missing FREE row go to PRO: FREE 5000 vs PRO 5000 gives PRO, FREE -1 vs
            // PRO 3000 gives PRO, and FREE 3000 vs PRO -1 gives FREE since 3000 > -1.
            if (freeTimestamp != -1 || proTimestamp != -1)
                result = freeTimestamp > proTimestamp ? Global.DATABASE_VERSION_FREE : Global.DATABASE_VERSION_PRO;
        }
        // Every path that opened a cursor closes it here, including the -1 results.
        if (freeCursor != null) freeCursor.close();
        if (proCursor != null) proCursor.close();
        return result;
    }

    /**
     * Uses the same provider lookup as above but returns the larger timestamp itself, or -1 when
     * no provider is installed or both providers are empty.
     */
    public static long getMostRecentTimeStamp(Global global, String levelCollectionConstant) {
        Cursor freeCursor = null;
        Cursor proCursor = null;
        String[] projection = new String[]{
                PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_JSON,
                PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_REFERENCE,
                PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP
        };
        String selection = "levelcollection_ref = ?";
        String[] selectionArgs = new String[]{levelCollectionConstant};
        String sortOrder = null;

        // Check if the FREE package is installed
        // Check if the PRO package is installed
        List<PackageInfo> installedPackages = global.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        boolean freeProviderExists = false;
        boolean proProviderExists = false;
        for (PackageInfo pack : installedPackages) {
            ProviderInfo[] providers = pack.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if ("com.pritavan.ballsfree.contentprovider".equals(provider.authority))
                        freeProviderExists = true;
                    if ("com.pritavan.ballspro.contentprovider".equals(provider.authority))
                        proProviderExists = true;
                }
            }
        }
        if (freeProviderExists) {
            freeCursor = global.getContentResolver().query(PlayerProgressFreeCP.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        }
        if (proProviderExists) {
            proCursor = global.getContentResolver().query(PlayerProgressProCP.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        }
        long result;
        if (freeCursor == null && proCursor == null) // we have no info for this level collection for the given reference
            result = -1;
        else if ((freeCursor != null && freeCursor.getCount() < 1) && (proCursor != null && proCursor.getCount() < 1)) { // we have no info for this level collection for the given reference
            result = -1;
            // Both cursors are known to be non-null in this branch, so they are closed directly;
            // the else branch closes its own cursors before comparing.
            freeCursor.close();
            proCursor.close();
        } else {
            long freeTimestamp = -1;
            long proTimestamp = -1;
            if (freeCursor != null && freeCursor.getCount() == 1) {
                freeCursor.moveToFirst();
                freeTimestamp = freeCursor.getLong(freeCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP));
            }
            if (proCursor != null && proCursor.getCount() == 1) {
                proCursor.moveToFirst();
                proTimestamp = proCursor.getLong(proCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP));
            }
            if (freeCursor != null) freeCursor.close();
            if (proCursor != null) proCursor.close();
            result = -1;
            // Reached when neither cursor has exactly one row yet the both-empty case did not
            // apply, for example one provider absent and the other empty, or a provider returning
            // several rows; here that ends in an exception rather than -1.
            if (freeTimestamp == -1 && proTimestamp == -1)
                throw new IllegalStateException("Something is wrong with the way the Content Provided databases are accessed or constructed in the first place.");
            else if (freeTimestamp != -1 || proTimestamp != -1)
                result = freeTimestamp > proTimestamp ? freeTimestamp : proTimestamp;
        }
        return result;
    }


    /**
     * Uses the same lookup and returns the JSON column of whichever row has the later timestamp,
     * with ties going to PRO, or null when there is no usable row.
     * updateOurDatabaseWithOtherDatabase passes the result straight into putLevelCollection.
     */
    public static String getMostRecentLevelCollectionJSON(Global global, String levelCollectionConstant) {
        Cursor freeCursor = null;
        Cursor proCursor = null;
        String[] projection = new String[]{
                PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_JSON,
                PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_REFERENCE,
                PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP
        };
        String selection = "levelcollection_ref = ?";
        String[] selectionArgs = new String[]{levelCollectionConstant};
        String sortOrder = null;

        // Check if the FREE package is installed
        // Check if the PRO package is installed
        List<PackageInfo> installedPackages = global.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        boolean freeProviderExists = false;
        boolean proProviderExists = false;
        for (PackageInfo pack : installedPackages) {
            ProviderInfo[] providers = pack.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if ("com.pritavan.ballsfree.contentprovider".equals(provider.authority))
                        freeProviderExists = true;
                    if ("com.pritavan.ballspro.contentprovider".equals(provider.authority))
                        proProviderExists = true;
                }
            }
        }
        if (freeProviderExists) {
            freeCursor = global.getContentResolver().query(PlayerProgressFreeCP.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        }
        if (proProviderExists) {
            proCursor = global.getContentResolver().query(PlayerProgressProCP.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        }

        String result;
        if (freeCursor == null && proCursor == null) // we have no info for this level collection for the given reference
            result = null;
        else if ((freeCursor != null && freeCursor.getCount() < 1) && (proCursor != null && proCursor.getCount() < 1)) // we have no info for this level collection for the given reference
            result = null;
        else {
            long freeTimestamp = -1;
            long proTimestamp = -1;
            result = null;
            String freeLevelCollectionJSON = null;
            String proLevelCollectionJSON = null;
            if (freeCursor != null && freeCursor.getCount() == 1) {
                freeCursor.moveToFirst();
                freeTimestamp = freeCursor.getLong(freeCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP));
                // The JSON is read from the same row as the timestamp, so the two stay paired.
                freeLevelCollectionJSON = freeCursor.getString(freeCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_JSON));
            }
            if (proCursor != null && proCursor.getCount() == 1) {
                proCursor.moveToFirst();
                proTimestamp = proCursor.getLong(proCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_SIMPLE_TIMESTAMP));
                proLevelCollectionJSON = proCursor.getString(proCursor.getColumnIndex(PlayerProgressDatabaseHelper.COLUMN_LEVEL_COLLECTION_JSON));
            }
            // Unlike getMostRecentTimeStamp, this case returns null instead of throwing, and
            // putLevelCollection then ignores it.
            if (freeTimestamp == -1 && proTimestamp == -1)
                result = null;
            else {
                // A side whose timestamp is -1 has null JSON, but it could win only when both are
                // -1, which the check above excludes. For example, FREE -1 and PRO 4000 returns
                // PRO's JSON.
                result = freeTimestamp > proTimestamp ? freeLevelCollectionJSON : proLevelCollectionJSON;
            }
        }
        if (freeCursor != null) freeCursor.close();
        if (proCursor != null) proCursor.close();
        return result;
    }

}
