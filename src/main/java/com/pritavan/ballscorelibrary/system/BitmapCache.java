/*
 * Decodes drawable resources into an LruCache sized in kilobytes and sets them on ImageViews. The
 * cache can be filled ahead of time, with sampled decodes on the calling thread, or on demand,
 * with full-size decodes on the thread pool. A weak map of each view's latest requested id decides
 * whether a finished decode may still be shown.
 */
package com.pritavan.ballscorelibrary.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps decoded drawables in memory, keyed by resource id, and puts them into ImageViews. The
 * last request for an ImageView wins, since grid cells are recycled.
 */
public class BitmapCache {

	private static final String TAG = "BitmapCache";

	private final Context mContext;
	private final LruCache<Integer, Bitmap> mMemoryCache;
	private final Map<ImageView, Integer> mPendingRequests = new WeakHashMap<ImageView, Integer>();

	public BitmapCache(Context context) {
		mContext = context;
		// An eighth of the memory the VM allows, in kilobytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Bitmap bitmap) {
				// Counted in kilobytes, the same unit as the cache size above.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * Each row is {drawable id, width, height}; the bitmap is decoded no smaller than that size.
	 */
	public void loadBitmapResourceArrayToMemoryCacheOnCurrentThread(int[][] resourceArray) {
		for (int[] resource : resourceArray) {
			// Ids already cached are skipped, so repeated calls do no extra decoding.
			if (mMemoryCache.get(resource[0]) == null) {
				Bitmap bitmap = decodeSampledBitmap(resource[0], resource[1], resource[2]);
				if (bitmap != null) {
					mMemoryCache.put(resource[0], bitmap);
				}
			}
		}
	}

	public void loadBitmapToImageViewInBackground(final int drawableId, final ImageView imageView) {
		// Record the request before the cache check. An older task still running for this view
		// then finds a different id and does not overwrite the image.
		mPendingRequests.put(imageView, drawableId);
		Bitmap bitmap = mMemoryCache.get(drawableId);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// Decodes at full size, unlike the sampled preload.
				Bitmap decoded = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
				if (decoded != null) {
					mMemoryCache.put(drawableId, decoded);
				}
				return decoded;
			}

			@Override
			protected void onPostExecute(Bitmap decoded) {
				Integer lastRequest = mPendingRequests.get(imageView);
				// lastRequest is unboxed, so this compares numbers. The image is set only if this
				// id is still the view's newest request.
				if (decoded != null && lastRequest != null && lastRequest == drawableId) {
					imageView.setImageBitmap(decoded);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private Bitmap decodeSampledBitmap(int drawableId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(), drawableId, options);
		int inSampleSize = 1;
		// The sample size doubles while the halved image still covers the target. Example: 1000 x
		// 800 for 200 x 200 gives 2, then 4 (250 x 200), and stops before 8 (125 x 100).
		while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(mContext.getResources(), drawableId, options);
	}
}
