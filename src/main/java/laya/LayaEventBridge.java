/*
 * Sends a named call with arguments to the LayaAir runtime. It wraps them in decoded script
 * fragments and runs the result on the calling thread through ConchJNI.RunJS, but only after the
 * plugin core reports that the game has initialised; calls before that are logged and dropped.
 */
package laya;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.EngineBridge;

import layaair.game.browser.ConchJNI;

import strings.StringDecoder;

public class LayaEventBridge extends EngineBridge {
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void callGame(String jsApiName, String args) {
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String script = StringDecoder.decode(new byte[]{}, "") + jsApiName + StringDecoder.decode(new byte[]{}, "") + args + StringDecoder.decode(new byte[]{}, "");
        ConchJNI.RunJS(script);
    }
}
