/*
 * Main menu screen with four text entries that open the tutorial, the play screen, the settings
 * dialog and the about screen. onCreate sets the layout, looks up the views, scales the layout and
 * text to the screen, applies the app font, then wires the four click handlers. When the game
 * version flag equals 100, it also hands the activity to AppBuyer.app_launched.
 */
package com.pritavan.ballscorelibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.utils.ActivityLauncher;
import com.pritavan.ballscorelibrary.utils.AppBuyer;
import com.pritavan.ballscorelibrary.utils.DialogLauncher;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class MainMenuActivity extends BaseActivity {
    private static final String TAG = "MainMenuActivity";
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before createViewHolder, whose field initialisers look up views in this
        // layout.
        setContentView(R.layout.activity_main_menu);
        createViewHolder();
        setOnClickListeners();
        // Runs on each onCreate, but only for this one flag value; any other value skips it.
        if (mGlobal.getGameVersionFlag() == 100)
            AppBuyer.app_launched(this);
    }

    private void createViewHolder() {
        mViewHolder = new ViewHolder();
        mViewHolder.resizeViewItems();
        // Text formatting runs after resizeViewItems has scaled the views.
        mViewHolder.formatText();
    }

    private void setOnClickListeners() {
        mViewHolder.txvTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.launchTutorialActivity(MainMenuActivity.this);
            }
        });
        mViewHolder.txvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.launchPlayActivity(MainMenuActivity.this);
            }
        });
        mViewHolder.txvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.launchSettingsDialog(MainMenuActivity.this);
            }
        });
        mViewHolder.txvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other launchers, this one also receives mGlobal.
                ActivityLauncher.launchAboutActivity(mGlobal, MainMenuActivity.this);
            }
        });
    }

    /**
     * Inner, non-static class so its field initialisers can use the activity's findViewById; it
     * must be built after setContentView.
     */
    private class ViewHolder {
        private final LinearLayout llayHeader = (LinearLayout) findViewById(R.id.llayMainMenuHeader);
        private final LinearLayout llayBody = (LinearLayout) findViewById(R.id.llayMainMenuBody);
        private final RelativeLayout rlayBodyBottom = (RelativeLayout) findViewById(R.id.rlayMainMenuBodyBottom);
        private final LinearLayout llayFooter = (LinearLayout) findViewById(R.id.llayMainMenuFooter);

        private final TextView txvTutorial = (TextView) findViewById(R.id.txvMainMenuTutorial);
        private final TextView txvPlay = (TextView) findViewById(R.id.txvMainMenuPlay);
        private final TextView txvSettings = (TextView) findViewById(R.id.txvMainMenuSettings);
        private final TextView txvAbout = (TextView) findViewById(R.id.txvMainMenuAbout);

        private final ImageView imvBodyBottomRight = (ImageView) findViewById(R.id.imvMainMenuBodyBottomRight);
        private final ImageView imvBodyBottomLeft = (ImageView) findViewById(R.id.imvMainMenuBodyBottomLeft);
        private final ImageView imvByGummi = (ImageView) findViewById(R.id.imvMainMenuByGummi);

        public ViewHolder() {
        }

        private void resizeViewItems() {
            // Without a valid screen size the views keep their layout sizes, but setFonts still
            // applies the font.
            if (mGlobal.isScreenSizeValid) {
                ViewHelper.resize(mGlobal, llayHeader);
                ViewHelper.resize(mGlobal, llayBody);
                ViewHelper.resize(mGlobal, rlayBodyBottom);
                ViewHelper.resize(mGlobal, llayFooter);
                ViewHelper.resize(mGlobal, imvBodyBottomRight);
                ViewHelper.resize(mGlobal, imvBodyBottomLeft);
                ViewHelper.resize(mGlobal, imvByGummi);
            }
        }

        /**
         * Sizes are set first, then fonts; only the size step needs a valid screen size.
         */
        private void formatText() {
            adjustTextSizes();
            setFonts();
        }

        private void adjustTextSizes() {
            if (mGlobal.isScreenSizeValid) {
                // All four menu entries get the same treatment, so a new entry needs a line here
                // and one in setFonts.
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvTutorial);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvPlay);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvSettings);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvAbout);
            }
        }

        private void setFonts() {
            ViewHelper.setFontToAppStandard(mGlobal, txvTutorial);
            ViewHelper.setFontToAppStandard(mGlobal, txvPlay);
            ViewHelper.setFontToAppStandard(mGlobal, txvSettings);
            ViewHelper.setFontToAppStandard(mGlobal, txvAbout);
        }
    }
}
