/*
 * Buys the promo for the current language from PromoActivity, starting with no purchase and the
 * billing service bound. The button shows a price only once the store answers, so the test waits
 * up to ten seconds for it.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Test
    public void buysCurrentLanguagePromo() throws Exception {
        Host.forgetPurchases();
        Host.bindStore(Host.prices());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoActivity.class);
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, intent).setup().windowFocusChanged(true).get();
        final TextView button = promo.findViewById(R.id.pr_button);
        Host.idleUntil(() -> "$4.99".equals(button.getText().toString()));
        assertEquals("All 5 videos for 16% less", ((TextView) promo.findViewById(R.id.pr_desc)).getText().toString());

        button.performClick();
        Intent purchase = shadowOf(promo).getNextStartedActivity();
        // In the test locale, English, the purchase is for zis_promo_en.
        assertEquals("zis_promo_en", new JSONObject(purchase.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId"));
        // Returns the store's purchase as a successful result under request code 1001.
        shadowOf(promo).callOnActivityResult(1001, Activity.RESULT_OK, purchase);
        // Every product of zis_collection_1 must now be activated, but zis_video_06 of the other
        // collection must not.
        ZUProductManager manager = ZUProductManager.getInstance();
        for (ZUProduct product : manager.productsWithCollection("zis_collection_1")) {
            assertTrue(manager.checkPurchaseWithProductID(product.productID));
        }
        assertFalse(manager.checkPurchaseWithProductID("zis_video_06"));
    }
}
