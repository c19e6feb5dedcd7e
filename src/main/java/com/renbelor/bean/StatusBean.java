/*
 * Groups a string-keyed map of SingleStatus values with the newtime, msg, status and is_partner
 * strings. The map is stored and returned as the same reference with no copying. getList returns
 * null until setList runs, and a missing key in the returned map yields null.
 */
package com.renbelor.bean;

import java.util.Map;

public class StatusBean {

    private Map<String, SingleStatus> list;

    private String newtime;

    private String msg;

    private String status;

    private String is_partner;

    public String getIs_partner() {
        return is_partner;
    }

    public void setIs_partner(String is_partner) {
        this.is_partner = is_partner;
    }

    public Map<String, SingleStatus> getList() {
        return list;
    }

    public void setList(Map<String, SingleStatus> list) {
        this.list = list;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
}
