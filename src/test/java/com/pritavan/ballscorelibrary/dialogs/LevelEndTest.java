/*
 * Drives a free-version level activity to its end and to its pause by calling
 * GameStateUpdateHandler's methods directly, as the renderer would. Each test then checks which
 * dialog fragment opens, what its buttons do, and what is saved in PlayerProgress or the progress
 * content provider. startLevel, shown and click are public static so AdsTest can reuse them. Every
 * dialog check goes through shown or click, and both idle the main looper, because the handler's
 * messages and the fragment transactions run there. The rating tests seed the apprater preferences
 * and read the prompt through ShadowDialog.
 */
package com.pritavan.ballscorelibrary.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.activities.LevelActivity;
import com.pritavan.ballscorelibrary.activities.LevelWithAdsActivity;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.utils.AppRater;
import com.pritavan.ballscorelibrary.utils.ContentProviderHelper;
import com.pritavan.ballscorelibrary.utils.GameStateUpdateHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The end of a level and its pause: the dialogs the renderer's game-state messages open. */
public class LevelEndTest extends AppTest {

    private static final int F = LevelCollectionHelper.LEVEL_COLLECTION_FLAMINGO_ID;
    private static final String COMPLETED = "fragment_completed_level_dialog";
    private static final String FAILED_TIME = "fragment_failed_time_level_dialog";
    private static final String FAILED_KILLED = "fragment_failed_killed_level_dialog";
    private static final String FAILED_GHOST = "fragment_failed_ghost_vs_pac_man_dialog";
    private static final String PAUSED = "fragment_pause_level_dialog";
    /**
     * One day in milliseconds: 24 x 60 x 60 x 1000 = 86400000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Level F/levelNumber in the free app, with the extras ActivityLauncher.launchLevelActivity puts. */
    public static ActivityController<LevelWithAdsActivity> startLevel(Global global, int levelNumber) {
        // The free flag and the ads-enabled activity go together, so AdsTest gets a level that has
        // an interstitial.
        global.setVersionFlag(Global.GAME_VERSION_FREE);
        ConfigurationInfo es2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0 as the device's configuration before the activity is built.
        es2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) global.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);
        Intent intent = new Intent(global, LevelWithAdsActivity.class)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), F)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), levelNumber);
        // The controller is returned, not just the activity, so a test can pause and resume the
        // level later.
        return Robolectric.buildActivity(LevelWithAdsActivity.class, intent).setup();
    }

    public static DialogFragment shown(BaseActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null once the dialog is gone, which the assertNull checks after a dismissal rely
        // on.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static void click(DialogFragment dialog, int viewId) {
        // performClick returns true only if a click listener ran, so a button with no handler
        // fails here.
        assertTrue(dialog.getView().findViewById(viewId).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long dialogsOpen(BaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Counts every fragment the activity holds, skipping null entries, so it shows whether a
        // second dialog was added.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count();
    }

    private static boolean visible(DialogFragment dialog, int viewId) {
        return dialog.getView().findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    private static String text(DialogFragment dialog, int viewId) {
        return ((TextView) dialog.getView().findViewById(viewId)).getText().toString();
    }

    private static int stars(DialogFragment dialog, int containerId) {
        return ((ViewGroup) dialog.getView().findViewById(containerId)).getChildCount();
    }

    private String minSec(int minutes, String seconds) {
        // Each part is followed by the space string, so minSec(0, "20.0") gives 0, then the
        // minutes text, 20.0 and the seconds text, each with its space, including a trailing one.
        String space = global.getString(R.string.space);
        return minutes + space + global.getString(R.string.minutes_abbreviation) + space + seconds + space
                + global.getString(R.string.seconds_abbreviation) + space;
    }

    /** Failures of level F/1 as saved in the progress provider. */
    private int timesFailed() throws Exception {
        // Reads the latest saved JSON for collection F; the first entry of its progress array is
        // read as level 1's record.
        String json = ContentProviderHelper.getMostRecentLevelCollectionJSON(global, String.valueOf(F));
        return new JSONObject(json).getJSONArray(global.getString(R.string.KEY_JSON_COLLECTION_PROGRESS_ARRAY))
                .getJSONObject(0).getInt(global.getString(R.string.KEY_JSON_LEVEL_PROGRESS_NUMBER_OF_TIMES_FAILED));
    }

    private void assertFailedTexts(DialogFragment dialog, int disappointmentId, int reasonId, int reason) {
        // Any of the five disappointment texts is accepted, so the check does not depend on which
        // one the dialog shows.
        assertTrue(Arrays.asList(global.getString(R.string.message_level_failed_disappointment_1),
                global.getString(R.string.message_level_failed_disappointment_2), global.getString(R.string.message_level_failed_disappointment_3),
                global.getString(R.string.message_level_failed_disappointment_4), global.getString(R.string.message_level_failed_disappointment_5))
                .contains(text(dialog, disappointmentId)));
        assertEquals(global.getString(reason), text(dialog, reasonId));
    }

    private void clickRater(Dialog prompt, int textId) {
        // The prompt's buttons are found by position (the second child of the content's first
        // child) and by their text, and every button whose text matches is clicked.
        ViewGroup content = (ViewGroup) prompt.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(global.getString(textId))) {
                buttons.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void completedLevelShowsResultAndTriesAgainGoesOnOrLeaves() {
        LevelActivity level = startLevel(global, 1).get();
        GameStateUpdateHandler renderer = new GameStateUpdateHandler(level);
        // 20 s is the first completion of level 1, so it is a personal best worth 2 stars and is
        // saved as the level's time.
        renderer.completed(20000);
        DialogFragment dialog = shown(level, COMPLETED);
        assertEquals(20000, global.mPlayerProgress.getTimeInMillis(F, 1));
        assertEquals(global.getString(R.string.new_personal_best), text(dialog, R.id.txvDialogLevelCompletedSpecialCase));
        assertEquals(minSec(0, "20.0"), text(dialog, R.id.txvDialogLevelCompletedTimeValue));
        assertEquals(2, stars(dialog, R.id.llayDialogLevelCompletedStarContainer));
        // Try again closes the dialog and keeps the same activity running.
        click(dialog, R.id.txvDialogLevelCompletedTryAgain);
        assertNull(shown(level, COMPLETED));
        assertFalse(level.isFinishing());

        renderer.completed(40000); // slower: no personal best, the best time is kept
        dialog = shown(level, COMPLETED);
        assertEquals(global.getString(R.string.level_completed), text(dialog, R.id.txvDialogLevelCompletedSpecialCase));
        assertEquals(1, stars(dialog, R.id.llayDialogLevelCompletedStarContainer));
        assertEquals(20000, global.mPlayerProgress.getTimeInMillis(F, 1));
        // Next level loads level 2 inside the same activity rather than finishing it.
        click(dialog, R.id.txvDialogLevelCompletedNextLevelUnlocked);
        assertNull(shown(level, COMPLETED));
        assertEquals(2, level.getLevelNumber());
        assertFalse(level.isFinishing());

        renderer.completed(10000);
        // Back to menu finishes the activity, and level 2's completion has already been saved.
        click(shown(level, COMPLETED), R.id.txvDialogLevelCompletedBackToMenu);
        assertTrue(global.mPlayerProgress.isLevelCompleted(F, 2));
        assertTrue(level.isFinishing());
    }

    @Test
    public void completedLevelAsksForARatingThatOpensTheStore() {
        SharedPreferences rater = global.getSharedPreferences("apprater", 0);
        // A stored count of 2 with a first launch four days ago makes this completion the moment
        // the rating prompt appears.
        rater.edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        LevelActivity level = startLevel(global, 1).get();
        new GameStateUpdateHandler(level).completed(20000);
        DialogFragment dialog = shown(level, COMPLETED);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is a separate plain Dialog shown over the completed dialog.
        assertNotSame(dialog.getDialog(), prompt);

        clickRater(prompt, R.string.rate_app_dialog_rate_app);
        Intent store = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + global.getPackageName(), store.getDataString());
        // Choosing rate opens the store page for this app and sets dontshowagain, so the prompt is
        // not asked again.
        assertTrue(rater.getBoolean("dontshowagain", false));
    }

    @Test
    public void ratingIsAskedFromTheThirdLaunchOnceThreeDaysHavePassedUntilNo() {
        LevelActivity level = startLevel(global, 1).get();
        SharedPreferences rater = global.getSharedPreferences("apprater", 0);
        long fourDaysAgo = System.currentTimeMillis() - 4 * DAY;
        rater.edit().putLong("launch_count", 1).putLong("date_firstlaunch", fourDaysAgo).commit();
        // Each call counts a launch: from a stored 1 this is the second, which is too early for
        // the prompt.
        AppRater.app_launched(level); // 2nd launch
        assertNull(ShadowDialog.getLatestDialog());
        // The third launch with the first launch only two days back is still too soon.
        rater.edit().putLong("launch_count", 2).putLong("date_firstlaunch", fourDaysAgo + 2 * DAY).commit();
        AppRater.app_launched(level); // 3rd launch, 2 days
        assertNull(ShadowDialog.getLatestDialog());

        // Third launch and four days: now the prompt appears.
        rater.edit().putLong("launch_count", 2).putLong("date_firstlaunch", fourDaysAgo).commit();
        AppRater.app_launched(level);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Maybe later only closes the prompt, so the next launch asks again.
        clickRater(prompt, R.string.rate_app_dialog_maybe_later);
        assertFalse(prompt.isShowing());
        AppRater.app_launched(level); // later asks again
        prompt = ShadowDialog.getLatestDialog();
        // No stops further prompts: the next launch shows no new dialog, and no store page was
        // ever started.
        clickRater(prompt, R.string.rate_app_dialog_no);
        AppRater.app_launched(level);
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(level).getNextStartedActivity());
    }

    @Test
    public void failedOnTimeCountsTheFailureAndTriesAgainOrCloses() throws Exception {
        LevelActivity level = startLevel(global, 1).get();
        GameStateUpdateHandler renderer = new GameStateUpdateHandler(level);
        // The failure is counted at once: the saved record of level 1 shows 1.
        renderer.failedRanOutOfTime();
        DialogFragment dialog = shown(level, FAILED_TIME);
        assertFailedTexts(dialog, R.id.txvDialogLevelFailedDisappointment, R.id.txvDialogLevelFailedReason, R.string.message_level_failed_reason_time);
        assertEquals(1, timesFailed());
        click(dialog, R.id.txvDialogLevelFailedTryAgain);
        assertNull(shown(level, FAILED_TIME));
        assertFalse(level.isFinishing());

        renderer.failedRanOutOfTime();
        // The second failure's write has to finish before the record is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, timesFailed());
        shown(level, FAILED_TIME).getDialog().cancel(); // closing a result dialog leaves the level
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(level.isFinishing());
    }

    @Test
    public void failedByEnemyCountsTheFailureAndGoesToTheNextLevel() throws Exception {
        LevelActivity level = startLevel(global, 1).get();
        // Level 2 is open from the start, so the killed dialog offers the next level.
        new GameStateUpdateHandler(level).failedKilled();
        DialogFragment dialog = shown(level, FAILED_KILLED);
        assertFailedTexts(dialog, R.id.txvDialogLevelFailedDisappointment, R.id.txvDialogLevelFailedReason, R.string.message_level_failed_reason_killed);
        assertEquals(1, timesFailed());
        click(dialog, R.id.txvDialogLevelFailedNextLevelUnlocked);
        assertNull(shown(level, FAILED_KILLED));
        assertEquals(2, level.getLevelNumber());
        assertFalse(level.isFinishing());
    }

    @Test
    public void failedGhostVSPacManCountsTheFailureAndGoesBackToTheMenu() throws Exception {
        LevelActivity level = startLevel(global, 1).get();
        new GameStateUpdateHandler(level).failedPacmanVSGhost();
        DialogFragment dialog = shown(level, FAILED_GHOST);
        assertFailedTexts(dialog, R.id.txvDialogLevelGhostVSPacManDisappointment, R.id.txvDialogLevelGhostVSPacManReason, R.string.message_level_failed_reason_ghost);
        assertEquals(1, timesFailed());
        // The ghost dialog also shows the next-level row, and back to menu leaves the level.
        assertTrue(visible(dialog, R.id.rlayDialogLevelGhostVSPacManNextLevelUnlocked));
        click(dialog, R.id.txvDialogLevelGhostVSPacManBackToMenu);
        assertTrue(level.isFinishing());
    }

    @Test
    public void pausedLevelShowsBestTimesAndContinuesRestartsGoesOnOrLeaves() {
        ActivityController<LevelWithAdsActivity> controller = startLevel(global, 1);
        LevelActivity level = controller.get();
        GameStateUpdateHandler renderer = new GameStateUpdateHandler(level);
        // Completing first gives the pause dialog a best time (20 s, 2 stars) to show; with no
        // record loaded, the world record reads not available.
        renderer.completed(20000);
        click(shown(level, COMPLETED), R.id.txvDialogLevelCompletedTryAgain);

        renderer.pause(); // the HUD's pause button
        DialogFragment dialog = shown(level, PAUSED);
        assertEquals(minSec(0, "20.0"), text(dialog, R.id.txvDialogLevelPausedPersonalBestValue));
        assertEquals(2, stars(dialog, R.id.llayDialogLevelPausedPersonalBestStarContainer));
        assertEquals(global.getString(R.string.not_available), text(dialog, R.id.txvDialogLevelPausedWorldRecordValue));
        click(dialog, R.id.txvDialogLevelPausedContinue);
        assertNull(shown(level, PAUSED));

        // Back opens the same pause dialog as the HUD's button, and restart closes it.
        level.onBackPressed();
        click(shown(level, PAUSED), R.id.txvDialogLevelPausedRestart);
        assertNull(shown(level, PAUSED));

        controller.pause(); // leaving the app and coming back
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        // Leaving the app pauses the level, and after coming back exactly one dialog, the pause
        // dialog, is open.
        assertEquals(1, dialogsOpen(level));
        click(shown(level, PAUSED), R.id.txvDialogLevelPausedNextLevelUnlocked);
        assertNull(shown(level, PAUSED));
        assertEquals(2, level.getLevelNumber());
        assertFalse(level.isFinishing());

        level.onBackPressed();
        click(shown(level, PAUSED), R.id.txvDialogLevelPausedBackToMenu);
        assertTrue(level.isFinishing());
    }

    @Test
    public void nextLevelIsOfferedOnlyWhenUnlockedAndTheLastLevelReturnsToTheMenu() {
        // Level 4 is locked at first, so failing level 3 offers only the locked next-level row.
        LevelActivity level = startLevel(global, 3).get();
        GameStateUpdateHandler renderer = new GameStateUpdateHandler(level);
        renderer.failedRanOutOfTime(); // level 4 is still locked
        DialogFragment dialog = shown(level, FAILED_TIME);
        assertFalse(visible(dialog, R.id.rlayDialogLevelFailedNextLevelUnlocked));
        assertTrue(visible(dialog, R.id.rlayDialogLevelFailedNextLevelLocked));
        click(dialog, R.id.txvDialogLevelFailedTryAgain);
        renderer.completed(20000); // completing level 3 unlocks level 4
        dialog = shown(level, COMPLETED);
        assertTrue(visible(dialog, R.id.rlayDialogLevelCompletedNextLevelUnlocked));
        assertFalse(visible(dialog, R.id.rlayDialogLevelCompletedNextLevelLocked));

        // Level 25 is Flamingo's last, so its pause dialog hides the next-level row and nextLevel
        // finishes the activity instead.
        LevelActivity last = startLevel(global, 25).get();
        last.onBackPressed();
        assertFalse(visible(shown(last, PAUSED), R.id.rlayDialogLevelPausedNextLevelUnlocked));
        last.nextLevel();
        assertTrue(last.isFinishing());
    }

    @Test
    public void aSecondResultDialogIsNotStackedOnAFirst() {
        LevelActivity level = startLevel(global, 1).get();
        GameStateUpdateHandler renderer = new GameStateUpdateHandler(level);
        // Once a result dialog is open, later completions, failures and pauses add no dialog, and
        // the first one stays added.
        renderer.failedKilled();
        shown(level, FAILED_KILLED);
        renderer.completed(20000);
        renderer.failedRanOutOfTime();
        renderer.failedPacmanVSGhost();
        renderer.pause();
        assertEquals(1, dialogsOpen(level));
        assertTrue(shown(level, FAILED_KILLED).isAdded());

        LevelActivity ghost = startLevel(global, 1).get();
        renderer = new GameStateUpdateHandler(ghost);
        // A repeated ghost failure and a pause also leave the first ghost dialog alone.
        renderer.failedPacmanVSGhost();
        shown(ghost, FAILED_GHOST);
        renderer.failedPacmanVSGhost();
        renderer.pause();
        assertEquals(1, dialogsOpen(ghost));
    }
}
