/*
 * Switches pages either to a given id or one step back or forward through Direction.
 */
package com.syvero.baby.interfaces;

public interface SwitchInterface {

    public enum Direction {
        PRE, NEXT
    }

    public void switchPage(int id);

    public void switchPage(Direction direction);
}
