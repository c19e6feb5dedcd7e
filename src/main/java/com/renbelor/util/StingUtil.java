package com.renbelor.util;

/**
 * 字符串格式工具类
 */
public class StingUtil {
    public static String replaceEamil(String email) {
        String regex = "(\\w{3})(\\w+)(\\w{3})(@\\w+)";
        return email.replaceAll(regex, "$1\\*\\*\\*$4");
    }

    public static String replacePhone(String phone) {
        // "13812345678" becomes "138****5678". Input shorter than 8 word characters is left
        // unchanged.
        String regex = "(\\w{3})(\\w+)(\\w{4})";
        return phone.replaceAll(regex, "$1\\*\\*\\*\\*$3");
    }
}
