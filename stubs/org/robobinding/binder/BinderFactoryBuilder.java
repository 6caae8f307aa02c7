// Stand-in for RoboBinding's BinderFactoryBuilder: collects the project's view bindings on top of the stock ones.
package org.robobinding.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;
import org.robobinding.widget.imageview.ImageViewBinding;
import org.robobinding.widget.progressbar.ProgressBarBinding;
import org.robobinding.widget.radiogroup.RadioGroupBinding;
import org.robobinding.widget.view.ViewListeners;

public class BinderFactoryBuilder {
    private final Map<Class<?>, BindingAttributeMappings<?>> custom = new HashMap<Class<?>, BindingAttributeMappings<?>>();
    private final Map<Class<?>, BindingAttributeMappings<?>> stock = new HashMap<Class<?>, BindingAttributeMappings<?>>();

    /**
     * Only these three view classes get stock mappings here, while RoboBinding maps many more
     * widgets.
     */
    public BinderFactoryBuilder() {
        map(stock, ImageView.class, new ImageViewBinding());
        map(stock, ProgressBar.class, new ProgressBarBinding());
        map(stock, RadioGroup.class, new RadioGroupBinding());
    }

    public <T extends View> BinderFactoryBuilder mapView(Class<T> viewClass, ViewBinding<T> binding) {
        map(custom, viewClass, binding);
        return this;
    }

    /**
     * The listeners class is ignored here, while RoboBinding records it for the view class.
     */
    public <T extends View> BinderFactoryBuilder mapView(Class<T> viewClass, ViewBinding<T> binding,
            Class<? extends ViewListeners> listeners) {
        return mapView(viewClass, binding);
    }

    public BinderFactory build() {
        return new BinderFactory(custom, stock);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void map(Map<Class<?>, BindingAttributeMappings<?>> target, Class<T> viewClass,
            ViewBinding<T> binding) {
        if (!target.containsKey(viewClass)) {
            target.put(viewClass, new BindingAttributeMappings<T>());
        }
        binding.mapBindingAttributes((BindingAttributeMappings<T>) target.get(viewClass));
    }
}
