package com.pritavan.ballscorelibrary.core;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Base for dialogs that need the BaseActivity they are attached to. It stays set after detaching,
 * so onDismiss can still reach it.
 */
public class BaseDialogFragment extends DialogFragment {

    protected BaseActivity mBaseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (BaseActivity) context;
    }
}
