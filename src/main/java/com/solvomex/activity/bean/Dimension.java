/*
 * Mutable width and height pair. Both fields start at 0.
 */
package com.solvomex.activity.bean;

public class Dimension {

    public Dimension() {
    }

    public int mWidth;
    public int mHeight;
}
