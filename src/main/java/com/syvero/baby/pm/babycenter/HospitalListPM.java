/*
 * Backs a hospital list screen through RoboBinding: the constructor fixes the title and
 * background, two Center lists feed two bound list views, and both click handlers hand the chosen
 * Center to iBase as a CenterListInterface. more() flips all_visibility between GONE and VISIBLE,
 * while the other two visibility fields change only through their setters.
 */
package com.syvero.baby.pm.babycenter;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.CenterListInterface;
import com.syvero.baby.model.babycenter.Center;
import com.syvero.baby.pm.BasePM;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;

@PresentationModel
/**
 * @description 医院列表
 */
public class HospitalListPM extends BasePM{

    public HospitalListPM(BaseInterface baseInterface){
        super("医院列表",View.GONE,baseInterface);
        // Concatenation writes the numeric resource id in decimal after the prefix.
        background = "drawable://" + R.drawable.bg;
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

    /**
     * 更多
     */
    public void more(){
        // Only all_visibility is read and toggled.
        // GONE becomes VISIBLE, and anything else, INVISIBLE included, becomes GONE.
        int all_visibility = getAll_visibility();
        if(all_visibility == View.GONE){
            setAll_visibility(View.VISIBLE);
        } else{
            setAll_visibility(View.GONE);
        }
    }

    public void onItemClick(ItemClickEvent event) {
        int position = event.getPosition();
        // iBase must also implement CenterListInterface, or this cast throws ClassCastException on
        // the first click.
        CenterListInterface cli = ((CenterListInterface)iBase);
        // The event position indexes datasource directly, so this must be the list the clicked
        // view is showing.
        cli.onItemClick(datasource.get(position));
    }

    public void moreonItemClick(ItemClickEvent event) {
        int position = event.getPosition();
        CenterListInterface cli = ((CenterListInterface)iBase);
        // more_datasource starts null, so setMore_datasource must run before a row of this second
        // list can be clicked.
        cli.onItemClick(more_datasource.get(position));
    }

    /**
     * Starts as an empty list, so the first bound list shows no rows until setDatasource supplies
     * one.
     */
    List<Center> datasource = new ArrayList<Center>();

    /**
     * Each Center in the list is wrapped in a HospitalListItemPm for its row.
     */
    @ItemPresentationModel(HospitalListItemPm.class)
    public List<Center> getDatasource() {
        return datasource;
    }

    public void setDatasource(List<Center> datasource) {
        this.datasource = datasource;
    }

    List<Center> more_datasource;

    @ItemPresentationModel(HospitalListItemPm.class)
    public List<Center> getMore_datasource() {
        return more_datasource;
    }

    public void setMore_datasource(List<Center> more_datasource) {
        this.more_datasource = more_datasource;
    }


    private int more_visibility = View.GONE;

    public int getMore_visibility(){
        return more_visibility;
    }

    public void setMore_visibility(int more_visibility){
        this.more_visibility = more_visibility;
    }

    /**
     * Starts INVISIBLE, unlike the other two visibility fields, which start GONE, so its view
     * keeps its space in the layout.
     */
    private int jiansuo_visibility = View.INVISIBLE;
    public int getJiansuo_visibility(){
        return jiansuo_visibility;
    }

    public void setJiansuo_visibility(int jiansuo_visibility){
        this.jiansuo_visibility = jiansuo_visibility;
    }

    private int all_visibility = View.GONE;
    public int getAll_visibility(){
        return all_visibility;
    }

    public void setAll_visibility(int all_visibility){
        this.all_visibility = all_visibility;
    }

}
