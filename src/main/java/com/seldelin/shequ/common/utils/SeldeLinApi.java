/*
 * Sends requests to a backend over HTTP and turns its JSON replies into Java objects, reporting
 * failures mainly as MyException. A caller typically builds a request body with paramToJson, sends
 * it with Post to a path under the host address, then hands the returned text to parseJsonToList,
 * parseJsonToBean or parseJsonForResult. Replies are expected to carry a numeric "success" flag, a
 * "code" for errors and the payload under "results". All methods are static and share one
 * ObjectMapper, whose unknown-property setting each parse call switches off before reading.
 */
package com.seldelin.shequ.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * 和信通本地后台API
 */
public class SeldeLinApi {
	/** 后台主机地址 (设置 backend.url 时指向本机的后台替身) */
	private static final String HOST_URL = System.getProperty("backend.url", "http://192.168.18.44") + "/";

	private static final String TAG = "SeldeLinApi";

	/** 连接超时:15秒 */
	private static final int TIMEOUT_CONNECTION = 15000;
	/** 读取超时:10秒 */
	private static final int TIMEOUT_READ = 10000;

	/** json 映射类型 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * [post方式向服务器请求数据]
	 * 
	 * @param geturl
	 *            链接cgi的url
	 * @param strJson
	 *            需要传送的json数据
	 * @return
	 */
	public static String Post(String geturl, String strJson) throws MyException {
		// The response body is collected here; readLine drops line breaks, so a multi-line reply
		// comes back joined into a single line.
		StringBuilder strRes = new StringBuilder();
		try {
			// HOST_URL already ends in "/", so geturl is taken as a path relative to the host and
			// should not start with another slash.
			URL url = new URL(HOST_URL + geturl);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// 设置连接属性
			urlConn.setDoOutput(true);// 使用 URL 连接进行输出
			urlConn.setDoInput(true);// 使用 URL 连接进行输入
			urlConn.setRequestMethod("POST");// 使用POST方式
			urlConn.setUseCaches(false);// 忽略缓存
			urlConn.setConnectTimeout(TIMEOUT_CONNECTION);// 设置超时
			urlConn.setReadTimeout(TIMEOUT_READ);// 设置超时
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			urlConn.connect();// 连接
			// 准备传输数据
			if (strJson != null) {
				// Only written when strJson is non-null, so a null body from paramToJson sends a
				// POST with no content; getBytes() with no argument encodes with the platform's
				// default charset.
				DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
				out.write(strJson.getBytes());// json通过字节传输
				out.flush();
				out.close();
			}
			// 响应码
			if (urlConn.getResponseCode() == 200) {
				// Only status 200 is read; any other status is turned into MyException(10000)
				// below, the same code used for network errors.
				InputStream in = urlConn.getInputStream();
				BufferedReader bReader = new BufferedReader(new InputStreamReader(in));
				String line = null;
				while ((line = bReader.readLine()) != null) {
					strRes.append(line);
				}
			} else {
				Log.e("SeldeLinApi-Post", "超时,返回code!=200");
				throw new MyException(10000);
			}
		} catch (MalformedURLException e) {
			// Bad URLs and I/O failures, including connect and read timeouts
			// (SocketTimeoutException is an IOException), all map to code 10000, so callers cannot
			// tell them apart by code.
			Log.e("SeldeLinApi-Post", "MalformedURLException: " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		} catch (IOException e) {
			Log.e("SeldeLinApi-Post", "IOException(NetErr): " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		}
		// Logs the whole reply at debug level under an empty tag.
		Log.d("" , strRes.toString());
		return strRes.toString();
	}

	/**
	 * [反序列化json为list对象]
	 * 
	 * @param strJson
	 *            json数据
	 * @param clazz
	 *            类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseJsonToList(String strJson, Class<T> clazz) throws MyException {
		List<T> list = new ArrayList<T>();
		if (strJson != null && strJson.equals("")) {
		}
		Map<String, Object> tmpMap = new HashMap<String, Object>();
		// The mapper is static and shared, so this change is made on its global config and stays
		// in effect for every later read, not just this call.
		mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			// The reply is parsed twice: first into a Map only to check the status, then into a
			// tree to pull out "results". Jackson reads a JSON integer 1 as Integer 1, so
			// "success":1 passes, while "success":"1" or true does not and raises MyException with
			// the reply's "code", which must be a JSON integer for the cast.
			tmpMap = mapper.readValue(strJson, Map.class);
			// / 查看操作结果
			if (!tmpMap.get("success").equals(1)) {
				// 错误码
				throw new MyException((Integer) tmpMap.get("code"));
			}
			// 得到数据段
			JsonNode jsonNode = mapper.readTree(strJson);
			// For the list conversion "results" must be a JSON array; each element becomes one
			// clazz instance, so two objects give a two-element list and [] gives an empty list.
			JsonNode jsonResArray = jsonNode.get("results");
			// 反序列化
			list = (List<T>) mapper.readValue(jsonResArray,
					TypeFactory.collectionType(ArrayList.class, clazz));
		} catch (JsonParseException e) {
			Log.e("SeldeLinApi-parseJsonToList", "JsonParseException: " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		} catch (JsonMappingException e) {
			Log.e("SeldeLinApi-parseJsonToList", "JsonMappingException: " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		} catch (IOException e) {
			Log.e("SeldeLinApi-parseJsonToList", "IOException: " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		}
		return list;
	}

	/**
	 * [反序列化json为bean类]
	 * 
	 * @param strJson
	 *            json字符串
	 * @param clazz
	 *            类型
	 * @return
	 */
	public static <T> T parseJsonToBean(String strJson, Class<T> clazz) throws MyException {
		T t = null;
		if (strJson != null && strJson.equals("")) {
		}
		Map<String, Object> json_map = new HashMap<String, Object>();
		mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			json_map = mapper.readValue(strJson, Map.class);
			// / 查看操作结果
			if (!json_map.get("success").equals(1)) {
				throw new MyException((Integer) json_map.get("code"));
			}
			// 得到数据
			JsonNode jsonNode = mapper.readTree(strJson);
			// Here "results" is a single JSON object mapped onto clazz; its fields that clazz
			// lacks are ignored because of the setting above.
			JsonNode jsonResNode = jsonNode.get("results");
			// 反序列化
			t = mapper.readValue(jsonResNode, clazz);
		} catch (JsonParseException e) {
			Log.e("SeldeLinApi-parseJsonToBean", "JsonParseException: " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		} catch (JsonMappingException e) {
			Log.e("SeldeLinApi-parseJsonToBean", "JsonMappingException: " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		} catch (IOException e) {
			Log.e("SeldeLinApi-parseJsonToBean", "IOException: " + e.toString());
			e.printStackTrace();
			throw new MyException(10000, e);
		}
		return t;
	}

	/**
	 * [解析json返回结果表示成功或者失败]
	 * 
	 * @param strJson
	 *            json数据
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static int parseJsonForResult(String strJson) throws MyException {
		if (strJson != null && strJson.equals("")) {
		}
		Map<String, Object> tmpMap = new HashMap<String, Object>();
		mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			// Unlike the other parsers, malformed or unreadable JSON returns 0 instead of
			// throwing, while a success value other than 1 still raises MyException with the
			// reply's code.
			tmpMap = mapper.readValue(strJson, Map.class);
			// 确实操作无错误
			if (!tmpMap.get("success").equals(1)) {// 错误
				throw new MyException((Integer) tmpMap.get("code"));
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
			Log.e("SeldeLinApi-parseJsonForResult","JsonParseException: "+e.toString());
			return 0;
		} catch (JsonMappingException e) {
			e.printStackTrace();
			Log.e("SeldeLinApi-parseJsonForResult","JsonMappingException: "+e.toString());
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SeldeLinApi-parseJsonForResult", "IOException: "+e.toString());
			return 0;
		}
		// Reached only after success equalled 1.
		return 1;
	}

	/**
	 * [请求参数为结果的封装成json]
	 * 
	 * @param m
	 *            参数：key为参数，value为参数内容
	 * @param strCgiAddr
	 *            cgi的链接url
	 * @return
	 */
	public static String paramToJson(Map<String, Object> m, String strCgiAddr) throws MyException {
		String strJson = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// 会话标识，当前为空
		String sid = "";
		// Milliseconds since the epoch, written as a JSON number.
		long date = Calendar.getInstance().getTimeInMillis();// 时间
		// 封装start----------------
		map.put("sid", sid);// SID
		map.put("date", date);// 日期
		// The caller's map is nested whole, so {"name":"a"} ends up as the value of "results"
		// beside sid and date.
		map.put("results", m);// 请求参数
		// 封装end------------------
		// map转换成json字符串
		try {
			// Serialization errors are only logged; the method then returns null, which Post
			// treats as a request with no body.
			strJson = mapper.writeValueAsString(map);
		} catch (JsonGenerationException e) {
			Log.e("SeldeLinApi-paramToJson", "JsonGenerationException: " + e.toString());
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Log.e("SeldeLinApi-paramToJson", "JsonMappingException: " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("SeldeLinApi-paramToJson", "IOException: " + e.toString());
			e.printStackTrace();
		}

		return strJson;
	}

	/**
	 * [MD5转换]
	 * 
	 * @param value
	 * @return
	 */
	private static String getMD5FromStr(String value) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			// Hashes the UTF-8 bytes, so the digest does not depend on the platform's default
			// charset.
			md5.update(value.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			Log.e("SeldeLinApi-getMD5FromStr", "NoSuchAlgorithmException: " + e.toString());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Log.e("SeldeLinApi-getMD5FromStr", "UnsupportedEncodingException: " + e.toString());
			e.printStackTrace();
		}
		// 转换md5成字符串
		byte[] bt_tmp_md5 = md5.digest();
		// Builds lowercase hex, two characters per digest byte, so the 16-byte MD5 yields 32
		// characters.
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < bt_tmp_md5.length; i++) {
			// 0xFF & maps a negative byte into 0..255, e.g. byte -1 becomes 255 and prints "ff";
			// values below 16 print one digit, e.g. 10 gives "a", so a leading "0" is added to
			// make "0a".
			if (Integer.toHexString(0xFF & bt_tmp_md5[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & bt_tmp_md5[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & bt_tmp_md5[i]));
			}
		}
		return md5StrBuff.toString();
	}

}
