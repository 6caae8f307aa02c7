/*
 * Presentation model for a hub screen whose four click handlers all do the same thing: pass the
 * clicked view's id to iBase.viewClick. The host therefore tells the back button and the three
 * entries apart only by view id. The background and back icon are bound properties set once in the
 * constructor.
 */
package com.syvero.baby.pm.find;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class FindPM extends BasePM {

    private String background;
    private int return_img;

    public FindPM(BaseInterface baseInterface) {
        super("发现", View.VISIBLE, baseInterface);
        this.background = "drawable://" + R.drawable.bg;
        this.return_img = R.drawable.icon_return;
    }

    public int getReturn_img() {
        return return_img;
    }

    public void setReturn_img(int return_img) {
        this.return_img = return_img;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void finishUI(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }

    public void experts(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }
    public void yuerzixun(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }
    public void yuerbaike(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }

    /**
     * Nothing is loaded here, so the screen shows only the values set in the constructor.
     */
    @Override
    public void loadData() {

    }
}
