/*
 * Runs the photo editor: shows the chosen photo under a frame image, lets the user pick a frame
 * from a one-row list, and offers mirroring, opacity, eraser, text sticker and gallery tools from
 * a bottom toolbar. onCreate sets the layout and calls initViews, which finds the views, wires
 * every click to onClick and fills the frame list. The eraser, text and gallery screens report
 * back through onActivityResult, and the static BitmapHolder fields carry bitmaps and paths
 * between screens. Saving draws the sticker container into a PNG, stores it in BitmapHolder and
 * opens ShareImageActivity.
 */
package com.zenlenia.eidphotoframe.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.adkeys.AdUnitIds;
import com.zenlenia.eidphotoframe.adapter.StickerAdapter;
import com.zenlenia.eidphotoframe.recycler.ItemClickSupport;
import com.zenlenia.eidphotoframe.touch.ImageTouchListener;
import com.zenlenia.eidphotoframe.sticker.StickerView;
import com.zenlenia.eidphotoframe.listener.ActionListener;
import com.zenlenia.eidphotoframe.utils.BitmapHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Editor screen for the selected photo. Each instance holds its own stickers and selected sticker.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
	public StickerView selectedSticker;
	/**
	 * Stacking order of the added stickers; the last entry counts as the front one.
	 */
	public ArrayList<View> stickerViews = new ArrayList<>();
	RelativeLayout stickerContainer,backgroundContainer,adjustContainer;
	RecyclerView recyclerView;
	/**
	 * Request codes 66, 200 and 1001 are distinct, so onActivityResult can tell the text, eraser
	 * and gallery screens apart.
	 */
	int textRequest = 66;
	AdUnitIds actionHandler;
	private int progress;
	/**
	 * Built once per instance from the external storage root; saveImage creates the folder on
	 * demand.
	 */
	String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/EidPhotoFrames";
	ImageView frameImageView;
	LinearLayout saveLayout,eraserLayout,flipLayout,backgroundLayout,galleryLayout;
	public static int ERASE_REQUEST_CODE = 200;
	SeekBar adjustSeekBar;
	ImageView touchImageView;

	/**
	 * The save button reaches saveImage only through this listener: onClick passes "save" to
	 * actionHandler, and this callback runs saveImage when it receives that type.
	 */
	ActionListener actionListener = new ActionListener() {


		@Override
		public void onAction(int position, String type, String value) {

			if (type.equalsIgnoreCase("save")) {
				saveImage();
			}

		}
	};
	ArrayList<Integer> frameIds = new ArrayList();

	/**
	 * Starts true, so the first flip mirrors the photo.
	 */
	private boolean flipped = true;
	LinearLayout adjustLayout;




	




	int pickImageRequest = 1001;


	/**
	 * From Android 6.0 the gallery opens only after onRequestPermissionsResult sees request code
	 * 786 granted; a denial leaves nothing open. Older versions go straight to the picker.
	 */
	private void checkPermissionAndPickImage() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					786);
		} else {
			pickImageFromGallery();
		}

	}

	private void clearEditSelection() {

		if (selectedSticker != null) {
			selectedSticker.setInEdit(false);
		}
	}



	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: a 300x600 bitmap gets factors
	 * 0.5 and 0.25 and comes out 150x150. When should_b_mutable is false the source is recycled,
	 * so a caller passing false must not use it again.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight, boolean should_b_mutable) {
		Matrix m = new Matrix();
		m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
		Bitmap tmpBmp_ = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
		if (!should_b_mutable)
			bitmap.recycle();
		return tmpBmp_;
	}



	/**
	 * Shrinks the decoded text image to 150x150, adds it full-size over the sticker container,
	 * appends it to stickerViews and makes it the one in edit mode.
	 */
	private void addSticker(Bitmap toAdd) {
		final StickerView stickerView = new StickerView(this);
		Bitmap bmp = scaleBitmap(toAdd, 150, 150, false);
		stickerView.setBitmap(bmp);
		int width1 = bmp.getWidth();
		int height1 = bmp.getWidth();
		Log.d("Tag", "width" + width1);
		Log.d("Tag", "height" + height1);

		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDelete() {
				stickerViews.remove(stickerView);
				stickerContainer.removeView(stickerView);
			}

			@Override
			public void onBringToFront(StickerView stickerView) {
				// Only reorders stickerViews; a sticker already last returns early.
				int startIndex = stickerViews.indexOf(stickerView);
				if (startIndex == stickerViews.size() - 1) {
					return;
				}
				View toFront = stickerViews.remove(startIndex);
				stickerViews.add(stickerViews.size(), toFront);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				selectedSticker.setInEdit(false);
				selectedSticker = stickerView;
				selectedSticker.setInEdit(true);
			}
		});
		// Each sticker view covers the whole container.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		stickerContainer.addView(stickerView, lp);
		stickerViews.add(stickerView);
		selectSticker(stickerView);
	}

	/**
	 * Keeps at most one sticker in edit mode by turning off the previous one first.
	 */
	private void selectSticker(StickerView stickerView) {
		if (selectedSticker != null) {
			selectedSticker.setInEdit(false);
		}
		selectedSticker = stickerView;
		selectedSticker.setInEdit(true);
	}



	/**
	 * Must run after setContentView, since every view here is looked up in that layout.
	 */
	private void initViews() {

		stickerContainer = findViewById(R.id.rl_sticker);
		adjustContainer = findViewById(R.id.rl_adjust);
		backgroundContainer = findViewById(R.id.rl_bg);
		adjustSeekBar = findViewById(R.id.seek_adjust);


		adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The progress value goes to setImageAlpha unchanged, which reads it as 0
				// (transparent) to 255 (opaque); it is also kept in the progress field.
				int j = adjustSeekBar.getProgress();


				ImageEditingActivity.this.progress = progress;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					touchImageView.setImageAlpha(j);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		recyclerView = findViewById(R.id.recycler_view);

		// Setup onItemClickListener
		ItemClickSupport.from(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recyclerView, int position, View v) {

				// position indexes frameIds, which setupFrameList fills in the same order the
				// adapter shows.
				Picasso.with(getApplicationContext()).load(frameIds.get(position))
						.into(frameImageView);
			}
		});



		String imageUri = getIntent().getStringExtra("image_Uri");
		touchImageView = findViewById(R.id.touch_image_view);
		// The photo comes from the static BitmapHolder.selectedBitmap set by an earlier screen,
		// not from the intent extra.
		touchImageView.setImageBitmap(BitmapHolder.selectedBitmap);
		touchImageView.setOnTouchListener(new ImageTouchListener());
		 frameImageView = findViewById(R.id.img_movie_image);
		// Touching the frame drops sticker edit mode; returning false leaves the event unconsumed,
		// so it is passed on.
		frameImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearEditSelection();
				return false;
			}
		});

		saveLayout = findViewById(R.id.ll_save);
		eraserLayout = findViewById(R.id.ll_eraser);
		flipLayout = findViewById(R.id.ll_flip);
		backgroundLayout = findViewById(R.id.ll_bg);
		galleryLayout = findViewById(R.id.rl_gallery);
		adjustLayout = findViewById(R.id.ll_adjust);
		LinearLayout layout = findViewById(R.id.ll_text);

		saveLayout.setOnClickListener(this);
		eraserLayout.setOnClickListener(this);
		flipLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		layout.setOnClickListener(this);
		adjustLayout.setOnClickListener(this);
		setupFrameList();
	}

	/**
	 * Clears frameIds first, so the repeat call from the background button rebuilds the list
	 * instead of doubling it. A horizontal grid with span 1 gives a single scrolling row.
	 */
	private void setupFrameList() {

		frameIds.clear();
		for (int i=0; i<BitmapHolder.frameIds.length;i++){

			frameIds.add(BitmapHolder.frameIds[i]);
		}
		StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(),frameIds);
		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(stickerAdapter);
	}

	/**
	 * Alternates rotationY between 180 (mirrored) and 360, which looks the same as no rotation.
	 */
	private void flipImage() {

		if (flipped) {
			touchImageView.setRotationY(180.0f);
			flipped = false;
		} else {
			touchImageView.setRotationY(360.0f);
			flipped = true;
		}
	}

	private void saveImage() {
		// The cache is copied with createBitmap before being disabled, because disabling it
		// discards the cached bitmap. The capture holds what the sticker container draws.
		stickerContainer.setDrawingCacheEnabled(true);
		Bitmap finalBitmap = Bitmap.createBitmap(stickerContainer.getDrawingCache());
		stickerContainer.setDrawingCacheEnabled(false);
		BitmapHolder.savedBitmap = finalBitmap;
		new File(saveDirectory).mkdirs();
		// The current time in milliseconds names the file, so each save gets a new PNG.
		BitmapHolder.savedFile = new File(saveDirectory,  System.currentTimeMillis() +".png");
		try (FileOutputStream out = new FileOutputStream(BitmapHolder.savedFile)) {
			// PNG is lossless, so the quality value 90 has no effect. A write failure shows a
			// message, and the share screen opens only for a complete file.
			if (!BitmapHolder.savedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out))
				throw new IOException("PNG not written");
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only after the compress call reports success and the stream flushes.
		startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));

	}

	private void pickImageFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: the picked image replaces the frame image rather than the photo.
		if (requestCode == pickImageRequest && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			Uri filePath = data.getData();
			try {
				Picasso.with(getApplicationContext()).load(filePath)
						.into(frameImageView);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Eraser result: code 2 reloads BitmapHolder.selectedBitmap into the photo view; any other
		// result code changes nothing.
		if (requestCode == ERASE_REQUEST_CODE){
			switch (resultCode){

				case 2:

					String imageUri = getIntent().getStringExtra("erase_image");

					touchImageView.setImageBitmap(BitmapHolder.selectedBitmap);
					break;

			}
			return;
		}

		// Text result: the extra under BitmapHolder.textPathKey must be a non-empty file path; a
		// file that decodes becomes a new sticker, and decode errors are swallowed.
		if (requestCode == textRequest){

			if (data == null || data.getExtras() == null || !data.getExtras().containsKey(BitmapHolder.textPathKey) || data.getStringExtra(BitmapHolder.textPathKey) == null || data.getStringExtra(BitmapHolder.textPathKey).length() == 0){
			}
			else{
				try{
					Bitmap s = BitmapFactory.decodeFile(data.getStringExtra(BitmapHolder.textPathKey));
					if (s != null) {
						System.out.println("text_path....................." + s.getHeight());
						addSticker(s);
					}
				}
				catch (Exception e){

				}
				return;
			}
		}
	}




	/**
	 * Routes each toolbar view registered in initViews; the adjust and background panels swap
	 * visibility so only one shows at a time.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){

			case R.id.ll_adjust:

				backgroundContainer.setVisibility(View.INVISIBLE);
				adjustContainer.setVisibility(View.VISIBLE);
				break;

			case R.id.ll_bg:

				adjustContainer.setVisibility(View.INVISIBLE);
				backgroundContainer.setVisibility(View.VISIBLE);
				setupFrameList();
				break;

			case R.id.rl_gallery:
				checkPermissionAndPickImage();
				break;

			case R.id.ll_eraser:

				startActivityForResult(new Intent(getApplicationContext(),EraserActivity.class),ERASE_REQUEST_CODE);
				break;

			case R.id.ll_flip:

				flipImage();
				break;

			case R.id.ll_save:

				actionHandler.handleAction(0,"save","0");
				break;

			case R.id.ll_text:

				startActivityForResult(new Intent(getApplicationContext(),TextActivity.class),textRequest);
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests full screen before setContentView, ahead of the layout being set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_editing_layout_);
		// Created before initViews and handed actionListener, which it needs for the save path.
		actionHandler = new AdUnitIds(this, actionListener);
		initViews();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			pickImageFromGallery();
		}

	}

}
