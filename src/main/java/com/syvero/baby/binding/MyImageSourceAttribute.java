/*
 * Binds the "src" ImageView attribute so that String values are loaded as URLs with the loader's
 * default options, while other property types use the stock handling.
 */
package com.syvero.baby.binding;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvero.baby.R;

import org.robobinding.viewattribute.property.PropertyViewAttribute;
import org.robobinding.widget.imageview.ImageSourceAttribute;

//自定义支持URL的src Attribute
public class MyImageSourceAttribute extends ImageSourceAttribute {

    /**
     * Static and shared by all instances; it is the process-wide loader that MyApp.initImageLoader
     * configures.
     */
    static  ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public PropertyViewAttribute<ImageView, ?> create(ImageView view, Class<?> propertyType) {
        if (String.class.isAssignableFrom(propertyType)) {
            return new UrlImageSourceAttribute();
        }
        return super.create(view, propertyType);
    }

    static class UrlImageSourceAttribute implements
            PropertyViewAttribute<ImageView, String> {

        @Override
        public void updateView(final ImageView view, String newValue) {
            if (newValue != null && !TextUtils.isEmpty(newValue)) {
                imageLoader.displayImage(newValue, view);
            } else {
                // A null or empty value shows the launcher icon instead of leaving the previous
                // image in place.
                view.setImageResource(R.drawable.ic_launcher);
            }
        }
    }
}
