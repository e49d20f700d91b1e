/*
 * Follows the 24-piece flow for a 2×3 grid of 6 pieces. cutPieces scales masks and bevels, which
 * sets dxc, dyc, dx and dy, then resizes the background to fit, masks it into pieces and records
 * their solved positions in ZUPuzzleManager.pieces. randomizePieces then places them in six
 * distinct slots along the top and bottom of the screen, and must follow cutPieces.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import br.com.belvizo.balboa.R;

import java.util.ArrayList;
import java.util.Random;

public class ZUPuzzle6Pieces extends ZUPuzzle{
	
	private static final float dxPorcentagem = 0.19718310f;
	private static final float dyPorcentagem = 0.18791947f;
	
	private static Bitmap[] masks = new Bitmap[6];
	private static Bitmap[] bevels = new Bitmap[6];
	
	static void cutPieces(int pid, Activity act){
		setMaskAndBevels(act);
		Bitmap[] result = getMaskedResult(getBg(pid, act), masks);
		ZUPuzzleManager.pieces.clear();
		ZUPuzzleManager.piecesPinned.clear();
		
		int i = 0;
		// top: y where the current row starts
		float x, y = 0, top = 0;

		// sangria is set once from piece 0 as a third of its smaller side, e.g. 150×120 gives 40.
		int w = result[0].getWidth();
		int h = result[0].getHeight();
		if (w < h)
			ZUPuzzleConstants.sangria = w / 3;
		else
			ZUPuzzleConstants.sangria = h / 3;
		
		// Same flag scheme as the 24-piece grid: t.x is 0 in column 0 and t.y is 0 in row 0, while
		// b.x is 0 in the last column and b.y is 0 in the last row.
		int t[][] = { { 0, 0 }, { 1, 0 }, { 1, 0 },
				      { 0, 1 }, { 1, 1 }, { 1, 1 } };

		int b[][] = { { 1, 1 }, { 1, 1 }, { 0, 1 },
				{ 1, 0 }, { 1, 0 }, {0, 0} };
		
		for (int linha = 0; linha < 2; linha++) {
			x = 0;
			for (int coluna = 0; coluna < 3; coluna++) {
				w = result[i].getWidth();
				h = result[i].getHeight();
				
				// Each column after the first starts 2*dxc left of the previous right edge, and
				// row 1 starts 2*dyc above row 0's bottom edge.
				x = x - dx[i];
				y = top - dy[i];
				Point a 	  = new Point(t[i][0], t[i][1]);
				Point c 	  = new Point(b[i][0], b[i][1]);
				int da = (int) (a.x * dxPorcentagem * w);
				int db =  (int) (a.y * dyPorcentagem * h);
				a.set(da, db);
				c.set(da + (int) (dxPorcentagem * w * c.x), db + (int) (dyPorcentagem * h * c.y));
				ZUPuzzleManager.pieces.add(new ZUPiece(result[i], bevels[i], (int) x, (int) y, w, h, a, c ));
				x = x + w;
				i++;
			}
			ZUPuzzleConstants.wf = (int) x;
			y = y + result[i - 1].getHeight();
			ZUPuzzleConstants.hf = (int) y;
			top = y;
		}
		
	}
	
	private static Bitmap getBg(int resId, Activity activity) {
		float[] wh = getBgSize(masks);
		Bitmap bg = BitmapFactory.decodeResource(activity.getResources(), resId);
		return resize(bg, wh[0], wh[1]);
	}
	/**
	 * Three widths minus two joins of 2*dxc, and two heights minus one join of 2*dyc; with
	 * 150-pixel-wide masks and dxc = 29, wf = 450 - 116 = 334.
	 */
	private static float[] getBgSize(Bitmap[] pieces) {
		float wf = pieces[0].getWidth() + pieces[1].getWidth() + pieces[2].getWidth() - (4 * dxc);
		float hf = pieces[0].getHeight() + pieces[3].getHeight() - (2 * dyc);
		float[] result = {wf, hf};
		return result;
	}

	/**
	 * Built row-major so pieces[i] matches masks[i] and the per-index tables in cutPieces; ax and
	 * ay are offsets passed to getMaskedBitmap.
	 */
	private static Bitmap[] getMaskedResult(Bitmap bg, Bitmap[] masks) {
		float[] ax = new float[] {dxc * 0, dxc * 2, dxc * 5,dxc * 0, dxc * 2, dxc * 5};
		float[] ay = new float[] {dyc * 0, dyc * 0, dyc * 0,	 dyc * 2, dyc * 2, dyc * 2};
		Bitmap[] pieces = new Bitmap[12];
		int i = 0;
		for (int l = 0; l < 2; l++)
			for (int c = 0; c < 3; c++){
				pieces[i] = getMaskedBitmap(bg, l, c, i, masks, ax, ay);
				i++;
			}
		return pieces;
	}

	
	static void randomizePieces() {
		int j = 0;
		
		// 90% of the first piece's size, so the rightX and bottomY slots stay near the screen
		// edges.
		int pieceW = (int) (ZUPuzzleManager.pieces.get(0).getW() * 0.9);
		int pieceH = (int) (ZUPuzzleManager.pieces.get(0).getH() * 0.9);
		int rightX = ZUPuzzleConstants.screenWidth - pieceW;
		int bottomY = ZUPuzzleConstants.screenHeight - pieceH;
		
		// separadorX is half the room left between the left piece and the right slot; when
		// positive, the middle column starts after that gap. E.g. screenWidth 800 and pieceW 180
		// give rightX 620, separadorX (620 - 360) / 2 = 130, and a middle x of 310.
		int separadorX = (rightX - pieceW - (pieceW * 1)) / 2;
		if (separadorX > 0)
			pieceW = separadorX + pieceW;
		
		int pieceX[] = new int[] {
			0,			 			pieceW,		  	rightX,
			0, 			 			pieceW,       	rightX 
		};

		int pieceY[] =   new int[] {
			0,			  	0,		    	0,	
			bottomY,	 	bottomY,	 	bottomY
		};

		
		// Each index is drawn once and removed, so the six pieces land in six different slots;
		// this expects exactly six pieces.
		ArrayList<Integer> sortPool = new ArrayList<Integer>();
		
		for (int k = 0; k < 6; k++)
			sortPool.add(k);
		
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
	 * dxc and dyc come from the scaled first mask. dx and dy are zero in column 0 and row 0 and
	 * twice dxc or dyc elsewhere.
	 */
	private static void setConstantes(Bitmap[] masks) {
		dxc = (int) (masks[0].getWidth() * dxPorcentagem);
		dyc = (int) (masks[0].getHeight() * dyPorcentagem);
		dx = new int[6];
		dy = new int[6];
		dx[0] = 0;
		dx[1] = dxc * 2;
		dx[2] = dxc * 2;
		dx[3] = 0;
		dx[4] = dxc * 2;
		dx[5] = dxc * 2;
		dy[0] = 0;
		dy[1] = 0;
		dy[2] = 0;
		dy[3] = dyc * 2;
		dy[4] = dyc * 2;
		dy[5] = dyc * 2;
	}

	private static void setMaskAndBevels(Activity activity) {
		int w = ZUPuzzleConstants.screenWidth;
		int h = ZUPuzzleConstants.screenHeight;
		// With an 800×480 container, idealW ≈ 188 and idealH ≈ 148, so k scales the first mask's
		// height.
		float tamanhoIdealH = h / 3.25f; 
		float tamanhoIdealW = w / 4.25f;
		
		int[] resM = new int[] { R.drawable.e_piece_01, R.drawable.e_piece_02, R.drawable.e_piece_03,
				R.drawable.e_piece_04, R.drawable.e_piece_05, R.drawable.e_piece_06};
		int[] resB = new int[] { R.drawable.e_bevel_01, R.drawable.e_bevel_02, R.drawable.e_bevel_03,
				R.drawable.e_bevel_04, R.drawable.e_bevel_05, R.drawable.e_bevel_06 };
		masks = new Bitmap[6];
		bevels = new Bitmap[6];
		// escala pela largura ou pela altura, a que limitar mais
		float k = 1;

		// k comes from the first mask only and is applied to every mask and bevel so they share
		// one scale.
		Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), resM[0]);

		k = (tamanhoIdealW <= tamanhoIdealH) ?
				(tamanhoIdealW / (bm.getWidth() * 0.80281687f))
			  : (tamanhoIdealH / (bm.getHeight() * 0.8120805f));
		
		for (int i = 0; i < masks.length; i++) {
			masks[i] = resize(BitmapFactory.decodeResource(activity.getResources(), resM[i]), k);
			bevels[i] = resize(BitmapFactory.decodeResource(activity.getResources(), resB[i]), k);
		}
		setConstantes(masks);
	}
}
