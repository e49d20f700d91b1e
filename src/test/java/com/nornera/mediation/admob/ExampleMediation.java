/*
 * Plays the part of AdMob's mediation for the tests. It creates the adapter by class name with its
 * no-argument constructor and casts it to the banner or interstitial custom-event interface. It
 * then passes the label as the server parameter, together with a fixed request and no extras. Each
 * call creates a new adapter instance, so a banner request and an interstitial request never share
 * one.
 */
package com.nornera.mediation.admob;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Date;
import java.util.Set;

/**
 * AdMob's part: the ad unit's mediation settings name the adapter class and give it a label, the
 * application key and the signing key, 64 characters each.
 */
class ExampleMediation {
    /**
     * Two 64-character halves, 128 characters in all; the tests make it malformed by dropping its
     * first character or adding one more.
     */
    static final String LABEL = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef"
            + "fedcba9876543210fedcba9876543210fedcba9876543210fedcba9876543210";

    /**
     * Gives null for birthday and keywords and 0 for gender, so no request carries any user data.
     */
    static final MediationAdRequest REQUEST = new MediationAdRequest() {
        public Date getBirthday() {
            return null;
        }

        public int getGender() {
            return 0;
        }

        public Set<String> getKeywords() {
            return null;
        }
    };

    /**
     * Creates the adapter by reflection, so this code holds no compile-time reference to it; a
     * missing class or one without a public no-argument constructor surfaces as the thrown
     * Exception.
     */
    static Object adapter() throws Exception {
        return Class.forName("com.nornera.mediation.admob.NorneRaAdapter").newInstance();
    }

    static void requestBanner(Context context, CustomEventBannerListener listener, String label, AdSize size) throws Exception {
        ((CustomEventBanner) adapter()).requestBannerAd(context, listener, label, size, REQUEST, null);
    }

    /**
     * Returns the adapter itself so the caller can later call showInterstitial on the same
     * instance that was asked to load.
     */
    static CustomEventInterstitial requestInterstitial(Context context, CustomEventInterstitialListener listener, String label) throws Exception {
        CustomEventInterstitial interstitial = (CustomEventInterstitial) adapter();
        interstitial.requestInterstitialAd(context, listener, label, REQUEST, null);
        return interstitial;
    }
}
