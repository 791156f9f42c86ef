/*
 * Shows the tutorial screen: a swipeable pager of how-to-play pages with a dot indicator, and a
 * back button that closes the screen. onCreate inflates the layout, then the ViewHolder looks up
 * the views and resizes them from the shared Global screen metrics. After that the back listener
 * is wired and the pager gets its adapter. The indicator gets one dot per adapter page, starts on
 * page 0 and follows the pager through a page change listener.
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
import com.pritavan.ballscorelibrary.utils.ViewHelper;
import com.pritavan.ballscorelibrary.viewadapters.HowToPlayPagerAdapter;
import com.pritavan.ballscorelibrary.viewelements.ViewPagerIndicator;

public class TutorialActivity extends BaseActivity {

    private static final String TAG = "TutorialActivity";

    private ViewHolder mViewHolder;
    private PagerAdapter mViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the ViewHolder is built, because its constructor calls findViewById on
        // this layout; in the other order every view field would be null.
        setContentView(R.layout.activity_tutorial);
        mViewHolder = new ViewHolder();
        // Relies on mGlobal, which the super.onCreate call above fetched and, when needed, filled
        // with the measured screen size.
        mViewHolder.resizeViewItems();
        setOnClickListeners();
        activateViewPager();
    }

    private void setOnClickListeners() {
        mViewHolder.imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void activateViewPager() {
        mViewPagerAdapter = new HowToPlayPagerAdapter(getSupportFragmentManager(), this);
        mViewHolder.vwpHowToPlay.setAdapter(mViewPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby page fragments
        // are not rebuilt on every swipe.
        mViewHolder.vwpHowToPlay.setOffscreenPageLimit(2);
        // The dot count comes from the adapter, so adding or removing tutorial pages changes the
        // indicator without further edits.
        mViewHolder.viewPagerIndicator.setNumberOfPages(mViewPagerAdapter.getCount());
        // ViewPager does not call onPageSelected for the page it starts on, so the first page is
        // marked here by hand.
        mViewHolder.viewPagerIndicator.updateIndicator(0);
        mViewHolder.viewPagerIndicator.scaleIndicators(mGlobal);

        // Keeps the dot indicator in step with the currently selected page
        mViewHolder.vwpHowToPlay.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mViewHolder.viewPagerIndicator.updateIndicator(position);
            }
        });
    }

    /**
     * Holds the view references, looked up once; it can only be built after setContentView has
     * inflated the layout.
     */
    private class ViewHolder {

        // LinearLayouts
        private final LinearLayout llayBody;

        // RelativeLayouts
        private final RelativeLayout rlayBodyBottom;
        private final RelativeLayout rlayFooter;

        // ImageView
        private final ImageView imvBodyBottomRight;
        private final ImageView imvBodyBottomLeft;

        // ImageButton
        private final ImageButton imgbtnBack;

        // ViewPager
        private final ViewPager vwpHowToPlay;

        // ViewPagerIndicator
        private final ViewPagerIndicator viewPagerIndicator;

        public ViewHolder() {
            this.llayBody = (LinearLayout) findViewById(R.id.llayTutorialBody);
            this.rlayBodyBottom = (RelativeLayout) findViewById(R.id.rlayStandardBackFooterBodyBottom);
            this.rlayFooter = (RelativeLayout) findViewById(R.id.rlayStandardBackFooterFooter);
            this.vwpHowToPlay = (ViewPager) findViewById(R.id.vwpTutorialPages);
            this.imvBodyBottomRight = (ImageView) findViewById(R.id.imvStandardBackFooterBodyBottomRight);
            this.imvBodyBottomLeft = (ImageView) findViewById(R.id.imvStandardBackFooterBodyBottomLeft);
            this.imgbtnBack = (ImageButton) findViewById(R.id.imgbtnStandardBackFooterBack);
            this.viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicatorTutorial);
        }

        private void resizeViewItems() {
            // While the screen size is unknown, every view keeps the size its layout gives it.
            if (mGlobal.isScreenSizeValid) {
                ViewHelper.resize(mGlobal, llayBody);
                ViewHelper.resize(mGlobal, rlayBodyBottom);
                ViewHelper.resize(mGlobal, rlayFooter);
                ViewHelper.resize(mGlobal, imvBodyBottomRight);
                ViewHelper.resize(mGlobal, imvBodyBottomLeft);
                ViewHelper.resize(mGlobal, imgbtnBack);
                // Runs after the resize call, so it works on the button's already scaled
                // dimensions.
                ViewHelper.squareView(imgbtnBack);
                ViewHelper.resize(mGlobal, viewPagerIndicator);
            }
        }
    }
}
