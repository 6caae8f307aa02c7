// Stand-in for RoboBinding's RadioGroupListeners: named when mapping RadioGroup; each event attribute here sets its own listener.
package org.robobinding.widget.radiogroup;

import org.robobinding.widget.view.ViewListeners;

public class RadioGroupListeners extends ViewListeners {
}
