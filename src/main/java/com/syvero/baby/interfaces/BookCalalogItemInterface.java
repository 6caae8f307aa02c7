/*
 * Callbacks for a list of book entries: choosing an entry by name, URL and int id, refreshing
 * data, and scrolling to the top.
 */
package com.syvero.baby.interfaces;

public interface BookCalalogItemInterface {

    public void itemClick(String bookName, String curUrl, int id);

    public void notifyDataChange();

    public void scollTop();
}
