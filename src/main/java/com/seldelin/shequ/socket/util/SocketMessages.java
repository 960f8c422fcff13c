/*
 * Builds outgoing socket text frames and parses incoming ones through JsonUtils. Login and
 * heartbeat wrap a small model in JSON tagged with an event name, and parseData turns a received
 * frame back into SocketData.
 */
package com.seldelin.shequ.socket.util;

import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.socket.util.model.SocketData;
import com.seldelin.shequ.socket.util.model.SocketHeartBeat;
import com.seldelin.shequ.socket.util.model.SocketLogin;

import java.util.Map;

public class SocketMessages {
    /**
     * 登录
     */
    public static String buildLogin(String user_id){
        // The user id travels as a string inside the login model.
        SocketLogin login = new SocketLogin();
        login.setUser_id(user_id);
        return JsonUtils.toEventJson("login",login);
    }

    /**
     * 心跳
     */
    public static String buildHeartBeat(String content){
        SocketHeartBeat heartBeat = new SocketHeartBeat();
        heartBeat.setContent(content);
        return JsonUtils.toEventJson("heartbeat",heartBeat);
    }

    /**
     * 解析socket消息
     */
    public static SocketData parseData(String message){
        Map<String, Object> json = JsonUtils.parseSocketMessage(message);
        // A null or empty parse result yields null, so callers must check the return value before
        // use.
        if(json == null || json.isEmpty()){
            return  null;
        }
        SocketData data = new SocketData();
        // A non-string event value would fail this cast, while results are stored untyped exactly
        // as parsed.
        data.setEvent((String)json.get("event"));
        data.setResults(json.get("results"));
        return data;
    }
}
