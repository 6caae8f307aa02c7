/*
 * Outcome callbacks for an update: success, or failure with an error message.
 */
package com.syvero.baby.interfaces;

public interface UpdateInfoInterface {

    public void success();

    public void failed(String error);
}
