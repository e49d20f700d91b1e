/*
 * Draws the puzzle board and relays its touches to ZUPuzzleManager. Constructing the view
 * registers it as the static instance that refresh() invalidates, and it hands the listener to the
 * manager. Each frame draws the target frame outline first, then the pinned pieces, then the loose
 * pieces with a drop shadow, and finally the piece being dragged, so the dragged piece always
 * appears on top.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ZUPuzzleView extends View {
    /**
     * The most recently constructed view; refresh() needs it to be set, or the call fails.
     */
    private static ZUPuzzleView instance;
    private static Paint paint = new Paint();
    /**
     * Canvas of the draw pass in progress, stored so the drawImg and drawRectangle helpers can
     * reach it; it is only meaningful inside onDraw.
     */
    private Canvas canvas;
    private int strokeColor;
    private float strokeWidth;

    /**
     * Piece the finger is dragging, or null; ZUPuzzleManager sets and clears it, and while it is
     * set the piece is in neither manager list.
     */
    static ZUPiece pieceTemp = null;

    public ZUPuzzleView(Context context, PuzzleViewListener puzzleViewListener, float strokeWidth, int strokeColor) {
        super(context);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        ZUPuzzleManager.puzzleViewListener = puzzleViewListener;
        instance = this;

    }

    private void drawImg(Bitmap bitmap, float left, float top) {
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    /**
     * Variant with a caller-supplied Paint, used for the translucent shadow pass.
     */
    private void drawImg(Bitmap bitmap, float left, float top, Paint paint) {
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    /**
     * Takes a width and height rather than right and bottom, and converts them into the corners
     * drawRect expects.
     */
    private void drawRectangle(float left, float top, float dx, float dy, Paint pe) {
        canvas.drawRect(left, top, left + dx, top + dy, pe);
    }

    /**
     * Static so the manager can request a redraw without holding a reference to the view.
     */
    public static void refresh() {
        instance.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        // The shared paint is set to stroke style here so the board frame is drawn as an outline
        // rather than filled.
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        drawRectangle(ZUPuzzleConstants.xPuzzle, ZUPuzzleConstants.yPuzzle, ZUPuzzleConstants.wPuzzle, ZUPuzzleConstants.hPuzzle, paint);
        for(ZUPiece p : ZUPuzzleManager.piecesPinned) {
            // Pinned pieces are skipped until their alreadyAnimate flag is set.
            if(p.alreadyAnimate) {
                drawImg(p.getImg(), p.getX(), p.getY());
                drawImg(p.getBevel(), p.getX(), p.getY());
            }
        }
        for(ZUPiece p : ZUPuzzleManager.pieces) {
            // LightingColorFilter with a black multiplier and zero add turns every pixel black,
            // and alpha 100 makes it translucent, producing a shadow offset by 1/25 of the piece
            // size (integer division: a 100-pixel-wide piece shifts 4 px).
            Paint paint = new Paint();
            paint.setAlpha(100);
            paint.setColorFilter(new LightingColorFilter(Color.BLACK, 0));
            drawImg(p.getImg(), p.getX() + (p.getW() / 25), p.getY() + (p.getH() / 25), paint);
            drawImg(p.getImg(), p.getX(), p.getY());
            drawImg(p.getBevel(), p.getX(), p.getY());
        }
        // Drawn last so the dragged piece covers everything else.
        if (pieceTemp != null) {
            Paint paint = new Paint();
            paint.setAlpha(100);
            paint.setColorFilter(new LightingColorFilter(Color.BLACK, 0));
            drawImg(pieceTemp.getImg(), pieceTemp.getX() + (pieceTemp.getW() / 25), pieceTemp.getY() + (pieceTemp.getH() / 25), paint);
            drawImg(pieceTemp.getImg(), pieceTemp.getX(), pieceTemp.getY());
            drawImg(pieceTemp.getBevel(), pieceTemp.getX(), pieceTemp.getY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ZUPuzzleManager.touchEvents(event);
        // Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP events
        // of the same gesture.
        return true;
    }

    public interface PuzzleViewListener {
        public void onPuzzleFinished();
        /**
         * Receives the index of the new piece within piecesPinned.
         */
        public void onPiecePinned(int piecePinned);
    }
}
