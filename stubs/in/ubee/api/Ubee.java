/* Stand-in for the Ubee ads SDK's entry point: remembers whether it was started with keys. */
package in.ubee.api;

import android.content.Context;

public final class Ubee {
    private static UbeeOptions sOptions;

    public static void init(Context context, UbeeOptions options) {
        if (options.applicationKey != null && options.signingKey != null) {
            sOptions = options;
        }
    }

    // Read by the stand-in's ads, which refuse to load without keys.
    public static boolean isInitialized() {
        return sOptions != null;
    }
}
