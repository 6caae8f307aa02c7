// Stand-in for RoboBinding's MultiTypePropertyViewAttribute: picks an attribute by the property's type.
package org.robobinding.viewattribute.property;

public interface MultiTypePropertyViewAttribute<V> {
    PropertyViewAttribute<V, ?> create(V view, Class<?> propertyType);
}
