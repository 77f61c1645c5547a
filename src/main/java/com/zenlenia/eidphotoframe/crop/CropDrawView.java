package com.zenlenia.eidphotoframe.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bitmap and records the finger's path over it. The points are static, so
 * FreeHandCropActivity reads them after the drawing; each new view starts them empty.
 */
public class CropDrawView extends View implements View.OnTouchListener {
    /**
     * Static and shared, so creating a second view clears the first view's points.
     */
    public static List<Point> points = new ArrayList<>();
    // A path that ends within this many pixels of its first point counts as closed.
    static final int CLOSE_DISTANCE = 50;
    Bitmap bitmap;
    Paint paint;

    public CropDrawView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        setOnTouchListener(this);
    }

    /**
     * True when the drawn path is closed: the crop then keeps the inside of it. False keeps the
     * outside.
     */
    public static boolean isEraseMode() {
        // Needs at least one point; with an empty list get(0) throws.
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        // Both axes must be under 50. Start (100,100) to end (140,130) counts as closed; end
        // (160,100) does not.
        return Math.abs(last.x - first.x) < CLOSE_DISTANCE && Math.abs(last.y - first.y) < CLOSE_DISTANCE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is drawn unscaled at the origin, so the touch points in view coordinates are
        // also its pixel coordinates.
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event adds a point, down and up included, so a new touch carries on the earlier
        // path instead of starting a new one.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();
        return true;
    }
}
