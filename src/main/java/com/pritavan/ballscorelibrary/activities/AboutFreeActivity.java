/*
 * Shows the free edition's about screen. onCreate sets the layout, builds a ViewHolder that looks
 * up each view it uses, scales views and text when the shared screen-size flag is valid, applies
 * the standard font, and then wires the taps. The buy text passes control to
 * SettingsHelper.upgradeToPro, the store icon and its text both open the developer page, and the
 * back button closes the screen. The holder's fields are filled by findViewById as it is built, so
 * it must be created after setContentView.
 */
package com.pritavan.ballscorelibrary.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.utils.SettingsHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class AboutFreeActivity extends BaseActivity {

	private static final String TAG = "HelpActivity";
	
	private ViewHolder mViewHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(com.pritavan.ballscorelibrary.R.layout.activity_about_free);
		
		// This must follow setContentView. The holder's final fields call findViewById when it is
		// constructed, and with no layout set yet they would all be null.
		mViewHolder = new ViewHolder();
		mViewHolder.resizeViewItems();
		mViewHolder.formatText();
		
		// The listeners read their views from mViewHolder, so this runs only once the holder
		// exists.
		setOnClickListeners();
	}
	
	private void setOnClickListeners() {
		mViewHolder.txvBuyPro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				downloadPayedVersionPlayStore();
			}
		});
		
		// The icon and the text share one target, so a tap on either opens the same developer
		// page.
		mViewHolder.imvPlayStore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToDeveloperPagePlayStore();
			}
		});

		mViewHolder.txvPlayStore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToDeveloperPagePlayStore();
			}
		});

		mViewHolder.imgbtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void downloadPayedVersionPlayStore() {
		SettingsHelper.upgradeToPro(this);
	}

	private void goToDeveloperPagePlayStore() {
		try
		{
			// The store app is tried first through a market: URI. If no installed activity handles
			// that scheme, startActivity throws ActivityNotFoundException, and the catch opens the
			// same page over https in whatever handles web links.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio"));
			startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
			startActivity(intent);
		}
	}

	private class ViewHolder {
		private final RelativeLayout rlayBody = (RelativeLayout) findViewById(R.id.rlayAboutFreeBody);
		private final LinearLayout llayBodyBottom = (LinearLayout) findViewById(R.id.llayAboutFreeBodyBottom);
		/**
		 * These footer ids are the same ones AboutPayedActivity looks up, so both screens size
		 * their back footer the same way.
		 */
		private final RelativeLayout rlayBodyBottom = (RelativeLayout) findViewById(R.id.rlayStandardBackFooterBodyBottom);
		private final RelativeLayout rlayFooter = (RelativeLayout) findViewById(R.id.rlayStandardBackFooterFooter);

		private final TextView txvSupport = (TextView) findViewById(R.id.txvAboutFreeSupport);
		private final TextView txvAboutUs = (TextView) findViewById(R.id.txvAboutFreeAboutUs);
		private final TextView txvBuyPro = (TextView) findViewById(R.id.txvAboutFreeBuyPro);
		private final TextView txvPlayStore = (TextView) findViewById(R.id.txvAboutFreeFindUs);

		private final ImageView imvPlayStore = (ImageView) findViewById(R.id.imvAboutFreeFindUs);
		private final ImageView imvBodyBottomRight = (ImageView) findViewById(R.id.imvStandardBackFooterBodyBottomRight);
		private final ImageView imvBodyBottomLeft = (ImageView) findViewById(R.id.imvStandardBackFooterBodyBottomLeft);

		private final ImageButton imgbtnBack = (ImageButton) findViewById(R.id.imgbtnStandardBackFooterBack);

		private void resizeViewItems() {

			// Sizes change only while the global screen-size flag is valid; otherwise every view
			// keeps its layout size. The icon and the back button are squared right after their
			// resize call.
			if(mGlobal.isScreenSizeValid) {
				ViewHelper.resize(mGlobal, rlayBody);
				ViewHelper.resize(mGlobal, llayBodyBottom);
				ViewHelper.resize(mGlobal, rlayBodyBottom);
				ViewHelper.resize(mGlobal, rlayFooter);

				ViewHelper.resize(mGlobal, txvSupport);
				ViewHelper.resize(mGlobal, txvBuyPro);
				ViewHelper.resize(mGlobal, txvPlayStore);

				ViewHelper.resize(mGlobal, imvPlayStore);
				ViewHelper.squareView(imvPlayStore);
				ViewHelper.resize(mGlobal, imvBodyBottomRight);
				ViewHelper.resize(mGlobal, imvBodyBottomLeft);

				ViewHelper.resize(mGlobal, imgbtnBack);
				ViewHelper.squareView(imgbtnBack);
			}
		}

		private void formatText() {
			// Sizing runs before fonts. Fonts are applied even when the screen-size flag is
			// invalid, unlike the text sizing in adjustTextSizes.
			adjustTextSizes();
			setFonts();
		}

		private void adjustTextSizes() {
			if(mGlobal.isScreenSizeValid) {
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvSupport);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvAboutUs);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvBuyPro);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvPlayStore);
			}
		}

		private void setFonts() {
			ViewHelper.setFontToAppStandard(mGlobal, txvSupport);
			ViewHelper.setFontToAppStandard(mGlobal, txvAboutUs);
			ViewHelper.setFontToAppStandard(mGlobal, txvBuyPro);
			ViewHelper.setFontToAppStandard(mGlobal, txvPlayStore);
		}
	}
}
