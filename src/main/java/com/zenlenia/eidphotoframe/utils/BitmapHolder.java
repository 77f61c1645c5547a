package com.zenlenia.eidphotoframe.utils;

import android.graphics.Bitmap;

import com.zenlenia.eidphotoframe.R;

import java.io.File;

/**
 * Hands bitmaps and files from one screen to the next: the picked photo, its crop, and the saved
 * picture.
 */
public class BitmapHolder {
    /**
     * Static, so each value lasts until replaced or until the process ends. Each is one slot, and
     * the last writer wins for every screen.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap selectedBitmap;
    public static Bitmap savedBitmap;
    public static File savedFile;
    public static int[] frameIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};
    // Extra name under which TextActivity returns the path of its text image.
    public static String textPathKey = "text_path";
}
