/*
 * Loads three typefaces from the app's font assets once, when the class is first used, and shares
 * them as constants. Because the loading reads ZisApplication.getContext(), the application
 * context must be available before any field here is first touched.
 */
package br.com.belvizo.zis.UI;

import android.graphics.Typeface;

import br.com.belvizo.zis.ZisApplication;

public class Font {

    public static final Typeface adlib = Typeface.createFromAsset(ZisApplication.getContext().getAssets(), "fonts/adlib_bt_c.ttf");
    public static final Typeface arialRounded = Typeface.createFromAsset(ZisApplication.getContext().getAssets(), "fonts/arial_rounded_bold.ttf");
    public static final Typeface helveticaRounded = Typeface.createFromAsset(ZisApplication.getContext().getAssets(), "fonts/helvetica_rounded_bold.otf");
}
