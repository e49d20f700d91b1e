/*
 * Singleton that downloads a product's mp4 with one AsyncTask per call. onPreExecute marks the
 * product id as downloading and tells its view. doInBackground streams the content server URL plus
 * the asset name into a .part file, publishes progress for each buffer, and renames the file when
 * it is complete. onPostExecute clears the mark and reports finish or failure. The downloading set
 * is changed only in callbacks that run on the UI thread.
 */
package br.com.belvizo.balboa.models.managers;

import android.os.AsyncTask;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

/**
 * Downloads a product's video from the content server into its video path. Start, progress, end
 * and failure reach the product's view on the UI thread.
 */
public class ZUDownloadManager {
    /**
     * Ids of products whose task is running, as seen by isDownloadingProduct.
     */
    private HashSet<String> downloading = new HashSet<>();

    private ZUDownloadManager() {
    }

    public static ZUDownloadManager getInstance() {
        return Singleton.INSTANCE;
    }

    public boolean isDownloadingProduct(ZUProduct product) {
        return downloading.contains(product.getProductID());
    }

    public void download(ZUProduct product) {
        // execute() uses AsyncTask's default serial executor, so downloads run one after another.
        new DownloadTask(product).execute();
    }

    private class DownloadTask extends AsyncTask<Void, Long, Boolean> {
        private ZUProduct product;

        DownloadTask(ZUProduct product) {
            this.product = product;
        }

        @Override
        protected void onPreExecute() {
            downloading.add(product.getProductID());
            if (product.view != null) {
                product.view.onDowloadStarted();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The video is written under another name first, so it counts as downloaded only
            // once it is whole.
            File target = new File(product.getVideoPath());
            File partial = new File(target.getPath() + ".part");
            try {
                // The server URL is joined to the asset name with nothing in between, so
                // contentServerURL must end with a slash; for example, a base ending in /videos/
                // plus song1 plus .mp4.
                URL url = new URL(ZUConfigManager.getInstance().getContentServerURL() + product.getAssets() + ".mp4");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 counts as failure, and nothing has been written to
                // disk at that point.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return false;
                }

                // getContentLength gives -1 when the server sends no length, and that value is
                // passed to the view as the total unchanged.
                long total = connection.getContentLength();
                long soFar = 0;
                byte[] buffer = new byte[8192];
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(partial);
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    // Called once per read of up to 8192 bytes. For example, a 20000-byte file
                    // read in full buffers publishes 8192, 16384 and then 20000.
                    publishProgress(soFar, total);
                }
                out.close();
                in.close();
                connection.disconnect();
                // Renaming only a complete file means downloaded() never sees a partial video; if
                // renameTo returns false, that is reported as a failure.
                return partial.renameTo(target);
            } catch (Exception e) {
                e.printStackTrace();
                // Removes whatever was written so a failed attempt leaves no .part file behind.
                partial.delete();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (product.view != null) {
                product.view.onProgress(values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(Boolean finished) {
            // The mark is cleared before the view check, so a product without a view is not left
            // marked as downloading.
            downloading.remove(product.getProductID());
            if (product.view == null) {
                // With no view attached the result is dropped, but a renamed file still makes
                // downloaded() true.
                return;
            }
            if (finished) {
                product.view.onDowloadFinished();
            } else {
                product.view.onDownloadFailed();
            }
        }
    }

    private static class Singleton {
        private static final ZUDownloadManager INSTANCE = new ZUDownloadManager();
    }
}
