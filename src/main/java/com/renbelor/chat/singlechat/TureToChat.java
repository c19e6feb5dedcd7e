/*
 * Broadcasts an intent with action NEW_PUBLISH and no extras, then finishes the given activity.
 */
package com.renbelor.chat.singlechat;

import android.app.Activity;
import android.content.Intent;

/**
 * 创建即时聊天跳转
 */
public class TureToChat {


    /**
     * 发送NEW_PUBLISH广播并关闭当前页面
     * @param context  context
     */

    public static void sendNewBroadcast(Activity context) {


            Intent eIntent  = new Intent();
            //设置intent的Action属性
            eIntent.setAction("NEW_PUBLISH");
            //发送广播
            context.sendBroadcast(eIntent);
            context.finish();


    }

}
