/*
 * Holds the details of one agreement as String and list properties, with a getter and setter per
 * field and no logic of its own. Counts, flags and dates are all kept as text, so any numeric or
 * yes/no meaning is decided by the code that reads them. The class is Serializable with a fixed
 * serialVersionUID. Instances can be written and read back only if every object reachable from the
 * two lists is serializable too.
 */
package com.renbelor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 详情
 */
public class DetailsBean extends CommonBean implements Serializable {

    /**
     * Keeping this id fixed keeps older serialized instances readable after compatible edits. A
     * renamed or removed field then does not fail deserialization. The new field is simply left
     * null, and the old value is dropped.
     */
    private static final long serialVersionUID = 7183478816959137266L;
    private String id;// 协议id
    private String title;// 标题
    private String agree_address;// 签约地点
    private String agree_date;// 签约日期
    private String user_company_id;//是否是自己的协议
    private String assoc_agree_id;//是否是新协议
    private String agree_party_owner;//自己的角色
    private String industry_cat_id;//所属分类
    private String business_cat_id;//协议分类
    private String content;//协议具体内容
    /**
     * view_times, sign_times, bail_times and attachment_num hold counts as strings. Nothing here
     * checks their format, so a reader must parse them and handle null or non-numeric text.
     */
    private String view_times;//查看数
    private String sign_times;//签名数
    private String bail_times;//保证数
    private String attachment_num;//附件数
    /**
     * Stored only as text. The bean does not decide which of the two meanings in the note applies.
     */
    private String is_sign;//是否已经签名确认 是否是自己的协议
    /**
     * A flag kept as a plain string. Nothing here turns it into a boolean or compares it with
     * is_sign.
     */
    private String is_repeal;//是否作废或者拒绝过协议
    private String sign_limit;//签名限制
    private String view_limit;//查看限制
    private String is_display;//是否是预览（否：无底部；是：底部保存）
    private String keyword;//关键字
    private String area_limit;
    /**
     * Partner implements Serializable, so its entries can be written with this bean. The list
     * object itself must also be a serializable implementation, or writing the bean throws
     * NotSerializableException.
     */
    private List<Partner> partner_list;
    private String from_id;
    private String from_type;
    private String no;
    private String talk_times;
    private String create_time;
    private String update_time;

    public String getAssoc_agree_id() {
        return assoc_agree_id;
    }

    public void setAssoc_agree_id(String assoc_agree_id) {
        this.assoc_agree_id = assoc_agree_id;
    }

    public String getAgree_party_owner() {
        return agree_party_owner;
    }

    public void setAgree_party_owner(String agree_party_owner) {
        this.agree_party_owner = agree_party_owner;
    }

    public String getUser_company_id() {
        return user_company_id;
    }

    public void setUser_company_id(String user_company_id) {
        this.user_company_id = user_company_id;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getTalk_times() {
        return talk_times;
    }

    public void setTalk_times(String talk_times) {
        this.talk_times = talk_times;
    }

    public String getIs_display() {
        return is_display;
    }

    public void setIs_display(String is_display) {
        this.is_display = is_display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea_limit() {
        return area_limit;
    }

    public void setArea_limit(String area_limit) {
        this.area_limit = area_limit;
    }

    public String getSign_times() {
        return sign_times;
    }

    public void setSign_times(String sign_times) {
        this.sign_times = sign_times;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustry_cat_id() {
        return industry_cat_id;
    }

    public void setIndustry_cat_id(String industry_cat_id) {
        this.industry_cat_id = industry_cat_id;
    }

    public String getView_times() {
        return view_times;
    }

    public void setView_times(String view_times) {
        this.view_times = view_times;
    }

    public String getSign_limit() {
        return sign_limit;
    }

    public void setSign_limit(String sign_limit) {
        this.sign_limit = sign_limit;
    }

    public String getAgree_date() {
        return agree_date;
    }

    public void setAgree_date(String agree_date) {
        this.agree_date = agree_date;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public String getAttachment_num() {
        return attachment_num;
    }

    public void setAttachment_num(String attachment_num) {
        this.attachment_num = attachment_num;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBusiness_cat_id() {
        return business_cat_id;
    }

    public void setBusiness_cat_id(String business_cat_id) {
        this.business_cat_id = business_cat_id;
    }

    public String getView_limit() {
        return view_limit;
    }

    public void setView_limit(String view_limit) {
        this.view_limit = view_limit;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the result
     * changes this bean and any other holder of the same list.
     */
    public List<Partner> getPartner_list() {
        return partner_list;
    }

    /**
     * Keeps the caller's reference as it is and accepts null. Later edits to that list are seen
     * through getPartner_list.
     */
    public void setPartner_list(List<Partner> partner_list) {
        this.partner_list = partner_list;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getBail_times() {
        return bail_times;
    }

    public void setBail_times(String bail_times) {
        this.bail_times = bail_times;
    }

    public String getIs_repeal() {
        return is_repeal;
    }

    public void setIs_repeal(String is_repeal) {
        this.is_repeal = is_repeal;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAgree_address() {
        return agree_address;
    }

    public void setAgree_address(String agree_address) {
        this.agree_address = agree_address;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    /**
     * Like the partner list, this returns the live list, and it may be null if it was never set.
     */
    public List<Attachment_list> getAttachment_list() {
        return attachment_list;
    }

    /**
     * Stores the reference without copying it, so the caller and this bean share one list.
     */
    public void setAttachment_list(List<Attachment_list> attachment_list) {
        this.attachment_list = attachment_list;
    }

    /**
     * Declared after its accessors, which is legal because Java field order does not affect
     * access. When the bean is serialized with a non-empty list, each Attachment_list element must
     * itself be serializable.
     */
    private List<Attachment_list> attachment_list;


}
