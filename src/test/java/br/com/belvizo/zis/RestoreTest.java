/*
 * Checks that restoring purchases from OptionsActivity activates what the store reports as owned.
 * restoreButton builds a fresh OptionsActivity, keeps it in options for the string lookups, runs
 * the looper and returns its restore button.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import com.android.vending.billing.PlayStoreBillingService;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    private Activity options;

    private View restoreButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionsActivity.class);
        options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return options.findViewById(R.id.op_restore_button);
    }

    @Test
    public void activatesOwnedIdsOfEveryKind() throws Exception {
        PlayStoreBillingService store = Host.bindStore(Host.prices());
        View restore = restoreButton();
        // Each owned ID is paired with the sorted list of product IDs restore must activate: a
        // single video, a collection's videos, the promo's first four and the legacy promo's
        // seven.
        String[][] cases = {
            {"zis_video_03", "[zis_video_03]"},
            {"zis_collection_2", "[zis_video_05, zis_video_06, zis_video_07]"},
            {"zis_promo_en", "[zis_video_01, zis_video_02, zis_video_03, zis_video_04]"},
            {"zis_promo_legacy", "[zis_video_01, zis_video_02, zis_video_03, zis_video_04, zis_video_05, zis_video_06, zis_video_07]"}
        };
        for (String[] owned : cases) {
            // Clears stored purchases so each case starts from nothing.
            Host.forgetPurchases();
            store.setOwned(owned[0]);
            restore.performClick();
            // A TreeSet sorts the IDs so that toString matches the expected text.
            Set<String> activated = new TreeSet<>();
            for (ZUProduct product : ZUProductManager.getInstance().getObjects()) {
                if (ZUProductManager.getInstance().checkPurchaseWithProductID(product.productID)) {
                    activated.add(product.productID);
                }
            }
            assertEquals(owned[0], owned[1], activated.toString());
        }
        // Only the latest toast is checked, after the last restore.
        assertEquals(options.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failsWithoutBillingService() {
        // No billing service is bound here, so restore fails and shows its failure message.
        restoreButton().performClick();
        assertEquals(options.getString(R.string.restore_fail), ShadowToast.getTextOfLatestToast());
    }
}
