/*
 * Single callback placing an order whose details travel in a Bundle.
 */
package com.syvero.baby.interfaces;

import android.os.Bundle;

public interface OrderExperienceInterface {

    public void order(Bundle bundle);
}
