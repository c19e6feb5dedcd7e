/*
 * Holds the app's shared configuration as static fields: lookup key texts, numeric request codes,
 * and server addresses made by joining a base address to an endpoint path. The address fields are
 * computed in declaration order when the class is first initialized, each from the value its base
 * (DOMAIN, YUNSHU_URL, TAIK_DOMAIN or PUBLISH_SERVER) has at that moment. Moving requests to
 * another server takes two steps in this order: assign DOMAIN, then call changHttpsUrl, which
 * recomputes from the new DOMAIN the non-final addresses it lists. server works apart from that
 * state and rewrites one address at a time toward the host in the renbelor.server system property,
 * read at the moment of the call.
 */
package com.renbelor.util;

/**
 * Every member is static and there is no instance state, so all callers share one copy of each
 * field; the non-final fields are plain mutable globals that changHttpsUrl, or any class that can
 * see them, may reassign while the app runs.
 */
public class IConstant {
    //调试模式开关
    public static final boolean DEBUG = false;
    //bug上报开关
    public static final boolean SEND_BUG = true;

    /**
     * Every address below that starts from DOMAIN copies its text once, during class
     * initialization, so reassigning DOMAIN later changes none of them by itself; paths are
     * appended with no separator, so the value has to end in a slash, as it does here, or the
     * joined addresses lose the slash between host and path.
     */
    public static String DOMAIN = "https://mobile.contractapp.example/";
    public static final String FILE_SUB_PATH = "photo";
    public static final String RENBELOR = "/RenbeLor/";
    /**
     * From here the String fields are key texts rather than addresses; in most of them the text
     * equals the field name, but LOGIN_USERNAME and ADDRESS_SELECT hold different text, so code
     * that matches a key should go through the field and never through a name typed by hand.
     */
    public static final String URI_PICTURE = "URI_PICTURE";
    public static final String JSON_DATA = "JSON_DATA";//网络请求返回的json数据
    public static final String ACCOUNT = "ACCOUNT";//用户帐号
    public static final String TITLE = "TITLE";
    public static final String NAME = "NAME";
    public static final String ID = "ID";
    public static final String ITEM = "ITEM";
    public static final String URL = "URL";
    public static final String USER_ID = "USER_ID";
    public static final String ADDRESS_NAME = "ADDRESS_NAME";
    public static final String ADDRESS_ID = "ADDRESS_ID";
    public static final String ADDRESS_ID_LINK = "ADDRESS_ID_LINK";
    public static final String ATTACH_FILE_ID = "ATTACH_FILE_ID";
    public static final String ATTACH_ID = "ATTACH_ID";
    public static final String ORDER_RESULT = "ORDER_RESULT";
    public static final String UPLOAD_RESULT = "UPLOAD_RESULT";
    public static final String USER_FROM_ADDRESS = "USER_FROM_ADDRESS";
    public static final String FROM_ID = "FROM_ID";
    public static final String POSITION = "POSITION";
    /**
     * 0X0011 is decimal 17, the same number as LOGIN_CODE further down; together with the next two
     * codes (15 and 16) it forms the consecutive run 15 to 17.
     */
    public static final int VIDEO_CUSTOM_REQUSTCODE = 0X0011;
    /**
     * 0X000F is decimal 15, one below VIDEO_FROM_DEVICE_REQUSTCODE at 16.
     */
    public static final int VIDEO_FROM_LOCAL_REQUSTCODE = 0X000F;
    public static final int VIDEO_FROM_DEVICE_REQUSTCODE = 0X0010;
    public static final String SEARCH_DATA = "SEARCH_DATA";
    public static final String USER_ROUTE = "USER_ROUTE";
    public static final String COMPANY_INFOR = "COMPANY_INFOR";
    public static final String LOGIN_USERNAME = "LOGIN_STATE";
    /**
     * Being final and set from a literal, this base and every final field that joins it only to
     * literals, such as FIND_RECORD_LIST, are constant expressions whose text is fixed at compile
     * time in every class that uses them; changing the base therefore means rebuilding those
     * classes too, and changHttpsUrl cannot move them.
     */
    public static final String YUNSHU_URL = "http://yunshu.contractapp.example/";
    /**
     * In this file only CAROWNER_INFORS is built on this base, and since that field is never
     * reassigned it keeps the address formed here.
     */
    public static final String PUBLISH_SERVER = "http://publish.contractapp.example/";
    //即时通讯服务器地址
    public static final String TAIK_DOMAIN = "http://im.contractapp.example/";
    public static final String GUIDE_STATE = "GUIDE_STATE";

