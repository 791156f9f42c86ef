/*
 * Tests the level-selection screens of the free app against the PlayerProgress held by the Global
 * application. Each test first seeds progress, and sometimes world records, then builds the
 * activity with Robolectric, idles the main looper so fragments and dialogs attach, and reads
 * views, drawables or started intents. Images load in the background, so image checks wait with
 * idleUntil and name a drawable by the resource id its bitmap was decoded from. Two tests call
 * PlayerProgress directly to pin down the unlock thresholds and the next-goal rules. One test
 * loads every level file through LevelInfo.
 */
package com.pritavan.ballscorelibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.ParseObject;
import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.game.LevelInfo;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.progress.PlayerProgress;
import com.pritavan.ballscorelibrary.utils.DialogLauncher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/**
 * The collections pager, a collection's level grid, the level start dialog, the level files and
 * the unlock and next-goal rules they rest on.
 */
public class CollectionsTest extends AppTest {

    private static final int FLAMINGO = LevelCollectionHelper.LEVEL_COLLECTION_FLAMINGO_ID;
    private static final String START_DIALOG = "fragment_start_level_dialog";
    /**
     * The application's own progress object, so whatever the tests record here is what the
     * activities read.
     */
    private PlayerProgress progress;

    @Before
    public void setFreeVersion() {
        // Each test starts from flag 100; one test later switches to 300, which opens every
        // collection.
        global.setVersionFlag(100);
        progress = global.mPlayerProgress;
    }

