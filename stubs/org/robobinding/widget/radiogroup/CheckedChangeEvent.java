// Stand-in for RoboBinding's CheckedChangeEvent: the checked button of a RadioGroup changed.
package org.robobinding.widget.radiogroup;

public class CheckedChangeEvent {
    private final int checkedId;

    public CheckedChangeEvent(int checkedId) {
        this.checkedId = checkedId;
    }

    public int getCheckedId() {
        return checkedId;
    }
}
