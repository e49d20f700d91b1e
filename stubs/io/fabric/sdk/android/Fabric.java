/* Stand-in for Fabric's kit starter: logs which kits started. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        StringBuilder names = new StringBuilder("started");
        for (Object kit : kits) {
            names.append(' ').append(kit.getClass().getSimpleName());
        }
        Log.i("Fabric", names.toString());
    }
}
