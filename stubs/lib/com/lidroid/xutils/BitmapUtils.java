// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils: loads an http(s) or file image on a worker
// thread, without a cache, and hands it to the callback on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler handler = new Handler(Looper.getMainLooper());
	// the last uri asked for each view (main thread only): an older load finishing later is dropped, and so is
	// a load whose view has been given another image since the request
	private static final Map<View, String> current = new WeakHashMap<View, String>();

	private int loadingImage;
	private int failedImage;

	public BitmapUtils(Context context) {
	}

	/** No cache here, so the expiry is ignored. */
	public void configDefaultCacheExpiry(long expiry) {
	}

	/** Images are always shown at their original size here. */
	public void configDefaultShowOriginal(boolean showOriginal) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	@SuppressWarnings("deprecation")
	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		current.put(container, uri);
		if (loadingImage != 0)
			callBack.setDrawable(container, container.getResources().getDrawable(loadingImage));
		final Drawable shown = drawableOf(container);
		pool.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (current.get(container) != uri || drawableOf(container) != shown)
							return;
						current.remove(container);
						if (bitmap != null)
							callBack.onLoadCompleted(container, uri, bitmap);
						else
							callBack.onLoadFailed(container, uri,
									failedImage != 0 ? container.getResources().getDrawable(failedImage) : null);
					}
				});
			}
		});
	}

	private static Drawable drawableOf(View container) {
		return container instanceof ImageView ? ((ImageView) container).getDrawable() : container.getBackground();
	}

	private static Bitmap load(String uri) {
		try {
			if (!uri.startsWith("http"))
				return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			try {
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
