/*
 * Presentation model for a screen with a title, a bound background image and a back icon.
 * RoboBinding binds its getters and setters as properties, and the one click handler passes the
 * clicked view's id to iBase, which is inherited from BasePM.
 */
package com.syvero.baby.pm.find;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class ExpertsPM extends BasePM {

    private String background;
    private int return_img;

    public ExpertsPM(BaseInterface baseInterface) {
        super("专家在线互动", View.VISIBLE, baseInterface);

        this.background = "drawable://" + R.drawable.bg;
        this.return_img = R.drawable.icon_return;
    }

    public void finishUI(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }

    @Override
    public void loadData() {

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
