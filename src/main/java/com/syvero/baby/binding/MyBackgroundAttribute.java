/*
 * Binds a String to a ViewGroup's background. A null or empty value falls back to a fixed
 * drawable. Any other value is handed to the shared ImageLoader, and the decoded bitmap becomes
 * the background only once loading completes.
 */
package com.syvero.baby.binding;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syvero.baby.R;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

/**
 * Binds "bgimg" on a ViewGroup: the String value ("drawable://id" or a URL) is loaded into the
 * layout's background.
 */
public class MyBackgroundAttribute implements PropertyViewAttribute<ViewGroup, String> {

	@Override
	public void updateView(final ViewGroup view, String newValue) {
		// TextUtils.isEmpty covers both null and "". Returning here means no load is started for
		// those values.
		if (TextUtils.isEmpty(newValue)) {
			view.setBackgroundResource(R.drawable.ic_launcher);
			return;
		}
		ImageLoader.getInstance().loadImage(newValue, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				// Runs only on successful completion. SimpleImageLoadingListener leaves its
				// failure and cancel callbacks empty, so on those paths the previous background
				// stays.
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), loadedImage));
			}
		});
	}
}
