/*
 * Shows short toasts through the one context given at construction, so callers pass no context.
 */
package com.syvero.baby.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
