/*
 * Holds one row of string values named agree_money_id, money_in, money_out, type, update_time and
 * others, with a getter and setter for each. The constructor fills five of them; the other eight
 * start null and must be set afterwards. No value is parsed, summed or checked here, so amounts
 * and times stay strings in the form the caller supplied.
 */
package com.renbelor.bean;

public class Rows {
    private String agree_money_id;

    private String money_in;


    private String money_out;


    private String type;

    private String update_time;

    private String money_date;

    private String agree_party;

    private String content_self;

    private String money_last;

    private String total_last;


    private String money_son_times;


    /**
     * Left null by the constructor; only setMoney_times gives it a value.
     */
    private  String money_times;

    private String is_sign;

    public String getMoney_times() {
        return money_times;
    }

    public void setMoney_times(String money_times) {
        this.money_times = money_times;
    }

    public String getMoney_son_times() {
        return money_son_times;
    }

    public void setMoney_son_times(String money_son_times) {
        this.money_son_times = money_son_times;
    }

    public String getTotal_last() {
        return total_last;
    }

    public void setTotal_last(String total_last) {
        this.total_last = total_last;
    }

    public String getMoney_last() {
        return money_last;
    }

    public void setMoney_last(String money_last) {
        this.money_last = money_last;
    }

    public String getContent_self() {
        return content_self;
    }

    public void setContent_self(String content_self) {
        this.content_self = content_self;
    }

    public String getAgree_party() {
        return agree_party;
    }

    public void setAgree_party(String agree_party) {
        this.agree_party = agree_party;
    }

    public String getMoney_date() {
        return money_date;
    }

    public void setMoney_date(String money_date) {
        this.money_date = money_date;
    }



    /**
     * Rows has no no-argument constructor because this is the only one declared. Its arguments are
     * positional and all String, so swapping money_in and money_out at a call site compiles
     * silently. For example new Rows("7", "100", "0", t, u) stores money_in "100" and money_out
     * "0".
     */
    public Rows(String agree_money_id, String money_in, String money_out, String type, String update_time) {
        // The assignments run in a different order from the parameters. Each writes its own field,
        // so the order has no effect.
        this.update_time = update_time;
        this.agree_money_id=agree_money_id;
        this.money_out=money_out;
        this.type = type;
        this.money_in=money_in;
    }
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAgree_money_id() {
        return agree_money_id;
    }

    public void setAgree_money_id(String agree_money_id) {
        this.agree_money_id = agree_money_id;
    }

    public String getMoney_out() {
        return money_out;
    }

    public void setMoney_out(String money_out) {
        this.money_out = money_out;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney_in() {
        return money_in;
    }

    public void setMoney_in(String money_in) {
        this.money_in = money_in;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }
}
