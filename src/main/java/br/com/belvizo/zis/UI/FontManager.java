/*
 * Holds a single, eagerly created name-to-Typeface map behind getInstance. getTypeface returns the
 * stored entry, or null for any name the map does not hold.
 */
package br.com.belvizo.zis.UI;

import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {

    private static FontManager ourInstance = new FontManager();
    private HashMap<String, Typeface> typefaces;

    public static FontManager getInstance() {
        return ourInstance;
    }

    private FontManager() {
        this.typefaces = new HashMap<String, Typeface>();
    }

    public Typeface getTypeface(String ttfName){

        return this.typefaces.get(ttfName);

    }


}
