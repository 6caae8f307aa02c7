/*
 * Backs a screen with a fixed background image and a return button whose click closes the screen
 * through the shared callback.
 */
package com.syvero.baby.pm;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;

import org.robobinding.widget.view.ClickEvent;

public class ReviewPM extends BasePM {

    private String background; //背景图
    private int return_img;  //返回按钮


    public ReviewPM(BaseInterface iBase) {
        super("别人家的孩子",View.GONE,iBase);
        background="drawable://" + R.drawable.background;
        return_img=R.drawable.icon_return;

    }
    public void finishUI(ClickEvent event) {
        iBase.finishUI();
    }
    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getReturn_img() {
        return return_img;
    }

    public void setReturn_img(int return_img) {
        this.return_img = return_img;
    }
}
