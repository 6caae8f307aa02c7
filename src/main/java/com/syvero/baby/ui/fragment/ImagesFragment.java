/*
 * Shows one image with an optional tip text, passing the values stored by setImagePath or setData
 * to ImagesPM when the view is created.
 */
package com.syvero.baby.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.pm.fragment.ImagesPM;

/**
 * 图片作品上传
 */
public class ImagesFragment extends BaseFragment {

    private String path;
    private ImagesPM pm;
    /**
     * The tip stays hidden unless setData passes another visibility.
     */
    private int tipViewVisible = View.GONE;
    private String description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pm = new ImagesPM(this);
        View v = MyApp.getViewBinder(getActivity()).inflateAndBind(R.layout.fragment_images, pm);
        pm.setImgPath(path);
        pm.setTips(description);
        pm.setTips_visibility(tipViewVisible);
        return v;
    }

    public void setImagePath(String path) {
        this.path = path;
        // setImagePath hides the tip even if setData showed it earlier, but keeps the old
        // description.
        this.tipViewVisible = View.GONE;
    }

    public void setData(String url, String description, int tipVisible) {
        this.path = url;
        this.description = description;
        this.tipViewVisible = tipVisible;
    }
}
