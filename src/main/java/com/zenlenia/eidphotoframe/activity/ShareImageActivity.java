/*
 * Shows BitmapHolder.savedBitmap and, when share is pressed, offers BitmapHolder.savedFile to
 * other apps as a PNG through a content uri from FileProvider. Both fields must be set before this
 * screen opens, because the screen only reads them.
 */
package com.zenlenia.eidphotoframe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

/**
 * Shows the picture ImageEditingActivity saved and shares its file.
 */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ImageView savedImage = findViewById(R.id.img_saved);
        savedImage.setImageBitmap(BitmapHolder.savedBitmap);
        Button shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
    }

    private void shareImage() {
        // The authority must match the provider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(this, "com.zenlenia.eidphotoframe.fileprovider", BitmapHolder.savedFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser asks for the target app every time, instead of using a remembered default.
        startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
