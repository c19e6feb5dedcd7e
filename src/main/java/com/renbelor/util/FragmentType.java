/*
 * String codes from "0" to "14", each distinct, meant to be stored under the key TYPE. The class
 * comment ties them to menu actions on fragments.
 */
package com.renbelor.util;

/**
 * 点击Menu 对碎片（Fragment）的操作
 */
public class FragmentType {


    public final static String TYPE = "TYPE";

    /**
     * The values are strings, so compare them with equals, not ==.
     */
    public final static String FIND_GOODS_MARKET = "0";

    public final static String FIND_GOODS_ATTENTION_MARKET = "1";

    public final static String FIND_CARS_MARKET = "2";

    public final static String PAY_LIST = "3";

    public final static String GUARANT_LIST = "4";

    public final static String UNLOCK_LIST = "5";
    //分享股权
    public final static String SHARE_STOCK = "6";
    //第三页面
    public final static String OTHER_PAGES = "7";
    //收卡列表
    public final static String RECEIVE_CARDS_LIST = "8";

    /**
     * 已同意的合同
     */
    public final static String XIEYI_WULIU_LIST = "9";


    /**
     * 导入联系人
     */
    public final static String IMPORT_CONTACTS = "10";

    //已得的
    public final static String XIEYI_WULIU_LIST_SUB = "11";

    public final static String RENBELOR_LIST_ZHENGSHU = "12";

    //关联保险的合同
    public final static String HUOYUN_LIST = "13";
    /**
     * 关联信用的合同
     */
    public final static String ASSOCXIEYI_LIST = "14";

}
