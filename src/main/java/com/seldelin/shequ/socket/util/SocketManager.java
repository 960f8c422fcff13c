/*
 * Keeps one lazily created instance that binds SocketService and registers a receiver for the
 * service's broadcasts, forwarding message broadcasts to a single listener. init must run before
 * start, because it sets the context, service intent and filter that start and stop use. start
 * clears the stopped flag, registers the receiver and binds the service; stop sets the flag,
 * unbinds and unregisters. Each start allows at most one delivery, because the receiver sets
 * stopped as it hands over the first message.
 */
package com.seldelin.shequ.socket.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.seldelin.shequ.SocketServiceApi;
import com.seldelin.shequ.model.NonCardPayResult;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 管理socket服务,并设置一个监听器,监听socket消息的到来
 */
public class SocketManager {
    /**
     * This is static but set only by init; start and stop both use whichever context init
     * received.
     */
    private static Context appContext;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the service interface each time a binding is
            // established.
            SocketManager.this.service = SocketServiceApi.SocketServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SocketManager.this.service = null;
        }
    };
    private SocketServiceApi service;
    private MessageReceiver receiver = new MessageReceiver();
    private IntentFilter filter;
    private Intent serviceIntent;
    private boolean stopped = false;

    private MessageListener listener;
    public static SocketManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    //构造方法
    private SocketManager() {
    }

    public void init(Context context) {
        appContext = context;
        serviceIntent = new Intent(appContext, SocketService.class);
        // The user id is captured once here; a later change of user is only picked up if init runs
        // again.
        int userId = ServiceProvider.getUserService().getCurrentUser().getUserid();
        serviceIntent.putExtra("id", userId);
        //广播接收器的过滤条件
        this.filter = new IntentFilter();
        // The heartbeat action is registered, but MessageReceiver acts only on the message action.
        filter.addAction("com.seldelin.shequ.heart_beat_ACTION");
        filter.addAction("com.seldelin.shequ.message_ACTION");
    }

    //设置socket消息监听器
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        //注册广播接收器
        appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        appContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public void stop() {
        stopped = true;
        // Unbinding or unregistering something that is not bound or registered throws, for example
        // stop without start. If unbindService throws, unregisterReceiver is skipped.
        try {
            appContext.unbindService(connection);
            appContext.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //定义监听器接口回调,用来接收Socket消息
    public interface MessageListener {
        void onMessage(String action, NonCardPayResult result);
    }

    //定义广播接收器,接收服务传过来的数据并通过接口传递给调用方
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.seldelin.shequ.message_ACTION")) {
                NonCardPayResult result = (NonCardPayResult) intent.getSerializableExtra("socketMessage");
                // Setting stopped before the callback makes delivery one-shot; later broadcasts
                // are ignored until start runs again. result is null if the extra is absent.
                if (listener != null && stopped == false) {
                    stopped = true;
                    listener.onMessage(action, result);
                }
            }
        }
    }

}
