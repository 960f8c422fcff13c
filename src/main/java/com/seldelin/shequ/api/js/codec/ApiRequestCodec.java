/*
 * Converts between the JSON bodies of token-checked calls and Java objects. buildSignedBody stamps
 * a request with the time in seconds, an MD5 token over the user, API name and time, a channel and
 * the caller's results. It then RSA-encrypts the JSON with the public key and encodes it.
 * parseCheckResult reads a decrypted reply into CheckResult.
 */
package com.seldelin.shequ.api.js.codec;

import android.util.Log;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.api.js.bean.CheckResult;
import com.seldelin.shequ.common.utils.RsaUtil;
import com.seldelin.shequ.common.utils.encoding.BytesEncoder;
import com.seldelin.shequ.controller.AccountControllerImpl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ApiRequestCodec {

	/**
	 * A single shared mapper; parseCheckResult changes its deserialization settings on each call.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	public static CheckResult parseCheckResult(String json) throws VolleyError {
		CheckResult result = null;
		// Null or empty input returns null without parsing. Parse failures are logged and rethrown
		// as VolleyError.
		if (json != null && !json.equals("")) {
			DeserializationConfig conf = mapper.getDeserializationConfig();
			// Unknown JSON fields are skipped, so extra reply fields do not fail the parse.
			conf.set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			try {
				result = mapper.readValue(json, CheckResult.class);
			} catch (JsonParseException e) {
				Log.e("jsonToBean", "JsonParseException: " + e.toString());
				throw new VolleyError(e);
			} catch (JsonMappingException e) {
				Log.e("jsonToBean", "JsonMappingException: " + e.toString());
				throw new VolleyError(e);
			} catch (IOException e) {
				Log.e("jsonToBean", "IOException: " + e.toString());
				throw new VolleyError(e);
			}
		} else {
			return null;
		}

		return result;
	}

	// 构建需要检验TOKEN的请求的消息体
	public static String buildSignedBody(Map<String, Object> results, String apiName, String token) {
		Map<String, Object> map = new HashMap<>();
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		// The first 10 digits of the millisecond time are the whole seconds, stored as a number.
		map.put("time", Long.parseLong(("" + currentTime).substring(0, 10)));
		String userId = "" + AccountControllerImpl.getInstance().getCurrentUser().getUserid();
		// For example, token "t", user 42, API "getAppUserSid" and time 1234567890 hash
		// "t42getAppUserSid1234567890".
		String tokenMd5 = md5Hex(token + userId + apiName + map.get("time"));
		map.put("token", tokenMd5);
		map.put("channel", "010");
		map.put("results", results);
		String body = null;
		try {
			body = mapper.writeValueAsString(map);
		} catch (JsonGenerationException e) {
			Log.e("toJson", "JsonGenerationException: " + e.toString());
		} catch (JsonMappingException e) {
			Log.e("toJson", "JsonMappingException: " + e.toString());
		} catch (IOException e) {
			Log.e("toJson", "IOException: " + e.toString());
		}

		//加密
		try {
			// The UTF-8 JSON is encrypted with the public key and then encoded. Any failure
			// becomes an IllegalStateException, so no unencrypted body is returned.
			body = BytesEncoder.encode(RsaUtil.encryptByPublicKey(body.getBytes()));
			Log.e("加密数据===>",body);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("request body encryption failed", e);
		}
		return body;
	}

	public static String md5Hex(String str) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e1) {
		} catch (UnsupportedEncodingException e) {
		}
		byte[] bs = digest.digest();
		StringBuffer hexStringBuff = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			// Every byte becomes two lowercase hex digits, padded with a leading zero when needed
			// (0x0a gives "0a"), so the result has 32 characters.
			if (Integer.toHexString(0xFF & bs[i]).length() == 1) {
				hexStringBuff.append("0").append(Integer.toHexString(0xFF & bs[i]));
			} else {
				hexStringBuff.append(Integer.toHexString(0xFF & bs[i]));
			}
		}
		return hexStringBuff.toString();
	}

}
