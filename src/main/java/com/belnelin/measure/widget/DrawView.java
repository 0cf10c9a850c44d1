/*
 * Shows a bitmap that can be panned and pinch-zoomed through a matrix, with an overlay of three
 * draggable markers whose lines and arc show the angle at the middle marker. Each touch first
 * moves any grabbed marker, then measureAngle recomputes theta1 and theta2, which onDraw combines
 * into the displayed degrees and stores through setResult. DHandler loads a new image from a file
 * path sent in a message. saveImage writes the view's drawing cache to a PNG, then makes that
 * snapshot the image and hides the overlay. The overlay appears only after drawAngle is called.
 */
package com.belnelin.measure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belnelin.measure.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class DrawView extends View {

	/**
	 * Markers at indexes 0..2 carry IDs 1..3, so balID - 1 is the index and an ID of 0 means no
	 * marker is grabbed.
	 */
	private ColorBall[] colorballs = new ColorBall[3];

	private int balID = 0;
	Canvas mCanvas;
	/**
	 * matrix is applied to the image in onDraw; savedMatrix is the snapshot taken when a gesture
	 * starts, and each move rebuilds matrix from it rather than adding to the last move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	/**
	 * DRAG after a first finger goes down, ZOOM after a second finger lands more than 5 px away,
	 * NONE once any finger lifts.
	 */
	int mode = NONE;
	/**
	 * True while a marker is dragged or was clamped on release; in DRAG mode it stops the image
	 * from panning.
	 */
	Boolean isBallTouched = false;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	private String TAG = "test1";
	Bitmap image;
	public DHandler dHandler = new DHandler();

	Context context;
	/**
	 * theta1 and theta2 are written by measureAngle in degrees; result is their combination,
	 * computed in onDraw.
	 */
	float theta1, theta2, result;
	Display display;

	int result1;
	public DHandler getdHandler() {
		return dHandler;
	}

	public void setdHandler(DHandler dHandler) {
		this.dHandler = dHandler;
	}

	/**
	 * resizeImage turns pan and zoom handling on or off; showAngle is set by drawAngle and cleared
	 * by saveImage.
	 */
	private boolean resizeImage = true;
	private boolean showAngle = false;

	/**
	 * The three markers start with top-left corners at (250,100), (200,200) and (250,250). The
	 * drawing cache is enabled so that saveImage and getBitmapImage can read the rendered view.
	 */
	public DrawView(Context context) {
		super(context);
		setFocusable(true);
		Point point1, point2, point3;
		point1 = new Point();
		point1.x = 250;
		point1.y = 100;
		point2 = new Point();
		point2.x = 200;
		point2.y = 200;
		point3 = new Point();
		point3.x = 250;
		point3.y = 250;

		this.context = context; 
		setDrawingCacheEnabled(true);
		colorballs[0] = new ColorBall(context, R.drawable.invisible, point1, 1);
		colorballs[1] = new ColorBall(context, R.drawable.invisible, point2, 2);

		colorballs[2] = new ColorBall(context, R.drawable.invisible, point3, 3);

		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawBitmap(image, matrix, paint);
		if (showAngle) {
			for (ColorBall ball : colorballs) {
				canvas.drawBitmap(ball.getBitmap(), ball.getX(), ball.getY(),
						null);
			}

			// Adding 25 moves from a marker's top-left corner to its centre, the same point the
			// hit test in onTouchEvent uses.
			int x2 = colorballs[1].getX() + 25;
			int y2 = colorballs[1].getY() + 25;

			int x1 = colorballs[0].getX() + 25;
			int y1 = colorballs[0].getY() + 25;

			int x3 = colorballs[2].getX() + 25;
			int y3 = colorballs[2].getY() + 25;

			paint.setStrokeWidth(3);
			paint.setColor(Color.RED);
			paint.setStyle(Style.STROKE);

			// Where a centre lies above y=10 for an end marker or y=18 for the middle one, the
			// line is drawn at that limit instead, keeping it below the top edge.
			if (y1 < 10) {
				canvas.drawLine(x1, 10, x2, y2, paint);
			} else if (y2 < 18) {
				canvas.drawLine(x1, y1, x2, 18, paint);
			} else {
				canvas.drawLine(x1, y1, x2, y2, paint);
			}

			if (y3 < 10) {
				canvas.drawLine(x2, y2, x3, 10, paint);
			} else if (y2 < 18) {
				canvas.drawLine(x2, 18, x3, y3, paint);
			} else {
				canvas.drawLine(x2, y2, x3, y3, paint);
			}

			// Each of the three blocks redraws all three circles but clamps only its own marker,
			// so later blocks paint over earlier ones.
			if (y1 < 10) {
				canvas.drawCircle(x1, 10, 8, paint);
				canvas.drawCircle(x2, y2, 8, paint);
				canvas.drawCircle(x3, y3, 8, paint);
			} else {
				canvas.drawCircle(x1, y1, 8, paint);
				canvas.drawCircle(x2, y2, 8, paint);
				canvas.drawCircle(x3, y3, 8, paint);
			}

			if (y2 < 18) {
				canvas.drawCircle(x1, y1, 8, paint);
				canvas.drawCircle(x2, 18, 8, paint);
				canvas.drawCircle(x3, y3, 8, paint);
			} else {
				canvas.drawCircle(x1, y1, 8, paint);
				canvas.drawCircle(x2, y2, 8, paint);
				canvas.drawCircle(x3, y3, 8, paint);
			}

			if (y3 < 10) {
				canvas.drawCircle(x1, y1, 8, paint);
				canvas.drawCircle(x2, y2, 8, paint);
				canvas.drawCircle(x3, 10, 8, paint);
			} else {
				canvas.drawCircle(x1, y1, 8, paint);
				canvas.drawCircle(x2, y2, 8, paint);
				canvas.drawCircle(x3, y3, 8, paint);
			}

			// Arc of a 30-px square around the middle marker. Example: with the start positions,
			// theta1 is about 63.4 and theta2 is 45, so the sweep is 108.4 and 108° is shown. A
			// negative theta2 adds 360, and any total above 360 is wrapped back.
			RectF rectF = new RectF(x2 - 15, y2 - 15, x2 + 15, y2 + 15);

			if (theta2 < 0) {
				canvas.drawArc(rectF, 360 - theta1, theta1 - 360 + theta2,
						true, paint);
				result = theta1 + (360 + theta2);
			} else {
				canvas.drawArc(rectF, 360 - theta1, theta2 + theta1, true, paint);
				result = theta2 + theta1;
			}
			if (result > 360) {
				result -= 360;
			}
			paint.setStyle(Style.FILL);
			paint.setTextSize(40);
			// The cast truncates the angle to whole degrees; getResult returns this stored value.
			setResult((int) Math.abs(result));
			canvas.drawText((int) Math.abs(result) + "°", 40, 40, paint);
		}
		mCanvas = canvas;
	}

	public int getResult() {
		return result1;
	}

	public void setResult(int result) {
		this.result1 = result;
	}

	public void drawAngle() {
		showAngle = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw getAction with no mask, so pointer-index bits keep secondary-finger down and up
		// events out of these cases.
		final int eventaction = event.getAction();
		int X = (int) event.getX();
		int Y = (int) event.getY();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:

			// The first marker whose centre is within 23 px of the touch is grabbed; the break
			// means the lowest index wins when markers overlap.
			balID = 0;
			for (ColorBall ball : colorballs) {
				int x2 = ball.getX() + 25;
				int y2 = ball.getY() + 25;
				double diso = Math.sqrt((x2 - X) * (x2 - X) + (y2 - Y)
						* (y2 - Y)); // Distance d(o) = √ ((xi-x)²+(yi-y)²)
				if (diso < 23) { // ball Radius =25
					balID = ball.getID();
					break;
				}
			}
			measureAngle();
			break;

		case MotionEvent.ACTION_UP:
			measureAngle();

			// On release at most one marker is clamped, checked in the order 0, 2, 1; with none
			// clamped, panning is allowed again.
			if ((colorballs[0].getY() - 25) < 10) {
				colorballs[0].setY(10);
				isBallTouched = true;

			}

			else if ((colorballs[2].getY() - 25) < 10) {
				colorballs[2].setY(10);
				isBallTouched = true;

			}

			else if ((colorballs[1].getY() - 25) < 18) {
				colorballs[1].setY(18);
				isBallTouched = true;
			}

			else {
				isBallTouched = false;
			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (balID > 0) {
				// Subtracting 25 puts the marker's centre under the finger.
				colorballs[balID - 1].setX(X - 25);
				colorballs[balID - 1].setY(Y - 25);
				isBallTouched = true;
			}
			measureAngle();
			break;
		}

		if (resizeImage) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// Below 5 px the second finger is ignored, which keeps oldDist, the divisor of the
				// scale, away from zero.
				if (oldDist > 5f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// The matrix is still reset to the snapshot, but the image is not translated
					// while a marker is held.
					if (!isBallTouched) {
						matrix.postTranslate(event.getX() - start.x, event.getY()
								- start.y);
					}
				}

				else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 5f) {
						matrix.set(savedMatrix);
						// Example: fingers 100 px apart at the start and 150 px now give a scale
						// of 1.5 around the starting midpoint.
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
			}
		}
		invalidate();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	/**
	 * Reads pointers 0 and 1, so it is called only once a second finger is down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Uses a 16-px offset where onDraw uses 25, but the same offset is added to all three markers,
	 * so the differences and angles are unchanged. theta1 is 180 minus the direction from the
	 * first marker to the middle one; theta2 is the direction from the middle marker to the third.
	 */
	void measureAngle() {

		int x3 = colorballs[2].getX() + 16;
		int y3 = colorballs[2].getY() + 16;

		int x1 = colorballs[0].getX() + 16;
		int y1 = colorballs[0].getY() + 16;

		int x2 = colorballs[1].getX() + 16;
		int y2 = colorballs[1].getY() + 16;

		double triangleSide1 = Math.abs(y1 - y2);
		double triangleSide21 = Math.abs(x1 - x2);
		double triangleSide2 = Math.abs(y2 - y3);
		double triangleSide31 = Math.abs(x3 - x2);

		double angle = Math.atan2(y2 - y1, x2 - x1);
		theta1 = (float) (180 - Math.toDegrees(angle));

		double angle1 = Math.atan2(y3 - y2, x3 - x2);
		theta2 = (float) Math.toDegrees(angle1);

	}

	/**
	 * Encodes the drawing cache as PNG in memory, then writes it to a "measure" folder on external
	 * storage, or to the app cache when that storage is not mounted. It returns the absolute path,
	 * or null if an IOException comes before the path is set.
	 */
	public String saveImage() {

		FileOutputStream fos = null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		Bitmap bmpBase = getDrawingCache();

		String filepath = null;
		File file;
		try {

			long timeInMillis = System.currentTimeMillis();

			bmpBase.compress(Bitmap.CompressFormat.PNG, 100, bytes);

			File savedImagesDirectory = null;

			// When external storage is not mounted the file goes to the cache directory.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				savedImagesDirectory = new File(
						Environment.getExternalStorageDirectory(),
						"measure");
			} else {
				savedImagesDirectory = context.getCacheDir();
			}

			if (!savedImagesDirectory.exists())
				savedImagesDirectory.mkdirs();

			Calendar c = Calendar.getInstance();
			StringBuilder date = new StringBuilder();
			// HOUR_OF_DAY is the 24-hour clock and MONTH is zero-based, hence the +1. Two saves
			// in the same minute give the same name and overwrite.
			date.append(c.get(Calendar.DAY_OF_MONTH)).append("-")
					.append(c.get(Calendar.MONTH) + 1).append("-")
					.append(c.get(Calendar.YEAR)).append("_")
					.append(c.get(Calendar.HOUR_OF_DAY)).append("-")
					.append(c.get(Calendar.MINUTE));

			file = new File(savedImagesDirectory
					+ File.separator + "MS_"
					+ date.toString() + ".png");
			file.createNewFile();

			fos = new FileOutputStream(file);

			fos.write(bytes.toByteArray());
			filepath = file.getAbsolutePath();
			fos.flush();
			fos.close();
			// Cleared so the finally block does not close the stream a second time.
			fos = null;

		} catch (IOException e) {

			e.printStackTrace();
		} finally {

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			// Runs whether or not writing worked: the snapshot becomes the image, including any
			// overlay drawn into it, and the overlay is hidden.
			image = bmpBase;
			showAngle = false;
			invalidate();

		}
		return filepath;
	}

	public Bitmap getBitmapImage() {
		return getDrawingCache();
	}

	public void rotate() {
		// Rotates 90° clockwise into a new bitmap, so width and height swap; true turns on
		// filtering.
		Matrix mtx = new Matrix();
		mtx.postRotate(90);
		Bitmap rotatedBMP = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				image.getHeight(), mtx, true);
		image = rotatedBMP;
		invalidate();
	}

	/**
	 * Created with the view, so it handles messages on the thread that built the view. Each
	 * message's Bundle must hold the file path under "path". The old bitmap is recycled to free
	 * its pixels before the decoded file replaces it.
	 */
	public class DHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (image != null) {

				recycleImage();
			}

			Bundle b = msg.getData();
			String filepath = b.getString("path");
			image = BitmapFactory.decodeFile(filepath);
			invalidate();
		}
	};

	public void selectImage(String path) {

		image = null;

	}

	public void setResizeImage(boolean resizeImage) {
		this.resizeImage = resizeImage;
	}

	public boolean isResizeImage() {
		return resizeImage;
	}

	public void recycleImage() {
		if (image != null) {
			image.recycle();
		}

	}

	public void scaleImage(int boundBoxInDp) {

		// Stretches the image to fill a bitmap the size of the display, then keeps a region from
		// its top-left corner that is as wide and tall as this view. The scale factors of 1 leave
		// the matrix as identity.
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();
		Bitmap screenshot = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);

		Bitmap bitmapOrg = image;

		// size of original image
		int oldWidthOfImage = bitmapOrg.getWidth();
		int oldHeightOfImage = bitmapOrg.getHeight();
		Paint paint = new Paint();
		c.drawBitmap(bitmapOrg, new Rect(0, 0, oldWidthOfImage,
				oldHeightOfImage), new Rect(0, 0, width, height), paint);

		float scaleWidth = 1f;
		float scaleHeight = 1f;

		Matrix matrix1 = new Matrix();
		matrix1.postScale(scaleWidth, scaleHeight);

		int height1 = getWidth();
		int width1 = getHeight();
		// create a bitmap object from the image
		Bitmap resizedBitmap = Bitmap.createBitmap(screenshot, 0, 0, height1,
				width1, matrix1, true);

		Drawable myDrawable = new BitmapDrawable(resizedBitmap);
		image = resizedBitmap;

		invalidate();
	}

	// Crop bitmap to a fixed 200x200 region
	private Bitmap cropBitmap1() {
		Paint paint = new Paint();
		int height1, width1;
		paint.setFilterBitmap(true);
		Bitmap bitmapOrg = image;
		// The image is stretched to 300x300 and only the top-left 200x200 is kept, so the result
		// shows the top-left two-thirds of the source in each direction.
		height1 = 300;
		width1 = 300;
		Bitmap screenshot = Bitmap.createBitmap(width1, height1,
				Config.ARGB_8888);
		RectF outerRectangle = new RectF(0, 0, 200, 200);
		Canvas c = new Canvas(screenshot);
		Path outerRectangle1 = new Path();
		outerRectangle1.addRect(outerRectangle, Direction.CW);
		c.clipPath(outerRectangle1);

		int oldWidthOfImage = bitmapOrg.getWidth();
		int oldHeightOfImage = bitmapOrg.getHeight();
		c.drawBitmap(bitmapOrg, new Rect(0, 0, oldWidthOfImage,
				oldHeightOfImage), new Rect(0, 0, width1, height1), paint);

		float scaleWidth = 1f;
		float scaleHeight = 1f;

		Matrix matrix1 = new Matrix();
		matrix1.postScale(scaleWidth, scaleHeight);

		int height2 = 200, width2 = 200;

		// create a bitmap object from the image
		Bitmap resizedBitmap = Bitmap.createBitmap(screenshot, 0, 0, height2,
				width2, matrix1, true);
		image = resizedBitmap;
		invalidate();
		return image;
	}

}
