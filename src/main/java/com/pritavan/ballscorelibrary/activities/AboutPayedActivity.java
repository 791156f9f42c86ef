/*
 * Shows the paid edition's about screen. It follows the same steps as the free one, minus the
 * upgrade button: onCreate sets the layout, creates a ViewHolder whose fields are looked up at
 * construction, resizes views and text when the global screen-size flag is valid, sets the
 * standard font, and attaches handlers. The store icon and its label open the developer page, and
 * the back button finishes the activity.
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
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class AboutPayedActivity extends BaseActivity {

	private static final String TAG = "HelpActivity";
	
	private ViewHolder mViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(com.pritavan.ballscorelibrary.R.layout.activity_about_payed);
		
		// The holder's fields resolve through findViewById at construction, so building it before
		// setContentView would leave every view null.
		mViewHolder = new ViewHolder();
		mViewHolder.resizeViewItems();
		mViewHolder.formatText();
		
		// This reads mViewHolder's views, so it has to come after the holder is built.
		setOnClickListeners();
	}
	
	private void setOnClickListeners() {
		mViewHolder.imvPlayStore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToDeveloperPagePlayStore();
			}
		});

		// The label repeats the icon's action, so either one leads to the same store page.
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

	private void goToDeveloperPagePlayStore() {
		try
		{
			// The market: URI targets the store app. When nothing can handle it,
			// ActivityNotFoundException drops to the https form of the same developer page.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio"));
			startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
			startActivity(intent);
		}
	}

	private class ViewHolder {
		private final RelativeLayout rlayBody = (RelativeLayout) findViewById(R.id.rlayAboutPayedBody);
		private final LinearLayout llayBodyBottom = (LinearLayout) findViewById(R.id.llayAboutPayedBodyBottom);
		/**
		 * The standard back footer ids are shared with AboutFreeActivity; only the body ids carry
		 * this screen's prefix.
		 */
		private final RelativeLayout rlayBodyBottom = (RelativeLayout) findViewById(R.id.rlayStandardBackFooterBodyBottom);
		private final RelativeLayout rlayFooter = (RelativeLayout) findViewById(R.id.rlayStandardBackFooterFooter);

		private final TextView txvSupport = (TextView) findViewById(R.id.txvAboutPayedSupport);
		private final TextView txvAboutUs = (TextView) findViewById(R.id.txvAboutPayedAboutUs);
		private final TextView txvPlayStore = (TextView) findViewById(R.id.txvAboutPayedFindUs);

		private final ImageView imvPlayStore = (ImageView) findViewById(R.id.imvAboutPayedFindUs);
		private final ImageView imvBodyBottomRight = (ImageView) findViewById(R.id.imvStandardBackFooterBodyBottomRight);
		private final ImageView imvBodyBottomLeft = (ImageView) findViewById(R.id.imvStandardBackFooterBodyBottomLeft);

		private final ImageButton imgbtnBack = (ImageButton) findViewById(R.id.imgbtnStandardBackFooterBack);

		private void resizeViewItems() {

			// Resizing is skipped entirely when the global flag marks the screen size invalid.
			// squareView follows resize for the icon and the back button.
			if(mGlobal.isScreenSizeValid) {
				ViewHelper.resize(mGlobal, rlayBody);
				ViewHelper.resize(mGlobal, llayBodyBottom);
				ViewHelper.resize(mGlobal, rlayBodyBottom);
				ViewHelper.resize(mGlobal, rlayFooter);

				ViewHelper.resize(mGlobal, txvSupport);
				ViewHelper.resize(mGlobal, txvPlayStore);

				ViewHelper.resize(mGlobal, imvPlayStore);
				ViewHelper.squareView(imvPlayStore);
				ViewHelper.resize(mGlobal, imvBodyBottomRight);
				ViewHelper.resize(mGlobal, imvBodyBottomLeft);

				ViewHelper.resize(mGlobal, imgbtnBack);
				ViewHelper.squareView(imgbtnBack);
			}
		}

		/**
		 * Text sizes are adjusted first and depend on the screen-size flag; fonts are set
		 * unconditionally afterwards.
		 */
		private void formatText() {
			adjustTextSizes();
			setFonts();
		}

		private void adjustTextSizes() {
			if(mGlobal.isScreenSizeValid) {
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvSupport);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvAboutUs);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mGlobal, txvPlayStore);
			}
		}

		private void setFonts() {
			ViewHelper.setFontToAppStandard(mGlobal, txvSupport);
			ViewHelper.setFontToAppStandard(mGlobal, txvAboutUs);
			ViewHelper.setFontToAppStandard(mGlobal, txvPlayStore);
		}
	}
}
