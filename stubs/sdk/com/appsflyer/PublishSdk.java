// Stand-in for the publishing service's start call.
package com.appsflyer;

import android.app.Application;

public class PublishSdk {
    public static void init(Application app, String key) {
    }
}
