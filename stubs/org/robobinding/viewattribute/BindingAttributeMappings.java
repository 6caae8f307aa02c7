// Stand-in for RoboBinding's BindingAttributeMappings: attribute name -> attribute class, for one view class.
package org.robobinding.viewattribute;

import java.util.HashMap;
import java.util.Map;

import org.robobinding.viewattribute.event.EventViewAttribute;
import org.robobinding.viewattribute.property.MultiTypePropertyViewAttribute;
import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class BindingAttributeMappings<V> {
    private final Map<String, Class<?>> attributes = new HashMap<String, Class<?>>();

    public void mapProperty(Class<? extends PropertyViewAttribute<V, ?>> attributeClass, String attribute) {
        attributes.put(attribute, attributeClass);
    }

    public void mapMultiTypeProperty(Class<? extends MultiTypePropertyViewAttribute<V>> attributeClass, String attribute) {
        attributes.put(attribute, attributeClass);
    }

    public void mapEvent(Class<? extends EventViewAttribute<V>> attributeClass, String attribute) {
        attributes.put(attribute, attributeClass);
    }

    public Class<?> get(String attribute) {
        return attributes.get(attribute);
    }
}
