/*
 * Contract through which presentation code asks its hosting screen for feedback and navigation;
 * its jump accepts only the WXEntryActivity class.
 */
package com.syvero.baby.interfaces;

import com.syvero.baby.wxapi.WXEntryActivity;

public interface BaseInterface {

    public void showTaost(String str);

    public void showToast(String str);

    public void showProgress(String msg);

    public void hideProgress();

    public void viewClick(int id);

    public void finishUI();

    public void jump(Object bundle, Class<WXEntryActivity> clazz);
}
