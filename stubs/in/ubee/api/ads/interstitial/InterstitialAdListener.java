/* Stand-in for the Ubee ads SDK's interstitial listener. */
package in.ubee.api.ads.interstitial;

import in.ubee.api.ads.AdError;

public interface InterstitialAdListener {
    void onAdReady(InterstitialAd ad);

    void onAdError(InterstitialAd ad, AdError adError);

    void onAdOpened(InterstitialAd ad);

    void onAdLeftApplication(InterstitialAd ad);

    void onAdClosed(InterstitialAd ad);
}
