/*
 * Adds nothing to Base; it is a distinct type carrying Base's image and position.
 */
package com.syvero.baby.model.map;

public class ErzaoCenter extends Base {
}
