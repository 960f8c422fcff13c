/*
 * Sends form-encoded POST requests to a backend whose base address comes from the backend.url
 * system property, then unwraps its JSON replies. getHttpURLConnection returns the raw response
 * body as one string. The parse methods read a common envelope whose "success" field must equal 1,
 * and take "results" as a list, a bean or a map, or only confirm success. Errors are reported as
 * MyException: the server's own "code" when success is not 1, 6 for an empty reply in most
 * parsers, and 10000 for network, HTTP or JSON failures. No state is shared between calls, and
 * each parse builds its own ObjectMapper.
 */
package com.seldelin.shequ.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

public class HttpUtil {
	/** 和信通 cgi 主机地址 (设置 backend.url 时指向本机的后台替身) */
	public final static String HOST_URL = System.getProperty("backend.url", "http://203.0.113.10:1002") + "/";
	/** 字符编码 */
	private static final String ENCODING = "UTF-8";
	private static final String TAG = "HttpUtil";
	/** 连接超时:5秒 */
	private static final int TIMEOUT_CONNECTION = 5000;
	/** 读取超时:5秒 */
	private static final int TIMEOUT_READ = 5000;

	/**
	 * HttpURLConnection联网
	 * 
	 * @param url
	 *            请求地址url
	 * @param m
	 *            请求参数，Map的key为参数名，value为参数内容
	 * @return
	 * @throws MyException
	 */
	public static String getHttpURLConnection(String url, Map<String, Object> m)
			throws MyException {
		StringBuilder strRes = new StringBuilder();
		try {
			// The url argument is only a path appended to HOST_URL, not a full address.
			URL uUrl = new URL(HOST_URL + url);
			HttpURLConnection httpConnection = (HttpURLConnection) uUrl
					.openConnection();
			// 设置连接属性
			httpConnection.setDoOutput(true);// 使用 URL 连接进行输出
			httpConnection.setDoInput(true);// 使用 URL 连接进行输入
			httpConnection.setRequestMethod("POST");// 使用POST方式
			httpConnection.setUseCaches(false);// 忽略缓存
			httpConnection.setConnectTimeout(TIMEOUT_CONNECTION);// 设置超时
			httpConnection.setReadTimeout(TIMEOUT_READ);// 设置超时
			httpConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			httpConnection.connect();// 连接
			// 准备传输数据
			if (m != null) {
				// Parameters are written only when a map is given; with null the POST is sent with
				// an empty body.
				DataOutputStream objOutStream = new DataOutputStream(
						httpConnection.getOutputStream());
				String strPara = "";
				Set<String> keySet = m.keySet();
				for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
					String strKey = (String) it.next();
					// Every pair gets a leading "&", so the body starts with one: {a=1, b="x y"}
					// becomes "&a=1&b=x+y". Only values are URL-encoded, a null value becomes the
					// text "null", and pair order follows the map's key iteration.
					strPara += "&";
					strPara += strKey;
					strPara += "=";
					strPara += URLEncoder.encode(String.valueOf(m.get(strKey)), ENCODING);
				}
				objOutStream.write(strPara.getBytes());// 字节
				objOutStream.flush();
				objOutStream.close();
			}
			// 响应码
			if (httpConnection.getResponseCode() == 200) {
				InputStream in = httpConnection.getInputStream();
				BufferedReader bReader = new BufferedReader(
						new InputStreamReader(in));
				String line = null;
				// readLine drops line breaks, so a multi-line reply comes back joined into a
				// single line.
				while ((line = bReader.readLine()) != null) {
					strRes.append(line);
				}
			} else {
				throw new MyException(10000);
			}
		} catch (MalformedURLException e) {
			Log.e(TAG, e.toString());
			throw new MyException(10000);
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			throw new MyException(10000);
		}
		return strRes.toString();
	}

	/**
	 * 解析json获得List<T>
	 * 
	 * @param strJson
	 *            json数据
	 * @param clazz
	 *            要解析的类
	 * @return
	 * @throws MyException
	 */
	public static <T> List<T> parseJsonGetList(String strJson, Class<T> clazz)
			throws MyException {
		// A null or empty reply is error 6 here.
		if (strJson == null || strJson.equals("")) {// json不存在
			throw new MyException(6);
		}
		Map<String, Object> tmpMap = new HashMap<String, Object>();
		List<T> myDataList = new ArrayList<T>();
		ObjectMapper mapper = new ObjectMapper();
		// Fields in a result element that clazz does not have are ignored instead of causing a
		// mapping error.
		mapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			tmpMap = mapper.readValue(strJson, Map.class);
			/// 查看操作结果
			if (!tmpMap.get("success").equals(1)) {// 错误码
				throw new MyException((Integer) tmpMap.get("code"));
			}
			// 数据段
			JsonNode jsonNode = mapper.readTree(strJson);
			JsonNode jsonResArray = jsonNode.get("results");
			// 反序列化
			myDataList = (List<T>) mapper.readValue(jsonResArray,
					TypeFactory.collectionType(ArrayList.class, clazz));
		} catch (JsonParseException e) {
			throw new MyException(10000, e);
		} catch (JsonMappingException e) {
			throw new MyException(10000, e);
		} catch (IOException e) {
			throw new MyException(10000, e);
		}
		return myDataList;
	}

	/**
	 * 解析json获得一个bean
	 * 
	 * @param strJson
	 *            json数据
	 * @param clazz
	 *            要解析的bean
	 * @return 类型为bean的对象
	 * @throws MyException
	 */
	public static <T> T parseJsonBean(String strJson, Class<T> clazz)
			throws MyException {
		T t = null;
		// JSON字符串必须存在
		if (strJson == null || strJson.equals("")) {
			// Unlike the other parsers, an empty reply is reported here as 10000, not 6.
			throw new MyException(10000);
		}
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		ObjectMapper mapper = new ObjectMapper();
		mapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			jsonMap = mapper.readValue(strJson, Map.class);
			// 查看操作结果
			if (!jsonMap.get("success").equals(1)) {
				throw new MyException((Integer) jsonMap.get("code"));
			}
			// 得到数据
			JsonNode jsonNode = mapper.readTree(strJson);
			JsonNode jsonResNode = jsonNode.get("results");
			// 反序列化
			t = mapper.readValue(jsonResNode, clazz);
		} catch (JsonParseException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		} catch (JsonMappingException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		} catch (IOException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		}
		return t;
	}

	/**
	 * 解析Json返回得到Map
	 * 
	 * @param strJson
	 *            json字符串
	 * @return 得到Map类型的结果
	 * @throws MyException
	 */
	public static Map<String, Object> parseJsonGetMap(String strJson)
			throws MyException {
		if (strJson == null || strJson.equals("")) {
			throw new MyException(6);
		}
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// No unknown-property setting is set here because all values land in maps.
		ObjectMapper mapper = new ObjectMapper();
		try {
			jsonMap = mapper.readValue(strJson, Map.class);
			// 操作成功
			if (!jsonMap.get("success").equals(1)) {
				throw new MyException((Integer) jsonMap.get("code"));
			}
			// 得到数据
			JsonNode jsonNode = mapper.readTree(strJson);
			JsonNode jsonResNode = jsonNode.get("results");
			// The result replaces the envelope, so callers get only the contents of results. For
			// example, {"success":1,"results":{"n":3}} returns {n=3}.
			jsonMap = mapper.readValue(jsonResNode, Map.class);
		} catch (JsonParseException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		} catch (JsonMappingException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		} catch (IOException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		}
		return jsonMap;
	}

	/**
	 * 解析json返回数据得到结果
	 * 
	 * @param strJson
	 *            json字符串
	 * @return 返回结果
	 * @throws MyException
	 */
	public static int parseJsonResult(String strJson) throws MyException {
		// JSON字符串必须存在
		if (strJson == null || strJson.equals("")) {
			throw new MyException(6);
		}
		ObjectMapper mapper = new ObjectMapper();
		Map<String, Object> jsonMap = null;
		try {
			jsonMap = new HashMap<String, Object>();
			// The HashMap created just above is replaced at once by the parsed map.
			jsonMap = mapper.readValue(strJson, Map.class);
			// 判断是否有错误发生
			if (!jsonMap.get("success").equals(1)) {
				throw new MyException((Integer) jsonMap.get("code"));
			}
		} catch (JsonParseException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		} catch (JsonMappingException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		} catch (IOException e) {
			Log.i(TAG, e.getMessage());
			throw new MyException(10000, e);
		}
		// 返回1表示成功
		return 1;
	}

}
