/*
 * Shows a frameless settings dialog with a back button, an upgrade entry and three social entries:
 * Facebook, Twitter and rate. onCreateView inflates the layout, builds the ViewHolder, resizes and
 * formats it, then attaches listeners, so the holder must exist before any enable method runs.
 * Each click calls a protected handle method that forwards to SettingsHelper with the hosting
 * activity. A subclass can therefore override one action without rewiring listeners.
 */
package com.pritavan.ballscorelibrary.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseDialogFragment;
import com.pritavan.ballscorelibrary.utils.SettingsHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class SettingsDialog extends BaseDialogFragment
{
	private static final String TAG = "SettingsDialog";
	
	/**
	 * Assigned in onCreateView and read by every enable method, which must run after it.
	 */
	private ViewHolder mViewHolder;
	
	
	
	/**
	 * Needs no arguments, so nothing is put in or read from a bundle.
	 */
	public static SettingsDialog newInstance()
	{
		SettingsDialog f = new SettingsDialog();
		return f;
	}
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Same no-frame style and theme as the level start dialog, set before the dialog window is
        // built.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
    }
	
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // Views are sized and formatted before the listeners are attached; the upgrade entry's
        // visibility is already decided inside the ViewHolder constructor.
        View v = inflater.inflate(R.layout.dialog_settings, container, false);
        mViewHolder = new ViewHolder(v);
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();
        enableBackButton();
        enableMainSettings();
        enableSocialSettings();
        return v;
    }
	
	
	
	private void enableBackButton()
	{
	    mViewHolder.imvBack.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                dismiss();
            }});
    }
	
	
	
	/**
	 * Only the upgrade title is wired here; its listener is attached whether or not the
	 * constructor hid it.
	 */
	private void enableMainSettings()
	{
	    mViewHolder.txvUpgradeTitle.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                handleUpgradeSettingPressed();
            }});
	}
	
	
	protected void handleUpgradeSettingPressed()
    {
        SettingsHelper.upgradeToPro(mBaseActivity);
    }


    /**
     * Icon and label of each social entry share one handler, so tapping either gives the same
     * action.
     */
    private void enableSocialSettings()
	{
	    mViewHolder.imvFacebook.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                handleFacebookSettingPressed();
            }});
	    mViewHolder.txvFacebook.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                handleFacebookSettingPressed();
            }});
		
        mViewHolder.imvTwitter.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                handleTwitterSettingPressed();
            }});
        mViewHolder.txvTwitter.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                handleTwitterSettingPressed();
            }});
        
        mViewHolder.imvRate.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                handleRateSettingPressed();
            }});
        mViewHolder.txvRate.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                handleRateSettingPressed();
            }});
    }
	
	
	/**
	 * Each handle method only forwards the hosting activity to one SettingsHelper call.
	 */
	protected void handleFacebookSettingPressed()
	{
		SettingsHelper.goToFacebookPage(mBaseActivity);
	}
	
	
	protected void handleTwitterSettingPressed()
	{
		SettingsHelper.tweetAboutUs(mBaseActivity);
	}
	
	
	protected void handleRateSettingPressed()
	{
		SettingsHelper.rateUs(mBaseActivity);
	}
	
	
	
	/** Inner class for holding all the views together. */
	private class ViewHolder
	{
		private final LinearLayout llayMain;
		private final LinearLayout llaySocial;
		
		private final ImageView imvBack;
		private final ImageView imvBackground;
		private final ImageView imvFacebook;
		private final ImageView imvTwitter;
		private final ImageView imvRate;
		
	    private final TextView txvUpgradeTitle;
	    private final TextView txvFacebook;
		private final TextView txvTwitter;
		private final TextView txvRate;
		
		
		public ViewHolder(View v)
		{
		    llayMain = (LinearLayout) v.findViewById(R.id.llayDialogSettingsMain);
		    llaySocial = (LinearLayout) v.findViewById(R.id.llayDialogSettingsSocial);
		    
    		imvBack = (ImageView) v.findViewById(R.id.imvDialogSettingsBack);
    		imvBackground = (ImageView) v.findViewById(R.id.imvDialogSettingBackgroundWheel);
    		imvFacebook = (ImageView) v.findViewById(R.id.imvDialogSettingFacebook);
			imvTwitter = (ImageView) v.findViewById(R.id.imvDialogSettingTwitter);
			imvRate = (ImageView) v.findViewById(R.id.imvDialogSettingRate);
			
            // The upgrade option is only visible when the game version flag is 100.
            txvUpgradeTitle = (TextView) v.findViewById(R.id.txvDialogSettingUpgradeTitle);
            if(mBaseActivity.getGlobal().getGameVersionFlag() != 100)
            {
                // INVISIBLE keeps the entry's space, so the other entries do not shift when
                // upgrade is hidden.
                txvUpgradeTitle.setVisibility(View.INVISIBLE);
            }
			
			txvFacebook = (TextView) v.findViewById(R.id.txvDialogSettingFacebook);
			txvTwitter = (TextView) v.findViewById(R.id.txvDialogSettingTwitter);
			txvRate = (TextView) v.findViewById(R.id.txvDialogSettingRate);
		}

		
		/**
		 * Resizes containers, images and social labels only when the screen size is valid; the
		 * upgrade title is not resized as a view, only its text size.
		 */
		private void resizeViewItems()
		{
			if(mBaseActivity.getGlobal().isScreenSizeValid)
			{
			    ViewHelper.resize(mBaseActivity.getGlobal(), llayMain);
			    ViewHelper.resize(mBaseActivity.getGlobal(), llaySocial);
			    
                ViewHelper.resize(mBaseActivity.getGlobal(), imvBack);
				ViewHelper.resize(mBaseActivity.getGlobal(), imvBackground);
				ViewHelper.resize(mBaseActivity.getGlobal(), imvFacebook);
				ViewHelper.resize(mBaseActivity.getGlobal(), imvTwitter);
				ViewHelper.resize(mBaseActivity.getGlobal(), imvRate);
				
				ViewHelper.resize(mBaseActivity.getGlobal(), txvFacebook);
				ViewHelper.resize(mBaseActivity.getGlobal(), txvTwitter);
				ViewHelper.resize(mBaseActivity.getGlobal(), txvRate);
			}
		}
		
		
		private void formatText()
		{
			adjustTextSizes();
			setFonts();
		}
		
		
		/**
		 * Covers all four text views, including the upgrade title, even when that title is
		 * invisible.
		 */
		private void adjustTextSizes()
		{
			if(mBaseActivity.getGlobal().isScreenSizeValid)
			{
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvUpgradeTitle);
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvFacebook);
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvTwitter);
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvRate);
			}
		}
		
		
		/**
		 * Applied whatever the screen-size flag, so the standard font is always set.
		 */
		private void setFonts()
		{
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvUpgradeTitle);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvFacebook);
			ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvTwitter);
			ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvRate);
		}
		
    }
    
	
}
