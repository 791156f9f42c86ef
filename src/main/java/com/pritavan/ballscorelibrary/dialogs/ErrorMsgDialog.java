/*
 * Shows an error message passed in as a fragment argument. newInstance stores the message under a
 * key taken from string resources. onCreateView reads it back with the same key, inflates the
 * layout, scales and styles both text views, and puts the message into the body view. Scaling and
 * fonts use the Global of the host activity through mBaseActivity.
 */
package com.pritavan.ballscorelibrary.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseDialogFragment;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class ErrorMsgDialog extends BaseDialogFragment {

    private static final String TAG = "LevelCollectionLockedDialog";

    private ViewHolder mViewHolder;

    private String mErrorMessage;

    public static ErrorMsgDialog newInstance(Context context, String errorMessage) {
        ErrorMsgDialog f = new ErrorMsgDialog();
        Bundle args = new Bundle();
        // The key is a string resource, so the writer here and the reader in onCreateView find the
        // value only while both use the same resource.
        args.putString(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_ERROR_MESSAGE), errorMessage);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mErrorMessage = getArguments().getString(getResources().getString(R.string.KEY_INTENT_BUNDLE_ERROR_MESSAGE));

        // A missing message requests dismissal, but the method does not return: the layout is
        // still built and setText receives null.
        if (mErrorMessage == null) {
            dismiss();
        }

        View rootView = inflater.inflate(R.layout.dialog_error_msg, container, false);

        mViewHolder = new ViewHolder(rootView);
        // Runs before setMessage; sizing and fonts are set on the views, not on the text, so their
        // order does not matter.
        mViewHolder.formatText();
        setMessage();

        return rootView;
    }



    private void setMessage() {
        mViewHolder.txvErrorMessage.setText(mErrorMessage);
    }

    private class ViewHolder {

        // TextViews
        private final TextView txvOops;
        private final TextView txvErrorMessage;

        public ViewHolder(View rootView) {
            this.txvOops = (TextView) rootView.findViewById(R.id.txvDialogErrorMsgOops);
            this.txvErrorMessage = (TextView) rootView.findViewById(R.id.txvDialogErrorMsgMessage);
        }

        private void formatText() {
            adjustTextSizes();
            setFonts();
        }

        private void adjustTextSizes() {
            // When the screen size is unknown, text keeps its layout size; fonts are still applied
            // below.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvOops);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvErrorMessage);
            }
        }

        private void setFonts() {
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvOops);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvErrorMessage);
        }

    }
}