    @Test
    public void pagerPagesOpenCollectionOrLockedDialogAndFooterWorks() {
        // Level 1 done with 2 stars in 30 s gives Flamingo 2 stars, which the unlocked page's
        // progress bar then shows.
        progress.completedLevelWith(FLAMINGO, 1, 2, 30000);
        LevelCollectionsActivity activity = Robolectric.buildActivity(LevelCollectionsActivity.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.vwpLevelCollectionsCollections);
        // One page per collection.
        assertEquals(6, pager.getAdapter().getCount());
        // Flamingo is unlocked, Deer locked.
        ImageView open = page(pager, 0).findViewById(R.id.imvLevelCollectionUnlockedFragment);
        ImageView locked = page(pager, 1).findViewById(R.id.imvLevelCollectionLockedFragment);
        // The page images are decoded off the main thread, so this waits for both drawables (up to
        // 20 s) before it reads them.
        idleUntil(() -> open.getDrawable() != null && locked.getDrawable() != null);
        assertEquals(R.drawable.stage_flamingo, resourceOf(open));
        assertEquals(R.drawable.stage_deer_locked, resourceOf(locked));
        ProgressBar stars = page(pager, 0).findViewById(R.id.pbrLevelCollectionsUnlockedFragment);
        // 75 is 25 levels times 3 stars.
        assertEquals(75, stars.getMax());
        assertEquals(2, stars.getProgress());

        open.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelCollectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(FLAMINGO, intent.getIntExtra(activity.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1));
        locked.performClick();
        View dialog = dialogView(activity, "fragment_collection_locked_dialog");
        // Deer needs 40 stars and 2 have been earned, so 40 - 2 = 38 are still to go.
        assertEquals("38", text(dialog, R.id.txvDialogLevelCollectionLockedNumberOfStarsToGo));

        pager.setCurrentItem(3);
        // Only the dot of the current page is enabled.
        ViewGroup dots = activity.findViewById(R.id.viewPagerIndicatorLevelCollections);
        assertEquals(6, dots.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 3, dots.getChildAt(i).isEnabled());
        }
        checkFooter(activity);
    }

    @Test
    public void comingSoonPopUpShowsUntilDismissedOnce() {
        // Dismissing the pop-up in the first activity is remembered beyond that activity, because
        // a second one built afterwards shows no pop-up.
        LevelCollectionsActivity first = Robolectric.buildActivity(LevelCollectionsActivity.class).setup().get();
        dialogView(first, "fragment_coming_soon_pop_up").findViewById(R.id.txvPopUpComingUpGotIt).performClick();
        idle();
        assertNull(first.getSupportFragmentManager().findFragmentByTag("fragment_coming_soon_pop_up"));
        LevelCollectionsActivity second = Robolectric.buildActivity(LevelCollectionsActivity.class).setup().get();
        idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("fragment_coming_soon_pop_up"));
    }

    @Test
    public void gridShowsLevelStatesAndOnlyUnlockedLevelsOpenStartDialog() {
        // With level 1 done, levels 1 to 4 are open and level 5 is locked; the grid's positions
        // are the level numbers minus one.
        progress.completedLevelWith(FLAMINGO, 1, 2, 30000);
        LevelCollectionActivity activity = openCollection(FLAMINGO);
        GridView grid = activity.findViewById(R.id.grdvwLevelCollectionLevels);
        assertEquals(25, grid.getCount());
        ImageView header = activity.findViewById(R.id.imvLevelCollectionHeaderImg);
        View completed = grid.getChildAt(0), open = grid.getChildAt(3), locked = grid.getChildAt(4);
        // Cell images load in the background like the header, so all four must be present before
        // any resource is compared.
        idleUntil(() -> header.getDrawable() != null && cellImage(completed).getDrawable() != null
                && cellImage(open).getDrawable() != null && cellImage(locked).getDrawable() != null);
        assertEquals(R.drawable.level_collection_header_image_flamingo_small, resourceOf(header));
        assertEquals(R.drawable.level_collection_completed_one, resourceOf(cellImage(completed)));
        assertEquals(R.drawable.level_collection_four, resourceOf(cellImage(open)));
        assertEquals(R.drawable.level_collection_lock, resourceOf(cellImage(locked)));
        // A completed cell has three star slots, enabled up to its star count (2 here), and an
        // open, uncompleted cell has none.
        ViewGroup stars = completed.findViewById(R.id.nosLevelCollectionItemStarSlotContainer);
        assertEquals(3, stars.getChildCount());
        assertTrue(stars.getChildAt(1).isEnabled());
        assertFalse(stars.getChildAt(2).isEnabled());
        assertEquals(0, ((ViewGroup) open.findViewById(R.id.nosLevelCollectionItemStarSlotContainer)).getChildCount());

        // Clicking a locked level opens no start dialog, while an open level passes its level
        // number (position 3 gives level 4) in the dialog's arguments.
        grid.performItemClick(locked, 4, grid.getItemIdAtPosition(4));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(START_DIALOG));
        grid.performItemClick(open, 3, grid.getItemIdAtPosition(3));
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(START_DIALOG);
        assertEquals(4, dialog.getArguments().getInt(activity.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER)));

        checkFooter(activity);
        activity.findViewById(R.id.imgbtnLevelCollectionBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startDialogShowsScoresAndPlayOpensTheLevel() {
        // A 40 s run gives level 1 one star.
        progress.completedLevelWith(FLAMINGO, 1, 1, 40000);
        ParseObject record = new ParseObject("Highscore");
        record.put("levelCollection", FLAMINGO);
        record.put("levelNumber", 1);
        record.put("timeInMilliseconds", 12500);
        // World records arrive as Parse Highscore objects keyed by collection and level; this one
        // makes 12.5 s the record for Flamingo level 1.
        global.mWorldProgress.processParseObjectList(Collections.singletonList(record));
        LevelCollectionActivity activity = openCollection(FLAMINGO);

        View dialog = openStartDialog(activity, 1);
        assertEquals("0 min 40.0 s ", text(dialog, R.id.txvDialogLevelStartPersonalBestValue));
        assertEquals(1, starsIn(dialog, R.id.llayDialogLevelStartPersonalBestStarContainer));
        // The next goal is one star more than the best: with 1 star earned, the dialog shows the
        // 2-star time of 30 s.
        assertEquals("0 min 30.0 s ", text(dialog, R.id.txvDialogLevelStartNextGoalValue));
        assertEquals(2, starsIn(dialog, R.id.llayDialogLevelStartNextGoalStarContainer));
        assertEquals("0 min 12.5 s ", text(dialog, R.id.txvDialogLevelStartWorldRecordValue));
        dialog.findViewById(R.id.imvDialogLevelStartBack).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(START_DIALOG));

        // Play starts the ads-enabled level activity with the collection and level as extras and
        // dismisses the start dialog.
        openStartDialog(activity, 1).findViewById(R.id.txvDialogLevelStartPlay).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelWithAdsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(FLAMINGO, intent.getIntExtra(activity.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1));
        assertEquals(1, intent.getIntExtra(activity.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), -1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(START_DIALOG));
    }

    @Test
    public void allLevelFilesParseWithThreeStrictlyDecreasingStarTimes() {
        // Every level of every collection must load, have exactly 3 stars, and satisfy time(0) >
        // time(1) > time(2) > time(3); the message names the collection and level whose file
        // breaks this.
        for (int collection : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            for (int level = 1; level <= LevelCollectionHelper.getNumberOfLevels(collection); level++) {
                LevelInfo info = LevelInfo.create(global, collection, level);
                assertEquals(collection + "/" + level, 3, info.getMaximumNumberOfStars());
                for (int stars = 1; stars <= 3; stars++) {
                    assertTrue(info.getMaximumTimeForStars(stars) < info.getMaximumTimeForStars(stars - 1));
                }
            }
        }
    }

    @Test
    public void collectionsAndLevelsUnlockByCompletedLevelsOrStars() {
        // At the start only Flamingo is open, along with its first three levels.
        assertTrue(progress.isLeveLCollectionUnlocked(FLAMINGO));
        assertFalse(progress.isLeveLCollectionUnlocked(102));
        assertTrue(progress.isLevelUnlocked(FLAMINGO, 3));
        assertFalse(progress.isLevelUnlocked(FLAMINGO, 4));
        // Only a first completion unlocks the next level.
        complete(FLAMINGO, 1, 1, 0);
        assertTrue(progress.isLevelUnlocked(FLAMINGO, 4));
        // A second completion of level 1, now with 3 stars, adds stars but still leaves level 5
        // locked.
        complete(FLAMINGO, 1, 1, 3);
        assertFalse(progress.isLevelUnlocked(FLAMINGO, 5));
        // Deer: 40 stars (14 levels done).
        complete(FLAMINGO, 2, 13, 3);
        assertFalse(progress.isLeveLCollectionUnlocked(102));
        complete(FLAMINGO, 14, 14, 1);
        assertTrue(progress.isLeveLCollectionUnlocked(102));
        // Wolf: 50 completed levels (40 stars).
        complete(FLAMINGO, 15, 25, 0);
        complete(102, 1, 24, 0);
        assertFalse(progress.isLeveLCollectionUnlocked(103));
        complete(102, 25, 25, 0);
        assertTrue(progress.isLeveLCollectionUnlocked(103));
        // Bear: 0 + 40 + 45 + 50 = 135 stars (50 levels done).
        complete(FLAMINGO, 14, 25, 3);
        complete(102, 1, 19, 3);
        assertFalse(progress.isLeveLCollectionUnlocked(104));
        complete(102, 20, 20, 3);
        assertTrue(progress.isLeveLCollectionUnlocked(104));
        assertFalse(progress.isLeveLCollectionUnlocked(105));
        // Flamingo, Deer, Wolf and Bear are open, but 105 is not yet.
        assertEquals(4, progress.getNumberOfUnlockedLevelCollections());
        // The review version opens everything.
        global.setVersionFlag(300);
        assertTrue(progress.isLeveLCollectionUnlocked(106));
        assertTrue(progress.isLevelUnlocked(106, 25));
    }

    @Test
    public void nextGoalAsksForCompletionThenOneStarMoreThenHides() {
        // Level 1 stays uncompleted, level 2 is done with no stars (a 50 s run), and level 3 is
        // done with all stars.
        complete(FLAMINGO, 2, 2, 0);
        complete(FLAMINGO, 3, 3, 3);
        LevelCollectionActivity activity = openCollection(FLAMINGO);

        View none = openStartDialog(activity, 1);
        // An uncompleted level asks for completion with no stars, and with no Highscore loaded the
        // world record reads not available.
        assertEquals(activity.getString(R.string.complete_level), text(none, R.id.txvDialogLevelStartNextGoalValue));
        assertEquals(0, starsIn(none, R.id.llayDialogLevelStartNextGoalStarContainer));
        assertEquals(activity.getString(R.string.not_available), text(none, R.id.txvDialogLevelStartWorldRecordValue));
        none.findViewById(R.id.imvDialogLevelStartBack).performClick();

        View zero = openStartDialog(activity, 2);
        // A level completed with 0 stars points to its 1-star time, 45 s for level 2.
        assertEquals("0 min 45.0 s ", text(zero, R.id.txvDialogLevelStartNextGoalValue));
        assertEquals(1, starsIn(zero, R.id.llayDialogLevelStartNextGoalStarContainer));
        zero.findViewById(R.id.imvDialogLevelStartBack).performClick();

        View all = openStartDialog(activity, 3);
        // With all three stars there is no further goal, so its title and value are hidden and no
        // stars are added.
        assertEquals(View.INVISIBLE, all.findViewById(R.id.txvDialogLevelStartNextGoalTitle).getVisibility());
        assertEquals(View.INVISIBLE, all.findViewById(R.id.txvDialogLevelStartNextGoalValue).getVisibility());
        assertEquals(0, starsIn(all, R.id.llayDialogLevelStartNextGoalStarContainer));
    }

    /** Completes the levels from..to in order (each first completion unlocks the next one). */
    private void complete(int collection, int from, int to, int stars) {
        for (int level = from; level <= to; level++) {
            // The time is 50000 ms when 0 stars are given and 10000 ms otherwise, and the star
            // count is passed through unchanged.
            progress.completedLevelWith(collection, level, stars, stars == 0 ? 50000 : 10000);
        }
    }

    private LevelCollectionActivity openCollection(int collection) {
        // The activity reads its collection from this extra, whose key is a string resource.
        Intent intent = new Intent(global, LevelCollectionActivity.class)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), collection);
        LevelCollectionActivity activity = Robolectric.buildActivity(LevelCollectionActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View openStartDialog(BaseActivity activity, int level) {
        DialogLauncher.launchStartLevelDialog(activity, FLAMINGO, level);
        return dialogView(activity, START_DIALOG);
    }

    /** Settings opens the settings dialog, help the tutorial. */
    private static void checkFooter(BaseActivity activity) {
        activity.findViewById(R.id.imgbtnStandardFooterSettings).performClick();
        assertNotNull(dialogView(activity, "fragment_settings_dialog"));
        activity.findViewById(R.id.imgbtnStandardFooterHelp).performClick();
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static View dialogView(BaseActivity activity, String tag) {
        idle();
        // Idling first runs the pending fragment transaction; if no fragment has the tag, this
        // throws a NullPointerException rather than failing an assertion.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The pager adapter's fragment for a page that is alive. */
    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static ImageView cellImage(View cell) {
        return cell.findViewById(R.id.imvLevelCollectionItemMainImage);
    }

    private static int resourceOf(ImageView view) {
        // Robolectric records the resource id a bitmap was decoded from; the cast fails if the
        // view holds anything other than a BitmapDrawable.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int starsIn(View root, int id) {
        // The star count of a container is the number of its child views.
        return ((ViewGroup) root.findViewById(id)).getChildCount();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
