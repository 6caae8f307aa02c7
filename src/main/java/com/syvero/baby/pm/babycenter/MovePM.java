/*
 * Presentation model that passes its title arguments straight to BasePM, exposes the return icon's
 * drawable id for binding and closes the screen through iBase.finishUI().
 */
package com.syvero.baby.pm.babycenter;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class MovePM extends BasePM{

    public MovePM(String title, int title_img_visibility, BaseInterface iBase) {
        super(title, title_img_visibility, iBase);
        return_img = R.drawable.icon_return;
    }
    private int return_img;
    public int getReturn_img() {
        return return_img;
    }

    public void setReturn_img(int return_img) {
        this.return_img = return_img;
    }

    /**
     * 退出界面
     */
    public void finishUI(){
        iBase.finishUI();
    }
}
