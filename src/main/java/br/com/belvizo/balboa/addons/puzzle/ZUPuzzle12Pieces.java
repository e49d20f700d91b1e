/*
 * Builds a 3-row by 4-column puzzle in row-major order, so piece z sits at row z / 4 and column z
 * % 4. cutPieces first scales the 12 masks and bevels to the screen and sets dx, dy, dxc and dyc.
 * It then scales the background to the masks' combined size and cuts 12 piece bitmaps. Finally it
 * places the pieces with overlaps into ZUPuzzleManager's list and stores the final width and
 * height in wf and hf. randomizePieces scatters the pieces over 12 fixed slots along the screen's
 * edges.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import br.com.belvizo.balboa.R;

import java.util.ArrayList;
import java.util.Random;

public class ZUPuzzle12Pieces extends ZUPuzzle {
    /**
     * Fractions of a mask's width and height that give the overlap unit dxc and dyc and the size
     * of the empty-area boxes.
     */
    private static final float dxPorcentagem = 0.17372881f, dyPorcentagem = 0.18222222f;

    private static Bitmap[] masks = new Bitmap[12];
    private static Bitmap[] bevels = new Bitmap[12];

    static void cutPieces(int idBg, Activity activity) {
        setMaskAndBevels(activity);

        // Must follow setMaskAndBevels, since getBg and getMaskedResult read the scaled masks and
        // the dxc and dyc it sets.
        Bitmap[] masksResults = getMaskedResult(getBg(idBg, activity), masks);

        // Both lists are cleared so repeated cuts start fresh; the pieces are added back in
        // row-major order.
        ZUPuzzleManager.pieces.clear();
        ZUPuzzleManager.piecesPinned.clear();

        // Reset so the first piece sets it below to a third of its shorter side, e.g. 90x120 gives
        // 30, before any ZUPiece reads it.
        ZUPuzzleConstants.sangria = 0;

        int lastX = 0, lastY = 0, y = 0, z = 0;
        // Per-piece 0 or 1 flags: initials choose how many overlap units the box's left-top corner
        // sits from the piece's origin, and finals choose how many units more the right-bottom
        // corner extends.
        int[][] initials = {
                {0, 0}, {1, 0}, {1, 0}, {1, 0}, {0, 1}, {1, 1}, {1, 1}, {1, 1}, {0, 1}, {1, 1}, {1, 1}, {1, 1}};
        int[][] finals = {
                {1, 1}, {1, 1}, {1, 1}, {0, 1}, {1, 1}, {1, 1}, {1, 1}, {0, 1}, {1, 0}, {1, 0}, {1, 0}, {0, 0}
        };
        for (int i = 0; i < 3; i++) {
            lastX = 0;
            for (int j = 0; j < 4; j++) {
                int w = masksResults[z].getWidth();
                int h = masksResults[z].getHeight();

                if (ZUPuzzleConstants.sangria == 0) {
                    if (w < h) {
                        ZUPuzzleConstants.sangria = w / 3;
                    } else {
                        ZUPuzzleConstants.sangria = h / 3;
                    }
                }

                // Stepping back dx[z] from the previous piece's right edge makes neighbors
                // overlap; e.g. with dxc = 17 and w = 100, piece 0 ends at 100 and piece 1 starts
                // at 100 - 34 = 66.
                int x = lastX - dx[z];
                y = lastY - dy[z];
                Point leftTopEmptyArea = new Point(initials[z][0], initials[z][1]);
                Point rightBottomEmptyArea = new Point(finals[z][0], finals[z][1]);

                // Example: w = h = 100 with initials {1, 1} and finals {1, 0} gives a left-top of
                // (17, 18) and a right-bottom of (34, 18).
                int areaX = (int) (leftTopEmptyArea.x * dxPorcentagem * w),
                        areaY = (int) (leftTopEmptyArea.y * dyPorcentagem * h);
                leftTopEmptyArea.set(areaX, areaY);
                areaX += (int) (dxPorcentagem * w * rightBottomEmptyArea.x);
                areaY += (int) (dyPorcentagem * h * rightBottomEmptyArea.y);
                rightBottomEmptyArea.set(areaX, areaY);

                ZUPuzzleManager.pieces.add(new ZUPiece(masksResults[z], bevels[z], x, y, w, h, leftTopEmptyArea, rightBottomEmptyArea));
                z++;
                lastX = x + w;
            }
            // Rewritten after every row, so after the loop wf and hf hold the last row's right and
            // bottom edges, which is where the next row's lastY also comes from.
            ZUPuzzleConstants.wf = lastX;
            lastY = ZUPuzzleConstants.hf = y + masksResults[z - 1].getHeight();
        }
    }

    /**
     * Positions use 90 percent of piece 0's size, and width and height are the right-most and
     * bottom-most slot positions. For example, a 1000 px screen with 100 px pieces gives
     * pieceWidth 90, width 910, sepX 213, x1 = 303 and x2 = 607. If there is no room (sepX of zero
     * or less), x1 and x2 fall back to one and two piece widths.
     */
    static void randomizePieces() {
        int pieceWidth = (int) (ZUPuzzleManager.pieces.get(0).getW() * .9);
        int pieceHeight = (int) (ZUPuzzleManager.pieces.get(0).getH() * .9);
        int width = ZUPuzzleConstants.screenWidth - pieceWidth;
        int height = ZUPuzzleConstants.screenHeight - pieceHeight;

        int sepX = (width - pieceWidth - pieceWidth * 2) / 3;
        int x1, x2;
        if (sepX > 0) {
            x1 = pieceWidth + sepX;
            x2 = width - pieceWidth - sepX;
        } else {
            x1 = pieceWidth;
            x2 = pieceWidth * 2;
        }

        int sepY = (height - pieceHeight - pieceHeight * 2) / 3;
        int y1, y2;
        if (sepY > 0) {
            y1 = pieceHeight + sepY;
            y2 = height - pieceHeight - sepY;
        } else {
            y1 = pieceHeight;
            y2 = pieceHeight * 2;
        }


        // Slots are the four across the top, two on each side at y1 and y2, then the four across
        // the bottom.
        int[] tempX = {0, x1, x2, width, 0, width, 0, width, 0, x1, x2, width};
        int[] tempY = {0, 0, 0, 0, y1, y1, y2, y2, height, height, height, height};
        ArrayList<Integer> listPieces = new ArrayList<>();
        for (int i = 0; i < 12; i++)
            listPieces.add(i);

        // Each slot i takes a random piece index from the remaining ones and removes it, so no two
        // pieces share a slot.
        for (int i = 0; i < ZUPuzzleManager.pieces.size(); i++) {
            Random rand = new Random();
            int index = rand.nextInt(listPieces.size());
            int number = listPieces.get(index);
            listPieces.remove(index);

            ZUPiece p = ZUPuzzleManager.pieces.get(number);
            p.setX(tempX[i]);
            p.setY(tempY[i]);
        }
    }

    private static Bitmap getBg(int idBg, Activity activity) {
        // dxc and dyc are passed as floats to getBgSize.
        float[] bgDimensions = getBgSize(masks, dxc, dyc);
        return resize(BitmapFactory.decodeResource(activity.getResources(), idBg), bgDimensions[0], bgDimensions[1]);
    }

    private static float[] getBgSize(Bitmap[] masks, float dx, float dy) {
        // Width from the first row of masks, height from the first column, minus the overlaps
        int mWidth = masks[0].getWidth() + masks[1].getWidth() + masks[2].getWidth() + masks[3].getWidth();
        // The compound assignment narrows the float back to int, so the width loses 6 overlap
        // units; e.g. four 100 px masks with dxc = 17 give 400 - 102 = 298.
        mWidth -= 3 * dx + dx + dx + dx;

        int mHeight = masks[0].getHeight() + masks[4].getHeight() + masks[8].getHeight();
        // Loses 4 overlap units from the first column's heights, e.g. 300 - 72 = 228 with dyc =
        // 18.
        mHeight -= dy + dy + dy + dy;

        return new float[]{mWidth, mHeight};
    }

    private static Bitmap[] getMaskedResult(Bitmap bg, Bitmap[] masks) {
        // Posições em X e Y de todas imagens dentro da bg, tal existe um ordem precisa.
        float[] dxArray = {
                0 * dxc, 2 * dxc, 5 * dxc, 7 * dxc,
                0 * dxc, 2 * dxc, 5 * dxc, 7 * dxc,
                0 * dxc, 2 * dxc, 5 * dxc, 7 * dxc
        };

        float[] dyArray = {
                0 * dyc, 0 * dyc, 0 * dyc, 0 * dyc,
                2 * dyc, 2 * dyc, 2 * dyc, 2 * dyc,
                3 * dyc, 3 * dyc, 3 * dyc, 3 * dyc
        };

        Bitmap[] masksResults = new Bitmap[12];

        int z = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                masksResults[z] = getMaskedBitmap(bg, i, j, z, masks, dxArray, dyArray);
                z++;
            }
        }

        return masksResults;
    }

    /**
     * Units come from the scaled first mask, e.g. a width of 100 gives dxc = 17 and dx = {0, 34,
     * 34, 34} per row. The first column and first row step back nothing, and every other piece
     * steps back 2 units.
     */
    private static void setConstantes(Bitmap[] masks) {
        int width = masks[0].getWidth();
        int height = masks[0].getHeight();

        dxc = (int) (dxPorcentagem * width);
        dyc = (int) (dyPorcentagem * height);

        dx = new int[12];
        dy = new int[12];

        dx[0] = 0 * dxc; dx[1] = 2 * dxc; dx[2] = 2 * dxc; dx[3] = 2 * dxc;
        dx[4] = 0 * dxc; dx[5] = 2 * dxc; dx[6] = 2 * dxc; dx[7] = 2 * dxc;
        dx[8] = 0 * dxc; dx[9] = 2 * dxc; dx[10] = 2 * dxc; dx[11] = 2 * dxc;

        dy[0] = 0 * dyc; dy[1] = 0 * dyc; dy[2] = 0 * dyc; dy[3] = 0 * dyc;
        dy[4] = 2 * dyc; dy[5] = 2 * dyc; dy[6] = 2 * dyc; dy[7] = 2 * dyc;
        dy[8] = 2 * dyc; dy[9] = 2 * dyc; dy[10] = 2 * dyc; dy[11] = 2 * dyc;
    }

    /**
     * The target cell is the screen size divided by 5.5 across and 4.5 down. Scale comes from the
     * smaller of those and a fraction of the first mask's natural size; e.g. a 1100x900 screen
     * gives 200 by 200, so a first mask 242 px wide scales by about 1.0.
     */
    private static void setMaskAndBevels(Activity activity) {
        float width = ZUPuzzleConstants.screenWidth, height = ZUPuzzleConstants.screenHeight;

        width /= 5.5f;
        height /= 4.5f;

        int[] idMasks = new int[] {
                R.drawable.n_piece_01, R.drawable.n_piece_02, R.drawable.n_piece_03, R.drawable.n_piece_04,
                R.drawable.n_piece_05, R.drawable.n_piece_06, R.drawable.n_piece_07, R.drawable.n_piece_08,
                R.drawable.n_piece_09, R.drawable.n_piece_10, R.drawable.n_piece_11, R.drawable.n_piece_12};

        int[] idBevels = new int[] {
                R.drawable.n_bevel_01, R.drawable.n_bevel_02, R.drawable.n_bevel_03, R.drawable.n_bevel_04,
                R.drawable.n_bevel_05, R.drawable.n_bevel_06, R.drawable.n_bevel_07, R.drawable.n_bevel_08,
                R.drawable.n_bevel_09, R.drawable.n_bevel_10, R.drawable.n_bevel_11, R.drawable.n_bevel_12};

        // New arrays are made each call, so bitmaps from an earlier cut are not overwritten in
        // place.
        masks = new Bitmap[12];
        bevels = new Bitmap[12];

        // The first mask is decoded once more here only to measure its unscaled size.
        Bitmap natural = BitmapFactory.decodeResource(activity.getResources(), idMasks[0]);

        float scale;
        if (width <= height) {
            scale = width / (natural.getWidth() * 0.8262712f);
        } else {
            scale = height / (natural.getHeight() * 0.81777775f);
        }

        for (int i = 0; i < masks.length; i++) {
            masks[i] = resize(BitmapFactory.decodeResource(activity.getResources(), idMasks[i]), scale);
            bevels[i] = resize(BitmapFactory.decodeResource(activity.getResources(), idBevels[i]), scale);
        }

        // Must run after scaling, since the units are taken from the scaled first mask.
        setConstantes(masks);
    }
}
