/*
 * Carries a list of order summaries under the result property. Each SingleGoods holds a lighter
 * set of fields than GoodsInfo: ids, summary, area link, status and display texts, the two
 * addresses, images and two phone fields. getTel is the only accessor with logic: it returns tel
 * when that is present and falls back to send_tel otherwise. All other accessors read or write one
 * field directly.
 */
package com.renbelor.bean;

import java.util.List;

public class Goodslist extends CommonBean{
	/**
	 * May be null or empty depending on what was set. Callers should check both before iterating.
	 */
	private List<SingleGoods> result;

	public List<SingleGoods> getResult() {
		return result;
	}

	public void setResult(List<SingleGoods> result) {
		this.result = result;
	}

	/**
	 * Static nested, so instances can be created without an outer Goodslist.
	 */
	public static class SingleGoods {

		private String id;
		private String user_id;
		private String company_id;
		private String assoc_id;
		private String summary;
		private String industry_id;
		private String area_link;
		private String status;
		private String service_company_id;
		private String service_user_id;
		private String display_status;
		private String display_title;
		private String display_description;
		private String create_time;
		private String update_time;
		/**
		 * Serves as the fallback number for getTel when tel is null.
		 */
		private String send_tel;
		private String send_address;
		private String receive_address;
		private List<UpLoadBean> image;
		private String tel;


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

		public String getAssoc_id() {
			return assoc_id;
		}

		public void setAssoc_id(String assoc_id) {
			this.assoc_id = assoc_id;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getIndustry_id() {
			return industry_id;
		}

		public void setIndustry_id(String industry_id) {
			this.industry_id = industry_id;
		}

		public String getArea_link() {
			return area_link;
		}

		public void setArea_link(String area_link) {
			this.area_link = area_link;
		}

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

		/**
		 * Returns the stored list itself, not a copy.
		 */
		public List<UpLoadBean> getImage() {
			return image;
		}

		public void setImage(List<UpLoadBean> image) {
			this.image = image;
		}

		/**
		 * Only null triggers the fallback. With tel null and send_tel "x", the result is "x". With
		 * tel "" the result is "", even if send_tel is set. With both null, the result is null.
		 */
		public String getTel() {
			return tel == null ? send_tel : tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getSend_address() {
			return send_address;
		}

		public void setSend_address(String send_address) {
			this.send_address = send_address;
		}

		public String getReceive_address() {
			return receive_address;
		}

		public void setReceive_address(String receive_address) {
			this.receive_address = receive_address;
		}

		/**
		 * Returns send_tel exactly as stored, whatever tel holds. Use getTel when the preferred
		 * number is wanted.
		 */
		public String getSend_tel() {
			return send_tel;
		}

		public void setSend_tel(String send_tel) {
			this.send_tel = send_tel;
		}
	}
}
