/*
 * Shows a bitmap through a transform matrix and lets the user pan and zoom it, erase it by hand,
 * or erase every pixel close to a tapped color, choosing among these by static mode flags on
 * EraserActivity. Each touch is mapped from view to bitmap coordinates, and the brush cursor sits
 * a zoom-scaled offset above the finger. Zoom gestures change imageMatrix, and two posted
 * Runnables animate it back into bounds or toward a target scale. Hand strokes live in undo and
 * redo stacks that onDraw paints, while color erases replace the bitmap and keep numbered PNG
 * snapshots in external storage for undo and redo.
 */
package com.zenlenia.eidphotoframe.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenlenia.eidphotoframe.activity.EraserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Touches are handled in onTouchEvent; the onTouch listener registered on itself returns false, so
 * events go on to onTouchEvent.
 */
public class EraserView extends View implements View.OnTouchListener {

	public Paint eraserPaint;
	private Canvas canvas;
	private GestureDetector gestureDetector;
	/**
	 * Current image scale, used to shrink brush size, dot radius and cursor offset into bitmap
	 * units; onTouchEvent refreshes it from scale, falling back to 1 while scale is still 0.
	 */
	float zoomFactor;
	float cursorX;
	float cursorY;
	private Path currentPath;
	private int viewWidth;
	private int viewHeight;
	int bitmapHeight;
	int bitmapWidth;
	/**
	 * Stroke width in bitmap units, recomputed from savedBrushSize divided by zoomFactor on each
	 * touch, so it is not the value the user chose.
	 */
	int brushSize = 30;
	/**
	 * Distance in screen pixels between the finger and the brush cursor above it;
	 * updateOffsetCircle divides it by zoomFactor to get bitmap units.
	 */
	int offsetDistance = 100;

	/**
	 * Set only by setImageBitmap; the fit and bounds code measure this bitmap while onDraw paints
	 * bitmap, so bounds checks stay off until setImageBitmap gets a non-null bitmap.
	 */
	private Bitmap sourceBitmap = null;

	/**
	 * Private and never assigned, so it stays 0 and the fit code scales the image to the view; any
	 * other value would only center it at scale 1.
	 */
	private int fitMode;

	// scratch buffer for the matrix values (0: scale x, 2: translate x, 4: scale y, 5: translate y)
	float[] matrixValues = new float[9];
	/**
	 * Maps bitmap coordinates to view coordinates; onDraw uses it for the bitmap and, through
	 * concat, for the stroke paths and cursor.
	 */
	Matrix imageMatrix = new Matrix();
	/**
	 * Copy of imageMatrix taken when a drag or pinch starts; each move rebuilds from it, so
	 * changes are measured from the gesture start and do not accumulate.
	 */
	Matrix savedMatrix = new Matrix();
	private Handler handler = new Handler();
	Paint imagePaint;

	float scale;
	float pinchDistance;
	float translateX;
	float translateY;

	float targetX;
	float targetY;
	/**
	 * bitmap is what onDraw shows and what auto-erase reads and replaces; resultBitmap holds the
	 * last getBitmap2 capture.
	 */
	Bitmap bitmap, resultBitmap;
	float targetScale, scaleStep;
	float scaleRatio;
	PointF lastTouch = new PointF();
	boolean isTouching = false;
	/**
	 * 0 means no gesture, 1 a one-finger drag, 2 a two-finger pinch.
	 */
	int touchMode = 0;
	/**
	 * True while PositionTask or ZoomTask runs; zoom-mode touches are dropped until it clears.
	 */
	boolean isAnimating = false;
	float startSpacing = 1;
	PointF midPoint = new PointF();
	int redMin, redMax;
	int greenMin, greenMax;
	int blueMin, blueMax;

	float pivotX;
	float pivotY;
	/**
	 * Lower zoom limit; the fit code replaces 0.4 with the fitted scale, or with 1 in the unscaled
	 * fit.
	 */
	float minScale = 0.4f;
	float maxScale = 8.0f;
	float baseScale = 1.0f;
	/**
	 * Per-channel tolerance for auto-erase: a tapped channel value v accepts v - threshold through
	 * v + threshold.
	 */
	int threshold;
	/**
	 * Number of the history snapshot for the shown image; 1 is the untouched image and each
	 * auto-erase writes the next number.
	 */
	int historyIndex;
	/**
	 * Highest history number reachable by redo; redo steps historyIndex up only while it is below
	 * this, and a new auto-erase lowers it to the new index.
	 */
	int historyMax;

	/**
	 * paths and paints are parallel lists: entry i of each forms one committed stroke, and undo
	 * and redo move the pair together between these and the undone lists.
	 */
	public ArrayList<Path> paths = new ArrayList<Path>();
	public ArrayList<Paint> paints = new ArrayList<Paint>();
	private ArrayList<Path> undonePaths = new ArrayList<Path>();
	private ArrayList<Paint> undonePaints = new ArrayList<Paint>();
	float originX = 100;
	float originY = 50;
	float imageX = 100;
	float imageY = 250;
	private Paint ringPaint;
	private Paint dotPaint;
	private Paint crossPaint;
	private Runnable checkBoundsTask;
	private Runnable zoomTask;
	/**
	 * Radius of the dot under the finger in bitmap units: 10 screen pixels divided by zoomFactor.
	 */
	float brushRadius = 10;
	/**
	 * The unscaled brush size the user chose; brushSize is derived from it, so both must be set
	 * together.
	 */
	int savedBrushSize = 30;

	/**
	 * offsetDistance in bitmap units, as computed by updateOffsetCircle.
	 */
	int scaledOffset;

