/*
 * Holds one record of user, company and staff details as plain mutable strings, plus a nested
 * holder for one extra mobile number. Every field starts as null and changes only through its own
 * setter; each setter stores its argument as given, with no checks, trimming or conversion. Each
 * getter returns the stored value unchanged. Accessor names repeat the snake_case field names
 * exactly, so a field `user_id` has the accessors `getUser_id` and `setUser_id`. The only type
 * that is not a string is the nested `Receiver`, which follows the same pattern for its single
 * field.
 */
package com.renbelor.bean;

/**
 * Plain data holder with no constructor logic, so an instance built with the default constructor
 * has every property null. Code that reads it must handle null for any field that was never set.
 */
public class UserInfoBean {

    /**
     * `msg` and `status` are kept as opaque strings beside the user data. No method here checks or
     * interprets them.
     */
    private String msg;
    private String status;
    /**
     * Identifier kept as a string, so it is never parsed or range-checked and may hold any text,
     * including an empty string.
     */
    private String user_id;
    private String company_name;
    private String company_id;
    private String company_rank;
    private String company_no;
    private String company_type;
    private String company_legal_man;
    /**
     * Flag-like value stored as text, not as a boolean. Callers must compare the string content
     * themselves, because nothing here maps it to true or false.
     */
    private String company_is_check;
    /**
     * `cavatar` and `uavatar` are separate fields with separate accessors. Setting one never
     * changes the other.
     */
    private String cavatar;
    private String staff_name;
    private String staff_depart;
    private String staff_status;
    private String staff_post;
    private String staff_nickname;
    private String staff_tel;
    private String staff_username;
    private String staff_sex;
    private String uavatar;
    private String email;
    /**
     * `mobile`, `safe_mobile`, `staff_tel` and `receiver.mobile` are four independent slots.
     * Writing one leaves the others as they were.
     */
    private String mobile;
    private String company_address;
    private String company_tel;
    private String company_email;
    private String company_name_short;
    private String safe_mobile;
    private String safe_email;
    private String staff_email;
    private String staff_address;
    /**
     * `is_signPwd` and `is_alarmPwd` are strings whose accessor names keep the mixed case, for
     * example `getIs_signPwd`, so renaming a field means renaming its accessors to match.
     */
    private String is_signPwd;
    private String is_alarmPwd;
    private String share_local;

    public String getShare_local() {
        return share_local;
    }

    public void setShare_local(String share_local) {
        this.share_local = share_local;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    /**
     * Nested object reference, null until `setReceiver` is called. A caller reading
     * `getReceiver().getMobile()` on a fresh instance therefore gets a NullPointerException.
     */
    private Receiver receiver;
    /**
     * Stored as raw text. No date or number parsing happens here, so its format is whatever the
     * caller puts in.
     */
    private String cupdate_times;
    /**
     * Another text flag with no conversion. Its meaning depends entirely on the string the caller
     * stores.
     */
    private String is_master;

    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public String getCupdate_times() {
        return cupdate_times;
    }

    public void setCupdate_times(String cupdate_times) {
        this.cupdate_times = cupdate_times;
    }

    public String getIs_master() {
        return is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_alarmPwd() {
        return is_alarmPwd;
    }

    public void setIs_alarmPwd(String is_alarmPwd) {
        this.is_alarmPwd = is_alarmPwd;
    }

    public String getIs_signPwd() {
        return is_signPwd;
    }

    public void setIs_signPwd(String is_signPwd) {
        this.is_signPwd = is_signPwd;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getUavatar() {
        return uavatar;
    }

    public void setUavatar(String uavatar) {
        this.uavatar = uavatar;
    }

    public String getCompany_name_short() {
        return company_name_short;
    }

    public void setCompany_name_short(String company_name_short) {
        this.company_name_short = company_name_short;
    }

    public String getStaff_nickname() {
        return staff_nickname;
    }

    public void setStaff_nickname(String staff_nickname) {
        this.staff_nickname = staff_nickname;
    }

    public String getSafe_email() {
        return safe_email;
    }

    public void setSafe_email(String safe_email) {
        this.safe_email = safe_email;
    }

    public String getStaff_tel() {
        return staff_tel;
    }

    public void setStaff_tel(String staff_tel) {
        this.staff_tel = staff_tel;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getCavatar() {
        return cavatar;
    }

    public void setCavatar(String cavatar) {
        this.cavatar = cavatar;
    }

    public String getStaff_depart() {
        return staff_depart;
    }

    public void setStaff_depart(String staff_depart) {
        this.staff_depart = staff_depart;
    }

    public String getCompany_is_check() {
        return company_is_check;
    }

    public void setCompany_is_check(String company_is_check) {
        this.company_is_check = company_is_check;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getCompany_rank() {
        return company_rank;
    }

    public void setCompany_rank(String company_rank) {
        this.company_rank = company_rank;
    }

    public String getStaff_username() {
        return staff_username;
    }

    public void setStaff_username(String staff_username) {
        this.staff_username = staff_username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompany_no() {
        return company_no;
    }

    public void setCompany_no(String company_no) {
        this.company_no = company_no;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    /**
     * Refers to `staff_no`, which is declared further down. Java resolves fields regardless of
     * declaration order, so this accessor still compiles and works.
     */
    public String getStaff_no() {
        return staff_no;
    }

    public void setStaff_no(String staff_no) {
        this.staff_no = staff_no;
    }

    /**
     * Declared after its accessors but behaves like every other field: null until `setStaff_no` is
     * called.
     */
    private String staff_no;

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public String getCompany_legal_man() {
        return company_legal_man;
    }

    public void setCompany_legal_man(String company_legal_man) {
        this.company_legal_man = company_legal_man;
    }

    public String getStaff_status() {
        return staff_status;
    }

    public void setStaff_status(String staff_status) {
        this.staff_status = staff_status;
    }

    public String getStaff_address() {
        return staff_address;
    }

    public void setStaff_address(String staff_address) {
        this.staff_address = staff_address;
    }

    public String getStaff_post() {
        return staff_post;
    }

    public void setStaff_post(String staff_post) {
        this.staff_post = staff_post;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getSafe_mobile() {
        return safe_mobile;
    }

    public void setSafe_mobile(String safe_mobile) {
        this.safe_mobile = safe_mobile;
    }

    public String getStaff_sex() {
        return staff_sex;
    }

    public void setStaff_sex(String staff_sex) {
        this.staff_sex = staff_sex;
    }

    public String getStaff_email() {
        return staff_email;
    }

    public void setStaff_email(String staff_email) {
        this.staff_email = staff_email;
    }

    /**
     * Static nested class, so instances hold no reference to an enclosing `UserInfoBean`. It can
     * be created on its own as `new UserInfoBean.Receiver()` and then attached with `setReceiver`.
     */
    public static class Receiver {
       /**
        * Independent of the outer class's `mobile` field despite the same name. Each is set and
        * read only through its own accessors.
        */
       private String mobile;
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }


    }
}
