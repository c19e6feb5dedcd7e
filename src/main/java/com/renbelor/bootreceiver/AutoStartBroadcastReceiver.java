/*
 * Receives a broadcast and only prints a fixed text to standard output, starting nothing else.
 */
package com.renbelor.bootreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机自动启动
 *
 */
public class AutoStartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.print("开机自启动=====");
    }
}
