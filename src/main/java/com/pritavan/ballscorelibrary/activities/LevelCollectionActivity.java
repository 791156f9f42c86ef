/*
 * Shows one level collection as a grid of levels; which collection is read from the launching
 * Intent. onCreate runs a fixed order: read and check the collection number, look up and resize
 * the views, load the header image, build the grid adapter, wire the footer buttons, then attach
 * the adapter and its click handler. The header image, the adapter and the click handler all use
 * the same collection number. Tapping a cell opens the start dialog only for an unlocked level,
 * and each resume refreshes the grid and syncs player progress.
 */
package com.pritavan.ballscorelibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.utils.ActivityLauncher;
import com.pritavan.ballscorelibrary.utils.DialogLauncher;
import com.pritavan.ballscorelibrary.utils.ViewHelper;
import com.pritavan.ballscorelibrary.viewadapters.LevelCollectionGridViewAdapter;

public class LevelCollectionActivity extends BaseActivity {
    private static final String TAG = "LevelCollectionActivity";
    private ViewHolder mViewHolder;
    /**
     * Collection constant taken from the Intent. It is set before any other onCreate step uses it,
     * and it can never stay -1 because the check in retrieveLevelCollection throws first.
     */
    private int mLevelCollection;
    private LevelCollectionGridViewAdapter mGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before createViewHolder, because ViewHolder looks up its views in
        // its field initialisers; they would all be null otherwise.
        setContentView(R.layout.activity_level_collection);
        retrieveLevelCollection();
        createViewHolder();
        setHeaderImage();
        // Built before activateGridView so the adapter exists when it is attached and when
        // onResume refreshes it.
        mGridViewAdapter = new LevelCollectionGridViewAdapter(LevelCollectionActivity.this, mLevelCollection);
        setOnClickListeners();
        activateGridView();
    }

    private void retrieveLevelCollection() {
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, so a launch without this key is caught by
        // the check below.
        mLevelCollection = intent.getIntExtra(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1);
        // Fails fast instead of showing an unknown collection. A missing extra gives -1, and any
        // other value must pass LevelCollectionHelper.isConstantValid.
        if (mLevelCollection == -1 || !LevelCollectionHelper.isConstantValid(mLevelCollection))
            throw new IllegalStateException("The LevelCollectionActivity was started with an invalid LevelCollection.");
    }

    private void createViewHolder(){
        mViewHolder = new ViewHolder();
        mViewHolder.resizeViewItems();
    }

    private void setHeaderImage() {
        // Loads this collection's header bitmap in the background through the shared bitmap cache,
        // so onCreate does not wait for it.
        mGlobal.mBitmapCache.loadBitmapToImageViewInBackground(LevelCollectionHelper.getImageResourceHeaderLevelCollection(mLevelCollection), mViewHolder.imvHeader);
    }

    private void setOnClickListeners() {
        mViewHolder.imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewHolder.imgbtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.launchSettingsDialog(LevelCollectionActivity.this);
            }
        });
        mViewHolder.imgbtnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.launchTutorialActivity(LevelCollectionActivity.this);
            }
        });
    }

    private void activateGridView() {
        mViewHolder.grdvwLevels.setAdapter(mGridViewAdapter);
        mViewHolder.grdvwLevels.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id, not the grid position, is cast to int and used as the
                // level number. Taps on locked levels do nothing.
                if (mGlobal.mPlayerProgress.isLevelUnlocked(mLevelCollection, (int) id))
                    DialogLauncher.launchStartLevelDialog(LevelCollectionActivity.this, mLevelCollection, (int) id);
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshes the grid on every return to this screen, before player progress is synced and
        // before super.onResume.
        mGridViewAdapter.notifyDataSetChanged();
        mGlobal.mPlayerProgress.syncIfNecessary();
        super.onResume();
    }

    /**
     * Inner, non-static class so its field initialisers can call the activity's findViewById; it
     * may only be built after setContentView.
     */
    private class ViewHolder{
        private final RelativeLayout rlayHeader = (RelativeLayout) findViewById(R.id.rlayLevelCollectionHeader);
        private final LinearLayout llayBody = (LinearLayout) findViewById(R.id.llayLevelCollectionBody);
        private final RelativeLayout rlayBodyBottom = (RelativeLayout) findViewById(R.id.rlayStandardFooterBodyBottom);
        private final RelativeLayout rlayFooter = (RelativeLayout) findViewById(R.id.rlayStandardFooterFooter);

        private final ImageButton imgbtnBack = (ImageButton) findViewById(R.id.imgbtnLevelCollectionBack);
        private final ImageView imvHeader = (ImageView) findViewById(R.id.imvLevelCollectionHeaderImg);
        private final ImageView imvBodyBottomRight = (ImageView) findViewById(R.id.imvStandardFooterBodyBottomRight);
        private final ImageView imvBodyBottomLeft = (ImageView) findViewById(R.id.imvStandardFooterBodyBottomLeft);
        private final ImageButton imgbtnSettings = (ImageButton) findViewById(R.id.imgbtnStandardFooterSettings);
        private final ImageButton imgbtnHelp = (ImageButton) findViewById(R.id.imgbtnStandardFooterHelp);
        private final GridView grdvwLevels = (GridView) findViewById(R.id.grdvwLevelCollectionLevels);

        public ViewHolder(){
        }

        private void resizeViewItems() {
            // Without a valid screen size every view keeps its layout size and the buttons are not
            // squared.
            if (mGlobal.isScreenSizeValid)
            {
                ViewHelper.resize(mGlobal, rlayHeader);
                ViewHelper.resize(mGlobal, llayBody);
                ViewHelper.resize(mGlobal, rlayBodyBottom);
                ViewHelper.resize(mGlobal, rlayFooter);
                ViewHelper.resize(mGlobal, imgbtnBack);
                ViewHelper.resize(mGlobal, imvHeader);
                ViewHelper.resize(mGlobal, imvBodyBottomRight);
                ViewHelper.resize(mGlobal, imvBodyBottomLeft);
                ViewHelper.resize(mGlobal, imgbtnSettings);
                ViewHelper.resize(mGlobal, imgbtnHelp);
                ViewHelper.resize(mGlobal, grdvwLevels);

                // Squaring runs after resize, so it acts on the resized dimensions of the two
                // footer buttons.
                ViewHelper.squareView(imgbtnSettings);
                ViewHelper.squareView(imgbtnHelp);
            }
        }
    }
}
