package com.syvero.baby.pm.babycenter;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;

/**
 * Online help screen. The caller chooses the title and title image visibility, while the list and
 * card detail screens fix their own.
 */
@PresentationModel
/**
 * @description 在线帮助
 */
public class OnlinePM extends BasePM{

    public OnlinePM(String title, int title_img_visibility, BaseInterface iBase) {
        super(title, title_img_visibility, iBase);
        background = "drawable://" + R.drawable.bg_erzao;
    }
    private String background;

    public String getBackground(){
        return background;
    }

    public void setBackground(String background){
        this.background = background;
    }

    /**
     * 退出界面
     */
    public void finishUI(){
        iBase.finishUI();
    }
}
