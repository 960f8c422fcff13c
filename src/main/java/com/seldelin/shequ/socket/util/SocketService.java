/*
 * Keeps one TCP connection to a server open for a bound client, sends the binder's messages over
 * it, and broadcasts payment notices that the server pushes back. onCreate starts a four-thread
 * scheduled executor that runs a network check every 10 seconds. When the network is up but no
 * socket is connected, the check reconnects, and each successful connect submits a reader task and
 * a 30-second heartbeat. The running, serverAlive and connected flags are shared across these
 * threads: the reader sets serverAlive on each read, the heartbeat clears it before each beat, and
 * closing the socket clears all three. Unbinding stops everything and discards the executor.
 */
package com.seldelin.shequ.socket.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.seldelin.shequ.SocketServiceApi;
import com.seldelin.shequ.model.NonCardPayResult;
import com.seldelin.shequ.socket.util.model.SocketData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * create an instance of AIDL to IPC
 * manage connection to the Server,send login and heart beat message 30seconds
 * and dispatch messages from the Server
 */
public class SocketService extends Service {
    /**
     * The reader loop continues only while this is true; closeSocket sets it to false.
     */
    private boolean running;
    /**
     * Set by the reader whenever data arrives and cleared by the heartbeat before it sends; if it
     * is still false at the next heartbeat, the service reconnects.
     */
    private boolean serverAlive;
    /**
     * Read by the network watchdog to decide whether a reconnect is needed.
     */
    private boolean connected;//标记是否连接
    private ScheduledFuture heartbeatFuture;
    private Future readerFuture;
    private ReaderThread reader;
    private ScheduledThreadPoolExecutor executor;
    /**
     * Read by sendMessage and closeSocket; the reader holds its own strong reference for as long
     * as it runs.
     */
    private WeakReference<Socket> socketRef;

    /**
     * Taken from the bind intent and sent in the login message.
     */
    private int userId;
    private SocketServiceApi.SocketServiceStub binder = new SocketServiceApi.SocketServiceStub() {
        @Override
        public boolean sendMessage(String message) {
            return SocketService.this.sendMessage(message);
        }
    };
    /**
     * Counts consecutive failed connects and is reset to zero on success.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Updated after each successful write, so the heartbeat is skipped while other traffic is
     * flowing.
     */
    private long lastSendTime = 0;

    //连接
    private boolean connect() {
        // Stays true only if every step in the try block completes.
        boolean success = true;
        try {
            Socket socket = new Socket();
            // The setting socket.address (host:port) points the connection at another server
            String[] address = System.getProperty("socket.address", "wk.hui724.com:8301").split(":");
            // Splits the setting into host and port, e.g. "host:9000" gives host "host" and port
            // 9000.
            InetSocketAddress inetAddress = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
            socket.setSendBufferSize(10240);
            socket.setReceiveBufferSize(10240);
            socket.connect(inetAddress);
            // Assigned only after connect succeeds, so sendMessage never writes to an unconnected
            // socket.
            socketRef = new WeakReference<Socket>(socket);
            this.reader = new ReaderThread(socket);
            running = true;
            serverAlive = true;
            connected = true;
            // Needs the reader created above and a live executor.
            startTasks();
            retryCount.set(0);//成功连接则设置为0
        } catch (IOException e) {
            e.printStackTrace();
            // Retries only while the executor is live, so nothing retries after stop.
            if (executor != null && !executor.isShutdown()) {
                //每连接失败一次则加1
                if (retryCount.incrementAndGet() < 3) {//最多连接3次,每次延时2秒
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    connect();
                } else {
                    connected = false;//最多连接3次还是失败则置为没有连接成功
                    //没有连接成功
                    success = false;
                }
            }
            //没有连接成功
            success = false;
        }
        return success;
    }

