/*
 * Checks ShopActivity's checkout for the second product of zis_collection_1, zis_video_02, against
 * the bound billing service. buy taps a button, expects an intent-sender request with code 1001
 * and returns the store's purchase intent; pay returns that intent as a successful result. Tests
 * break the store by removing prices from this test's own map, and answerAlert closes the
 * resulting dialog with OK.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import com.android.vending.billing.PlayStoreBillingService;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * JUnit builds a new instance for each test, so each one starts with the full map even after
     * another test removed an entry.
     */
    private final Map<String, Long> prices = Host.prices();
    private final ZUProduct video = ZUProductManager.getInstance().productsWithCollection("zis_collection_1").get(1);
    private PlayStoreBillingService store;
    private ShopActivity shop;

    @Before
    public void setUp() throws Exception {
        Host.forgetPurchases();
        // Downloads other tests started outlive them in the manager.
        Field downloading = ZUDownloadManager.class.getDeclaredField("downloading");
        downloading.setAccessible(true);
        ((Set<?>) downloading.get(ZUDownloadManager.getInstance())).clear();
        store = Host.bindStore(prices);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("checkout:PRODUCT_KEY", video);
        shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private void openLoaded() throws Exception {
        open();
        // Prices load asynchronously; the single button's price text marks the end of loading.
        Host.idleUntil(() -> "$1.99".equals(text(R.id.sh_single_button)));
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    // Returns the store's purchase screen the buy intent opened.
    private Intent buy(int button) {
        shop.findViewById(button).performClick();
        assertEquals(1001, shadowOf(shop).getLastIntentSenderRequest().requestCode);
        return shadowOf(shop).getNextStartedActivity();
    }

    private void pay(Intent purchase) {
        shadowOf(shop).callOnActivityResult(1001, Activity.RESULT_OK, purchase);
    }

    // Answers the latest alert dialog with OK.
    private String answerAlert() throws Exception {
        Host.idleUntil(() -> {
            Dialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is also an AlertDialog, so the loading dialog is skipped until a real
            // alert appears.
            return d != null && !(d instanceof ProgressDialog);
        });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the alert's message so the caller can compare it with the expected string.
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void buySingleActivatesDownloadsAndCloses() throws Exception {
        openLoaded();
        assertEquals("$4.99", text(R.id.sh_collection_button));
        assertEquals("All 5 videos for 16% less", text(R.id.sh_collection_discount));
        pay(buy(R.id.sh_single_button));
        assertTrue(video.purchased());
        // A single buy also starts downloading the product before the shop closes.
        assertTrue(ZUDownloadManager.getInstance().isDownloadingProduct(video));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void otherPayloadActivatesNothing() throws Exception {
        openLoaded();
        Intent purchase = buy(R.id.sh_single_button);
        JSONObject data = new JSONObject(purchase.getStringExtra("INAPP_PURCHASE_DATA"));
        // A developerPayload other than the one sent makes the purchase ignored: nothing is
        // activated and the shop stays open.
        pay(purchase.putExtra("INAPP_PURCHASE_DATA", data.put("developerPayload", "x").toString()));
        assertFalse(video.purchased());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void buyCollectionActivatesAllItsProducts() throws Exception {
        openLoaded();
        pay(buy(R.id.sh_collection_button));
        for (ZUProduct product : ZUProductManager.getInstance().productsWithCollection("zis_collection_1")) {
            assertTrue(ZUProductManager.getInstance().checkPurchaseWithProductID(product.productID));
        }
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aBuyBackedOutOfLeavesTheNextBuyItsOwnProduct() throws Exception {
        openLoaded();
        buy(R.id.sh_single_button);
        // After the single buy is cancelled, the collection buy must activate its own products,
        // zis_video_04 among them.
        shadowOf(shop).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        pay(buy(R.id.sh_collection_button));
        assertTrue(ZUProductManager.getInstance().checkPurchaseWithProductID("zis_video_04"));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void alreadyOwnedActivatesAndCloses() throws Exception {
        openLoaded();
        // Once the store reports the product as owned, the tap activates it and closes the shop.
        store.setOwned("zis_video_02");
        shop.findViewById(R.id.sh_single_button).performClick();
        assertTrue(video.purchased());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void storeErrorShowsDialogAndShopStays() throws Exception {
        openLoaded();
        // With zis_video_02's price removed after loading, the buy fails; the shop shows shop_fail
        // and stays open.
        prices.remove("zis_video_02");
        shop.findViewById(R.id.sh_single_button).performClick();
        assertEquals(shop.getString(R.string.shop_fail), answerAlert());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void failedPriceLoadClosesOnOk() throws Exception {
        // Removing zis_promo_en before opening makes the price load fail, and the shop closes when
        // that alert is answered.
        prices.remove("zis_promo_en");
        open();
        assertEquals(shop.getString(R.string.shop_load_prices_fail), answerAlert());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void backShowsLoadedInterstitialAndCloses() {
        open();
        shadowOf(Looper.getMainLooper()).idle();
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back pressed right after opening, without waiting for prices, logs one AdMob entry and
        // closes the shop.
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
        assertTrue(shop.isFinishing());
    }
}
