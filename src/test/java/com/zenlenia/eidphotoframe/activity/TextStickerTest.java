/*
 * Drives the photo editor's text stickers end to end under Robolectric with native graphics, so
 * drawing produces real pixels that the tests can read back. addText takes the path from the text
 * button through TextActivity and back into the editor as an activity result. touch and drag send
 * motion events to the sticker container, and pixel renders a sticker into a bitmap. Whether a
 * sticker is in edit is judged only from its drawing: the red delete corner at the top right of
 * its bitmap. New stickers start centred, so every position is an offset from cx, cy, which are
 * set again before each test.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.sticker.StickerView;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    private ImageEditingActivity editor;
    private ViewGroup container;
    // centre of the container, where a new sticker's 150 x 150 bitmap sits
    private int cx, cy;

    @Before
    public void openEditor() {
        // Assigned before the activity is built, so the holder is already filled when setup takes
        // the editor through its creation.
        BitmapHolder.selectedBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        container = editor.findViewById(R.id.rl_sticker);
        // Taken after setup has made the activity visible; with an odd width the division rounds
        // down, for example 481 gives 240.
        cx = container.getWidth() / 2;
        cy = container.getHeight() / 2;
    }

    @Test
    public void doneAddsTheTextAsASelectedSticker() {
        StickerView sticker = addText("Eid");

        // Comparing the whole list also proves the round trip added no second sticker.
        assertEquals(Arrays.asList(sticker), editor.stickerViews);
        assertSame(container, sticker.getParent());
        assertSame(sticker, editor.selectedSticker);
        // in edit: the delete corner at the top right, the border down to the bottom left
        assertEquals(Color.RED, pixel(sticker, cx + 75, cy - 75));
        assertEquals(Color.WHITE, pixel(sticker, cx - 75, cy + 75));
    }

    @Test
    public void emptyTextShowsAMessageAndStays() {
        // Same start as addText, but no result is passed back, because whitespace-only text must
        // be refused inside TextActivity itself.
        editor.findViewById(R.id.ll_text).performClick();
        TextActivity text = Robolectric.buildActivity(TextActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("   ");
        text.findViewById(R.id.btn_done).performClick();

        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        // Staying open with no result intent means the editor never receives anything to add.
        assertFalse(text.isFinishing());
        assertNull(shadowOf(text).getResultIntent());
    }

    @Test
    public void touchOnALowerStickerSelectsItAndBringsItToTheFront() {
        StickerView lower = addText("Eid");
        StickerView upper = addText("Mubarak");
        // Dragging from the centre moves the upper sticker, which is newest and selected, 80 px
        // right. It now spans cx + 5 to cx + 155, while the lower one still spans cx - 75 to cx +
        // 75.
        drag(cx, cy, cx + 80, cy);

        // left of the dragged sticker only the lower one is under the finger
        touch(MotionEvent.ACTION_DOWN, cx - 60, cy);
        touch(MotionEvent.ACTION_UP, cx - 60, cy);

        // Selecting moves the lower sticker to the end of the list, which the test treats as the
        // front.
        assertSame(lower, editor.selectedSticker);
        assertEquals(Arrays.asList(upper, lower), editor.stickerViews);
        // Only the selected sticker draws the delete corner: the lower one at its original place,
        // the upper one checked at its dragged offset of 80.
        assertTrue(inEdit(lower, 0, 0));
        assertFalse(inEdit(upper, 80, 0));
    }

    @Test
    public void dragMovesTheSticker() {
        StickerView sticker = addText("Eid");
        // A drag of 40, 30 moves the delete corner from (cx + 75, cy - 75) to (cx + 115, cy - 45),
        // and the old spot no longer shows red.
        drag(cx, cy, cx + 40, cy + 30);

        assertTrue(inEdit(sticker, 40, 30));
        assertFalse(inEdit(sticker, 0, 0));
    }

    @Test
    public void deleteCornerRemovesOnlyTheStickerInEdit() {
        StickerView first = addText("Eid");
        StickerView second = addText("Mubarak");

        // just outside the bitmap, inside the delete corner
        touch(MotionEvent.ACTION_DOWN, cx + 80, cy - 80);
        // Both stickers share the centre, but only the second one is in edit, so only it is
        // removed from the list and detached from the container.
        assertEquals(Arrays.asList(first), editor.stickerViews);
        assertNull(second.getParent());

        // the first one is not in edit: the same touch leaves it
        touch(MotionEvent.ACTION_DOWN, cx + 80, cy - 80);
        // The repeated touch lands on the same spot of the first sticker, which draws no delete
        // corner now, so the list and its parent stay unchanged.
        assertEquals(Arrays.asList(first), editor.stickerViews);
        assertSame(container, first.getParent());
    }

    @Test
    public void tapOnTheFrameClearsTheSelection() {
        StickerView sticker = addText("Eid");

        // (5, 5) is near the container's top left, away from the centred sticker, so the tap lands
        // on the frame only.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);

        assertFalse(inEdit(sticker, 0, 0));
    }

    /**
     * Runs the full round trip. The text button must start TextActivity, Done must finish it, and
     * its result is handed to the editor with receiveResult, because separately built Robolectric
     * activities do not pass results on their own. The main looper is then idled so work the
     * editor posts while handling the result has run. The new sticker is read as the last list
     * entry.
     */
    private StickerView addText(String typed) {
        editor.findViewById(R.id.ll_text).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText(typed);
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        ShadowActivity result = shadowOf(text);
        shadowOf(editor).receiveResult(started, result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerView) editor.stickerViews.get(editor.stickerViews.size() - 1);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0 and no meta state is set. x and y are container
        // coordinates because the event is dispatched to the container.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        container.dispatchTouchEvent(event);
        // Returns the event to the platform's pool once dispatch is done with it.
        event.recycle();
    }

    /**
     * One down, a single move straight to the target and one up, with no intermediate moves.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /** Whether the sticker, moved by dx, dy from the centre, shows its delete corner. */
    private boolean inEdit(StickerView sticker, int dx, int dy) {
        // (cx + 75, cy - 75) is the top right of a centred bitmap, and adding dx, dy follows the
        // sticker after a drag.
        return pixel(sticker, cx + 75 + dx, cy - 75 + dy) == Color.RED;
    }

    /**
     * Renders the whole view into a new bitmap of its own size and samples one pixel, so x and y
     * must lie inside the view or getPixel throws. The tests pass container coordinates here,
     * relying on each sticker view sharing the container's origin.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
