/*
 * Checks that PlaylistActivity lists only the products that can play, with alternating row
 * colours, and that tapping a row plays the whole list from that row. An empty file at the video
 * path of the second product in the collection is enough for that product to be listed.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belvizo.balboa.models.ZUPlaylist;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    @Test
    public void listsThePlayableProductsInStripesAndPlaysFromTheTappedRow() throws Exception {
        ZUProduct downloaded = ZUProductManager.getInstance().productsWithCollection("zis_collection_1").get(1);
        // Creating the file makes this product count as downloaded; it becomes the third row,
        // Colours.
        new File(downloaded.getVideoPath()).createNewFile();

        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        ListView list = playlist.findViewById(R.id.pl_listview);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        String[] titles = {"Hello Song", "Olá", "Colours"};
        // Row colours alternate by position: rows 0 and 2 use bg_1, row 1 uses bg_2.
        int[] stripes = {R.color.pl_row_bg_1, R.color.pl_row_bg_2, R.color.pl_row_bg_1};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.pl_title)).getText().toString());
            assertEquals(playlist.getColor(stripes[i]), ((ColorDrawable) list.getChildAt(i).getBackground()).getColor());
        }

        shadowOf(list).performItemClick(2);
        Intent video = shadowOf(playlist).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Tapping row 2 passes index 2 and the full three-item playlist, whose item 2 is the
        // downloaded product.
        assertEquals(2, video.getIntExtra("index", -1));
        ZUPlaylist played = video.getParcelableExtra("playlist");
        assertEquals(3, played.getItens().size());
        assertEquals(downloaded, played.getItens().get(2));
    }
}
