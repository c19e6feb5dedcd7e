/*
 * Holds one listing record of over thirty string fields (title, ids, company details, location,
 * counts and times). Identity is by id alone: equals and hashCode read only id, so lists and hash
 * collections treat two beans with the same id as one item whatever their other fields hold.
 * getNumber is the only computed value; it adds three count strings after parsing them as
 * integers. The single constructor fills only the four location fields, and everything else,
 * including id, comes from setters.
 */
package com.renbelor.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 协包
 */
public class SingleXieBean implements Serializable {

    /**
     * With this number fixed, the stream version stays stable. If it changed, objects serialized
     * under the old value would fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -2430398653188136486L;
    private String title;
    //信包标题
    private String id;
    //信包id
    private String promote_id;
    //包id
    private String refresh_time;
    //刷新时间

    private String agree_message;
    /**
     * This field is not one of the counts that getNumber sums; only agree_times, message_times and
     * money_times feed that total.
     */
    private String agree_mnum;
    //发包次数
    private String agree_rank;
    //商家等级
    private String agree_logo;
    //商家logo
    private String agree_party_owner;
    //商家创始人
    private String agree_party;
    //约定方id
    private String agree_short_name;
    //约定方简称
    private String user_id;
    //用户id

    private String is_sign;
    //是否为签约用户信息
    private String is_display;
    //是否为展示商信息

    private String agree_times;
    //信包次数
    private String message_times;
    //包次数
    private String money_times;
    //钱包次数
    private String from_id;
    //发包id
    private String display_msg_receive;
    private String display_msg_times;
    private String create_time;
    //创建时间

    private String company_id;
    //公司唯一标识
    private String company_name;
    //公司注册名称
    private String company_rank;
    //公司信用等级
    private String company_name_short;
    //公司简称

    private String update_time;
    //修改时间
    private String message;
    //包内容
    private String imageurl;
    //包配图的url地址
    private String area_lat;
    //纬度
    private String area_lon;
    //经度
    private String address;
    //详细地址
    private String district;
    //行政区
    private String ad_id;
    private String market_id;
    private String ad_cat_id;

    public String getAgree_party() {
        return agree_party;
    }

