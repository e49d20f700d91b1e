/*
 * Writes a one-byte file at the video path of each of the first three non-embedded products, opens
 * the delete screen and checks its rows. It then presses the first row's delete button and checks
 * that the file and the downloaded state are gone and that the remaining rows move up. rows()
 * populates the list and compares each row's name and background with the expected products in
 * order.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The delete screen lists downloaded content in striped rows and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest {

    @Test
    public void listsDownloadedContentAndDeletesARow() throws Exception {
        List<ZUProduct> downloaded = new ArrayList<>();
        for (ZUProduct p : ZUProductManager.getInstance().getObjects()) {
            // Embedded products are skipped because the screen never lists them, and at most three
            // files are written.
            if (!p.isEmbedded() && downloaded.size() < 3) {
                Files.write(new File(p.getVideoPath()).toPath(), new byte[1]);
                downloaded.add(p);
            }
        }
        Activity a = Robolectric.buildActivity(DeleteActivity.class).setup().get();
        ListView list = a.findViewById(R.id.del_listview);
        rows(list, downloaded);

        // Removed from the expected list before the click, so that rows() then expects only the
        // two that remain.
        ZUProduct first = downloaded.remove(0);
        list.getChildAt(0).findViewById(R.id.del_button).performClick();
        assertFalse(new File(first.getVideoPath()).exists());
        assertFalse(first.downloaded());
        rows(list, downloaded);
    }

    /** The rows show exactly these products (embedded ones never), on alternating colours. */
    private void rows(ListView list, List<ZUProduct> products) {
        // populateItems builds the adapter's rows, so the child count matches the number of items.
        shadowOf(list).populateItems();
        assertEquals(products.size(), list.getChildCount());
        for (int i = 0; i < products.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(products.get(i).getName(), ((TextView) row.findViewById(R.id.del_title)).getText().toString());
            // Even rows take pl_row_bg_1 and odd rows pl_row_bg_2; after a deletion the former
            // second row becomes row 0 and takes bg_1.
            int colour = i % 2 == 0 ? R.color.pl_row_bg_1 : R.color.pl_row_bg_2;
            assertEquals(list.getContext().getColor(colour), ((ColorDrawable) row.getBackground()).getColor());
        }
    }
}
