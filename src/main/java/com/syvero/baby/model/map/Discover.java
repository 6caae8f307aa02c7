/*
 * Adds no members; all of its state and accessors come from Base.
 */
package com.syvero.baby.model.map;

public class Discover  extends Base{

}
