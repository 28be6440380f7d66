/*
 * Keeps one app-wide Socket.IO-style WebSocket session alive over OkHttp and turns its text frames
 * into app broadcasts, message dispatches and RTC messages. connect builds the URL from user, app
 * and device values, replaces any earlier socket and restarts the PingTimer. Frames passed to
 * dispatchSocketMessage are sorted by their Engine.IO packet type, and event frames continue to
 * dispatchNormalEvent and then to dispatchEvent, PersistentConnectionMessage or sendMessageToRtc.
 * Each heartbeat runs checkConnection, which sends a ping or schedules a reconnect through
 * rebuildConnectionLater. The connected flag, lastPingTime and socketId are shared by these paths,
 * and network callbacks only start a check while shouldReconnect is set.
 */
package com.brirolin.module.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.core.message.distribution.Message;
import com.brirolin.core.message.distribution.PersistentConnectionMessage;
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.TGLog;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket 连接管理
 */
public final class SocketIoConnection implements HeartBeat.HeartBeatListener {
    // 单例
    public static volatile SocketIoConnection instance;
    // Android 上下文
    public final Context context;
    // 心跳timer
    public PingTimer pingTimer;
    // 标识连接状态
    public boolean connected;
    // 当前连接的的 websocket 对象
    public WebSocket webSocket;
    // 标识 socket 连接 id , 服务器随机分配
    public String socketId = "0";
    // 标识是否需要建立连接
    public boolean shouldReconnect = false;
    // 标识当前用户 id
    public int userId;
    // ping 超时时间
    public long pingTimeout = 60 * 1000L;
    // 上次 ping 的时间
    public long lastPingTime = -1L;
    // 当 rtc 尚未绑定 service 时置为 true
    public boolean isRtcMessagePendingOnRtcServiceDisconnected = false;
    // 跨进程通道相关
    public final Messenger serviceMessenger;
    /**
     * Messenger of the RTC side; while it is null, sendMessageToRtc drops the message and only
     * raises isRtcMessagePendingOnRtcServiceDisconnected.
     */
    public Messenger clientMessenger;
    /**
     * Extra listener that onHeartBeat calls after the connection check on every heartbeat; destroy
     * clears it.
     */
    public HeartBeat.HeartBeatListener heartBeatListener;
    // 用于延迟重连
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 构造函数，初始化消息通道
     */
    public SocketIoConnection(Context context) {
        // getInstance passes the application context, so the receiver and network callback
        // registered below are tied to the application rather than to a screen.
        this.context = context;

        // 监听 socket 销毁广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolin.socket.io.SOCKET_DESTROY_ACTION");
        SocketDestroyReceiver acReceiver = new SocketDestroyReceiver();
        // On the API levels where this branch is taken, RECEIVER_NOT_EXPORTED keeps other apps
        // from sending the destroy action; older levels use the plain overload.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(acReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(acReceiver, filter);
        }

