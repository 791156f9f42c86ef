/*
 * Shows the level collections as swipeable pages, with a page indicator that follows the current
 * page. onCreate sets the layout, looks up and resizes the views, wires the settings and help
 * buttons, and sets up the pager and indicator. It then opens the coming-soon pop-up. The pager
 * adapter is told to refresh on each resume.
 */
package com.pritavan.ballscorelibrary.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.utils.ActivityLauncher;
import com.pritavan.ballscorelibrary.utils.DialogLauncher;
import com.pritavan.ballscorelibrary.utils.PopUpLauncher;
import com.pritavan.ballscorelibrary.utils.ViewHelper;
import com.pritavan.ballscorelibrary.viewadapters.LevelCollectionsPagerAdapter;
import com.pritavan.ballscorelibrary.viewelements.ViewPagerIndicator;

public class LevelCollectionsActivity extends BaseActivity {
    private static final String TAG = "LevelCollectionsActivity";
    /**
     * Held as the base PagerAdapter type; activateViewPager assigns it, and its page count sizes
     * the indicator.
     */
    private PagerAdapter mViewPagerAdapter;
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before createViewHolder, whose field initialisers look up views in this
        // layout.
        setContentView(R.layout.activity_level_collections);
        createViewHolder();
        setOnClickListeners();
        activateViewPager();
        // Called on every onCreate, which includes each re-creation of the activity, not only the
        // first launch.
        PopUpLauncher.launchComingSoonPopUP(this);
    }

    private void createViewHolder() {
        mViewHolder = new ViewHolder();
        mViewHolder.resizeViewItems();
    }

    private void setOnClickListeners() {
        mViewHolder.imgbtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.launchSettingsDialog(LevelCollectionsActivity.this);
            }
        });
        mViewHolder.imgbtnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.launchTutorialActivity(LevelCollectionsActivity.this);
            }
        });
    }

    private void activateViewPager() {
        // Pages are fragments, so the adapter gets this activity's support fragment manager.
        mViewPagerAdapter = new LevelCollectionsPagerAdapter(getSupportFragmentManager(), this);
        mViewHolder.vwpCollections.setAdapter(mViewPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so swiping between nearby
        // collections does not rebuild them.
        mViewHolder.vwpCollections.setOffscreenPageLimit(2);
        // The indicator gets its page count first, so updateIndicator(0) can mark the first page,
        // which is the pager's start page.
        mViewHolder.viewPagerIndicator.setNumberOfPages(mViewPagerAdapter.getCount());
        mViewHolder.viewPagerIndicator.updateIndicator(0);
        mViewHolder.viewPagerIndicator.scaleIndicators(mGlobal);
        mViewHolder.vwpCollections.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only a page selection moves the indicator; partial scrolls do not.
                mViewHolder.viewPagerIndicator.updateIndicator(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume and goes through the pager's own adapter, so the pages are
        // asked to refresh on every return to this screen.
        mViewHolder.vwpCollections.getAdapter().notifyDataSetChanged();
    }

    private class ViewHolder {
        private final LinearLayout llayBody = (LinearLayout) findViewById(R.id.llayLevelCollectionsBody);
        private final RelativeLayout rlayBodyBottom = (RelativeLayout) findViewById(R.id.rlayStandardFooterBodyBottom);
        private final RelativeLayout rlayFooter = (RelativeLayout) findViewById(R.id.rlayStandardFooterFooter);
        private final ViewPager vwpCollections = (ViewPager) findViewById(R.id.vwpLevelCollectionsCollections);
        private final ImageView imvBodyBottomRight = (ImageView) findViewById(R.id.imvStandardFooterBodyBottomRight);
        private final ImageView imvBodyBottomLeft = (ImageView) findViewById(R.id.imvStandardFooterBodyBottomLeft);
        private final ImageButton imgbtnSettings = (ImageButton) findViewById(R.id.imgbtnStandardFooterSettings);
        private final ImageButton imgbtnHelp = (ImageButton) findViewById(R.id.imgbtnStandardFooterHelp);
        private final ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicatorLevelCollections);

        public ViewHolder() {
        }

        /**
         * Without a valid screen size nothing is resized or squared. The indicator is resized
         * last, after the buttons are squared.
         */
        private void resizeViewItems() {
            if (mGlobal.isScreenSizeValid) {
                ViewHelper.resize(mGlobal, llayBody);
                ViewHelper.resize(mGlobal, rlayBodyBottom);
                ViewHelper.resize(mGlobal, rlayFooter);
                ViewHelper.resize(mGlobal, imvBodyBottomRight);
                ViewHelper.resize(mGlobal, imvBodyBottomLeft);
                ViewHelper.resize(mGlobal, imgbtnSettings);
                ViewHelper.resize(mGlobal, imgbtnHelp);
                ViewHelper.squareView(imgbtnSettings);
                ViewHelper.squareView(imgbtnHelp);
                ViewHelper.resize(mGlobal, viewPagerIndicator);
            }
        }
    }
}
