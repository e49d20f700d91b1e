/* Stand-in for Flurry's obfuscated event logger: logs each event. */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class a {
    public static void a(String event) {
        Log.i("Flurry", event);
    }

    public static void a(String event, Map<String, String> params) {
        Log.i("Flurry", event + " " + params);
    }
}
