/* Stand-in for the Ubee ads SDK's banner listener. */
package in.ubee.api.ads;

public interface AdViewListener {
    void onAdError(AdView adView, AdError adError);

    void onAdViewReady(AdView adView);

    void onAdLeftApplication(AdView adView);
}
