/*
 * Base screen for coloring, where subclasses supply the ColoringView, a palette of color strings
 * and an eraser color. This class builds click listeners that forward color and brush-size changes
 * to that view. onCreate must run before any listener fires, because it captures the view and
 * reads the three brush sizes from integer resources. It then starts the view with the medium
 * brush and the first palette color. Sharing snapshots a given ViewGroup through its drawing
 * cache, saves it to the media store and opens a send chooser for it.
 */
package br.com.belvizo.balboa.addons.coloring;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.support.ZUUIHelper;

import java.util.ArrayList;
import java.util.UUID;

public abstract class ZUColoringActivity extends ZUActivity {
    /**
     * Set once in onCreate; the listeners read this field when clicked, not when built.
     */
    private ColoringView coloringView;

    /**
     * Raw integers from resources; ColoringView.setBrushSize treats them as dp and converts them
     * to pixels.
     */
    private float smallBrush, mediumBrush, largeBrush;

    public abstract String eraserColor();

    public abstract ArrayList<String> getBrushColors();
    public abstract ColoringView getColoringView();

    /**
     * colorIndex is an index into getBrushColors() and must be in range when clicked.
     */
    public View.OnClickListener onClickBrushColorChange(final int colorIndex) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The palette is read again on each click, and the stored string goes through
                // Color.parseColor in the view, which throws on a string it cannot parse.
                coloringView.setColor(getBrushColors().get(colorIndex));
            }
        };
    }

    public View.OnClickListener onClickEraser() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Erasing paints with eraserColor() like any other color; it does not clear pixels
                // to transparent.
                coloringView.setColor(eraserColor());
            }
        };
    }

    public View.OnClickListener onClickLargeBrush() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coloringView.setBrushSize(largeBrush);
            }
        };
    }

    public View.OnClickListener onClickMediumBrush() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coloringView.setBrushSize(mediumBrush);
            }
        };
    }

    public View.OnClickListener onClickShareImage(final ViewGroup viewGroup) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(viewGroup);
            }
        };
    }

    public View.OnClickListener onClickSmallBrush() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coloringView.setBrushSize(smallBrush);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        coloringView = getColoringView();

        smallBrush = getResources().getInteger(R.integer.small_size);
        mediumBrush = getResources().getInteger(R.integer.medium_size);
        largeBrush = getResources().getInteger(R.integer.large_size);

        // Pixel width depends on screen density, e.g. a medium size of 10 becomes 20 px on a 2.0
        // density display.
        coloringView.setBrushSize(mediumBrush);
        // getBrushColors() must hold at least one entry, or get(0) throws.
        coloringView.setColor(getBrushColors().get(0));
    }

    public void shareImage(ViewGroup viewGroup) {

        // The cache must be enabled before getDrawingCache so a bitmap of the group's current
        // contents is produced.
        viewGroup.setDrawingCacheEnabled(true);

        Bitmap bitmap = viewGroup.getDrawingCache();

        ContentResolver cr = getContentResolver();
        // A random UUID title keeps each saved image distinct; insertImage returns the new content
        // URI as a string, or null if the save fails.
        String path = MediaStore.Images.Media.insertImage(cr, bitmap, UUID.randomUUID().toString() + ".png",  "drawing");
        if (path == null) {
            ZUUIHelper.showToast(getString(R.string.error));
            return;
        }
        Uri bmpUri = Uri.parse(path);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        startActivity(Intent.createChooser(shareIntent, "Share") );

        // The image is already in the media store and the chooser gets only its URI, so the cached
        // bitmap can be released here.
        viewGroup.destroyDrawingCache();
    }
}
