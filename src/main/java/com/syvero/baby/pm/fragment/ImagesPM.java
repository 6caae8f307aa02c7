/*
 * Presentation model for an image with an optional tip line. imgPath starts at a bundled drawable,
 * and the tip starts hidden. The tip text affects its visibility in only one direction.
 */
package com.syvero.baby.pm.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class ImagesPM extends BasePM {

    private String imgPath;
    private String tips;
    private int tips_visibility;

    public ImagesPM(BaseInterface baseInterface) {
        super("", View.GONE, baseInterface);

        this.imgPath = "drawable://" + R.drawable.baobao;
        this.tips_visibility = View.GONE;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
        // Null or empty text hides the tip, but non-empty text leaves the visibility as it was.
        // Showing a tip also needs setTips_visibility(View.VISIBLE).
        if(TextUtils.isEmpty(tips))
            this.tips_visibility = View.GONE;
    }

    public int getTips_visibility() {
        return tips_visibility;
    }

    public void setTips_visibility(int tips_visibility) {
        this.tips_visibility = tips_visibility;
    }
}
