// Stand-in for RoboBinding's BinderFactory: makes view binders and finds the attribute class for a view class.
package org.robobinding.binder;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robobinding.ViewBinder;
import org.robobinding.viewattribute.BindingAttributeMappings;

public class BinderFactory {
    private final List<Map<Class<?>, BindingAttributeMappings<?>>> layers;

    BinderFactory(Map<Class<?>, BindingAttributeMappings<?>> custom, Map<Class<?>, BindingAttributeMappings<?>> stock) {
        layers = Arrays.asList(custom, stock);
    }

    public ViewBinder createViewBinder(Context context, boolean withPreInitializingViews) {
        return new BindingViewBinder(context, this);
    }

    /** The project's mappings first, then the stock ones; in each, the most specific view class first. */
    Class<?> find(Class<?> viewClass, String attribute) {
        for (Map<Class<?>, BindingAttributeMappings<?>> layer : layers) {
            for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
                BindingAttributeMappings<?> mappings = layer.get(c);
                if (mappings != null && mappings.get(attribute) != null) {
                    return mappings.get(attribute);
                }
            }
        }
        return null;
    }
}
