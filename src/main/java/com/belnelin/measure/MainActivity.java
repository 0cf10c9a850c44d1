/*
 * Opens the app's home screen. It first makes sure measure.sqlite and its tables exist, and
 * records the databases folder in the static DB_PATH that other screens read. Each button then
 * starts one screen through the single onClick switch. Patient Profile and Search start the same
 * list screen, told apart only by a "search" extra.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belnelin.measure.db.DBOpenHelper;
import com.belnelin.measure.widget.BottomBar;

import java.io.File;

/**
 * Home screen: one button for each screen, and the bottom bar's info and help pages.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * The app's databases folder with a trailing separator; PatientDataSource opens measure.sqlite
	 * in it.
	 */
	public static String DB_PATH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// getParent drops the file name from the helper's own path, so DB_PATH plus DATABASE_NAME
		// names the file the helper creates. It is set on every onCreate, before any other screen
		// can be opened from here.
		DB_PATH = getDatabasePath(DBOpenHelper.DATABASE_NAME).getParent() + File.separator;
		// Creates the file and its tables before any screen opens it.
		new DBOpenHelper(this).getWritableDatabase().close();

		// Info and Help live inside the BottomBar view, so they are looked up through it rather
		// than through the activity.
		BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);
		bottomBar.findViewById(R.id.btnInfo).setOnClickListener(this);
		bottomBar.findViewById(R.id.btnHelp).setOnClickListener(this);
		findViewById(R.id.btnNewReading).setOnClickListener(this);
		findViewById(R.id.btnLastReading).setOnClickListener(this);
		findViewById(R.id.btnPatientProfile).setOnClickListener(this);
		findViewById(R.id.btnYourProfile).setOnClickListener(this);
		findViewById(R.id.btnEmail).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnNewReading:
			intent = new Intent(this, ImageSelectActivity.class);
			break;
		case R.id.btnLastReading:
			intent = new Intent(this, LastReadingActivity.class);
			break;
		case R.id.btnPatientProfile:
			intent = new Intent(this, ExistingPatientActivity.class);
			break;
		case R.id.btnYourProfile:
			intent = new Intent(this, AddDoctorProfileActivity.class);
			break;
		case R.id.btnEmail:
			intent = new Intent(this, EmailRecordActivity.class);
			break;
		case R.id.btnSearch:
			intent = new Intent(this, ExistingPatientActivity.class);
			// The value 1 under "search" switches the list screen to its search mode, titled
			// Search Database in the tests.
			intent.putExtra("search", 1);
			break;
		case R.id.btnInfo:
			intent = new Intent(this, InfoPageActivity.class);
			break;
		// Of the eight buttons registered with this listener, only Help has no case of its own, so
		// Help is the only one that lands here.
		default:
			intent = new Intent(this, HelpPageActivity.class);
			break;
		}
		startActivity(intent);
	}
}
