/*
 * Formats a numeric string with at least one integer digit and exactly two decimals, e.g. "5" to
 * "5.00", "3.14159" to "3.14".
 */
package com.renbelor.util;

import java.text.DecimalFormat;

/**
 * 格式化数字 ------ 保留两位小数
 */
public final class NumberFormatter {


    public static String twoDecima(String number) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(Double.valueOf(number));
    }

}