    public static final String FEIDOU = "FEIDOU";
    public static final String TIPS = "TIPS";
    public static final String ADDBEAN_VALUE = "ADDBEAN_VALUE";
    public static final String NEW_PUBLISH = "NEW_PUBLISH";
    public static final String ADDRESS_SELECT = "SETTING_SOUND";//确认声音和震动
    public static final String N = "N";
    public static final String IS_NEW = "IS_NEW";//是否是新增协议
    public static final String SESSION_ID = "SESSION_ID";
    public static final String ADD_PROTOCOL = "ADD_PROTOCOL";//新增修改分流
    public static final String MODIFY_PROTOCOL = "MODIFY_PROTOCOL"; //修改原协议
    public static final String PERSON_LOGIN = "PERSON_LOGIN";
    public static final String IS_PERMISSION = "IS_PERMISSION";//判断是否有权限
    public static final String RRGIS_NUM = "RRGIS_NUM";
    public static final String XIEYI_FANG_NO = "XIEYI_FANG_NO";
    public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
    public static final String AUTH_CODE = "AUTH_CODE";//验证码
    public static final String PROTOCOL_ID = "PROTOCOL_ID";
    public static final String DISPLAY_ID = "DISPLAY_ID";
    public static final String PHONE_OR_EAMIL = "PHONE_OR_EAMIL";
    public static final String ORDER_SUCCESS = "ORDER_SUCCESS";
    public static final String AREA_ID = "AREA_ID";//地区ID
    public static final String STAFF_INFOR = "STAFF_INFOR";
    public static final String CONTACT_INFOR = "CONTACT_INFOR";
    public static final String IS_CHECK_DETAIL = "IS_CHECK_DETAIL";
    public static final String PROTOCOL_DETAILS = "PROTOCOL_DETAILS";
    public static final String USER_SETTING = "USER_SETTING";
    public static final String FIXED_VALUE = "FIXED_VALUE";
    public static final String SETTING_VIBRATE = "SETTING_VIBRATE";
    public static final String STAFF_NUMBER = "STAFF_NUMBER";
    /**
     * Holds the string "1", not the number 1, so a match needs string equality with text that is
     * exactly that one character; an int or a value with spaces around it will not match.
     */
    public static final String OK = "1";
    /**
     * Message prefix that ends in a full-width colon with no space after it, so an error code
     * appended to it sits directly against the colon.
     */
    public static final String REQUST_FAIL = "请求失败，错误码：";
    public static final String USER_SID = "USER_SID";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String USER_INFO = "USER_INFO";
    public static final String PROTOCOL_OPEN_DETAIL = "PROTOCOL_OPEN_DETAIL";//打开协议后返回的数据对象
    public static final String OLD_PROTOCOL_ID = "OLD_PROTOCOL_ID";//新增协议后老协议ID
    public static final String NEW_PROTOCOL = "NEW_PROTOCOL";//跳转到协议详情
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String USER_FIRST_INSTALLL = "USER_FIRST_INSTALLL";
    public static final int CACHE = 18;
    public static final String CLEAR_PASSWORD = "CLEAR_PASSWORD";
    public static final String CONFIRM_JSON_DADA = "CONFIRM_JSON_DADA";
    public static final boolean AUTO_RUN = false;
    public static final int LOGIN_CODE = 17;
    public static final String LOGOUT = "100";//退出登录
    public static final String HANWANG_SHIBIE_KEY = "YOUR_HANWANG_KEY";
    //服务器地址
    public static final String HTTPS_URL = "https://mobile.contractapp.example/";
    /**
     * Differs from HTTPS_URL only in its scheme; assigning either one to DOMAIN and then calling
     * changHttpsUrl points every address that method rebuilds at that scheme and host.
     */
    public static final String HTTP_URL = "http://mobile.contractapp.example/";
    //获取即时通讯token
    public static final String TOKEN_URL = TAIK_DOMAIN + "imUser/getToken";
    //获取即时通讯用户信息
    public static final String GETGROUP_URL = TAIK_DOMAIN + "imUser/getInfo";
    //获取群组信息
    public static final String GETPRO_URL = TAIK_DOMAIN + "imUser/getGroupInfo";
    //创建群组
    public static final String GROUPID_URL = TAIK_DOMAIN + "imUser/createGroup";
    //群聊列表
    public static final String GROUP_CHAT_LIST_URL = TAIK_DOMAIN + "imGroup/list";
    //加入群组
    public static final String GROUP_JOIN_GROUP_URL = TAIK_DOMAIN + "imGroup/join";
    //退出群组
    public static final String GROUP_QUIT_GROUP_URL = TAIK_DOMAIN + "imGroup/quit";
    //获取记录列表
    public static final String FIND_RECORD_LIST = YUNSHU_URL + "appTruck/list";
    //添加名片
    public static final String ADDCAD_NAME = DOMAIN + "namecard/add";
    /**
     * The final DOMAIN-based fields, this one and those around it, are fixed at class
     * initialization and the language forbids assigning them again, so changHttpsUrl cannot
     * rebuild them and they keep the DOMAIN value seen at that moment even after DOMAIN changes.
     */
    public static final String ADDCAD_ADDONES = DOMAIN + "namecard/addones";
    //名片编辑
    public static final String CARD_MODIFY = DOMAIN + "namecard/modify";
    //获取名片列表
    public static final String CADLIST_NAME = DOMAIN + "namecard/list";
    //获取名片详情
    public static final String CARD_DETAIL_URL = DOMAIN + "namecard/get";
    //转发名片
    public static final String CARD_TRANSFER_URL = DOMAIN + "namecard/transfer";
    //手机号发送列表
    public static final String CARD_SENDLIST_BYPHONE_URL = DOMAIN + "namecard/sendListbyMobile";
    //帐号发送列表
    public static final String CARD_SENDLIST_BYACCOUNT_URL = DOMAIN + "namecard/sendListbyUsercomno";
    //收到名片列表
    public static final String CARD_RECEIV_LIST_URL = DOMAIN + "namecard/collectList";
    //获取收到的名片详情
    public static final String CARD_GETCARD_URL = DOMAIN + "namecard/getCollect";
    //接收名片
    public static final String CARD_ACCEPTCARD_URL = DOMAIN + "namecard/accept";
    //忽略名片
    public static final String CARD_IGNORECARD_URL = DOMAIN + "namecard/refuse";
    //删除名片
    public static final String CARD_DELETE_URL = DOMAIN + "namecard/delete";
    //获取协议方位置状态
    public static final String LOCATION_STATUS = DOMAIN + "partner/getLocation";
    //上传协议方的坐标
    public static final String LOCATION_UPLOCATION = DOMAIN + "partner/upLocation";
    //确认推荐人
    public static final String RECOMMEDPERSON_URL = DOMAIN + "referrer/confirm";
    //获取推荐人
    public static final String GETCOMMEDPERSON_URL = DOMAIN + "referrer/getR";
    //获取股份相关信息
    public static final String SHARE_STOCK_URL = DOMAIN + "stock/list";
    //获取股票股份说明内容
    public static final String SHARE_STOCK_EXPLAIN_URL = DOMAIN + "index.php?r=article/item&system_key=stock";
    //获取付款列表
    public static final String PAY_URL = DOMAIN + "agreePay/getList";
    //获取单个付款信息
    public static final String PAY_DETAIL_URL = DOMAIN + "agreePay/get";
    //添加付款
    public static final String NEW_PAY_URL = DOMAIN + "agreePay/add";
    //获取担保列表
    public static final String GUARANT_URL = DOMAIN + "guarantee/list";
    //添加担保
    public static final String NEW_GUARANT_URL = DOMAIN + "guarantee/add";
    //获取单个担保信息
    public static final String GUARANT_DETAILS_URL = DOMAIN + "guarantee/get";
    //担保的修改与撤销
    public static final String MODIFY_GUARANT_DETAILS_URL = DOMAIN + "guarantee/modify";
    //解担保列表获取
    public static final String UNLOCK_LIST_URL = DOMAIN + "guaranteeUnlock/list";
    //添加解担保
    public static final String NEW_UNLOCK_URL = DOMAIN + "guaranteeUnlock/add";
    //获取单个解担保
    public static final String GUARANTUNLOCK_DETAILS_URL = DOMAIN + "guaranteeUnlock/get";
    //解担保的修改与撤销
    public static final String MODIFY_GUARANTUNLOCK_URL = DOMAIN + "guaranteeUnlock/modify";
    //获取版本信息
    public static String VERSION_URL = DOMAIN + "init/version";
    //添加要约(已签)
    public static String ADD_WITH_AGREE = DOMAIN + "promote/addwithAgree";
    //获取行业分类
    public static String INDUSTRY_URL = DOMAIN + "industryCat/json";
    //显示留言
    public static String AGREE_MESSAGE_DISPLAY = DOMAIN + "agreeMsg/display";
    //产品行业接口
    public static String TRADE_LIST = DOMAIN + "industryCat/list";
    //获取地区列表
    public static String AREA_LIST = DOMAIN + "area/list";
    //获取服务条款地址
    public static String SERVICE_ITEM = DOMAIN + "article/item?system_key=service_item";
    //获取验证码地址
    public static String VERIFY_CODE_URL = DOMAIN + "auth/imgCode";
    //登录地址
    public static String LOGIN_URL = DOMAIN + "user/login";
    //注册地址
    public static String REGIDTER_URL = DOMAIN + "user/register";
    //手机注册
    public static String REGIDTER_PHONE_URL = DOMAIN + "userRegister/register";
    //注册补填信息
    public static String REGIDTER_ADD_NICK = DOMAIN + "userRegister/addNick";
    //判断SessionId是否有效
    public static String SESSION_ID_URL = DOMAIN + "init/sessionId";
    //获取要约列表
    public static String RENBELOR_LIST = DOMAIN + "promote/list";
    //新增协议
    public static String ADD_XIEYI_URL = DOMAIN + "agree/add";
    //获取协议列表
    public static String XIEYI_LIST = DOMAIN + "agree/list";
    //获取用户信息
    public static String USER_INFOR = DOMAIN + "user/info";
    //获取协议详情
    public static String PROTOCOL_DETAILS_URL = DOMAIN + "agree/get";
    //同意或拒绝协议
    public static String HANDLE_PROTOCOL = DOMAIN + "agree/apply";
    //获取协议审批流程
    public static String PROTOCOL_STATUS = DOMAIN + "agree/getRecord";
    //根据注册码获取协议方信息
    public static String BY_REGISTER_NUMBER = DOMAIN + "agree/getPartyByNo";
    //根据用户ID获取协议方信息
    public static String BY_USER_ID = DOMAIN + "agree/getPartyByUid";
    //根据手机号获取协议方信息
    public static String BY_PHONE_NUMBER = DOMAIN + "agree/getPartyByMobile";
    //修改绑定的手机或邮箱
    public static String MODIFY_BIND = DOMAIN + "set/modifybind";
    //获取动态密码
    public static String GET_DYNAMIC_PASSWORD = DOMAIN + "auth/send";
    //获取手机动态密码
    public static String GET_DYNAMIC_PHONECODE = DOMAIN + "auth/sendMsg";
    //修改协议
    public static String AGREE_MODIFY = DOMAIN + "agree/modify";
    //签署协议
    public static String AGREE_SIGNED = DOMAIN + "agree/signagree";
    //发布要约
    public static String APPLE_OPEN_URL = DOMAIN + "promote/add";
    //获取要约详情
    public static String RENBELOR_DETAILS_URL = DOMAIN + "promote/get";
    //	处理要约
    public static String APPLY_PROTOCOL = DOMAIN + "promote/apply";
    //上传附件
    public static String ATTAC_UPLOAD = DOMAIN + "attachment/upload";
    //获取附件详情
    public static String ATTACH_DETAILS = DOMAIN + "attachment/detail";
    //继续锁定
    public static String LOCK_ADDRESS = DOMAIN + "auth/continuedlock";
    //解锁
    public static String UNLOCK_ADDRESS = DOMAIN + "auth/unlock";
    //获取企业基本信息
    public static String COMPANY_BASE_INFOR = DOMAIN + "company/getBase";
    //修改企业基本信息
    public static String COMPANY_BASE_INFOR_SETTING = DOMAIN + "company/setBase";
    //获取消息、留言列表
    public static String DISCUSS_LIST = DOMAIN + "agreeMsg/list";
    //添加消息、留言
    public static String MESSAGE_ADD = DOMAIN + "agreeMsg/add";
    //获取消息留言详情
    public static String DISCUSS_AGREE_GET_URL = DOMAIN + "agreeMsg/get";
    //处理信息
    public static String AGREE_MESSAGE_APPLY = DOMAIN + "agreeMsg/apply";
    //修改留言
    public static String AGREE_MESSAGE_MODIFY = DOMAIN + "agreeMsg/modify";
    //确认留言
    public static String AGREE_MESSSGE_CONFIRM = DOMAIN + "agreeMsg/confirm";
    //	下载附件
    public static String ATTACH_DOMNLOAD = DOMAIN + "attachment/download";
    //上传公司头像
    public static String MODIFY_COMPANY_AVATAR = DOMAIN + "set/modifyCavatar";
    //修改员工基本信息
    public static String MODIFY_STAFF = DOMAIN + "set/modifyStaff";
    //管理员修改员工信息
    public static String MASTER_MODIFY_STAFF = DOMAIN + "company/setInfo";
    //修改员工头像
    public static String MODIFY_STAFF_AVATAR = DOMAIN + "set/modifyAvatar";
    //获取资金
    public static String GET_MONEY_URL = DOMAIN + "pay/getMoney";
    //返回划款额度
    public static String QUERY_MONEY = DOMAIN + "pay/queryMoney";
    //获取汇率
    public static String PAY_RATE = DOMAIN + "pay/rate";
    //手机网页支付
    public static String PAY_WAP = DOMAIN + "pay/wap";
    //获取流水
    public static String PAY_LIST = DOMAIN + "pay/list";
    //获取协议方资金
    public static String GET_PARTNERS = DOMAIN + "agree/getPartners";
    //添加付款请求
    public static String AGREE_MONEY = DOMAIN + "agreeMoney/add";
    //返回流水信息
    public static String AHREE_MONEY_LIST = DOMAIN + "agreeMoney/list";
    //获取单个流水信息
    public static String AGREE_DETAIL_GET = DOMAIN + "agreeMoney/get";
    /**
     * A key text placed among the addresses and not built from any base; it is non-final, and
     * changHttpsUrl assigns it the same literal again, so it stays as declared.
     */
    public static String PROTOCOL_MONEY_ID = "PROTOCOL_MONEY_ID";
    //处理付款
    public static String HANDLE_AGREEMONEY = DOMAIN + "agreeMoney/apply";
    //修改流水记录
    public static String MODIFY_AGREE_MONEY = DOMAIN + "agreeMoney/modify";
    //确认流水记录信息
    public static String AGREE_MONEY_CONFIRM = DOMAIN + "agreeMoney/confirm";
    //添加解担保流水记录
    public static String ADDUNLOCK_AGREEMONEY = DOMAIN + "agreeMoney/addUnlock";
    /**
     * Like PROTOCOL_MONEY_ID: a key text, not an address, given the same literal again by
     * changHttpsUrl.
     */
    public static String PROTOCOL_UNLOCK_ID = "PROTOCOL_UNLOCK_ID";
    //解担保理由修改
    public static String MODIFY_UNLOCK = DOMAIN + "agreeMoney/modifyUnlock";
    //获取员工列表
    public static String STAFF_LIST = DOMAIN + "staff/list";
    //增加员工
    public static String ADD_STAFF = DOMAIN + "staff/addstaff";
    //获取员工信息
    public static String STAFF_GET = DOMAIN + "staff/get";
    //员工信息编辑
    public static String STAFF_MODIFY = DOMAIN + "staff/modify";
    //获取员工权限列表
    public static String SET_SHARE_LIST = DOMAIN + "share/list";
    //员工权限编辑
    public static String SHARE_SET = DOMAIN + "share/set";
    //员工权限共享查询
    public static String SHARE_LIST = DOMAIN + "share/getslave";
    //员工权限共享设置
    public static String SHARE_USER = DOMAIN + "share/setslave";
    //资源查询
    public static String RESOURE_LIST = DOMAIN + "resource/list";
    //资源编辑
    public static String RESOURE_SET = DOMAIN + "resource/set";
    //修改安全设置
    public static String MODIFY_SAFE = DOMAIN + "set/modifysafe";
    //修改登录密码
    public static String PASSWORD_UPDATE = DOMAIN + "user/passwordupdate";
    //修改签约密码
    public static String MODIFY_SIGN_PASWD = DOMAIN + "set/ModifySignPwd";
    //找回用户名
    public static String FIND_USERNAME = DOMAIN + "user/findusername";
    //找回登录密码
    public static String FIND_PASSWORD = DOMAIN + "user/passwordFind";
    //添加合作方
    public static String ADD_PROTOCOL_URL = DOMAIN + "partner/add";
    //修改合作方
    public static String MODIFY_PROTOCOL_URL = DOMAIN + "partner/modify";
    //删除合作方
    public static String DELETE_PROTOCOL_URL = DOMAIN + "partner/delete";
    //关于我们
    public static String ABOUT_US_URL = DOMAIN + "article/index";
    //修改安全密码
    public static String MODIFY_SAFE_PASWD = DOMAIN + "set/ModifyAlarmPwd";
    //账号列表
    public static String RELATE_LIST = DOMAIN + "relate/list";
    //新增账户
    public static String RELATE_ADD = DOMAIN + "relate/add";
    //删除账户
    public static String RELATE_DEL = DOMAIN + "relate/del";
    //关联登录
    public static String RELATE_LOGIN = DOMAIN + "relate/login";
    //退出登录
    public static String USER_LOGOUT = DOMAIN + "user/logout";
    //bug反馈
    public static String BUG_ADD = DOMAIN + "bug/add";

