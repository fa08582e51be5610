/*
 * Helpers over the app's private preferences file, UTF-8 files in the internal or external files
 * folder, manifest meta-data and a random percentage test. Every preference read and write goes
 * through getPreferences, so all keys live in the one file named by PREFS_NAME. getConfigMap takes
 * its context from AppEventsHolder, so that holder must be set before it is called.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.analytics.AppEventsHolder;
import okio.BufferedSource;
import okio.Okio;

public class AppUtils {

    private static final String PREFS_NAME = "appsflyer_sdk";
    private static final Random RANDOM = new Random();

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getByKey(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the file is saved; its
        // boolean result is dropped.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * A file of that name in the app's files folder: internal when true, external when false.
     */
    private static File getFile(Context context, String name, boolean internal) {
        return new File(internal ? context.getFilesDir() : context.getExternalFilesDir(null), name);
    }

    public static String readFile(Context context, String name, boolean internal) throws IOException {
        // Reads the whole file as UTF-8; a missing file throws from Okio.source, which reaches the
        // caller as an IOException.
        try (BufferedSource in = Okio.buffer(Okio.source(getFile(context, name, internal)))) {
            return in.readUtf8();
        }
    }

    public static void writeFile(Context context, String name, String text, boolean internal) throws IOException {
        // FileOutputStream replaces any existing content, and try-with-resources closes the stream
        // even when write throws.
        try (FileOutputStream out = new FileOutputStream(getFile(context, name, internal))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data entries.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String name) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || !metaData.containsKey(name)) {
            return null;
        }
        // String.valueOf turns a stored number or boolean into text, so a manifest value of 5
        // comes back as "5".
        return String.valueOf(metaData.get(name));
    }

    /**
     * The manifest meta-data whose names start with prefix, as text; null when there is none.
     */
    public static Map<String, String> getConfigMap(String prefix) {
        Bundle metaData = getMetaData(AppEventsHolder.getContext());
        if (metaData == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Example: with prefix "ad_" and keys ad_id and other, only ad_id is kept.
        for (String key : metaData.keySet()) {
            if (key.startsWith(prefix)) {
                map.put(key, String.valueOf(metaData.get(key)));
            }
        }
        // An empty result is returned as null, so callers have one case to test for no matching
        // entries.
        return map.isEmpty() ? null : map;
    }

    public static boolean isHitProbability(int percent) {
        // nextInt(100) gives 0 to 99, so percent 30 hits on 30 of the 100 values; 0 or below never
        // hits, 100 or above always does.
        return RANDOM.nextInt(100) < percent;
    }
}
