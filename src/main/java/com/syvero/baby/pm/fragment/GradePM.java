/*
 * Presentation model with no bound properties that passes View.GONE to BasePM. Its one click
 * handler forwards the clicked view id to iBase.viewClick for the host to handle.
 */
package com.syvero.baby.pm.fragment;

import android.view.View;

import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class GradePM extends BasePM {


    public GradePM(BaseInterface baseInterface) {
        super("", View.GONE, baseInterface);
    }

    public void standard(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }

    public void test() {

    }
}
