/*
 * Callback for a grid item click, passing the item as Serializable data.
 */
package com.syvero.baby.interfaces;

import java.io.Serializable;

public interface GridViewItemClickInterface {

    public void itemOnClickJump(Serializable data);
}
