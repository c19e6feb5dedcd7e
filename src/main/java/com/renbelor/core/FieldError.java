/*
 * Carries one field's name, error code and message. RequestException.formatErrors prints the
 * message, or the code when the message is empty, after "field: ".
 */
package com.renbelor.core;

import java.io.Serializable;

/**
 * One field's error inside a {@link RequestError}.
 */
public class FieldError implements Serializable {

	private static final long serialVersionUID = 4516362813632491471L;

	private String field;

	private String code;

	private String message;

	public String getField() {
		return field;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
