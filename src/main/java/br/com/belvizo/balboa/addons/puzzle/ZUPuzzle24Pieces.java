/*
 * Cuts a background image into a 4×6 grid of 24 jigsaw pieces and scatters them around the screen
 * edges. cutPieces first scales the 24 mask and bevel bitmaps to the screen, which sets dxc, dyc,
 * dx and dy. It then resizes the background to the area the overlapping masks cover, masks it into
 * pieces row by row, and adds them to ZUPuzzleManager.pieces at their solved positions.
 * randomizePieces must run after cutPieces, since it reads the first piece's size and moves pieces
 * already in that list.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import br.com.belvizo.balboa.R;

import java.util.ArrayList;
import java.util.Random;

public class ZUPuzzle24Pieces extends ZUPuzzle {
	/**
	 * Share of a mask's width (dxPorcentagem) and height (dyPorcentagem) used to derive dxc and
	 * dyc and each piece's a and c points; with a 200-pixel-wide mask, dxc = (int) 38.5 = 38.
	 */
	private static final float dxPorcentagem = 0.19254659f;
	private static final float dyPorcentagem = 0.18343195f;

	/**
	 * Replaced by setMaskAndBevels on every cutPieces call, and indexed row-major from 0 (top
	 * left) to 23 (bottom right).
	 */
	private static Bitmap[] masks = new Bitmap[24];
	private static Bitmap[] bevels = new Bitmap[24];

	/**
	 * Rebuilds the piece list from scratch and clears pinned pieces too. Each piece is placed at
	 * the running x minus dx[i], so neighbours overlap by 2*dxc: with dxc = 20 and 120-pixel-wide
	 * pieces, column 0 sits at 0, column 1 at 120 - 40 = 80 and column 2 at 200 - 40 = 160.
	 */
	static void cutPieces(int pid, Activity act) {
		setMaskAndBevels(act);
		Bitmap[] result = getMaskedResult(getBg(pid, act), masks);
		ZUPuzzleManager.pieces.clear();
		ZUPuzzleManager.piecesPinned.clear();
		// Reset so the first piece below sets it to a third of its smaller side, e.g. 120×90 gives
		// 30; later pieces leave it unchanged.
		ZUPuzzleConstants.sangria = 0;
		int i = 0;
		// top: y where the current row starts
		float x, y = 0, top = 0;
		// Per-piece 0/1 flags in row-major order: t[i] says whether a is shifted by one dx/dy
		// share (x is 0 in the first column, y in the first row), and b[i] whether c moves one
		// more share past a (x is 0 in the last column, y in the last row).
		int t[][] = { { 0, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 },
				{ 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 },
				{ 1, 1 }, { 0, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 },
				{ 1, 1 }, { 0, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 },
				{ 1, 1 } };

		int b[][] = { { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 },
				{ 0, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 },
				{ 0, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 },
				{ 0, 1 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 },
				{ 0, 0 } };
		for (int linha = 0; linha < 4; linha++) {
			x = 0;
			for (int coluna = 0; coluna < 6; coluna++) {
				int w = result[i].getWidth();
				int h = result[i].getHeight();
				if (ZUPuzzleConstants.sangria == 0) {
					if (w < h)
						ZUPuzzleConstants.sangria = w / 3;
					else
						ZUPuzzleConstants.sangria = h / 3;
				}
				x = x - dx[i];
				y = top - dy[i];
				Point a 	  = new Point(t[i][0], t[i][1]);
				Point c 	  = new Point(b[i][0], b[i][1]);
				// Worked case for t = {1, 0} and b = {1, 1} on a 100×100 piece: da = (int) 19.25 =
				// 19 and db = 0, so a = (19, 0) and c = (19 + 19, 0 + 18) = (38, 18).
				int da = (int) (a.x * dxPorcentagem * w);
				int db =  (int) (a.y * dyPorcentagem * h);
				a.set(da, db);
				c.set(da + (int) (dxPorcentagem * w * c.x), db + (int) (dyPorcentagem * h * c.y));
				ZUPuzzleManager.pieces.add(new ZUPiece(result[i], bevels[i], (int) x, (int) y, w, h, a, c ));
				x = x + w;
				i++;
			}
			// After the last column, x is the row's right edge and y plus the last piece's height
			// is its bottom edge. These become the assembled width and height, with the last row's
			// values kept, and top carries the bottom edge to the next row.
			ZUPuzzleConstants.wf = (int) x;
			y = y + result[i - 1].getHeight();
			ZUPuzzleConstants.hf = (int) y;
			top = y;
		}

	}

	/**
	 * Needs masks, dxc and dyc from setMaskAndBevels, so it only works after that call.
	 */
	private static Bitmap getBg(int resId, Activity activity) {
		float[] wh = getBgSize(masks, dxc, dyc);
		Bitmap bg = BitmapFactory.decodeResource(activity.getResources(), resId);
		return resize(bg, wh[0], wh[1]);
	}

	/**
	 * Six row widths minus 10*w removes the 2*dxc overlap at each of the five joins between
	 * columns; four column heights minus 6*h removes 2*dyc at each of the three joins between
	 * rows.
	 */
	private static float[] getBgSize(Bitmap[] pieces, float w, float h) {
		float wf = pieces[0].getWidth() + pieces[1].getWidth()
				+ pieces[2].getWidth() + pieces[3].getWidth()
				+ pieces[4].getWidth() + pieces[5].getWidth() - (w * 10);
		float hf = pieces[0].getHeight() + pieces[6].getHeight()
				+ pieces[12].getHeight() + pieces[18].getHeight()
				- (h * 6);
		float[] result = { wf, hf };
		return result;
	}

	/**
	 * Filled in the same row-major order that cutPieces reads result, so pieces[i] lines up with
	 * masks[i], bevels[i], dx[i], dy[i], t[i] and b[i]; ax and ay are per-piece offsets handed to
	 * getMaskedBitmap.
	 */
	private static Bitmap[] getMaskedResult(Bitmap bg, Bitmap[] masks) {

		float[] ax = new float[] { dxc * 0, dxc * 2, dxc * 5, dxc * 7, dxc * 9,
				dxc * 11, dxc * 0, dxc * 2, dxc * 5, dxc * 7, dxc * 9,
				dxc * 11, dxc * 0, dxc * 2, dxc * 5, dxc * 7, dxc * 9,
				dxc * 11, dxc * 0, dxc * 2, dxc * 5, dxc * 7, dxc * 9,
				dxc * 11 };
		float[] ay = new float[] { dyc * 0, dyc * 0, dyc * 0, dyc * 0, dyc * 0,
				dyc * 0, dyc * 2, dyc * 2, dyc * 2, dyc * 2, dyc * 2, dyc * 2,
				dyc * 3, dyc * 3, dyc * 3, dyc * 3, dyc * 3, dyc * 3, dyc * 4,
				dyc * 4, dyc * 4, dyc * 4, dyc * 4, dyc * 4 };
		Bitmap[] pieces = new Bitmap[24];
		int i = 0;
		for (int l = 0; l < 4; l++)
			for (int c = 0; c < 6; c++) {
				pieces[i] = getMaskedBitmap(bg, l, c, i, masks, ax, ay);
				i++;
			}
		return pieces;
	}

	static void randomizePieces() {
		int j = 0;

		// 90% of the first piece's size, so pieces placed at rightX and bottomY end near the right
		// and bottom screen edges.
		int pieceW = (int) (ZUPuzzleManager.pieces.get(0).getW() * 0.9);
		int pieceH = (int) (ZUPuzzleManager.pieces.get(0).getH() * 0.9);

		int rightX = ZUPuzzleConstants.screenWidth - pieceW;
		int bottomY = ZUPuzzleConstants.screenHeight - pieceH;

		int moveX = ZUPuzzleConstants.screenWidth / 8;
		int moveY = ZUPuzzleConstants.screenHeight / 6;

		// 24 slots: eight across the top, eight across the bottom, and eight in between that
		// alternate between the left edge and rightX at four heights. On an 800-pixel-wide screen
		// moveX is 100, so the top slots run 0, 100, ..., 600, then rightX.
		int pieceX[] = new int[] {
			0,			 moveX * 1,  moveX * 2,  moveX * 3,  moveX * 4,  moveX * 5,  moveX * 6,  rightX,
			0, 			 rightX,       0,        rightX,        0,        rightX,        0,        rightX,
			0,			 moveX * 1,  moveX * 2,  moveX * 3,  moveX * 4,  moveX * 5,  moveX * 6,  rightX
		};

		int pieceY[] =   new int[] {
			0,			 0,			 0,			 0,			 0,		     0,		      0,	       0,
			moveY,		 moveY,	     moveY * 2,  moveY * 2,  moveY * 3,  moveY * 3,   moveY * 4,   moveY * 4,
			bottomY,	 bottomY,	 bottomY,	 bottomY,	 bottomY,		bottomY,	bottomY, bottomY
		};

		ArrayList<Integer> sortPool = new ArrayList<Integer>();

		for (int k = 0; k < 24; k++)
			sortPool.add(k);

		// Drawing an index from sortPool and removing it gives every piece a different slot; the
		// pool and the slot tables hold 24 entries, matching the pieces cutPieces adds.
		for (int i = 0; i < ZUPuzzleManager.pieces.size(); i++) {
			int rnd = new Random().nextInt(sortPool.size());
			j = sortPool.get(rnd);
			sortPool.remove(rnd);
			ZUPiece p = ZUPuzzleManager.pieces.get(j);
			p.setX(pieceX[i]);
			p.setY(pieceY[i]);
		}
	}

	/**
	 * dxc and dyc are truncated to whole pixels from the scaled first mask. dx and dy are zero in
	 * the first column and row and 2*dxc or 2*dyc elsewhere, which is the overlap that cutPieces
	 * and getBgSize subtract.
	 */
	private static void setConstantes(Bitmap[] masks) {
		dxc = (int) (masks[0].getWidth() * dxPorcentagem);
		dyc = (int) (masks[0].getHeight() * dyPorcentagem);
		dx = new int[24];
		dy = new int[24];
		dx[0] = 0;
		dx[1] = dxc * 2;
		dx[2] = dxc * 2;
		dx[3] = dxc * 2;
		dx[4] = dxc * 2;
		dx[5] = dxc * 2;
		dx[6] = 0;
		dx[7] = dxc * 2;
		dx[8] = dxc * 2;
		dx[9] = dxc * 2;
		dx[10] = dxc * 2;
		dx[11] = dxc * 2;
		dx[12] = 0;
		dx[13] = dxc * 2;
		dx[14] = dxc * 2;
		dx[15] = dxc * 2;
		dx[16] = dxc * 2;
		dx[17] = dxc * 2;
		dx[18] = 0;
		dx[19] = dxc * 2;
		dx[20] = dxc * 2;
		dx[21] = dxc * 2;
		dx[22] = dxc * 2;
		dx[23] = dxc * 2;
		dy[0] = 0;
		dy[1] = 0;
		dy[2] = 0;
		dy[3] = 0;
		dy[4] = 0;
		dy[5] = 0;
		dy[6] = dyc * 2;
		dy[7] = dyc * 2;
		dy[8] = dyc * 2;
		dy[9] = dyc * 2;
		dy[10] = dyc * 2;
		dy[11] = dyc * 2;
		dy[12] = dyc * 2;
		dy[13] = dyc * 2;
		dy[14] = dyc * 2;
		dy[15] = dyc * 2;
		dy[16] = dyc * 2;
		dy[17] = dyc * 2;
		dy[18] = dyc * 2;
		dy[19] = dyc * 2;
		dy[20] = dyc * 2;
		dy[21] = dyc * 2;
		dy[22] = dyc * 2;
		dy[23] = dyc * 2;
	}

	private static void setMaskAndBevels(Activity activity) {
		int w = ZUPuzzleConstants.screenWidth;
		int h = ZUPuzzleConstants.screenHeight;
		// With an 800×480 container, idealW = 800 / 8.25 ≈ 97 and idealH = 480 / 6.25 = 76.8, so
		// the height branch below picks k.
		float tamanhoIdealH = h / 6.25f;
		float tamanhoIdealW = w / 8.25f;

		int[] resM = new int[] { R.drawable.h_piece_01,
				R.drawable.h_piece_02,R.drawable.h_piece_03,R.drawable.h_piece_04,R.drawable.h_piece_05,R.drawable.h_piece_06,R.drawable.h_piece_07,
				R.drawable.h_piece_08,R.drawable.h_piece_09,R.drawable.h_piece_10,R.drawable.h_piece_11,R.drawable.h_piece_12,R.drawable.h_piece_13,
				R.drawable.h_piece_14,R.drawable.h_piece_15,R.drawable.h_piece_16,R.drawable.h_piece_17,R.drawable.h_piece_18,R.drawable.h_piece_19,
				R.drawable.h_piece_20,R.drawable.h_piece_21,R.drawable.h_piece_22,R.drawable.h_piece_23,R.drawable.h_piece_24 };
		int[] resB = new int[] { R.drawable.h_bevel_01,
				R.drawable.h_bevel_02,R.drawable.h_bevel_03,R.drawable.h_bevel_04,R.drawable.h_bevel_05,R.drawable.h_bevel_06,R.drawable.h_bevel_07,
				R.drawable.h_bevel_08,R.drawable.h_bevel_09,R.drawable.h_bevel_10,R.drawable.h_bevel_11,R.drawable.h_bevel_12,R.drawable.h_bevel_13,
				R.drawable.h_bevel_14,R.drawable.h_bevel_15,R.drawable.h_bevel_16,R.drawable.h_bevel_17,R.drawable.h_bevel_18,R.drawable.h_bevel_19,
				R.drawable.h_bevel_20,R.drawable.h_bevel_21,R.drawable.h_bevel_22,R.drawable.h_bevel_23,R.drawable.h_bevel_24 };
		masks = new Bitmap[24];
		bevels = new Bitmap[24];
		// escala pela largura ou pela altura, a que limitar mais
		float k = 1;

		// Only the first mask's size sets k, and every mask and bevel is resized by that same k so
		// pieces and bevels stay aligned.
		Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), resM[0]);

		k = (tamanhoIdealW <= tamanhoIdealH) ?
				(tamanhoIdealW / (bm.getWidth() * 0.8074534f))
			  : (tamanhoIdealH / (bm.getHeight() * 0.816568f));

		for (int i = 0; i < masks.length; i++) {
			masks[i] = resize(BitmapFactory.decodeResource(activity.getResources(), resM[i]), k);
			bevels[i] = resize(BitmapFactory.decodeResource(activity.getResources(), resB[i]), k);
		}
		// Must run after resizing, since dxc and dyc are taken from the scaled first mask.
		setConstantes(masks);
	}
}
