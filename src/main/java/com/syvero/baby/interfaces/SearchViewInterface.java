/*
 * Callback for a search result click; unlike the book list callback, its id is a long.
 */
package com.syvero.baby.interfaces;

public interface SearchViewInterface {

    public void onItemClick(String bookName, String curUrl, long id);
}
