/*
 * Starts MainActivity under Robolectric and checks the home screen's product row, the character's
 * bubble animation, the promo on first launch, the buttons and what a thumbnail tap does. setUp
 * clears stored purchases, fixes media info and binds the billing service with Host.prices, so
 * each launch sees prices and no purchase unless a test activates one. start keeps the controller
 * in home so a test can later destroy the activity. productView returns the index-th thumbnail of
 * the first row.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belvizo.balboa.fragments.ZUParentalControl;
import br.com.belvizo.balboa.models.ZUPlaylist;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.zis.UI.Font;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        Host.forgetPurchases();
        Host.mediaInfo();
        Host.bindStore(Host.prices());
    }

    private MainActivity start() {
        // setup() runs create, start and resume; window focus is delivered after them.
        home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        return home.get();
    }

    private View productView(MainActivity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.hm_videos_container)).getChildAt(index);
    }

    @Test
    public void showsFirstCollectionAnimatesTheCharacterAndOffersThePromo() throws Exception {
        // Activating a product counts as a purchase, which both unlocks Numbers and keeps the
        // promo from opening.
        ZUProductManager.getInstance().activateProductWithID("zis_video_03", false);
        MainActivity main = start();

        ViewGroup row = main.findViewById(R.id.hm_videos_container);
        String[] titles = {"Hello Song", "Colours", "Numbers", "Animals"};
        int[] colours = {R.color.title_orange, R.color.title_blue, R.color.title_green, R.color.title_purple};
        // On the default screen all four products of the first collection sit in one row, in
        // catalogue order.
        assertEquals(4, row.getChildCount());
        for (int i = 0; i < 4; i++) {
            TextView title = row.getChildAt(i).findViewById(R.id.hm_title);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(main.getColor(colours[i]), title.getCurrentTextColor());
            assertSame(Font.arialRounded, title.getTypeface());
        }
        // Hello Song and the bought Numbers show no lock; Colours and Animals still show it.
        int[] lock = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            assertEquals(lock[i], row.getChildAt(i).findViewById(R.id.hm_lock).getVisibility());
        }
        // Numbers is bought but has no local video, so it shows the downloading badge; the free
        // Hello Song does not.
        assertEquals(View.VISIBLE, row.getChildAt(2).findViewById(R.id.hm_downloading).getVisibility());
        assertEquals(View.GONE, row.getChildAt(0).findViewById(R.id.hm_downloading).getVisibility());

        View lastBubble = main.findViewById(R.id.hm_bubble_3);
        // The last bubble starts hidden and must become visible within Host.idleUntil's ten
        // seconds, while the looper runs with real time.
        assertEquals(View.INVISIBLE, lastBubble.getVisibility());
        // A collection during the animation must not stop it.
        System.gc();
        Host.idleUntil(() -> lastBubble.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.hm_bubble_1).getVisibility());

        // Something was bought, so the promo stays closed.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The player is read from a private field before destroy, so its state can still be
        // checked once the activity is gone.
        MediaPlayer sound = ReflectionHelpers.getField(main, "mPlayer");
        home.destroy();
        // Destroying the home screen must release the player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void opensThePromoWhenNothingWasEverBoughtAndItsButtons() {
        MainActivity main = start();
        // With no purchase, start alone opens the promo; each getNextStartedActivity takes its
        // intent off the queue, so the button checks below see only their own.
        assertEquals(PromoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.hm_options_button).performClick();
        assertEquals(OptionsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.hm_videos_button).performClick();
        assertEquals(PlaylistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // More apps leaves the app: only behind the parental control.
        main.findViewById(R.id.more_apps_button).performClick();
        // The gate is added as a fragment, which needs a looper run to attach.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(android.R.id.content) instanceof ZUParentalControl);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void largeScreensSplitTheProductsInTwoRows() {
        MainActivity main = start();
        ViewGroup first = main.findViewById(R.id.hm_videos_container);
        ViewGroup second = main.findViewById(R.id.hm_videos_container2);
        assertEquals(2, first.getChildCount());
        assertEquals(2, second.getChildCount());
        assertEquals("Numbers", ((TextView) second.getChildAt(0).findViewById(R.id.hm_title)).getText().toString());
    }

    @Test
    public void thumbnailTapPlaysOpensTheShopOrDownloads() throws Exception {
        ZUProductManager.getInstance().activateProductWithID("zis_video_03", false);
        MainActivity main = start();
        // Discards any start left by the launch, so the next read is the tap's.
        shadowOf(main).getNextStartedActivity();

        // The free first product plays at once, as a one-item playlist from index 0.
        productView(main, 0).findViewById(R.id.hm_thumb).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        ZUPlaylist playlist = video.getParcelableExtra("playlist");
        assertEquals(1, playlist.getItens().size());
        assertEquals("zis_video_01", playlist.getItens().get(0).getProductID());
        assertEquals(0, video.getIntExtra("index", -1));

        // The locked second product opens the shop with that product as the checkout extra.
        productView(main, 1).findViewById(R.id.hm_thumb).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("zis_video_02", ((ZUProduct) shop.getParcelableExtra("checkout:PRODUCT_KEY")).getProductID());

        // Bought but not downloaded: the tap downloads it, with its progress on the thumbnail.
        ContentServer server = Host.startContentServer();
        try {
            View bought = productView(main, 2);
            ZUProduct product = ZUProductManager.getInstance().productsWithCollection("zis_collection_1").get(2);
            bought.findViewById(R.id.hm_thumb).performClick();
            // The tap starts no activity: it only starts the download, and the thumbnail stops
            // taking taps until the download ends.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(ZUDownloadManager.getInstance().isDownloadingProduct(product));
            assertEquals(View.VISIBLE, bought.findViewById(R.id.download_progressbar).getVisibility());
            assertFalse(bought.findViewById(R.id.hm_thumb).isClickable());

            Host.idleUntil(() -> !ZUDownloadManager.getInstance().isDownloadingProduct(product));
            assertTrue(product.downloaded());
            // Once the video is downloaded the badge and bar hide, and the same tap now plays it.
            assertEquals(View.GONE, bought.findViewById(R.id.hm_downloading).getVisibility());
            assertEquals(View.INVISIBLE, bought.findViewById(R.id.download_progressbar).getVisibility());
            bought.findViewById(R.id.hm_thumb).performClick();
            assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
