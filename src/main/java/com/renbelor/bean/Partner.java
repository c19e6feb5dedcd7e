/*
 * Describes one party to an agreement. It extends Result and is Serializable. Besides plain
 * accessors, it overrides toString to return a label built by getFang. The label maps agree_party
 * to an ordinal prefix and then appends the company name and user real name, both read through
 * getters this class does not declare, so they come from its superclass chain. Any code that
 * prints a Partner, or shows it through its toString, therefore shows that label.
 */
package com.renbelor.bean;

import java.io.Serializable;

public class Partner extends Result implements Serializable {

    /**
     * A fixed id keeps serialized Partner objects compatible when fields are added. It is also
     * exposed through the static getter below.
     */
    private static final long serialVersionUID = -984024599730991067L;
    private String partner_id;//合作方id

    public String getShare_location() {
        return share_location;
    }

    public void setShare_location(String share_location) {
        this.share_location = share_location;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getIs_display() {
        return is_display;
    }

    public void setIs_display(String is_display) {
        this.is_display = is_display;
    }

    public String getMoney_last() {
        return money_last;
    }

    public void setMoney_last(String money_last) {
        this.money_last = money_last;
    }

    private String user_tel;//合作方电话
    private String company_rank;// 是否是原来的合作方 0：新增 1：原有
    private String is_sign;// 是否签名
    private String share_location;//是否获取地理位置共享  0：不共享 1：共享
    private String is_display;//是否确定显示底部状态  否：不显示（即预览）0 ;是：显示（即确定） 1
    private String is_me;//是否是我   12 是 不是 13
    private String business_no;//统一信用代码
    private String user_post;
    /**
     * amount and money_last are separate text values. Nothing here relates one to the other.
     */
    private String amount;
    private String user_username;
    private String agree_party;
    private String user_depart;
    private String user_post_detail;
    private String money_last;

    public String getIs_me() {
        return is_me;
    }

    public void setIs_me(String is_me) {
        this.is_me = is_me;
    }

    public String getBusiness_no() {
        return business_no;
    }

    public void setBusiness_no(String business_no) {
        this.business_no = business_no;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getUser_post_detail() {
        return user_post_detail;
    }

    public void setUser_post_detail(String user_post_detail) {
        this.user_post_detail = user_post_detail;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUser_post() {
        return user_post;
    }

    public void setUser_post(String user_post) {
        this.user_post = user_post;
    }

    public String getAgree_party() {
        return agree_party;
    }

    public void setAgree_party(String agree_party) {
        this.agree_party = agree_party;
    }

    public String getUser_depart() {
        return user_depart;
    }

    public void setUser_depart(String user_depart) {
        this.user_depart = user_depart;
    }

    public String getCompany_rank() {
        return company_rank;
    }

    public void setCompany_rank(String company_rank) {
        this.company_rank = company_rank;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    /**
     * Anything that prints the object or relies on toString gets the party label.
     */
    @Override
    public String toString() {
        return getFang();
    }

    /**
     * 当前协议定位的方位
     * 甲方   0
     * 乙方   1
     * 丙方   2
     */
    private String getFang() {
        final String agreePartyFromServer = getAgree_party();
        // Starts empty, so a value that is neither "0" to "3" nor a parsable integer gives no
        // prefix.
        String fang = "";
        // A null agree_party is treated as an empty value.
        switch (agreePartyFromServer == null ? "" : agreePartyFromServer) {
            case "0":
                fang = "甲方: ";
                break;
            case "1":
                fang = "乙方: ";
                break;
            case "2":
                fang = "丙方：";
                break;
            case "3":
                fang = "丁方：";
                break;
            default:
                // Numbering is 1-based. For example, "4" gives "第5方：". A missing or non-numeric
                // value gives no party label.
                try {
                    // Integer.valueOf throws NumberFormatException for null as well as for
                    // non-numeric text, so both reach the catch. Negative text parses, so "-1"
                    // gives "第0方：".
                    fang = "第" + (Integer.valueOf(agreePartyFromServer) + 1) + "方：";
                } catch (NumberFormatException e) {
                    fang = "";
                }
                break;

        }
        // Names are appended only when the company name is non-null. For agree_party "1", company
        // "A" and real name "B", the result is "乙方: A-B". A null real name is joined as the text
        // "null".
        final String name = getCompany_name();
        if (name != null) {
            fang += getCompany_name() + "-" + getUser_realname();
        }
        // Returns "" when there is neither a usable agree_party nor a company name, and never
        // returns null.
        return fang;
    }


}
