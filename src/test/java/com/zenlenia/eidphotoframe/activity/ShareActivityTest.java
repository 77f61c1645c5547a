/*
 * Saves the edited square from the editor and follows it into the share screen, checking the
 * written PNG, the shown bitmap and the FileProvider URI the share intent carries. A second test
 * blocks the save folder and expects a toast instead.
 */
package com.zenlenia.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void saveWritesThePictureAndSharesIt() throws Exception {
        ImageEditingActivity editor = PhotoFlow.editorOfSquare();
        View picture = editor.findViewById(R.id.rl_sticker);

        editor.findViewById(R.id.ll_save).performClick();
        // The interstitial has no fill, so the save goes on.
        Intent[] next = new Intent[1];
        // The started intent is polled with Waits.until; the one-element array lets the lambda
        // keep the intent it found.
        Waits.until(() -> (next[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(ShareImageActivity.class.getName(), next[0].getComponent().getClassName());
        // The file lands in a folder named EidPhotoFrames and matches the rl_sticker view's size,
        // so what is saved is the picture area as laid out.
        assertEquals("EidPhotoFrames", BitmapHolder.savedFile.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(BitmapHolder.savedFile.getPath());
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());

        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, next[0]).setup().get();
        ImageView shown = share.findViewById(R.id.img_saved);
        // The share screen shows BitmapHolder.savedBitmap itself.
        assertSame(BitmapHolder.savedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        share.findViewById(R.id.btn_share).performClick();
        // Share wraps an image/png ACTION_SEND in a chooser. Its stream is a content URI under the
        // app's FileProvider authority, which must open and decode to the saved width.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenlenia.eidphotoframe.fileprovider", uri.getAuthority());
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertEquals(saved.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndOpensNoShareScreen() throws Exception {
        ImageEditingActivity editor = PhotoFlow.editorOfSquare();
        // A file where the save folder should be: the folder can't be made.
        assertTrue(new File(editor.saveDirectory).createNewFile());

        editor.findViewById(R.id.ll_save).performClick();
        // Only the toast follows, and no share screen may start.
        Waits.until(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
