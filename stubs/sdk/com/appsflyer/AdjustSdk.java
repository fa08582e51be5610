// Stand-in for the attribution service's start call.
package com.appsflyer;

import android.app.Application;

public class AdjustSdk {
    public static void init(Application app, String token) {
    }
}
