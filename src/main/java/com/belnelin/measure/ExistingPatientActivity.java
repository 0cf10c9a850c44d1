/*
 * Lists rows of the "patient" table and refilters them as the user types, using the criterion
 * chosen in the spinner. A tap either opens the patient's profile, passing on the gonioreading and
 * IMGPATH extras this screen received, or, in pick mode, returns the patient id with result code 1
 * and finishes. The data source opened in onCreate supplies the list cursor and every filter
 * query, and onDestroy releases both.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.Spinner;

import com.belnelin.measure.adpater.PatientListAdapter;
import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

public class ExistingPatientActivity extends Activity {
	
	ActionBar actionBar;
	BottomBar bottomBar;
	protected static final String TAG = ExistingPatientActivity.class.getSimpleName(); 
				   
	/**
	 * "_id" is queried together with name because cursor-backed adapters identify rows by that
	 * column.
	 */
	private String[] columns = new String[] {
				        "_id",
				        "name"
				    };
				 
				    private int[] to = new int[] {
				        R.id.txtPName
				    };
	
	/**
	 * Set by the spinner listener and read by the filter query. Until a selection event arrives it
	 * is null, and the filter's catch turns that into a null cursor.
	 */
	private String selectedCriteria;
	
	private Spinner searchCrtrSpinner;
	
	private String imgpath;
	/**
	 * Each of these three extras is -1 when the caller did not send it. activity != -1 selects
	 * pick mode, and search != -1 selects the "Search Database" criteria list.
	 */
	int gonioreading;
	int activity;
	int search;
	
	PatientListAdapter pListAdapter;
	private EditText searchTxt;
	private PatientDataSource pDataSource;
	private SQLiteDatabase database;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.existing_patient_list);
		
		actionBar = (ActionBar) findViewById(R.id.actionBarMeasurement);
		bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);
		
		gonioreading = getIntent().getIntExtra("gonioreading", -1);
		activity = getIntent().getIntExtra("activity", -1);
		search = getIntent().getIntExtra("search", -1);
		
		imgpath = getIntent().getStringExtra("IMGPATH");
		
		listView = (ListView) findViewById(android.R.id.list);
		
		searchCrtrSpinner = (Spinner) findViewById(R.id.spinnerSearchCrtr);
		searchTxt = (EditText) findViewById(R.id.searchTxt);
		pDataSource = new PatientDataSource(getApplicationContext());
		
		pDataSource.open();
		
		// Adapter to set Spinner items
		if (search == -1) {
		ArrayAdapter<CharSequence> searchAdapter = ArrayAdapter.createFromResource(
				                                                               getApplicationContext(),
				        													   R.array.search_criteria_arr,
				        													   android.R.layout.simple_spinner_item
				                                                               );
		searchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		searchCrtrSpinner.setAdapter(searchAdapter);
		}
		else {
			actionBar.setTitle("Search Database");
			ArrayAdapter<CharSequence> searchAdapter = ArrayAdapter.createFromResource(
                    															   getApplicationContext(),
                                                                                   R.array.search_criteria_arr1,
                                                                                   android.R.layout.simple_spinner_item
																				   );
			searchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			searchCrtrSpinner.setAdapter(searchAdapter);
		}
		
		 searchCrtrSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
				                       int position, long id) {
				selectedCriteria = (String)parent.getItemAtPosition(position);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
			
		});
		
		actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		actionBar.findViewById(R.id.actinoBarNextButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExistingPatientActivity.this, MainActivity.class);
				// These flags ask for MainActivity to replace the activities above it rather than
				// stack on top of them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
		bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);
		
		// Setting up Patients ListView 
		database = pDataSource.database;
		
		// All patients, unsorted, form the initial list.
		Cursor cursor  = database.query("patient", columns, null, null,
				   									null, null, null);
		if(cursor != null){
			pListAdapter = new PatientListAdapter(getApplicationContext(), R.layout.patient_list_item, cursor, columns, to);
		    listView.setAdapter(pListAdapter);
		}
		else 
			listView.setAdapter(null);
		
		searchTxt.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					
					// The filter runs synchronously with the full typed text, and changeCursor
					// closes the previous cursor as it swaps in the new one.
					Cursor c = pListAdapter.getFilterQueryProvider().runQuery(s);
					pListAdapter.changeCursor(c);
					pListAdapter.notifyDataSetChanged();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
				            @Override
				            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				            	if(activity==-1){
				            		Intent intent = new Intent(ExistingPatientActivity.this, PatientProfileActivity.class);
				            		// The row view's tag is expected to hold the patient id as a
				            		// Long.
				            		Long pid = (Long) view.getTag();
				            		intent.putExtra("_id", pid);
				            		intent.putExtra("gonioreading", gonioreading);
				            		intent.putExtra("IMGPATH", imgpath);
				            		startActivity(intent);
				            	}
				            	else{
				            		Intent intent = new Intent();
				            		Long pid = (Long) view.getTag();
				            		intent.putExtra("_id", pid);
				            		// Result code 1 is the value EmailRecordActivity checks before
				            		// exporting the chosen patient.
				            		setResult(1, intent);
				            		finish();
				            	}
				            }
		});
		
		pListAdapter.setFilterQueryProvider(new FilterQueryProvider()
		{
				      @Override
					  public Cursor runQuery(CharSequence constraint) {
						// Reopens the database if it was closed, so typing still works.
						if(!pDataSource.database.isOpen())
										pDataSource.open();
						
						Cursor c = null;
						try
						{ 
							// Text criteria match substrings with LIKE '%…%'; for example, under
							// Name, typing "an" matches both "Anna" and "Bryan" (SQLite LIKE
							// ignores ASCII case). Patient ID needs an exact match. A criterion
							// matching none of these branches returns a null cursor.
							if(selectedCriteria.equalsIgnoreCase("Name")){ 
								c = pDataSource.database.query("patient", null, "name LIKE ?", new String[] {"%" + constraint + "%"}, null, null, null);
							}else if (selectedCriteria.equalsIgnoreCase("Patient ID")){ 
								c = pDataSource.database.query("patient", null, "_id = ?", new String[] {String.valueOf(constraint)}, null, null, null);
							}else if (selectedCriteria.equalsIgnoreCase("Tags")){ 
								c = pDataSource.database.query("patient", null, "tags LIKE ?", new String[] {"%" + constraint + "%"}, null, null, null);
							}
							else if (selectedCriteria.equalsIgnoreCase("Diagnosis")){ 
								c = pDataSource.database.query("patient", null, "diagnosis LIKE ?", new String[] {"%" + constraint + "%"}, null, null, null);
							}
							else if (selectedCriteria.equalsIgnoreCase("Date")){ 
								c = pDataSource.database.query("patient", null, "date LIKE ?", new String[] {"%" + constraint + "%"}, null, null, null);
							}
							
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}

						return c;
					  }   
			});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list's cursor reads from the database as it scrolls, so both stay open until here.
		pListAdapter.changeCursor(null);
		pDataSource.close();
	}
}
