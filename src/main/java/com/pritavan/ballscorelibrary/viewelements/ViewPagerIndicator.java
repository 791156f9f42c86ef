/*
 * Shows one indicator image per page inside a LinearLayout and highlights the current page by
 * enabling only its image. setNumberOfPages inflates the images. scaleIndicators then gives each
 * one a fixed size and resizes it through ViewHelper with the shared Global. updateIndicator is
 * called with the selected page index. Both later calls act only on images that have already been
 * built.
 */
package com.pritavan.ballscorelibrary.viewelements;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

import java.util.ArrayList;

public class ViewPagerIndicator extends LinearLayout {

	private final static String TAG = ViewPagerIndicator.class.getSimpleName();
	private final Context mContext;
	private ArrayList<ImageView> mIndicators;
	private int mNumberOfPages = 0;

	public ViewPagerIndicator(Context context) {
		super(context);
		mContext = context;
		mIndicators = new ArrayList<ImageView>();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mIndicators = new ArrayList<ImageView>();
	}

	@TargetApi(11)
	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mIndicators = new ArrayList<ImageView>();
	}

	public void setNumberOfPages(int numberOfPages) {
		mNumberOfPages = numberOfPages;
		addIndicators();
	}

	private void addIndicators() {
		mIndicators.clear();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < mNumberOfPages; i++) {
			ImageView indicator = (ImageView) inflater.inflate(R.layout.viewelement_viewpager_indicator, null);
			mIndicators.add(indicator);
			this.addView(mIndicators.get(i));
		}
	}

	public void scaleIndicators(Global global) {
		LayoutParams params;
		for (ImageView indicator : mIndicators) {
			// Each image gets its own LayoutParams object, set before ViewHelper.resize runs on
			// that image.
			params = new LayoutParams(57, 57);
			indicator.setLayoutParams(params);
			ViewHelper.resize(global, indicator);
		}
	}

	public void updateIndicator(int position) {
		for (int i = 0; i < mIndicators.size(); i++) {
			// Only the image at the given position is enabled; a position outside 0 to size-1,
			// such as -1, leaves every indicator disabled.
			if (i == position) {
				mIndicators.get(i).setEnabled(true);
			} else {
				mIndicators.get(i).setEnabled(false);
			}
		}
	}

}
