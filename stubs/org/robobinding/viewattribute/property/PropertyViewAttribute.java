// Stand-in for RoboBinding's PropertyViewAttribute: shows a property value on a view.
package org.robobinding.viewattribute.property;

public interface PropertyViewAttribute<V, P> {
    void updateView(V view, P newValue);
}
