/*
 * Static entry point for analytics. Each log method checks that init has created the reporter,
 * filters its input, wraps it in an event model and hands it to the reporter with a type string:
 * NORMAL for map, string and JSON events, AD_EVENT for ads, USER_EVENT for named values and
 * USER_STATUS for key-value status. Before init(Application), these methods log an error and drop
 * the call. Login details are saved on the shared handler's thread before the reporter is told
 * about the login.
 */
package com.appsflyer.events;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.LogTools;
import com.appsflyer.events.model.MapEvent;
import com.appsflyer.events.model.AdEvent;
import com.appsflyer.events.model.Event;
import com.appsflyer.events.model.StringEvent;
import com.appsflyer.events.model.UserEvent;
import com.appsflyer.events.model.UserStatusEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;

public class Events {
    private static String TAG = "appsflyer_events";
    private static final String CORE_VERSION = "2.0.11";
    /**
     * Null until init(Application) runs. Its presence is the initialisation check the public
     * methods use.
     */
    private static EventReport eventReport;

    public static void init() {

    }

    public static void init(Application application) {
        AppEventsHolder.init(application);

        // Repeated init calls create only one reporter and send the version event only once, but
        // AppEventsHolder.init still runs each time.
        if (null == eventReport) {
            eventReport = new EventReport();
            //输出版本号
            Log.v(TAG, "init core_version: " + CORE_VERSION);

            log("newbyear_lib_ver", new HashMap<String, Object>() {
                {
                    put("name", "core");
                    put("value", CORE_VERSION);
                }
            });
        }
    }

    public static void setLogDebug(boolean isDebug) {}

    public static void log(String event, Map<String, Object> props) {
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }

        Log.v(TAG, "called log...");

        if (TextUtils.isEmpty(event)) {
            return;
        }

        // Events with this name are dropped before reporting, including the version event that
        // init sends through this method.
        if (TextUtils.equals(event, "newbyear_lib_ver")) {
            return;
        }

        reportEvent("NORMAL", new MapEvent(event, props));
    }

    public static void logAd(String sdk, String screenName, String position,String type, String event, double revenue) {
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }

        // This double overload reports every event name, including click.
        Log.v(TAG, "called logAd...sdk: " + sdk + " type: " + screenName + " event: " + event + " revenue: " + revenue);

        reportEvent("AD_EVENT", new AdEvent(sdk, screenName,position, type,event, revenue));
    }

    public static void logAd(String sdk, String screenName, String position, String type, String event, float revenue){
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }

        Log.v(TAG, "called logAd...sdk: " + sdk + " type: " + screenName + " event: " + event + " revenue: " + revenue);
        // Unlike the double overload, this one drops click events, so clicks passed with a float
        // revenue are never reported.
        if(TextUtils.equals(event, "click")) { //ignore click event
            return;
        }
        reportEvent("AD_EVENT", new AdEvent(sdk, screenName, position, type,event, revenue));
    }

    public static void logNormal(String event, String props) {
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }

        Log.v(TAG, "called logNormal...");
        if (TextUtils.isEmpty(event)) {
            return;
        }

        reportEvent("NORMAL", new StringEvent(event, props));
    }

    public static void logNormalForJson(String event, String props) {
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }

        Log.v(TAG, "called logNormalForJson...");

        // Only top-level keys are copied; nested objects and arrays stay as JSONObject or
        // JSONArray values. An empty object such as {} reports nothing, and malformed JSON is
        // printed and dropped.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(props);
            Iterator<String> itt = jsonObject.keys();
            Map<String, Object> mapData = new HashMap<>();
            while (itt.hasNext()) {
                String key = itt.next();
                mapData.put(key, jsonObject.get(key));
            }

            if (!mapData.isEmpty()) {
                Events.log(event, mapData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void logUserEvent(String eventName, int eventValue) {
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logUserEvent...name: " + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        reportEvent("USER_EVENT", new UserEvent(eventName, eventValue));
    }

    public static void logUserStatus(String key, String value) {
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logUserStatus...name: " + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        reportEvent("USER_STATUS", new UserStatusEvent(key, value));
    }

    /**
     * 用户登录上报
     */
    public static void onLoginSuccess(final String uid, final String url) {
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        // Requiring a non-empty url also gives the charAt below at least one character to read.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(url)) {
            Log.e(TAG, "uid or urlPrefix is empty");
            return;
        }

        Log.v(TAG, "called onLoginSuccess...");

        // The work runs later on the shared handler, so this method returns before anything is
        // stored or reported.
        AppEventsHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {

                LogTools.v(Events.TAG, "onLoginSuccess called url: " + url);

                String finalUrl = url;

                // Only one trailing slash is removed: "a/b/" becomes "a/b", but "a/b//" becomes
                // "a/b/".
                boolean endsWithSlash = finalUrl.charAt(finalUrl.length() - 1) == '/';

                if (endsWithSlash) {
                    finalUrl = finalUrl.substring(0, finalUrl.length() - 1);
                }


                // The slash-trimmed url is stored before it is rewritten below.
                AppUtils.putAndCommitKey(AppEventsHolder.getContext(), "KEY_WSS_URL", finalUrl);

                String buildUrl = finalUrl.replace("", "https:");


                LogTools.v(Events.TAG, "onLoginSuccess called buildUrl: " + buildUrl);

                AppUtils.putAndCommitKey(AppEventsHolder.getContext(), "KEY_UID", uid);
                AppUtils.putAndCommitKey(AppEventsHolder.getContext(), "KEY_URL_PREFIX", buildUrl);

                // Called after the uid and url prefix are committed, so both are already saved
                // when the reporter handles the login.
                eventReport.onUserLogin();
            }
        });
    }

    /**
     * 网络连接变化
     */
    public static void onNetworkConnected() {
        // Unlike the other methods, a call before init is ignored without an error log.
        if (null == eventReport) {
            return;
        }

        eventReport.onNetworkConnected();
    }

    /**
     * 事件上报
     *
     * @param eventType the type of event
     * @param event     event object
     */
    private static void reportEvent(String eventType, Event event) {
        // Repeats the init check because every event passes through here on its way to the
        // reporter.
        if (null == eventReport) {
            Log.e(TAG, "Please call init first!");
            return;
        }

        eventReport.report(eventType, event);
    }
}
