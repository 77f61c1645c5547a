package com.zenlenia.eidphotoframe.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.eraser.EraserView;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;

/**
 * Erases parts of BitmapHolder.selectedBitmap. Done hands the result back through the same field
 * with result code 2, which is what ImageEditingActivity waits for.
 */
public class EraserActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	// The mode flags are read by EraserView on every touch and draw. Only one is set at a time.
	public static boolean zoomMode;
	public static boolean eraseMode;
	public static boolean autoEraseMode;
	EraserView eraserView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eraser);
		// The flags are static and keep the last visit's mode, so each visit starts in erase mode.
		zoomMode = false;
		eraseMode = true;
		autoEraseMode = false;
		// The view is built from the shown picture itself. Strokes go to the copy passed below, so
		// selectedBitmap is left unchanged until Done.
		eraserView = new EraserView(this, BitmapHolder.selectedBitmap);
		// setImageBitmap fits the picture to the view and bounds the zoom. Its bitmap becomes the
		// view's scratch canvas (onSizeChanged), so it gets a mutable copy, not the shown picture.
		eraserView.setImageBitmap(BitmapHolder.selectedBitmap.copy(Bitmap.Config.ARGB_8888, true));
		RelativeLayout eraserContainer = findViewById(R.id.rl_eraser);
		eraserContainer.addView(eraserView, new RelativeLayout.LayoutParams(-1, -1));

		findViewById(R.id.btn_zoom).setOnClickListener(this);
		findViewById(R.id.btn_erase).setOnClickListener(this);
		findViewById(R.id.btn_auto_erase).setOnClickListener(this);
		findViewById(R.id.btn_undo).setOnClickListener(this);
		findViewById(R.id.btn_redo).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		((SeekBar) findViewById(R.id.seek_brush_size)).setOnSeekBarChangeListener(this);
		((SeekBar) findViewById(R.id.seek_offset)).setOnSeekBarChangeListener(this);
		((SeekBar) findViewById(R.id.seek_threshold)).setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.btn_zoom:
				zoomMode = true;
				eraseMode = false;
				autoEraseMode = false;
				// Zoom and erase also tell the view through its setters. Auto erase only changes
				// the static flags.
				eraserView.setbooleanflag_zoom(true);
				break;

			case R.id.btn_erase:
				zoomMode = false;
				eraseMode = true;
				autoEraseMode = false;
				eraserView.setbooleanflag_erase(true);
				break;

			case R.id.btn_auto_erase:
				zoomMode = false;
				eraseMode = false;
				autoEraseMode = true;
				break;

			// Undo and redo step back through the auto erase history in auto erase mode, and
			// through the brush strokes otherwise.
			case R.id.btn_undo:
				eraserView.undo();
				break;

			case R.id.btn_redo:
				eraserView.redo();
				break;

			case R.id.btn_done:
				// Done is the only path that writes a result. Leaving with Back keeps
				// selectedBitmap as it was and returns the default cancelled result.
				BitmapHolder.selectedBitmap = eraserView.getBitmap2();
				setResult(2);
				finish();
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each bar passes its raw progress on, so the range is the bar's max from the layout.
		// fromUser is not checked, so progress set in code also reaches the view.
		switch (seekBar.getId()) {

			case R.id.seek_brush_size:
				eraserView.setBrushSize(progress);
				break;

			case R.id.seek_offset:
				eraserView.setOffsetDistanceSize(progress);
				break;

			case R.id.seek_threshold:
				eraserView.sethresoldSize(progress);
				break;
		}
	}

	/**
	 * Only the value matters, not the start or end of a drag.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
