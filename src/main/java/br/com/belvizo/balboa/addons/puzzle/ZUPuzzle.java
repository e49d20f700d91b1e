/*
 * Shared static helpers for puzzle layouts. A concrete layout fills the per-piece overlap arrays
 * dx and dy and the base step dxc and dyc. centerMatchPositions shifts every piece in
 * ZUPuzzleManager by the centering offsets and then records the puzzle's bounds. getMaskedBitmap
 * cuts one piece out of a background using a mask, and the two resize overloads scale bitmaps
 * either uniformly or to an exact size.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public abstract class ZUPuzzle {
    /**
     * dx[z] and dy[z] hold how far piece z steps back into its left and upper neighbor, and dxc
     * and dyc are the unit those amounts are counted in.
     */
    static int[] dx, dy;
    static int dxc, dyc;

    /**
     * Requires a non-empty list whose first piece is the top-left one and whose last piece is the
     * bottom-right one; e.g. a first piece at (100, 50) and a last at x = 400, w = 120, y = 300, h
     * = 110 give wPuzzle = 420 and hPuzzle = 360.
     */
    static void centerMatchPositions() {
        ZUPuzzleConstants.setCenterConstants();

        for(ZUPiece piece: ZUPuzzleManager.pieces) {
            piece.centerHorizontally(ZUPuzzleConstants.dx);
            piece.centerVertically(ZUPuzzleConstants.dy);
        }

        ZUPuzzleConstants.xPuzzle = ZUPuzzleManager.pieces.get(0).getX();
        ZUPuzzleConstants.yPuzzle = ZUPuzzleManager.pieces.get(0).getY();

        int k = ZUPuzzleManager.pieces.size() - 1;

        int xk = ZUPuzzleManager.pieces.get(k).getX();
        ZUPuzzleConstants.wPuzzle = xk + ZUPuzzleManager.pieces.get(k).getW() - ZUPuzzleConstants.xPuzzle;

        int yk = ZUPuzzleManager.pieces.get(k).getY();
        ZUPuzzleConstants.hPuzzle = yk + ZUPuzzleManager.pieces.get(k).getH() - ZUPuzzleConstants.yPuzzle;
    }

    static Bitmap getMaskedBitmap(Bitmap bg, int i, int j, int z, Bitmap[] masksResults, float[] dxArray, float[] dyArray) {
        Bitmap piece = Bitmap.createBitmap(masksResults[z].getWidth(), masksResults[z].getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(piece);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps what is already drawn only where the mask is opaque, taking the mask's
        // alpha, so the background outside the piece's shape becomes transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The background is shifted so this piece's region lands at the origin: left by j times
        // the previous mask's width, less dxArray[z], and up by i times the first mask's height,
        // less dyArray[z]. For i == 0 the vertical term is zero.
        if (j == 0) {
            if (i == 0) {
                canvas.drawBitmap(bg, 0, -i * masksResults[z].getHeight(), null);
            } else {
                canvas.drawBitmap(bg, 0, -i * masksResults[0].getHeight() + dyArray[z], null);
            }
        } else {
            if (i == 0) {
                canvas.drawBitmap(bg, -j * masksResults[z - 1].getWidth() + dxArray[z], -i * masksResults[z].getHeight(), null);
            } else {
                canvas.drawBitmap(bg, -j * masksResults[z - 1].getWidth() + dxArray[z], -i * masksResults[0].getHeight() + dyArray[z], null);
            }
        }

        canvas.drawBitmap(masksResults[z], 0, 0, paint);
        paint.setXfermode(null);

        return piece;
    }

    static Bitmap resize(Bitmap image, float size) {
        int height = image.getHeight();
        int width = image.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(size, size);

        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
    }

    /**
     * Negative targets leave the matrix at identity, so the result keeps the source size; e.g.
     * 200x100 to 100, 50 scales by 0.5 on both axes.
     */
    static Bitmap resize(Bitmap image, float width, float height) {
        int imgHeight = image.getHeight();
        int imgWidth = image.getWidth();
        Matrix matrix = new Matrix();

        if (width >= 0 && height >= 0)
            matrix.postScale(width / imgWidth, height / imgHeight);

        return Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, matrix, true);
    }
}
