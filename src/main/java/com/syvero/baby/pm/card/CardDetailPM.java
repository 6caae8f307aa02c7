/*
 * Presentation model with a fixed title and background string; radioChange passes the checked
 * radio button's id to SwitchInterface.switchPage, and finishUI closes the screen through iBase.
 */
package com.syvero.baby.pm.card;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.SwitchInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.radiogroup.CheckedChangeEvent;

@PresentationModel
public class CardDetailPM extends BasePM{

    public CardDetailPM(BaseInterface baseInterface){
        super("卡片详情",View.GONE,baseInterface);
        background = "drawable://" + R.drawable.test_detail_bg;
    }

    private String background;

    public String getBackground(){
        return background;
    }

    public void setBackground(String background){
        this.background = background;
    }

    public void radioChange(CheckedChangeEvent event) {
       // iBase must also implement SwitchInterface, otherwise this cast throws ClassCastException
       // on the first checked change.
       SwitchInterface cdi = ((SwitchInterface)iBase);
        cdi.switchPage(event.getCheckedId());
    }

    /**
     * 退出界面
     */
    public void finishUI(){
        iBase.finishUI();
    }
}
