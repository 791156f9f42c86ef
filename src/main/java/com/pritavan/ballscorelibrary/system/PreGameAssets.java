/*
 * Declares the bitmaps needed before a game starts as tables of drawable resource rows, and loads
 * them all into the shared bitmap cache. Each row holds a drawable id followed by two numbers, and
 * every table is passed whole to mGlobal.mBitmapCache. loadAllAssetsToCache works on the calling
 * thread, so the caller waits until all six tables are in the cache.
 */
package com.pritavan.ballscorelibrary.system;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.Global;

public class PreGameAssets {
	private static final String TAG ="PreGameAssets";
	/**
	 * Needed only to reach the bitmap cache in loadAllAssetsToCache.
	 */
	private final Global mGlobal;
	
	// All pre game resources
	public static final int[][] resourceArrayLevelCollectionCompleted = { { R.drawable.level_collection_completed_one, 100, 100 }, { R.drawable.level_collection_completed_two, 100, 100 }, { R.drawable.level_collection_completed_three, 100, 100 },
		{ R.drawable.level_collection_completed_four, 100, 100 }, {R.drawable.level_collection_completed_five, 100, 100}, {R.drawable.level_collection_completed_six, 100, 100}, {R.drawable.level_collection_completed_seven, 100, 100},
		{R.drawable.level_collection_completed_eight, 100, 100}, {R.drawable.level_collection_completed_nine, 100, 100}, {R.drawable.level_collection_completed_ten, 100, 100}, {R.drawable.level_collection_completed_eleven, 100, 100},
		{R.drawable.level_collection_completed_twelve, 100, 100}, {R.drawable.level_collection_completed_thirteen, 100, 100}, {R.drawable.level_collection_completed_fourteen, 100, 100}, {R.drawable.level_collection_completed_fifteen, 100, 100},
		{R.drawable.level_collection_completed_sixteen, 100, 100}, {R.drawable.level_collection_completed_seventeen, 100, 100}, {R.drawable.level_collection_completed_eighteen, 100, 100}, {R.drawable.level_collection_completed_nineteen, 100, 100},
		{R.drawable.level_collection_completed_twenty, 100, 100}, {R.drawable.level_collection_completed_twentyone, 100, 100}, {R.drawable.level_collection_completed_twentytwo, 100, 100}, {R.drawable.level_collection_completed_twentythree, 100, 100},
		{R.drawable.level_collection_completed_twentyfour, 100, 100}, {R.drawable.level_collection_completed_twentyfive, 100, 100} };
	/**
	 * Has the same 25 entries in the same one-to-twenty-five order as
	 * resourceArrayLevelCollectionCompleted. Adding a level means adding a row to both
	 * arrays.
	 */
	public static final int[][] resourceArrayLevelCollectionNotCompleted = { { R.drawable.level_collection_one, 100, 100, }, { R.drawable.level_collection_two, 100, 100 }, { R.drawable.level_collection_three, 100, 100 },
		{ R.drawable.level_collection_four, 100, 100 }, { R.drawable.level_collection_five, 100, 100 }, {R.drawable.level_collection_six, 100, 100}, {R.drawable.level_collection_seven, 100, 100}, {R.drawable.level_collection_eight, 100, 100},
		{R.drawable.level_collection_nine, 100, 100}, {R.drawable.level_collection_ten, 100, 100}, {R.drawable.level_collection_eleven, 100, 100}, {R.drawable.level_collection_twelve, 100, 100}, {R.drawable.level_collection_thirteen, 100, 100},
		{R.drawable.level_collection_fourteen, 100, 100}, {R.drawable.level_collection_fifteen, 100, 100}, {R.drawable.level_collection_sixteen, 100, 100}, {R.drawable.level_collection_seventeen, 100, 100}, {R.drawable.level_collection_eighteen, 100, 100},
		{R.drawable.level_collection_nineteen, 100, 100}, {R.drawable.level_collection_twenty, 100, 100}, {R.drawable.level_collection_twentyone, 100, 100}, {R.drawable.level_collection_twentytwo, 100, 100}, {R.drawable.level_collection_twentythree, 100, 100},
		{R.drawable.level_collection_twentyfour, 100, 100}, {R.drawable.level_collection_twentyfive, 100, 100} };
	/**
	 * Six rows, in the same flamingo, deer, wolf, bear, elephant, eagle order as the locked and
	 * unlocked stage tables, so one index selects the same stage in all three.
	 */
	public static final int[][] resourceArrayLevelCollectionHeaderImage = { { R.drawable.level_collection_header_image_flamingo_small, 350, 290 }, { R.drawable.level_collection_header_image_deer_small, 350, 290 }, { R.drawable.level_collection_header_image_wolf_small, 350, 290 },
		{ R.drawable.level_collection_header_image_bear_small, 350, 290 }, { R.drawable.level_collection_header_image_elephant_small, 350, 290 }, { R.drawable.level_collection_header_image_eagle_small, 350, 290 } };
	/**
	 * A single row holding the lock image drawn over level buttons that cannot be played yet.
	 */
	public static final int[][] resourceArrayLevelCollectionExtra = { { R.drawable.level_collection_lock, 100, 100} };
	/**
	 * Stage images for collections that can be played; row i pairs with row i of
	 * resourceArrayLevelCollectionsLocked.
	 */
	public static final int[][] resourceArrayLevelCollectionsUnlocked = { { R.drawable.stage_flamingo, 500, 800 }, { R.drawable.stage_deer, 500, 800 }, { R.drawable.stage_wolf, 500, 800 }, { R.drawable.stage_bear, 500, 800 },
		{ R.drawable.stage_elephant, 500, 800 }, { R.drawable.stage_eagle, 500, 800 } };
	/**
	 * Locked variants of the same six stages, in the same order, so the unlocked and locked images
	 * for one stage share an index.
	 */
	public static final int[][] resourceArrayLevelCollectionsLocked 	= { { R.drawable.stage_flamingo_locked, 500, 800 }, { R.drawable.stage_deer_locked, 500, 800 }, { R.drawable.stage_wolf_locked, 500, 800 }, { R.drawable.stage_bear_locked, 500, 800 },
		{ R.drawable.stage_elephant_locked, 500, 800 }, { R.drawable.stage_eagle_locked, 500, 800 } };
	
