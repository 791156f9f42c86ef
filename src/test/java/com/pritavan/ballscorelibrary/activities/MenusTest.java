/*
 * Checks the main menu, tutorial, about screens and settings dialog for the free and paid version
 * flags by building activities with Robolectric and clicking their views. Navigation is read from
 * the next started intent on the activity's shadow. clickAndGetStarted returns the target class
 * for an explicit intent and the data URI for a view intent, so screens, store links and web pages
 * are all checked the same way. The settings dialog is opened from the main menu and checked once
 * the looper has run. The last test calls SoundHelper and VibrationHelper directly and changes the
 * default shared preferences to show that both stay silent while their setting is off.
 */
package com.pritavan.ballscorelibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.media.SoundHelper;
import com.pritavan.ballscorelibrary.media.VibrationHelper;
import com.pritavan.ballscorelibrary.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/**
 * Main menu, tutorial, about screens, settings dialog, and the sound and vibration settings.
 */
public class MenusTest extends AppTest {

    private MainMenuActivity menu(int flag) {
        // The flag is set before the activity is built and brought to resumed by setup.
        global.setVersionFlag(flag);
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    private static String clickAndGetStarted(Activity activity, View view) {
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // An explicit intent is named by its class, and any other intent by its data URI; if
        // nothing was started, the call throws a NullPointerException.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    private static View openSettings(MainMenuActivity menu) {
        menu.findViewById(R.id.txvMainMenuSettings).performClick();
        // The click only queues the dialog fragment's transaction, so the looper must run before
        // the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("fragment_settings_dialog");
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    @Test
    public void mainMenuOpensTutorialPlaySettingsAndAbout() {
        MainMenuActivity menu = menu(100);
        // Each call takes the next started intent, so every click has to be checked before the
        // next one is made.
        assertEquals(TutorialActivity.class.getName(), clickAndGetStarted(menu, menu.findViewById(R.id.txvMainMenuTutorial)));
        assertEquals(LevelCollectionsActivity.class.getName(), clickAndGetStarted(menu, menu.findViewById(R.id.txvMainMenuPlay)));
        assertEquals(AboutFreeActivity.class.getName(), clickAndGetStarted(menu, menu.findViewById(R.id.txvMainMenuAbout)));
        assertNotNull(openSettings(menu));
    }

    @Test
    public void tutorialSwipesSixPagesWithIndicatorAndBackFinishes() {
        global.setVersionFlag(100);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.vwpTutorialPages);
        ViewGroup indicator = (ViewGroup) tutorial.findViewById(R.id.viewPagerIndicatorTutorial);
        assertEquals(6, indicator.getChildCount());
        int[] pageTexts = {R.id.txvContentHowToPlayP1, R.id.txvContentHowToPlayP2, R.id.txvContentHowToPlayP3T1,
                R.id.txvContentHowToPlayP4T1, R.id.txvContentHowToPlayP5T1, R.id.txvContentHowToPlayP6T1};
        for (int page = 0; page < 6; page++) {
            // For each page the page's text must be in the view tree and only that page's dot
            // enabled.
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(tutorial.findViewById(pageTexts[page]));
            for (int dot = 0; dot < 6; dot++) {
                assertEquals(dot == page, indicator.getChildAt(dot).isEnabled());
            }
        }
        tutorial.findViewById(R.id.imgbtnStandardBackFooterBack).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void aboutBuysProOpensDeveloperPageAndGoesBack() {
        global.setVersionFlag(100);
        // Without a store app the market link throws ActivityNotFoundException; a browser answers the web link.
        shadowOf(global).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
        // Only the web link resolves here, and with that setup the find-us text ends on the web
        // page.
        shadowOf(global.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        AboutFreeActivity about = Robolectric.buildActivity(AboutFreeActivity.class).setup().get();
        assertEquals(web.getDataString(), clickAndGetStarted(about, about.findViewById(R.id.txvAboutFreeFindUs)));

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio"));
        // Once the store link resolves as well, the find-us image opens the store link.
        shadowOf(global.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        assertEquals(store.getDataString(), clickAndGetStarted(about, about.findViewById(R.id.imvAboutFreeFindUs)));

        // With resolution checks off, the buy-pro store link starts even though no resolver was
        // registered for it.
        shadowOf(global).checkActivities(false);
        assertEquals("market://details?id=" + Constants.PAID_VERSION_PACKAGE_NAME,
                clickAndGetStarted(about, about.findViewById(R.id.txvAboutFreeBuyPro)));
        about.findViewById(R.id.imgbtnStandardBackFooterBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsDialogUpgradesAndOpensSocialPages() {
        MainMenuActivity menu = menu(100);
        View settings = openSettings(menu);
        View upgrade = settings.findViewById(R.id.txvDialogSettingUpgradeTitle);
        // The free flag shows the upgrade row, and clicking it opens the paid package's store
        // page.
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals("market://details?id=" + Constants.PAID_VERSION_PACKAGE_NAME, clickAndGetStarted(menu, upgrade));
        assertEquals(Constants.FACEBOOK_URL, clickAndGetStarted(menu, settings.findViewById(R.id.txvDialogSettingFacebook)));
        assertTrue(clickAndGetStarted(menu, settings.findViewById(R.id.imvDialogSettingTwitter)).startsWith("https://twitter.com/intent/tweet?text="));
        // Rate points the store at this app's own package.
        assertEquals("market://details?id=" + global.getPackageName(), clickAndGetStarted(menu, settings.findViewById(R.id.txvDialogSettingRate)));
    }

    @Test
    public void paidFlagsShowPayedAboutAndHideUpgradeRow() {
        // Flags 101 and 200 both behave as paid: About opens the paid screen and the upgrade row
        // is hidden.
        for (int flag : new int[] {101, 200}) {
            MainMenuActivity menu = menu(flag);
            assertEquals(AboutPayedActivity.class.getName(), clickAndGetStarted(menu, menu.findViewById(R.id.txvMainMenuAbout)));
            assertEquals(View.INVISIBLE, openSettings(menu).findViewById(R.id.txvDialogSettingUpgradeTitle).getVisibility());
        }
    }

    @Test
    public void soundAndVibrationOnlyWhileTheirSettingIsOn() {
        SoundHelper sounds = new SoundHelper(global);
        // The sound pool is a private field, read by reflection so its shadow can report which
        // resources were played.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "mSoundPool"));
        ShadowVibrator vibrator = shadowOf((Vibrator) global.getSystemService(Context.VIBRATOR_SERVICE));
        PreferenceManager.getDefaultSharedPreferences(global).edit()
                .putBoolean("sound_setting", false).putBoolean("vibration_setting", false).commit();
        sounds.playSound(SoundHelper.SOUND_HIT_WALL_ID);
        VibrationHelper.vibrateLong(global);
        assertFalse(pool.wasResourcePlayed(R.raw.short_sound_1));
        // With both settings off no sound plays and the vibrator records no duration.
        assertEquals(0, vibrator.getMilliseconds());

        // Clearing the preferences turns both settings back on, which shows that on is their
        // default.
        PreferenceManager.getDefaultSharedPreferences(global).edit().clear().commit();
        sounds.playSound(SoundHelper.SOUND_HIT_WALL_ID);
        VibrationHelper.vibrateShort(global);
        assertTrue(pool.wasResourcePlayed(R.raw.short_sound_1));
        // Only the short vibration ran, since the long one was blocked while the setting was off,
        // so 250 ms is the short vibration's length.
        assertEquals(250, vibrator.getMilliseconds());
    }
}
