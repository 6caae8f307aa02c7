/*
 * Maps three multi-type ImageView attributes: "src" and "round" load URLs into the image, and
 * "bgimg" sets the background. The base mappings are not called.
 */
package com.syvero.baby.binding;

import android.widget.ImageView;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.widget.imageview.ImageViewBinding;

public class MyImageViewBinding extends ImageViewBinding{

    @Override
    public void mapBindingAttributes(
            BindingAttributeMappings<ImageView> mappings) {
		mappings.mapMultiTypeProperty(MyImageSourceAttribute.class, "src");
		mappings.mapMultiTypeProperty(MyImageRoundAttribute.class, "round");
        mappings.mapMultiTypeProperty(MyImageBackgroundAttribute.class,"bgimg");
	}
}
