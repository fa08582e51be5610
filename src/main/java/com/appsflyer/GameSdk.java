/*
 * Starts the game's SDK stack once per process. The four-argument init sets a guard flag, then
 * starts, in order: the analytics holder, event logging, JSON configuration, the event bus,
 * AdjustSdk with the token, PublishSdk with the key, ad mediation from a config map, the socket
 * and time-sync services, billing and a network-change receiver; it ends by logging a startup
 * event. The two-argument init gets key and token from StringDecoder and passes them on. TAG, the
 * shared JsonHelper and INITED are set in the static block, so getGson works before init.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.appsflyer.events.Events;
import com.appsflyer.socket.NetworkChangedReceiver;
import com.appsflyer.socket.SocketManager;
import com.appsflyer.socket.SocketSession;
import com.appsflyer.socket.SocketWatcher;

import billing.BillingManager;
import billing.ServerTimeSync;
import event.EventBus;
import json.JsonHelper;
import strings.StringDecoder;
import app.analytics.AppEventsHolder;
import app.device.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class GameSdk {

    private static final JsonHelper GSON;
    private static String TAG = "";

    private static boolean INITED;

    public static JsonHelper getGson(){
        return GSON;
    }

    public static void init(Application app, boolean isDebug){
        String key = StringDecoder.decode(new byte[]{}, "");
        String token = StringDecoder.decode(new byte[]{}, "");
        init(app, isDebug, key, token);
    }

    public static void init(Application app, boolean isDebug, String key, String token){

	// Repeated init calls do nothing. The flag is set before any other work, so if a later step
	// throws, a second call will not run the steps again.
	if (INITED) {
	    return;
	}
	INITED = true;

        AppEventsHolder.init(app);

        Events.setLogDebug(isDebug);

        Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));

	JsonHelper.configure( StringDecoder.decode(new byte[]{}, ""), false);

        EventBus.getInstance().init();

        Events.init(app);
        AdjustSdk.init(app, token);
        PublishSdk.init(app, key);

        // MediationSdk starts only when AppUtils returns a config map. With a null map, only an
        // error is logged, and every service after it still starts.
        Map<String, String> map = AppUtils.getConfigMap( StringDecoder.decode(new byte[]{}, "") );
        if(map != null){
            MediationSdk.init(app, map);
        } else{
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }

	SocketManager.getInstance().init();

        ServerTimeSync.getInstance().init();

        SocketSession.getInstance().init();
        SocketWatcher.getInstance().init();
        BillingManager.getInstance().init();

	new NetworkChangedReceiver(app);

        LogTools.v(TAG, StringDecoder.decode(new byte[]{}, "") + AppUtils.getMetaData(app, StringDecoder.decode(new byte[]{}, "")));
        HashMap<String, Object> params = new HashMap<>();
        params.put( StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put( StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        Events.log( StringDecoder.decode(new byte[]{}, ""), params);

    }

    static {
        // The static block runs when the class loads, so TAG, GSON and INITED hold values before
        // init or getGson can be called.
        TAG = StringDecoder.decode(new byte[]{}, "");
        GSON = new JsonHelper();
	INITED = false;
    }
}
