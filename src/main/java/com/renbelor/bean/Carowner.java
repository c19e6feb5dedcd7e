/*
 * Holds a list of summary records in a subclass of CommonBean: the outer type keeps one List of
 * ResultEntity, and each ResultEntity is a flat set of string fields with one getter and setter
 * apiece. Values are neither parsed nor checked, so times, phone numbers and status values stay
 * text, and the list is kept by reference and stays null until set.
 */
package com.renbelor.bean;

import java.util.List;

public class Carowner extends CommonBean {

    /**
     * Null until setResult is called; a missing list and an empty list are different states, and
     * readers have to handle both.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Static nested class, so instances exist without a Carowner; it does not implement
     * Serializable.
     */
    public static class ResultEntity{
        private String agree_id;
        private String company_name;
        private String create_time;
        private String date_start;
        private String display_title;
        private String id;
        /**
         * photo is a single string, not a list, unlike the image and audio lists of
         * CarListBean.InfoEntity.
         */
        private String photo;
        private String real_name;
        private String receive_address;
        private String receive_area_names;
        private String send_address;
        private String send_area_names;
        /**
         * send_tel and tel are separate fields; setting one does not affect the other.
         */
        private String send_tel;
        private String send_time;
        private String service_real_name;
        private String status;
        private String summary;
        private String tel;

        public String getAgree_id() {
            return agree_id;
        }

        public void setAgree_id(String agree_id) {
            this.agree_id = agree_id;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getSend_tel() {
            return send_tel;
        }

        public void setSend_tel(String send_tel) {
            this.send_tel = send_tel;
        }

        /**
         * These three fields are declared after some accessors; their position in the source has
         * no effect, so they behave like the fields above.
         */
        private String title;
        private String truck_type;
        private String update_time;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * date_start is separate from send_time, create_time and update_time; none of the
         * time-like strings is derived from another.
         */
        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public void setReceive_address(String receive_address) {
            this.receive_address = receive_address;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTruck_type() {
            return truck_type;
        }

        public void setTruck_type(String truck_type) {
            this.truck_type = truck_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDisplay_title() {
            return display_title;
        }

        public void setDisplay_title(String display_title) {
            this.display_title = display_title;
        }

        /**
         * status holds text exactly as set; no values are checked here.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSend_area_names() {
            return send_area_names;
        }

        public void setSend_area_names(String send_area_names) {
            this.send_area_names = send_area_names;
        }

        public String getReceive_area_names() {
            return receive_area_names;
        }

        public void setReceive_area_names(String receive_area_names) {
            this.receive_area_names = receive_area_names;
        }

        public String getService_real_name() {
            return service_real_name;
        }

        public void setService_real_name(String service_real_name) {
            this.service_real_name = service_real_name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
