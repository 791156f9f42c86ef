/*
 * Checks the free app's player progress as kept through content providers: progress read back
 * after a restart, the defaults when nothing is stored, one row per level collection, and the sync
 * that copies newer pro-app progress into the free database. putRow writes rows straight into a
 * provider, storedJSON and storedLevel read the JSON column back, playedLevels and collectionJSON
 * build Flamingo JSON from LevelProgress objects, installProApp stands up the pro provider as
 * another package, and restart recreates the application over the same base context. Tests set
 * version flag 100 before using mPlayerProgress, and restart sets it on the new Global too.
 */
package com.pritavan.ballscorelibrary.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.parse.ParseTestReset;
import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.LevelInfo;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.system.PlayerProgressFreeCP;
import com.pritavan.ballscorelibrary.system.PlayerProgressProCP;
import com.pritavan.ballscorelibrary.utils.ContentProviderHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Player progress in the free app's content provider: kept across a restart, defaults, and the sync from the pro app's provider. */
public class PlayerProgressTest extends AppTest {

    private static final int F = LevelCollectionHelper.LEVEL_COLLECTION_FLAMINGO_ID;
    private static final Uri FREE = PlayerProgressFreeCP.CONTENT_URI;
    private static final Uri PRO = PlayerProgressProCP.CONTENT_URI;
    /**
     * Selection that limits a query to Flamingo's row.
     */
    private static final String ROW_F = "levelcollection_ref = " + F;

    /** The app created again: a new Global on the same base context, then the splash's version flag. */
    private Global restart() {
        Global app = new Global();
        // Application.attach is not public, so it is called by reflection; attaching the existing
        // base context makes the new Global read the same databases.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ClassParameter.from(Context.class, global.getBaseContext()));
        // Parse's test state is reset so onCreate can run a second time in the same process.
        ParseTestReset.reset();
        app.onCreate();
        app.setVersionFlag(100);
        return app;
    }

    /** The pro app as another installed package: its provider keeps its database in that package's own data folder. */
    private void installProApp() throws Exception {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.pritavan.ballspro.contentprovider";
        provider.packageName = "com.pritavan.ballspro";
        provider.name = PlayerProgressProCP.class.getName();
        PackageInfo pro = new PackageInfo();
        pro.packageName = provider.packageName;
        pro.providers = new ProviderInfo[]{provider};
        pro.applicationInfo = new ApplicationInfo();
        pro.applicationInfo.packageName = provider.packageName;
        // A sibling folder named after the package keeps the pro database apart from the free
        // app's.
        pro.applicationInfo.dataDir = new File(global.getDataDir().getParentFile(), provider.packageName + "-dataDir").getPath();
        shadowOf(global.getPackageManager()).installPackage(pro);
        PlayerProgressProCP proProvider = new PlayerProgressProCP();
        // The pro package context makes the provider open its database in that folder; registering
        // the authority then routes the resolver's pro URIs to it.
        proProvider.attachInfo(global.createPackageContext(provider.packageName, 0), provider);
        ShadowContentResolver.registerProviderInternal(provider.authority, proProvider);
    }

    /**
     * Each call inserts one row; the timestamp decides which provider's copy counts as most
     * recent.
     */
    private void putRow(Uri uri, int collection, String json, long timestamp) {
        ContentValues row = new ContentValues();
        row.put("levelcollection_json", json);
        row.put("levelcollection_ref", collection);
        row.put("simpletimestamp", timestamp);
        global.getContentResolver().insert(uri, row);
    }

