/*
 * Lets the user trace a freehand outline over a photo and turns it into a cut-out image. onCreate
 * takes BitmapHolder.sourceBitmap, scales it to fit the screen minus 50dp into the static
 * cropSource, and hosts a CropDrawView over it. Pressing done shows a progress dialog; 500 ms
 * later finishCrop builds a feathered mask from CropDrawView.points, composites cropSource through
 * it, trims the transparent border and shows the result in ourImage. After another 500 ms the
 * visible root layout is captured, trimmed again and written to the temp file. The file is then
 * either returned to the caller with result code 3 or handed to ImageEditingActivity, depending on
 * the CommingFromImageSelection extra.
 */
package com.zenlenia.eidphotoframe.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.adkeys.AdUnitIds;
import com.zenlenia.eidphotoframe.crop.CropDrawView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FreeHandCropActivity extends AppCompatActivity {
    RelativeLayout cropLayout, closeLayout;
    CropDrawView drawView;
    ImageButton resetButton, closeButton, doneButton;
    ImageView ourImage;
    boolean cameFromImageSelection = false;
    private BroadcastReceiver adReceiver;
    boolean adLoaded = false;
    AdUnitIds adHelper;
    /**
     * tempFile starts as the path Temp/Temp under this directory; saveTempBitmap creates that path
     * as directories on its first call and then points tempFile at the saved image.
     */
    String tempDirPath = Environment.getExternalStorageDirectory().toString() + "/Temp";
    File tempFile = new File(tempDirPath, "/Temp");
    Uri imageUri, eraseImageUri;
    /**
     * Static so every method works on the same scaled bitmap; it is set in onCreate and read by
     * resetCanvas and applyMaskedCrop.
     */
    static Bitmap cropSource;
    ProgressDialog progressDialog;
    RelativeLayout rootLayout;
    ImageButton drawOnImageButton;
    /**
     * screenHeight excludes a 50dp strip, subtracted in onCreate.
     */
    int screenWidth, screenHeight;

    public FreeHandCropActivity() {
        // Created here so onCreate registers and onDestroy unregisters the same instance.
        this.adReceiver = new AdLoadedReceiver(this);
    }

    // Trims the fully transparent border around the drawn content.
    public static Bitmap cropToContent(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int left = -1;
        // Any pixel whose ARGB value is not 0 counts as content; each of the four scans stops at
        // the first column or row that holds such a pixel. Example: content only at x 10..29, y
        // 5..14 gives left 10, right 29, top 5, bottom 14, so the cut is 20 by 10 starting at (10,
        // 5).
        for (int x = 0; x < width && left == -1; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    left = x;
                    break;
                }
            }
        }
        int right = -1;
        for (int x = width - 1; x >= 0 && right == -1; x--) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    right = x;
                    break;
                }
            }
        }
        int top = -1;
        for (int y = 0; y < height && top == -1; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    top = y;
                    break;
                }
            }
        }
        int bottom = -1;
        for (int y = height - 1; y >= 0 && bottom == -1; y--) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    bottom = y;
                    break;
                }
            }
        }
        // Width and height come from the bounds found above, not from the original size. A fully
        // transparent bitmap has no bounds and is returned as it is.
        if (left == -1) return bitmap;
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Deletes the app cache directory tree, including the directory itself; any exception is
     * ignored.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Depth first: children are deleted before their directory, and the first child that fails
     * stops the walk with false, leaving the rest in place. A null file or a path that is neither
     * file nor directory returns false.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteRecursive(new File(file, child))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }

    /**
     * Each call writes to the same Temp.jpg, replacing the previous image; callers read tempFile
     * afterwards to find it. Write errors are only printed, so the file may be missing or partial.
     * PNG output ignores the quality value.
     */
    private void saveTempBitmap(Bitmap bitmap) {
        File file = tempFile;
        if (!file.exists()) {
            file.mkdirs();
        }
        tempFile = new File(tempDirPath, "Temp" + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales uniformly by the smaller of the two ratios, so the result fits inside the target and
     * keeps its aspect; smaller images are enlarged. Example: 2000x1000 into 1080x1800 gives
     * ratios 0.54 and 1.8, so 0.54 is used and the result is 1080x540.
     */
    public Bitmap scaleToFit(Bitmap bitmap, int screenWidth, int screenHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float dstWidth = (float) screenWidth;
        float dstHeight = (float) screenHeight;
        if (srcHeight != screenHeight || srcWidth != screenWidth) {
            //For finding out suitable zoom parameter.
            float widthZoom = dstWidth / ((float) srcWidth);
            float heightZoom = dstHeight / ((float) srcHeight);
            if (widthZoom < heightZoom) {
                heightZoom = widthZoom;
            }
            //finding out changing parameter.
            dstWidth = ((float) srcWidth) * heightZoom;
            dstHeight = ((float) srcHeight) * heightZoom;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) dstWidth, (int) dstHeight, true);
    }

    public void applyMaskedCrop(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        // The canvas has the screen size, not cropSource's, and cropSource is drawn at (0, 0), so
        // the mask's point coordinates must be in cropSource pixels; finishCrop only calls this
        // when at least one point exists.
        Bitmap croppedBmp = Bitmap.createBitmap(screenWidth, screenHeight, cropSource.getConfig());
        Canvas c = new Canvas(croppedBmp);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        path.moveTo(CropDrawView.points.get(0).x, CropDrawView.points.get(0).y);
        for(int i=0;i<CropDrawView.points.size();i++)
        {
            path.lineTo(CropDrawView.points.get(i).x,CropDrawView.points.get(i).y);
        }
                                System.out.println("points"+CropDrawView.points.size());
        // The default fill style closes and fills the traced outline, and the 40px blur feathers
        // its edge into partial alpha.
        c.drawPath(path, paint);

        // SRC_IN keeps source pixels only where the mask has alpha (inside the outline); SRC_OUT
        // keeps them only where it has none (outside).
        if(keepInside)paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        else
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        c.drawBitmap(cropSource, 0, 0, paint);
        // Trimming leaves just the visible cut-out, which is what captureScreen later picks up
        // from the root layout.
        ourImage.setImageBitmap(cropToContent(croppedBmp));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_crop_);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.adReceiver, new IntentFilter("AdLoadedNotification_share"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cropLayout = findViewById(R.id.crop_it);
        resetButton = findViewById(R.id.reset);
        doneButton = findViewById(R.id.done);
        closeLayout = findViewById(R.id.closeView);
        closeButton = findViewById(R.id.CloseView);
        ImageView image = findViewById(R.id.show);
        ourImage = findViewById(R.id.our_image);
        rootLayout = findViewById(R.id.rootRelative);
        // Hidden until finishCrop has a result to show.
        rootLayout.setVisibility(View.INVISIBLE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Example: a 2340px tall screen at density 3 loses 150px, leaving 2190.
        screenHeight = (int) (screenHeight - (50 * getResources().getDisplayMetrics().density));
        Intent intent = getIntent();
        String ima_uri = intent.getStringExtra("image_Uri");
        // getExtras() must be non-null here, so the launching intent has to carry extras.
        cameFromImageSelection = getIntent().getExtras().getBoolean("CommingFromImageSelection");
        imageUri = Uri.parse(ima_uri);
        try (InputStream ignored = getContentResolver().openInputStream(imageUri)) {
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        LinearLayout adcontainer = findViewById(R.id.rl_ads);
        adHelper = new AdUnitIds(this);
        adHelper.showBanner(adcontainer);
        // BitmapHolder.sourceBitmap must be set by the caller before this activity starts.
        cropSource = BitmapHolder.sourceBitmap;
        cropSource = scaleToFit(cropSource, screenWidth, screenHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();

        // The crop area is sized to the scaled bitmap so the draw view's touch coordinates match
        // cropSource pixels.
        layoutParams.height = cropSource.getHeight();
        layoutParams.width = cropSource.getWidth();

        cropLayout.setLayoutParams(layoutParams);
        drawView = new CropDrawView(this, cropSource);
        cropLayout.addView(drawView);
        resetButton.setOnClickListener(new ResetClickListener(this));
        closeButton.setOnClickListener(new CloseViewClickListener(this));
        doneButton.setOnClickListener(new ProcessClickListener(this));
        // Replaces the view just added with a fresh CropDrawView and clears the preview.
        resetCanvas();
        drawOnImageButton = findViewById(R.id.draw_on_image);
        drawOnImageButton.setOnClickListener(new DrawOnImageClickListener(this));
    }

    class AdLoadedReceiver extends BroadcastReceiver {
        AdLoadedReceiver(FreeHandCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only reads the flag and logs; no activity state changes.
            boolean adLoaded = intent.getExtras().getBoolean("adLoaded");
            System.out.println("Ad loaded ***********************");
        }

        final FreeHandCropActivity activity;
    }

    class ResetClickListener implements View.OnClickListener {
        ResetClickListener(FreeHandCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.resetCanvas();
        }

        final FreeHandCropActivity activity;
    }

    class CloseViewClickListener implements View.OnClickListener {
        CloseViewClickListener(FreeHandCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.closeLayout.setVisibility(View.INVISIBLE);
        }

        final FreeHandCropActivity activity;
    }

    class ProcessClickListener implements View.OnClickListener {
        ProcessClickListener(FreeHandCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.progressDialog = ProgressDialog.show(this.activity, "Please Wait", "Image is processing");
            // The Handler posts on the current (main) thread, so the 500 ms delay lets the dialog
            // appear before finishCrop runs on that thread.
            new Handler().postDelayed(new ProcessRunnable(this), 500);
        }

        final FreeHandCropActivity activity;

        class ProcessRunnable implements Runnable {
            ProcessRunnable(ProcessClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                this.listener.activity.finishCrop();
            }
            final ProcessClickListener listener;
        }
    }

    class ImageEditorLauncher implements Runnable {
        ImageEditorLauncher(FreeHandCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs after finishCrop made the root layout visible with the cut-out, so the capture
            // holds that image on a transparent background.
            activity.saveTempBitmap(FreeHandCropActivity.cropToContent(activity.captureScreen()));
            String ima_uri = String.valueOf(tempFile);
            Intent intent = new Intent(activity, ImageEditingActivity.class);

            // The decoded file is also passed in memory, alongside its path string under the
            // image_Uri extra.
            BitmapHolder.selectedBitmap = BitmapFactory.decodeFile(ima_uri);
            intent.putExtra("image_Uri", ima_uri);
            activity.startActivity(intent);
            activity.ourImage.setImageBitmap(null);
            activity.progressDialog.dismiss();
            activity.doneButton.setVisibility(View.VISIBLE);
            activity.finish();
        }

        final FreeHandCropActivity activity;
    }

    class ResultReturner implements Runnable {
        ResultReturner(FreeHandCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Same capture-and-save path as ImageEditorLauncher, but the image goes back to the
            // caller instead of to a new screen.
            activity.saveTempBitmap(FreeHandCropActivity.cropToContent(activity.captureScreen()));
            Intent returnIntent = new Intent();
            activity.eraseImageUri = Uri.fromFile(activity.tempFile);
            returnIntent.putExtra("erase_image",eraseImageUri.toString());
            activity.setResult(3, returnIntent);
            activity.progressDialog.dismiss();
            activity.ourImage.setImageBitmap(null);
            activity.doneButton.setVisibility(View.VISIBLE);
            activity.finish();
        }

        final FreeHandCropActivity activity;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.adReceiver);
        // After unregistering, the cache directory is emptied through clearCache.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        clearCache(this);
        super.onDestroy();
    }

    public void scheduleFinish() {
        // Set from the CommingFromImageSelection extra; the 500 ms delay comes after
        // applyMaskedCrop set the preview, so it can be drawn before the capture.
        if (this.cameFromImageSelection) {
            new Handler().postDelayed(new ResultReturner(this), 500);

        } else {
            new Handler().postDelayed(new ImageEditorLauncher(this), 500);
        }
    }
    public void finishCrop() {
        // With no traced points the user gets a toast and stays on the screen; only the dialog is
        // dismissed.
        if (CropDrawView.points.size() == 0) {
            Toast.makeText(this, "Please crop it", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            // Erase mode keeps the inside of the outline (SRC_IN); otherwise the outside is kept.
            boolean keepInside = CropDrawView.isEraseMode();
            System.out.println("keepInside" + keepInside);
            applyMaskedCrop(keepInside);
            scheduleFinish();
        }
    }
    public void resetCanvas() {
        // Discards the current draw view with whatever was traced on it and clears the preview
        // before adding a fresh view over cropSource.
        cropLayout.removeAllViews();
        ourImage.setImageBitmap(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        layoutParams.height = cropSource.getHeight();
        layoutParams.width = cropSource.getWidth();
        cropLayout.setLayoutParams(layoutParams);
        drawView = new CropDrawView(this, cropSource);
        cropLayout.addView(drawView);
    }

    public Bitmap captureScreen() {
        Bitmap bitmap = null;

        try {
            RelativeLayout rl = findViewById(R.id.rootRelative);
            // A transparent background leaves everything outside the cut-out at pixel value 0,
            // which cropToContent then trims away.
            rl.setBackgroundColor(Color.TRANSPARENT);
            // Uses the layout's measured size; if bitmap creation throws, for example on a zero
            // size, the outer catch logs it and null is returned.
            bitmap = Bitmap.createBitmap(rl.getMeasuredWidth(), rl.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            try {
                rl.draw(new Canvas(bitmap));
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        } catch (Exception e2) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e2.getMessage());
        }
        return bitmap;
    }

    class DrawOnImageClickListener implements View.OnClickListener {
        DrawOnImageClickListener(FreeHandCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only shows a toast; no drawing mode is changed.
            Toast.makeText(activity, "Draw on Image ", Toast.LENGTH_SHORT).show();

        }

        final FreeHandCropActivity activity;
    }
}
