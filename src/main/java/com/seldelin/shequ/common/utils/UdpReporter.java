/*
 * Sends one page-view record to a statistics collector over UDP. report builds a JSON object on
 * the calling thread from the page data, the current user's id and the app version name. The
 * encoded bytes go to a single background thread, which opens a datagram socket, sends one packet
 * and closes it. There is no acknowledgement or retry, so a report that fails to build or send is
 * lost after it is logged.
 */
package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.util.Log;

import com.seldelin.shequ.service.ServiceProvider;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends page-view statistics as one JSON datagram each: the page name, the seconds the page was
 * entered and left, the position and the page's own values. The collector's address comes from
 * the setting report.address (host:port), which points at this machine.
 */
public class UdpReporter {

    private static UdpReporter instance;

    private final Context context;
    /**
     * A single worker thread sends the datagrams one at a time and in submission order, and keeps
     * network work off the caller's thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private UdpReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized UdpReporter getInstance(Context context) {
        if (instance == null) {
            instance = new UdpReporter(context);
        }
        return instance;
    }

    public void report(String page, long createTime, long destroyTime, double latitude, double longitude,
                       Map<String, Object> params) {
        // Built before queueing, so the worker only does network I/O.
        final byte[] data;
        try {
            JSONObject json = new JSONObject();
            json.put("page", page);
            json.put("createTime", createTime);
            json.put("destroyTime", destroyTime);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            // The user id and the version are read when the page is reported, not when it is sent.
            json.put("userId", ServiceProvider.getUserService().getCurrentUser().getUserid());
            json.put("version", CommonUtils.getAppVersionName(context));
            if (params != null) {
                // params values go through JSONObject's map constructor; a null map leaves out the
                // "params" key.
                json.put("params", new JSONObject(params));
            }
            data = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("UdpReporter", "report not built", e);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(data);
            }
        });
    }

    private void send(byte[] data) {
        // The address is read again on every send, in host:port form; a value without a colon
        // fails at address[1] and is logged below.
        String[] address = System.getProperty("report.address", "127.0.0.1:9301").split(":");
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address[0]),
                    Integer.parseInt(address[1])));
        } catch (Exception e) {
            Log.e("UdpReporter", "report not sent", e);
        } finally {
            if (socket != null) {
                // The socket is closed whether or not the send succeeded.
                socket.close();
            }
        }
    }
}
