package br.com.belvizo.zis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

import com.android.vending.billing.PlayStoreBillingService;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part in the tests and the start: the device's media decoder, the Play Store's billing
 * service and the content server. It supplies nothing the app should hold.
 */
public class Host {
    public static final int CONTENT_PORT = 8765;

    /** The device decodes every media file as one second long. */
    public static void mediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    public static Map<String, Long> prices() {
        Map<String, Long> prices = new HashMap<>();
        for (String sku : new String[]{"zis_video_02", "zis_video_03", "zis_video_04", "zis_video_06", "zis_video_07"}) {
            prices.put(sku, 1990000L);
        }
        prices.put("zis_collection_1", 4990000L);
        prices.put("zis_collection_2", 3990000L);
        prices.put("zis_promo_en", 4990000L);
        prices.put("zis_promo_pt", 3990000L);
        return prices;
    }

    /** Binds the Play Store's billing service stand-in for every screen that asks for it. */
    public static PlayStoreBillingService bindStore(Map<String, Long> prices) {
        Application app = RuntimeEnvironment.getApplication();
        PlayStoreBillingService store = new PlayStoreBillingService(app, prices, "USD");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    public static ContentServer startContentServer() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/content"), CONTENT_PORT);
        server.start();
        return server;
    }

    /** The catalogue manager outlives a test in Robolectric: forget what earlier tests bought. */
    public static void forgetPurchases() throws Exception {
        Field field = ZUProductManager.class.getDeclaredField("sharedPreferences");
        field.setAccessible(true);
        ((SharedPreferences) field.get(ZUProductManager.getInstance())).edit().clear().commit();
    }

    /** Runs the main looper, its clock going with real time, until the condition holds. */
    public static void idleUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
