// Stand-in for RoboBinding's ImageViewBinding: maps "src" on ImageView.
package org.robobinding.widget.imageview;

import android.widget.ImageView;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;

public class ImageViewBinding implements ViewBinding<ImageView> {
    public void mapBindingAttributes(BindingAttributeMappings<ImageView> mappings) {
        mappings.mapMultiTypeProperty(ImageSourceAttribute.class, "src");
    }
}
