/*
 * Opens the eraser from the editor on a built 640x400 picture and judges it by the bitmap Done
 * leaves in BitmapHolder.selectedBitmap. Touches go straight to the EraserView, shifted by top so
 * y is in picture units. Strokes erase by hand, auto-erase taps remove colours near the sampled
 * one, zoom mode pinches and pans, and undo, redo and the auto-erase history file are checked.
 */
package com.zenlenia.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.eraser.EraserView;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The picture is 640x400 and shows fitted at half size, so touches and result pixels are in the
 * same 320x200 units. Red A on the left, blue B on the right, near-red A2 (within 20 of A) at the
 * bottom left, green C at the bottom right, black along the top right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * A2 differs from A by 15 in red only, which lets the threshold tests tell the two apart.
     */
    static final int A = Color.rgb(200, 40, 40), A2 = Color.rgb(215, 40, 40), B = Color.rgb(40, 40, 200),
            C = Color.rgb(40, 200, 40);
    ImageEditingActivity editor;
    Intent eraseIntent;
    EraserActivity eraser;
    EraserView view;
    /**
     * The gap above the fitted picture, (view height - 200) / 2, is added to every touch y.
     */
    int top;

    @Before
    public void openFromTheEditor() {
        int[] pixels = new int[640 * 400];
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 640; x++) {
                // Examples of the layout: 100,300 gives A2, 500,30 black, 500,300 C and 400,300 B.
                pixels[y * 640 + x] = x < 320 ? (x < 160 && y >= 200 ? A2 : A)
                        : y < 60 ? Color.BLACK : x >= 480 && y >= 200 ? C : B;
            }
        }
        BitmapHolder.selectedBitmap = Bitmap.createBitmap(pixels, 640, 400, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        // The intent the eraser click starts is kept, so the eraser can be built from it and its
        // result fed back to the editor later.
        editor.findViewById(R.id.ll_eraser).performClick();
        eraseIntent = shadowOf(editor).getNextStartedActivity();
        eraser = Robolectric.buildActivity(EraserActivity.class, eraseIntent).setup().get();
        view = eraser.eraserView;
        top = (view.getHeight() - 200) / 2;
    }

    void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, top + y, 0));
    }

    /** A finger stroke; the eraser works offset (100 by default) above the finger. */
    void stroke(float x1, float x2, float y) {
        touch(MotionEvent.ACTION_DOWN, x1, y);
        touch(MotionEvent.ACTION_MOVE, x2, y);
        touch(MotionEvent.ACTION_UP, x2, y);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -spread : spread) / 2;
            coords[i].y = view.getHeight() / 2f;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void click(int id) {
        eraser.findViewById(id).performClick();
    }

    Bitmap done() {
        click(R.id.btn_done);
        return BitmapHolder.selectedBitmap;
    }

    static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void eraseStrokeIsHandedBackToTheEditor() {
        // With the 100 offset, a finger at y 150 erases y 50 across A at 100 and B at 220, while A
        // at y 90 and B at y 150 stay.
        stroke(60, 260, 150);
        Bitmap result = done();

        assertEquals(320, result.getWidth());
        assertTrue(alpha(result, 100, 50) < 50);
        assertTrue(alpha(result, 220, 50) < 50);
        assertEquals(A, result.getPixel(100, 90));
        assertEquals(B, result.getPixel(220, 150));
        assertTrue(eraser.isFinishing());
        // Result code 2, handed to the editor, must make it show the very same bitmap object.
        assertEquals(2, shadowOf(eraser).getResultCode());

        shadowOf(editor).receiveResult(eraseIntent, 2, null);
        ImageView shown = editor.findViewById(R.id.touch_image_view);
        assertSame(result, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void autoEraseRemovesTheColoursNearTheTouchedOne() {
        click(R.id.btn_auto_erase);
        // Samples sit 100 above the finger: 40,50 samples -50, outside the picture; 240,115
        // samples black at 240,15; 80,150 samples A. Erasing A also takes A2 under the default
        // threshold, but B, C and black stay.
        tap(40, 50);   // above the picture: nothing to sample
        tap(240, 115); // black never starts an erase
        tap(80, 150);  // A
        Bitmap result = done();

        assertEquals(0, result.getPixel(80, 50));
        assertEquals(0, result.getPixel(40, 150));
        assertEquals(B, result.getPixel(200, 100));
        assertEquals(C, result.getPixel(280, 150));
        assertEquals(Color.BLACK, result.getPixel(240, 10));
    }

    @Test
    public void zoomModePinchesAndPans() {
        click(R.id.btn_zoom);
        float cx = view.getWidth() / 2f;
        // A y of height/2 minus top lands on the view's middle once touch adds top back.
        touch(MotionEvent.ACTION_DOWN, cx - 50, view.getHeight() / 2f - top);
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(MotionEvent.ACTION_MOVE, 200);
        // The spread grows from 100 to 200, doubling the zoom. The finger left on the screen then
        // moves 30 right and still pans, and column 190 shows B.
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        // the finger left on the screen moves on: the pinch has ended and the zoom stays
        touch(MotionEvent.ACTION_MOVE, cx - 20, view.getHeight() / 2f - top);
        touch(MotionEvent.ACTION_UP, cx - 20, view.getHeight() / 2f - top);
        assertEquals(B, screen().getPixel(190, view.getHeight() / 2));

        // In zoom mode a one-finger stroke pans instead of erasing, 60 right here, so column 190
        // shows A. Done then returns the full 640x400 picture unerased.
        stroke(100, 160, 100);
        assertEquals(A, screen().getPixel(190, view.getHeight() / 2));

        Bitmap result = done();
        assertEquals(640, result.getWidth());
        assertEquals(400, result.getHeight());
        assertEquals(A, result.getPixel(300, 100));
        assertEquals(B, result.getPixel(340, 100));
    }

    Bitmap screen() {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void barsSetBrushSizeOffsetAndThreshold() {
        ((SeekBar) eraser.findViewById(R.id.seek_brush_size)).setProgress(80);
        ((SeekBar) eraser.findViewById(R.id.seek_offset)).setProgress(40);
        ((SeekBar) eraser.findViewById(R.id.seek_threshold)).setProgress(10);
        // With brush 80, offset 40 and threshold 10, the stroke erases around y 110: y 140 goes
        // but y 60 stays.
        stroke(200, 260, 150); // in B, erasing at 110 with a brush 80 wide
        click(R.id.btn_auto_erase);
        // This tap samples A at 120,30. A2 lies 15 from A, outside threshold 10, so it survives.
        tap(120, 70);
        Bitmap result = done();

        assertTrue(alpha(result, 230, 140) < 50);
        assertTrue(alpha(result, 230, 60) > 200); // the default offset would erase here
        assertEquals(0, result.getPixel(120, 30)); // A, auto-erased
        assertEquals(A2, result.getPixel(40, 180)); // 15 from A: outside threshold 10
    }

    @Test
    public void autoEraseUndoWithoutItsHistoryFileKeepsThePicture() {
        click(R.id.btn_auto_erase);
        tap(80, 150); // A
        // The first auto-erase writes cut_out_temp_1.png, and the delete must succeed, which
        // proves the file existed. Undo without it must leave the erased picture as it is.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp/cut_out_temp_1.png").delete());
        click(R.id.btn_undo);
        Bitmap result = done();

        assertEquals(0, result.getPixel(80, 50));
        assertEquals(B, result.getPixel(200, 100));
    }

    @Test
    public void undoAndRedoStepBackAndForthInBothModes() {
        // Undo and redo on an empty history do nothing. Two strokes, two undos and one redo leave
        // only the first stroke over A.
        click(R.id.btn_undo);
        click(R.id.btn_redo);
        stroke(20, 140, 150);  // erases A at y 50
        stroke(180, 300, 150); // erases B at y 50
        click(R.id.btn_undo);
        click(R.id.btn_undo);
        click(R.id.btn_redo);

        click(R.id.btn_auto_erase);
        // In auto mode: one undo with no auto history, then C is erased, then A2 with A. Two
        // undos, two redos and one undo leave only C erased, and the earlier manual stroke stays.
        click(R.id.btn_undo);
        tap(280, 250); // C
        tap(40, 250);  // A2, and A with it
        click(R.id.btn_undo);
        click(R.id.btn_undo);
        click(R.id.btn_redo);
        click(R.id.btn_redo);
        click(R.id.btn_undo);
        Bitmap result = done();

        assertTrue(alpha(result, 80, 50) < 50);
        assertEquals(B, result.getPixel(240, 50));
        assertEquals(0, result.getPixel(280, 150));
        assertEquals(A, result.getPixel(80, 90));
        assertEquals(A2, result.getPixel(40, 150));
    }
}