    //发布货源
    public static String FIND_GOODS = YUNSHU_URL + "appTruck/add";
    //获取货源详情信息
    public static String FIND_GOODS_INFOR = YUNSHU_URL + "appTruck/get";
    //修改货源
    public static String FIND_MODIFY_GOODSINFOR = YUNSHU_URL + "appTruck/modify";
    //发布车源
    public static String FIND_CARS = YUNSHU_URL + "appCargo/add";
    //获取车源详细信息
    public static String FIND_CARS_DETAILS = YUNSHU_URL + "appCargo/get";
    //获取车源列表
    public static String FIND_CAR_LIST = YUNSHU_URL + "appCargo/list";
    //修改车源
    public static String FIND_MODIFY_CARS = YUNSHU_URL + "appCargo/modify";
    //车源方信息
    public static String CAROWNER_INFORS = PUBLISH_SERVER + "app/truckList";
    //获取车源市场列表
    public static String FINDCARS_MARKET = YUNSHU_URL + "truckMarket/list";
    //获取车源市场单个信息
    public static String FINDCAR_DETAILS = YUNSHU_URL + "truckMarket/get";
    //找车市场签约
    public static String FINDCAR_NETAGREE = YUNSHU_URL + "truckMarket/netAgree";
    //获取货源市场列表
    public static String FINDGOODS_MARKET = YUNSHU_URL + "cargoMarket/list";
    //获取货源市场单个信息
    public static String FINDGOODS_DETAILS = YUNSHU_URL + "cargoMarket/get";
    //货源市场签约
    public static String FINDGOODS_NETAGREE = YUNSHU_URL + "cargoMarket/netAgree";
    //在线签约
    public static String FINDGOODS_NETPROTOCOL = YUNSHU_URL + "app/orderCargo";
    /**
     * Built on the final YUNSHU_URL and left out of changHttpsUrl, so although it is not final it
     * keeps the text formed here unless some other code assigns it.
     */
    public static String FINDCARS_NETPROTOCOL = YUNSHU_URL + "truck/order";
    //货源市场信息修改
    public static String MODIFY_MARKETGOODS_URL = YUNSHU_URL + "cargoMarket/modify";
    //车源市场信息修改
    public static String MODIFY_MARKETCARS_URL = YUNSHU_URL + "truckMarket/modify";

