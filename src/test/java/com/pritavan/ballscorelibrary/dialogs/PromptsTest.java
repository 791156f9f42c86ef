/*
 * Drives the free main menu through repeated launches to check when the buy prompt appears and
 * what each of its buttons does, then checks that the error dialog shows its message.
 * storeLaunches seeds the "appbuyer" preferences, launch builds a fresh MainMenuActivity and
 * returns the prompt only if it is showing, and click presses a button by its visible label.
 * lastMenu keeps the latest menu so the buy test can read the intent it started.
 */
package com.pritavan.ballscorelibrary.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.activities.MainMenuActivity;
import com.pritavan.ballscorelibrary.utils.Constants;
import com.pritavan.ballscorelibrary.utils.DialogLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The buy prompt the free main menu shows, and the error dialog.
 */
public class PromptsTest extends AppTest {

    /**
     * Milliseconds in one day, used to turn daysAgo into a first-launch timestamp.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private MainMenuActivity lastMenu;

    /** AppBuyer's stored state: the launches so far and the first launch that many days ago. */
    private void storeLaunches(long launches, double daysAgo) {
        SharedPreferences.Editor prefs = global.getSharedPreferences("appbuyer", 0).edit().putLong("launch_count", launches);
        // Example: daysAgo 7 - 0.01 gives now minus 603,936,000 ms, and the cast drops any
        // fractional millisecond; commit writes before the next launch reads the values.
        prefs.putLong("date_firstlaunch", System.currentTimeMillis() - (long) (daysAgo * DAY)).commit();
    }

    /** Opens the free main menu, as a launch does, and returns the buy prompt if it shows. */
    private Dialog launch() {
        // Clearing recorded dialogs makes getLatestDialog see only this launch's dialog, not a
        // prompt left from an earlier launch.
        ShadowDialog.reset();
        global.setVersionFlag(100);
        lastMenu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A created but hidden dialog counts as no prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void click(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by the button's label; found.get(0) throws when no button has that text,
        // failing the test.
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void buyPromptLaterComesBackNoAndBuyStopIt() {
        // Six stored launches plus this one make seven, and eight days have passed, so the prompt
        // shows.
        storeLaunches(6, 8);
        Dialog prompt = launch();
        assertEquals(global.getString(R.string.buy_app_dialog_title), shadowOf(prompt).getTitle());
        click(prompt, R.string.buy_app_dialog_maybe_later);
        assertTrue(shadowOf(prompt).hasBeenDismissed());

        // "Maybe later" lets the next launch prompt again, while "no" stops it for the launch
        // after.
        click(launch(), R.string.buy_app_dialog_no);
        assertNull(launch());

        // Clearing the preferences forgets the "no" answer so the buy button can be tested from a
        // fresh count.
        global.getSharedPreferences("appbuyer", 0).edit().clear().commit();
        storeLaunches(6, 8);
        click(launch(), R.string.buy_app_dialog_buy_app);
        // Buying starts a market URI for the paid package, and afterwards the prompt stays away.
        assertEquals("market://details?id=" + Constants.PAID_VERSION_PACKAGE_NAME,
                shadowOf(lastMenu).getNextStartedActivity().getDataString());
        assertNull(launch());
    }

    @Test
    public void buyPromptNeedsSevenLaunchesAndSevenDays() {
        // The first launch records its date, so seven launches on one day show nothing.
        for (int i = 0; i < 7; i++) {
            assertNull(launch());
        }
        // Seven launches become eight, but 6.99 days is short of seven, so nothing shows; 7.01
        // days below passes.
        storeLaunches(7, 7 - 0.01);
        assertNull(launch());
        storeLaunches(8, 7 + 0.01);
        assertNotNull(launch());

        // Five stored launches become six on this launch and nothing shows despite 30 days; the
        // next launch makes seven and shows it.
        storeLaunches(5, 30);
        assertNull(launch());
        assertNotNull(launch());
    }

    @Test
    public void errorDialogShowsTheMessage() {
        global.setVersionFlag(101);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        DialogLauncher.launchErrorMessageDialog(menu, "No connection");
        // Idling the main looper lets the pending fragment transaction commit before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("fragment_error_message_dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("No connection", ((TextView) dialog.getView().findViewById(R.id.txvDialogErrorMsgMessage)).getText().toString());
    }
}
