/*
 * Checks world records end to end against ParseServerStandIn, which runs before each test on the
 * port of R.string.parse_server_url. Each test seeds the server and builds a new WorldProgress to
 * download the records. It then reads them through getRecord, LevelHelper.isWorldRecord, the start
 * and pause dialogs or the shared preferences, and compares dialog texts with strings built by
 * minutesAndSeconds.
 */
package com.pritavan.ballscorelibrary.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.activities.LevelActivity;
import com.pritavan.ballscorelibrary.activities.LevelCollectionActivity;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.game.LevelInfo;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.utils.DialogLauncher;
import com.pritavan.ballscorelibrary.utils.SharedPreferenceHelper;
import com.pritavan.parseserver.ParseServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** World records through the Parse stand-in on the port of R.string.parse_server_url. */
public class WorldRecordsTest extends AppTest {

    private static final int F = LevelCollectionHelper.LEVEL_COLLECTION_FLAMINGO_ID;
    private ParseServerStandIn mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new ParseServerStandIn();
        // The app's Parse client uses the same URL, so its calls reach this server; the URL must
        // name a port, since Uri.getPort gives -1 otherwise.
        mServer.start(Uri.parse(global.getString(R.string.parse_server_url)).getPort());
        // The download Global.onCreate started (retrying until the server is up) lands first.
        idleUntil(() -> global.mWorldProgress.getRecord(F, 1) != WorldProgress.RECORD_LIST_IS_EMPTY);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** As at app start: a new WorldProgress downloads the records. */
    private void startWorldProgress() {
        global.mWorldProgress = new WorldProgress(global);
        // getRecord answers RECORD_LIST_IS_EMPTY until a list is held; each caller seeds level 1
        // first, so the wait ends once the download is in.
        idleUntil(() -> global.mWorldProgress.getRecord(F, 1) != WorldProgress.RECORD_LIST_IS_EMPTY);
    }

