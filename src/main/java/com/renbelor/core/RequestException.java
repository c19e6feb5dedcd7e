package com.renbelor.core;

import android.text.TextUtils;

import java.util.List;

/**
 * A request answered with a {@link RequestError}.
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = -2434357457223358745L;

	private final RequestError error;

	public RequestException(RequestError error) {
		super(error != null ? error.getMessage() : null);
		this.error = error;
	}

	public RequestError getError() {
		return error;
	}

	/**
	 * The error's message followed by one line per field error ("field: message", or the field's
	 * code when it has no message); null when there is nothing to show.
	 */
	public String formatErrors() {
		if (error == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(error.getMessage())) {
			sb.append(error.getMessage());
		}
		List<FieldError> errors = error.getErrors();
		if (errors != null) {
			for (FieldError fieldError : errors) {
				String text = !TextUtils.isEmpty(fieldError.getMessage()) ? fieldError.getMessage()
						: fieldError.getCode();
				if (TextUtils.isEmpty(text)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('\n');
				}
				if (!TextUtils.isEmpty(fieldError.getField())) {
					sb.append(fieldError.getField()).append(": ");
				}
				sb.append(text);
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
