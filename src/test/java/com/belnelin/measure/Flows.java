package com.belnelin.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.measure.widget.DrawView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Runs the app's screens as a user does, from the home screen on. */
final class Flows {

	private Flows() {
	}

	/**
	 * The device's media provider, as far as the app reaches it: a scanned file gets a content
	 * Uri, whose DATA column is the file's path.
	 */
	public static class Media extends ContentProvider {
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { paths.get(Integer.parseInt(uri.getLastPathSegment())) });
			return cursor;
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			paths.add(path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.size() - 1)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static MainActivity home() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Starts the activity that the given one asked for last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	/** A picture that the camera or the gallery would hand back. */
	static File picture(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static AlertDialog openPhotoSourceDialog(ImageSelectActivity select) {
		select.findViewById(R.id.actinoBarNextButton).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Home, New Reading, Choose Existing, a picture from the gallery. */
	static ImageScaleActivity scaleScreen(MainActivity home) throws Exception {
		ImageSelectActivity select = click(home, R.id.btnNewReading, ImageSelectActivity.class);
		openPhotoSourceDialog(select).findViewById(R.id.btnChooseExstng).performClick();
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("gallery.png"))));
		ImageScaleActivity scale = next(select, ImageScaleActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return scale;
	}

	static DrawView drawView(ImageScaleActivity scale) {
		return (DrawView) ((ViewGroup) scale.findViewById(R.id.imgscaleLayout)).getChildAt(0);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Draws one frame, as the screen does after each touch, and returns the angle shown. */
	static int shownAngle(DrawView view) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		return view.getResult();
	}

	/** Set, a tap beside the handles so the angle is measured, then Done. */
	static AlertDialog measureAndDone(ImageScaleActivity scale) {
		scale.findViewById(R.id.btnSet).performClick();
		DrawView view = drawView(scale);
		touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		touch(view, MotionEvent.ACTION_UP, 20, 20);
		shownAngle(view);
		scale.findViewById(R.id.btnDone).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog shown last. */
	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Picks the spinner entry with that text, as a tap on it does. */
	static void choose(Activity activity, int id, String item) {
		AdapterView<?> spinner = (AdapterView<?>) activity.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	/** A measured picture, Done, then New Patient or Existing Patient. */
	static <T extends Activity> T measuredFor(MainActivity home, int button, Class<T> type) throws Exception {
		ImageScaleActivity scale = scaleScreen(home);
		measureAndDone(scale).findViewById(button).performClick();
		return next(scale, type);
	}

	/** Fills every field of the new patient form that its Save asks for. */
	static void fillPatient(NewPatientAddActivity form, String name, String diagnosis, String tags) {
		type(form, R.id.edtTxtName, name);
		type(form, R.id.edtTxtAge, "42");
		type(form, R.id.edtTxtDiagnosis, diagnosis);
		type(form, R.id.edtTxtID, "7");
		choose(form, R.id.edtTxtJoint, "Knee");
		choose(form, R.id.spnrMovement, "Flexion");
		type(form, R.id.edtTxtTags, tags);
	}

	static void addPatient(MainActivity home, String name, String diagnosis, String tags) throws Exception {
		NewPatientAddActivity form = measuredFor(home, R.id.newPatientBtn, NewPatientAddActivity.class);
		fillPatient(form, name, diagnosis, tags);
		form.findViewById(R.id.btnSavePatient).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	/** Home, with Ann Lee and Bob Roy stored as new patients, a reading each. */
	static MainActivity homeWithTwoPatients() throws Exception {
		MainActivity home = home();
		addPatient(home, "Ann Lee", "Stiff knee", "knee rehab");
		addPatient(home, "Bob Roy", "Hip pain", "hip");
		return home;
	}

	/** The rows that the query gives, a line each, with its columns joined by '|'. */
	static String table(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity.DB_PATH + "measure.sqlite", null, 0);
		StringBuilder rows = new StringBuilder();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				rows.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			rows.append("\n");
		}
		c.close();
		db.close();
		return rows.toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