	/**
	 * Loads nothing; the bitmaps are read only when loadAllAssetsToCache is called.
	 */
	public PreGameAssets(Global global) {
		mGlobal = global;
	}
	
	/**
	 * Each call hands one whole table to the cache; every row in the six tables is loaded before
	 * this method returns.
	 */
	public void loadAllAssetsToCache(){
		// The not-completed level images come first, ahead of the completed ones.
		mGlobal.mBitmapCache.loadBitmapResourceArrayToMemoryCacheOnCurrentThread(resourceArrayLevelCollectionNotCompleted);
		mGlobal.mBitmapCache.loadBitmapResourceArrayToMemoryCacheOnCurrentThread(resourceArrayLevelCollectionCompleted);
		// The larger header images come after both sets of level images.
		mGlobal.mBitmapCache.loadBitmapResourceArrayToMemoryCacheOnCurrentThread(resourceArrayLevelCollectionHeaderImage);
		mGlobal.mBitmapCache.loadBitmapResourceArrayToMemoryCacheOnCurrentThread(resourceArrayLevelCollectionExtra);
		// The locked stages load before the unlocked ones.
		mGlobal.mBitmapCache.loadBitmapResourceArrayToMemoryCacheOnCurrentThread(resourceArrayLevelCollectionsLocked);
		mGlobal.mBitmapCache.loadBitmapResourceArrayToMemoryCacheOnCurrentThread(resourceArrayLevelCollectionsUnlocked);
	}
}
