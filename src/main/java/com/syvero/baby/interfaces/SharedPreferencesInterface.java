/*
 * String key-value contract, pairing a write and a read under the same key.
 */
package com.syvero.baby.interfaces;

public interface SharedPreferencesInterface {

    public void putSharedPreferences(String key, String value);

    public String getSharedPreferences(String key);
}
