/*
 * Supplies the single name shown in one search result row, copied from the result's title each
 * time the row is bound.
 */
package com.syvero.baby.pm;

import com.syvero.baby.model.SearchBean;

import org.robobinding.itempresentationmodel.ItemPresentationModel;

public class SearchItemPM implements ItemPresentationModel<SearchBean> {
    private String name; //名字

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void updateData(int position, SearchBean item) {
        setName(item.getTitle());
    }
}
