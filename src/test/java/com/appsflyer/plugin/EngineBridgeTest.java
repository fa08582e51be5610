/*
 * Checks that each engine bridge passes plugin callbacks to its engine only after gameInitSuccess
 * is set. Each bridge is constructed in turn and then receives PluginAdCallback.onReward, and the
 * log lines under that engine's tag show what reached it. setUp gives the plugin core a
 * Cocos2dxActivity. The logs helper idles the main looper first so that posted engine calls have
 * run before the logs are read.
 */
package com.appsflyer.plugin;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.appsflyer.BillingSubscriptionItem;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import cocos.CocosEventBridge;
import laya.LayaEventBridge;
import unity.UnityBillingBridge;

@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {
    private final AppsFlyerPluginCore core = AppsFlyerPluginCore.getInstance();

    @Before
    public void setUp() {
        core.activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void eachBridgeHandsCallsToTheGameOnlyAfterGameInit() {
        // The line formats differ: Unity gets the method and argument as separate parts, while the
        // other two engines get them joined into one string.
        check(new UnityBillingBridge(), "UnityPlayer", "UnitySendMessage .onReward(lv1)");
        check(new CocosEventBridge(), "Cocos2dxJavascriptJavaBridge", "evalString onRewardlv1");
        check(new LayaEventBridge(), "ConchJNI", "RunJS onRewardlv1");
    }

    private void check(EngineBridge bridge, String engineTag, String line) {
        // Clearing the log first means the empty-tag check below sees only this check's error
        // line.
        ShadowLog.clear();
        core.gameInitSuccess = false;
        PluginAdCallback.getInstance().onReward("lv1");
        assertTrue(logs(engineTag).isEmpty());
        // Before game init, the call is dropped and exactly one error line is logged under the
        // empty tag.
        assertEquals(singletonList(Log.ERROR),
                ShadowLog.getLogsForTag("").stream().map(l -> l.type).collect(Collectors.toList()));

        core.gameInitSuccess = true;
        PluginAdCallback.getInstance().onReward("lv1");
        assertEquals(singletonList(line), logs(engineTag));
    }

    @Test
    public void aBridgeHandsBillingListsAsJsonUnderTheMethodName() {
        core.gameInitSuccess = true;
        BillingSubscriptionItem item = new BillingSubscriptionItem();
        item.id = "vip";
        // expireTime is passed through unchanged with no unit conversion, so 99 prints as 99.
        item.expireTime = 99;
        // The list is written as a JSON array appended directly after the method name, with no
        // separator between them.
        new CocosEventBridge().onBillingSubscribeUpdated(singletonList(item));
        assertEquals(singletonList("evalString onBillingSubscribeUpdated[{\"id\":\"vip\",\"expireTime\":99}]"),
                logs("Cocos2dxJavascriptJavaBridge"));
    }
}
