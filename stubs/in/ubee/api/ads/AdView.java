/* Stand-in for the Ubee ads SDK's banner view: ready once the SDK was started with keys. */
package in.ubee.api.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import in.ubee.api.Ubee;

public class AdView extends View {
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    // The stand-in never refreshes and has one look for every type.
    public void setAutoRefreshDisabled() {
    }

    public void setType(AdType type) {
    }

    public void setAdListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (Ubee.isInitialized()) {
                    listener.onAdViewReady(AdView.this);
                } else {
                    listener.onAdError(AdView.this, AdError.UNAUTHORIZED);
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
