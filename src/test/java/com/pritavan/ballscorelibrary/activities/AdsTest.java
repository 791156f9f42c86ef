/*
 * Checks when the free app loads and shows MoPub interstitials, first through a running level
 * activity and then through an AdFrequencyManager on its own. The first test plays a level by
 * calling GameStateUpdateHandler's game-state methods and clicking dialog buttons with
 * LevelEndTest's helpers. A dynamic proxy sits between the interstitial and the activity and
 * records each listener callback. The second test calls shouldShowAd in order and moves the
 * private last-shown time back by reflection to reach the time rule. A result dialog must be found
 * with shown before its button is clicked.
 */
package com.pritavan.ballscorelibrary.activities;

import static com.pritavan.ballscorelibrary.dialogs.LevelEndTest.click;
import static com.pritavan.ballscorelibrary.dialogs.LevelEndTest.shown;
import static com.pritavan.ballscorelibrary.dialogs.LevelEndTest.startLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.mopub.mobileads.MoPubInterstitial;
import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.utils.AdFrequencyManager;
import com.pritavan.ballscorelibrary.utils.GameStateUpdateHandler;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Interstitials in the free app: asked for when a level is restarted or left for the next, shown at the level's end. */
public class AdsTest extends AppTest {

    @Test
    public void aDueAdIsLoadedOnRestartOrNextLevelAndShownAtTheLevelEnd() {
        LevelWithAdsActivity level = startLevel(global, 1).get();
        GameStateUpdateHandler renderer = new GameStateUpdateHandler(level);
        // Records the stand-in's callbacks on their way to the activity.
        List<String> calls = new ArrayList<>();
        MoPubInterstitial ad = ReflectionHelpers.getField(level, "mInterstitial");
        // The handler adds the method name first, and ArrayList.add always returns true, so the
        // same method is then invoked on the level; the activity still gets every callback, which
        // requires the level to implement the listener interface.
        ad.setInterstitialAdListener((MoPubInterstitial.InterstitialAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MoPubInterstitial.InterstitialAdListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? method.invoke(level, args) : null));

        // Each failed-then-retried run counts as one level cycle, so three restarts use up the
        // three calls that are not due.
        for (int cycle = 1; cycle <= 3; cycle++) {
            renderer.failedRanOutOfTime();
            click(shown(level, "fragment_failed_time_level_dialog"), R.id.txvDialogLevelFailedTryAgain);
        }
        // Completing the level shows its dialog, but no ad has been loaded yet, so nothing can be
        // shown at this end.
        renderer.completed(20000);
        DialogFragment completed = shown(level, "fragment_completed_level_dialog");
        assertTrue(calls.isEmpty()); // not due: nothing loaded, nothing shown

        // Going on to the next level is the fourth cycle, which is due, so the interstitial loads
        // now, ahead of the next level's end.
        click(completed, R.id.txvDialogLevelCompletedNextLevelUnlocked);
        assertEquals(Arrays.asList("onInterstitialLoaded"), calls); // the 4th level cycle
        renderer.failedKilled();
        shown(level, "fragment_failed_killed_level_dialog");
        // At the next level's end the loaded ad is shown and dismissed, and only then is the
        // failed dialog looked up.
        assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialDismissed"), calls);
    }

    @Test
    public void adIsDueEveryFourthLevelCycleOrAfterSevenAndAHalfMinutes() {
        AdFrequencyManager ads = new AdFrequencyManager();
        // Two rounds prove the count starts again after a due ad: calls one to three return false
        // and the fourth returns true each time.
        for (int round = 0; round < 2; round++) {
            assertFalse(ads.shouldShowAd());
            assertFalse(ads.shouldShowAd());
            assertFalse(ads.shouldShowAd());
            assertTrue(ads.shouldShowAd());
        }
        // The clock is System.currentTimeMillis, so the time of the last ad is moved back instead.
        ReflectionHelpers.setField(ads, "mPreviousTimeAdShown", System.currentTimeMillis() - 450000);
        // 450000 ms is exactly 7.5 minutes, so the ad is due by time even though the count was
        // just reset.
        assertTrue(ads.shouldShowAd());
        assertFalse(ads.shouldShowAd()); // both counts start again
        ReflectionHelpers.setField(ads, "mPreviousTimeAdShown", System.currentTimeMillis() - 440000);
        // 440000 ms is under 7.5 minutes and this is only the second call since the reset, so
        // neither rule applies.
        assertFalse(ads.shouldShowAd());
    }
}
