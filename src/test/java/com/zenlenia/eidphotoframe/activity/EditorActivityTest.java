/*
 * Opens the editor on the cropped square through PhotoFlow.editorOfSquare before each test, then
 * works its tools by clicks, seek bar changes and hand-built touch events. Frame choices and
 * gallery picks reach the frame view later, so those checks poll with Waits.until and
 * PhotoFlow.shownBy until the frame view's bitmap matches.
 */
package com.zenlenia.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    /**
     * Rebuilt by openEditor for each test; photo holds the cropped picture, and frame is where a
     * chosen frame or a gallery pick lands.
     */
    private ImageEditingActivity editor;
    private ImageView photo, frame;

    @Before
    public void openEditor() throws Exception {
        editor = PhotoFlow.editorOfSquare();
        photo = editor.findViewById(R.id.touch_image_view);
        frame = editor.findViewById(R.id.img_movie_image);
    }

    /**
     * Builds one event from x,y pairs, one pointer per pair with ids counting up from 0, so two
     * pairs give a two-finger event; an odd trailing value is ignored.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void framesOpacityFlipDragAndPinch() {
        editor.findViewById(R.id.ll_bg).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_bg).getVisibility());
        RecyclerView frames = editor.findViewById(R.id.recycler_view);
        // Idling lets the RecyclerView lay out its children so that getChildAt(2) exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BitmapHolder.frameIds.length, frames.getAdapter().getItemCount());
        // The third item must show frame3: polling stops once the frame view's top-left pixel
        // equals frame3's own.
        frames.getChildAt(2).performClick();
        int frameColour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame3).getPixel(0, 0);
        Waits.until(() -> PhotoFlow.shownBy(frame) != null && PhotoFlow.shownBy(frame).getPixel(0, 0) == frameColour);

        // Opening adjust hides the frame panel, and seek progress maps one to one onto the photo's
        // image alpha.
        editor.findViewById(R.id.ll_adjust).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_adjust).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rl_bg).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek_adjust)).setProgress(100);
        assertEquals(100, photo.getImageAlpha());

        // Each flip adds 180 to rotationY rather than toggling, so the second flip gives 360, not
        // 0.
        editor.findViewById(R.id.ll_flip).performClick();
        assertEquals(180f, photo.getRotationY(), 0f);
        editor.findViewById(R.id.ll_flip).performClick();
        assertEquals(360f, photo.getRotationY(), 0f);

        // Touches on the picture pass the frame over it and reach the photo.
        ViewGroup picture = editor.findViewById(R.id.rl_sticker);
        // A drag from 50,50 to 80,90 must move the photo by the same 30,40, passing through the
        // frame above it.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 90));
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(40f, photo.getTranslationY(), 0.5f);
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The fingers start 100 apart (dx 60, dy 80) and move to 200 apart (dx 120, dy 160), so
        // the scale doubles; the action carries pointer index 1 in its upper bits.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 160, 180));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 220, 260));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void galleryAsksForStorageAndPicksIntoTheFrame() throws Exception {
        // Gallery first asks for write storage under request code 786. Started activities are
        // cleared so the denied case can show that nothing new starts.
        editor.findViewById(R.id.rl_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(786, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(editor).clearNextStartedActivities();
        editor.onRequestPermissionsResult(786, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Once granted, it starts a chooser around an image GET_CONTENT. The result is delivered
        // against the chooser intent, and the 320-wide picked picture must reach the frame view.
        editor.onRequestPermissionsResult(786, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PhotoFlow.picture()));
        Waits.until(() -> PhotoFlow.shownBy(frame) != null && PhotoFlow.shownBy(frame).getWidth() == 320);
    }
}
