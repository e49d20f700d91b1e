/*
 * Checks the colouring screen's strokes, brush sizes, palette, eraser, clearing and sharing by
 * sending touch strokes to ExampleColoringActivity's view and reading the pixels of a render of
 * it. The qualifiers give a 400 by 300 dp screen at mdpi, so one dp is one pixel, and the native
 * graphics mode makes the drawing produce real pixels. stroke() draws a horizontal line at a row,
 * and width() measures its thickness at column 100 from render()'s bitmap.
 */
package br.com.belvizo.balboa.addons.coloring;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import br.com.belvizo.balboa.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h300dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringTest {
    private ExampleColoringActivity activity;
    private ColoringView view;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(ExampleColoringActivity.class).setup().get();
        view = activity.getColoringView();
    }

    @Test
    public void strokesTakeTheChosenColourAndSize() {
        // The default brush gives 10 px, small gives 5 and large gives 20; the 0.1 tolerance
        // absorbs partly transparent edge pixels.
        assertEquals(10, stroke(30), 0.1);
        activity.onClickSmallBrush().onClick(null);
        assertEquals(5, stroke(80), 0.1);
        // Palette index 1 is "#0000FF", the second of ExampleColoringActivity's colours.
        activity.onClickBrushColorChange(1).onClick(null);
        activity.onClickLargeBrush().onClick(null);
        assertEquals(20, stroke(130), 0.1);
        // The earlier line at row 80 stays red after blue is chosen, so a change of colour applies
        // only to later strokes.
        assertEquals(Color.RED, render().getPixel(100, 80));
        assertEquals(Color.BLUE, render().getPixel(100, 130));

        // The eraser paints its colour "#FFFFFF" opaquely over the red line at row 30.
        activity.onClickEraser().onClick(null);
        activity.onClickMediumBrush().onClick(null);
        stroke(30);
        assertEquals(Color.WHITE, render().getPixel(100, 30));

        // After startNew the row measures 0, so clearing leaves transparent pixels rather than the
        // eraser's white.
        view.startNew();
        assertEquals(0, width(render(), 30), 0);
    }

    @Test
    public void shareStoresTheImageAndOffersIt() {
        // The media store's first insert gets id 1.
        Uri stored = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // The shadow resolver hands this buffer to whoever opens the stored URI, so it captures
        // the bytes that the share writes.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, image);
        stroke(30);

        activity.onClickShareImage((ViewGroup) activity.findViewById(android.R.id.content)).onClick(null);

        // The check accepts any strongly red pixel rather than exactly Color.RED.
        int red = BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size()).getPixel(100, 30);
        assertTrue(Color.red(red) > 200 && Color.blue(red) < 50);
        // The share starts a chooser that wraps an ACTION_SEND intent carrying the stored image's
        // URI as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A store that can't save the image: nothing is shared, and the user is told.
        Uri refused = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2");
        // The second insert gets id 2; its stream accepts writes but fails on close, which must
        // make the share fail.
        shadowOf(activity.getContentResolver()).registerOutputStream(refused, new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        activity.onClickShareImage((ViewGroup) activity.findViewById(android.R.id.content)).onClick(null);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // The earlier chooser was already taken from the queue, so null here shows that the failed
        // share started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Draws a line across the view at y and returns its width. */
    private float stroke(int y) {
        // Each event is a MotionEvent with time 0. DOWN at x = 50, then MOVE and UP at x = 150,
        // draws a line whose middle is column 100, where width() samples.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 50 : 150, y, 0));
        }
        return width(render(), y);
    }

    /**
     * Adds each pixel's alpha as a fraction for rows y - 15 to y + 14, thirty rows in all. An
     * opaque 10-row line reads 10, an empty row reads 0, and anything thicker than 30 rows would
     * read 30.
     */
    private float width(Bitmap bitmap, int y) {
        float width = 0;
        for (int row = y - 15; row < y + 15; row++) {
            width += Color.alpha(bitmap.getPixel(100, row)) / 255f;
        }
        return width;
    }

    /**
     * Renders into a new ARGB bitmap, so wherever the view draws nothing the pixels stay at alpha
     * 0.
     */
    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