    public void setAgree_party(String agree_party) {
        this.agree_party = agree_party;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getAd_cat_id() {
        return ad_cat_id;
    }

    public void setAd_cat_id(String ad_cat_id) {
        this.ad_cat_id = ad_cat_id;
    }

    public String getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(String refresh_time) {
        this.refresh_time = refresh_time;
    }

    /**
     * Two beans are equal when their ids are equal, whatever the other fields hold, so lookups
     * such as contains or indexOf match on id alone. A bean always equals itself, even with a null
     * id. Against any other object, a null id on the receiver yields false. A null
     * id on the argument, or a null argument, just yields false.
     */
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this reads as this == o || (o instanceof SingleXieBean &&
        // id != null && id.equals(other id)). Trace: ids "5" and "5" give true at the last test. A
        // receiver id of null stops at the null check with false. An argument id of null reaches
        // "5".equals(null), which is false. instanceof also accepts subclasses.
        return this == o || o instanceof SingleXieBean && this.getId() != null && this.getId().equals(((SingleXieBean) o).getId());
    }

    /**
     * The hash comes from id alone to match equals, so beans with equal ids get the same String
     * hash. A null id maps to 0, which stays consistent because null-id beans equal only
     * themselves.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * This location-only constructor leaves id and every other field null. equals against a
     * different object therefore yields false until setId has run.
     */
    public SingleXieBean(String area_lat, String area_lon, String address, String district) {
        // The class has no no-argument constructor because this is the only one declared, so every
        // instance starts from these four location values.
        this.area_lat = area_lat;
        this.area_lon = area_lon;
        this.address = address;
        this.district = district;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getArea_lat() {
        return area_lat;
    }

    public void setArea_lat(String area_lat) {
        this.area_lat = area_lat;
    }

    public String getArea_lon() {
        return area_lon;
    }

    public void setArea_lon(String area_lon) {
        this.area_lon = area_lon;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getDisplay_msg_receive() {
        return display_msg_receive;
    }

    public void setDisplay_msg_receive(String display_msg_receive) {
        this.display_msg_receive = display_msg_receive;
    }

    public String getDisplay_msg_times() {
        return display_msg_times;
    }

    public void setDisplay_msg_times(String display_msg_times) {
        this.display_msg_times = display_msg_times;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAgree_times() {
        return agree_times;
    }

    public void setAgree_times(String agree_times) {
        this.agree_times = agree_times;
    }

    public String getMessage_times() {
        return message_times;
    }

    public void setMessage_times(String message_times) {
        this.message_times = message_times;
    }

    public String getMoney_times() {
        return money_times;
    }

    public void setMoney_times(String money_times) {
        this.money_times = money_times;
    }

    public String getAgree_short_name() {
        return agree_short_name;
    }

    public void setAgree_short_name(String agree_short_name) {
        this.agree_short_name = agree_short_name;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getIs_display() {
        return is_display;
    }

    public void setIs_display(String is_display) {
        this.is_display = is_display;
    }

    public String getAgree_party_owner() {
        return agree_party_owner;
    }

    public void setAgree_party_owner(String agree_party_owner) {
        this.agree_party_owner = agree_party_owner;
    }

    public String getAgree_logo() {
        return agree_logo;
    }

    public void setAgree_logo(String agree_logo) {
        this.agree_logo = agree_logo;
    }

    public String getAgree_rank() {
        return agree_rank;
    }

    public void setAgree_rank(String agree_rank) {
        this.agree_rank = agree_rank;
    }

    public String getAgree_mnum() {
        return agree_mnum;
    }

    public void setAgree_mnum(String agree_mnum) {
        this.agree_mnum = agree_mnum;
    }

    public String getAgree_message() {
        return agree_message;
    }

    public void setAgree_message(String agree_message) {
        this.agree_message = agree_message;
    }

    public String getPromote_id() {
        return promote_id;
    }

    public void setPromote_id(String promote_id) {
        this.promote_id = promote_id;
    }

    /**
     * equals reads id through this getter while hashCode reads the field directly, so the two stay
     * consistent only while getId returns the field unchanged.
     */
    public String getId() {
        return id;
    }

    /**
     * A new id changes both hashCode and equality. A bean already held in a HashSet or as a
     * HashMap key under its old id will normally not be found by lookups until it is removed and
     * added again.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCompany_name_short() {
        return company_name_short;
    }

    public void setCompany_name_short(String company_name_short) {
        this.company_name_short = company_name_short;
    }

    public String getCompany_rank() {
        return company_rank;
    }

    public void setCompany_rank(String company_rank) {
        this.company_rank = company_rank;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sums agree_times, message_times and money_times after parsing each as a decimal int. Null or
     * empty counts as 0 because TextUtils.isEmpty is true for both. Any other text must parse: "
     * 2" or "abc" throws NumberFormatException. Example: "3", null, "4" gives 3 + 0 + 4 = 7.
     */
    public int getNumber() {
        // The 0 defaults are what a skipped field adds to the sum.
        int agreeTimes = 0, messageTimes = 0, moneyTimes = 0;
        if (!TextUtils.isEmpty(this.getAgree_times())) {
            // Integer.valueOf accepts an optional sign and returns a boxed value, unboxed here.
            // Text outside int range throws NumberFormatException rather than clamping.
            agreeTimes = Integer.valueOf(this.getAgree_times());
        }
        if (!TextUtils.isEmpty(this.getMessage_times())) {
            messageTimes = Integer.valueOf(this.getMessage_times());
        }
        if (!TextUtils.isEmpty(this.getMoney_times())) {
            moneyTimes = Integer.valueOf(this.getMoney_times());
        }
        // This is plain int addition: if the three parsed values together exceed
        // Integer.MAX_VALUE, the result wraps to a negative number.
        return agreeTimes + messageTimes + moneyTimes;
    }
}
