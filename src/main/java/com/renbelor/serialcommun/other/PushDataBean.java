/*
 * Holds four string values, each null until its setter runs; the getters and setters read and
 * write them one to one, with no checks or conversion, and the class is final so it cannot be
 * subclassed.
 */
package com.renbelor.serialcommun.other;

public final class PushDataBean {

    private String channel_status = null;//参数
    private String switch_id = null;
    private String channel_index = null; //参数
    private String cmd = null;//参数

    public String getChannel_status() {
        return channel_status;
    }

    public void setChannel_status(String channel_status) {
        this.channel_status = channel_status;
    }

    public String getSwitch_id() {
        return switch_id;
    }

    public void setSwitch_id(String switch_id) {
        this.switch_id = switch_id;
    }

    public String getChannel_index() {
        return channel_index;
    }

    public void setChannel_index(String channel_index) {
        this.channel_index = channel_index;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
