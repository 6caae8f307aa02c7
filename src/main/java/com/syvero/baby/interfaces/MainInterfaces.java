/*
 * Callbacks that restyle a TextView, one of them given the original nickname string.
 */
package com.syvero.baby.interfaces;

import android.widget.TextView;

public interface MainInterfaces {

    public void setFont(TextView view);

    public void changeNickStyle(TextView view, String originString);
}
