/*
 * Throttles clicks by timing each call against the last recorded one: a 2000 ms window shared
 * app-wide through a static field, or 10000 ms per instance.
 */
package com.renbelor.util;

/**
 * 类作用：防止快速点击
 */
public class Disablefastclick {
    private static long lastClickTime;
    private long lastClickTimed;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        System.out.println("时间间隔 ： " + timeD);
        // The time is stored even for a rejected click, so taps 1500 ms apart are all reported
        // fast after the first.
        if (timeD < 2000) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public synchronized boolean isFastClicked() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTimed;
        System.out.println("时间间隔 ： " + timeD);
        if (timeD < 10000) {
            lastClickTimed = time;
            return true;
        }
        lastClickTimed = time;
        return false;
    }

}
