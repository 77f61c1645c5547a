/*
 * Draws the typed text in black at 80 px on a transparent square bitmap, writes it as text.png in
 * the cache directory, and returns that file's path as the result. Every run writes to the same
 * file, so the caller has to read it before it opens this screen again.
 */
package com.zenlenia.eidphotoframe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Turns the typed text into a PNG and returns its path under BitmapHolder.textPathKey, from which
 * ImageEditingActivity makes a sticker.
 */
public class TextActivity extends AppCompatActivity {
	EditText textField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		textField = findViewById(R.id.et_text);
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveText();
			}
		});
	}

	private void saveText() {
		String text = textField.getText().toString();
		// Text made only of whitespace is refused with a toast, and the screen stays open.
		if (text.trim().length() == 0) {
			Toast.makeText(this, "Please enter some text", Toast.LENGTH_SHORT).show();
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(80);
		Rect bounds = new Rect();
		// getTextBounds measures the ink box from the baseline origin, so bounds.top is negative
		// for glyphs that rise above the baseline.
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The editor stretches every sticker to 150 x 150, so the text is centred in a square to
		// keep its proportions.
		int side = Math.max(bounds.width(), bounds.height()) + 20;
		// Example: a 400 x 60 ink box gives side 420, which leaves a 10 px margin on each side of
		// the wider dimension.
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		// Subtracting bounds.left and bounds.top puts the ink box's corner at the centred
		// position. For example, with top -58 and height 60 in a 420 square, the baseline y is 180
		// + 58 = 238.
		new Canvas(bitmap).drawText(text, (side - bounds.width()) / 2f - bounds.left,
				(side - bounds.height()) / 2f - bounds.top, paint);
		File file = new File(getCacheDir(), "text.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra(BitmapHolder.textPathKey, file.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}
}
