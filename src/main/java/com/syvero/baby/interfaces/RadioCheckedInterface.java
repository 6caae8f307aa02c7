/*
 * Callback reporting the view id of the newly checked radio button.
 */
package com.syvero.baby.interfaces;

public interface RadioCheckedInterface {

    public void radioChecked(int checkedId);
}
