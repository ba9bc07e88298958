/*
 * Lets the user draw red freehand strokes over a photo scaled to fit the view, with undo, redo and
 * clear, and can render the strokes onto a full-resolution copy of the photo. Strokes are stored
 * in photo coordinates: touch points are divided by the scale and the canvas is multiplied by it.
 * The same paths therefore serve both the screen and getDrawingBitmap. init must be called with a
 * photo before anything is drawn or touches are accepted.
 */
package com.zaldalor.shipping.photologging.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {
    private static final float STROKE_WIDTH_DP = 4f;

    private final List<Path> paths = new ArrayList<>();
    /**
     * Holds strokes removed by undo, in removal order. A new stroke clears them, so redo never
     * restores into a changed history.
     */
    private final List<Path> undonePaths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap photo;
    private float scale = 1f;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void init(int heightPx, int widthPx, Bitmap photo, float density) {
        this.photo = photo;
        // Fits the whole photo: a 1080×1920 view and a 4000×3000 photo give min(1080/4000,
        // 1920/3000) = min(0.27, 0.64) = 0.27.
        scale = Math.min((float) widthPx / photo.getWidth(), (float) heightPx / photo.getHeight());
        // Divided by the scale, so a 4 dp stroke still appears 4 dp wide after the canvas is
        // scaled.
        paint.setStrokeWidth(STROKE_WIDTH_DP * density / scale);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photo == null) {
            return;
        }

        canvas.save();
        canvas.scale(scale, scale);
        drawPhoto(canvas);
        canvas.restore();
    }

    private void drawPhoto(Canvas canvas) {
        canvas.drawBitmap(photo, 0, 0, null);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }

        float x = event.getX() / scale;
        float y = event.getY() / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // MOVE and UP extend the stroke started by the last DOWN.
                paths.get(paths.size() - 1).lineTo(x, y);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        paths.clear();
        undonePaths.clear();
        invalidate();
    }

    public Bitmap getDrawingBitmap() {
        Bitmap drawing = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        drawPhoto(new Canvas(drawing));
        return drawing;
    }
}
