// Stand-in for the LayaAir engine's native bridge: logs each script that the game's JavaScript would run.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        String line = "RunJS " + script;
        Log.i("ConchJNI", line);
        System.out.println(line);
    }
}
