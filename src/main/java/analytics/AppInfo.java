/*
 * Tells whether the running app was built debuggable, by testing FLAG_DEBUGGABLE in its
 * ApplicationInfo flags.
 */
package analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppInfo {

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
