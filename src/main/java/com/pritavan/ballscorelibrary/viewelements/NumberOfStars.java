/*
 * Shows a set of star images inside a LinearLayout and marks how many are collected by enabling
 * the first ones and disabling the rest. setNumberOfStars builds the images and must be called
 * first, because updateCollectedStars only walks the images it built.
 */
package com.pritavan.ballscorelibrary.viewelements;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritavan.ballscorelibrary.R;

import java.util.ArrayList;

public class NumberOfStars extends LinearLayout {

	private final static String TAG = NumberOfStars.class.getSimpleName();
	private final Context mContext;
	private ArrayList<ImageView> mStars;
	private int mNumberOfStars = 0;

	public NumberOfStars(Context context) {
		super(context);
		mContext = context;
		mStars = new ArrayList<ImageView>();
	}

	public NumberOfStars(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mStars = new ArrayList<ImageView>();
	}

	@TargetApi(11)
	public NumberOfStars(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mStars = new ArrayList<ImageView>();
	}

	public void setNumberOfStars(int numberOfStars) {
		mNumberOfStars = numberOfStars;
		addStars();
	}

	private void addStars() {
		// Clearing both the list and the child views lets the count be reset without old stars
		// piling up. A count of zero or less leaves the layout empty.
		mStars.clear();
		this.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < mNumberOfStars; i++) {
			ImageView indicator = (ImageView) inflater.inflate(R.layout.viewelement_number_of_stars, null);
			mStars.add(indicator);
			this.addView(mStars.get(i));
		}
	}
	
	
	public void updateCollectedStars(int numberOfCollectedStars){
		if(numberOfCollectedStars > mNumberOfStars || numberOfCollectedStars < 0){
			throw new IllegalArgumentException("Illegal number of stars requested to be shown.");
		} 
		
		for(int i = 0; i < mStars.size(); i++){
			// With 5 stars and 3 collected, indices 0 to 2 are enabled and 3 and 4 are disabled; 0
			// collected disables every star.
			if(i < numberOfCollectedStars){
				mStars.get(i).setEnabled(true);
			} else {
				mStars.get(i).setEnabled(false);
			}
		}
	}


}
