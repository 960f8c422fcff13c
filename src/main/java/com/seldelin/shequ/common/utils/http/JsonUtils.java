/*
 * Converts between JSON text and the app's model objects with one shared Jackson mapper, and
 * builds the signed request bodies sent to the server. Outgoing data goes through toJson,
 * toEventJson or buildSignedJson. Most incoming server replies are read as an envelope: success
 * must be the integer 1, or a VolleyError carrying the reply's code is thrown. The results node is
 * then mapped to a bean, list, string or User. Socket messages take their own path, where the
 * event field picks the class for results. Most readers turn off failing on unknown properties in
 * the shared mapper's config, and that setting then holds for every later call, including calls
 * that never set it.
 */
package com.seldelin.shequ.common.utils.http;

import android.os.Build;
import android.util.Log;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.RsaCrypto;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.model.NonCardPayResult;
import com.seldelin.shequ.model.NoticationMessage;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.socket.util.model.SocketHeartBeat;
import com.seldelin.shequ.socket.util.model.SocketLogin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class JsonUtils {

    /**
     * One mapper serves every method, and the readers below change its deserialization config in
     * place, so a change made by one method is seen by all callers.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * 将JSON字符串转换成NoticationMessage对象
     */
    public static NoticationMessage jsonToNoticationMessage(String jsonStr)
            throws VolleyError {
        // Null or empty input returns null without parsing. The whole string is mapped, with no
        // success check and no unwrapping of results, and any failure is logged and rethrown as a
        // VolleyError wrapping the cause.
        if (jsonStr != null && !jsonStr.equals("")) {
            mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            try {
                return mapper.readValue(jsonStr, NoticationMessage.class);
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
        }

        return null;
    }


    /**
     * 将Bean类转换成JSON字符串
     */
    public static String toJson(Object obj) {
        // Serialization failures are only logged and end in a null return, so callers must handle
        // null rather than an exception.
        try {
            return mapper.writeValueAsString(obj);
        } catch (JsonGenerationException e) {
            Log.e("toJson", "JsonGenerationException: " + e.toString());
        } catch (JsonMappingException e) {
            Log.e("toJson", "JsonMappingException: " + e.toString());
        } catch (IOException e) {
            Log.e("toJson", "IOException: " + e.toString());
        }

        return null;
    }

    public static String toEventJson(String cmd, Object obj) {
        // Builds the envelope {"event": cmd, "results": obj}, the same shape that
        // parseSocketMessage reads back; it returns null if serialization fails.
        Map data = new HashMap();
        data.put("results", obj);
        data.put("event", cmd);
        try {
            return mapper.writeValueAsString(data);
        } catch (JsonGenerationException e) {
            Log.e("toJson", "JsonGenerationException: " + e.toString());
        } catch (JsonMappingException e) {
            Log.e("toJson", "JsonMappingException: " + e.toString());
        } catch (IOException e) {
            Log.e("toJson", "IOException: " + e.toString());
        }

        return null;
    }

    /**
     * 将需要签名的请求体转化为Json
     *
     * @param obj 请求内容,放入'results'
     * @param sid 未使用,sid从本地配置读取
     */
    public static String buildSignedJson(Map<String, Object> obj, String sid) {
        Map signRequest = new HashMap();
        // Keeps the first 10 digits of the 13-digit millisecond clock, which gives whole seconds;
        // a millisecond value ending in 123, for example, loses those last three digits.
        String todayTimestamp = String.valueOf(Calendar.getInstance().getTimeInMillis()).substring(0, 10);
        // The keycode is the MD5 hex of this string, so it changes every second and is tied to the
        // date value sent in the same body.
        String sidMd5 = todayTimestamp + "KEYCODE_SALT_PLACEHOLDER";
        // The session id comes from the stored userSID preference and is an empty string when none
        // is stored.
        signRequest.put("sid", VolleyApplication.getSystemPreferences().getString("userSID", ""));
        signRequest.put("date", todayTimestamp);
        signRequest.put("keycode", md5Hex(sidMd5));
        signRequest.put("appVersion", CommonUtils.getAppVersionName(VolleyApplication.getInstance().getApplicationContext()));
        signRequest.put("systemVersion",Build.VERSION.SDK_INT+"");
        signRequest.put("channel","010");
        // systemType goes in as the integer 1 and serializes as a JSON number, while systemVersion
        // and channel are strings.
        signRequest.put("systemType", 1);
        // The caller's map is nested whole as the results object and is not merged into the
        // top-level fields.
        signRequest.put("results", obj);
        try {
            // 用尚不含mac字段的请求体计算MAC
            signRequest.put("mac", RsaCrypto.sign(mapper.writeValueAsString(signRequest).getBytes()));

            // Serializes a second time, now including mac, so any field put after the signing step
            // would be sent but not covered by the signature.
            return mapper.writeValueAsString(signRequest);
        } catch (JsonGenerationException e) {
            Log.e("toJson", "JsonGenerationException: " + e.toString());
        } catch (JsonMappingException e) {
            Log.e("toJson", "JsonMappingException: " + e.toString());
        } catch (IOException e) {
            Log.e("toJson", "IOException: " + e.toString());
        } catch (Exception e) {
            // Signing errors from RsaCrypto end up here and, like the JSON errors above, lead to a
            // null return.
            e.printStackTrace();
        }

        return null;
    }

    /** manager/dao 中对 buildSignedJson 的叫法 */
    public static String paramToJson(Map<String, Object> obj, String sid) {
        // Gives the same result as buildSignedJson, including null on failure.
        return buildSignedJson(obj, sid);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz)
            throws VolleyError {
        if (json != null && !json.equals("")) {
            mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            // Starts empty, so a reply that has neither a success nor a statu key returns an empty
            // list rather than null.
            List<T> list = new ArrayList<T>();
            try {
                Map result;
                result = (Map) mapper.readValue(json, Map.class);
                // When success is present it must be the integer 1; otherwise the code value,
                // which must be an integer, is thrown as a VolleyError, so {"success":0,"code":5}
                // throws with 5.
                if (result.containsKey("success")) {
                    if (!(result.get("success").equals(1))) {
                        throw new VolleyError((int) result.get("code"));
                    }
                    // Parses the text again as a tree so that only the results array is mapped,
                    // into an ArrayList of clazz.
                    JsonNode rootNode = mapper.readTree(json);
                    JsonNode resultsNode = rootNode.get("results");
                    list = (List<T>) mapper.readValue(resultsNode,
                            TypeFactory.collectionType(ArrayList.class, clazz));
                } else if (result.containsKey("statu")) {
                    // Replies that use a statu key are mapped without any success or code check.
                    JsonNode rootNode = mapper.readTree(json);
                    JsonNode resultsNode = rootNode.get("results");
                    list = (List<T>) mapper.readValue(resultsNode,
                            TypeFactory.collectionType(ArrayList.class, clazz));
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
                Log.e("parseJsonToList", "JsonParseException: " + e.toString());
                throw new VolleyError(e);
            } catch (JsonMappingException e) {
                Log.e("parseJsonToList", "JsonMappingException: " + e.toString());
                throw new VolleyError(e);
            } catch (IOException e) {
                Log.e("parseJsonToList", "IOException: " + e.toString());
                throw new VolleyError(e);
            }

            return list;
        }

        return null;
    }


    /**
     * json转化为User类的快捷方法
     *
     * @throws VolleyError
     */
    public static User jsonToUser(String jsonStr) throws VolleyError {
        if (jsonStr != null && jsonStr.equals("")) {

        }
        mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        try {

            Map result;
            result = (Map) mapper.readValue(jsonStr, Map.class);
            // Only the integer 1 under success passes; any other value throws a VolleyError built
            // from the integer code.
            if (!(result.get("success").equals(1))) {
                throw new VolleyError((int) result.get("code"));
            }
            JsonNode rootNode = mapper.readTree(jsonStr);
            // The user data sits two levels down, under results.accountInfo, not directly under
            // results.
            JsonNode resultsNode = rootNode.get("results").get("accountInfo");

            User user = mapper.readValue(resultsNode, User.class);
            // Every User returned here gets account type 1, whatever the JSON holds.
            user.setAccountType(1);
            return user;
        } catch (JsonParseException e) {
            Log.e("JsonForResult", "JsonParseException: " + e.toString());
            throw new VolleyError(e);
        } catch (JsonMappingException e) {
            Log.e("JsonForResult", "JsonMappingException: " + e.toString());
            throw new VolleyError(e);
        } catch (IOException e) {
            Log.e("JsonForResult", "IOException: " + e.toString());
            throw new VolleyError(e);
        }
    }

    public static <T> T jsonToBeanSilent(String json, Class<T> clazz) {
        // Returns null on empty input or on any failure; only parse errors are logged, while
        // mapping and IO errors just print a stack trace.
        if (json != null && !json.equals("")) {
            T result = null;
            mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            try {
                result = mapper.readValue(json, clazz);
            } catch (JsonParseException e) {
                Log.e("jsonToBean", "JsonParseException: " + e.toString());
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        return null;
    }

    public static <T> T jsonToBeanLogged(String json, Class<T> clazz) {
        // Does the same as jsonToBeanSilent but logs every kind of failure; neither method checks
        // success or unwraps results.
        if (json != null && !json.equals("")) {
            T result = null;
            mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            try {
                result = mapper.readValue(json, clazz);
            } catch (JsonParseException e) {
                Log.e("jsonToBean", "JsonParseException: " + e.toString());
            } catch (JsonMappingException e) {
                Log.e("jsonToBean", "JsonMappingException: " + e.toString());
            } catch (IOException e) {
                Log.e("jsonToBean", "IOException: " + e.toString());
            }
            return result;
        }

        return null;
    }

    /**
     * Json转String,指定Json的'results'中的内容数据类型为String
     *
     * @throws VolleyError
     */
    public static String jsonResultToString(String jsonStr) throws VolleyError {
        if (jsonStr != null && jsonStr.equals("")) {

        }
        mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        try {

            Map result;
            result = (Map) mapper.readValue(jsonStr, Map.class);
            if (!(result.get("success").equals(1))) {
                throw new VolleyError((int) result.get("code"));
            }
            JsonNode rootNode = mapper.readTree(jsonStr);
            JsonNode resultsNode = rootNode.get("results");

            // results must hold a JSON string, which is mapped to String only after the success
            // check passes.
            return mapper.readValue(resultsNode, String.class);
        } catch (JsonParseException e) {
            Log.e("JsonForResult", "JsonParseException: " + e.toString());
            throw new VolleyError(e);
        } catch (JsonMappingException e) {
            Log.e("JsonForResult", "JsonMappingException: " + e.toString());
            throw new VolleyError(e);
        } catch (IOException e) {
            Log.e("JsonForResult", "IOException: " + e.toString());
            throw new VolleyError(e);
        }
    }

    /**
     * 解析Json中的'results'节点为对象
     *
     * @param jsonStr   请求返回的Json串
     * @param beanClass 想要转化的Bean类
     */
    private static Object parseResultsAs(String jsonStr, Class beanClass) {

        // A reading failure leaves obj null, so callers get a null results value instead of an
        // exception.
        Object obj = null;
        JsonNode resultsJson = null;
        try {
            resultsJson = mapper.readTree(jsonStr).get("results");

            obj = mapper.readValue(resultsJson, beanClass);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 获取URL
     */
    public static String getUrlFromJson(String jsonStr) {
        if (jsonStr != null && !jsonStr.isEmpty()) {
            mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            try {
                // Reads url from the top level of the reply, not from results; on failure it
                // prints a stack trace and returns null.
                JsonNode resultsJson = mapper.readTree(jsonStr).get("url");
                return mapper.readValue(resultsJson, String.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析socket消息,按'event'把'results'转换为对应的对象
     */
    public static Map<String, Object> parseSocketMessage(String jsonStr) {
        Map<String, Object> data = null;
        if (jsonStr != null && !jsonStr.equals("")) {
            mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            Object result = null;
            try {
                // The whole message becomes a map whose results entry is later replaced by a typed
                // object; if this first parse fails, data stays null and null is returned.
                data = (Map) mapper.readValue(jsonStr, Map.class);
                String cmd = (String) data.get("event");
                // The event key must be present, since equals is called on it; heartbeat, login
                // and free_card_payment_notice each map results to their own class.
                if (cmd.equals("heartbeat")) {
                    result = parseResultsAs(jsonStr, SocketHeartBeat.class);
                } else if (cmd.equals("login")) {
                    result = parseResultsAs(jsonStr, SocketLogin.class);
                }else if (cmd.equals("free_card_payment_notice")){
                    result = parseResultsAs(jsonStr, NonCardPayResult.class);
                }

                // 未识别的事件,results置为null
                data.put("results", result);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return data;
        }

        return null;
    }

    /**
     * 检查Json字符串是否为正常返回
     *
     * @throws VolleyError
     */
    public static int checkSuccess(String jsonStr) throws VolleyError {
        if (jsonStr != null && jsonStr.equals("")) {

        }
        Map result = new HashMap();
        mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        try {
            result = (Map) mapper.readValue(jsonStr, Map.class);
            // Returns 1 only when success is the integer 1, so callers never get any other value;
            // every other case throws with the reply's code.
            if (!result.get("success").equals(1)) {
                throw new VolleyError((int) result.get("code"));
            } else {
                return 1;
            }
        } catch (JsonParseException e) {
            Log.e("JsonForResult", "JsonParseException: " + e.toString());
            throw new VolleyError(e);
        } catch (JsonMappingException e) {
            Log.e("JsonForResult", "JsonMappingException: " + e.toString());
            throw new VolleyError(e);
        } catch (IOException e) {
            Log.e("JsonForResult", "IOException: " + e.toString());
            throw new VolleyError(e);
        }
    }

    /**
     * 将Json字符串转换为指定的Bean类
     *
     * @param jsonStr json字符串
     * @param clazz   要转换的类
     */
    public static <T> T jsonResultToBean(String jsonStr, Class<T> clazz)
            throws VolleyError {
        if (jsonStr != null && !jsonStr.equals("")) {
            T result = null;
            mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            try {

                Map resultMap;
                resultMap = (Map) mapper.readValue(jsonStr, Map.class);
                // Uses the same envelope rule as the success branch of jsonToList, but maps
                // results to a single instance of clazz.
                if (!resultMap.get("success").equals(1)) {
                    throw new VolleyError((int) resultMap.get("code"));
                }

                JsonNode rootNode = mapper.readTree(jsonStr);
                JsonNode resultsNode = rootNode.get("results");

                result = mapper.readValue(resultsNode, clazz);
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
            return result;
        }

        return null;
    }

    /**
     * 计算字符串的MD5,返回小写十六进制串
     */
    public static String md5Hex(String string) {
        byte[] hash;

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // Hashes the UTF-8 bytes of the input, so the hex matches digests of the same text
            // taken from UTF-8 bytes elsewhere.
            messageDigest.update(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

        }

        hash = messageDigest.digest();
        StringBuffer hexString = new StringBuffer();
        // Masking each byte with 0xFF makes negative bytes read as 0 to 255, so byte -1 gives "ff"
        // and not "ffffffff". Values below 16 get a leading zero, so 0x0a gives "0a", and the
        // 16-byte digest always yields 32 lowercase hex characters.
        for (int i = 0; i < hash.length; i++) {
            if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                hexString.append("0").append(Integer.toHexString(0xFF & hash[i]));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }
        return hexString.toString();
    }

}
