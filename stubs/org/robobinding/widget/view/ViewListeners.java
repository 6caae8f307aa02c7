// Stand-in for RoboBinding's ViewListeners: base of the listener classes named in BinderFactoryBuilder.mapView.
package org.robobinding.widget.view;

public class ViewListeners {
}
