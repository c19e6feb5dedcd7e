/*
 * Extends Attachment_list with five strings from an upload result: status, msg, file_md5,
 * attachment_ori_url and attachment_publisher, each with a plain getter and setter. No checks or
 * hashing happen here, and file_md5 holds whatever string was set.
 */
package com.renbelor.bean;

/**
 * 文件上传结果
 */
public class UpLoadBean extends Attachment_list {

    /**
     * This UID applies to this class only, since Java tracks a separate serialVersionUID for each
     * class in a hierarchy.
     */
    private static final long serialVersionUID = 3354146711144904315L;

    private String status;

    private String msg;

    private String file_md5;

    private String attachment_ori_url;
    private String attachment_publisher;

    public String getAttachment_publisher() {
        return attachment_publisher;
    }

    public void setAttachment_publisher(String attachment_publisher) {
        this.attachment_publisher = attachment_publisher;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAttachment_ori_url() {
        return attachment_ori_url;
    }

    public void setAttachment_ori_url(String attachment_ori_url) {
        this.attachment_ori_url = attachment_ori_url;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }
}
