/*
 * Wraps a single detail record in a subclass of CommonBean: the outer type holds only one
 * InfoEntity, and InfoEntity holds a flat set of string fields grouped by prefix (send_, receive_,
 * cargo_, service_, display_) plus image and audio lists of UpLoadBean. Values are stored exactly
 * as set with no parsing or checks, so numeric-looking data such as coordinates, weights and
 * prices reach callers as text and must be converted there. No field is derived from another; each
 * accessor pair reads or writes one field.
 */
package com.renbelor.bean;

import java.util.List;

public class CarListBean extends CommonBean {

    /**
     * Null until setInfo is called, so callers reading nested values must check it first.
     */
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing CarListBean
     * instance; it does not implement Serializable itself.
     */
    public static class InfoEntity {

        private String group_id;
        private String user_id;
        private String company_id;
        /**
         * The send_ fields from here through send_time are mirrored name for name by the receive_
         * fields from receive_area_id through receive_time, so a field added to one side has no
         * counterpart until it is also added to the other.
         */
        private String send_area_id;
        private String send_area_names;
        private String send_area_link;
        private String send_address;
        private String send_real_name;
        private String send_tel;
        /**
         * Longitude and latitude are separate strings, not numbers; a value such as "116.39" must
         * be parsed by the caller, and nothing here checks that it is numeric or in range.
         */
        private String send_area_lon;
        private String send_area_lat;
        private String send_time;
        private String receive_area_id;
        private String receive_area_names;
        private String receive_area_link;
        private String receive_address;
        private String receive_real_name;
        private String receive_tel;
        private String receive_area_lon;
        private String receive_area_lat;
        private String receive_time;
        private String type;
        /**
         * The cargo_ fields are independent strings; weight, volume and box count are neither
         * converted to numbers nor checked against each other.
         */
        private String cargo_name;
        private String cargo_weight;
        private String cargo_volume;
        private String cargo_box_num;
        private String cargo_wrap;
        private String cargo_remark;
        /**
         * status and display_status are separate fields, as are title and display_title and
         * description and display_description; setting one of a pair leaves the other unchanged.
         */
        private String status;
        private String service_company_id;
        private String service_user_id;
        private String service_real_name;
        private String title;
        private String truck_type;
        private String gps_address;
        private String description;
        private String display_status;
        private String display_title;
        private String display_description;
        /**
         * agree_num, service_agree_num, market_agree_num and publish_agree_num (declared further
         * down) are four separate values with no link kept between them.
         */
        private String agree_id;
        private String agree_num;
        private String service_agree_num;
        private String market_agree_num;
        /**
         * cargo_width, cargo_height and cargo_lng form a second set of size fields beside length,
         * width and height below; the two sets are stored independently, so updating one does not
         * update the other.
         */
        private String cargo_width;
        private String cargo_height;
        private String cargo_lng;
        private String send_names;
        private String service_remark;
        /**
         * The two signing flags are separate strings, one per prefix, and nothing here combines or
         * compares them.
         */
        private String service_is_sign;
        private String user_is_sign;
        /**
         * unit_price is text, so any arithmetic with it needs parsing first; for example "10" and
         * a weight of "3" give 30 only after both strings are converted to numbers.
         */
        private String unit_price;
        private String length;
        private String width;
        private String height;
        private String id;
        private String create_time;
        private String update_time;
        private String publish_agree_num;
        /**
         * The media lists are null until set and are kept by reference, so a list passed to
         * setImage or setAudio can still be changed by its caller afterwards.
         */
        private List<UpLoadBean> image;
        private List<UpLoadBean> audio;


        /**
         * The accessors below appear in a different order from the field declarations; each getter
         * returns and each setter replaces exactly one field, with no side effects.
         */
        public String getService_is_sign() {
            return service_is_sign;
        }

        public void setService_is_sign(String service_is_sign) {
            this.service_is_sign = service_is_sign;
        }

        public String getService_remark() {
            return service_remark;
        }

        public void setService_remark(String service_remark) {
            this.service_remark = service_remark;
        }

        public String getUser_is_sign() {
            return user_is_sign;
        }

