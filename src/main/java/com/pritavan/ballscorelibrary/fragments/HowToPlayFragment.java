package com.pritavan.ballscorelibrary.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseFragment;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

/**
 * One page of the how-to-play pager. The page number travels in the arguments Bundle, so it
 * survives fragment recreation.
 */
public class HowToPlayFragment extends BaseFragment {

    private static final String TAG = HowToPlayFragment.class.getSimpleName();

    private int mPageNumber;

    private ViewHolder mViewHolder;

    /**
     * Return an instance of this fragment having the argument for the page number stored.
     * @param pageNumber The pageNumber, that should be stored to return the correct layout when
     *                   {@link android.support.v4.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} is called.
     * @return A new instance of this fragment
     */
    public static HowToPlayFragment create(int pageNumber, Activity activity) {

        HowToPlayFragment fragment = new HowToPlayFragment();
        Bundle args = new Bundle();
        // The key comes from a string resource and must be the same one onCreate reads back.
        args.putInt(activity.getResources().getString(R.string.KEY_INTENT_BUNDLE_FRAGMENT_PAGE), pageNumber);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only if the fragment was made through create(). A missing key reads as
        // 0, which getPage() rejects with IllegalArgumentException.
        mPageNumber = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_FRAGMENT_PAGE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create a new ViewGroup as root ViewGroup with inflater.inflate()
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_how_to_play, container, false);
        // Save children of the root ViewGroup to ViewHolder
        mViewHolder = new ViewHolder(rootView);
        // Size adjustments run only when the screen size is valid. The fonts in formatText are set
        // either way.
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();

        // The content layout of the page gets inflated and appended to the scroll container.
        mViewHolder.append(HowToPlayFragmentHelper.getPage(mBaseActivity, mPageNumber));

        // Return prepared ViewGroup
        return rootView;

    }

    private class ViewHolder {

        private final LinearLayout llayBody;
        private final TextView txvTitle;
        private final ScrollView scrlVwContentContainer;

        public ViewHolder(ViewGroup rootView) {

            llayBody = (LinearLayout) rootView.findViewById(R.id.llayHowToPlayBody);
            txvTitle = (TextView) rootView.findViewById(R.id.txvHowToPlayTitle);
            scrlVwContentContainer = (ScrollView) rootView.findViewById(R.id.scrlVwHowToPlayContentContainer);

        }

        private void resizeViewItems() {

            if (mBaseActivity.getGlobal().isScreenSizeValid) {

                ViewHelper.resize(mBaseActivity.getGlobal(), txvTitle);
                ViewHelper.resize(mBaseActivity.getGlobal(), scrlVwContentContainer);

            }

        }

        private void formatText() {

            adjustTextSizes();
            setFonts();

        }

        private void adjustTextSizes() {

            if (mBaseActivity.getGlobal().isScreenSizeValid) {

                ViewHelper.resizeTextInTextViewWithHorizontalAdjustment(mBaseActivity.getGlobal(), txvTitle);

            }

        }

        private void setFonts() {

            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvTitle);

        }

        private void append(View view) {

            // A ScrollView takes only one direct child, so calling append a second time on the
            // same view throws IllegalStateException.
            scrlVwContentContainer.addView(view);

        }

    }

}