	/**
	 * Starts with the cursor at the bitmap center and offsetDistance above it. canvas must exist
	 * before initDefaults runs, since initPaint clears it.
	 */
	public EraserView(final Context context, final Bitmap bitmap) {

		super(context);

		this.checkBoundsTask = new PositionTask(this);

		this.zoomTask = new ZoomTask(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		this.zoomFactor = 1;

		setBackgroundColor(Color.TRANSPARENT);

		this.threshold = 20;

		this.historyIndex = 1;

		this.historyMax = 0;

		this.bitmap = bitmap;
		
		this.bitmapWidth = this.bitmap.getWidth();
		this.bitmapHeight = this.bitmap.getHeight();
		
		this.imageX = this.bitmapWidth / 2;
		this.imageY = this.bitmapHeight / 2;
		this.cursorX = this.imageX;
		this.cursorY = (this.imageY - this.offsetDistance);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;	
		Bitmap bm = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		bm = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
		// Scratch canvas over a screen-sized bitmap; the indicator helpers draw into it, while
		// onDraw paints the view from bitmap and the stroke lists.
		this.canvas = new Canvas(bm);

		this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// imagePaint is still null here; drawBitmap accepts a null paint.
		this.canvas.drawBitmap(this.bitmap, this.imageMatrix, this.imagePaint);
		

		this.currentPath = new Path();
		this.eraserPaint = new Paint();

		this.eraserPaint.setColor(Color.TRANSPARENT);

		this.eraserPaint.setAntiAlias(true);
		this.eraserPaint.setStrokeWidth(this.brushSize);

		this.eraserPaint.setAlpha(0);
		this.eraserPaint.setStyle(Paint.Style.STROKE);
		this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		this.eraserPaint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
		// CLEAR transfer mode makes every stroke remove pixels instead of adding color; the round
		// caps and blur soften the stroke edge.
		this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		

		System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + this.bitmap);

		setFocusable(true);
		setFocusableInTouchMode(true);

		float density = context.getResources().getDisplayMetrics().density;

		// initPaint replaces eraserPaint and currentPath with equal new ones and creates the dot,
		// ring and crosshair paints that later code uses.
		initDefaults();

		this.gestureDetector = new GestureDetector(context, new GestureListener(this));

		setDrawingCacheEnabled(true);
	}

	/**
	 * Distance between the first two pointers, so the event must hold at least two; fingers at
	 * (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent motionEvent) {
		float dx = motionEvent.getX(0) - motionEvent.getX(1);
		float dy = motionEvent.getY(0) - motionEvent.getY(1);

		System.out.println("spacing x :---- " + dx + "  spacing y :---- " + dy);

		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Center between the first two pointers, used as the pinch pivot.
	 */
	private void setMidPoint(PointF pointF, MotionEvent motionEvent) {
		pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
	}

	/**
	 * Chooses where the image should rest after a gesture and starts PositionTask to slide it
	 * there: an axis smaller than the view is centered, a larger one is pulled so no gap shows at
	 * either edge.
	 */
	private void checkImageConstraints() {

		boolean moveX = false;
		boolean moveY = false;

		if (sourceBitmap != null) {
			float[] values = new float[9];
			imageMatrix.getValues(values);

			scale = values[0];

			// First raises the scale back to minScale about the view center.
			if (scale < minScale) {

				float s = minScale / scale;

				imageMatrix.postScale(s, s, viewWidth / 2, viewHeight / 2);
				invalidate();

			}

			imageMatrix.getValues(values);
			scale = values[0];// read again, the previous step may have changed the scale
			translateX = values[2];
			translateY = values[5];

			// Free room on each axis, negative when the image overflows. Example: view 1080 wide
			// and image 2000 wide at scale 1 give -920, so a translate of 50 goes to 0 and one of
			// -1000 to -920; an 800-wide image gives 280 and centers at 140.
			int deltaX = viewWidth - (int) (sourceBitmap.getWidth() * scale);
			int deltaY = viewHeight - (int) (sourceBitmap.getHeight() * scale);

			// checkBounds x
			if (deltaX >= 0) {
				// image is centered in x
				targetX = deltaX / 2;
				moveX = true;
			} else if (translateX > 0) {
				// gap on the left
				moveX = true;

				targetX = 0;
			} else if (translateX < deltaX) {
				// gap on the right
				moveX = true;
				targetX = deltaX;

			}

			// checkBounds y
			if (deltaY >= 0) {
				targetY = deltaY / 2;
				moveY = true;
				// image is centered in y
			} else if (translateY > 0) {
				// gap at the top
				targetY = 0;
				moveY = true;
			} else if (translateY < deltaY) {
				// gap at the bottom

				targetY = deltaY;
				moveY = true;
			}

			// An axis with no correction keeps its current translate so PositionTask leaves it
			// alone.
			if (moveX || moveY) {
				if (moveY == false) {
					targetY = translateY;
				}
				if (moveX == false) {
					targetX = translateX;
				}
				
				isAnimating = true;
				handler.removeCallbacks(checkBoundsTask);
				// Any pending bounds animation is replaced; the new one starts after 100 ms.
				handler.postDelayed(checkBoundsTask, 100);
			}

			System.out.println("Entered checkImageConstraints");
		}

	}

	private void initDefaults() {

		imagePaint = new Paint();
		initPaint();

	}

	/**
	 * Returns a new bitmap in which every pixel whose red, green and blue each lie in the
	 * inclusive ranges becomes alphaVal; alpha is not tested. Before the first erase the untouched
	 * pixels are saved as snapshot 1. Returns null for a null bitmap.
	 */
	public Bitmap eraseColorRange(Bitmap bmp, int rmin, int rmax, int gmin, int gmax, int bmin, int bmax, int alphaVal) {
		if (bmp == null)
			return null;

		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int size = w * h;
		int[] pixels = new int[size];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);