    private List<String> storedJSON(Uri uri, String selection) {
        List<String> rows = new ArrayList<>();
        // The try block closes the cursor even if reading fails; the code assumes query never
        // returns null here.
        try (Cursor cursor = global.getContentResolver().query(uri, new String[]{"levelcollection_json"}, selection, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    private LevelProgress storedLevel(int levelNumber) throws JSONException {
        // Reads the first Flamingo row and takes entry levelNumber - 1, which holds that level in
        // the order the app itself saves.
        JSONObject collection = new JSONObject(storedJSON(FREE, ROW_F).get(0));
        return LevelProgress.create(global, collection.getJSONArray(global.getString(R.string.KEY_JSON_COLLECTION_PROGRESS_ARRAY)).getJSONObject(levelNumber - 1));
    }

    /** Flamingo's levels stored as the app stores them, but in reverse order in the array. */
    private String collectionJSON(LevelProgress[] levels) throws JSONException {
        JSONArray array = new JSONArray();
        // Runs from index 25 down to 1, so level 25 comes first; a reader going by array position
        // would put level 25's data on level 1.
        for (int n = levels.length - 1; n >= 1; n--) {
            array.put(levels[n].toJSON(global));
        }
        return new JSONObject().put(global.getString(R.string.KEY_JSON_COLLECTION_PROGRESS_ARRAY), array).toString();
    }

    /** Flamingo as played: level 1 completed in timeInMillis, so 3 + 1 levels unlocked. */
    private LevelProgress[] playedLevels(int timeInMillis) {
        // 26 slots so index n is level n; slot 0 stays null.
        LevelProgress[] levels = new LevelProgress[26];
        for (int n = 1; n <= 25; n++) {
            // Levels 1 to 4 unlocked: the three defaults plus the one opened by completing level
            // 1.
            levels[n] = LevelProgress.create(global, F, n, n <= 4);
        }
        // Stars come from Flamingo's real time thresholds for level 1.
        levels[1].completedWith(timeInMillis, LevelInfo.create(global, F, 1).calculateNumberOfStars(timeInMillis));
        return levels;
    }

    @Test
    public void completedLevelAndFailuresAreKeptAfterRestart() throws Exception {
        global.setVersionFlag(100);
        int time = 20000;
        int stars = LevelInfo.create(global, F, 1).calculateNumberOfStars(time);
        // Level 1 completed, then level 2 fails three ways, giving three failures and three plays
        // to read back.
        global.mPlayerProgress.completedLevelWith(F, 1, stars, time);
        global.mPlayerProgress.failedByTimeRanOut(F, 2);
        global.mPlayerProgress.failedByEnemy(F, 2);
        global.mPlayerProgress.failedByGhostVSPacMan(F, 2);

        PlayerProgress progress = restart().mPlayerProgress;
        assertTrue(progress.isLevelCompleted(F, 1));
        assertEquals(stars, progress.getNumberOfStars(F, 1));
        assertEquals(time, progress.getTimeInMillis(F, 1));
        // Completing level 1 unlocks through level 4 only.
        assertTrue(progress.isLevelUnlocked(F, 4));
        assertFalse(progress.isLevelUnlocked(F, 5));
        assertEquals(stars, progress.getNumberOfStars(F));
        assertFalse(progress.isLevelCompleted(F, 2));

        progress.failedByEnemy(F, 2); // counted on top of the 3 read back
        // Four plays as well as four failures, since each failure also counts as a play.
        assertEquals(4, storedLevel(2).getmNumberOfTimesFailed());
        assertEquals(4, storedLevel(2).getmNumberOfTimesPlayed());
        assertEquals(time, storedLevel(1).getmTimeInMillis());
    }

    @Test
    public void withoutStoredDataEachCollectionStartsWithItsFirstThreeLevelsUnlocked() {
        global.setVersionFlag(100);
        for (int collection : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            assertEquals(3, LevelCollectionHelper.getMinimumNumberOfUnlockedLevels(collection));
            for (int n = 1; n <= LevelCollectionHelper.getNumberOfLevels(collection); n++) {
                assertEquals(collection + "/" + n, n <= 3, global.mPlayerProgress.isLevelUnlocked(collection, n));
                assertFalse(global.mPlayerProgress.isLevelCompleted(collection, n));
            }
            assertEquals(0, global.mPlayerProgress.getNumberOfStars(collection));
        }
    }

    @Test
    public void newerProgressOfTheProAppIsSyncedIntoTheFreeDatabase() throws Exception {
        installProApp();
        global.setVersionFlag(100);
        // Writes the free database's own row now, while the pro row below carries a timestamp a
        // minute later, so pro is newer.
        global.mPlayerProgress.failedByEnemy(F, 1); // the free database's own, older row
        putRow(PRO, F, collectionJSON(playedLevels(20000)), System.currentTimeMillis() + 60000);

        // The sync copies the newer pro JSON into the free database and the progress in memory, as
        // the following asserts show.
        global.syncIfNecessary();
        assertEquals(20000, storedLevel(1).getmTimeInMillis());
        assertTrue(global.mPlayerProgress.isLevelCompleted(F, 1));
        assertTrue(global.mPlayerProgress.isLevelUnlocked(F, 4));
        assertEquals(2, global.mPlayerProgress.getNumberOfStars(F));
    }

    @Test
    public void eachCollectionKeepsOneRowHoldingItsLatestSave() throws Exception {
        global.setVersionFlag(100);
        // Two saves with a failure between still leave exactly one row per collection, and that
        // row holds the later failure count.
        global.mPlayerProgress.saveAll();
        global.mPlayerProgress.failedByEnemy(F, 1);
        global.mPlayerProgress.saveAll();
        assertEquals(LevelCollectionHelper.ALL_LEVEL_COLLECTIONS.length, storedJSON(FREE, null).size());
        assertEquals(1, storedLevel(1).getmNumberOfTimesFailed());
    }

    @Test
    public void newerTimestampWinsAndATieGoesToPro() throws Exception {
        installProApp();
        global.setVersionFlag(100);
        String ref = String.valueOf(F);
        // -1 while neither provider holds a row for the collection.
        assertEquals(-1, ContentProviderHelper.getVersionWithMostRecentTimeStamp(global, ref));
        putRow(FREE, F, "free", 500);
        // With only the free row, 100 is returned.
        assertEquals(100, ContentProviderHelper.getVersionWithMostRecentTimeStamp(global, ref));
        putRow(PRO, F, "pro", 400);
        // A pro row at 400 is older than the free 500, so 100 and the free JSON stay, and
        // syncIfNecessary reports nothing to copy.
        assertEquals(100, ContentProviderHelper.getVersionWithMostRecentTimeStamp(global, ref));
        assertEquals("free", ContentProviderHelper.getMostRecentLevelCollectionJSON(global, ref));
        assertFalse(ContentProviderHelper.syncIfNecessary(global));
        putRow(PRO, F, "pro", 600);
        // Pro at 600 beats free at 500, giving 200 and the pro JSON.
        assertEquals(200, ContentProviderHelper.getVersionWithMostRecentTimeStamp(global, ref));
        assertEquals("pro", ContentProviderHelper.getMostRecentLevelCollectionJSON(global, ref));
        putRow(FREE, F, "free", 600);
        // Free at 600 ties pro at 600, and the tie still returns 200 and the pro JSON.
        assertEquals(200, ContentProviderHelper.getVersionWithMostRecentTimeStamp(global, ref));
        assertEquals("pro", ContentProviderHelper.getMostRecentLevelCollectionJSON(global, ref));
    }

    @Test
    public void malformedStoredCollectionStartsFromDefaults() {
        global.setVersionFlag(100);
        // "{}" has no progress array, so the restarted app falls back to defaults: levels 1 to 3
        // unlocked, 4 locked.
        putRow(FREE, F, "{}", System.currentTimeMillis());
        PlayerProgress progress = restart().mPlayerProgress;
        assertTrue(progress.isLevelUnlocked(F, 3));
        assertFalse(progress.isLevelUnlocked(F, 4));
    }

    @Test
    public void cursorsAreClosedWhenNoProviderHoldsTheCollection() throws Exception {
        installProApp();
        List<Cursor> cursors = new ArrayList<>();
        for (String authority : new String[]{FREE.getAuthority(), PRO.getAuthority()}) {
            // Each provider records every cursor it hands out, so the test can check afterwards
            // that each one was closed; both authorities start with no Flamingo row.
            PlayerProgressFreeCP provider = new PlayerProgressFreeCP() {
                @Override
                public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                    Cursor cursor = super.query(uri, projection, selection, args, order);
                    cursors.add(cursor);
                    return cursor;
                }
            };
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            provider.attachInfo(global, info);
            ShadowContentResolver.registerProviderInternal(authority, provider);
        }
        String ref = String.valueOf(F);
        assertEquals(-1, ContentProviderHelper.getVersionWithMostRecentTimeStamp(global, ref));
        assertEquals(-1, ContentProviderHelper.getMostRecentTimeStamp(global, ref));
        assertNull(ContentProviderHelper.getMostRecentLevelCollectionJSON(global, ref));
        // With the pro package removed, the next lookup can only query the free provider.
        shadowOf(global.getPackageManager()).removePackage("com.pritavan.ballspro");
        assertNull(ContentProviderHelper.getMostRecentLevelCollectionJSON(global, ref));  // the free app alone
        // Seven is the total number of cursors the four lookups open, and every one must be
        // closed.
        assertEquals(7, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void storedCollectionIsReadBackLevelByLevel() throws Exception {
        global.setVersionFlag(100);
        LevelProgress[] levels = playedLevels(40000);
        // Level 1 is completed again with 20000 ms and 2 stars; the asserts compare against these
        // objects, and the collection total is expected to be 2.
        levels[1].completedWith(20000, 2);
        putRow(FREE, F, collectionJSON(levels), System.currentTimeMillis());

        PlayerProgress progress = restart().mPlayerProgress;
        for (int n = 1; n <= 25; n++) {
            assertEquals("level " + n, levels[n].isUnlocked(), progress.isLevelUnlocked(F, n));
            assertEquals("level " + n, levels[n].isCompleted(), progress.isLevelCompleted(F, n));
            assertEquals("level " + n, levels[n].getmNumberOfStars(), progress.getNumberOfStars(F, n));
            assertEquals("level " + n, levels[n].getmTimeInMillis(), progress.getTimeInMillis(F, n));
        }
        assertEquals(2, progress.getNumberOfStars(F));
    }
}
