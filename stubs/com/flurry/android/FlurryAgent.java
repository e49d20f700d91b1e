/* Stand-in for Flurry's event logger: logs each event. */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String event) {
        Log.i("Flurry", event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.i("Flurry", event + " " + params);
    }
}