    private Intent levelIntent(Class<?> activity, int levelNumber) {
        return new Intent(global, activity)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), F)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), levelNumber);
    }

    /**
     * Idling first commits the fragment transaction so the dialog and its view are found;
     * dismissing and idling again frees the tag, so the next launch, as with the start dialogs for
     * levels 1 and 2, reads a new dialog.
     */
    private static String shownText(BaseActivity activity, String tag, int textViewId) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        String text = ((TextView) dialog.getView().findViewById(textViewId)).getText().toString();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    private String startDialogRecord(BaseActivity activity, int levelNumber) {
        DialogLauncher.launchStartLevelDialog(activity, F, levelNumber);
        return shownText(activity, "fragment_start_level_dialog", R.id.txvDialogLevelStartWorldRecordValue);
    }

    /**
     * The dialog text must match exactly, trailing space included; seconds come as text with one
     * decimal, so 83400 ms is passed as 1 and "23.4".
     */
    private String minutesAndSeconds(int minutes, String seconds) {
        String space = global.getString(R.string.space);
        return minutes + space + global.getString(R.string.minutes_abbreviation) + space + seconds + space
                + global.getString(R.string.seconds_abbreviation) + space;
    }

    @Test
    public void serverRecordsShowInStartAndPauseDialogs() {
        mServer.seed(F, 1, 83400);
        startWorldProgress();

        BaseActivity collection = Robolectric.buildActivity(LevelCollectionActivity.class, levelIntent(LevelCollectionActivity.class, 1)).setup().get();
        assertEquals(minutesAndSeconds(1, "23.4"), startDialogRecord(collection, 1));
        assertEquals(global.getString(R.string.not_available), startDialogRecord(collection, 2));

        // Robolectric reports a reqGlEsVersion of 0 by default; 0x20000 is OpenGL ES 2.0, with the
        // major version in the upper 16 bits.
        ConfigurationInfo es2 = new ConfigurationInfo();
        es2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) global.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, levelIntent(LevelActivity.class, 1)).setup().get();
        level.pauseGame();
        assertEquals(minutesAndSeconds(1, "23.4"), shownText(level, "fragment_pause_level_dialog", R.id.txvDialogLevelPausedWorldRecordValue));
    }

    @Test
    public void fasterCompletionIsUploadedAndShownAsRecord() {
        mServer.seed(F, 1, 20000);
        startWorldProgress();

        // As LevelActivity.completedLevelWith hands a finished level to the player progress.
        int stars = LevelInfo.create(global, F, 1).calculateNumberOfStars(15000);
        // 15000 is below the seeded 20000, so the server keeps it; the wait covers the upload and
        // the answer reaching mWorldProgress.
        global.mPlayerProgress.completedLevelWith(F, 1, stars, 15000);
        idleUntil(() -> global.mWorldProgress.getRecord(F, 1) == 15000);

        assertEquals(Integer.valueOf(15000), mServer.record(F, 1));
        assertEquals(15000, global.mWorldProgress.getRecord(F, 1));
        BaseActivity collection = Robolectric.buildActivity(LevelCollectionActivity.class, levelIntent(LevelCollectionActivity.class, 1)).setup().get();
        assertEquals(minutesAndSeconds(0, "15.0"), startDialogRecord(collection, 1));
    }

    @Test
    public void worldRecordIsFasterByATenthOfASecond() {
        // 20050 ms lies in the tenth 20.0 s; the asserts expect a time to count only in a lower
        // tenth, so 19999 ms (19.9 s) counts and 20000 ms does not.
        mServer.seed(F, 1, 20050);
        global.mWorldProgress = new WorldProgress(global);
        assertFalse(LevelHelper.isWorldRecord(global, F, 1, 10000)); // nothing loaded yet
        startWorldProgress();

        assertTrue(LevelHelper.isWorldRecord(global, F, 1, 19999));
        assertFalse(LevelHelper.isWorldRecord(global, F, 1, 20000)); // same tenth: 20.0 s
        assertFalse(LevelHelper.isWorldRecord(global, F, 1, 25000));
        assertFalse(LevelHelper.isWorldRecord(global, F, 1, 0));
        assertFalse(LevelHelper.isWorldRecord(global, F, 1, -1));
        assertTrue(LevelHelper.isWorldRecord(global, F, 2, 40000)); // no record yet
    }

    @Test
    public void cachedRecordsAreReadForFiveDays() {
        mServer.seed(F, 1, 30000);
        startWorldProgress();
        // After an upload the app writes the records to the preferences.
        global.mWorldProgress.uploadPossibleWorldRecord(F, 1, 30000);
        String key = global.getString(R.string.KEY_SHARED_PREFS_WORLD_PROGRESS);
        idleUntil(() -> SharedPreferenceHelper.getString(global, key, null) != null);

        // The expiration value is read as a save time: one minute inside the window the cache is
        // used, and a new WorldProgress answers 30000 at once without waiting for a download.
        long almostFiveDaysAgo = System.currentTimeMillis() - WorldProgress.EXPIRATION_IN_MILLISECONDS + 60000;
        SharedPreferenceHelper.putLong(global, R.string.KEY_SHARED_PREFS_WORLD_PROGRESS_EXPIRATION, almostFiveDaysAgo);
        assertEquals(30000, new WorldProgress(global).getRecord(F, 1));

        // One minute past the window the cache is dropped: getRecord is empty right after
        // construction and the records string is removed.
        SharedPreferenceHelper.putLong(global, R.string.KEY_SHARED_PREFS_WORLD_PROGRESS_EXPIRATION, almostFiveDaysAgo - 120000);
        assertEquals(WorldProgress.RECORD_LIST_IS_EMPTY, new WorldProgress(global).getRecord(F, 1));
        assertNull(SharedPreferenceHelper.getString(global, key, null));
    }
}
