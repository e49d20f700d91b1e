/*
 * File utilities tied to the application context: checking whether a path exists, the internal
 * files directory path, reading an asset as UTF-8 text, and recursive deletion.
 */
package br.com.belvizo.balboa.support;

import android.content.res.AssetManager;

import br.com.belvizo.balboa.ZUApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ZUFileHelper {
    public static boolean fileExistsAtPath(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static String getBlundesPath() {
        return ZUApplication.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Sizes the buffer from available() and reads once before decoding as UTF-8. It returns null
     * on an IOException, which the managers' JSON constructors then reject inside their own catch
     * blocks.
     */
    public static String loadJSONFromAssets(String file) {
        String json;
        try {
            AssetManager am = ZUApplication.getContext().getAssets();
            InputStream is = am.open(file);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The result
     * reports only the top-level delete, and a path that does not exist returns false.
     */
    public static boolean removeItemAtPath(String path) {
        boolean result = false;

        File file = new File(path);

        if (file.isDirectory()) {
            for (String temp : file.list()) {
                removeItemAtPath(new File(file, temp).getPath());
            }
            result = file.delete();
        } else if (file.exists()) {
            result = file.delete();
        }

        return result;
    }
}
