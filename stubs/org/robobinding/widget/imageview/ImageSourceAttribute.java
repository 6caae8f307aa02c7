// Stand-in for RoboBinding's ImageSourceAttribute: "src" on an ImageView from a resource id, Drawable or Bitmap.
package org.robobinding.widget.imageview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.robobinding.viewattribute.property.MultiTypePropertyViewAttribute;
import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class ImageSourceAttribute implements MultiTypePropertyViewAttribute<ImageView> {
    public PropertyViewAttribute<ImageView, ?> create(ImageView view, Class<?> propertyType) {
        if (propertyType == Integer.class || propertyType == int.class) {
            return new PropertyViewAttribute<ImageView, Integer>() {
                public void updateView(ImageView v, Integer resId) {
                    v.setImageResource(resId);
                }
            };
        } else if (Drawable.class.isAssignableFrom(propertyType)) {
            return new PropertyViewAttribute<ImageView, Drawable>() {
                public void updateView(ImageView v, Drawable drawable) {
                    v.setImageDrawable(drawable);
                }
            };
        } else if (Bitmap.class.isAssignableFrom(propertyType)) {
            return new PropertyViewAttribute<ImageView, Bitmap>() {
                public void updateView(ImageView v, Bitmap bitmap) {
                    v.setImageBitmap(bitmap);
                }
            };
        }
        throw new IllegalArgumentException("image source of type " + propertyType.getName() + " is not supported");
    }
}
