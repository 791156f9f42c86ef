/*
 * Shows a one-off "coming up" dialog made of an image and a single "Got it" text button.
 * onCreateView inflates the layout, caches its views in the inner holder, scales and sets the font
 * of the button text, and wires the button to dismiss the dialog. After the first layout pass, the
 * container's height is set to the image's measured height. Whenever the dialog closes, onDismiss
 * writes COMING_UP_VERSION to shared preferences under a string-resource key, using the host
 * activity captured in onCreateView as the context.
 */
package com.pritavan.ballscorelibrary.dialogs.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.utils.SharedPreferenceHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class ComingSoonPopUp extends DialogFragment {

    private static final String TAG = ComingSoonPopUp.class.getSimpleName();
    /**
     * Stored as a long on each dismissal, so raising this constant changes the value written from
     * then on.
     */
    public static final int COMING_UP_VERSION = 1;

    /**
     * Set in onCreateView and used as the preferences context in onDismiss, so it has to be
     * assigned before the dialog can close.
     */
    private BaseActivity mActivity;

    private ViewHolder mViewHolder;

    /**
     * Only sets the no-title style; theme 0 lets DialogFragment pick its default theme, and no
     * arguments bundle is attached.
     */
    public static ComingSoonPopUp newInstance(Context context) {

        ComingSoonPopUp fragment = new ComingSoonPopUp();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.popup_coming_soon, container, false);
        // The cast throws ClassCastException unless the host is a BaseActivity; it must run before
        // formatText, because the holder reads mActivity.getGlobal().
        mActivity = (BaseActivity) getActivity();
        mViewHolder = new ViewHolder(rootView);
        mViewHolder.formatText();

        setOnClickListeners();
        // The image has no measured size yet at this point, so the resize is deferred to a layout
        // listener instead of reading the height now.
        resizeDialog();

        return rootView;
    }

    private void resizeDialog() {

        ViewTreeObserver vto = mViewHolder.imvComingUp.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing the listener first makes it run once; otherwise each layout pass would
                // set the height and request layout again, over and over.
                mViewHolder.imvComingUp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mViewHolder.imvComingUp.getMeasuredHeight();
                // Copies the image's measured height onto the container, e.g. an image measured at
                // 480 px gives a 480 px container; the change only takes effect after
                // requestLayout.
                mViewHolder.rlayContainer.getLayoutParams().height = height;
                mViewHolder.rlayContainer.requestLayout();

            }

        });

    }

    private void setOnClickListeners() {

        mViewHolder.txvGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs on every close path (button, back, touch outside), not only on "Got it".
        // The same version is written every time.
        SharedPreferenceHelper.putLong(mActivity, R.string.KEY_SHARED_PREFS_LAST_SHOWN_POP_UP_COMING_UP, COMING_UP_VERSION);
    }

    /**
     * Looks up the layout's views once; each cast throws if the layout declares a different view
     * type for that id.
     */
    private class ViewHolder {

        private final RelativeLayout rlayContainer;
        private final LinearLayout llayButtonStrip;
        private final TextView txvGotIt;
        private final ImageView imvComingUp;

        public ViewHolder(View rootView) {
            rlayContainer = (RelativeLayout) rootView.findViewById(R.id.rlayPopUpComingUpContainer);
            llayButtonStrip = (LinearLayout) rootView.findViewById(R.id.llayPopUpComingUpButtonStrip);
            txvGotIt = (TextView) rootView.findViewById(R.id.txvPopUpComingUpGotIt);
            imvComingUp = (ImageView) rootView.findViewById(R.id.imvPopUpComingUpMainImage);
        }

        private void resizeViewItems() {

            // Scaling is skipped entirely when the global screen-size flag is false, leaving the
            // sizes from the layout.
            if (mActivity.getGlobal().isScreenSizeValid) {

                ViewHelper.resize(mActivity.getGlobal(), txvGotIt);

            }

        }

        /**
         * Text size is adjusted only under the screen-size flag, but the standard font is applied
         * in every case.
         */
        private void formatText() {

            adjustTextSizes();
            setFonts();

        }

        private void adjustTextSizes() {

            if (mActivity.getGlobal().isScreenSizeValid) {

                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mActivity.getGlobal(), txvGotIt);

            }

        }

        private void setFonts() {

            ViewHelper.setFontToAppStandard(mActivity.getGlobal(), txvGotIt);

        }


    }

}
