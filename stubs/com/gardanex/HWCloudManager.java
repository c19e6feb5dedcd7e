// Stand-in for the cloud OCR vendor's client: recognizes through CloudRecognizer with the key it was given.
package com.gardanex;

import android.content.Context;

import com.gardanex.face.CloudRecognizer;

public class HWCloudManager {

	/**
	 * The caller's id that every recognition request carries.
	 */
	public static final String UID = "renbelor";

	private final Context context;

	private final String apiKey;

	public HWCloudManager(Context context, String apiKey) {
		this.context = context;
		this.apiKey = apiKey;
	}

	/**
	 * Reads the business card in the image file; lang is chns, chnt, en or auto. The answer is the recognition
	 * json ("code" "0" and the lists of the fields), or null when the server cannot be reached.
	 */
	public String cardLanguage(String lang, String picPath) {
		return CloudRecognizer.recognizeBusinessCardFromFile(lang, picPath, apiKey, context.getPackageName());
	}
}
