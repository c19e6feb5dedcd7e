package com.renbelor.bean;

/**
 * The user's recommender: result.status "1" means one is set, with its mobile.
 */
public class RecommendBean extends CommonBean {

	private ResultEntity result;

	public ResultEntity getResult() {
		return result;
	}

	public static class ResultEntity {

		private String status;

		private String mobile;

		public String getStatus() {
			return status;
		}

		public String getMobile() {
			return mobile;
		}
	}
}