		if (historyIndex == 1) {
			// keep the untouched image as the first history entry
			bmp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
			saveTempBitmap(bmp);
		}

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int index = y * w + x;
				int r = Color.red(pixels[index]);
				int g = Color.green(pixels[index]);
				int b = Color.blue(pixels[index]);
				// Ranges may pass 0 or 255; with r = 10 and threshold 20 the range -10 to 30
				// simply matches 0 to 30.
				if (r >= rmin && r <= rmax && g >= gmin && g <= gmax && b >= bmin && b <= bmax) {

					pixels[index] = alphaVal;
				}

			}
		}

		// Example: from historyIndex 1 this writes cut_out_temp_1.png then cut_out_temp_2.png,
		// leaving both counters at 2. Snapshots past the new number are no longer reachable by
		// redo and later erases overwrite them.
		historyIndex++;
		historyMax = historyIndex;
		Bitmap result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		
		saveTempBitmap(result);

		return result;

	}

	/**
	 * Writes the bitmap as a lossless PNG named after the current historyIndex in the Temp folder
	 * of external storage, creating the folder if needed and overwriting a file of the same
	 * number. Failures are only printed; null or recycled bitmaps are skipped.
	 */
	public void saveTempBitmap(Bitmap result) {

		if (result != null && !result.isRecycled()) {

			File directory = new File(
					Environment.getExternalStorageDirectory() + "/Temp");
			if (!directory.exists()) {
				directory.mkdirs();
			}

			try (FileOutputStream out = new FileOutputStream(new File(directory,
						String.format("%s_%d.png", "cut_out_temp", historyIndex)))) {
				result.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Renders the view, strokes included, into a bitmap the size of the scaled image and writes it
	 * to sign.png in external storage. Hand strokes clear pixels only as the view draws and never
	 * change bitmap, so capturing the drawn view is how they reach the result.
	 */
	public Bitmap getBitmap2() {

		// Hides the indicators for the capture; they stay transparent until a mode setter or touch
		// colors them again.
		dotPaint.setColor(Color.TRANSPARENT);
		ringPaint.setColor(Color.TRANSPARENT);
		crossPaint.setColor(Color.TRANSPARENT);

		float[] values = new float[9];
		imageMatrix.getValues(values);

		float globalX = values[2];
		float globalY = values[5];

		// Example: scale 0.5 on a 2000 x 1000 bitmap gives a 1000 x 500 capture.
		float width = values[0] * bitmap.getWidth();
		float height = values[4] * bitmap.getHeight();

		// Moves the image to the origin so the capture starts at its top-left corner; the
		// translate is put back right after drawing.
		imageMatrix.postTranslate(-globalX, -globalY);
		System.out.println("Global x :" + globalX + "Global y :" + globalY + "@@@@@@Width:" + width + "@@@@@@Height:"
				+ height + "x---" + originX + "y--" + originY);

		invalidate();
		resultBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

		// draw runs onDraw on the new canvas at once; the invalidate above only schedules a later
		// screen redraw.
		draw(new Canvas(resultBitmap));
		imageMatrix.postTranslate(globalX, globalY);

		try (FileOutputStream out = new FileOutputStream(
				new File(Environment.getExternalStorageDirectory() + "/" + "sign.png"))) {
			resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return resultBitmap;

	}

	/**
	 * Advances historyIndex and decodes that snapshot. The index moves even when the file is
	 * missing, in which case decodeFile returns null. With no Temp folder or an index of 0 or less
	 * it shows a toast and returns null.
	 */
	public Bitmap getRedoImage() {
		File directory = new File(Environment.getExternalStorageDirectory() + "/Temp");
		if (directory.exists()) {

			File file = null;
			if(historyIndex > 0){
			historyIndex ++;
			file = new File(directory, String.format("%s_%d.png", "cut_out_temp", historyIndex));
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			return bitmap;
			}

		}

		Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();

		return null;
	}

	/**
	 * Mirror of getRedoImage stepping historyIndex down; undo calls it only above 1, so the lowest
	 * reachable snapshot is 1, the untouched image.
	 */
	public Bitmap getUndoImage() {

		File directory = new File(Environment.getExternalStorageDirectory() + "/Temp");

		if (directory.exists()) {

			File file = null;
			if(historyIndex > 0){
			historyIndex --;
			file = new File(directory, String.format("%s_%d.png", "cut_out_temp", historyIndex));
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			
			return bitmap;
			}

		}

		Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();

		return null;
	}

	/**
	 * Maps the static mode flags to 1 zoom, 2 erase, 3 auto-erase, 0 none; when several are set,
	 * zoom wins, then erase.
	 */
	public int getMode() {

		if (EraserActivity.zoomMode) {

			return 1;

		} else if (EraserActivity.eraseMode) {

			return 2;
		}

		else if (EraserActivity.autoEraseMode) {
			
			return 3;
		} else {
			return 0;
		}

	}

	/**
	 * Starts ZoomTask toward baseScale about whatever pivotX and pivotY were last set; they stay 0
	 * until a double tap.
	 */
	public void animateZoom() {
		this.scaleStep = 1;
		if (Math.abs(this.scale) > this.baseScale) {

		} else {
		}
		this.targetScale = this.baseScale;

		this.handler.removeCallbacks(this.zoomTask);
		this.handler.post(this.zoomTask);
	}

	/**
	 * Recomputes cursorY from imageY with the offset divided by zoomFactor, so the cursor stays
	 * offsetDistance screen pixels above the finger. Example: offset 100 at zoom 2 is 50 bitmap
	 * units, drawn as 100 pixels.
	 */
	public void updateOffsetCircle() {

		this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		scaledOffset = (int) (this.offsetDistance / this.zoomFactor);
		this.cursorY = (this.imageY - this.scaledOffset);
		this.canvas.drawCircle(this.cursorX, this.cursorY, this.offsetDistance, this.ringPaint);

	}

	/**
	 * In auto-erase mode steps forward through the snapshots; otherwise moves the latest undone
	 * stroke back onto the stroke lists. A null directory listing shows a toast but still goes on
	 * to the history check, while an empty one returns.
	 */
	public void redo() {

		if (EraserActivity.autoEraseMode) {

			File directory = new File(Environment.getExternalStorageDirectory() + "/Temp");
			File[] files = directory.listFiles();
			
			
			if(files == null){
				
				Toast.makeText(getContext(),"content nuu",Toast.LENGTH_SHORT).show();
			}
			
			else if(files.length == 0)
			{
				
				Toast.makeText(getContext(),"content length "+ files.length ,Toast.LENGTH_SHORT).show();
				
				return;
			}
			

			// Redo is possible only up to the last snapshot written by the most recent erase.
			if (this.historyIndex < this.historyMax) {
				// A history file that is missing or unreadable leaves the current image.
				Bitmap redoImage = getRedoImage();
				if (redoImage != null) {
					this.bitmap = redoImage;
					this.canvas.drawBitmap(this.bitmap, 0, 0, this.eraserPaint);
				}
			}

		}
		else{

			if (this.undonePaths.size() > 0) {
				this.paths.add(this.undonePaths.remove(this.undonePaths.size() - 1));
				this.paints.add(this.undonePaints.remove(this.undonePaints.size() - 1));
				invalidate();
			}
		}
		
	}

	/**
	 * Mirror of redo: steps back through snapshots, or moves the latest stroke onto the undone
	 * lists.
	 */
	public void undo() {
		System.out.println("paths.size" + this.paths.size());
		
		
		if (EraserActivity.autoEraseMode) {
			
			File directory = new File(Environment.getExternalStorageDirectory() + "/Temp");
			File[] files = directory.listFiles();
			
			
			if(files == null){
				
				Toast.makeText(getContext(),"content nuu",Toast.LENGTH_SHORT).show();
			}
			
			else if(files.length == 0)
			{
				
				Toast.makeText(getContext(),"content length "+ files.length ,Toast.LENGTH_SHORT).show();
				
				return;
			}
			

			// Stops at 1 so undo never passes the untouched image.
			if (this.historyIndex > 1) {
				// A history file that is missing or unreadable leaves the current image.
				Bitmap undoImage = getUndoImage();
				if (undoImage != null) {
					this.bitmap = undoImage;
					this.canvas.drawBitmap(this.bitmap, 0, 0, this.eraserPaint);
				}
			}

		} 
		else{

			if (this.paths.size() > 0) {

				this.undonePaths.add(this.paths.remove(this.paths.size() - 1));
				this.undonePaints.add(this.paints.remove(this.paints.size() - 1));

				invalidate();
			}
		}
				
		
	}

	/**
	 * Rebuilds brushSize from savedBrushSize each time rather than from its own last value, so
	 * repeated zooms do not compound. Example: 30 at zoom 2 becomes a 15-unit stroke, which the
	 * matrix draws 30 pixels wide.
	 */
	public void updateBrushCircle() {
		this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		this.brushRadius = (10.0F / this.zoomFactor);
		this.canvas.drawCircle(this.imageX, this.imageY, this.brushRadius, this.dotPaint);

		this.brushSize = savedBrushSize;

		// The int cast truncates: 30 at zoom 4 gives 7.
		this.brushSize = ((int) (this.brushSize / this.zoomFactor));
		this.eraserPaint.setStrokeWidth(this.brushSize);
		this.canvas.drawCircle(this.cursorX, this.cursorY, this.brushSize, this.ringPaint);
	}

	public boolean isTouchingNow() {
		return this.isTouching;
	}

	/**
	 * Draws bitmap through imageMatrix, then the committed strokes, the stroke in progress and the
	 * cursor indicators. With the software layer set in initPaint, the CLEAR strokes remove the
	 * image pixels already drawn beneath them. The invalidate calls make the view redraw
	 * continuously.
	 */
	@Override
	protected void onDraw(Canvas canvas1) {

		super.onDraw(canvas1);
		canvas1.save();

		if ((this.bitmap != null) && (canvas1 != null)) {

			if (this.canvas == null) {
				this.canvas = new Canvas(this.bitmap);
			}

			this.canvas.drawColor(0xFFAAAAAA);

			canvas1.getClipBounds();

			canvas1.drawBitmap(this.bitmap, this.imageMatrix, this.imagePaint);

			// After concat, paths and cursor positions are in bitmap units, the same coordinates
			// onTouchEvent stores.
			canvas1.concat(this.imageMatrix);

			int i = 0;

			while (i < this.paints.size()) {

				canvas1.drawPath(this.paths.get(i), this.paints.get(i));

				i++;

			}

			canvas1.drawPath(this.currentPath, this.eraserPaint);

			// Auto-erase clears the other two flags here, so it takes over, and hides the ring in
			// favor of a crosshair.
			if(EraserActivity.autoEraseMode){
				
				EraserActivity.eraseMode = false;
				EraserActivity.zoomMode = false;
				
				this.ringPaint.setColor(Color.TRANSPARENT);
				
				// Each arm runs from brushSize / 2 to 2 units from the center, leaving a small gap
				// at the cursor; brushSize / 2 is integer division.
				canvas1.drawLine(this.cursorX - this.brushSize / 2, this.cursorY, this.cursorX - 2.0F, this.cursorY,
						this.crossPaint);
				canvas1.drawLine(this.cursorX + 2.0F, this.cursorY, this.cursorX + this.brushSize / 2, this.cursorY,
						this.crossPaint);
				canvas1.drawLine(this.cursorX, this.cursorY - this.brushSize / 2, this.cursorX, this.cursorY - 2.0F,
						this.crossPaint);
				canvas1.drawLine(this.cursorX, this.cursorY + 2.0F, this.cursorX, this.cursorY + this.brushSize / 2,
						this.crossPaint);
				
			}
			
			canvas1.drawCircle(this.imageX, this.imageY, this.brushRadius, this.dotPaint);
			canvas1.drawCircle(this.cursorX, this.cursorY, this.brushSize / 2, this.ringPaint);
			
			this.canvas.drawColor(Color.RED);	
			invalidate();
		}

		canvas1.restore();
		invalidate();

	}

	/**
	 * Records the view size and, once setImageBitmap has supplied a bitmap, fits it again to that
	 * size.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

		viewWidth = width;
		viewHeight = height;
		// Initialise view parameters with current view and imageview area size.
		if (sourceBitmap != null) {
			
			// Initiate canvas
			canvas = new Canvas(sourceBitmap);

			int bitmapHeight = sourceBitmap.getHeight();
			int bitmapWidth = sourceBitmap.getWidth();

			if (fitMode == 0) {

				// Example: a 2160 x 1440 bitmap in a 1080 x 1920 view is wider, so scale 0.5,
				// scaled height 720, translateY (1920 - 720) / 2 = 600.
				if (bitmapWidth > viewWidth) {
					scale = (float) viewWidth / bitmapWidth;
					translateY = (viewHeight - (int) (bitmapHeight * scale)) / 2;

					translateX = 0;

					imageMatrix.setScale(scale, scale);
					imageMatrix.postTranslate(0, translateY);
				} else {
					scale = (float) viewHeight / bitmapHeight;
					translateX = (viewWidth - (int) (bitmapWidth * scale)) / 2;
					translateY = 0;
					imageMatrix.setScale(scale, scale);
					imageMatrix.postTranslate(translateX, 0);
				}
				// The fitted scale becomes the zoom floor, so pinches and bounds checks cannot
				// shrink below the fit.
				minScale = scale;

			} else {
				if (bitmapWidth > viewWidth) {
					translateX = 0;
					translateY = (viewHeight - bitmapHeight) / 2;
					imageMatrix.postTranslate(0, translateY);

				} else {
					translateX = (viewWidth - bitmapWidth) / 2;
					translateY = 0;
					imageMatrix.postTranslate(translateX, 0);

				}
				scale = 1;
				minScale = 1;

			}

			invalidate();
			System.out.println("Entered onSizeChanged");
		}

	}

	/**
	 * Only double taps are acted on; onDown returns false.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		final EraserView view;

		GestureListener(EraserView panningImageView) {
			this.view = panningImageView;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (!this.view.isAnimating) {
				this.view.scaleStep = 1f;
				this.view.isAnimating = true;
				this.view.pivotX = e.getX();
				this.view.pivotY = e.getY();
				// A double tap zooms to maxScale about the tapped point unless already within 0.1
				// of it, in which case it zooms back to minScale.
				if (Math.abs(this.view.scale - this.view.maxScale) > 0.1) {
					this.view.targetScale = this.view.maxScale;
				} else {
					this.view.targetScale = this.view.minScale;
				}
				this.view.scaleRatio = this.view.targetScale / this.view.scale;
				this.view.handler.removeCallbacks(this.view.zoomTask);
				this.view.handler.post(this.view.zoomTask);
				System.out.println("Entered MyGestureDetector");
			}
			return true;

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		return false;
	}

	/**
	 * Every event first maps the touch to bitmap coordinates and moves the cursor, then acts by
	 * mode: zoom pans, pinches and double-taps imageMatrix, auto-erase picks a color on lift and
	 * erases it, erase records a stroke path.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		this.imageMatrix.getValues(this.matrixValues);

		// Inverts the matrix's scale and translate. Example: scale 2, translate 100 and touch x
		// 300 give imageX (300 - 100) / 2 = 100. The y scale serves both axes because every scale
		// call here passes equal x and y factors.
		this.imageX = (e.getX() * (1.0F / this.matrixValues[4]) - this.matrixValues[2] / this.matrixValues[4]);
		this.imageY = (e.getY() * (1.0F / this.matrixValues[4]) - this.matrixValues[5] / this.matrixValues[4]);
		
		// scale is 0 before any fit, and after a fit made before layout; 1 then avoids dividing by
		// zero below.
		if(scale == 0)
			this.zoomFactor =1;
		else
			this.zoomFactor = this.scale;
		
		this.cursorX = this.imageX;
		this.cursorY = (this.imageY - this.offsetDistance);
		
		System.out.println("touchX"+cursorX+"touchY"+cursorY);

		// updateOffsetCircle runs last and overwrites cursorY with the zoom-scaled offset, which
		// the stroke and color pick below use.
		updateBrushCircle();
		updateOffsetCircle();

		if (EraserActivity.zoomMode) {

			// Double taps are consumed by the detector; during an animation touches are dropped so
			// the matrix is not changed under the running task.
			if (this.gestureDetector.onTouchEvent(e))
				return true;

			if (isAnimating)
				return true;

			// not animating so continue tracking touches...
			isTouching = true;

			float[] valueMatrix = new float[9];

			switch (e.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				if (!isAnimating) {
					savedMatrix.set(imageMatrix);
					lastTouch.set(e.getX(), e.getY());
					touchMode = 1;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A pinch starts only when the fingers are over 10 pixels apart, keeping the ratio
				// below from growing huge off a tiny start distance.
				startSpacing = spacing(e);
				if (startSpacing > 10f) {
					savedMatrix.set(imageMatrix);
					setMidPoint(midPoint, e);
					touchMode = 2;
				}
				break;

			case MotionEvent.ACTION_UP:

			// Both kinds of lift end the gesture and start the bounds correction.
			case MotionEvent.ACTION_POINTER_UP:

				touchMode = 0;
				// get scale
				imageMatrix.getValues(valueMatrix);
				translateX = valueMatrix[2];
				translateY = valueMatrix[5];
				scale = valueMatrix[0];
				if (!isAnimating) {
					checkImageConstraints();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// pinch when two fingers are far enough apart, otherwise drag
				if (touchMode == 2 && !isAnimating) {
					pinchDistance = spacing(e);
					if (pinchDistance > 10f) {
						imageMatrix.set(savedMatrix);
						// Scale relative to the gesture start, clamped so the total stays within
						// minScale and maxScale. Example: saved scale 1, fingers from 100 to 300
						// apart give 3; a ratio of 10 becomes postScale(8) for maxScale 8.
						float pinchScale = pinchDistance / startSpacing;
						// get scale
						imageMatrix.getValues(valueMatrix);
						scale = valueMatrix[0];
						System.out.println(" @@@@@@@@@ " + scale);

						if (scale * pinchScale <= minScale) {
							System.out.println("##### min" + scale * pinchScale
									+ "min" + minScale);

							imageMatrix.postScale(minScale / scale, minScale
									/ scale, midPoint.x, midPoint.y);
						} else if (scale * pinchScale >= maxScale) {
							System.out.println("##### max" + scale * pinchScale
									+ "max" + maxScale);
							imageMatrix.postScale(maxScale / scale, maxScale
									/ scale, midPoint.x, midPoint.y);

						} else {

							System.out.println("##### scale" + pinchScale);
							imageMatrix.postScale(pinchScale, pinchScale,
									midPoint.x, midPoint.y);
							System.out.println(); 

						}

						// get scale , translate x,y again
						imageMatrix.getValues(valueMatrix);
						translateX = valueMatrix[2];
						translateY = valueMatrix[5];
						scale = valueMatrix[0];
						break;
					}

				}
				// After a finger of a pinch lifts, the gesture has ended and the other finger does
				// not drag.
				if (touchMode == 0)
					break;
				// user is dragging the image
				imageMatrix.set(savedMatrix);
				// The offset is measured from the touch-down point and applied to savedMatrix, so
				// the image follows the finger exactly.
				imageMatrix.postTranslate(e.getX() - lastTouch.x,
						e.getY() - lastTouch.y);

				// get translate
				imageMatrix.getValues(valueMatrix);
				translateX = valueMatrix[2];
				translateY = valueMatrix[5];
				scale = valueMatrix[0];

				System.out.println(" curX :---- " + translateX
						+ " curY :---- " + translateY);

				System.out.println("Entered DRAG");
				break;
			}

			return true;

		} else if (EraserActivity.autoEraseMode) {

			this.ringPaint.setColor(Color.TRANSPARENT);
			
			this.dotPaint.setColor(Color.RED);
			this.canvas.drawLine(this.cursorX - this.brushSize / 2, this.cursorY, this.cursorX - 2.0F, this.cursorY,
					this.crossPaint);
			this.canvas.drawLine(this.cursorX + 2.0F, this.cursorY, this.cursorX + this.brushSize / 2, this.cursorY,
					this.crossPaint);
			this.canvas.drawLine(this.cursorX, this.cursorY - this.brushSize / 2, this.cursorX, this.cursorY - 2.0F,
					this.crossPaint);
			this.canvas.drawLine(this.cursorX, this.cursorY + 2.0F, this.cursorX, this.cursorY + this.brushSize / 2,
					this.crossPaint);

			crossPaint.setColor(Color.RED);

			// Down and move only redraw the crosshair; the erase happens on lift, at the cursor
			// above the finger.
			if (e.getAction() == MotionEvent.ACTION_DOWN
					|| e.getAction() == MotionEvent.ACTION_MOVE) {

				dotPaint.setColor(Color.RED);
				this.crossPaint = new Paint();
				this.crossPaint.setColor(Color.RED);
				this.crossPaint.setStrokeWidth(3.0F);
				this.canvas.drawLine(this.cursorX - this.brushSize / 2, this.cursorY, this.cursorX - 2.0F, this.cursorY,
						this.crossPaint);
				this.canvas.drawLine(this.cursorX + 2.0F, this.cursorY, this.cursorX + this.brushSize / 2, this.cursorY,
						this.crossPaint);
				this.canvas.drawLine(this.cursorX, this.cursorY - this.brushSize / 2, this.cursorX, this.cursorY - 2.0F,
						this.crossPaint);
				this.canvas.drawLine(this.cursorX, this.cursorY + 2.0F, this.cursorX, this.cursorY + this.brushSize / 2,
						this.crossPaint);

				invalidate();
				
			}

			else if (e.getAction() == MotionEvent.ACTION_UP) {

				if (this.cursorY > this.bitmap.getHeight()) {

					System.out.println("     ");

				}

				try {
					// Reads the color under the cursor in bitmap coordinates, not under the
					// finger.
					int ec = this.bitmap.getPixel((int) this.cursorX, (int) this.cursorY);
					int r = Color.red(ec);

					int g = Color.green(ec);

					int b = Color.blue(ec);

					System.out.println("### r g b " + r + " " + g + " " + b);

					// Example: picking (100, 150, 200) with threshold 20 erases pixels with red 80
					// to 120, green 130 to 170 and blue 180 to 220.
					this.redMin = (r - this.threshold);
					this.redMax = (r + this.threshold);
					this.greenMin = (g - this.threshold);
					this.greenMax = (g + this.threshold);
					this.blueMin = (b - this.threshold);
					this.blueMax = (b + this.threshold);
					// Pure black is skipped; cleared pixels read as black too, since their color
					// is 0, so tapping an already erased area does nothing.
					if ((r != 0) || (g != 0) || (b != 0)) {
						try {
							this.bitmap = eraseColorRange(this.bitmap, this.redMin, this.redMax, this.greenMin,
									this.greenMax, this.blueMin, this.blueMax, Color.TRANSPARENT);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}

					this.canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.eraserPaint);
					invalidate();
				} catch (Exception localException) {
					// e.g. the touch lies outside the bitmap
				}

			} 

		}
		
		else if (EraserActivity.eraseMode) {
			this.dotPaint.setColor(Color.RED);
			this.ringPaint.setColor(Color.BLUE);
			this.crossPaint.setColor(Color.TRANSPARENT);
			this.canvas.drawCircle(this.imageX, this.imageY, this.brushRadius, this.dotPaint);
			this.canvas.drawCircle(this.cursorX, this.cursorY, this.brushSize / 2, this.ringPaint);

			invalidate();
			// Path points are the offset cursor in bitmap coordinates, not the finger.
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:

				currentPath.moveTo(cursorX, cursorY);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				System.out.println("bleh");
				break;
			case MotionEvent.ACTION_MOVE:

				currentPath.lineTo(cursorX, cursorY);
				
				break;

			case MotionEvent.ACTION_UP:

				Paint p = new Paint();

				// Each stroke keeps its own copy of the paint, so later brush size changes do not
				// alter strokes already made.
				p.set(eraserPaint);

				paints.add(p);
				paths.add(currentPath);
				// A new stroke drops the undone strokes, so redo cannot bring them back over it.
				undonePaths.clear();
				undonePaints.clear();
				currentPath = new Path();

				paths.size();

				currentPath.reset();

				break;

			// Other actions, such as cancel, return false and skip the final invalidate.
			default:
				return false;

			}

		}
		
		invalidate();

		return (true);
	}

	/**
	 * Creates the red dot, blue ring and red crosshair paints and a fresh eraser paint matching
	 * the constructor's, then clears canvas, which must already exist.
	 */
	public void initPaint() {

		this.dotPaint = new Paint();
		this.dotPaint.setAntiAlias(true);
		this.dotPaint.setColor(Color.RED);
		this.dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		this.ringPaint = new Paint();
		this.ringPaint.setColor(Color.BLUE);
		this.ringPaint.setAntiAlias(true);
		this.ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.ringPaint.setStrokeJoin(Paint.Join.ROUND);
		this.ringPaint.setStrokeCap(Paint.Cap.ROUND);

		this.crossPaint = new Paint();
		this.crossPaint.setAntiAlias(true);
		this.crossPaint.setColor(Color.RED);
		this.crossPaint.setStrokeWidth(3.0F);

		this.currentPath = new Path();
		this.eraserPaint = new Paint();
		Paint p = new Paint();
		this.eraserPaint.setColor(Color.TRANSPARENT);
		this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		this.eraserPaint.setAntiAlias(true);
		if (Build.VERSION.SDK_INT < 11) {
		} else {
			// Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the CLEAR strokes erase within the
			// view's own layer.
			setLayerType(1, null);
		}
		this.eraserPaint.setStrokeWidth(this.brushSize);
		this.eraserPaint.setStyle(Paint.Style.STROKE);
		this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		this.eraserPaint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
		this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

	}

	/**
	 * Switches the indicators to crosshair style and draws one at the cursor on canvas, replacing
	 * crossPaint with a new red 3-pixel paint.
	 */
	public void drawCrosshair() {
		this.ringPaint.setColor(Color.TRANSPARENT);
		this.crossPaint.setColor(Color.RED);
		this.dotPaint.setColor(Color.RED);
		this.dotPaint.setColor(Color.RED);
		this.crossPaint = new Paint();
		this.crossPaint.setColor(Color.RED);
		this.crossPaint.setStrokeWidth(3.0F);
		this.canvas.drawLine(this.cursorX - this.brushSize / 2, this.cursorY, this.cursorX - 2.0F, this.cursorY,
				this.crossPaint);
		this.canvas.drawLine(this.cursorX + 2.0F, this.cursorY, this.cursorX + this.brushSize / 2, this.cursorY,
				this.crossPaint);
		this.canvas.drawLine(this.cursorX, this.cursorY - this.brushSize / 2, this.cursorX, this.cursorY - 2.0F,
				this.crossPaint);
		this.canvas.drawLine(this.cursorX, this.cursorY + 2.0F, this.cursorX, this.cursorY + this.brushSize / 2,
				this.crossPaint);
	}

	/**
	 * Stores the chosen size unscaled in savedBrushSize, then updateBrushCircle divides it by
	 * zoomFactor; setting brushSize alone would be overwritten on the next touch.
	 */
	public void setBrushSize(int progress) {
		this.brushSize = progress;
		this.savedBrushSize = progress;
		updateBrushCircle();
		this.eraserPaint.setStrokeWidth(this.brushSize);
		// These preview arms are a fixed 10 units long, not tied to the brush size.
		this.canvas.drawLine(this.cursorX - 10.0F, this.cursorY, this.cursorX - 2.0F, this.cursorY, this.crossPaint);
		this.canvas.drawLine(this.cursorX + 2.0F, this.cursorY, this.cursorX + 10.0F, this.cursorY, this.crossPaint);
		this.canvas.drawLine(this.cursorX, this.cursorY - 10.0F, this.cursorX, this.cursorY - 2.0F, this.crossPaint);
		this.canvas.drawLine(this.cursorX, this.cursorY + 2.0F, this.cursorX, this.cursorY + 10.0F, this.crossPaint);
		this.canvas.drawCircle(this.cursorX, this.cursorY, this.brushSize / 2, this.ringPaint);
	}

	/**
	 * Sets the bitmap used for fitting and bounds and resets imageMatrix to fit it into the view.
	 * Before layout getWidth() is 0, so a non-empty bitmap gets scale 0 here; onSizeChanged
	 * repeats the fit once the size is known.
	 */
	public void setImageBitmap(Bitmap bm) {

		if (bm != null) {

			sourceBitmap = bm;

			viewWidth = getWidth();
			viewHeight = getHeight();
			// Initialise view size parameters
			if (sourceBitmap != null) {

				int bitmapHeight = sourceBitmap.getHeight();
				int bitmapWidth = sourceBitmap.getWidth();

				imageMatrix.reset();

				if (fitMode == 0) {
					if (bitmapWidth > viewWidth) {
						// fit to the view width, center vertically
						scale = (float) viewWidth / bitmapWidth;
						translateY = (viewHeight - (int) (bitmapHeight * scale)) / 2;
						translateX = 0;
						imageMatrix.setScale(scale, scale);
						imageMatrix.postTranslate(0, translateY);

					} else {
						// fit to the view height, center horizontally
						scale = (float) viewHeight / bitmapHeight;
						translateX = (viewWidth - (int) (bitmapWidth * scale)) / 2;
						translateY = 0;
						imageMatrix.setScale(scale, scale);
						imageMatrix.postTranslate(translateX, 0);

					}
					minScale = scale;

				} else {
					// Unscaled branch: centers whichever axis is smaller than the view and keeps
					// scale 1.
					if (bitmapWidth > viewWidth) {
						translateX = 0;
						if (bitmapHeight > viewHeight) {
							translateY = 0;
						} else {
							translateY = (viewHeight - bitmapHeight) / 2;

						}

						imageMatrix.postTranslate(translateX, translateY);

					} else {
						translateX = (viewWidth - bitmapWidth) / 2;

						if (bitmapHeight > viewHeight) {
							translateY = 0;
						} else {
							translateY = (viewHeight - bitmapHeight) / 2;
						}

						imageMatrix.postTranslate(translateX, 0);

					}
					scale = 1;
					minScale = 1;

				}

			}

		}

		invalidate();

	}

	/**
	 * Sets the unscaled offset; updateOffsetCircle then recomputes cursorY with it divided by
	 * zoomFactor, replacing the cursorY set just above.
	 */
	public void setOffsetDistanceSize(int progress) {
		this.offsetDistance = progress;
		this.cursorX = this.imageX;
		this.cursorY = (this.imageY - this.offsetDistance);
		updateOffsetCircle();
		this.canvas.drawLine(this.cursorX - this.brushSize / 2, this.cursorY, this.cursorX - 2.0F, this.cursorY,
				this.crossPaint);
		this.canvas.drawLine(this.cursorX + 2.0F, this.cursorY, this.cursorX + this.brushSize / 2, this.cursorY,
				this.crossPaint);
		this.canvas.drawLine(this.cursorX, this.cursorY - this.brushSize / 2, this.cursorX, this.cursorY - 2.0F,
				this.crossPaint);
		this.canvas.drawLine(this.cursorX, this.cursorY + 2.0F, this.cursorX, this.cursorY + this.brushSize / 2,
				this.crossPaint);
		this.canvas.drawCircle(this.cursorX, this.cursorY, this.offsetDistance, this.ringPaint);
	}

	/**
	 * Shows the dot and ring for erase mode; false changes nothing.
	 */
	public void setbooleanflag_erase(boolean isActive) {
		if (isActive) {
			this.dotPaint.setColor(Color.RED);
			this.ringPaint.setColor(Color.BLUE);
		}
	}

	/**
	 * Hides the dot and ring for zoom mode; false changes nothing.
	 */
	public void setbooleanflag_zoom(boolean isActive) {
		if (isActive) {
			this.dotPaint.setColor(Color.TRANSPARENT);
			this.ringPaint.setColor(Color.TRANSPARENT);
		}

	}

	// Moves the image step by step towards targetX / targetY
	class PositionTask implements Runnable {
		final EraserView view;

		PositionTask(EraserView panningImageView) {
			this.view = panningImageView;
		}

		/**
		 * Each run moves 30 percent of the remaining distance and repeats every 25 ms until both
		 * axes are within 5 pixels, then snaps exactly onto the target. Example: 100 pixels away
		 * moves 30, then 21, then about 15.
		 */
		@Override
		public void run() {

			if (Math.abs(this.view.targetX - this.view.translateX) >= 5.0f
					|| Math.abs(this.view.targetY - this.view.translateY) >= 5.0f) {
				this.view.isAnimating = true;
				float[] valueMatrix = new float[9];
				this.view.imageMatrix.getValues(valueMatrix);
				this.view.scale = valueMatrix[0];
				this.view.translateX = valueMatrix[2];
				this.view.translateY = valueMatrix[5];

				this.view.imageMatrix.postTranslate(
						(this.view.targetX - this.view.translateX) * 0.3f,
						(this.view.targetY - this.view.translateY) * 0.3f);
				this.view.handler.postDelayed(this, 25);

			} else {
				// Clearing isAnimating lets zoom-mode touches through again.
				this.view.isAnimating = false;
				this.view.handler.removeCallbacks(this.view.checkBoundsTask);
				float[] valueMatrix = new float[9];

				this.view.imageMatrix.getValues(valueMatrix);
				this.view.scale = valueMatrix[0];
				this.view.translateX = valueMatrix[2];
				this.view.translateY = valueMatrix[5];

				this.view.imageMatrix.postTranslate(this.view.targetX- this.view.translateX,
						this.view.targetY - this.view.translateY);

			}

			this.view.invalidate();
			System.out.println("Entered mUpdateImagePositionTask");

		}
	}

	// Animates the scale step by step towards targetScale
	class ZoomTask implements Runnable {
		final EraserView view;

		ZoomTask(EraserView panningImageView) {
			this.view = panningImageView;
		}

		/**
		 * Multiplies the scale by a factor that shrinks as it nears targetScale, every 15 ms,
		 * until within 5 percent, then applies the exact remaining ratio and rechecks bounds. It
		 * tracks view.scale itself, so that must equal the matrix scale when the task starts.
		 */
		@Override
		public void run() {

			float value = this.view.targetScale / view.scale;
			float step = value - 1f;

			if (Math.abs(step) > 0.05) {
				// zoom animation is not complete
				view.isAnimating = true;

				if (view.targetScale > view.scale) {
					// scale up
					view.scaleStep = 1.0f + (step * 0.2f);
					// Example: scale 1 toward 8 gives step 7 and factor 2.4, so scale 2.4 after
					// the first pass.
					view.scale = view.scale * view.scaleStep;
					// A step that would overshoot is undone and scaleStep set to 1, which sends
					// the run to the exact finish below.
					if (view.scale > view.targetScale) {
						view.scale = view.scale / view.scaleStep;
						view.scaleStep = 1;
					}

				} else {
					// scale down
					step = (1 - value) * 0.5f;
					// Example: scale 8 toward 1 gives value 0.125, step 0.4375 and factor 0.5625,
					// so scale 4.5.
					view.scaleStep = 1 - step;
					view.scale = view.scale * view.scaleStep;
					if (view.scale < view.targetScale) {
						view.scale = view.scale / view.scaleStep;
						view.scaleStep = 1;
					}
				}

				if (view.scaleStep != 1) {
					// still in animating mode
					view.imageMatrix.postScale(view.scaleStep, view.scaleStep, view.pivotX, view.pivotY);
					view.handler.postDelayed(view.zoomTask, 15);
					view.invalidate();
					System.out.println("Entered mUpdateImageScale");
					return;
				}

			}

			// animation is complete
			view.isAnimating = false;
			view.scaleStep = 1;

			value = this.view.targetScale / view.scale;
			view.imageMatrix.postScale(value, value, view.pivotX, view.pivotY);

			view.scale = view.targetScale;

			view.handler.removeCallbacks(view.zoomTask);
			view.invalidate();
			view.checkImageConstraints();
			System.out.println("Entered mUpdateImageScale");
		}
	}

	/**
	 * Takes effect on the next auto-erase tap; 0 erases only the exact tapped color.
	 */
	public void sethresoldSize(int progress) {

		this.threshold = progress;

	}
}
