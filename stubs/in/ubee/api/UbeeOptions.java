/* Stand-in for the Ubee ads SDK's options: the ads keys. */
package in.ubee.api;

import android.content.Context;

public final class UbeeOptions {
    private static UbeeOptions sInstance;

    String applicationKey;
    String signingKey;

    public static UbeeOptions getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UbeeOptions();
        }
        return sInstance;
    }

    public void setAdsKey(String applicationKey, String signingKey) {
        this.applicationKey = applicationKey;
        this.signingKey = signingKey;
    }

    // The stand-in writes no log of its own.
    public void setLogEnabled(boolean enabled) {
    }
}
