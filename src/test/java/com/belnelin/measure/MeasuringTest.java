/*
 * Follows a new reading from the photo source dialog through the scale screen to its Done dialog,
 * driving clicks, touches and returned results with Flows. NATIVE graphics mode gives real
 * bitmaps, so pixels can be read and PNG files written and decoded. Each test starts from home(),
 * which installs the Flows.Media provider that turns scanned files into content Uris.
 */
package com.belnelin.measure;

import static com.belnelin.measure.Flows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belnelin.measure.widget.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasuringTest {

	@Test
	public void measureScreenOpensAndCancelsThePhotoSourceDialog() {
		ImageSelectActivity select = click(home(), R.id.btnNewReading, ImageSelectActivity.class);
		assertEquals("Measure", ((TextView) select.findViewById(R.id.actionBTitle)).getText().toString());
		AlertDialog dialog = openPhotoSourceDialog(select);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void takePhotoOpensTheScaleScreenWithTheCameraOutput() throws Exception {
		ImageSelectActivity select = click(home(), R.id.btnNewReading, ImageSelectActivity.class);
		// btnconfig is the dialog's Take Photo choice, which starts the camera for a result.
		openPhotoSourceDialog(select).findViewById(R.id.btnconfig).performClick();
		Intent capture = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The device's media provider hands the camera a content Uri for the file.
		File output = new File(select.getPath((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		// The camera is told to write into a measure folder under external storage, with a name
		// that starts with MS_ and ends with .png.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "measure"), output.getParentFile());
		assertTrue(output.getName().matches("MS_.*\\.png"));

		// With no data intent at all, the scale screen still receives the output file chosen
		// before the camera started.
		shadowOf(select).receiveResult(capture, Activity.RESULT_OK, null);
		ImageScaleActivity scale = next(select, ImageScaleActivity.class);
		assertEquals(output.getPath(), scale.getIntent().getStringExtra("IMAGEPATH"));
		// A camera app that answers with an intent but no Uri wrote to the same output.
		shadowOf(select).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals(output.getPath(), next(select, ImageScaleActivity.class).getIntent().getStringExtra("IMAGEPATH"));
	}

	@Test
	public void chooseExistingAsksForAnImageAndReadsEachKindOfUri() throws Exception {
		ImageSelectActivity select = click(home(), R.id.btnNewReading, ImageSelectActivity.class);
		openPhotoSourceDialog(select).findViewById(R.id.btnChooseExstng).performClick();
		Intent chooser = shadowOf(select).getNextStartedActivityForResult().intent;
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// getPath accepts three kinds of Uri. A file Uri gives its path, an http Uri gives
		// unknown_ plus its last segment, and a content Uri gives the DATA column that the
		// provider returns.
		assertEquals("/sdcard/a.png", select.getPath(Uri.parse("file:///sdcard/a.png")));
		assertEquals("unknown_b.png", select.getPath(Uri.parse("http://host/b.png")));
		File photo = picture("c.png");
		assertEquals(photo.getPath(), select.getPath(MediaStore.scanFile(select.getContentResolver(), photo)));
	}

	@Test
	public void setStoresAReadingAndShowsTheAngleThatAHandleChanges() throws Exception {
		ImageScaleActivity scale = scaleScreen(home());
		DrawView view = drawView(scale);
		// The gallery picture is solid blue, so any pixel drawn from it is blue.
		assertEquals(Color.BLUE, view.getBitmapImage().getPixel(10, 10));
		// Before Set a drag pans the picture.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_MOVE, 160, 10);
		touch(view, MotionEvent.ACTION_UP, 160, 10);
		// After a 150 px drag to the right, (10,10) is left empty (0, transparent) and (200,10) is
		// covered by the picture.
		assertEquals(0, view.getBitmapImage().getPixel(10, 10));
		assertEquals(Color.BLUE, view.getBitmapImage().getPixel(200, 10));

		scale.findViewById(R.id.btnSet).performClick();
		// Set writes one row to measurereading and shows Done; visibility 0 is View.VISIBLE.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity.DB_PATH + "measure.sqlite", null, 0);
		Cursor c = db.rawQuery("SELECT reading FROM measurereading", null);
		assertEquals(1, c.getCount());
		c.close();
		db.close();
		assertEquals(0, scale.findViewById(R.id.btnDone).getVisibility());

		// A down and an up away from the handles make the next frame measure the angle, 108 with
		// the handles where they start.
		touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		touch(view, MotionEvent.ACTION_UP, 20, 20);
		assertEquals(108, shownAngle(view));

		// Handle 1 sits at (250,100); its centre, 25 px in, is dragged 50 px to the left.
		touch(view, MotionEvent.ACTION_DOWN, 275, 125);
		touch(view, MotionEvent.ACTION_MOVE, 225, 125);
		touch(view, MotionEvent.ACTION_UP, 225, 125);
		// With handle 1 moved 50 px to the left, the angle read becomes 135.
		assertEquals(135, shownAngle(view));

		// Handle 3, let go above the top edge, comes back down to y 10 and the vertex stays.
		touch(view, MotionEvent.ACTION_DOWN, 275, 275);
		touch(view, MotionEvent.ACTION_MOVE, 275, 20);
		touch(view, MotionEvent.ACTION_UP, 275, 20);
		// A new down at (20,20) triggers the measurement again, which now gives 14.
		touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		assertEquals(14, shownAngle(view));

		// measureAndDone presses Set again and returns the dialog that offers New Patient.
		AlertDialog dialog = measureAndDone(scale);
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.newPatientBtn));
	}

	@Test
	public void saveToAlbumWritesTheDrawnViewAndCloses() throws Exception {
		ImageScaleActivity scale = scaleScreen(home());
		measureAndDone(scale).findViewById(R.id.savetoAlbumBtn).performClick();
		assertTrue(scale.isFinishing());
		// Exactly one PNG is saved, and its width equals the DrawView's, so the file holds the
		// drawn view at the view's size.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "measure").listFiles();
		assertEquals(1, saved.length);
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(drawView(scale).getWidth(), png.getWidth());
	}

	@Test
	public void sendEmailAttachesTheDrawnPng() throws Exception {
		ImageScaleActivity scale = scaleScreen(home());
		measureAndDone(scale).findViewById(R.id.sendEmailBtn).performClick();
		// The email goes out through a chooser that wraps one ACTION_SEND with a PNG stream. The
		// stream Uri's path must name a file that decodes as an image, and the scale screen
		// finishes.
		Intent chooser = shadowOf(scale).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(BitmapFactory.decodeFile(png.getPath()));
		assertTrue(scale.isFinishing());
	}
}
