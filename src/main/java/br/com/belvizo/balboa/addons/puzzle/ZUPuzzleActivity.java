/*
 * Base activity that builds the puzzle inside a container supplied by a subclass and plays a short
 * animation each time a piece is pinned. On first window focus it records the container size, then
 * cuts and scatters pieces for the level through ZUPuzzleManager and the matching ZUPuzzle*Pieces
 * class. It then replaces the container contents with a ZUPuzzleView. Subclasses provide the
 * container and the image, and may override level, stroke width and colour.
 */
package br.com.belvizo.balboa.addons.puzzle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.activities.ZUActivity;

public abstract class ZUPuzzleActivity extends ZUActivity implements ZUPuzzleView.PuzzleViewListener {

	/**
	 * Guards the one-time build so later focus changes don't reset a game in progress; the reset
	 * listener rebuilds without touching it.
	 */
	private boolean screenCreated = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Building waits for focus because the container's width and height, read in
		// setScreenSize, only hold real values once it has been laid out.
		if (hasFocus && !screenCreated) {
			setupPuzzle(getLevel());
			setupInterface();
			screenCreated = true;
		}
	}

	private void setupInterface() {
		ZUPuzzleView puzzle = new ZUPuzzleView(this, this, getStrokeWidth(), getStrokeColor());
		// Clears everything, including pin overlays added by onPiecePinned, before adding the new
		// view.
		this.getContainerView().removeAllViews();
		getContainerView().addView(puzzle);
	}

	private void setupPuzzle(int level) {
		ZUPuzzleManager.setLevel(level);
		int puzzleImage = getPuzzleImage();
		// Must come before cutPieces, which scales pieces from ZUPuzzleConstants.screenWidth and
		// screenHeight.
		setScreenSize();

		if (ZUPuzzleManager.level == 6) {
			ZUPuzzle6Pieces.cutPieces(puzzleImage, this);
			ZUPuzzle6Pieces.centerMatchPositions();
			ZUPuzzle6Pieces.randomizePieces();
		} else if (ZUPuzzleManager.level == 12) {
			ZUPuzzle12Pieces.cutPieces(puzzleImage, this);
			ZUPuzzle12Pieces.centerMatchPositions();
			ZUPuzzle12Pieces.randomizePieces();
		} else {
			ZUPuzzle24Pieces.cutPieces(puzzleImage, this);
			ZUPuzzle24Pieces.centerMatchPositions();
			ZUPuzzle24Pieces.randomizePieces();
		}
	}

	@Override
	public void onPiecePinned(int index) {
		int x = ZUPuzzleManager.piecesPinned.get(index).getX();
		int y = ZUPuzzleManager.piecesPinned.get(index).getY();
		Bitmap img = ZUPuzzleManager.piecesPinned.get(index).getImg();
		Bitmap bevel = ZUPuzzleManager.piecesPinned.get(index).getBevel();
		// Overlay at the pinned piece's position; the bevel is added after the image so it draws
		// on top, and anim hides the overlay when it finishes.
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imgView = new ImageView(this);
		ImageView bevelView = new ImageView(this);
		imgView.setImageBitmap(img);
		bevelView.setImageBitmap(bevel);

		this.getContainerView().addView(layout);
		layout.setX(x);
		layout.setY(y);
		layout.addView(imgView);
		layout.addView(bevelView);

		anim(layout, index);
	}

	private void setScreenSize() {
		ZUPuzzleConstants.screenWidth = getContainerView().getWidth();
		ZUPuzzleConstants.screenHeight = getContainerView().getHeight();
	}

	/**
	 * Rebuilds with level n, which may differ from getLevel.
	 */
	public View.OnClickListener resetPuzzleClickListener(final int n) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setupPuzzle(n);
				setupInterface();
			}
		};
	}

	private void anim(final RelativeLayout layout, final int index) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pin);
		layout.startAnimation(animation);
		try {
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					layout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) { }

				// Marks the piece as animated, hides the overlay and refreshes the puzzle view.
				// The catch below does the same, so a failure still leaves the piece marked.
				@Override
				public void onAnimationEnd(Animation animation) {
						ZUPuzzleManager.piecesPinned.get(index).alreadyAnimate = true;
						layout.setVisibility(View.INVISIBLE);
						ZUPuzzleView.refresh();
					}
				});
			layout.startAnimation(animation);
		} catch (Exception e) {
			ZUPuzzleManager.piecesPinned.get(index).alreadyAnimate = true;
			layout.setVisibility(View.INVISIBLE);
			ZUPuzzleView.refresh();
		}
	}

	/**
	 * Default level; subclasses override it to choose 12 or 24 pieces.
	 */
	public int getLevel() {
		return 6;
	}

	public float getStrokeWidth() {
		return 5.0f;
	}

	public int getStrokeColor() {
		return Color.WHITE;
	}

	public abstract ViewGroup getContainerView();

	public abstract int getPuzzleImage();
}
