package br.com.belvizo.balboa.addons.coloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import br.com.belvizo.balboa.R;

/**
 * Finished strokes are kept in an off-screen bitmap, and the stroke in progress is drawn as a path
 * on top of it.
 */
public class ColoringView extends View {
    /**
     * Set on the first touch down and never cleared here, so it tells callers the user has drawn
     * something.
     */
    public boolean changeDrawing;

    //drawing path
    private Path drawingPath;
    //drawing and canvas paint
    private Paint drawingPaint, canvasPaint;
    //paint color
    private int paintColour;
    //canvas
    private Canvas drawingCanvas;
    //canvas bitmap
    private Bitmap canvasBitmap;
    // Brush size
    private float brushSize, lastBrushSize;

    public ColoringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawing();

        changeDrawing = false;
    }

    // Create lines for user touch on canvas
    private void setupDrawing() {
        // Declare the path object
        drawingPath = new Path();
        brushSize = getResources().getInteger(R.integer.medium_size);
        lastBrushSize = brushSize;

        drawingPaint = new Paint();
        drawingPaint.setColor(paintColour);
        drawingPaint.setAntiAlias(true);
        drawingPaint.setStrokeWidth(brushSize);
        drawingPaint.setStyle(Paint.Style.STROKE);
        drawingPaint.setStrokeJoin(Paint.Join.ROUND);
        drawingPaint.setStrokeCap(Paint.Cap.ROUND);
        invalidate();
        canvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    // Called to render the view
    @Override
    protected void onDraw(Canvas canvas) {
        // Import canvas bitmap
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        // Import drawing path
        canvas.drawPath(drawingPath, drawingPaint);
    }

    // Called when view changes on screen
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The backing bitmap is recreated at the new size, so earlier drawing is lost. onDraw and
        // ACTION_UP rely on this having run.
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(canvasBitmap);
    }

    // Handle user touches
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Find user touch location
        float touchX = event.getX();
        float touchY = event.getY();
        // Handle touch event actions
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeDrawing = true;

                drawingPath.moveTo(touchX, touchY);
                break;

            case MotionEvent.ACTION_MOVE:
                drawingPath.lineTo(touchX, touchY);
                break;

            case MotionEvent.ACTION_UP:
                // On finger up the stroke is committed into the bitmap and the path is emptied, so
                // onDraw only redraws the live stroke.
                drawingCanvas.drawPath(drawingPath, drawingPaint);
                drawingPath.reset();
                break;

            default:
                // Other actions are not consumed and leave the path as it is.
                return false;
        }
        invalidate();
        return true;
    }

    // Set size of user edges
    public void setBrushSize(float newSize) {
        // newSize is in dp. For example, 10 dp at density 2.0 gives a 20 px stroke.
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                newSize, getResources().getDisplayMetrics());

        drawingPaint.setStrokeWidth(brushSize);
    }

    // Set the line color
    public void setColor(String newColor) {
        invalidate();

        // Color.parseColor throws IllegalArgumentException on an unknown string, before the paint
        // is changed.
        paintColour = Color.parseColor(newColor);
        drawingPaint.setColor(paintColour);
    }

    // Reset the canvas
    public void startNew() {
        // Color.TRANSPARENT with CLEAR sets every pixel to transparent. The path in progress is not touched.
        drawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate(); // Refresh the screen. We are loading transparent values on our canvas
    }
}
