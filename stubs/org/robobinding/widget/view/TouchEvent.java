// Stand-in for RoboBinding's TouchEvent: a touch on a view; the handler's boolean result says whether it was consumed.
package org.robobinding.widget.view;

import android.view.MotionEvent;

public class TouchEvent {
    private final MotionEvent motionEvent;

    public TouchEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