        public void setUser_is_sign(String user_is_sign) {
            this.user_is_sign = user_is_sign;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * The record's own id, separate from user_id, company_id, group_id and agree_id, each of
         * which is an independent string.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        /**
         * send_area_id, send_area_names and send_area_link are set separately, and nothing keeps
         * them consistent with one another; the receive_area_ trio below works the same way.
         */
        public String getSend_area_id() {
            return send_area_id;
        }

        public void setSend_area_id(String send_area_id) {
            this.send_area_id = send_area_id;
        }

        public String getSend_area_names() {
            return send_area_names;
        }

        public void setSend_area_names(String send_area_names) {
            this.send_area_names = send_area_names;
        }

        public String getSend_area_link() {
            return send_area_link;
        }

        public void setSend_area_link(String send_area_link) {
            this.send_area_link = send_area_link;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public String getSend_real_name() {
            return send_real_name;
        }

        public void setSend_real_name(String send_real_name) {
            this.send_real_name = send_real_name;
        }

        public String getSend_tel() {
            return send_tel;
        }

        public void setSend_tel(String send_tel) {
            this.send_tel = send_tel;
        }

        public String getSend_area_lon() {
            return send_area_lon;
        }

        public void setSend_area_lon(String send_area_lon) {
            this.send_area_lon = send_area_lon;
        }

        public String getSend_area_lat() {
            return send_area_lat;
        }

        public void setSend_area_lat(String send_area_lat) {
            this.send_area_lat = send_area_lat;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getReceive_area_id() {
            return receive_area_id;
        }

        public void setReceive_area_id(String receive_area_id) {
            this.receive_area_id = receive_area_id;
        }

        public String getReceive_area_names() {
            return receive_area_names;
        }

        public void setReceive_area_names(String receive_area_names) {
            this.receive_area_names = receive_area_names;
        }

        public String getReceive_area_link() {
            return receive_area_link;
        }

        public void setReceive_area_link(String receive_area_link) {
            this.receive_area_link = receive_area_link;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public void setReceive_address(String receive_address) {
            this.receive_address = receive_address;
        }

        public String getReceive_real_name() {
            return receive_real_name;
        }

        public void setReceive_real_name(String receive_real_name) {
            this.receive_real_name = receive_real_name;
        }

        public String getReceive_tel() {
            return receive_tel;
        }

        public void setReceive_tel(String receive_tel) {
            this.receive_tel = receive_tel;
        }

        public String getReceive_area_lon() {
            return receive_area_lon;
        }

        public void setReceive_area_lon(String receive_area_lon) {
            this.receive_area_lon = receive_area_lon;
        }

        public String getReceive_area_lat() {
            return receive_area_lat;
        }

        public void setReceive_area_lat(String receive_area_lat) {
            this.receive_area_lat = receive_area_lat;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        /**
         * type is a free string; no set of allowed values is enforced here.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCargo_name() {
            return cargo_name;
        }

        public void setCargo_name(String cargo_name) {
            this.cargo_name = cargo_name;
        }

        public String getCargo_weight() {
            return cargo_weight;
        }

        public void setCargo_weight(String cargo_weight) {
            this.cargo_weight = cargo_weight;
        }

        public String getCargo_volume() {
            return cargo_volume;
        }

        public void setCargo_volume(String cargo_volume) {
            this.cargo_volume = cargo_volume;
        }

        public String getCargo_box_num() {
            return cargo_box_num;
        }

        public void setCargo_box_num(String cargo_box_num) {
            this.cargo_box_num = cargo_box_num;
        }

        public String getCargo_wrap() {
            return cargo_wrap;
        }

        public void setCargo_wrap(String cargo_wrap) {
            this.cargo_wrap = cargo_wrap;
        }

        public String getCargo_remark() {
            return cargo_remark;
        }

        public void setCargo_remark(String cargo_remark) {
            this.cargo_remark = cargo_remark;
        }

        /**
         * status is stored as given; whatever its values mean is decided by the code that reads
         * it.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getService_company_id() {
            return service_company_id;
        }

        public void setService_company_id(String service_company_id) {
            this.service_company_id = service_company_id;
        }

        public String getService_user_id() {
            return service_user_id;
        }

        public void setService_user_id(String service_user_id) {
            this.service_user_id = service_user_id;
        }

        public String getService_real_name() {
            return service_real_name;
        }

        public void setService_real_name(String service_real_name) {
            this.service_real_name = service_real_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTruck_type() {
            return truck_type;
        }

        public void setTruck_type(String truck_type) {
            this.truck_type = truck_type;
        }

        public String getGps_address() {
            return gps_address;
        }

        public void setGps_address(String gps_address) {
            this.gps_address = gps_address;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDisplay_status() {
            return display_status;
        }

        public void setDisplay_status(String display_status) {
            this.display_status = display_status;
        }

        public String getDisplay_title() {
            return display_title;
        }

        public void setDisplay_title(String display_title) {
            this.display_title = display_title;
        }

        public String getDisplay_description() {
            return display_description;
        }

        public void setDisplay_description(String display_description) {
            this.display_description = display_description;
        }

        public String getAgree_id() {
            return agree_id;
        }

        public void setAgree_id(String agree_id) {
            this.agree_id = agree_id;
        }

        public String getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(String agree_num) {
            this.agree_num = agree_num;
        }

        public String getService_agree_num() {
            return service_agree_num;
        }

        public void setService_agree_num(String service_agree_num) {
            this.service_agree_num = service_agree_num;
        }

        public String getMarket_agree_num() {
            return market_agree_num;
        }

        public void setMarket_agree_num(String market_agree_num) {
            this.market_agree_num = market_agree_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getCargo_lng() {
            return cargo_lng;
        }

        public void setCargo_lng(String cargo_lng) {
            this.cargo_lng = cargo_lng;
        }

        public String getCargo_width() {
            return cargo_width;
        }

        public void setCargo_width(String cargo_width) {
            this.cargo_width = cargo_width;
        }

        public String getCargo_height() {
            return cargo_height;
        }

        public void setCargo_height(String cargo_height) {
            this.cargo_height = cargo_height;
        }

        public String getSend_names() {
            return send_names;
        }

        public void setSend_names(String send_names) {
            this.send_names = send_names;
        }

        public String getPublish_agree_num() {
            return publish_agree_num;
        }

        public void setPublish_agree_num(String publish_agree_num) {
            this.publish_agree_num = publish_agree_num;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        /**
         * Returns the stored list itself, or null if it was never set, so callers that iterate it
         * must handle null.
         */
        public List<UpLoadBean> getImage() {
            return image;
        }

        public void setImage(List<UpLoadBean> image) {
            this.image = image;
        }

        public List<UpLoadBean> getAudio() {
            return audio;
        }

        public void setAudio(List<UpLoadBean> audio) {
            this.audio = audio;
        }


    }
}
