/*
 * Records one angle reading for a patient and returns to MainActivity. The launching intent
 * supplies the patient id, a preset angle and the path of a captured image. onCreate opens one
 * PatientDataSource and keeps it open, loads the patient into the header fields and wires the
 * spinners and buttons. The spinner listeners set joint, movement and the two "Others" flags, and
 * validateFields reads these to fill patientReading. On a valid entry the image file is moved to a
 * named file, its path goes into the reading, and the reading is inserted. The data source is
 * closed when that insert succeeds, or when the screen goes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.model.Patient;
import com.belnelin.measure.model.PatientReading;
import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class AddNewEntryActivity extends Activity{
	private static final String TAG = AddNewEntryActivity.class.getSimpleName();
	/**
	 * Both default to -1 when the intent lacks the extra, so the angle field can open showing -1.
	 */
	int pid,gonioreading;
	PatientDataSource pDataSource;
	ActionBar actionBar;
	BottomBar bottomBar;
	Patient patient;
	PatientReading patientReading;
	Spinner jointSpnr, movementSpnr,modeSpnr;
	Button addEntryBtn;
	EditText nameEdt,ageEdt,genderEdt,idEdt,diagnosisEdt,addnEdt;
	EditText gonioEdt,dateEdt,movementEdt,jointEdt;
	String joint,movement;
	/**
	 * Set by the spinner listeners when "Others" is picked, which switches validateFields to the
	 * free-text fields.
	 */
	boolean anyOtherJoint=false, otherMovement=false;
	private int mMonth;
	private int mDay;
	private int mYear;
	/**
	 * Captured once by updateDate when the screen opens. This, not the edited date text, is what
	 * gets stored.
	 */
	Date date1;
	String date;
	Bitmap selectedPhoto;
	String imgpath;
	String photourl;
	int rid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_profile);
		pid=getIntent().getIntExtra("_id", -1);
		gonioreading=getIntent().getIntExtra("gonioreading", -1);
		imgpath=getIntent().getStringExtra("IMGPATH");
		// decodeFile gives null when the image cannot be decoded; then no file is moved and the
		// reading's photo url stays null.
		selectedPhoto = BitmapFactory.decodeFile(imgpath);
		// Must run before the patient fields are filled, since it looks up the EditText references
		// used below.
		setupUI();

		pDataSource=new PatientDataSource(getApplicationContext());
		pDataSource.open();
		patient=pDataSource.getPatientByid(pid);
		patientReading=new PatientReading();
		nameEdt.setText(patient.getName());
		// Prefixing "" turns the int into text; setText with a bare int would be read as a string
		// resource id.
		ageEdt.setText(""+patient.getAge());
		genderEdt.setText(patient.getGender());
		diagnosisEdt.setText(patient.getDiagnosis());
		idEdt.setText(""+patient.getId());
		if(patient.getAddncmnts()!=null)
		addnEdt.setText(patient.getAddncmnts());

		addEntryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateFields()) {
					photourl = saveImageToSDCard(selectedPhoto);
					patientReading.setPhotourl(photourl);
					// The returned row id is narrowed to int, and a negative value is treated as a
					// failed insert.
					rid = (int) pDataSource.addPatientReading(patientReading);
					if (rid < 0) {
						showMessageDialog("Error inserting data");
					} else {
						// On failure the source stays open, so the user can fix the entry and
						// press Done again.
						pDataSource.close();
						Intent patient = new Intent(AddNewEntryActivity.this, MainActivity.class);
						// CLEAR_TOP removes the activities above an existing MainActivity instead
						// of stacking a new one on top.
						patient.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(patient);
						finish();
					}
				}
			}
		});

		jointSpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// A spinner also reports its initial selection, so joint holds the first array
				// entry before the user picks anything.
				joint=(String) parent.getItemAtPosition(position);
				// The literal must match the text of the joint_arr entry exactly for the free-text
				// field to appear.
				if(joint.equals("Others")){
					anyOtherJoint=true;
					findViewById(R.id.linearLayoutotherJoint).setVisibility(View.VISIBLE);
					jointEdt.setVisibility(View.VISIBLE);
				}
				else{
					findViewById(R.id.linearLayoutotherJoint).setVisibility(View.GONE);
					anyOtherJoint=false;
					jointEdt.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {	}
		});
		movementSpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {	  			
				movement=(String) parent.getItemAtPosition(position);
				if(movement.equals("Others")){					
					findViewById(R.id.linearLayoutotherMove).setVisibility(View.VISIBLE);
					otherMovement=true;
					movementEdt.setVisibility(View.VISIBLE);
				}
				else{
					findViewById(R.id.linearLayoutotherMove).setVisibility(View.GONE);
					otherMovement=false;
					movementEdt.setVisibility(View.GONE);
				}								
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});



		actionBar.findViewById(R.id.actinoBarBackButton)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens MainActivity without finishing, so back returns to this unsaved entry.
		actionBar.findViewById(R.id.actinoBarNextButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddNewEntryActivity.this, MainActivity.class);
				startActivity(intent);

			}
		});
		bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
		bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);

	}

	public void setupUI(){
		// The layout is shared with the patient profile view, so the profile section is hidden and
		// the entry section shown.
		findViewById(R.id.linearLayoutProfile).setVisibility(View.GONE);
		findViewById(R.id.linearLayoutAddEntry).setVisibility(View.VISIBLE);
		nameEdt=(EditText) findViewById(R.id.edtTxtName);
		ageEdt=(EditText) findViewById(R.id.edtTxtAge);
		genderEdt=(EditText) findViewById(R.id.edtTxtGender);
		idEdt=(EditText) findViewById(R.id.edtTxtID);
		diagnosisEdt=(EditText) findViewById(R.id.edtTxtDiagnosis);
		addnEdt=(EditText) findViewById(R.id.edtTxtAddn);
		/*
		 * Now finding stuff of User Input Fragment
		 */
		gonioEdt =(EditText) findViewById(R.id.edtTxtGonio);
		dateEdt=   (EditText) findViewById(R.id.edtTxtDate);
		jointEdt=   (EditText) findViewById(R.id.edtTxtjointOth);
		jointSpnr= (Spinner) findViewById(R.id.edtTxtJoint);
		movementSpnr= (Spinner) findViewById(R.id.spnrMovement);
		movementEdt=  (EditText) findViewById(R.id.edtTxtMovement);
		addEntryBtn=(Button)findViewById(R.id.btnSavePatient);
		// Joint adapter of spinner
		ArrayAdapter<CharSequence> adaptJoints=ArrayAdapter.createFromResource(getApplicationContext(), R.array.joint_arr,android.R.layout.simple_spinner_item);
		adaptJoints.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jointSpnr.setAdapter(adaptJoints);
		// Movement adapter of spinner
		ArrayAdapter<CharSequence> movementAdapt=ArrayAdapter.createFromResource(getApplicationContext(), R.array.movement_arr,android.R.layout.simple_spinner_item);
		movementAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		movementSpnr.setAdapter(movementAdapt);
		addEntryBtn.setText("Done");
		gonioEdt.setText(""+gonioreading);									
		actionBar = (ActionBar) findViewById(R.id.actionBarMeasurement);
		bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);
		((TextView) findViewById(R.id.actionBarMeasurement).findViewById(
				R.id.actionBTitle)).setText("Add New Entry");
		updateDate();
	}

	private boolean validateFields(){
		boolean valid=false;
		date=dateEdt.getText().toString();
		// Only the presence of text is checked; the saved value is date1 in GMT string form.
		if(date.trim().length()>0 && date!=null){
			patientReading.setDate(date1.toGMTString());
		} else{
			showMessageDialog("Date should not be empty");
			return valid;
		}

		if(anyOtherJoint){

			joint=jointEdt.getText().toString();
			if(joint.trim().length()>0 && joint!=null){
				patientReading.setJoint(joint);
			}else{
				showMessageDialog("Joint should not be empty");
				return valid;
			}

		}else{
			// The "Select Joint" placeholder is rejected as if it were empty.
			if ((joint.trim().length()>0 && joint!=null) && !joint.equals("Select Joint")) {
				patientReading.setJoint(joint);
				} else{ 
				showMessageDialog("Joint should not be empty");
				return valid;
				}
			}
		if(otherMovement){
			movement=movementEdt.getText().toString();
			if(movement.trim().length()>0 && movement!=null){
				patientReading.setMovement(movement);
			}else{
				showMessageDialog("Movement should not be empty");
				return valid;
			}

		}else{
			// The "Select Movement" placeholder is rejected in the same way.
			if ((movement.trim().length()>0 && movement!=null) && !movement.equals("Select Movement")) {
			patientReading.setMovement(movement);
		} else{ 
			showMessageDialog("Movement should not be empty");
			return valid;
		}
		}
		String gonio=gonioEdt.getText().toString();
		if(gonio.trim().length()>0 && gonio!=null){
			// For example "45" becomes 45. The patient id and name are copied only after every
			// earlier check has passed.
			gonioreading=Integer.parseInt(gonio);
			patientReading.setGonioreading(gonioreading);
			patientReading.setPid(pid);
			patientReading.setName(patient.getName());
			valid=true;
		}else {
			showMessageDialog("Angle Reading should not be empty");
			return valid;
		}

		return valid;
	}
	private void showMessageDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				AddNewEntryActivity.this);
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	private void updateDate() {
		// Calendar months start at 0, so month index 2 is shown as 3.
		Calendar c = Calendar.getInstance();
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mYear = c.get(Calendar.YEAR);
		date1 = c.getTime();
		dateEdt.setText( new StringBuilder()
		// Month is 0 based, just add 1
		.append(mMonth + 1).append("-").append(mDay).append("-")
		.append(mYear).append(" "));
	}
	/**
	 * Builds pid_day-month-year_hour-minute-second-millisecond; for pid 7, day 5, month index 2 and
	 * 14:09:33.512 this starts "7_5-3-" and ends "_14-9-33-512", so a later reading of the patient
	 * does not take the same name. Returns null when there is no photo.
	 */
	private String assignNametoSelectedImage() {
		String fileName = null;
		if(selectedPhoto!=null){
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(pid);
			strBuilder.append("_");
			Calendar c = Calendar.getInstance();
			strBuilder.append(mDay).append("-").append(mMonth + 1).append("-")
			.append(mYear).append("_").append(c.get(Calendar.HOUR_OF_DAY))
			.append("-").append(c.get(Calendar.MINUTE)).append("-").append(c.get(Calendar.SECOND))
			.append("-").append(c.get(Calendar.MILLISECOND));
			fileName = strBuilder.toString();
		}
		return fileName;
	}
	/**
	 * Moves the image at imgpath into the measure folder as MS_<name>.png. It returns the new
	 * path, the old path if the move fails, or null when there is no bitmap or no file.
	 */
	private String saveImageToSDCard(Bitmap bmp) {
		FileOutputStream fos = null;
		String filepath=null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if(bmp!=null){
			try {
				File f = new File(imgpath);
				if(f.exists()){
					// Move the captured image into the app folder under a generated name
					File file=new File(Environment.getExternalStorageDirectory()
							+File.separator +"measure"+File.separator+"MS_"+assignNametoSelectedImage()+".png");
					// renameTo reports failure by returning false rather than throwing, so the
					// original location is kept.
					if (f.renameTo(file)) {
						filepath=file.getAbsolutePath();
					} else {
						filepath=f.getAbsolutePath();
					}
				}
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filepath;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Recycling frees the bitmap's pixels; the object stays non-null, and later code only
		// null-checks it.
		if(selectedPhoto!=null){
			selectedPhoto.recycle();
		} 
	}
	@Override
	protected void onPause (){
		super.onPause();
	}
	@Override
	protected void onDestroy (){
		super.onDestroy();
		if(pDataSource.database.isOpen())
			pDataSource.close();
		if(selectedPhoto!=null){
			selectedPhoto.recycle();
		}
	}
}
