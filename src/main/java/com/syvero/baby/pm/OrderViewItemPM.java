/*
 * Holds the display values for one row of a RoboBinding list of OrderView entries. The list calls
 * updateData for a row, which copies the item's icon, jiantou, name, left padding and image
 * visibility into fields that the row layout reads through the getters.
 */
package com.syvero.baby.pm;

import android.view.View;

import com.syvero.baby.model.OrderView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;

public class OrderViewItemPM implements ItemPresentationModel<OrderView> {

    private int icon; //左侧图标
    private int jiantou;//右侧箭头
    private String name; //子条目名称
    private int paddingLeft; //左侧内边距
    private int img_visibility; //通用图标是否显示

    @Override
    public void updateData(int index, OrderView item) {
        setIcon(item.getIcon());
        setJiantou(item.getJiantou());
        setName(item.getName());
        setPaddingLeft(item.getPaddingLeft());
        setImg_visibility(item.getImg_visibility());
    }

    public OrderViewItemPM() {
        img_visibility = View.VISIBLE;  //默认显示该组件
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getJiantou() {
        return jiantou;
    }

    public void setJiantou(int jiantou) {
        this.jiantou = jiantou;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getImg_visibility() {
        return img_visibility;
    }

    public void setImg_visibility(int img_visibility) {
        this.img_visibility = img_visibility;
    }
}
