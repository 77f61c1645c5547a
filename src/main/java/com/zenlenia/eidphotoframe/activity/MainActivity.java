/*
 * Starts the photo flow by asking the system picker for any image through ACTION_GET_CONTENT, then
 * decodes the chosen picture into BitmapHolder.sourceBitmap and opens FreeHandCropActivity with
 * the picture's uri as a string. The earn button goes to one of two screens depending on the login
 * flag stored by UserSession. The bitmap travels between screens through the static BitmapHolder
 * field, not through the intent, so it is decoded before the crop screen starts.
 */
package com.zenlenia.eidphotoframe.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.LoginActivity;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.NotificationAct;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import java.io.InputStream;

/**
 * Start screen: picks a photo for a frame, or opens the earn section.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    int pickImageRequest = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button startButton = findViewById(R.id.btn_start);
        Button earnButton = findViewById(R.id.btn_earn);
        startButton.setOnClickListener(this);
        earnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_start:
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back in onActivityResult under pickImageRequest.
                startActivityForResult(pickIntent, pickImageRequest);
                break;

            case R.id.btn_earn:
                // Only a logged-in member goes straight to the earn screen.
                if (new UserSession(this).isLoggedIn()) {
                    startActivity(new Intent(this, NotificationAct.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no uri, is ignored: nothing is decoded and no screen
        // opens.
        if (requestCode == pickImageRequest && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(imageUri);
                BitmapHolder.sourceBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // FreeHandCropActivity reads the flag through getExtras(), so it is always passed.
            Intent intent = new Intent(this, FreeHandCropActivity.class);
            // The crop screen gets the uri as a string under "image_Uri", next to the bitmap
            // already placed in BitmapHolder.
            intent.putExtra("image_Uri", imageUri.toString());
            intent.putExtra("CommingFromImageSelection", false);
            startActivity(intent);
        }
    }
}
