/*
 * Toggles whether EditText fields can be edited by turning focus, both normal and in touch mode,
 * off or on for every view passed.
 */
package com.renbelor.util;

import android.widget.EditText;

/**
 * 工具类  给控件加一些行为
 */
public class WidgetAttr {
    /**
     * 设置EditText 不可编辑
     *
     * @param editTexts
     */
    public static void setNoInput(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Without focus the keyboard cannot open for the field, but code can still set its
            // text.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    /**
     * 设置EditText进行编辑
     *
     * @param editTexts
     */
    public static void setCanInput(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }
    }

}
