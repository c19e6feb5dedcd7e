// Stand-in for the cloud OCR vendor's error codes: the code and message of an error answer made on the phone.
package com.gardanex;

public enum ErrorCode {
	PARAM_HAS_NULL("-1", "参数不能为空"),
	IMAGE_DATA_IS_ERROE("-2", "图像数据错误"),
	IMAGE_DATA_SIZE_IS_ERROE("-3", "图片大小需在 50K ~ 1.2M 之间"),
	IMAGE_SIZE_IS_ERROE("-4", "图片像素总数需在 61490 ~ 3916490 之间");

	private final String code;
	private final String message;

	ErrorCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
