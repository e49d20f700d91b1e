/*
 * Checks how a product's download shows on its ZisProductView and what the download leaves on
 * disk. setUp clears stored purchases, fixes the media info, activates the second product of
 * zis_collection_1 and only then builds the view for it. Each test serves content from a local
 * ContentServer on Host.CONTENT_PORT and starts the download. It then lets Host.idleUntil run the
 * main looper until the download manager drops the product, and stops the server in finally so the
 * port is free for the next test.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private ZUProduct product;
    private ZisProductView view;

    @Before
    public void setUp() throws Exception {
        Host.forgetPurchases();
        Host.mediaInfo();
        product = ZUProductManager.getInstance().productsWithCollection("zis_collection_1").get(1);
        ZUProductManager.getInstance().activateProductWithID(product.getProductID(), false);
        view = new ZisProductView(RuntimeEnvironment.getApplication(), product);
    }

    @Test
    public void aDownloadTheServerCannotServeResetsTheThumbnail() throws Exception {
        // A fresh empty directory gives the server nothing to send, so this download must fail.
        File empty = Files.createTempDirectory("content").toFile();
        ContentServer server = new ContentServer(empty, Host.CONTENT_PORT);
        server.start();
        try {
            product.download();
            // download() shows the bar at once, before any looper run.
            assertEquals(View.VISIBLE, view.findViewById(R.id.download_progressbar).getVisibility());
            Host.idleUntil(() -> !ZUDownloadManager.getInstance().isDownloadingProduct(product));
        } finally {
            server.stop();
        }
        assertFalse(product.downloaded());
        // A failed download leaves no partial file beside the video path.
        assertFalse(new File(product.getVideoPath() + ".part").exists());
        assertTrue(view.findViewById(R.id.hm_thumb).isClickable());
        assertEquals(View.GONE, view.findViewById(R.id.hm_downloading).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.download_progressbar).getVisibility());
    }

    @Test
    public void progressIsTheShareDownloadedAndDeleteRemovesTheContent() throws Exception {
        // The bar shows the downloaded share as a percentage: 512 of 2048 bytes is 512 * 100 /
        // 2048 = 25.
        view.onProgress(512, 2048);
        assertEquals(25, ((ProgressBar) view.findViewById(R.id.download_progressbar)).getProgress());

        ContentServer server = Host.startContentServer();
        try {
            product.download();
            Host.idleUntil(() -> !ZUDownloadManager.getInstance().isDownloadingProduct(product));
        } finally {
            server.stop();
        }
        assertTrue(product.downloaded());
        // A complete download has the same length as the served file.
        assertEquals(new File("stubs/content/zis02.mp4").length(), new File(product.getVideoPath()).length());

        // deleteLocalContent reports true, and afterwards the product no longer counts as
        // downloaded.
        assertTrue(product.deleteLocalContent());
        assertFalse(product.downloaded());
    }
}
