package laya;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.e_f_2;

import layaair.game.browser.ConchJNI;

import strings.StringDecoder;

public class LayaEventBridge extends e_f_2 {
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void w_f(String jsApiName, String args) {
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String script = StringDecoder.decode(new byte[]{}, "") + jsApiName + StringDecoder.decode(new byte[]{}, "") + args + StringDecoder.decode(new byte[]{}, "");
        ConchJNI.RunJS(script);
    }
}
