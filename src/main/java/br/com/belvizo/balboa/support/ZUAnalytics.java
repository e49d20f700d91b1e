/*
 * Static helpers that send named app events to analytics libraries. Click and video events go to
 * Flurry; checkout, purchase and content-view events go to Facebook app events; revenue also goes
 * to Adjust. Nothing is kept between calls, and each Facebook call creates a fresh logger from the
 * application context.
 */
package br.com.belvizo.balboa.support;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class ZUAnalytics {
    private static final String kZUAnalyticsVideoStartedEventName = "VIDEO_STARTED";
    private static final String kZUAnalyticsVideoEndedEventName = "VIDEO_ENDED";
    private static final String kZUAnalyticsVideoEventKey = "NAME";

    private static final String kZUAnalyticsClickedRestorePurchases = "CLICKED_RESTORE_PURCHASES";
    private static final String kZUAnalyticsClickedMoreApps = "CLICKED_MORE_APPS";
    private static final String kZUAnalyticsClickedShareApp = "CLICKED_SHARE_APP";
    private static final String kZUAnalyticsClickedHelp = "CLICKED_HELP";

    public static void logClickedHelp() {
        logEvent(kZUAnalyticsClickedHelp);
    }

    public static void logClickedMoreApps() {
        logEvent(kZUAnalyticsClickedMoreApps);
    }

    public static void logClickedRestorePurchases() {
        logEvent(kZUAnalyticsClickedRestorePurchases);
    }

    public static void logClickedShareApp() {
        logEvent(kZUAnalyticsClickedShareApp);
    }

    /**
     * Sends the bare event name to Flurry only, with no parameters.
     */
    private static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    private static void logEvent(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }

    public static void logInitiatedCheckout() {
        AppEventsLogger logger = AppEventsLogger.newLogger(ZUApplication.getContext());
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
    }

    /**
     * The Adjust event carries the price and currency under the token from ZUConfigManager. The
     * Facebook purchase event that follows carries no amount.
     */
    public static void logRevenue(ZURevenue revenue) {
        AdjustEvent adjustEvent = new AdjustEvent(ZUConfigManager.getInstance().getAdjustEventToken());
        adjustEvent.setRevenue(revenue.getPrice(), revenue.getCurrency());
        Adjust.trackEvent(adjustEvent);

        AppEventsLogger logger = AppEventsLogger.newLogger(ZUApplication.getContext());
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED);
    }

    /**
     * The product name is sent under NAME. Unlike the start event, the end event goes only to
     * Flurry and has no Facebook counterpart.
     */
    public static void logVideoEndedWithZUVideoAsset(ZUProduct product) {
        Map<String, String> params = new HashMap<>();
        params.put(kZUAnalyticsVideoEventKey, product.getName());
        logEvent(kZUAnalyticsVideoEndedEventName, params);
    }

    public static void logVideoStartedWithZUVideoAsset(ZUProduct product) {
        Map<String, String> params = new HashMap<>();
        params.put(kZUAnalyticsVideoEventKey, product.getName());
        logEvent(kZUAnalyticsVideoStartedEventName, params);

        AppEventsLogger logger = AppEventsLogger.newLogger(ZUApplication.getContext());
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
    }
}
