// Stand-in for the Cocos2d-x JavaScript bridge: logs each script that the game's JavaScript would evaluate.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        String line = "evalString " + script;
        Log.i("Cocos2dxJavascriptJavaBridge", line);
        System.out.println(line);
    }
}
