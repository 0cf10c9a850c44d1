/*
 * Hosts a DrawView over an image whose path arrives in the IMAGEPATH extra. onCreate adds the view
 * and hands the path to the view's handler. Set stores a new reading row in the patient database,
 * turns resizing off, starts angle drawing and reveals Done. Done opens a dialog whose buttons
 * save the drawn image and then pass the result and path to a new or existing patient screen, keep
 * only the saved file, or share it through an email chooser. onStop asks the view to release its
 * image.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.widget.DrawView;
import com.belnelin.measure.widget.ImageAlertDialogBuilder;

import java.io.File;

public class ImageScaleActivity extends Activity{

	public static final String TAG = ImageScaleActivity.class.getSimpleName();
	private DrawView drawview;
	private LinearLayout imgscaleLayout;
	/**
	 * Row id returned by addMeasureReading(1) when Set is pressed.
	 */
	long readingId;

	/**
	 * Kept as a field so the button listeners created in showPatientSourceDialog can dismiss it.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Starts as the source path from the IMAGEPATH extra and is replaced by the path saveImage
	 * returns when a patient option is chosen.
	 */
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_scale_layout);
		// The DrawView is created in code and added to the layout with MATCH_PARENT for both
		// width and height.
		drawview = new DrawView(this);		
		imgscaleLayout = (LinearLayout) findViewById(R.id.imgscaleLayout);
		imgscaleLayout.addView(drawview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Raising the container and then the draw view inside it puts the drawing surface above
		// its siblings in draw order.
		imgscaleLayout.bringToFront();		
		imgscaleLayout.bringChildToFront(drawview);

		imgPath = getIntent().getStringExtra("IMAGEPATH");
		// The path reaches the view through its handler, in the message's data bundle under the
		// key path.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("path", imgPath);		
		msg.setData(data);
		drawview.getdHandler().sendMessage(msg);

	}

	/**
	 * Multiplies dp by the screen density and rounds; with density 1.5, 15 dp gives 22.5, which
	 * rounds to 23 px.
	 */
	private int dpToPx(int dp){ 
		float density = getApplicationContext().getResources().getDisplayMetrics().density; 
		return Math.round(dp * density);
	}

	public void btnClicked(View view){
		switch(view.getId()){
		case R.id.btnCancel:
			finish();
			break;

		case R.id.btnSet:
			// A new data source is opened, used for one insert and closed within this click.
			PatientDataSource pdDataSource = new PatientDataSource(getApplicationContext());
			pdDataSource.open();
			readingId = pdDataSource.addMeasureReading(1);
			pdDataSource.close();
			// Resizing is switched off before angle drawing begins.
			drawview.setResizeImage(false);
			drawview.drawAngle();
			findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
			// view is the Set button itself, so hiding it after revealing Done lets Set run at
			// most once per screen.
			view.setVisibility(View.GONE);
			break;			

		case R.id.btnDone:
			showPatientSourceDialog(ImageScaleActivity.this);
			break;
		}
	}

	@Override
	protected void onStop() {

		super.onStop();

		drawview.recycleImage();

	}

	/**
	 * The dialog is shown before its buttons are looked up, because an AlertDialog's content views
	 * exist only after it has been created and shown.
	 */
	public void showPatientSourceDialog(Context context) {

		ImageAlertDialogBuilder builder = new ImageAlertDialogBuilder(this);

		builder.setTitle(R.string.app_name);

		alertDialog = builder.create();
		alertDialog.setInverseBackgroundForced(true);
		alertDialog.show();

		Button newPatientBtn = (Button) alertDialog.findViewById(R.id.newPatientBtn);

		newPatientBtn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Intent intent = new Intent(ImageScaleActivity.this, NewPatientAddActivity.class);
				// The result is read from the view before saveImage is called, and both values go
				// to the next screen as extras.
				intent.putExtra("gonioreading",drawview.getResult());
				imgPath = drawview.saveImage();
				intent.putExtra("IMGPATH", imgPath);
				startActivity(intent);
				// finish removes this screen, so going back from the patient screen skips it.
				finish();
			}
		});

		Button existingPatientBtn = (Button) alertDialog.findViewById(R.id.existingPatientBtn);

		existingPatientBtn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Intent intent = new Intent(ImageScaleActivity.this, ExistingPatientActivity.class);
				intent.putExtra("gonioreading",drawview.getResult());
				imgPath = drawview.saveImage();
				intent.putExtra("IMGPATH", imgPath);
				startActivity(intent);
				finish();
			}
		});

		Button savetoAlbumBtn = (Button) alertDialog.findViewById(R.id.savetoAlbumBtn);

		savetoAlbumBtn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawview.saveImage();
				alertDialog.dismiss();
				finish();
			}
		});

		Button sendEmailBtn = (Button) alertDialog.findViewById(R.id.sendEmailBtn);

		sendEmailBtn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = drawview.saveImage();

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("image/png");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"doctor@bonestudycircle.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Measure Angles");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Measure Angles");

				File fileIn = new File(path);
				// The saved file is attached as a file Uri in EXTRA_STREAM, and the chooser lets
				// the user pick a mail app.
				Uri u = Uri.fromFile(fileIn);
				emailIntent.putExtra(Intent.EXTRA_STREAM,u );
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				alertDialog.dismiss();	  
				finish();
			}
		});

	}


}
