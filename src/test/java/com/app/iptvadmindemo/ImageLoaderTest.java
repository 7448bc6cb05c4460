/*
 * Drives ImageLoader against a TvPortalServer on stubs/data. The api.tvportal.example URLs reach
 * that server through the proxy properties that AppHost.serve sets. A view first shows the loading
 * drawable, then the fetched bitmap, or the fail drawable when the server answers 404. Fetched
 * bitmaps are reused until clearCache.
 */
package com.app.iptvadmindemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.Utils.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubs.TvPortalServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private static final String LOGO = "http://api.tvportal.example/images/news.png";

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Robolectric records the resource id a drawable was created from, which tells the loading and
	 * fail drawables apart without comparing pixels.
	 */
	private static int resourceId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void logoReplacesLoadingImageIsCachedAndFailureShowsFailImage() throws Exception {
		TvPortalServer server = AppHost.serve(Paths.get("stubs/data"));
		try {
			Context context = RuntimeEnvironment.getApplication();
			ImageLoader loader = new ImageLoader(context, R.drawable.thumb_loading_small, R.drawable.channel);
			ImageView logo = new ImageView(context);
			ImageView missing = new ImageView(context);
			loader.displayImage(LOGO, logo);
			loader.displayImage("http://api.tvportal.example/images/missing.png", missing);
			assertEquals(R.drawable.thumb_loading_small, resourceId(logo));
			// A width of 48 tells the decoded logo apart from any other bitmap the view might
			// hold.
			AppHost.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable && bitmap(logo).getWidth() == 48);
			AppHost.idleUntil(() -> resourceId(missing) == R.drawable.channel);

			ImageView again = new ImageView(context);
			loader.displayImage(LOGO, again);
			// Holds only if the second request is answered at once from the cache with the very
			// same Bitmap object.
			assertSame(bitmap(logo), bitmap(again));
			loader.clearCache();
			loader.displayImage(LOGO, again);
			// After clearCache the same URL must be fetched anew, so the loading drawable shows
			// first.
			assertEquals(R.drawable.thumb_loading_small, resourceId(again));
		} finally {
			AppHost.stop(server);
		}
	}
}
