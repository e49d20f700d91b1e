/*
 * Runs the drag-and-drop rules of a jigsaw puzzle through shared static state. ZUPuzzleView
 * forwards every touch to touchEvents, which lifts the topmost loose piece under the finger, moves
 * it with the finger, and on release either pins it or clamps it back onto the screen. A piece
 * pins when its centre lands inside its own match window, and each pin is counted against level so
 * that win() can report completion. setLevel must run before play starts, and a ZUPuzzleView must
 * already be constructed, because that constructor installs the listener and the view that
 * touchEvents uses.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.view.MotionEvent;

import java.util.ArrayList;

public class ZUPuzzleManager {
    /**
     * Loose pieces in draw order: the view paints them first to last, so the last entry appears on
     * top.
     */
    public static ArrayList<ZUPiece> pieces = new ArrayList<ZUPiece>();
    /**
     * Pieces already placed, in the order they were pinned; an index into this list is what
     * onPiecePinned receives.
     */
    public static ArrayList<ZUPiece> piecesPinned = new ArrayList<ZUPiece>();
    /**
     * Number of pins needed to win, compared against the pin counter in win().
     */
    public static int level;
    static ZUPuzzleView.PuzzleViewListener puzzleViewListener;
    /**
     * dx and dy hold the offset from the piece's origin to the finger, kept between ACTION_DOWN
     * and later moves.
     */
    private static int numberOfPiecesPinned, dx, dy;

    /**
     * Tests whether the piece's centre, taken as its position plus its centre offset, lies inside
     * its match rectangle, edges included; a hit also increments the pin counter, so each call
     * with a matching piece counts once toward win().
     */
    public static boolean match(ZUPiece piece) {
        boolean ret = false;

        int cx = piece.getX() + piece.getCenterX();
        int cy = piece.getY() + piece.getCenterY();

        if(cx >= piece.xiMatch && cx <= piece.xfMatch && cy >= piece.yiMatch && cy <= piece.yfMatch) {
            ret = true;
            numberOfPiecesPinned++;
        }

        return ret;
    }


    /**
     * Resets the pin counter, so it should be called once per round before any piece is dropped.
     */
    public static void setLevel(int l) {
        level = l;
        numberOfPiecesPinned = 0;
    }

    public static void touchEvents(MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ZUPuzzleView.pieceTemp = null;

                // Scans from the end because later pieces are drawn on top, so the first hit is
                // the piece the user sees under the finger.
                for(int i = pieces.size() - 1; i >= 0; i--) {
                    if(touchInsidePiece(pieces.get(i), motionEvent.getX(), motionEvent.getY())) {
                        // The clone becomes the dragged piece and the original is removed, so
                        // while the finger is down the piece is in neither list.
                        ZUPuzzleView.pieceTemp = pieces.get(i).clone();
                        pieces.remove(i);

                        float x, y;

                        x = motionEvent.getX();
                        y = motionEvent.getY();

                        // For example, a touch at (150, 80) on a piece at (100, 50) gives dx = 50
                        // and dy = 30, so the piece does not jump to the finger.
                        dx = (int) (x - (ZUPuzzleView.pieceTemp.getX()));
                        dy = (int) (y - (ZUPuzzleView.pieceTemp.getY()));

                        break;
                    }
                }

            break;
            case MotionEvent.ACTION_MOVE:
                if(ZUPuzzleView.pieceTemp != null) {
                    int x, y;

                    x = (int) motionEvent.getX();
                    y = (int) motionEvent.getY();

                    // Continuing the example, a move to (200, 100) puts the piece at (150, 70),
                    // keeping the same grab point.
                    x -= dx;
                    y -= dy;

                    ZUPuzzleView.pieceTemp.setX(x);
                    ZUPuzzleView.pieceTemp.setY(y);
                }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(ZUPuzzleView.pieceTemp != null) {
                    // match() already counted this pin, so win() below sees the updated total.
                    if(match(ZUPuzzleView.pieceTemp)) {
                        piecesPinned.add(ZUPuzzleView.pieceTemp);
                        ZUPuzzleView.pieceTemp.pin();

                        puzzleViewListener.onPiecePinned(
                                piecesPinned.size() - 1
                        );

                        if(win()) {
                            puzzleViewListener.onPuzzleFinished();
                        }
                    } else {
                        // The visible box matches touchInsidePiece: it starts at position plus the
                        // Xt/Yt insets and spans W minus Wt by H minus Ht.
                        int xtemp = ZUPuzzleView.pieceTemp.getX() + ZUPuzzleView.pieceTemp.getXt();
                        int ytemp = ZUPuzzleView.pieceTemp.getY() + ZUPuzzleView.pieceTemp.getYt();

                        int wtemp = ZUPuzzleView.pieceTemp.getW() - ZUPuzzleView.pieceTemp.getWt();
                        int htemp = ZUPuzzleView.pieceTemp.getH() - ZUPuzzleView.pieceTemp.getHt();

                        /* Verifica a colisao lateral, a peca nao pode nunca sair da tela inteira */
                        if(xtemp < 0)
                            ZUPuzzleView.pieceTemp.setX(-ZUPuzzleView.pieceTemp.getXt());
                        else if(xtemp + wtemp > ZUPuzzleConstants.screenWidth)
                            ZUPuzzleView.pieceTemp.setX(ZUPuzzleConstants.screenWidth - ZUPuzzleView.pieceTemp.getW() + ZUPuzzleView.pieceTemp.getWt() - ZUPuzzleView.pieceTemp.getXt());

                        /* Verifica a colisao vertical, a peca nao pode nunca sair da tela inteira */
                        if(ytemp < 0)
                            ZUPuzzleView.pieceTemp.setY(-ZUPuzzleView.pieceTemp.getYt());
                        else if(ytemp + htemp > ZUPuzzleConstants.screenHeight)
                            ZUPuzzleView.pieceTemp.setY(ZUPuzzleConstants.screenHeight - ZUPuzzleView.pieceTemp.getH() + ZUPuzzleView.pieceTemp.getHt() - ZUPuzzleView.pieceTemp.getYt());

                        // Appending puts the dropped piece at the end of the list, so it is drawn
                        // on top and found first by the next touch.
                        pieces.add(ZUPuzzleView.pieceTemp);
                    }
                    ZUPuzzleView.pieceTemp = null;
                }
            break;
        }

        // Redraws on every event, including ones that hit no piece.
        ZUPuzzleView.refresh();
    }

    /**
     * Hit test against the visible box, which is inset by Xt/Yt and shrunk by Wt/Ht; the edges
     * count as inside.
     */
    public static boolean touchInsidePiece(ZUPiece piece, float x, float y) {
        float xi, xf, yi, yf;
        xi = piece.getX() + piece.getXt();
        yi = piece.getY() + piece.getYt();

        xf = xi + piece.getW() - piece.getWt();
        yf = yi + piece.getH() - piece.getHt();

        return x >= xi && x <= xf && y >= yi && y <= yf;
    }

    /**
     * True once the number of successful matches since setLevel equals level.
     */
    public static boolean win() {
        return numberOfPiecesPinned == level;
    }
}