    //关闭socket
    private void closeSocket(WeakReference<Socket> socketRef) {
        // Null before the first connect.
        if (socketRef != null) {
            try {
                Socket socket = socketRef.get();
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
                // The flags are cleared even if the socket was already closed; running=false stops
                // the reader loop after its current read.
                serverAlive = false;
                running = false;
                connected = false;//socket已关闭,置为没连接
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startTasks() {
        // Does nothing after stop, because the executor is then null or shut down.
        if (this.executor != null && !this.executor.isShutdown()) {
            //启动读Socket线程
            this.readerFuture = this.executor.submit(reader);
            //启动心跳线程
            this.heartbeatFuture = this.executor.scheduleAtFixedRate(heartbeatTask,
                    30000, 30000, TimeUnit.MILLISECONDS);
        }
    }

    //重新连接
    private void reconnect() {
        // Cancels the old reader and heartbeat and closes the old socket first, so two readers or
        // heartbeats never run at once.
        disconnect();
        connect();
    }

    //心跳任务,每30秒检测一次,发送失败或服务器无响应则重新连接
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // E.g. last send at t=0: a run at t=20 s returns early, and a run at t=30 s continues.
            long currentTime = System.currentTimeMillis();
            //上次发信息的时间与现在相差小于30秒返回
            if (currentTime - lastSendTime < 30000) {
                return;
            }
            //连接没有断开
            if (serverAlive) {
                //发送心跳包
                String heartBeat = SocketMessages.buildHeartBeat("it's a heart");
                //发送前置为false,服务器的回应可能在发送返回之前到达
                serverAlive = false;
                // Fails when there is no socket, when it is closed, or when the write throws.
                if (!sendMessage(heartBeat)) { //发送失败，开始重新连接
                    reconnect();
                }
            } else {
                //上次心跳后没有收到服务器数据,重新连接
                reconnect();
            }
        }
    };

    //网络状态检测
    class NetworkWatchdog implements Runnable {
        @Override
        public void run() {
            // Reconnects only when the network reports up and the socket flag is down, which is
            // also how the first connect happens.
            boolean isConnected = NetworkUtils.isNetworkConnected();
            if (isConnected && !connected) { // 网络变化,有连接但是socket没有连接,重新连接
                reconnect();
            }
        }
    }

    /**
     * Runs once while the executor is live; shutdownNow interrupts every task, the watchdog
     * included, and the null executor blocks later retries and scheduling.
     */
    public void stop() {
        if (this.executor != null && !this.executor.isShutdown()) {
            disconnect();
            this.executor.shutdownNow();
            this.executor = null;
        }
    }

    /**
     * Also reached from other processes through the binder; returns true only after the write and
     * flush complete.
     */
    public boolean sendMessage(String message) {
        Log.d("SocketService", "---sendMsg-->>" + message);
        boolean success = false;
        if (socketRef == null || socketRef.get() == null) {
            return success;
        }
        Socket socket = socketRef.get();
        try {
            if (!socket.isClosed() && !socket.isOutputShutdown()) {
                OutputStream os = socket.getOutputStream();
                // Encoded with the platform default charset.
                os.write(message.getBytes());
                os.flush();
                lastSendTime = System.currentTimeMillis();
                success = true;//发送成功
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * cancel(true) interrupts the reader's pool thread, and closing the socket ends a read that is
     * blocked.
     */
    public void disconnect() {
        if (this.executor != null && !this.executor.isShutdown()) {
            if (this.heartbeatFuture != null) {
                this.heartbeatFuture.cancel(true);
            }
            if (this.readerFuture != null) {
                this.readerFuture.cancel(true);
            }
        }
        closeSocket(socketRef);
    }

    public void sendLogin() {
        // The id is sent as a decimal string.
        String msg = SocketMessages.buildLogin(userId +"");
        sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Defaults to 1 when the intent has no "id" extra.
        userId = intent.getIntExtra("id", 1);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //使用工厂构造线程池
        this.executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(4);
        // The zero initial delay makes the first network check, and so the first connect, run
        // right away.
        this.executor.scheduleAtFixedRate(new NetworkWatchdog(), 0, 10, TimeUnit.SECONDS);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stop();
        return super.onUnbind(intent);
    }

    /**
     * Submitted to the executor as a Runnable, so run executes on a pool thread and this Thread
     * itself is never started.
     */
    class ReaderThread extends Thread {

        private WeakReference<Socket> socket;

        public ReaderThread(Socket socket) {
            this.socket = new WeakReference<Socket>(socket);
        }

        private void dispatchData(SocketData data) {
            String event = data.getEvent();
            // Only this event is broadcast; the service drops all others.
            if (event.equals("free_card_payment_notice")) {
                // Relies on the parser returning a NonCardPayResult for this event.
                NonCardPayResult result = (NonCardPayResult) data.getResults();
                Intent intent = new Intent("com.seldelin.shequ.message_ACTION");
                intent.putExtra("socketMessage", result);
                sendBroadcast(intent);
            }
        }


        /**
         * Each non-empty frame is parsed only when the next one is found or the loop ends, so
         * frames go out once and in order. E.g. "<pagehsh>A</pagehsh><pagehsh>B</pagehsh>": A is
         * held, dispatched on finding B, then B is dispatched after the loop.
         */
        private void handleMessage(String temp) {
            if (temp == null || temp == "") {
                return;
            }
            String result = "";
            String character1 = "<pagehsh>";
            String character2 = "</pagehsh>";
            String subStr = "";
            if (temp.contains(character1)) {
                int offset1 = temp.indexOf(character1);
                subStr = temp.substring(offset1);

                while (subStr.contains(character1) && subStr.contains(character2)) {
                    offset1 = subStr.indexOf(character1);
                    int offset2 = subStr.indexOf(character2);
                    String subStr2 = subStr.substring(offset1 + character1.length(), offset2);
                    // With repeated opening tags, keeps only the text after the last one, e.g.
                    // "<pagehsh>x<pagehsh>A</pagehsh>" yields A.
                    while (subStr2.contains(character1)) {
                        int offset3 = subStr2.indexOf(character1);
                        subStr2 = subStr2.substring(offset3 + character1.length());
                    }
                    // Empty frames are skipped.
                    if (!subStr2.equals("")) {
                        if (!result.equals("")) {
                            Log.d("SocketService", "--->> result = " + result);
                            SocketData message = SocketMessages.parseData(result);
                            if (message != null) {
                                dispatchData(message);
                            }
                        }
                        result = subStr2;
                    }
                    // Moves past the closing tag; trailing text with no closing tag ends the loop.
                    subStr = subStr.substring(offset2 + character2.length());
                }
                if (!result.equals("")) {
                    Log.d("SocketService", "--->> result = " + result);
                    SocketData message = SocketMessages.parseData(result);
                    if (message != null) {
                        dispatchData(message);
                    }

                }
            }
        }

        @Override
        public void run() {
            super.run();
            Socket s = this.socket.get();
            if (s != null) {
                try {
                    InputStream is = s.getInputStream();
                    byte[] buffer = new byte[1024 * 8];
                    int len = 0;
                    // The login goes out right after each connect, before anything is read.
                    sendLogin();
                    StringBuffer stringBuilder = new StringBuffer();
                    // The read blocks, so running and the socket state are checked only between
                    // reads; the loop ends on end of stream.
                    while (!s.isClosed() && !s.isInputShutdown() && running && (len = is.read(buffer, 0, buffer.length)) != -1) {
                        if (len > 0) {
                            // Any data from the server counts as a sign it is alive.
                            serverAlive = true;
                            // Each chunk is decoded and trimmed on its own.
                            final String message = new String(Arrays.copyOf(buffer, len)).trim();
                            Log.e("SocketService", "--->> message from server = " + message);
                            stringBuilder.append(message);//获取输入的信息
                            // Chunks build up until one ends with the closing tag, e.g. reads
                            // "<pagehsh>A" and "</pagehsh>" are handled together.
                            if (message.endsWith(("</pagehsh>"))) {
                                handleMessage(stringBuilder.toString());
                                stringBuilder.setLength(0);
                                continue;
                            }
                        }
                    }
                } catch (IOException e) {
                    // The reader simply exits here; recovery is left to the heartbeat and the
                    // watchdog.
                    e.printStackTrace();
                }
            }
        }
    }
}