    //按当前DOMAIN重新生成接口地址
    public static void changHttpsUrl() {
        // Each assignment reads DOMAIN at the moment it runs, so DOMAIN must already hold the new
        // base when this method is called; fields not assigned here, every final one included,
        // keep the text they got at class initialization. The assignments have no lock around
        // them, and each depends only on DOMAIN, so their order among themselves does not change
        // the result.
        INDUSTRY_URL = DOMAIN + "industryCat/json";
        SERVICE_ITEM = DOMAIN + "article/item?system_key=service_item";
        VERIFY_CODE_URL = DOMAIN + "auth/imgCode";
        LOGIN_URL = DOMAIN + "user/login";
        REGIDTER_URL = DOMAIN + "user/register";
        REGIDTER_PHONE_URL = DOMAIN + "userRegister/register";
        REGIDTER_ADD_NICK = DOMAIN + "userRegister/addNick";
        SESSION_ID_URL = DOMAIN + "init/sessionId";
        RENBELOR_LIST = DOMAIN + "promote/list";
        ADD_XIEYI_URL = DOMAIN + "agree/add";
        XIEYI_LIST = DOMAIN + "agree/list";
        USER_INFOR = DOMAIN + "user/info";
        PROTOCOL_DETAILS_URL = DOMAIN + "agree/get";
        HANDLE_PROTOCOL = DOMAIN + "agree/apply";
        PROTOCOL_STATUS = DOMAIN + "agree/getRecord";
        BY_REGISTER_NUMBER = DOMAIN + "agree/getPartyByNo";
        BY_PHONE_NUMBER = DOMAIN + "agree/getPartyByMobile";
        MODIFY_BIND = DOMAIN + "set/modifybind";
        GET_DYNAMIC_PASSWORD = DOMAIN + "auth/send";
        GET_DYNAMIC_PHONECODE = DOMAIN + "auth/sendMsg";
        AGREE_MODIFY = DOMAIN + "agree/modify";
        AGREE_SIGNED = DOMAIN + "agree/signagree";
        APPLE_OPEN_URL = DOMAIN + "promote/add";
        RENBELOR_DETAILS_URL = DOMAIN + "promote/get";
        APPLY_PROTOCOL = DOMAIN + "promote/apply";
        ATTAC_UPLOAD = DOMAIN + "attachment/upload";
        ATTACH_DETAILS = DOMAIN + "attachment/detail";
        LOCK_ADDRESS = DOMAIN + "auth/continuedlock";
        UNLOCK_ADDRESS = DOMAIN + "auth/unlock";
        COMPANY_BASE_INFOR = DOMAIN + "company/getBase";
        COMPANY_BASE_INFOR_SETTING = DOMAIN + "company/setBase";
        DISCUSS_LIST = DOMAIN + "agreeMsg/list";
        MESSAGE_ADD = DOMAIN + "agreeMsg/add";
        DISCUSS_AGREE_GET_URL = DOMAIN + "agreeMsg/get";
        AGREE_MESSAGE_APPLY = DOMAIN + "agreeMsg/apply";
        AGREE_MESSAGE_MODIFY = DOMAIN + "agreeMsg/modify";
        AGREE_MESSSGE_CONFIRM = DOMAIN + "agreeMsg/confirm";
        ATTACH_DOMNLOAD = DOMAIN + "attachment/download";
        MODIFY_COMPANY_AVATAR = DOMAIN + "set/modifyCavatar";
        MODIFY_STAFF = DOMAIN + "set/modifyStaff";
        MODIFY_STAFF_AVATAR = DOMAIN + "set/modifyAvatar";
        GET_MONEY_URL = DOMAIN + "pay/getMoney";
        QUERY_MONEY = DOMAIN + "pay/queryMoney";
        PAY_RATE = DOMAIN + "pay/rate";
        PAY_WAP = DOMAIN + "pay/wap";
        PAY_LIST = DOMAIN + "pay/list";
        GET_PARTNERS = DOMAIN + "agree/getPartners";
        AGREE_MONEY = DOMAIN + "agreeMoney/add";
        AHREE_MONEY_LIST = DOMAIN + "agreeMoney/list";
        AGREE_DETAIL_GET = DOMAIN + "agreeMoney/get";
        // Reassigns the same literal it was declared with, so this line and the matching one for
        // PROTOCOL_UNLOCK_ID leave their fields unchanged.
        PROTOCOL_MONEY_ID = "PROTOCOL_MONEY_ID";
        HANDLE_AGREEMONEY = DOMAIN + "agreeMoney/apply";
        MODIFY_AGREE_MONEY = DOMAIN + "agreeMoney/modify";
        AGREE_MONEY_CONFIRM = DOMAIN + "agreeMoney/confirm";
        ADDUNLOCK_AGREEMONEY = DOMAIN + "agreeMoney/addUnlock";
        PROTOCOL_UNLOCK_ID = "PROTOCOL_UNLOCK_ID";
        MODIFY_UNLOCK = DOMAIN + "agreeMoney/modifyUnlock";
        STAFF_LIST = DOMAIN + "staff/list";
        ADD_STAFF = DOMAIN + "staff/addstaff";
        STAFF_GET = DOMAIN + "staff/get";
        STAFF_MODIFY = DOMAIN + "staff/modify";
        SET_SHARE_LIST = DOMAIN + "share/list";
        SHARE_SET = DOMAIN + "share/set";
        SHARE_LIST = DOMAIN + "share/getslave";
        SHARE_USER = DOMAIN + "share/setslave";
        RESOURE_LIST = DOMAIN + "resource/list";
        RESOURE_SET = DOMAIN + "resource/set";
        MODIFY_SAFE = DOMAIN + "set/modifysafe";
        PASSWORD_UPDATE = DOMAIN + "user/passwordupdate";
        MODIFY_SIGN_PASWD = DOMAIN + "set/ModifySignPwd";
        FIND_USERNAME = DOMAIN + "user/findusername";
        FIND_PASSWORD = DOMAIN + "user/passwordFind";
        ADD_PROTOCOL_URL = DOMAIN + "partner/add";
        MODIFY_PROTOCOL_URL = DOMAIN + "partner/modify";
        DELETE_PROTOCOL_URL = DOMAIN + "partner/delete";
        ABOUT_US_URL = DOMAIN + "article/index";
        MODIFY_SAFE_PASWD = DOMAIN + "set/ModifyAlarmPwd";
        RELATE_LIST = DOMAIN + "relate/list";
        RELATE_ADD = DOMAIN + "relate/add";
        RELATE_DEL = DOMAIN + "relate/del";
        RELATE_LOGIN = DOMAIN + "relate/login";
        USER_LOGOUT = DOMAIN + "user/logout";
        BUG_ADD = DOMAIN + "bug/add";
        // These five were declared much earlier than their neighbours in this list; since each one
        // depends only on DOMAIN, rebuilding them last gives the same result as rebuilding them in
        // declaration order.
        AREA_LIST = DOMAIN + "area/list";
        TRADE_LIST = DOMAIN + "industryCat/list";
        AGREE_MESSAGE_DISPLAY = DOMAIN + "agreeMsg/display";
        ADD_WITH_AGREE = DOMAIN + "promote/addwithAgree";
        VERSION_URL = DOMAIN + "init/version";
        // Built from YUNSHU_URL, which is final, so this assignment gives FIND_GOODS exactly the
        // text it already had; unlike the lines above it does not follow a change to DOMAIN.
        FIND_GOODS = YUNSHU_URL + "appTruck/add";
    }

    /**
     * The setting renbelor.server (for example http://127.0.0.1:8080/) points every address at the
     * backend stand-in, the host becoming the first path segment; without it the address stays.
     */
    public static String server(String url) {
        // Read anew on every call with nothing cached, so a property set or cleared while the app
        // runs affects the next address passed in.
        String server = System.getProperty("renbelor.server");
        // A missing property, a null url or an address that does not begin with http, a relative
        // path for example, comes back unchanged, null included; the prefix test also accepts
        // https because that scheme begins with http.
        if (server == null || url == null || !url.startsWith("http")) {
            // Returning the argument itself keeps the address exactly as built from DOMAIN or the
            // other bases.
            return url;
        }
        return server + url.substring(url.indexOf("//") + 2);
    }
}
