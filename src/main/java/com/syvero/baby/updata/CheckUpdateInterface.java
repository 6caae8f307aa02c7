/*
 * Lets CheckUpdatePM hand the downloaded package back to its activity.
 */
package com.syvero.baby.updata;

import com.syvero.baby.interfaces.BaseInterface;

import java.io.File;

public interface CheckUpdateInterface extends BaseInterface {

    public void installApk(File file);
}
