/*
 * Keeps a server clock value in milliseconds for the billing expiry checks. init subscribes to
 * socket messages, seeds the value from the device clock and starts a main-thread loop that sends
 * a ConfigParams request every 6 seconds. A reply of one message type carries a TimeResponse whose
 * time in seconds replaces the stored value; between replies the value does not advance.
 */
package billing;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.GameSdk;
import com.appsflyer.socket.SocketSender;

import app.model.ConfigParams;
import app.net.model.TimeResponse;

import strings.StringDecoder;

import event.EventBus;
import event.EventListener;
import event.EventType;

import message.SocketEvent;

public class ServerTimeSync implements EventListener{

    // 6 seconds
    public static final long HEARTBEAT_INTERVAL_MS = 6000L;

    private static ServerTimeSync instance;
    public static ServerTimeSync getInstance() {
        if (instance==null){
            instance = new ServerTimeSync();
        }
        return instance;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again after each send, so one init starts an endless cycle; a second init would
     * start a second one.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run(){
            // 每隔 6 秒发送一条信息校验服务器时间
            SocketSender.getInstance().send(new ConfigParams());
            mHandler.postDelayed(mRunnable,HEARTBEAT_INTERVAL_MS);
        }
    };

    public void init(){
        EventBus.getInstance().register(this,EventType.SOCKET_MESSAGE);

        // Device time is cut to whole seconds here and then scaled back to milliseconds by
        // setServerTime.
        setServerTime((int) (System.currentTimeMillis() / 1000L));
        mHandler.postDelayed(mRunnable,HEARTBEAT_INTERVAL_MS);
    }




    private long serverTimeMs;
    /**
     * The 1000L widens to long before multiplying, so 2,000,000,000 s gives 2,000,000,000,000 ms
     * without int overflow.
     */
    public void setServerTime(int serverTime) {
        serverTimeMs = serverTime * 1000L;
    }
    public long getServerTime() {
        return serverTimeMs;
    }

    @Override
    public void onEvent(EventType event, Object data) {
        switch (event) {
            case SOCKET_MESSAGE:
                handleEvent((SocketEvent) data);
                break;
        }
    }
    private void handleEvent(SocketEvent event) {
        String type = event.type;
        if (type.hashCode() == -2143118239
                && type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            parseServerTime(event.payload);
        }
    }

    private void parseServerTime(String payload) {
        TimeResponse timeResponse = GameSdk.getGson().fromJson(payload, TimeResponse.class);
        // A response with a non-empty error leaves the stored time unchanged.
        if (!TextUtils.isEmpty(timeResponse.error)) return;
        setServerTime(timeResponse.data.time);
    }
}
