/*
 * Binds an ImageView attribute that treats String values as image URLs, loads them with the shared
 * image loader and draws them as circles, and hands other property types to the stock image source
 * handling.
 */
package com.syvero.baby.binding;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvero.baby.R;
import com.syvero.baby.widget.circle.CircleBitmapDisplayer;

import org.robobinding.viewattribute.property.PropertyViewAttribute;
import org.robobinding.widget.imageview.ImageSourceAttribute;

//自定义支持Round的Attribute
public class MyImageRoundAttribute extends ImageSourceAttribute {

    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * One options object is shared by every update from this attribute: memory and disk caching,
     * with CircleBitmapDisplayer drawing the result.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer()).build();

    @Override
    public PropertyViewAttribute<ImageView, ?> create(ImageView view, Class<?> propertyType) {
        // String-typed properties become URL loads; resource ids and other types fall through to
        // the base class.
        if (String.class.isAssignableFrom(propertyType)) {
            return new UrlImageSourceAttribute();
        }
        return super.create(view, propertyType);
    }

    class UrlImageSourceAttribute implements
            PropertyViewAttribute<ImageView, String> {

        @Override
        public void updateView(final ImageView view, String newValue) {
            if (newValue != null && !TextUtils.isEmpty(newValue)) {
                imageLoader.displayImage(newValue, view, options);
            } else {
                // A null or empty URL replaces any previous image with the launcher icon.
                view.setImageResource(R.drawable.ic_launcher);
            }
        }
    }
}