        // 注册网络变化回调
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback also gets the manager, so that it can look up the active network when one
        // is lost.
        SocketNetworkCallback networkCallback = new SocketNetworkCallback(this, connectivityManager);
        try {
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        } catch (Exception exception) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "SocketIoConnection ] registerNetworkCallback error: " + exception);
        }

        /* 注册消息通道*/
        serviceMessenger = new Messenger(new IncomingMessageHandler(this));
    }

    /**
     * 单例模式获取实例
     */
    public static SocketIoConnection getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (SocketIoConnection.class) {
                if (instance == null) {
                    instance = new SocketIoConnection(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Closes the current socket with normal-closure code 1000, tells the RTC side "disconnect",
     * stops the ping timer and marks the session down; shouldReconnect is left as it is, so a
     * later network change can still lead to a reconnect check.
     */
    public void destroy() {
        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "destroy] ...");
        if (webSocket != null) {
            if (connected) {
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "destroy]: " + "now socket is connected");
            }
            webSocket.close(1000, "Bye Bye");
            sendEventToRtc("disconnect");
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "destroy]: " + "call disconnect ...");
            // The delayed re-check after 5 seconds only logs the connected flag; it changes no
            // state.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (connected) {
                    TGLog.i("_Persistent_".concat("Websocket_"), "[" + "destroy]: " + "re-check , socket is still connected");
                } else {
                    TGLog.i("_Persistent_".concat("Websocket_"), "[" + "destroy]: " + "re-check , socket is disconnect");
                }
            }, 5_000);
        } else {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "destroy]: " + "socket is null");
        }

        if (pingTimer != null) {
            pingTimer.stop();
        }

        heartBeatListener = null;
        connected = false;
    }

    /**
     * Socket 连接建立
     */
    public void connect() {
        // Without a context neither ANDROID_ID nor the app version can be read, so no socket is
        // opened and the ping timer is left as it was.
        if (context == null) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "connect] context == null");
            return;
        }
        try {
            String url = PersistentConnection.url();
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "connect] original-url = " + url);
            String user_id = "?user_id=";
            String platform = "&target=app&platform=android";
            String app_version = "&app_version=";
            String uniq_id = "&uniq_id=";
            String sdkver = "&sdkver=";
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Example: userId 42 gives the base URL plus
            // ?user_id=42&target=app&platform=android&app_version=<version>&uniq_id=<android
            // id>&sdkver=20904, where sdkver is the last dot-separated segment of
            // CORE_POM_VERSION_NAME.
            url += user_id + userId +
                    platform + app_version + AppUtil.getVersionName(context) +
                    uniq_id + android_id + sdkver + BuildConfig.CORE_POM_VERSION_NAME.split("\\.")[BuildConfig.CORE_POM_VERSION_NAME.split("\\.").length - 1];
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "connect] final-url = " + url);

            // The previous socket is closed before a new one is opened.
            if (webSocket != null) {
                webSocket.close(1000, "Bye Bye");
                webSocket = null;
            }
            // The flag stays false until dispatchSocketMessage sees the "40" connect packet of the
            // new session.
            connected = false;
            // A fresh client with OkHttp defaults is built on every connect; newWebSocket starts
            // the handshake asynchronously and returns at once, and SocketListener receives the
            // socket's callbacks.
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            webSocket = client.newWebSocket(request, new SocketListener(this));

            // 点亮监控
            BizLogWrapper.uploadEventStart("socket_connect");
        } catch (Throwable error) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "connect] error: " + Log.getStackTraceString(error));
        }

        // 同时开启心跳
        if (pingTimer != null) {
            // The timer is restarted even when the try block above failed, so a failed attempt
            // still leaves a running timer.
            pingTimer.stop();
        }
        pingTimer = new PingTimer(this);
        pingTimer.start();
    }

    /**
     * 延迟重连
     */
    public void rebuildConnectionLater() {
        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "rebuildConnectionLater] in 2000");
        // Removing every pending callback first merges repeated requests: three calls within two
        // seconds still yield one connect, two seconds after the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::connect, 2_000);
    }

    /**
     * 网络能力变化时检查连接
     */
    void checkNetworkCapabilities(NetworkCapabilities networkCapabilities) {
        // Null capabilities are ignored; the check runs only when internet is reported and
        // shouldReconnect is set, and a network without internet is only logged.
        if (networkCapabilities != null) {
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "checkNetworkCapabilities] internet ready.");
                if (shouldReconnect) {
                    checkConnection();
                }
            } else {
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "checkNetworkCapabilities] internet broken.");
            }
        }
    }

    /**
     * 根据不同的消息类型进行分发处理
     */
    public void dispatchSocketMessage(@NonNull String msg) {
        /* 初始连接事件 */
        if (msg.startsWith("0{")) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage] INITIAL");
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage]   |____ " + msg);

            // Engine.IO open packet: "0" followed by a JSON handshake. Example:
            // 0{"sid":"abc","pingInterval":25000,"pingTimeout":5000} sets socketId to abc, keeps
            // this.pingTimeout because 5000 is not above 10000, and passes 25000 to the timer.
            int pos = msg.indexOf('{');
            if (pos >= 0) {
                String data = msg.substring(pos);
                // A malformed handshake is swallowed; socketId and the ping settings keep their
                // earlier values, or only socketId changes if parsing fails after it.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    socketId = jsonObject.has("sid") ? jsonObject.getString("sid") : "0";
                    // Both values default to 30000 ms when the server omits them.
                    long pingInterval = jsonObject.has("pingInterval") ? jsonObject.getLong("pingInterval") : 30_000;
                    long pingTimeout = jsonObject.has("pingTimeout") ? jsonObject.getLong("pingTimeout") : 30_000;
                    // Timeouts of 10 s or less are ignored, so checkConnection keeps measuring
                    // against the previous value, 60000 by default.
                    if (pingTimeout > 10_000) {
                        this.pingTimeout = pingTimeout;
                    }
                    if (pingTimer != null) {
                        // The interval is raised to at least 10 s, so 5000 becomes 10000; this
                        // only happens while a timer exists, and the log shows the adjusted value.
                        if (pingInterval < 10_000) {
                            pingInterval = 10_000;
                        }
                        pingTimer.updatePingInterval(pingInterval);
                    }
                    TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage]     |____ socketId: " + socketId);
                    TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage]     |____ pingInterval: " + pingInterval);
                    TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage]     |____ pingTimeout: " + this.pingTimeout);
                } catch (Exception exception) {
                    // do nothing
                }
            }
        }
        /* Socket 连接成功 */
        else if ("40".equals(msg)) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage] CONNECTED");
            // Socket.IO connect packet for the default namespace; this is the only place that sets
            // connected to true.
            connected = true;
        }
        /* 断开连接 */
        else if ("41".equals(msg)) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage] DISCONNECTED");
            // The socket is not closed here; the next checkConnection sees connected false and
            // schedules connect, which closes the old socket first.
            connected = false;
        } else if ("3".equals(msg)) {
            // "3" is the pong for the "2" ping from checkConnection; resetting lastPingTime to -1
            // marks that no ping is outstanding, so the timeout branch cannot fire.
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage] PONG " + (System.currentTimeMillis() - lastPingTime));
            lastPingTime = -1;
        }
        /* 正常事件消息处理 */
        else if (msg.startsWith("42")) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage] NORMAL");
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage]   |____ " + msg);
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "handlerNormalEvent] " + msg);
            // Example: 42["device_status",{"id":1}] gives the payload ["device_status",{"id":1}],
            // name device_status and param {"id":1}; an array holding only a name gives an empty
            // param and null data.
            if (msg.contains("[")) {
                String payload = msg.substring(msg.indexOf('['));
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "handlerNormalEvent]  |__ payload = " + payload);
                try {
                    JSONArray array = new JSONArray(payload);
                    if (array.length() > 0) {
                        String name = array.getString(0);
                        String param = "";
                        if (array.length() > 1) {
                            param = array.getString(1);
                        }
                        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "handlerNormalEvent]  |__ name = " + name);
                        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "handlerNormalEvent]  |__ param = " + param);
                        JSONObject data;
                        // A missing param, a JSON null (read back as the string "null"), or a
                        // param that is not a JSON object all end as null data, which most
                        // handlers in dispatchNormalEvent drop.
                        if (!TextUtils.isEmpty(param) && !"null".equals(param)) {
                            try {
                                data = new JSONObject(param);
                            } catch (Throwable error) {
                                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "handlerNormalEvent]  |__ ERROR = " + error);
                                data = null;
                            }
                        } else {
                            data = null;
                        }
                        dispatchNormalEvent(name, data);
                    }
                } catch (JSONException exception) {
                    TGLog.i("_Persistent_".concat("Websocket_"), "[" + "handlerNormalEvent]  |__ JSONException = " + exception);
                }
            } else {
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "handlerNormalEvent]  |__ Unrecognized message type.");
            }
        }
        /* 未找到消息处理机制 */
        else {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage] Unknown Message Protocol");
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatchSocketMessage]   |____ " + msg);
        }
    }

    /**
     * Matching uses endsWith, so a name that carries a prefix before a known suffix still
     * resolves, and the short name is passed on; unmatched events go to
     * PersistentConnectionMessage with the full name, and with "" when data is null.
     */
    public void dispatchNormalEvent(String event, JSONObject data) {
        /* 添加设备 */
        if (event.endsWith("add_device")) {
            dispatchEvent("add_device", data);
        }
        /* 解绑结果回调 */
        else if (event.endsWith("unbind")) {
            dispatchEvent("unbind", data);
        }
        /* 设备状态改变 */
        else if (event.endsWith("device_status")) {
            dispatchEvent("device_status", data);
        }
        /* 账户状态改变 （互踢）  */
        else if (event.endsWith("account_status")) {
            dispatchEvent("account_status", data);
        }
        /* 设备分享 */
        else if (event.endsWith("device_share")) {
            dispatchEvent("device_share", data);
        }
        /* 设备状态变化 */
        else if (event.endsWith("device_update_status")) {
            dispatchEvent("device_update_status", data);
        }
        /* 门铃事件 */
        else if (event.endsWith("doorbell")) {
            if (data != null && context != null) {
                TGLog.i("_Persistent_".concat("Websocket_"), "[ring-event]: " + data);
                Intent intent = new Intent();
                // Doorbell data goes out twice: to PersistentConnectionMessage and as the
                // package-scoped RECEIVE broadcast for older listeners.
                PersistentConnectionMessage.dispatch(new Message("doorbell", data.toString()));
                // 老的 Broadcast
                intent.setPackage(context.getPackageName());
                intent.setAction("com.brirolin.push.action.RECEIVE");
                intent.putExtra("extra", data.toString());
                context.sendBroadcast(intent);
            } else {
                TGLog.i("_Persistent_".concat("Websocket_"), "[ring-event]: " + "data error");
            }
        } else if (event.endsWith("webrtc")) {
            if (data != null) {
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "notifyRtcMessage] " + data);
                // what 1 carries a signaling payload, while sendEventToRtc uses what 0 for plain
                // event names.
                sendMessageToRtc(1, data.toString());
            }
        } else if (event.endsWith("app_log_upload")) {
            // Logs are uploaded on the server's request; the event data is not used.
            uploadLoggingEvent();
        } else {
            PersistentConnectionMessage.dispatch(new Message(event, data != null ? data.toString() : ""));
        }
    }

    /**
     * Being static, it needs no instance; the upload result only goes to the log.
     */
    public static void uploadLoggingEvent() {
        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "notifyUploadLoggingEvent] start ...");
        RuntimeLogging.upload(res -> {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "notifyUploadLoggingEvent]     |____ resp = " + res);
        });
    }

    /**
     * The current socket id, user id and status form the end-event payload, and the upload is
     * posted to the main thread whichever thread calls this.
     */
    public void uploadSocketEndEvent(String type, String event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("socket_id", socketId);
        map.put("user_id", String.valueOf(userId));
        map.put("status", event);
        new Handler(Looper.getMainLooper()).post(() -> {
            BizLogWrapper.uploadEventEnd(type, map);
        });
    }

    /**
     * Example with pingTimeout 60000: a ping at t with no pong and a check at t+65000 gives 65000
     * > 60000 and schedules connect; a check at t+30000 instead sends another ping and restarts
     * the clock from then.
     */
    public void checkConnection() {
        if (!connected) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "checkConnection] not connected, rebuild ...");
            rebuildConnectionLater();
        } else if (lastPingTime > 0 && (System.currentTimeMillis() - lastPingTime) > pingTimeout) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "checkConnection] ping timeout ("
                    + (System.currentTimeMillis() - lastPingTime) + " > " + pingTimeout + "), rebuild ...");
            rebuildConnectionLater();
        } else {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "checkConnection] PING ...");
            lastPingTime = System.currentTimeMillis();
            // lastPingTime is set even when webSocket is null, so a missing socket later falls
            // into the timeout branch.
            if (webSocket != null) {
                webSocket.send("2");
            }
        }
    }

    /**
     * The connection check runs before forwarding, so the extra listener sees the state after any
     * ping or scheduled reconnect.
     */
    @Override public void onHeartBeat() {
        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "onHeartBeat] ");
        checkConnection();
        if (heartBeatListener != null) {
            heartBeatListener.onHeartBeat();
        }
    }

    /**
     * 将各种socket事件转为 broadcast 传出
     *
     * @param event socket 事件
     */
    public void dispatchEvent(String event, JSONObject data) {
        // Only events with JSON data become broadcasts, limited to this app's package and carrying
        // the event name and the data string as extras.
        if (context == null) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatch-event]: " + "context == null， ignore event");
            return;
        }
        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatch-event]: " + "event = " + event);
        if (data != null) {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatch-event]: " + "data = " + data);
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.brirolin.socket.io.SOCKET_EVENT_ACTION");
            intent.putExtra("com.brirolin.socket.io.SOCKET_EVENT", event);
            intent.putExtra("com.brirolin.socket.io.SOCKET_PARAM", data.toString());
            context.sendBroadcast(intent);
        } else {
            TGLog.i("_Persistent_".concat("Websocket_"), "[" + "dispatch-event]: " + "data error");
        }
    }

    //通知rtc service
    public void sendMessageToRtc(int what, String data) {
        android.os.Message msg = new android.os.Message();
        msg.what = what;
        // Messenger.send throws RemoteException when the receiving process is gone; that is caught
        // and logged together with whether the binder is still alive.
        try {
            if (clientMessenger != null) {
                Bundle bundle = new Bundle();
                bundle.putString("RtcIProcess_bundle_data", data);
                msg.setData(bundle);
                clientMessenger.send(msg);
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "sendMessageToRTC] send to webrtc message success");
            } else {
                // The message is not queued; only the flag records that one was missed while no
                // RTC messenger was set.
                isRtcMessagePendingOnRtcServiceDisconnected = true;
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "sendMessageToRTC] clientMessenger is null");
            }
        } catch (Exception e) {
            if (clientMessenger != null) {
                TGLog.i("_Persistent_".concat("Websocket_"), "[" + "sendMessageToRTC] send to webrtc message failed, clientMessenger  " + clientMessenger.getBinder().isBinderAlive());
            }
        }
    }

    //向 rtc 发送事件
    public void sendEventToRtc(String event) {
        // Empty event names never reach the RTC side.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        TGLog.i("_Persistent_".concat("Websocket_"), "[" + "sendEventToRTC] " + event);
        sendMessageToRtc(0, event);
    }
}
