/*
 * Backs a screen that shows a fixed time-line drawable, takes its title and title image visibility
 * from the caller, and closes itself when return_img is called.
 */
package com.syvero.baby.pm;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;

public class TimeLinePM extends BasePM {

    private int time_line;

    public TimeLinePM(String title, int title_img_visibility, BaseInterface iBase) {
        super(title, title_img_visibility, iBase);
        time_line=R.drawable.time_line;
    }

    public void return_img() {
        iBase.finishUI();
    }

    public int getTime_line() {
        return time_line;
    }

    public void setTime_line(int time_line) {
        this.time_line = time_line;
    }
}
