// Stand-in for RoboBinding's ViewBinder: inflates a layout and binds its bind: attributes to a presentation model.
package org.robobinding;

import android.view.View;

public interface ViewBinder {
    View inflateAndBind(int layoutId, Object presentationModel);
}
