/*
 * Drives AdManager through rewarded, interstitial and banner ads on a test activity and reads the
 * results back from the log lines each layer writes. setUp replaces the three ad singletons by
 * reflection and starts MediationSdk with the five TOPON_ meta-data values. It also constructs a
 * UnityBillingBridge and sets gameInitSuccess, so callbacks reach the UnityPlayer log instead of
 * being dropped. Each test then checks the engine messages, the logAd events and the
 * AppEventsLogger lines in the order they were written.
 */
package com.appsflyer.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.AdEventTracker;
import com.appsflyer.MediationSdk;
import com.appsflyer.plugin.AppsFlyerPluginCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;
import unity.UnityBillingBridge;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager ads = AdManager.getInstance();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        for (Class<?> c : new Class<?>[]{AppsFlyerRewarded.class, AppsFlyerInterstitial.class, AppsFlyerBanner.class}) {
            // Replacing INSTANCE with a newly constructed object drops any unit id, loaded ad or
            // show time left by a previous test.
            ReflectionHelpers.setStaticField(c, "INSTANCE", ReflectionHelpers.callConstructor(c));
        }
        Map<String, String> meta = new HashMap<>();
        for (String k : new String[]{"TOPON_APP_ID", "TOPON_APP_KEY", "TOPON_UNIT_ID_REWARD", "TOPON_UNIT_ID_INTERSTITIAL", "TOPON_UNIT_ID_BANNER"}) {
            // Each value is read through AppUtils.getMetaData and passed to MediationSdk under the
            // same key.
            meta.put(k, AppUtils.getMetaData(RuntimeEnvironment.getApplication(), k));
        }
        MediationSdk.init((Application) RuntimeEnvironment.getApplication(), meta);
        // Constructed only for its side effect: with it in place, ad callbacks appear as
        // UnitySendMessage lines under the UnityPlayer tag.
        new UnityBillingBridge();
        // EngineBridgeTest shows that callbacks are dropped with an error while this flag is
        // false, so none of the UnityPlayer lines would appear.
        AppsFlyerPluginCore.getInstance().gameInitSuccess = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private static List<String> logs(String tag) {
        // Only the message text is kept, so the lists can be compared with asList.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> logAds() {
        // Keeps only the logAd lines; other lines under the same tag are ignored.
        return logs("appsflyer_events").stream().filter(m -> m.startsWith("called logAd")).collect(Collectors.toList());
    }

    private void initAds() {
        ads.init(activity, container);
        // Ad loading leaves work on the main looper. Idling runs that work so the ads are ready
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediationStartsTopOnAndAdSetupLoadsTheAds() {
        // The first ATSDK line is the init call, made with the app id and key taken from
        // meta-data.
        assertEquals("init appId=a0000000000001 appKey=example-app-key", logs("ATSDK").get(0));
        assertNotNull(AppEventsHolder.getEventsLogger());
        AppUtils.putAndCommitKey(RuntimeEnvironment.getApplication(), "KEY_UID", "u42");
        // Two seconds of looper time is enough for the stored uid to be passed on as the USER_ID
        // entry of the custom map.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(logs("ATSDK").contains("initCustomMap {USER_ID=u42}"));

        // Before init no ad has loaded, so the check is false for any placement.
        assertFalse(ads.hasRewardedVideo("a"));
        initAds();
        assertTrue(ads.hasRewardedVideo("a"));
        assertTrue(ads.hasInterstitialAd("a"));
    }

    @Test
    public void rewardedVideoPlaysAndIsTrackedAsRewardedVideo() {
        initAds();
        ads.showRewardedVideo("lv1");
        // The placement name reaches every callback. The order is play start, click, reward, then
        // close.
        assertEquals(asList("UnitySendMessage .onRewardedVideoAdPlayStart(lv1)", "UnitySendMessage .onRewardedVideoAdPlayClicked(lv1)",
                "UnitySendMessage .onReward(lv1)", "UnitySendMessage .onRewardedVideoAdClosed(lv1)"), logs("UnityPlayer"));
        // Only the impression and the click produce a logAd line; the reward and the close produce
        // none.
        assertEquals(asList("called logAd...sdk: unity type: video event: impression revenue: 0.01",
                "called logAd...sdk: unity type: video event: click revenue: 0.01"), logAds());
        assertEquals(asList("AdImpression Bundle[{ad_type=rewarded_video}]"), logs("AppEventsLogger"));
        // Showing the ad used it up, so no rewarded video is ready for the next check.
        assertFalse(ads.hasRewardedVideo("lv1"));
    }

    @Test
    public void interstitialShowsAndKeepsItsShowTime() {
        initAds();
        ads.showInterstitialAd("menu");
        assertEquals(asList("UnitySendMessage .onInterstitialAdShow(menu)", "UnitySendMessage .onInterstitialAdClicked(menu)",
                "UnitySendMessage .onInterstitialAdClose(menu)"), logs("UnityPlayer"));
        assertEquals(asList("AdImpression Bundle[{ad_type=interstitial}]"), logs("AppEventsLogger"));
        // The test checks only that a show time was recorded, not its value.
        assertTrue(AppsFlyerInterstitial.getInstance().getLastShowInterstitialTime() > 0);
    }

    @Test
    public void bannerShowsAtTheBottomAndHidingLoadsANewOne() {
        initAds();
        ads.showBannerAd(0);
        View banner = container.getChildAt(0);
        // With the argument 0, the banner is added to the container with bottom gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // A click on the banner view gives onBannerClicked. A click on its first child closes it
        // and gives onBannerClose.
        banner.performClick();
        ((ViewGroup) banner).getChildAt(0).performClick();
        assertEquals(asList("UnitySendMessage .onBannerShow()", "UnitySendMessage .onBannerClicked()", "UnitySendMessage .onBannerClose()"),
                logs("UnityPlayer"));
        assertEquals(asList("called logAd...sdk: unity type: banner event: impression revenue: 0.01",
                "called logAd...sdk: unity type: banner event: click revenue: 0.01"), logAds());

        ads.hideBannerAd();
        // Hiding removes the view at once. Loading the replacement banner waits until the looper
        // is idled.
        assertEquals(0, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        ads.showBannerAd(0);
        // A different view object shows that a new banner was loaded rather than the old one being
        // reused.
        assertNotSame(banner, container.getChildAt(0));
        // Index 3 is the fourth UnityPlayer line, coming after the first banner's show, click and
        // close.
        assertEquals("UnitySendMessage .onBannerShow()", logs("UnityPlayer").get(3));
    }

    @Test
    public void networkNamesAndAdImpressionOnlyWithAnEventsLogger() {
        // Network id 15 maps to a fixed name. An unknown id such as 99 falls back to topon_
        // followed by the number.
        assertEquals("pangle", AdEventTracker.getNetworkName(15));
        assertEquals("topon_99", AdEventTracker.getNetworkName(99));
        // With no events logger, the AppEventsLogger impression line is skipped, but both logAd
        // lines are still written.
        AppEventsHolder.setEventsLogger(null);
        initAds();
        ads.showInterstitialAd("menu");
        assertEquals(2, logAds().size());
        assertTrue(logs("AppEventsLogger").isEmpty());
    }

    @Test
    public void anEmptyOrNullUnitIdLoadsNothing() {
        // An empty string and the literal text "null" both count as having no unit id, so nothing
        // loads for either ad type.
        AppsFlyerRewarded.getInstance().setUnitId("");
        AppsFlyerInterstitial.getInstance().setUnitId("null");
        initAds();
        assertFalse(ads.hasRewardedVideo("a"));
        assertFalse(ads.hasInterstitialAd("a"));
    }
}
