package com.syvero.baby.interfaces;

public interface ShareInterface {

    /** flag 0: WeChat session, otherwise timeline. */
    public void share(int flag);
}
