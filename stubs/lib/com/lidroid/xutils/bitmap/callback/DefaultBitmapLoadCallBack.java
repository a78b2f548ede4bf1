// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack: shows the
// result on an ImageView, or as the background of any other view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class DefaultBitmapLoadCallBack<T extends View> {

	public void onLoadCompleted(T container, String uri, Bitmap bitmap) {
		setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
	}

	/** drawable is the configured failed image, null when none is configured (the view is left as is). */
	public void onLoadFailed(T container, String uri, Drawable drawable) {
		if (drawable != null)
			setDrawable(container, drawable);
	}

	@SuppressWarnings("deprecation")
	public void setDrawable(T container, Drawable drawable) {
		if (container instanceof ImageView)
			((ImageView) container).setImageDrawable(drawable);
		else
			container.setBackgroundDrawable(drawable);
	}
}
