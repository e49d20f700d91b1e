/* Stand-in for the Ubee ads SDK's interstitial: ready once the SDK was started with keys; shows nothing. */
package in.ubee.api.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import in.ubee.api.Ubee;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;

public class InterstitialAd {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Ubee.isInitialized()) {
                    loaded = true;
                    listener.onAdReady(InterstitialAd.this);
                } else {
                    listener.onAdError(InterstitialAd.this, AdError.UNAUTHORIZED);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens and closes at once, within this call; a real interstitial closes only when the user
     * dismisses it.
     */
    public void show() {
        loaded = false;
        listener.onAdOpened(this);
        listener.onAdClosed(this);
    }
}
