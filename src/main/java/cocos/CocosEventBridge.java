/*
 * Forwards a named call with an argument string to the Cocos JavaScript engine. Once the plugin
 * core reports that the game has initialised, callGame joins decoded fragments around the API name
 * and arguments into one script and queues it on the current Cocos activity's GL thread; otherwise
 * it logs an error.
 */
package cocos;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.EngineBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import strings.StringDecoder;

public class CocosEventBridge extends EngineBridge {
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void callGame(String jsApiName, String args) {
        if (AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            String script = StringDecoder.decode(new byte[]{}, "") + jsApiName + StringDecoder.decode(new byte[]{}, "") + args + StringDecoder.decode(new byte[]{}, "");

            // If the core's activity is not a Cocos2dxActivity, the script is dropped with no log.
            // Evaluation is posted through runOnGLThread, so it runs on the engine's render thread
            // rather than the caller's.
            if (AppsFlyerPluginCore.getInstance().activity instanceof Cocos2dxActivity) {
                ((Cocos2dxActivity) AppsFlyerPluginCore.getInstance().activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }

            // This return skips the error log, so the log runs only when initialisation has not
            // succeeded.
            return;
        }
        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }
}
