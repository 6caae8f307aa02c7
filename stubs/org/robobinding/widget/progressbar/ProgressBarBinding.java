// Stand-in for RoboBinding's ProgressBarBinding: maps "max", "progress" and "secondaryProgress" (int) on ProgressBar.
package org.robobinding.widget.progressbar;

import android.widget.ProgressBar;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;
import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class ProgressBarBinding implements ViewBinding<ProgressBar> {
    public void mapBindingAttributes(BindingAttributeMappings<ProgressBar> mappings) {
        mappings.mapProperty(MaxAttribute.class, "max");
        mappings.mapProperty(ProgressAttribute.class, "progress");
        mappings.mapProperty(SecondaryProgressAttribute.class, "secondaryProgress");
    }

    public static class MaxAttribute implements PropertyViewAttribute<ProgressBar, Integer> {
        public void updateView(ProgressBar view, Integer newValue) {
            view.setMax(newValue);
        }
    }

    public static class ProgressAttribute implements PropertyViewAttribute<ProgressBar, Integer> {
        public void updateView(ProgressBar view, Integer newValue) {
            view.setProgress(newValue);
        }
    }

    public static class SecondaryProgressAttribute implements PropertyViewAttribute<ProgressBar, Integer> {
        public void updateView(ProgressBar view, Integer newValue) {
            view.setSecondaryProgress(newValue);
        }
    }
}
