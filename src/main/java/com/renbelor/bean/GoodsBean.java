/*
 * Wraps one goods or transport order record under a single info property, with all data in the
 * nested GoodsInfo. GoodsInfo is a plain holder of String fields and two lists of UpLoadBean:
 * truck data, sender and receiver areas, cargo, the service side, display texts, agreement links,
 * sign flags and cargo size with unit price. Every accessor reads or writes one field directly, so
 * nothing is checked, converted or derived. Neither class declares Serializable. GoodsInfo
 * declares no constructor, so only the implicit no-argument one exists.
 */
package com.renbelor.bean;

import java.util.List;

public class GoodsBean extends CommonBean {
	/**
	 * The single payload. It stays null until setInfo stores a value, so readers should check it
	 * before dereferencing.
	 */
	private GoodsInfo info;

	public void setInfo(GoodsInfo info) {
		this.info = info;
	}

	public GoodsInfo getInfo() {
		return info;
	}

	/**
	 * Static nested, so it can be created on its own without an enclosing GoodsBean instance.
	 */
	public static class GoodsInfo {
		private String id;
		private String user_id;
		private String company_id;
		/**
		 * The truck fields (id, type, number, weight, volume and box count) are all text. Numeric
		 * meaning and units are left to whoever reads them.
		 */
		private String truck_id;
		private String truck_type;
		private String truck_no;
		private String truck_weight;
		private String truck_volume;
		private String truck_box_num;
		private String real_name;
		private String tel;
		/**
		 * The start and end dates are independent strings. No format is enforced, and nothing
		 * checks that the start comes before the end.
		 */
		private String date_start;
		private String date_end;
		/**
		 * The send_* and receive_* groups have the same four parts: area id, area names, area link
		 * and free-form address. Each part is set separately, so nothing keeps an id consistent
		 * with its names or link.
		 */
		private String send_area_id;
		private String send_area_names;
		private String send_area_link;
		private String send_address;
		private String receive_area_id;
		private String receive_area_names;
		private String receive_area_link;
		private String receive_address;
		private String cargo_name;
		private String gps_address;
		private String remark;
		/**
		 * status and display_status are separate strings. Changing one never updates the other.
		 */
		private String status;
		private String service_company_id;
		private String service_user_id;
		private String service_real_name;
		private String display_status;
		/**
		 * title/description and display_title/display_description are two independent pairs.
		 * Setting one pair leaves the other untouched.
		 */
		private String title;
		private String description;
		private String display_title;
		private String display_description;
		/**
		 * agree_id and agree_num are separate strings. A set agree_id does not imply any
		 * particular agree_num.
		 */
		private String agree_id;
		private String agree_num;
		private String create_time;
		private String update_time;
		private String truck_lng;
		private String truck_width;
		/**
		 * Stored and returned by reference. A null list and an empty list are both possible and
		 * mean different things to a reader that checks only one of them.
		 */
		private List<UpLoadBean> image;

		/**
		 * This getter sits above the field it reads, which is legal because member order inside a
		 * class has no effect.
		 */
		public String getService_is_sign() {
			return service_is_sign;
		}

		/**
		 * Two independent sign flags held as text. Nothing here ties either one to status or to
		 * agree_id.
		 */
		private String user_is_sign;
		private String service_is_sign;
		private String service_remark;

		public String getService_remark() {
			return service_remark;
		}

		public void setService_remark(String service_remark) {
			this.service_remark = service_remark;
		}

		public String getUser_is_sign() {
			return user_is_sign;
		}

		public void setService_is_sign(String service_is_sign) {
			this.service_is_sign = service_is_sign;
		}

		public void setUser_is_sign(String user_is_sign) {
			this.user_is_sign = user_is_sign;
		}

		/**
		 * truck_height and truck_width extend the truck fields above. They are unrelated to the
		 * cargo height and width fields declared below.
		 */
		private String truck_height;
		private String group_id;
		/**
		 * Uses the same UpLoadBean element type as image. It is likewise kept by reference and may
		 * be null.
		 */
		private List<UpLoadBean> audio;
		/**
		 * unit_price, length, width and height are plain text, and no total price or volume is
		 * worked out here. A reader that needs one must parse these values and handle null or
		 * non-numeric input.
		 */
		private String unit_price;
		private String length;
		private String width;
		private String height;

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

		public String getAgree_num() {
			return agree_num;
		}

		public void setAgree_num(String agree_num) {
			this.agree_num = agree_num;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}

		public void setTruck_id(String truck_id) {
			this.truck_id = truck_id;
		}

		public void setTruck_type(String truck_type) {
			this.truck_type = truck_type;
		}

		public void setTruck_no(String truck_no) {
			this.truck_no = truck_no;
		}

