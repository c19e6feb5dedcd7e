/*
 * Sends handwriting data, bitmaps or image files to a remote recognition service and returns the
 * service's reply as a string. Most public methods first turn any null argument into the shared
 * errorJson reply. They then encode the input and put it into a JSONObject body with fields such
 * as uid, data or image. The body is posted to an endpoint whose query string carries the key, a
 * service code and the whitelist, and the handwriting and business card codes are chosen by
 * language through private lookup helpers. File-based face methods run validateImageFile before
 * reading raw bytes, Secure variants largely mirror the others over https through
 * HttpUtil.httpsPost, and where a method catches an exception it returns null.
 */
package com.gardanex.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.gardanex.ErrorCode;
import com.gardanex.HWCloudManager;
import com.gardanex.utils.BitmapConverter;
import com.gardanex.utils.BitmapUtil;
import com.gardanex.utils.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汉王云识别各个功能的调用接口。
 * 
 */
public class CloudRecognizer {

	/**
	 * 当参数存在空值的情况，返回 PARAM_HAS_NULL 的错误 json 字符串。
	 * 
	 * @return 错误信息 json 字符串。
	 */
	public static String errorJson() {
		// The reply has two fields, code and result, both taken from ErrorCode.PARAM_HAS_NULL. The
		// image error replies built elsewhere in this class use the same shape with other
		// ErrorCode values.
		JSONObject json = new JSONObject();
		try {
			json.put("code", ErrorCode.PARAM_HAS_NULL.getCode());
			json.put("result", ErrorCode.PARAM_HAS_NULL.getMessage());
		} catch (JSONException e) {
			// A failed put is only printed, and whatever fields were set are still serialized
			// below, so the JSONException never reaches the caller.
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 云识别接口，单字识别功能。
	 * 
	 * @param type
	 *            识别种类。
	 * @param lang
	 *            语言。
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeHandSingle(String type, String lang, String data, String androidKey, String whitelist) {
		// All five arguments are required, and any null returns errorJson before a request is
		// built. Empty strings pass this check and go into the request.
		if (type == null || lang == null || data == null || androidKey == null || whitelist == null) {
			return errorJson();
		}
		try {

			// The body carries uid, type and data; lang is not put in the body and only selects
			// the service code in the query string.
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("type", type);
			json.put("data", data);

			// The query is joined by plain concatenation, so key and whitelist go in exactly as
			// given. handSingleServiceCode turns "chnt" into its own code and an unknown value
			// such as "jp" into the default.
			String paramUrl = "http://api.gardanex.com/rt/ws/v1/hand/single" + "?key=" + androidKey + "&code="
					+ handSingleServiceCode(lang) + "&whitelist=" + whitelist;

			String retstr = HttpUtil.httpPost(paramUrl, json.toString());
			// This endpoint's reply is Base64-decoded and read as UTF-8 before it is returned. The
			// formula, OCR and face methods return the body as received.
			return new String(Base64.decode(retstr, Base64.DEFAULT), "UTF-8");

		} catch (Exception e) {
			// Any failure in building, posting or decoding ends here, and the method returns null
			// rather than error JSON, so callers must handle both outcomes.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 云识别接口，手写单行识别 type=2 功能。
	 * 
	 * @param lang
	 *            语言。
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeHandLineType2(String lang, String data, String androidKey, String whitelist) {
		// Same argument rule as the single-character method, except there is no type argument
		// because the type is fixed in the body.
		if (lang == null || data == null || androidKey == null || whitelist == null) {
			return errorJson();
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			// Unlike the single-character request, lang goes into the body and also picks the
			// service code.
			json.put("lang", lang);
			// An integer 2 is sent here, while recognizeHandLineType1 posts the same body shape to
			// the same path with 1.
			json.put("type", 2);
			json.put("data", data);

			// handLineType2ServiceCode picks the code. "en" has its own entry, and null, "" or an
			// unlisted language gets the default, which "chns" also gets.
			String paramUrl = "http://api.gardanex.com/rt/ws/v1/hand/line" + "?key=" + androidKey + "&code="
					+ handLineType2ServiceCode(lang) + "&whitelist=" + whitelist;

			String retstr = HttpUtil.httpPost(paramUrl, json.toString());
			return new String(Base64.decode(retstr, Base64.DEFAULT), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 云识别接口，手写公式识别功能。
	 * 
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFormula(String data, String androidKey, String whitelist) {
		// The service code is fixed, so no language argument is taken.
		if (data == null || androidKey == null || whitelist == null) {
			return errorJson();
		}
		try {
			// The body holds only uid and the caller's already encoded data.
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("data", data);

			String paramUrl = "http://api.gardanex.com/rt/ws/v1/formula/hand/recg" + "?key=" + androidKey + "&code="
					+ "14b05be6-a9a5-45bc-980b-afc2e9847742" + "&whitelist=" + whitelist;

			// The reply is returned without Base64 decoding, unlike the handwriting single and
			// line methods.
			return HttpUtil.httpPost(paramUrl, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 云识别接口，手写单行识别 type=1 功能。
	 * 
	 * @param lang
	 *            语言。
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeHandLineType1(String lang, String data, String androidKey, String whitelist) {
		// Mirrors recognizeHandLineType2, except that type is 1 and the code comes from
		// handLineType1ServiceCode.
		if (lang == null || data == null || androidKey == null || whitelist == null) {
			return errorJson();
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("lang", lang);
			json.put("type", 1);
			json.put("data", data);

			String paramUrl = "http://api.gardanex.com/rt/ws/v1/hand/line" + "?key=" + androidKey + "&code="
					+ handLineType1ServiceCode(lang) + "&whitelist=" + whitelist;

			String retstr = HttpUtil.httpPost(paramUrl, json.toString());
			return new String(Base64.decode(retstr, Base64.DEFAULT), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 云识别接口，给出图片路径，识别图片中的数字。
	 * 
	 * @param path
	 *            要识别的图片路径。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeNumberFromFile(String path,
			String androidKey, String whitelist) {
		// A null path, key or whitelist returns errorJson; the image file itself is checked only
		// through the encoding step below.
		if (path == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the first decodeFile call only fills opt.outWidth and
			// opt.outHeight and allocates no pixels, so the image size is known before any memory
			// is committed.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			
			// The sample size comes from those bounds and the 960 by 640 target. BitmapFactory
			// divides each side by that factor, so a 4000 by 3000 file decoded with a factor of 4
			// comes out as 1000 by 750.
			opt.inSampleSize = BitmapUtil.calculateInSampleSize(opt, 960, 640);
			// This must be cleared before the second pass, because with it still set decodeFile
			// would again return no bitmap.
			opt.inJustDecodeBounds = false;
			// decodeFile returns null when the file cannot be decoded.
			Bitmap bitmap = BitmapFactory.decodeFile(path, opt);

			String data = BitmapUtil.encodeBitmapData(bitmap);
			// A null encoding is reported as IMAGE_DATA_IS_ERROE JSON and nothing is posted.
			if (data != null) {
				return recognizeNumberData(data, androidKey, whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, so any other exception from decoding or posting
			// propagates to the caller.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别身份证件
	 * 
	 * @param path
	 *            身份证图片路径。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeIdCardFromFile(String path,
			String androidKey, String whitelist) {
		if (path == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			// Decodes in the same two passes with the same 960 by 640 target as
			// recognizeNumberFromFile.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			
			opt.inSampleSize = BitmapUtil.calculateInSampleSize(opt, 960, 640);
			opt.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opt);

			String data = BitmapUtil.encodeBitmapData(bitmap);
			
			// The body sends lang and color as empty strings next to the image, and the service
			// code is fixed.
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("lang", "");
			json.put("color", "");
			json.put("image", data);

			String paramUrl = "http://api.gardanex.com/rt/ws/v1/ocr/idcard/recg" + "?key=" + androidKey + "&code="
					+ "8d497db3-7341-4f1f-875a-2f5444884515" + "&whitelist=" + whitelist;

			return HttpUtil.httpPost(paramUrl, json.toString());

		} catch (Exception e) {
			// Any exception, including one from posting, makes the method return null.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别名片图像，返回名片结构化数据。
	 * 
	 * @param lang
	 *            语言。
	 * @param path
	 *            图像的路径。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeBusinessCardFromFile(String lang, String path, String androidKey, String whitelist) {
		// lang is required here because it selects the business card service code.
		if (lang == null || path == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			
			opt.inSampleSize = BitmapUtil.calculateInSampleSize(opt, 960, 640);
			opt.inJustDecodeBounds = false;

			// The sampled bitmap passes through BitmapConverter.convert before encoding; the
			// bitmap-based business card methods do the same step.
			Bitmap bitmap = BitmapConverter.convert(BitmapFactory.decodeFile(path, opt));
			String data = BitmapUtil.encodeBitmapData(bitmap);
			if (data != null) {
				// recognizeBusinessCardData sends lang in the body and also uses it to choose the
				// code through businessCardServiceCode.
				return recognizeBusinessCardData(lang, data, androidKey, whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Reads the whole file into memory. A path that does not exist gives null rather than an
	 * exception.
	 */
	private static byte[] readFileBytes(String filePath) throws IOException{
		File imgFile = new File(filePath);
		if(!imgFile.exists()){
			return null;
		}
		FileInputStream fis = new FileInputStream(new File(filePath));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Each read fills at most 10240 bytes. A 60000-byte file takes five full reads, a sixth
		// read of 8800 bytes, and a seventh that returns -1.
		byte[] buff = new byte[10*1024];
		while(true){
			int readLength = fis.read(buff);
			if(readLength == -1) break;
			// Only the readLength bytes filled by this read are copied, so a short final chunk
			// adds none of the buffer's older contents.
			bos.write(buff, 0, readLength);
		}
		// An IOException from read propagates to the caller, and every caller here catches
		// Exception.
		fis.close();
		return bos.toByteArray();
	}
	
	/**
	 * 判断所有参数是否都为 null 或空字符串
	 * @param params 要判断的参数
	 * @return true 表示所有参数都是空，反之不然
	 */
	private static boolean isAllBlank(Object... params){
		// The result starts as true and becomes false at the first argument that is neither null
		// nor the empty string. A null array or an empty argument list gives true.
		boolean flag = true;
		if(params != null){
			for(Object o : params){
				if(o!= null){
					// Only an exact "" counts as blank, and any other non-null object makes the
					// result false. For example, isAllBlank(null, "") is true, while
					// isAllBlank("", " ") is false because a space is not empty.
					if(o instanceof String && "".equals(o)){
						continue;
					}else{
						flag = false;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 识别年龄
	 * @param bmp 图片 Bitmap
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceAge(Bitmap bmp, String androidKey,
			String whitelist) {
		// Takes a bitmap the caller has already decoded, so no sampling or file validation is
		// applied.
		if (bmp == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			String data = BitmapUtil.encodeBitmapData(bmp);
			if (data != null) {
				JSONObject json = new JSONObject();
				// The body holds only the encoded image under data, without the uid field that
				// recognizeFaceAgeFromFile sends.
				json.put("data", data);

				String paramUrl = "http://api.gardanex.com/rt/ws/v1/face/age/recg" + "?key=" + androidKey + "&code="
						+ "2f873139-c6d0-462c-81d9-3623f96ecaa8" + "&whitelist=" + whitelist;

				// The reply is returned as received, with no Base64 decoding.
				return HttpUtil.httpPost(paramUrl, json.toString());
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 人脸 kpl 识别
	 * @param bmp 图片的Bitmap
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceKpl(Bitmap bmp, String androidKey,
			String whitelist) {
		// Same flow as recognizeFaceAge, but it posts to the kpl path with its own fixed code.
		if (bmp == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			String data = BitmapUtil.encodeBitmapData(bmp);
			if (data != null) {
				JSONObject json = new JSONObject();
				json.put("data", data);

				String paramUrl = "http://api.gardanex.com/rt/ws/v1/face/kpl/recg" + "?key=" + androidKey + "&code="
						+ "7815ff0e-aac8-4d74-8b7e-b190398cc649" + "&whitelist=" + whitelist;

				return HttpUtil.httpPost(paramUrl, json.toString());
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别手写公式
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFormulaSecure(String data, String androidKey,
			String whitelist) {
		// Builds the same request as recognizeFormula but sends it over https through
		// HttpUtil.httpsPost.
		if (data == null || androidKey == null || whitelist == null) {
			return errorJson();
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("data", data);

			String paramUrl = "https://api.gardanex.com/rt/ws/v1/formula/hand/recg" + "?key=" + androidKey + "&code="
					+ "14b05be6-a9a5-45bc-980b-afc2e9847742" + "&whitelist=" + whitelist;
			
			return HttpUtil.httpsPost(paramUrl, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别手写单字
	 * @param type
	 *            识别种类。
	 * @param lang
	 *            语言。
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeHandSingleSecure(String type, String lang,
			String data, String androidKey, String whitelist) {
		// Uses the same body and code lookup as recognizeHandSingle, and its reply is
		// Base64-decoded the same way; only the scheme and the post helper differ.
		if (type == null || lang == null || data == null || androidKey == null
				|| whitelist == null) {
			return errorJson();
		}
		try {

			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("type", type);
			json.put("data", data);

			String paramUrl = "https://api.gardanex.com/rt/ws/v1/hand/single"
					+ "?key=" + androidKey
					+ "&code=" + handSingleServiceCode(lang) + "&whitelist="
					+ whitelist;

			String retstr = HttpUtil.httpsPost(paramUrl, json.toString());
			return new String(Base64.decode(retstr, Base64.DEFAULT), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别手写单行 type=2
	 * @param lang
	 *            语言。
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeHandLineType2Secure(String lang, String data,
			String androidKey, String whitelist) {
		// Https counterpart of recognizeHandLineType2, with type 2 in the body and the code from
		// handLineType2ServiceCode.
		if (lang == null || data == null || androidKey == null
				|| whitelist == null) {
			return errorJson();
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("lang", lang);
			json.put("type", 2);
			json.put("data", data);

			String paramUrl = "https://api.gardanex.com/rt/ws/v1/hand/line"
					+ "?key=" + androidKey + "&code="
					+ handLineType2ServiceCode(lang) + "&whitelist="
					+ whitelist;

			String retstr = HttpUtil.httpsPost(paramUrl, json.toString());
			return new String(Base64.decode(retstr, Base64.DEFAULT), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 识别手写单行 type=1
	 * @param lang
	 *            语言。
	 * @param data
	 *            base64 编码后的识别数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeHandLineType1Secure(String lang, String data,
			String androidKey, String whitelist) {
		// Https counterpart of recognizeHandLineType1, with type 1 in the body and the code from
		// handLineType1ServiceCode.
		if (lang == null || data == null || androidKey == null
				|| whitelist == null) {
			return errorJson();
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("lang", lang);
			json.put("type", 1);
			json.put("data", data);

			String paramUrl = "https://api.gardanex.com/rt/ws/v1/hand/line"
					+ "?key=" + androidKey + "&code="
					+ handLineType1ServiceCode(lang) + "&whitelist="
					+ whitelist;

			String retstr = HttpUtil.httpsPost(paramUrl, json.toString());
			return new String(Base64.decode(retstr, Base64.DEFAULT), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 *识别数字
	 * @param bitmap
	 *            要识别的图片数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeNumber(Bitmap bitmap, String androidKey,
			String whitelist) {
		// There is no decoding or sampling step here, so the bitmap is encoded at the size the
		// caller supplies and then passed to recognizeNumberData.
		if (bitmap == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			String data = BitmapUtil.encodeBitmapData(bitmap);
			if (data != null) {
				return recognizeNumberData(data, androidKey, whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (JSONException e) {
			// As in the file variant, only JSONException is caught here.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别身份证
	 * 
	 * @param bitmap
	 *            身份证图片。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeIdCard(Bitmap bitmap, String androidKey,
			String whitelist) {
		// Sends the same body fields (uid, empty lang and color, image) and code as
		// recognizeIdCardFromFile, starting from a bitmap instead of a path.
		if (bitmap == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			String data = BitmapUtil.encodeBitmapData(bitmap);
			
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("lang", "");
			json.put("color", "");
			json.put("image", data);

			String paramUrl = "http://api.gardanex.com/rt/ws/v1/ocr/idcard/recg" + "?key=" + androidKey + "&code="
					+ "8d497db3-7341-4f1f-875a-2f5444884515" + "&whitelist=" + whitelist;

			return HttpUtil.httpPost(paramUrl, json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Exact matches of "chns", "chnt" and "en" select a code. Null, "" or any other value keeps
	 * the initial default, which equals the "chns" code, and because the comparison is
	 * case-sensitive "EN" also gets the default.
	 */
	private static String handSingleServiceCode(String lang) {
		String code = "83b798e7-cd10-4ce3-bd56-7b9e66ace93d";
		// Returning early on null keeps the equals calls below from being made on a null
		// reference.
		if (lang == null || lang.equals("")) {
			return code;
		}

		if (lang.equals("chns")) {
			code = "83b798e7-cd10-4ce3-bd56-7b9e66ace93d";
		} else if (lang.equals("chnt")) {
			code = "961e5736-ccbf-437b-8cd2-d793b0a8f016";
		} else if (lang.equals("en")) {
			code = "86ad4eac-97a7-483a-ae8e-ab2f7c1f8e7a";
		}
		
		return code;
	}
	
	/**
	 * 识别名片
	 * @param lang 语言（chns、chnt、en、auto）
	 * @param bitmap 需要识别的名片数据 
	 * @param androidKey 识别 Key。
	 * @param whitelist 识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeBusinessCard(String lang, Bitmap bitmap,
			String androidKey, String whitelist) {
		// All four arguments are required, and lang is passed on to pick the business card service
		// code.
		if (lang == null || bitmap == null || androidKey == null
				|| whitelist == null) {
			return errorJson();
		}

		try {

			// Converted before encoding, the same step the file-based card method applies after
			// decoding.
			Bitmap bmp = BitmapConverter.convert(bitmap);

			String data = BitmapUtil.encodeBitmapData(bmp);
			if (data != null) {
				return recognizeBusinessCardData(lang, data, androidKey,
						whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 手写单行识别 type=2 的服务 code
	 * @param lang 语言
	 * @return 对应语言的服务 code
	 */
	private static String handLineType2ServiceCode(String lang) {
		// Uses the same lookup rules as handSingleServiceCode, but with its own table: null, ""
		// and unlisted languages get the default, which is also the "chns" entry.
		String code = "d4b92957-78ed-4c52-a004-ac3928b054b5";
		if (lang == null ||lang.equals("")) {
			return code;
		}

		if (lang.equals("chns")) {
			code = "d4b92957-78ed-4c52-a004-ac3928b054b5";
		} else if (lang.equals("chnt")) {
			code = "05a7d172-ad21-4749-be0f-bfa4166d4da0";
		} else if (lang.equals("en")) {
			code = "f01d64a2-bd96-4554-8bcc-81d221f314a4";
		}
		
		return code;
	}
	
	/**
	 * 手写单行识别 type=1 的服务 code
	 * @param lang 语言
	 * @return 对应语言的服务 code
	 */
	private static String handLineType1ServiceCode(String lang) {
		// Its table matches handLineType2ServiceCode entry for entry, so type 1 and type 2
		// requests in the same language carry the same code and differ only in the body's type
		// field.
		String code = "d4b92957-78ed-4c52-a004-ac3928b054b5";
		if (lang == null ||lang.equals("")) {
			return code;
		}

		if (lang.equals("chns")) {
			code = "d4b92957-78ed-4c52-a004-ac3928b054b5";
		} else if (lang.equals("chnt")) {
			code = "05a7d172-ad21-4749-be0f-bfa4166d4da0";
		} else if (lang.equals("en")) {
			code = "f01d64a2-bd96-4554-8bcc-81d221f314a4";
		} 
		
		return code;
	}

	/**
	 * Public and throws JSONException, and it has no null checks of its own. The wrappers in this
	 * class call it only after checking their arguments and confirming that data is non-null.
	 */
	public static String recognizeNumberData(String data, String androidKey,
			String whitelist) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", HWCloudManager.UID);
		// color is fixed to "original", and the encoded image goes under image rather than data.
		json.put("color", "original");
		json.put("image", data);

		String paramUrl = "http://api.gardanex.com/rt/ws/v1/ocr/number/recg"
				+ "?key=" + androidKey + "&code=" + "3d901313-5b21-4c7c-9fc2-5dbcddcf0d42"
				+ "&whitelist=" + whitelist;

		return HttpUtil.httpPost(paramUrl, json.toString());
	}

	/**
	 * Like recognizeNumberData, it has no argument checks of its own. lang is sent both in the
	 * body and, through businessCardServiceCode, as the query code.
	 */
	public static String recognizeBusinessCardData(String lang, String data,
			String androidKey, String whitelist) throws JSONException {

		JSONObject json = new JSONObject();
		json.put("uid", HWCloudManager.UID);
		json.put("lang", lang);
		json.put("color", "original");
		json.put("image", data);

		String paramUrl = "http://api.gardanex.com/rt/ws/v1/ocr/bcard/recg"
				+ "?key=" + androidKey
				+ "&code=" + businessCardServiceCode(lang) + "&whitelist="
				+ whitelist;

		return HttpUtil.httpPost(paramUrl, json.toString());
	}
	
	/**
	 * Unlike the handwriting tables, this one also accepts "auto". "auto" maps to its own code,
	 * while null, "", or an unlisted value such as "fr" falls back to the default, which is the
	 * "chns" code.
	 */
	private static String businessCardServiceCode(String lang){
		String code = "91f6a58d-e418-4e58-8ec2-61b583c55ba2";
		if (lang == null || lang.equals("")) {
			return code;
		}

		if (lang.equals("chns")) {
			code = "91f6a58d-e418-4e58-8ec2-61b583c55ba2";
		} else if (lang.equals("chnt")) {
			code = "e6a41101-e7aa-4f7a-a8c7-719bad73a564";
		} else if (lang.equals("en")) {
			code = "a8ce6925-d91b-461b-bf18-99ae3663b23b";
		} else if (lang.equals("auto")) {
			code = "cf22e3bb-d41c-47e0-aa44-a92984f5829d";
		}
		
		return code;
	}

	/**
	 * 年龄识别
	 * @param imgFilePath 图片路径
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceAgeFromFile(String imgFilePath, String androidKey, String whitelist) {
		// Sends the file's raw bytes without resampling, so the file must first pass
		// validateImageFile.
		if (imgFilePath == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			//检查图片文件，大小在 50K ~ 1.2M 之间，像素总数在 61490 ~ 3916490 之间，否则返回错误信息
			String json = validateImageFile(imgFilePath);
			if(!isAllBlank(json)){
				return json;
			}

			//将图片转换成base64字符串
			String data = Base64.encodeToString(readFileBytes(imgFilePath), Base64.DEFAULT);
			if (data != null) {
				JSONObject ret = new JSONObject();
				// Unlike recognizeFaceAge, the file-based body includes uid next to the data.
				ret.put("uid", HWCloudManager.UID);
				ret.put("data", data);

				String paramUrl = "http://api.gardanex.com/rt/ws/v1/face/age/recg" + "?key=" + androidKey + "&code="
						+ "2f873139-c6d0-462c-81d9-3623f96ecaa8" + "&whitelist=" + whitelist;

				return HttpUtil.httpPost(paramUrl, ret.toString());
			} else {
				JSONObject retjson = new JSONObject();
				retjson.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				retjson.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return retjson.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 人脸 kpl 识别
	 * @param imgFilePath 图片路径
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceKplFromFile(String imgFilePath, String androidKey, String whitelist) {
		// Same validation and raw-byte encoding as recognizeFaceAgeFromFile, but it posts to the
		// kpl path with its own fixed code.
		if (imgFilePath == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			//检查图片文件，大小在 50K ~ 1.2M 之间，像素总数在 61490 ~ 3916490 之间，否则返回错误信息
			String json = validateImageFile(imgFilePath);
			if(!isAllBlank(json)){
				return json;
			}

			//将图片转换成base64字符串
			String data = Base64.encodeToString(readFileBytes(imgFilePath), Base64.DEFAULT);
			if (data != null) {
				JSONObject ret = new JSONObject();
				ret.put("uid", HWCloudManager.UID);
				ret.put("data", data);

				String paramUrl = "http://api.gardanex.com/rt/ws/v1/face/kpl/recg" + "?key=" + androidKey + "&code="
						+ "7815ff0e-aac8-4d74-8b7e-b190398cc649" + "&whitelist=" + whitelist;

				return HttpUtil.httpPost(paramUrl, ret.toString());
			} else {
				JSONObject retjson = new JSONObject();
				retjson.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				retjson.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return retjson.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 年龄识别
	 * @param imgFilePath 图片路径
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceAgeFromFileSecure(String imgFilePath, String androidKey, String whitelist) {
		// Https counterpart of recognizeFaceAgeFromFile, with the same validation and the same
		// body.
		if (imgFilePath == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			//检查图片文件，大小在 50K ~ 1.2M 之间，像素总数在 61490 ~ 3916490 之间，否则返回错误信息
			String json = validateImageFile(imgFilePath);
			if(!isAllBlank(json)){
				return json;
			}

			//将图片转换成base64字符串
			String data = Base64.encodeToString(readFileBytes(imgFilePath), Base64.DEFAULT);
			if (data != null) {
				JSONObject ret = new JSONObject();
				ret.put("uid", HWCloudManager.UID);
				ret.put("data", data);
				
				String paramUrl = "https://api.gardanex.com/rt/ws/v1/face/age/recg" + "?key=" + androidKey + "&code="
						+ "2f873139-c6d0-462c-81d9-3623f96ecaa8" + "&whitelist=" + whitelist;

				
				return HttpUtil.httpsPost(paramUrl, ret.toString());
			} else {
				JSONObject retjson = new JSONObject();
				retjson.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				retjson.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return retjson.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 人脸 kpl 识别
	 * @param imgFilePath 图片路径
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceKplFromFileSecure(String imgFilePath, String androidKey, String whitelist) {
		// Https counterpart of recognizeFaceKplFromFile, with the same validation and the same
		// body.
		if (imgFilePath == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			//检查图片文件，大小在 50K ~ 1.2M 之间，像素总数在 61490 ~ 3916490 之间，否则返回错误信息
			String json = validateImageFile(imgFilePath);
			if(!isAllBlank(json)){
				return json;
			}

			//将图片转换成base64字符串
			String data = Base64.encodeToString(readFileBytes(imgFilePath), Base64.DEFAULT);
			if (data != null) {
				JSONObject ret = new JSONObject();
				ret.put("uid", HWCloudManager.UID);
				ret.put("data", data);

				String paramUrl = "https://api.gardanex.com/rt/ws/v1/face/kpl/recg" + "?key=" + androidKey + "&code="
						+ "7815ff0e-aac8-4d74-8b7e-b190398cc649" + "&whitelist=" + whitelist;
				
				return HttpUtil.httpsPost(paramUrl, ret.toString());
			} else {
				JSONObject retjson = new JSONObject();
				retjson.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				retjson.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return retjson.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别数字
	 * @param path
	 *            要识别的图片路径。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeNumberFromFileSecure(String path,
			String androidKey, String whitelist) {
		// Same two-pass sampled decode as recognizeNumberFromFile, then it delegates to
		// recognizeNumberDataSecure.
		if (path == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			
			opt.inSampleSize = BitmapUtil.calculateInSampleSize(opt, 960, 640);
			opt.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opt);

			String data = BitmapUtil.encodeBitmapData(bitmap);
			if (data != null) {
				return recognizeNumberDataSecure(data, androidKey, whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}
		} catch (JSONException e) {
			// Only JSONException is caught, so other exceptions from the https post reach the
			// caller.
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 识别数字
	 * @param bitmap
	 *            要识别的图片数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeNumberSecure(Bitmap bitmap, String androidKey,
			String whitelist) {
		// Encodes the caller's bitmap as given and sends it through recognizeNumberDataSecure.
		if (bitmap == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			String data = BitmapUtil.encodeBitmapData(bitmap);
			if (data != null) {
				return recognizeNumberDataSecure(data, androidKey, whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别通用的名片
	 * @param lang
	 *            语言。
	 * @param bitmap
	 *            要识别的图片数据。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeBusinessCardSecure(String lang, Bitmap bitmap,
			String androidKey, String whitelist) {
		// Https counterpart of recognizeBusinessCard, including the BitmapConverter step.
		if (lang == null || bitmap == null || androidKey == null
				|| whitelist == null) {
			return errorJson();
		}

		try {

			Bitmap bmp = BitmapConverter.convert(bitmap);

			String data = BitmapUtil.encodeBitmapData(bmp);
			if (data != null) {
				return recognizeBusinessCardDataSecure(lang, data, androidKey,
						whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Unlike recognizeNumberData, this checks its own arguments and returns errorJson on null, so
	 * it can be called directly with caller-supplied data.
	 */
	public static String recognizeNumberDataSecure(String data,
			String androidKey, String whitelist) throws JSONException {
		if (data == null || androidKey == null || whitelist == null) {
			return errorJson();
		}
		JSONObject json = new JSONObject();
		json.put("uid", HWCloudManager.UID);
		json.put("color", "original");
		json.put("image", data);

		String paramUrl = "https://api.gardanex.com/rt/ws/v1/ocr/number/recg"
				+ "?key=" + androidKey + "&code=" + "3d901313-5b21-4c7c-9fc2-5dbcddcf0d42"
				+ "&whitelist=" + whitelist;

		return HttpUtil.httpsPost(paramUrl, json.toString());
	}
	
	/**
	 * Checks its own four arguments before building the same body as recognizeBusinessCardData and
	 * posting it over https.
	 */
	public static String recognizeBusinessCardDataSecure(String lang, String data,
			String androidKey, String whitelist) throws JSONException {
		if (lang == null || data == null || androidKey == null
				|| whitelist == null) {
			return errorJson();
		}
		JSONObject json = new JSONObject();
		json.put("uid", HWCloudManager.UID);
		json.put("lang", lang);
		json.put("color", "original");
		json.put("image", data);

		String paramUrl = "https://api.gardanex.com/rt/ws/v1/ocr/bcard/recg"
				+ "?key=" + androidKey
				+ "&code=" + businessCardServiceCode(lang) + "&whitelist="
				+ whitelist;

		return HttpUtil.httpsPost(paramUrl, json.toString());
	}
	
	/**
	 * 识别身份证件
	 * 
	 * @param path
	 *            身份证图片路径。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeIdCardFromFileSecure(String path,
			String androidKey, String whitelist) {
		// Decodes with the same 960 by 640 sampling as the http id card file method.
		if (path == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			
			opt.inSampleSize = BitmapUtil.calculateInSampleSize(opt, 960, 640);
			opt.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opt);

			String data = BitmapUtil.encodeBitmapData(bitmap);
			
			// This https body holds only uid and image, while the http id card methods also send
			// empty lang and color.
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("image", data);

			String paramUrl = "https://api.gardanex.com/rt/ws/v1/ocr/idcard/recg" + "?key=" + androidKey + "&code="
					+ "8d497db3-7341-4f1f-875a-2f5444884515" + "&whitelist=" + whitelist;

			return HttpUtil.httpsPost(paramUrl, json.toString());

		} catch (JSONException e) {
			// Only JSONException is caught here, so other exceptions propagate to the caller.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别身份证件
	 * 
	 * @param bitmap
	 *            身份证图片。
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeIdCardSecure(Bitmap bitmap,
			String androidKey, String whitelist) {
		// Same body and code as recognizeIdCardFromFileSecure, but it starts from a
		// caller-supplied bitmap.
		if (bitmap == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {

			String data = BitmapUtil.encodeBitmapData(bitmap);
			
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.UID);
			json.put("image", data);

			String paramUrl = "https://api.gardanex.com/rt/ws/v1/ocr/idcard/recg" + "?key=" + androidKey + "&code="
					+ "8d497db3-7341-4f1f-875a-2f5444884515" + "&whitelist=" + whitelist;

			return HttpUtil.httpsPost(paramUrl, json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 识别名片
	 * @param lang 语言（chns、chnt、en、auto）
	 * @param path 需要识别的名片图片路径
	 * @param androidKey 识别 Key。
	 * @param whitelist 识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeBusinessCardFromFileSecure(String lang, String path, String androidKey, String whitelist) {
		// Https counterpart of recognizeBusinessCardFromFile, with the same decode, sampling and
		// conversion steps.
		if (lang == null || path == null || androidKey == null
				|| whitelist == null) {
			return errorJson();
		}

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			
			opt.inSampleSize = BitmapUtil.calculateInSampleSize(opt, 960, 640);
			opt.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapConverter.convert(BitmapFactory.decodeFile(path, opt));
			String data = BitmapUtil.encodeBitmapData(bitmap);
			if (data != null) {
				return recognizeBusinessCardDataSecure(lang, data, androidKey,
						whitelist);
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 年龄识别
	 * @param bmp 图片Bitmap
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceAgeSecure(Bitmap bmp, String androidKey,
			String whitelist) {
		// Https counterpart of recognizeFaceAge; the body likewise holds only data.
		if (bmp == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			String data = BitmapUtil.encodeBitmapData(bmp);
			if (data != null) {
				JSONObject json = new JSONObject();
				json.put("data", data);
				
				String paramUrl = "https://api.gardanex.com/rt/ws/v1/face/age/recg" + "?key=" + androidKey + "&code="
						+ "2f873139-c6d0-462c-81d9-3623f96ecaa8" + "&whitelist=" + whitelist;

				return HttpUtil.httpsPost(paramUrl, json.toString());
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 人脸 kpl 识别
	 * @param bmp 图片的Bitmap
	 * @param androidKey
	 *            识别 Key。
	 * @param whitelist
	 *            识别白名单。
	 * @return 返回识别结果 json 字符串。
	 */
	public static String recognizeFaceKplSecure(Bitmap bmp, String androidKey,
			String whitelist) {
		// Https counterpart of recognizeFaceKpl; the body likewise holds only data.
		if (bmp == null || androidKey == null || whitelist == null) {
			return errorJson();
		}

		try {
			String data = BitmapUtil.encodeBitmapData(bmp);
			if (data != null) {
				JSONObject json = new JSONObject();
				json.put("data", data);

				String paramUrl = "https://api.gardanex.com/rt/ws/v1/face/kpl/recg" + "?key=" + androidKey + "&code="
						+ "7815ff0e-aac8-4d74-8b7e-b190398cc649" + "&whitelist=" + whitelist;
				
				return HttpUtil.httpsPost(paramUrl, json.toString());
			} else {
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 验证图片文件是否符合要求，并在合法情况下返回 null
	 * @param path 图片路径
	 * @return 如果出现错误返回错误信息的json字符串，否则返回null
	 * @throws Exception
	 */
	private static String validateImageFile(String path) throws Exception{
		// A null result means the file is acceptable, and any other value is the error JSON the
		// caller returns.
		String result = null;
		File file = new File(path);
		// File.length returns 0 for a missing path, so such a path fails the lower bound and gets
		// the size error.
		long fileSize = file.length();
		// Both bounds are inclusive. A file of exactly 51200 bytes, which is 50 x 1024, passes,
		// 51199 bytes fails, and anything above 1258292 bytes fails.
		if(fileSize > 1258292 || fileSize < 51200){
			Log.e("hanvoncloud", "picture size required 50K ~ 1.2M");
			JSONObject json = new JSONObject();
			json.put("code", ErrorCode.IMAGE_DATA_SIZE_IS_ERROE.getCode());
			json.put("result", ErrorCode.IMAGE_DATA_SIZE_IS_ERROE.getMessage());
			result = json.toString();
		}else{
			//获取图片分辨率，像素总数需在 61490 ~ 3916490 之间
			Bitmap bmp = BitmapFactory.decodeFile(path);
			// A file whose size is in range but that BitmapFactory cannot decode returns
			// IMAGE_DATA_IS_ERROE at once.
			if(bmp == null){
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
				return json.toString();
			}
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// For example, 320 x 240 = 76800 pixels passes. 240 x 240 = 57600 is below 61490 and
			// 2048 x 2048 = 4194304 is above 3916490, and both of those return
			// IMAGE_SIZE_IS_ERROE.
			int size = width * height;
			// Width and height are read before recycling, so the pixel memory can be released
			// before the range check.
			if(!bmp.isRecycled()){
				bmp.recycle();
			}
			if(size > 3916490 || size < 61490){
				Log.e("hanvoncloud", "picture resolution is unexpected");
				JSONObject json = new JSONObject();
				json.put("code", ErrorCode.IMAGE_SIZE_IS_ERROE.getCode());
				json.put("result", ErrorCode.IMAGE_SIZE_IS_ERROE.getMessage());
				result = json.toString();
			}
		}
		return result;
	}
}
