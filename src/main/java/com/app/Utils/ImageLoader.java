/*
 * Loads images from urls into views and caches the decoded bitmaps by url. A cache hit shows at
 * once. Otherwise the view shows the loading image while one of three pool threads downloads,
 * caches any success and posts back to the main thread. There the bitmap, or the fail image on
 * failure, is set only if the view still wants that url.
 */
package com.app.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	/**
	 * Read and written from pool threads and the main thread; entries stay until clearCache.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// the url each view shows last, so that a recycled view doesn't get an older picture
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int loadingImage;
	private final int failImage;

	public ImageLoader(Context context, int loadingImage, int failImage) {
		this.loadingImage = loadingImage;
		this.failImage = failImage;
	}

	public void displayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a late result from an earlier request for this view
		// is dropped.
		imageViews.put(imageView, url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(loadingImage);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a view asks for A, then B; if A finishes last, the map holds B
						// and A's bitmap is ignored.
						if (!url.equals(imageViews.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(failImage);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream input = connection.getInputStream();
				return BitmapFactory.decodeStream(input);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any exception, such as a failed connection, gives null and so the fail image.
			return null;
		}
	}

	public void clearCache() {
		cache.clear();
	}
}
