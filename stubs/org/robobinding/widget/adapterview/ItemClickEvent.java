// Stand-in for RoboBinding's ItemClickEvent: a click on a row of an AdapterView; getView() is the row.
package org.robobinding.widget.adapterview;

import android.view.View;

import org.robobinding.widget.view.ClickEvent;

public class ItemClickEvent extends ClickEvent {
    private final int position;

    public ItemClickEvent(View row, int position) {
        super(row);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
