package com.zenlenia.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlenia.eidphotoframe.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Runs the photo screens as a user does, from MainActivity's pick on. */
final class PhotoFlow {
    /** Around the green square, ending near the start: a closed path. */
    static final int[][] SQUARE = {{100, 100}, {220, 100}, {220, 220}, {100, 220}, {100, 110}};

    private PhotoFlow() {
    }

    /** A 320x320 red picture with a green square at 100..220, as a PNG file. */
    static Uri picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        new Canvas(bitmap).drawRect(100, 100, 220, 220, paint);
        // Always the same file name, so each call overwrites the last picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Start, pick the picture, and open the crop screen MainActivity starts. */
    static FreeHandCropActivity pickIntoCrop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        // The pick is started for result; receiveResult needs that same intent to deliver the
        // picture.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Cleared so later reads of started activities don't return this one.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(FreeHandCropActivity.class, next).setup().get();
    }

    /** One finger down on the first point, moved through the rest, and up. */
    static void draw(View view, int[]... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // First point is DOWN, last is UP, the rest MOVE; a single point gives only a DOWN,
            // and two give no MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times rise by 1 ms per point, so the events stay in order.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
    }

    /** The frame view's picture once Picasso has delivered it, with the clock moving on. */
    static Bitmap shownBy(ImageView view) {
        // Each call moves the looper clock on by 100 ms, so repeated calls inside Waits.until let
        // delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Null until a BitmapDrawable is set; any other drawable counts as not loaded yet.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Done on the crop screen; returns the editor it opens. */
    static ImageEditingActivity cropIntoEditor(FreeHandCropActivity crop) {
        crop.findViewById(R.id.done).performClick();
        // Two seconds of looper time let the delayed work after Done start the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ImageEditingActivity.class, next).setup().get();
    }

    /** Pick, draw around the green square and crop: the editor with the inside. */
    static ImageEditingActivity editorOfSquare() throws Exception {
        FreeHandCropActivity crop = pickIntoCrop();
        draw(((ViewGroup) crop.findViewById(R.id.crop_it)).getChildAt(0), SQUARE);
        return cropIntoEditor(crop);
    }
}