		public void setTruck_weight(String truck_weight) {
			this.truck_weight = truck_weight;
		}

		public void setTruck_volume(String truck_volume) {
			this.truck_volume = truck_volume;
		}

		public void setTruck_box_num(String truck_box_num) {
			this.truck_box_num = truck_box_num;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setDate_start(String date_start) {
			this.date_start = date_start;
		}

		public void setDate_end(String date_end) {
			this.date_end = date_end;
		}

		public void setSend_area_id(String send_area_id) {
			this.send_area_id = send_area_id;
		}

		public void setSend_area_names(String send_area_names) {
			this.send_area_names = send_area_names;
		}

		public void setSend_area_link(String send_area_link) {
			this.send_area_link = send_area_link;
		}

		public void setSend_address(String send_address) {
			this.send_address = send_address;
		}

		public void setReceive_area_id(String receive_area_id) {
			this.receive_area_id = receive_area_id;
		}

		public void setReceive_area_names(String receive_area_names) {
			this.receive_area_names = receive_area_names;
		}

		public void setReceive_area_link(String receive_area_link) {
			this.receive_area_link = receive_area_link;
		}

		public void setReceive_address(String receive_address) {
			this.receive_address = receive_address;
		}

		public void setCargo_name(String cargo_name) {
			this.cargo_name = cargo_name;
		}

		public void setGps_address(String gps_address) {
			this.gps_address = gps_address;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setService_company_id(String service_company_id) {
			this.service_company_id = service_company_id;
		}

		public void setService_user_id(String service_user_id) {
			this.service_user_id = service_user_id;
		}

		public void setService_real_name(String service_real_name) {
			this.service_real_name = service_real_name;
		}

		public void setDisplay_status(String display_status) {
			this.display_status = display_status;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setDisplay_title(String display_title) {
			this.display_title = display_title;
		}

		public void setDisplay_description(String display_description) {
			this.display_description = display_description;
		}

		public void setAgree_id(String agree_id) {
			this.agree_id = agree_id;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public void setTruck_lng(String truck_lng) {
			this.truck_lng = truck_lng;
		}

		public void setTruck_width(String truck_width) {
			this.truck_width = truck_width;
		}

		public void setTruck_height(String truck_height) {
			this.truck_height = truck_height;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		/**
		 * Keeps the caller's list without copying it. Later edits to that list show through
		 * getImage.
		 */
		public void setImage(List<UpLoadBean> image) {
			this.image = image;
		}

		public void setAudio(List<UpLoadBean> audio) {
			this.audio = audio;
		}

		public String getId() {
			return id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getCompany_id() {
			return company_id;
		}

		public String getTruck_id() {
			return truck_id;
		}

		public String getTruck_type() {
			return truck_type;
		}

		public String getTruck_no() {
			return truck_no;
		}

		public String getTruck_weight() {
			return truck_weight;
		}

		public String getTruck_volume() {
			return truck_volume;
		}

		public String getTruck_box_num() {
			return truck_box_num;
		}

		public String getReal_name() {
			return real_name;
		}

		public String getTel() {
			return tel;
		}

		public String getDate_start() {
			return date_start;
		}

		public String getDate_end() {
			return date_end;
		}

		public String getSend_area_id() {
			return send_area_id;
		}

		public String getSend_area_names() {
			return send_area_names;
		}

		public String getSend_area_link() {
			return send_area_link;
		}

		public String getSend_address() {
			return send_address;
		}

		public String getReceive_area_id() {
			return receive_area_id;
		}

		public String getReceive_area_names() {
			return receive_area_names;
		}

		public String getReceive_area_link() {
			return receive_area_link;
		}

		public String getReceive_address() {
			return receive_address;
		}

		public String getCargo_name() {
			return cargo_name;
		}

		public String getGps_address() {
			return gps_address;
		}

		public String getRemark() {
			return remark;
		}

		public String getStatus() {
			return status;
		}

		public String getService_company_id() {
			return service_company_id;
		}

		public String getService_user_id() {
			return service_user_id;
		}

		public String getService_real_name() {
			return service_real_name;
		}

		public String getDisplay_status() {
			return display_status;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public String getDisplay_title() {
			return display_title;
		}

		public String getDisplay_description() {
			return display_description;
		}

		public String getAgree_id() {
			return agree_id;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public String getTruck_lng() {
			return truck_lng;
		}

		public String getTruck_width() {
			return truck_width;
		}

		public String getTruck_height() {
			return truck_height;
		}

		public String getGroup_id() {
			return group_id;
		}

		/**
		 * Returns the live list, so changes made by a caller affect this object.
		 */
		public List<UpLoadBean> getImage() {
			return image;
		}

		public List<UpLoadBean> getAudio() {
			return audio;
		}
	}
}
