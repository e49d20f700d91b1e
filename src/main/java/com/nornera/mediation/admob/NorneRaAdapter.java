/*
 * Adapts AdMob custom-event mediation for banners and interstitials onto the in.ubee ads SDK. Each
 * request first tries to initialize the SDK from the mediation label. It then converts the
 * mediation request into an SDK AdRequest carrying birthdate, gender and keywords, and creates an
 * AdView or InterstitialAd. That object's listener relays SDK events to the AdMob listener,
 * turning SDK errors into AdMob error codes. The created view and interstitial stay in fields, so
 * the lifecycle calls and showInterstitial reach them; before any request those calls do nothing.
 */
package com.nornera.mediation.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdView;
import in.ubee.api.ads.AdViewListener;
import in.ubee.api.ads.interstitial.InterstitialAd;
import in.ubee.api.ads.interstitial.InterstitialAdListener;
import in.ubee.api.profile.UserProfile;

import java.util.Date;

public class NorneRaAdapter
  implements CustomEventBanner, CustomEventInterstitial
{
  public static final String TAG = "NorneRa";
  public static final String REQUEST_AGENT = "admob";
  /**
   * Each request replaces the banner view or interstitial from the previous one.
   */
  private AdView mAdView;
  private InterstitialAd mInterstitialAd;

  static AdRequest createAdRequest(MediationAdRequest mediationAdRequest)
  {
    // The request agent is set on every request built here, for both banners and interstitials.
    return new AdRequest().setUserProfile(new UserProfile(getBirthdate(mediationAdRequest), getGender(mediationAdRequest))).setKeywords(mediationAdRequest.getKeywords()).setRequestAgent(REQUEST_AGENT);
  }

  private static Date getBirthdate(MediationAdRequest mediationAdRequest)
  {
    Date date = mediationAdRequest.getBirthday();
    // A birthday whose time is exactly -1 ms from the epoch is passed on as null, the same as no
    // birthday.
    if ((date != null) && (date.getTime() == -1L)) {
      return null;
    }
    return date;
  }

  private static UserProfile.Gender getGender(MediationAdRequest request)
  {
    // Code 1 becomes male and 2 female; any other code, for example 0, becomes UNDEFINED.
    switch (request.getGender())
    {
      case 1:
        return UserProfile.Gender.MALE;
      case 2:
        return UserProfile.Gender.FEMALE;
    }
    return UserProfile.Gender.UNDEFINED;
  }

  private static AdType convertAdSizeToAdType(AdSize adSize)
  {
    // Sizes other than the smart banner are matched by width and height. A null result here is
    // rejected in requestBannerAd.
    return adSize.equals(AdSize.SMART_BANNER) ? AdType.SMART_BANNER : AdType.getBySize(adSize.getWidth(), adSize.getHeight());
  }

  public void onPause()
  {
    if (this.mAdView != null) {
      this.mAdView.onPause();
    }
  }

  public void onResume()
  {
    if (this.mAdView != null) {
      this.mAdView.onResume();
    }
  }

  public void onDestroy()
  {
    if (this.mAdView != null) {
      this.mAdView.onDestroy();
    }
  }

  // The label carries both keys: 64 characters each, concatenated.
  private static void setupNorneRa(Context context, String adsKey)
  {
    // A null label, or one whose length is not exactly 128 (e.g. 127), skips initialization
    // without any error, and the ad request still goes ahead.
    if ((adsKey == null) || (adsKey.length() != 128)) {
      return;
    }
    setupNorneRa(context, adsKey.substring(0, 64), adsKey.substring(64));
  }

  private static void setupNorneRa(Context context, String applicationKey, String signingKey)
  {
    UbeeOptions ubeeOptions = UbeeOptions.getInstance(context);
    ubeeOptions.setAdsKey(applicationKey, signingKey);
    // SDK logging is switched on at every initialization.
    ubeeOptions.setLogEnabled(true);
    Ubee.init(context, ubeeOptions);
  }

  public void requestBannerAd(Context context, CustomEventBannerListener listener, String label, AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras)
  {
    setupNorneRa(context, label);
    AdType adType = convertAdSizeToAdType(size);
    // No AdView is created for an unmatched size; the failure is reported with code 1, invalid
    // request.
    if (adType == null)
    {
      Log.w(TAG, "Requested AdSize is incompatible: " + size);
      listener.onAdFailedToLoad(1);
      return;
    }
    this.mAdView = new AdView(context);
    this.mAdView.setAutoRefreshDisabled();
    this.mAdView.setType(adType);
    this.mAdView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Log.i(TAG, "Ad clicked");
        listener.onAdClicked();
      }
    });
    // The listeners are attached before loadAd below, so events from that load reach the AdMob
    // listener.
    this.mAdView.setAdListener(new AdViewListener()
    {
      public void onAdError(AdView adView, AdError adError)
      {
        Log.i(TAG, "Ad error: " + adError);
        listener.onAdFailedToLoad(NorneRaAdapter.adErrorToAdMobError(adError));
        // After reporting the failure, the view held in mAdView is destroyed.
        NorneRaAdapter.this.mAdView.onDestroy();
      }

      public void onAdViewReady(AdView adView)
      {
        Log.i(TAG, "Ad ready");
        // The SDK's own view is handed to AdMob to be displayed.
        listener.onAdLoaded(adView);
      }

      public void onAdLeftApplication(AdView adView)
      {
        Log.i(TAG, "Ad left application");
        listener.onAdLeftApplication();
      }
    });
    AdRequest adRequest = createAdRequest(mediationAdRequest);
    this.mAdView.loadAd(adRequest);
    Log.i(TAG, "Ad requested. AdSize: " + size.toString() + " AdType: " + adType.toString());
  }

  public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String label, MediationAdRequest mediationAdRequest, Bundle customEventExtras)
  {
    setupNorneRa(context, label);
    this.mInterstitialAd = new InterstitialAd(context);
    this.mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener()
    {
      public void onAdReady(InterstitialAd ad)
      {
        Log.i(TAG, "Interstitial ready");
        listener.onAdLoaded();
      }

      public void onAdError(InterstitialAd ad, AdError adError)
      {
        Log.i(TAG, "Interstitial error: " + adError);
        listener.onAdFailedToLoad(NorneRaAdapter.adErrorToAdMobError(adError));
      }

      public void onAdOpened(InterstitialAd ad)
      {
        Log.i(TAG, "Interstitial opened");
        listener.onAdOpened();
      }

      public void onAdLeftApplication(InterstitialAd ad)
      {
        Log.i(TAG, "Interstitial left application");
        listener.onAdLeftApplication();
      }

      public void onAdClosed(InterstitialAd ad)
      {
        Log.i(TAG, "Interstitial closed");
        listener.onAdClosed();
      }
    });
    AdRequest adRequest = createAdRequest(mediationAdRequest);
    this.mInterstitialAd.loadAd(adRequest);
    Log.i(TAG, "Interstitial requested");
  }

  public void showInterstitial()
  {
    if (this.mInterstitialAd == null) {
      return;
    }
    // An interstitial that has not finished loading is not shown, and no callback is made.
    if (this.mInterstitialAd.isLoaded()) {
      this.mInterstitialAd.show();
    }
  }

  // Maps to AdMob error codes: 0 internal, 1 invalid request, 2 network, 3 no fill.
  static int adErrorToAdMobError(AdError adError)
  {
    // TIMEOUT and NETWORK_NOT_AVAILABLE both become 2, and INVALID_SDK_VERSION is reported as no
    // fill (3). UNAUTHORIZED, REQUEST_INVALID and GOOGLE_PLAY_SERVICES_NOT_FOUND all become 1. Any
    // value not listed falls through to 0.
    switch (adError)
    {
      case INTERNAL_ERROR:
        return 0;
      case NO_FILL:
        return 3;
      case TIMEOUT:
        return 2;
      case NETWORK_NOT_AVAILABLE:
        return 2;
      case UNAUTHORIZED:
        return 1;
      case INVALID_SDK_VERSION:
        return 3;
      case REQUEST_INVALID:
        return 1;
      case GOOGLE_PLAY_SERVICES_NOT_FOUND:
        return 1;
    }
    return 0;
  }
}
