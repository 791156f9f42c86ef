package com.pritavan.ballscorelibrary.core;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base for fragments that need the BaseActivity they are attached to.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mBaseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (BaseActivity) context;
    }
}
