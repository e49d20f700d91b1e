package br.com.belvizo.balboa.addons.puzzle;

/**
 * Sizes shared by the puzzle classes: the screen (the container), the match zone side
 * ("sangria"), the assembled puzzle (wf x hf, then its frame) and the shift that centres it.
 */
public class ZUPuzzleConstants {
    public static int screenWidth, screenHeight;
    public static int sangria;
    public static int xPuzzle, yPuzzle, wPuzzle, hPuzzle;
    public static int wf, hf;
    public static int dx, dy;

    /**
     * Centres the assembled puzzle, cut at the origin, in the screen.
     */
    static void setCenterConstants() {
        dx = (screenWidth - wf) / 2;
        dy = (screenHeight - hf) / 2;
    }
}
