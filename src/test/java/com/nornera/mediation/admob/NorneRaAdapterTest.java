/*
 * Drives the adapter under Robolectric, with this test object acting as both AdMob listeners. Each
 * callback appends a word to the events string, and each test compares that string against the
 * expected order of calls. Ad loads report through the main looper, so the tests idle it before
 * checking load results. Before each test, the Ubee SDK's static options are cleared by
 * reflection, so every test starts with the SDK unstarted.
 */
package com.nornera.mediation.admob;

import static com.nornera.mediation.admob.ExampleMediation.LABEL;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import in.ubee.api.Ubee;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays AdMob's listeners and notes their calls. */
@RunWith(RobolectricTestRunner.class)
public class NorneRaAdapterTest implements CustomEventBannerListener, CustomEventInterstitialListener {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Starts empty and each callback adds a leading space, which is why every expected string
     * begins with a space.
     */
    private String events = "";
    /**
     * Kept by the banner's onAdLoaded so the test can click the very view the adapter handed over.
     */
    private View adView;

    /** The Ubee stand-in stays started for the whole JVM once given keys: start each test without. */
    @Before
    public void stopSdk() throws Exception {
        Field options = Ubee.class.getDeclaredField("sOptions");
        options.setAccessible(true);
        // Once sOptions is null, Ubee.isInitialized reports false until the adapter starts the SDK
        // again with keys.
        options.set(null, null);
    }

    @Test
    public void bannerLoadsAndReportsClicks() throws Exception {
        ExampleMediation.requestBanner(context, this, LABEL, new AdSize(320, 50));
        // Load results are posted to the main looper, so no callback fires until it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        adView.performClick();
        // The load must come before the click, and no other recorded callback may fire.
        assertEquals(" loaded clicked", events);
    }

    @Test
    public void interstitialLoadsOpensAndCloses() throws Exception {
        CustomEventInterstitial ad = ExampleMediation.requestInterstitial(context, this, LABEL);
        shadowOf(Looper.getMainLooper()).idle();
        // Ubee's InterstitialAd.show reports opened and then closed back to back, so no further
        // idling is needed.
        ad.showInterstitial();
        assertEquals(" loaded opened closed", events);
    }

    @Test
    public void badLabelOrSizeIsAnInvalidRequest() throws Exception {
        // A label one character short and one character long must both be rejected.
        ExampleMediation.requestBanner(context, this, LABEL.substring(1), new AdSize(320, 50));
        ExampleMediation.requestInterstitial(context, this, LABEL + "0");
        shadowOf(Looper.getMainLooper()).idle();
        // This request comes after the idle, yet its failure must appear in the string, so an
        // unsupported size has to be reported during the call itself; 100x100 matches no Ubee
        // AdType.
        ExampleMediation.requestBanner(context, this, LABEL, new AdSize(100, 100));
        // All three failures must report the same code, 1.
        assertEquals(" failed 1 failed 1 failed 1", events);
    }

    /**
     * Keeps the banner view, then records the load through the no-argument variant, so banners and
     * interstitials write the same word.
     */
    public void onAdLoaded(View view) {
        adView = view;
        onAdLoaded();
    }

    public void onAdLoaded() {
        events += " loaded";
    }

    public void onAdFailedToLoad(int errorCode) {
        events += " failed " + errorCode;
    }

    public void onAdClicked() {
        events += " clicked";
    }

    /**
     * Not recorded, so leaving the app never appears in the events string.
     */
    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
        events += " opened";
    }

    public void onAdClosed() {
        events += " closed";
    }
}
