/*
 * Sets up ad mediation from a key/value config. The map-based init reads the app id, the app key
 * and three placement ids and passes them to the full init. The full init gives the placement ids
 * to the rewarded, interstitial and banner singletons and starts ATSDK. It then attaches the user
 * id to ATSDK's custom map, turns on debug tools for debuggable builds, creates an AppEventsLogger
 * when configured and logs library versions as events. The user id may not be ready yet, so a
 * Runnable retries on AppEventsHolder's handler. initSdk, onPause and onResume are empty.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.anythink.core.api.ATSDK;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.ad.AppsFlyerRewarded;
import com.appsflyer.events.Events;
import com.appsflyer.events.SDKUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.appevents.AppEventsLogger;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AppEventsHolder;
import analytics.AppInfo;
import app.device.AppUtils;

public class MediationSdk {

    private static final String TAG = "appsflyer_MediationSdk";

    public static void init(Application app, Map<String, String> maps){
	// A missing key gives null, and setUnitId passes that on. The ad classes treat a null or empty
	// id as no unit, because TextUtils.isEmpty(null) is true.
	String appId = maps.get("TOPON_APP_ID");
	String appKey = maps.get("TOPON_APP_KEY");

	String rewarded = maps.get("TOPON_UNIT_ID_REWARD");
	String interstitial = maps.get("TOPON_UNIT_ID_INTERSTITIAL");
	String banner = maps.get("TOPON_UNIT_ID_BANNER");

	init(app, rewarded, interstitial, banner, appId, appKey);
    }

    /**
     * Counts polling runs. The shown code never resets it, so the retry budget is spent once per
     * process.
     */
    private static int FETCH_UID_CNT = 0;
    // Polls for the user ID every 2 seconds, giving up after a limited number of attempts
    private static final Runnable RUNNABLE = new Runnable() {
	@Override
	public void run() {
	    // The counter goes up before the check, so the uid is fetched on runs 1 to 7 only. Run 8
	    // sees count 8 and returns without posting again.
	    FETCH_UID_CNT ++;
	    if(FETCH_UID_CNT >= 8){
		return;
	    }

	    String uid = SDKUtils.getUid();
	    if(!TextUtils.isEmpty(uid)){
		Log.v(TAG, "fetch User ID success...");

		Map<String, Object> userMap = new HashMap<>();
		userMap.put("USER_ID", uid);
		ATSDK.initCustomMap(userMap);
	    } else{
		// Posting this reuses the same Runnable and its counter. With 2000 ms between runs, run k
		// happens about 2k seconds after init's first post, so the final check on run 8 comes at
		// about 16 s.
		AppEventsHolder.getHandler().postDelayed(this, 2000L);
	    }
	}
    };

    public static void init(Application app, String rewarded, String interstitial, String banner, String appId, String appKey){

	boolean isDebug = AppInfo.isDebuggable(app);

	AppEventsHolder.init(app);
	Events.init(app);

	AppsFlyerRewarded.getInstance().setUnitId(rewarded);
	AppsFlyerInterstitial.getInstance().setUnitId(interstitial);
	AppsFlyerBanner.getInstance().setUnitId(banner);

	ATSDK.init(app, appId, appKey);

	// The uid is tried once right after ATSDK.init. The delayed polling starts only when that
	// first try returns empty.
	String uid = SDKUtils.getUid();
	if(!TextUtils.isEmpty(uid)){
	    Log.v(TAG, "init fetch User ID success...");

	    Map<String, Object> userMap = new HashMap<>();
	    userMap.put("USER_ID", uid);
	    ATSDK.initCustomMap(userMap);
	} else{
	    AppEventsHolder.getHandler().postDelayed(RUNNABLE, 2000L);
	}

	if(isDebug){
	    ATSDK.setNetworkLogDebug(true);
	    ATSDK.integrationChecking(app);
	}

	Log.v(TAG, "MediationSdk_version: topon 1.0.18");

	if(isDebug){
	    Log.v(TAG, "ads: reward: " + rewarded + " interstitial: " + interstitial + " banner: " + banner + " appId: " + appId + " appKey: " + appKey);
	} else{
	    // Release builds log only the first five characters, and only for values longer than six.
	    // A seven-character id logs five characters, while a six-character id logs nothing. The
	    // interstitial and banner ids are never logged here.
	    if(!TextUtils.isEmpty(rewarded) && rewarded.length() > 6){
		Log.v(TAG, "reward: " + rewarded.substring(0, 5));
	    }

	    if(!TextUtils.isEmpty(appId) && appId.length() > 6){
		Log.v(TAG, "appId: " + appId.substring(0, 5));
	    }

	    if(!TextUtils.isEmpty(appKey) && appKey.length() > 6){
		Log.v(TAG, "appKey: " + appKey.substring(0, 5));
	    }
	}

	String facebookAppId = AppUtils.getMetaData(app, "com.facebook.sdk.ApplicationId");
	LogTools.v(TAG, "facebook_app_id: " + facebookAppId);

	// The logger is created only when the manifest meta-data holds an id that is neither empty nor
	// the literal "[APP_ID]".
	if(!TextUtils.isEmpty(facebookAppId) && !TextUtils.equals(facebookAppId, "[APP_ID]")){
	    AppEventsHolder.setEventsLogger(AppEventsLogger.newLogger(app));
	}

	logVersion();
    }

    public static void initSdk(Activity activity){
    }

    public static void onPause(Activity act){
    }

    public static void onResume(Activity act){
    }

    private static void logVersion(){
	logVersion("mediation_topon", "1.0.18");
	logVersion("topon", ATSDK.getSDKVersionName());
	logVersion("facebook", "6.2.0");
	logVersion("applovin", AppLovinSdk.VERSION);
	logVersion("mintegral", "" );
	logVersion("iron_source", "7.1.0.1");
	logVersion("unity", UnityAds.getVersion());
	logVersion("vungle", "6.8.1");
	logVersion("adcolony", AdColony.getSDKVersion());
	logVersion("fyber", InneractiveAdManager.getVersion());
	logVersion("", Tapjoy.getVersion());
	logVersion("chartboost", Chartboost.getSDKVersion());
	logVersion("inmobi", InMobiSdk.getVersion());
	logVersion("pangle", TTAdSdk.getAdManager().getSDKVersion());

    }

    /**
     * Each call logs one event, with the sdk name under "name" and its version under "value". The
     * anonymous HashMap subclass fills these in its instance initializer, capturing sdk and ver.
     */
    private static void logVersion(String sdk, String ver){
	Events.log("newbyear_lib_ver", new HashMap<String, Object>(){
		{
		    put("name", sdk);
		    put("value", ver);
		}
	    });
    }

}
