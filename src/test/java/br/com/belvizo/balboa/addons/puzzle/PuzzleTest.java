/*
 * Plays ExamplePuzzleActivity by dispatching touch drags to its container's first child. It reads
 * the static state that ZUPuzzleManager and ZUPuzzleConstants expose: the pieces still in play,
 * the pinned pieces, and the frame xPuzzle, yPuzzle, wPuzzle and hPuzzle. solve() drags each
 * piece's centre to the middle of its match rectangle until no pieces remain, then checks the
 * finish callback and where the pinned pieces end up. resetPuzzleClickListener starts a level with
 * the given number of pieces.
 */
package br.com.belvizo.balboa.addons.puzzle;

import static br.com.belvizo.balboa.addons.puzzle.ZUPuzzleConstants.*;
import static br.com.belvizo.balboa.addons.puzzle.ZUPuzzleManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {
    private ExamplePuzzleActivity activity;
    private ViewGroup container;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(ExamplePuzzleActivity.class).setup().windowFocusChanged(true).get();
        container = activity.getContainerView();
    }

    @Test
    public void everyLevelIsWonByDroppingEachPieceHome() {
        solve(6);
        activity.resetPuzzleClickListener(12).onClick(null);
        solve(12);
        activity.resetPuzzleClickListener(24).onClick(null);
        solve(24);
    }

    @Test
    public void aPieceDroppedElsewhereStaysOnScreen() {
        // A piece's visible corner is getX() + getXt(). Dragged far past the top left, it stops at
        // (0, 0); dragged far past the bottom right, its visible right and bottom edges stop at
        // the container's size.
        ZUPiece p = pieces.get(5);
        drag(p.getX() + p.getXt(), p.getY() + p.getYt(), -900, -900);
        p = pieces.get(5);
        assertEquals(0, p.getX() + p.getXt());
        assertEquals(0, p.getY() + p.getYt());
        drag(0, 0, 5000, 5000);
        p = pieces.get(5);
        assertEquals(container.getWidth(), p.getX() + p.getXt() + p.getW() - p.getWt());
        assertEquals(container.getHeight(), p.getY() + p.getYt() + p.getH() - p.getHt());

        // A drag that the system cancels leaves the piece in play.
        touch(MotionEvent.ACTION_DOWN, p.getX() + p.getXt(), p.getY() + p.getYt());
        touch(MotionEvent.ACTION_CANCEL, p.getX() + p.getXt(), p.getY() + p.getYt());
        assertEquals(6, pieces.size());
    }

    private void solve(int level) {
        activity.finished = false;
        // The frame is centred within 1 px of rounding, and no piece starts with its centre inside
        // its match rectangle.
        assertEquals(level, pieces.size());
        // The assembled puzzle's frame is centred; the pieces start away from home.
        assertEquals(container.getWidth(), 2 * xPuzzle + wPuzzle, 1);
        assertEquals(container.getHeight(), 2 * yPuzzle + hPuzzle, 1);
        for (ZUPiece p : pieces) {
            int x = p.getX() + p.getCenterX(), y = p.getY() + p.getCenterY();
            assertFalse(x >= p.xiMatch && x <= p.xfMatch && y >= p.yiMatch && y <= p.yfMatch);
        }
        // Always moves the last piece in the list; finished must stay false until the final piece
        // is placed.
        while (!pieces.isEmpty()) {
            assertFalse(activity.finished);
            ZUPiece p = pieces.get(pieces.size() - 1);
            int x = p.getX() + p.getXt(), y = p.getY() + p.getYt();
            // Moves the touch point by the distance from the piece's centre to its match
            // rectangle's midpoint. For example, with x = 100, centerX = 40 and a match range of
            // 300 to 320, the touch moves by 310 - 40 - 100 = 170, so the centre goes from 140 to
            // 310.
            drag(x, y, x + (p.xiMatch + p.xfMatch) / 2 - p.getCenterX() - p.getX(),
                    y + (p.yiMatch + p.yfMatch) / 2 - p.getCenterY() - p.getY());
        }
        assertTrue(activity.finished);
        // After one second every pinned piece has run its animation and lies inside the frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ZUPiece p : piecesPinned) {
            assertTrue(p.alreadyAnimate);
            assertTrue(p.getX() >= xPuzzle && p.getX() + p.getW() <= xPuzzle + wPuzzle);
            assertTrue(p.getY() >= yPuzzle && p.getY() + p.getH() <= yPuzzle + hPuzzle);
        }
    }

    /**
     * A single MOVE jumps straight to the destination, with no intermediate points.
     */
    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void touch(int action, float x, float y) {
        container.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
