/*
 * Drives the in-app test screen, whose list shows products, then collections after
 * onClickColecoes, then promos after onClickPromos. pick clicks a row, chooses an option in the
 * alert dialog that opens, and runs the looper so the choice takes effect. As the checks show,
 * option 0 buys the row's item and option 1 downloads it.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.test.InAppTestActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InAppTestScreenTest {

    private View row(ListView list, int position) {
        return list.getChildAt(position);
    }

    private int colour(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private void pick(ListView list, int position, int option) {
        shadowOf(list).performItemClick(position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsProductsCollectionsAndPromosAndTestsPurchaseAndDownload() throws Exception {
        Host.forgetPurchases();
        InAppTestActivity screen = Robolectric.buildActivity(InAppTestActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Lays the rows out so getChildAt can reach them by position.
        shadowOf(list).populateItems();

        // Products sorted by order: the free Hello Song first, then Olá, then Colours.
        assertEquals("zis_video_02", ((TextView) row(list, 2).findViewById(R.id.productID)).getText().toString());
        // An unbought row is opaque red; after buying, the list is refreshed exactly once and the
        // row turns opaque green.
        assertEquals(0xFFFF0000, colour(row(list, 2)));
        // A one-element array, so the anonymous observer can count into it.
        int[] refreshes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        pick(list, 2, 0);
        assertEquals(1, refreshes[0]);
        assertEquals(0xFF00FF00, colour(row(list, 2)));

        ContentServer server = Host.startContentServer();
        try {
            ZUProduct product = ZUProductManager.getInstance().getObjects().get(2);
            pick(list, 2, 1);
            // Waits until the product at index 2, the row just picked, has its video; the server
            // is stopped either way.
            Host.idleUntil(product::downloaded);
        } finally {
            server.stop();
        }

        screen.onClickColecoes(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zis_collection_1", ((TextView) row(list, 0).findViewById(R.id.productID)).getText().toString());
        // Two collections are listed, the first being zis_collection_1.
        assertEquals(2, list.getAdapter().getCount());
        screen.onClickPromos(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("zis_promo_legacy", ((TextView) row(list, 2).findViewById(R.id.productID)).getText().toString());
        // Buying the legacy promo marks the product at index 6 of the manager's list as purchased.
        pick(list, 2, 0);
        assertTrue(ZUProductManager.getInstance().getObjects().get(6).purchased());
    }
}
