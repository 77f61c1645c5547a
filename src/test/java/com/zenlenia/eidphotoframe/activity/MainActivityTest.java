/*
 * Checks MainActivity's entry points. The two buttons are checked by label, Earn goes to login or
 * to notifications depending on the UserSession flag, and Start's image pick must open the crop
 * screen with the picked URI and fill BitmapHolder.sourceBitmap.
 */
package com.zenlenia.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.LoginActivity;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.NotificationAct;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * No pixels are read here, so no graphics mode is set.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsTwoButtons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button start = activity.findViewById(R.id.btn_start);
        Button earn = activity.findViewById(R.id.btn_earn);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Start", start.getText().toString());
        assertEquals("Earn", earn.getText().toString());
    }

    /**
     * While logged out, Earn opens LoginActivity; after the UserSession flag is set on the same
     * activity, the same click opens NotificationAct.
     */
    @Test
    public void earnOpensLoginWhenLoggedOutAndNotificationsWhenLoggedIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_earn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        new UserSession(activity).setLoggedIn(true);
        activity.findViewById(R.id.btn_earn).performClick();
        assertEquals(NotificationAct.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedImageOpensTheCropScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Start must fire a GET_CONTENT for any image type.
        activity.findViewById(R.id.btn_start).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The picked image is a 40x30 blue PNG written to the cache directory, so its width can be
        // checked after decoding.
        File png = new File(activity.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared first, so the not-null check proves that this pick set it.
        BitmapHolder.sourceBitmap = null;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeHandCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(png).toString(), crop.getStringExtra("image_Uri"));
        // The default of true means this passes only if the extra is present and false.
        assertFalse(crop.getBooleanExtra("CommingFromImageSelection", true));
        // The pick is decoded at its own size, 40 wide.
        assertNotNull(BitmapHolder.sourceBitmap);
        assertEquals(40, BitmapHolder.sourceBitmap.getWidth());
    }
}
