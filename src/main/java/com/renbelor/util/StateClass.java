/*
 * Wraps a public, mutable int whose named values are TYPE_NOCHECKED (0) and TYPE_CHECKED (1); any
 * int is accepted.
 */
package com.renbelor.util;

public class StateClass {

    public int type;
    //未选中
    public static final int TYPE_NOCHECKED = 0;
    //被选中
    public static final int TYPE_CHECKED = 1;

    public StateClass(final int type) {
        this.type = type;
    }
}
