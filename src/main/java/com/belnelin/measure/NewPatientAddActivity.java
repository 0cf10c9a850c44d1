/*
 * Collects a new patient and a first reading from a form and stores both. onCreate reads the angle
 * and image path from the starting Intent, fills the form, and wires spinners whose "Others" entry
 * reveals a free-text field. On save, validateValues copies each field into the Patient and
 * PatientReading objects and stops at the first empty one with a dialog. The patient is inserted
 * first, its returned id becomes the reading's pid, the photo is moved under a name built from
 * that id, and the reading is inserted last. On success it returns to MainActivity with CLEAR_TOP
 * and finishes.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.model.Patient;
import com.belnelin.measure.model.PatientReading;
import com.belnelin.measure.util.Utils;
import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class NewPatientAddActivity extends Activity {
	
	private static final String TAG = NewPatientAddActivity.class.getSimpleName();
	
	EditText nameEdt;
	EditText dateEdt;
	EditText diagnosisEdt;
	EditText idEdt;
	EditText addnEdt;
	EditText ageEdt;
	EditText jointEdt;
	Spinner jointSpnr;
	Spinner movementSpnr;
	EditText movementEdt;
	EditText gonioEdt;
	RadioGroup genderGrp;

	EditText tagEdt;

	String name;
	String date;
	String diagnosis;
	int id;
	String addn;
	String gender;
	int age;
	String joint;
	String movement;
	/**
	 * Defaults to -1 when the starting Intent carries no angle; setupUI writes it into the angle
	 * field, so "-1" is what validateValues parses unless the user edits it.
	 */
	int gonioreading;
	String tags;
	String photourl;
	String imgpath;

	Bitmap selectedPhoto;

	/**
	 * Set once by updateDate when the form opens and reused by assignNametoSelectedImage for the
	 * date part of the photo name.
	 */
	private int mYear, mMonth, mDay;
	Date date1;

	ActionBar actionBar;
	BottomBar bottomBar;

	PatientDataSource patientDataSource;

	Patient patient;

	PatientReading patientReading;

	/**
	 * Must hold the inserted patient's id before saveImageToSDCard runs, because the photo name
	 * starts with it.
	 */
	int pid;
	int rid;
	/**
	 * These flags decide whether validateValues reads the joint and movement from the spinners or
	 * from the free-text fields.
	 */
	boolean anyOtherJoint = false;
	boolean otherMovement = false;

	static final int DATE_DIALOG_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_patient);
		gender = "Male";
		gonioreading = getIntent().getIntExtra("gonioreading", -1);
		imgpath = getIntent().getStringExtra("IMGPATH");
		// setupUI assigns the spinners, text fields and radio group, so it must run before the
		// listeners below are attached to them.
		setupUI();
		patientDataSource = new PatientDataSource(this.getApplicationContext());
		patient = new Patient();
		patientReading = new PatientReading();
		actionBar = (ActionBar) findViewById(R.id.actionBarMeasurement);
		bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);

		actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NewPatientAddActivity.this.finish();
					}
				});
		actionBar.findViewById(R.id.actinoBarNextButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewPatientAddActivity.this, MainActivity.class);
						startActivity(intent);
					}
				});

		bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
		bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);

		// Each selection stores the chosen text in joint; choosing "Others" shows the free-text
		// row and sets the flag so validation reads the typed joint instead.
		jointSpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				NewPatientAddActivity.this.joint = (String) parent.getItemAtPosition(position);
				if (NewPatientAddActivity.this.joint.equals("Others")) {
					anyOtherJoint = true;
					findViewById(R.id.linearLayoutotherJoint).setVisibility(View.VISIBLE);
					jointEdt.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.linearLayoutotherJoint).setVisibility(View.GONE);
					anyOtherJoint = false;
					jointEdt.setVisibility(View.GONE);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		movementSpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NewPatientAddActivity.this.movement = (String) parent.getItemAtPosition(position);
				if (NewPatientAddActivity.this.movement.equals("Others")) {
					findViewById(R.id.linearLayoutotherMove).setVisibility(View.VISIBLE);
					otherMovement = true;
					movementEdt.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.linearLayoutotherMove).setVisibility(View.GONE);
					otherMovement = false;
					movementEdt.setVisibility(View.GONE);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// If the image cannot be decoded, selectedPhoto is null, and saveImageToSDCard then
		// returns null, so the reading is saved without a photo path.
		selectedPhoto = BitmapFactory.decodeFile(imgpath);

		findViewById(R.id.btnSavePatient).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The data source is opened on every click but closed only on success or in onDestroy,
				// so a failed validation leaves it open for the next attempt.
				patientDataSource.open();
				if (validateValues()) {

					// The insert result is cast to int and used as the reading's pid; the order
					// matters because the photo name below is built from pid.
					pid = (int) patientDataSource.addPatient(patient);

					patientReading.setPid(pid);

					photourl = saveImageToSDCard(selectedPhoto);

					patientReading.setPhotourl(photourl);

					// The reading goes in last, after both its pid and its photo path have been
					// set.
					rid = (int) patientDataSource.addPatientReading(patientReading);
			
					// The error dialog appears when either insert fails; with a single '|' both
					// sides are always evaluated.
					if ((pid < 0) | (rid < 0)) {
						showMessageDialog("Error inserting data");
					} else {

						patientDataSource.close();
						Intent intent = new Intent(NewPatientAddActivity.this, MainActivity.class);
						// CLEAR_TOP removes the activities stacked above an existing MainActivity,
						// so back from there does not return to this form.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}
				}
			}

		});

		// gender starts as "Male" in onCreate and only ever changes to "Male" or "Female" here.
		genderGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton1:

					gender = "Male";
					break;
				case R.id.radioButton2:

					gender = "Female";
					break;
				}

			}
		});

	}

	private void setupUI() {
		nameEdt = (EditText) findViewById(R.id.edtTxtName);
		dateEdt = (EditText) findViewById(R.id.edtTxtDate);
		diagnosisEdt = (EditText) findViewById(R.id.edtTxtDiagnosis);
		idEdt = (EditText) findViewById(R.id.edtTxtID);
		addnEdt = (EditText) findViewById(R.id.edtTxtAddn);
		ageEdt = (EditText) findViewById(R.id.edtTxtAge);
		jointEdt = (EditText) findViewById(R.id.edtTxtjointOth);
		jointSpnr = (Spinner) findViewById(R.id.edtTxtJoint);
		movementSpnr = (Spinner) findViewById(R.id.spnrMovement);
		movementEdt = (EditText) findViewById(R.id.edtTxtMovement);
		gonioEdt = (EditText) findViewById(R.id.edtTxtGonioReading);
		genderGrp = (RadioGroup) findViewById(R.id.genderRGroup);
		tagEdt = (EditText) findViewById(R.id.edtTxtTags);

		ArrayAdapter<CharSequence> jointAdapter = ArrayAdapter.createFromResource(
				this.getApplicationContext(), R.array.joint_arr, android.R.layout.simple_spinner_item);
		jointAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jointSpnr.setAdapter(jointAdapter);

		ArrayAdapter<CharSequence> moveAdapter = ArrayAdapter.createFromResource(
				this.getApplicationContext(), R.array.movement_arr, android.R.layout.simple_spinner_item);
		moveAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		movementSpnr.setAdapter(moveAdapter);

		updateDate();
		gonioEdt.setText("" + gonioreading);

		TextView textView = ((TextView) findViewById(R.id.actionBarMeasurement)
				.findViewById(R.id.actionBTitle));
		textView.setText("Add New Patient");
	}

	/**
	 * Checks fields in a fixed order: date, name, age, diagnosis, ID, joint, movement, gender,
	 * angle and tags. The first empty one shows a dialog and returns false, and values already
	 * copied into patient and patientReading stay set. The date is reformatted through Utils from
	 * the MM-dd-yyyy form that updateDate writes into the dd MMM yyyy form that is stored.
	 */
	private boolean validateValues() {

		date = dateEdt.getText().toString();
		String formattedDate;

		if ((date.trim().length() > 0 & date != null)) {
			formattedDate = Utils.convertDatetoString(
					Utils.convertStringtoDate(date, "MM-dd-yyyy"), "dd MMM yyyy");

			patient.setDate(formattedDate);

		} else {

			showMessageDialog("Date should not be empty");
			return false;
		}

		name = nameEdt.getText().toString();

		if ((name.trim().length() > 0 & date != null)) {

			patient.setName(name);
			patientReading.setName(name);

		} else {
			showMessageDialog("Name should not be empty");
			return false;
		}

		String sage = ageEdt.getText().toString();

		if ((sage.trim().length() > 0 & sage != null)) {

			age = Integer.parseInt(sage);
			patient.setAge(age);

		} else {
			showMessageDialog("Age should not be empty");
			return false;
		}

		diagnosis = diagnosisEdt.getText().toString();

		if ((diagnosis.trim().length() > 0 & diagnosis != null)) {

			patient.setDiagnosis(diagnosis);

		} else {
			showMessageDialog("Diagnosis should not be empty");
			return false;
		}

		// The ID is optional: an empty or non-numeric entry makes parseInt throw, and the catch
		// stores 0 instead.
		try {
			patient.setId(Integer.parseInt(idEdt.getText().toString()));
		} catch (Exception e) {

			patient.setId(0);
		}

		// ONLY FOR PATIENT READING
		if (anyOtherJoint) {
			joint = jointEdt.getText().toString();
			if ((joint.trim().length() > 0 & joint != null)) {
				patientReading.setJoint(joint);

			} else {
				showMessageDialog("Joint should not be empty");
				return false;
			}
		} else {
			// The spinner's placeholder "Select Joint" is treated the same as an empty choice.
			if ((joint.trim().length() > 0 & joint != null) && !joint.equals("Select Joint")) {
				patientReading.setJoint(joint);

			} else {
				showMessageDialog("Joint should not be empty");
				return false;
			}

		}

		if (otherMovement) {
			movement = movementEdt.getText().toString();
			if ((movement.trim().length() > 0 & movement != null)) {
				patientReading.setMovement(movement);

			} else {
				showMessageDialog("Movement should not be empty");
				return false;
			}
		} else {
			// As with the joint, the placeholder "Select Movement" counts as no selection.
			if ((movement.trim().length() > 0 & movement != null)
					&& !movement.equals("Select Movement")) {
				patientReading.setMovement(movement);

			} else {
				showMessageDialog("Movement should not be empty");
				return false;
			}

		}

		// gender only ever holds "Male" or "Female", so this branch always takes the first path.
		if ((gender.trim().length() > 0 & gender != null)) {

			patient.setGender(gender);

		} else {
			showMessageDialog("Gender should not be empty");
			return false;
		}

		// Pre-filled from the Intent's angle, so the field is only empty if the user clears it.
		String gonio = gonioEdt.getText().toString();

		if ((gonio.trim().length() > 0 & gonio != null)) {
			gonioreading = Integer.parseInt(gonio);
			patientReading.setGonioreading(gonioreading);
		} else {
			showMessageDialog("Angle Reading should not be empty");
			return false;
		}

		tags = tagEdt.getText().toString();

		if ((tags.trim().length() > 0 & tags != null)) {

			patient.setTags(tags);
		} else {
			showMessageDialog("Tags should not be empty");
			return false;
		}

		// Additional comments are optional; an empty string is stored as is.
		addn = addnEdt.getText().toString();
		patient.setAddncmnts(addn);

		// PATIENT READING
		patientReading.setDate(formattedDate);

		return true;
	}

	/**
	 * The dialog cannot be dismissed by tapping outside it or pressing back, only by its Ok
	 * button. show() does not block, so callers return false while the dialog is still on screen.
	 */
	private void showMessageDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Calendar.MONTH counts from 0, hence the +1. On 5 March 2024 the field reads "3-5-2024 ",
	 * with no zero padding and a trailing space.
	 */
	private void updateDate() {
		Calendar c = Calendar.getInstance();
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mYear = c.get(Calendar.YEAR);

		date1 = c.getTime();
		dateEdt.setText(new StringBuilder().append(mMonth + 1).append("-").append(mDay).append("-")
				.append(mYear).append(" "));
	}

	/**
	 * Builds "pid_day-month-year_hour-minute-second-millisecond", for example
	 * 12_5-3-2024_14-7-33-512, so a later reading of the patient does not take the same name.
	 * Returns null when there is no photo.
	 */
	private String assignNametoSelectedImage() {
		String particularPatientImageName = null;

		if (selectedPhoto != null) {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(pid);
			strBuilder.append("_");

			Calendar c = Calendar.getInstance();
			// The day, month and year come from when the form was opened, while the hour, minute,
			// second and millisecond are read at save time.
			strBuilder.append(mDay).append("-").append(mMonth + 1).append("-").append(mYear)
					.append("_").append(c.get(Calendar.HOUR_OF_DAY)).append("-")
					.append(c.get(Calendar.MINUTE)).append("-").append(c.get(Calendar.SECOND))
					.append("-").append(c.get(Calendar.MILLISECOND));

			particularPatientImageName = strBuilder.toString();
		}

		return particularPatientImageName;
	}

	/**
	 * Moves the image file at imgpath to the measure folder on external storage as MS_<name>.png
	 * and returns the new absolute path. If renameTo returns false, for example because that
	 * folder is absent, the original path is returned instead. It returns null when there is no
	 * bitmap or the source file is gone.
	 */
	private String saveImageToSDCard(Bitmap bitmap) {
		String filepath = null;
		if (bitmap != null) {

			FileOutputStream fos = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try {
				File file = new File(imgpath);
				if (file.exists()) {

					File desFile = new File(Environment.getExternalStorageDirectory() + File.separator
							+ "measure" + File.separator + "MS_"
							+ assignNametoSelectedImage() + ".png");

					// Moves the captured image into the app folder
					if (file.renameTo(desFile)) {
						// Only the moved file's path is recorded; the bitmap itself is not
						// written, since the file already holds the image.
						filepath = desFile.getAbsolutePath();
					} else {
						filepath = file.getAbsolutePath();
					}
				}
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

		return filepath;
	}

	/**
	 * saveImageToSDCard only tests selectedPhoto for null and moves the file, so a save after
	 * returning from a stop still proceeds with a recycled bitmap.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (selectedPhoto != null)
			selectedPhoto.recycle();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the case where a save click opened the source but validation or an insert failed,
		// leaving it open.
		if (patientDataSource.database != null && patientDataSource.database.isOpen())
			patientDataSource.close();
		
		if (selectedPhoto != null)
			selectedPhoto.recycle();
	}
}
