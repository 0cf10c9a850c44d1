/*
 * Exports patient records from the local database into an Excel workbook on external storage and
 * offers it, with each reading's photo, to an email chooser. The whole database (button) or one
 * patient picked in ExistingPatientActivity (returned through onActivityResult) is passed to
 * generateExcelUsingPatientDetails, which writes one sheet per patient through
 * insertPatientRecordInWorksheet and writeCell. createWorkBook has to run before generation
 * because it stores the file path in fPathMap under a key. Generation rebuilds photoUrl, and
 * sendEmailAttachment reads both afterwards.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.model.Patient;
import com.belnelin.measure.model.PatientReading;
import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class EmailRecordActivity extends Activity {
	
	public static final String TAG = EmailRecordActivity.class.getSimpleName();
	PatientDataSource dtSrc;
	private ActionBar actionBar;
	private BottomBar bottomBar;
	
	List<Patient> myList;
	/**
	 * Patient id from the picker's result, narrowed from the long extra to int.
	 */
	int pid;
	 
	
	/**
	 * Photo paths collected by the latest generation, one per reading in query order;
	 * sendEmailAttachment attaches the ones that still exist.
	 */
	ArrayList<String> photoUrl;
	/**
	 * Export key ("Complete" or "Individual") to the absolute path of the workbook last created
	 * under that key.
	 */
	private Map<String, String> fPathMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_record_layout);
		
		// Prepare action bar
		actionBar = (ActionBar) findViewById(R.id.actionBarAddPatient);
		bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);
		
		actionBar.setNextButtonVisibility(View.GONE);
		
		actionBar.findViewById(R.id.actinoBarBackButton)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		actionBar.setTitle("Email Records");
		
		bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
		bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);
		
		dtSrc = new PatientDataSource(this);
		
		// Setting onclick listeners
		findViewById(R.id.btnCmpltDB).setOnClickListener(new View.OnClickListener() {
			
			WritableWorkbook workbook;
			
			@Override
			public void onClick(View arg0) {
				
				// Opened for the query; both branches below close it again before mailing or
				// showing the toast.
				dtSrc.open();
				
				
				// Calling query of datalsource to get all records
				myList = dtSrc.getAllPatients();
			if(myList.size() > 0){
				
				// The fixed file name means each complete export overwrites the previous one in
				// the same folder.
				workbook = createWorkBook("Measure_Angles_Report_CompleteDatabase.xls", "Complete");
				boolean written = generateExcelUsingPatientDetails(myList, workbook);
				dtSrc.close();
				// Mail only after the workbook was written and closed, so a half-written file is
				// never attached.
				if(written)
					sendEmailAttachment(fPathMap.get("Complete"));
			} else {
				dtSrc.close();
				Toast.makeText(getApplicationContext(), "No records found", Toast.LENGTH_SHORT).show();
			}
			}
		});
		
		findViewById(R.id.btnIndividual).setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(EmailRecordActivity.this, ExistingPatientActivity.class);
				// A non-negative "activity" extra puts the picker in pick mode, where it returns
				// the tapped patient's id with setResult(1) instead of opening a profile.
				intent.putExtra("activity", 1);
				startActivityForResult(intent, 1);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 1, the pick result, proceeds; leaving the picker with back gives
		// RESULT_CANCELED (0) and nothing is exported.
		if( resultCode == 1) {
			pid = (int)data.getLongExtra("_id", -1);
			
			dtSrc.open();
			
			Patient patient = dtSrc.getPatientByid(pid);
			ArrayList<Patient> patients = new ArrayList<Patient>();
			// An unknown id leaves the list empty, which leads to the "No records found" toast
			// below.
			if(patient != null){
			patients.add(patient);
			}
			if(patients.size() > 0){
				WritableWorkbook workbook = createWorkBook("Measure_Angles_Report_IndividualRecord.xls", "Individual");
				boolean written = generateExcelUsingPatientDetails(patients, workbook);
				dtSrc.close();
				if(written)
					sendEmailAttachment(fPathMap.get("Individual"));
			} else{
				dtSrc.close();
				Toast.makeText(getApplicationContext(), "No records found", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Writes one patient's block downward from startRow and returns the next row after it. For
	 * startRow 0 with two readings: row 0 DEMOGRAPHICS, row 1 name and age, row 2 gender and ID,
	 * row 3 CLINICAL DATA, row 4 diagnosis, row 6 "Angle Reading", rows 7–10 reading 1 (row 8
	 * stays empty), rows 11–14 reading 2, and 16 is returned. With no readings it returns 8. If a
	 * write throws, the trace is printed and the row reached so far is returned.
	 */
	public int insertPatientRecordInWorksheet(
			Patient patient, List<PatientReading> reading,
			WritableSheet sheet, int startRow) {
		
		int mColCounter = 0;
		
		try {
			writeCell(mColCounter++, startRow++, "DEMOGRAPHICS",true, sheet);
			
			writeCell(mColCounter++, startRow, "Name",true, sheet);
			writeCell(mColCounter++, startRow, patient.getName(),false, sheet);
			writeCell(mColCounter++, startRow, "Age",true, sheet);
			writeCell(mColCounter++, startRow, String.valueOf(patient.getAge()),false, sheet);

			startRow +=1;
			// Detail rows start at column 1, so the section headings in column 0 stand out on
			// their own.
			mColCounter=1;

			writeCell(mColCounter++, startRow, "Gender",true, sheet);
			writeCell(mColCounter++, startRow, patient.getGender(),false, sheet);
			
			// A zero id is treated as absent, and the ID pair is left out.
			if(patient.getId()!=0){
				writeCell(mColCounter++, startRow, "ID",true, sheet);
				writeCell(mColCounter++, startRow, String.valueOf(patient.getId()),false, sheet);
			}

			startRow +=1;
			mColCounter = 0;
			
			writeCell(mColCounter++, startRow++, "CLINICAL DATA",true, sheet);
			
			writeCell(mColCounter++, startRow, "Diagnosis",true, sheet);
			writeCell(mColCounter++, startRow, String.valueOf(patient.getDiagnosis()),false, sheet);
			
			startRow +=2;
			mColCounter=0;
			
			writeCell(mColCounter++, startRow++, "Angle Reading",true, sheet);
			int readingNo = 1;
			for (Object data: reading) {
				if (data instanceof PatientReading) {
					mColCounter=0;
					PatientReading item =(PatientReading)data;
					writeCell(mColCounter++, startRow++, "Reading"+(readingNo),true, sheet);
					// This second increment leaves an empty row between each "ReadingN" heading
					// and its Date row.
					startRow +=1;
					writeCell(mColCounter++, startRow, "Date",true, sheet);
					writeCell(mColCounter++, startRow, item.getDate(),false, sheet);
					writeCell(mColCounter++, startRow, "Photo",true, sheet);
					writeCell(mColCounter++, startRow, String.valueOf(item.getJoint()),false, sheet);
					
					startRow +=1;
					mColCounter=1;
					
					writeCell(mColCounter++, startRow, "Angle",true, sheet);
					writeCell(mColCounter++, startRow, String.valueOf(item.getMovement()),false, sheet);
					writeCell(mColCounter++, startRow, "Angle Reading",true, sheet);
					writeCell(mColCounter++, startRow, String.valueOf(item.getGonioreading()),false, sheet);
					readingNo += 1;
				 startRow +=1;
				}
			}
			
			
			 startRow +=1;

			
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return startRow;
	}

	/**
	 * Builds <external storage>/measure/<fileName>. The path is stored under key before the
	 * workbook is opened, and null is returned if opening fails. generateExcelUsingPatientDetails
	 * then reports the failure instead of writing.
	 */
	public WritableWorkbook createWorkBook(String fileName, String key){
        //saving file to external storage
		WorkbookSettings wbSettings = new WorkbookSettings();
        // jxl writes through a temporary file instead of keeping the whole workbook in memory.
        wbSettings.setUseTemporaryFileDuringWrite(true);
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File (sdCard.getAbsolutePath() +"/" +"measure");
        dir.mkdirs();
        File file = new File(dir, fileName);
        
        fPathMap.put(key, file.getAbsolutePath());
        
        WritableWorkbook wb = null;
		try {
			wb = Workbook.createWorkbook(file, wbSettings);
		} catch (IOException e) {
			e.printStackTrace();
		}
        return wb;

	}
	
	public WritableSheet createSheet(WritableWorkbook wb, String sheetName, int sheetIndex){
        //Excel sheet name
		WritableSheet sheet = wb.createSheet(sheetName,sheetIndex);
		return sheet;
	}

	/**
	 * Header cells get bold 10‑point Arial, centred and shrink-to-fit, with a new format object
	 * built on every call. Every write, header or not, resets its column to a width of 30
	 * characters.
	 */
	public void writeCell(int columnPosition,int rowPosition, String contents, boolean headerCell, WritableSheet sheet) throws RowsExceededException, WriteException{
        // create Excel cell at the given column and row
		Label newCell = new Label(columnPosition, rowPosition, contents);
        
        if(headerCell){
        // Define the Label cell properties
        WritableFont headerFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
        headerFormat.setShrinkToFit(true);
        headerFormat.setAlignment(Alignment.CENTRE);
        newCell.setCellFormat(headerFormat);
        }
        
        sheet.setColumnView(columnPosition, 30);
        //set cell into sheet 
        sheet.addCell(newCell);
	}

	
	private boolean saveExcelFile() {

	    // check if available and not read only
	    if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
	        return false;
	    }
	    return false;
	}
	
	/**
	 * MEDIA_MOUNTED_READ_ONLY is a separate state from MEDIA_MOUNTED, so a read-only card makes
	 * isExternalStorageAvailable return false.
	 */
	public static boolean isExternalStorageReadOnly() {
	    String extStorageState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
	        return true;
	    }
	    return false;
	}

	public static boolean isExternalStorageAvailable() {
	    String extStorageState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
	        return true;
	    }
	    return false;
	}

	protected void sendEmailAttachment(String path)
	{
	    Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"records@clinic.example"});
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Measure Angles");
	    emailIntent.putExtra(Intent.EXTRA_TEXT    , "Measure Angles");
	    emailIntent.setType("plain/text");
	    
	    File file = new File(path);
	    if(file.exists()){
	        ArrayList<Uri> uris = new ArrayList<Uri>();
	        Uri uri = Uri.fromFile(file);
	        uris.add(uri);
	        // photoUrl comes from the generation that just ran, so the photos match the patients
	        // in this workbook.
	        for(int i = 0; i<photoUrl.size(); i++){
	            
	            File photo = new File(photoUrl.get(i));
	                    if (photo.exists()) {
	                    Uri photoUri = Uri.fromFile(photo);
	                    uris.add(photoUri);
	                    }
	        }
	        emailIntent.putExtra(Intent.EXTRA_STREAM,uris);
		    startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	    }

	}
	
	
	/**
	 * Returns true once the workbook is written and closed; otherwise, as when it could not be
	 * created, it says so and returns false, and nothing is to be mailed.
	 */
	private boolean generateExcelUsingPatientDetails(
			Object items, WritableWorkbook workbook) {

		List <Patient> myList = null;
		// items is accepted only as a List with a workbook present. Any other input, an empty
		// list, or a failed write falls through to the toast.
		if (workbook != null && items instanceof List) {
			myList = (List<Patient>) items;

			int sheetindex = 0;
			if (myList.size() > 0) {
				
				// Reset for each export so photos from an earlier export are not attached again.
				photoUrl = new ArrayList<String>();
				for (Object item : myList) {
				
					if (item instanceof Patient) {
						dtSrc.open();
						Patient patient = (Patient) item;
						int startRow = 0;
						
						// Each Patient gets its own sheet, named after the patient. The index
						// counts only Patient items, so sheets stay consecutive.
						WritableSheet wrtbleSheet = createSheet(workbook,patient.getName(),sheetindex);
						
						// The data source is opened and closed around each patient's readings
						// query.
						List<PatientReading> myList2 = dtSrc.getAllPatientsReadings(patient.getPid());
						
						for(int i=0; i< myList2.size(); i++){
							photoUrl.add(myList2.get(i).getPhotourl());
						}
						
						startRow = insertPatientRecordInWorksheet(patient, myList2,
								wrtbleSheet, startRow);
						startRow = startRow + 1;
						sheetindex++;
						dtSrc.close();
					}
				}

				try {
					// write must come before close, and close finishes the file. Any exception
					// here skips the return true and ends at the toast.
					workbook.write();
					workbook.close();
					return true;
				} catch (WriteException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
		}
		Toast.makeText(getApplicationContext(), "The report could not be written", Toast.LENGTH_SHORT).show();
		return false;
	}
}
