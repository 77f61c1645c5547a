/*
 * Drives the freehand crop screen with real touches and real pixels. Each test starts from
 * PhotoFlow.pickIntoCrop, which opens the screen on a 320x320 red picture with a green square at
 * 100..220, then draws paths on the first child of crop_it. Checks read the static
 * CropDrawView.points and BitmapHolder.selectedBitmap rather than activity fields.
 */
package com.zenlenia.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.crop.CropDrawView;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Native graphics mode makes Canvas drawing and getPixel return real colours, which every pixel
 * check here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void drawResetCloseAndCropTheInsideIntoTheEditor() throws Exception {
        FreeHandCropActivity crop = PhotoFlow.pickIntoCrop();
        // The banner of the adHelper made in onCreate.
        assertEquals(1, ((ViewGroup) crop.findViewById(R.id.rl_ads)).getChildCount());
        ViewGroup cropLayout = crop.findViewById(R.id.crop_it);
        // Three points give one down, one move and one up, and each adds a point, hence the count
        // of three.
        PhotoFlow.draw(cropLayout.getChildAt(0), new int[]{100, 100}, new int[]{150, 150}, new int[]{220, 220});
        assertEquals(3, CropDrawView.points.size());
        crop.findViewById(R.id.reset).performClick();
        assertTrue(CropDrawView.points.isEmpty());
        // CloseView and closeView are two distinct ids: clicking the first hides the second.
        crop.findViewById(R.id.CloseView).performClick();
        assertEquals(View.INVISIBLE, crop.findViewById(R.id.closeView).getVisibility());

        // After reset there is no path to crop. Idling two seconds lets delayed work run before
        // checking that Done only toasts, without finishing or starting a screen.
        crop.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Please crop it", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
        // The picture still shows: the centre of the screen's crop area is the green square.
        View screen = (View) cropLayout.getParent();
        // The whole screen is rendered to check the picture is still drawn: the square sits at
        // 160,160 of the 320 picture, so the crop area's centre should be green.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int centre = shot.getPixel(cropLayout.getLeft() + cropLayout.getWidth() / 2, cropLayout.getTop() + cropLayout.getHeight() / 2);
        assertTrue(Color.green(centre) > Color.red(centre));

        PhotoFlow.draw(cropLayout.getChildAt(0), PhotoFlow.SQUARE);
        ImageEditingActivity editor = PhotoFlow.cropIntoEditor(crop);
        assertTrue(crop.isFinishing());
        Bitmap cropped = BitmapHolder.selectedBitmap;
        ImageView photo = editor.findViewById(R.id.touch_image_view);
        assertSame(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // The inside is kept, the square in the middle with the same soft edge on each side.
        int y = cropped.getHeight() / 2, first = -1, last = -1;
        for (int x = 0; x < cropped.getWidth(); x++) {
            int pixel = cropped.getPixel(x, y);
            if (Color.green(pixel) > Color.red(pixel)) {
                if (first < 0) first = x;
                last = x;
            }
        }
        assertTrue(last - first > 100);
        assertTrue(Math.abs(first - (cropped.getWidth() - 1 - last)) <= 2);
    }

    @Test
    public void fromImageSelectionDoneHandsTheCropBack() throws Exception {
        // Reuses the intent MainActivity produced and adds the flag to build a second crop screen;
        // the first one is left alone.
        Intent intent = PhotoFlow.pickIntoCrop().getIntent().putExtra("CommingFromImageSelection", true);
        FreeHandCropActivity crop = Robolectric.buildActivity(FreeHandCropActivity.class, intent).setup().get();
        PhotoFlow.draw(((ViewGroup) crop.findViewById(R.id.crop_it)).getChildAt(0), PhotoFlow.SQUARE);
        crop.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(crop.isFinishing());
        // From image selection, Done finishes with result code 3 and an erase_image file URI
        // string of the saved crop, instead of opening the editor.
        assertEquals(3, shadowOf(crop).getResultCode());
        Uri erased = Uri.parse(shadowOf(crop).getResultIntent().getStringExtra("erase_image"));
        Bitmap cropped = BitmapFactory.decodeFile(erased.getPath());
        int centre = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertTrue(Color.green(centre) > Color.red(centre));
    }

    @Test
    public void anOpenPathKeepsTheOutside() throws Exception {
        FreeHandCropActivity crop = PhotoFlow.pickIntoCrop();
        // Three sides of a box end at 230,90, far from the start at 90,90, so the path stays open.
        PhotoFlow.draw(((ViewGroup) crop.findViewById(R.id.crop_it)).getChildAt(0),
                new int[]{90, 90}, new int[]{90, 230}, new int[]{230, 230}, new int[]{230, 90});
        PhotoFlow.cropIntoEditor(crop);
        Bitmap cropped = BitmapHolder.selectedBitmap;
        // With an open path the outside is kept: the result is at least 300 wide, the box's middle
        // is transparent and the red above it stays opaque.
        assertTrue(cropped.getWidth() >= 300);
        assertTrue(Color.alpha(cropped.getPixel(160, 160)) < 8);
        int kept = cropped.getPixel(160, 20);
        assertTrue(Color.red(kept) == 255 && Color.alpha(kept) > 200);
    }
}
