package com.syvero.baby.binding;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syvero.baby.R;

import org.robobinding.viewattribute.property.PropertyViewAttribute;
import org.robobinding.widget.imageview.ImageSourceAttribute;

/**
 * Binds "bgimg" on an ImageView. String values are loaded as a URL into the view background; other
 * types fall back to ImageSourceAttribute.
 */
public class MyImageBackgroundAttribute extends ImageSourceAttribute {

    ImageLoader imageLoader = ImageLoader.getInstance();
@Override
public PropertyViewAttribute<ImageView, ?> create(
		ImageView view, Class<?> propertyType) {
	// Only String properties get URL handling.
	if(String.class.isAssignableFrom(propertyType)){
		return new UrlImageSourceAttribute();
	}
	return super.create(view, propertyType);
}

class UrlImageSourceAttribute implements
		PropertyViewAttribute<ImageView, String> {

	// The value last bound; a load for an earlier value is dropped when it completes.
	private String url;

	@Override
	public void updateView(final ImageView view, String newValue) {
		url = newValue;
		// A null or empty value shows the launcher icon as the background.
		if (newValue != null&&!TextUtils.isEmpty(newValue)) {
			// loadImage does not attach to the view, so the bitmap is applied only on completion,
			// and only while newValue is still the bound value.
			// A failed or cancelled load leaves the previous background.
			imageLoader.loadImage(newValue,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                    // view is the ImageView captured from updateView, not the callback's
                    // loadedView.
                    if (imageUri.equals(url)) {
                        view.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
		} else {
			view.setBackgroundResource(R.drawable.ic_launcher);
		}

	}
	}

}
