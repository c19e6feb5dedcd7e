package com.renbelor.util;

/**
 * BUSSINESS_TYPE is both the Intent extra key and the request key. The other constants are its
 * values.
 */
public class BusinessType {


    //业务区分类型Intent的key值  和请求的key值

    public static final String BUSSINESS_TYPE = "BusinessType";


    //各功能类型 请求的type参数


    //同意信用         agree (存储：agreemsg 默认显示据款  agreemoney)
    public static final String XIE_YI = "agree";

    //给定类型信息     agreemsg （默认显示据款  agreemoney）
    public static final String XIE_SAHNG = "agreemsg";
    //显示类型        agreemoney
    public static final String AGREE_MONEY = "agreemoney";

    //免费展位       free
    public static final String PUBLIC = "free";


    //给定回单信息   cert
    public static final String CERTIFICARE = "cert";

}
