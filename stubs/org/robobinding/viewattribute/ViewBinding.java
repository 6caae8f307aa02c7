// Stand-in for RoboBinding's ViewBinding: declares the bind: attributes of a view class.
package org.robobinding.viewattribute;

public interface ViewBinding<V> {
    void mapBindingAttributes(BindingAttributeMappings<V> mappings);
}
