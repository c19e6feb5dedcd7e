package com.renbelor.util;

import com.renbelor.bean.AddBean;

import java.util.LinkedList;

/**
 * 全局常量类
 */
public class IConstantClass {
    //房源新增协议列表
    public static LinkedList<AddBean> FANG_LIST = new LinkedList<AddBean>();
    //修改付款协议
    public static LinkedList<AddBean> MODIFY_PROTOCOL_LIST = new LinkedList<AddBean>();
    //验证手机号或邮箱是否存在
    public static LinkedList<String> CHECK_REPEAT = new LinkedList<String>();
    //状态code
    public static CharSequence statusCode = "";
    //渠道id
    public static String CHANNEI_ID;
}
