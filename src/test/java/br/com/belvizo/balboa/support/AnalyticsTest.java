/*
 * Makes one call of each kind through ZUAnalytics and checks, through the logs Robolectric
 * captures, what reaches each service under the tags Flurry, Facebook and Adjust. logs() returns
 * one tag's message texts in the order they were logged.
 */
package br.com.belvizo.balboa.support;

import static org.junit.Assert.assertEquals;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void eventsReachTheAnalyticsServices() {
        ZUProduct hello = ZUProductManager.getInstance().getObjects().get(0);
        // Cleared after the catalogue is loaded, so only the calls below are counted.
        ShadowLog.clear();
        ZUAnalytics.logVideoStartedWithZUVideoAsset(hello);
        ZUAnalytics.logVideoEndedWithZUVideoAsset(hello);
        ZUAnalytics.logInitiatedCheckout();
        // The amount is in millionths: 1990000 / 1000000 is logged as 1.99.
        ZUAnalytics.logRevenue(new ZURevenue(1990000, "USD"));
        ZUAnalytics.logClickedRestorePurchases();
        ZUAnalytics.logClickedMoreApps();
        ZUAnalytics.logClickedShareApp();
        ZUAnalytics.logClickedHelp();

        // Not every call reaches every service. Flurry gets the video and click events but neither
        // the checkout nor the revenue; Facebook gets the video start as a content view, the
        // checkout and the purchase; Adjust gets only the revenue.
        assertEquals(List.of("VIDEO_STARTED {NAME=Hello Song}", "VIDEO_ENDED {NAME=Hello Song}",
                "CLICKED_RESTORE_PURCHASES", "CLICKED_MORE_APPS", "CLICKED_SHARE_APP", "CLICKED_HELP"), logs("Flurry"));
        assertEquals(List.of("fb_mobile_content_view", "fb_mobile_initiated_checkout", "fb_mobile_purchase"), logs("Facebook"));
        assertEquals(List.of("event zis-purchase revenue 1.99 USD"), logs("Adjust"));
    }
}
