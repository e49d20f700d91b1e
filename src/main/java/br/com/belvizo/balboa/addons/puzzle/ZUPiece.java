/*
 * One puzzle piece, holding its masked image and bevel bitmaps, its size, its current position (x,
 * y) and its home position (x0, y0). A square match window whose side is ZUPuzzleConstants.sangria
 * is fixed around the home center at construction, so sangria must be set before any piece is
 * built. centerHorizontally and centerVertically shift the current position, the home position and
 * the window by the same amount so they stay aligned, and pin snaps the piece back home. The two
 * Points hold a pixel box read through getXt, getYt, getWt and getHt.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.graphics.Bitmap;
import android.graphics.Point;

class ZUPiece {

    public Point leftTopEmptyArea;
    public Point rightBottomEmptyArea;

    boolean alreadyAnimate;

    protected int xiMatch, yiMatch, xfMatch, yfMatch;

    /**
     * cx and cy are half the width and height relative to the piece, not screen coordinates, so
     * recentering leaves them unchanged.
     */
    private int cx, cy, x0, y0;

    private Bitmap img, bevel;
    private int x, y, w, h;

    protected ZUPiece(Bitmap img, Bitmap bevel, int x, int y, int w, int h, Point leftTopEmptyArea, Point rightBottomEmptyArea) {
        this.x = x;
        this.y = y;
        this.x0 = x;
        this.y0 = y;
        this.w = w;
        this.h = h;
        this.bevel = bevel;
        this.img = img;

        // Float division then truncation, e.g. w = 91 gives cx = 45.
        this.cx = (int) (w / 2.0f);
        this.cy = (int) (h / 2.0f);

        // Example: w = 90, h = 120, x = 10, y = 20, sangria = 30 gives cx = 45, cy = 60, a window
        // x from 40 to 70 and y from 65 to 95.
        this.xiMatch = (int) (cx + x - ZUPuzzleConstants.sangria / 2.0f);
        this.yiMatch = (int) (cy + y - ZUPuzzleConstants.sangria / 2.0f);
        this.xfMatch = xiMatch + ZUPuzzleConstants.sangria;
        this.yfMatch = yiMatch + ZUPuzzleConstants.sangria;

        this.alreadyAnimate = false;
        this.leftTopEmptyArea = leftTopEmptyArea;
        this.rightBottomEmptyArea = rightBottomEmptyArea;
    }

    /**
     * Full-state constructor for clone, which copies the current values without recomputing the
     * window; bitmaps and Points are passed by reference, so a clone shares them with its source.
     */
    private ZUPiece(Bitmap img, Bitmap bevel, int x, int y, int w, int h, int xiMatch, int yiMatch, int xfMatch, int yfMatch, int cx, int cy, int x0, int y0, boolean alreadyAnimate, Point leftTopEmptyArea, Point rightBottomEmptyArea) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.img = img;
        this.bevel = bevel;
        this.xiMatch = xiMatch;
        this.yiMatch = yiMatch;
        this.xfMatch = xfMatch;
        this.yfMatch = yfMatch;
        this.cx = cx;
        this.cy = cy;
        this.x0 = x0;
        this.y0 = y0;
        this.alreadyAnimate = alreadyAnimate;
        this.rightBottomEmptyArea = rightBottomEmptyArea;
        this.leftTopEmptyArea = leftTopEmptyArea;
    }

    /**
     * Each sum is truncated to int on its own, so a fractional dx moves all four values by the
     * same whole number of pixels.
     */
    protected void centerHorizontally(float dx) {
        this.x = (int) (x + dx);
        this.xiMatch = (int) (xiMatch + dx);
        this.xfMatch = (int) (xfMatch + dx);
        this.x0 = (int) (x0 + dx);
    }

    protected void centerVertically(float dy) {
        this.y = (int) (y + dy);
        this.yiMatch = (int) (yiMatch + dy);
        this.yfMatch = (int) (yfMatch + dy);
        this.y0 = (int) (y0 + dy);
    }

    @Override
    protected ZUPiece clone() {
        return new ZUPiece(img, bevel, x, y, w, h, xiMatch, yiMatch, xfMatch, yfMatch, cx, cy, x0, y0, alreadyAnimate, leftTopEmptyArea, rightBottomEmptyArea);
    }

    protected Bitmap getBevel() {
        return this.bevel;
    }

    protected int getCenterX() {
        return cx;
    }

    protected int getCenterY() {
        return cy;
    }

    protected int getH() {
        return h;
    }

    /**
     * Despite the W and H names, getWt and getHt return the right-bottom corner coordinates of the
     * box, not its size.
     */
    protected int getHt() { return this.rightBottomEmptyArea.y; }

    protected Bitmap getImg() {
        return img;
    }

    protected int getW() {
        return w;
    }

    protected int getWt() { return this.rightBottomEmptyArea.x; }

    protected int getX() {
        return x;
    }

    protected int getXt() { return this.leftTopEmptyArea.x; }

    protected int getY() {
        return y;
    }

    protected int getYt() { return this.leftTopEmptyArea.y; }

    /**
     * Restores only the current position; alreadyAnimate and the match window are left as they
     * are.
     */
    protected void pin() {
        this.x = this.x0;
        this.y = this.y0;
    }

    protected void setX(int x) {
        this.x = x;
    }

    protected void setY(int y) {
        this.y = y;
    }
}
