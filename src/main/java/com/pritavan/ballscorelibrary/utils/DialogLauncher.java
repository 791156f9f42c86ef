/*
 * Shows game dialogs and the settings dialog as fragments through the activity's support
 * FragmentManager, each under a fixed tag string. The pause, failure, completion and settings
 * launchers first call isDialogShowing, which looks up five of those tags, so a dialog the manager
 * already holds under one of them keeps another from stacking on top. The start-level,
 * locked-collection and error launchers skip that check. The blocking works only as long as each
 * launcher's tag string matches the one spelled out in isDialogShowing.
 */
package com.pritavan.ballscorelibrary.utils;

import android.support.v4.app.FragmentManager;

import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.dialogs.ErrorMsgDialog;
import com.pritavan.ballscorelibrary.dialogs.LevelCollectionLockedDialog;
import com.pritavan.ballscorelibrary.dialogs.LevelCompletedDialog;
import com.pritavan.ballscorelibrary.dialogs.LevelFailedGhostVSPacManDialog;
import com.pritavan.ballscorelibrary.dialogs.LevelFailedKilledDialog;
import com.pritavan.ballscorelibrary.dialogs.LevelFailedTimeDialog;
import com.pritavan.ballscorelibrary.dialogs.LevelPausedDialog;
import com.pritavan.ballscorelibrary.dialogs.LevelStartDialog;
import com.pritavan.ballscorelibrary.dialogs.SettingsDialog;

public class DialogLauncher {

    private static final String TAG = "DialogLauncher";

    /**
     * No isDialogShowing check here, so this dialog can open over any other dialog, including a
     * second copy of itself.
     */
    public static void launchStartLevelDialog(BaseActivity baseActivity, int levelCollectionReference, int levelNumber) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        LevelStartDialog.newInstance(baseActivity, levelCollectionReference, levelNumber).show(fm, "fragment_start_level_dialog");
    }

    /**
     * Like the start-level launcher, this one is not gated, and its tag is not among those that
     * block others.
     */
    public static void launchLevelCollectionLockedDialog(BaseActivity baseActivity, int levelCollectionReference) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        LevelCollectionLockedDialog.newInstance(baseActivity, levelCollectionReference).show(fm, "fragment_collection_locked_dialog");
    }

    /**
     * The message is handed to ErrorMsgDialog unchanged; with no gate, an error can appear even
     * while a level dialog is open.
     */
    public static void launchErrorMessageDialog(BaseActivity baseActivity, String msg) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        ErrorMsgDialog.newInstance(baseActivity, msg).show(fm, "fragment_error_message_dialog");
    }

    /**
     * Both times and the star count are passed through untouched. Comparing the two times, for
     * example with TimeHelper, is left to the dialog or the caller.
     */
    public static void launchCompletedLevelDialog(BaseActivity baseActivity, int levelCollectionReference, int levelNumber, int stars, int newTimeInMillis, int oldTimeInMillis) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        // avoid multiple dialog boxes showing
        if (!isDialogShowing(fm)) {
            LevelCompletedDialog.newInstance(baseActivity, levelCollectionReference, levelNumber, stars, newTimeInMillis, oldTimeInMillis).show(fm, "fragment_completed_level_dialog");
        }
    }

    public static void launchFailedRanOutOfTimeDialog(BaseActivity baseActivity, int levelCollectionReference, int levelNumber) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        // avoid multiple dialog boxes showing
        if (!isDialogShowing(fm)) {
            LevelFailedTimeDialog.newInstance(baseActivity, levelCollectionReference, levelNumber).show(fm, "fragment_failed_time_level_dialog");
        }
    }

    public static void launchFailedByBeingKilledDialog(BaseActivity baseActivity, int levelCollectionReference, int levelNumber) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        // avoid multiple dialog boxes showing
        if (!isDialogShowing(fm)) {
            LevelFailedKilledDialog.newInstance(baseActivity, levelCollectionReference, levelNumber).show(fm, "fragment_failed_killed_level_dialog");
        }
    }

    public static void launchFailedByGhostVSPacMan(BaseActivity baseActivity, int levelCollectionReference, int levelNumber) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        // avoid multiple dialog boxes showing
        if (!isDialogShowing(fm)) {
            LevelFailedGhostVSPacManDialog.newInstance(baseActivity, levelCollectionReference, levelNumber).show(fm, "fragment_failed_ghost_vs_pac_man_dialog");
        }
    }

    /**
     * Pausing is refused while any of the five blocking dialogs is held, including an earlier
     * pause dialog, so repeated pause requests show one dialog.
     */
    public static void launchPauseLevelDialog(BaseActivity baseActivity) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        if (!isDialogShowing(fm)) {
            LevelPausedDialog.newInstance().show(fm, "fragment_pause_level_dialog");
        }
    }

    /**
     * Only these five tags block a new dialog. A dialog that must keep others out needs its tag
     * added here, and its launcher must use the same tag string.
     */
    private static boolean isDialogShowing(FragmentManager fm) {
        return fm.findFragmentByTag("fragment_pause_level_dialog") != null ||
                fm.findFragmentByTag("fragment_failed_killed_level_dialog") != null ||
                fm.findFragmentByTag("fragment_failed_time_level_dialog") != null ||
                fm.findFragmentByTag("fragment_failed_ghost_vs_pac_man_dialog") != null ||
                fm.findFragmentByTag("fragment_completed_level_dialog") != null;
    }

    /**
     * Its own tag is not among the five checked. So an open settings dialog blocks no other
     * dialog, while a pause or result dialog does keep settings from opening.
     */
    public static void launchSettingsDialog(BaseActivity baseActivity) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        if (!isDialogShowing(fm)) {
            SettingsDialog.newInstance().show(fm, "fragment_settings_dialog");
        }
    }
}
