package com.belnelin.measure.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnelin.measure.MainActivity;
import com.belnelin.measure.model.Patient;
import com.belnelin.measure.model.PatientReading;
import com.belnelin.measure.model.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access layer for the patient, patientreading, measurereading and Profile tables. open()
 * must be called before any other method, since every query goes through the database field set
 * there.
 */
public class PatientDataSource 
{
	
	public static final String TAG = PatientDataSource.class.getSimpleName();

	public SQLiteDatabase database; //database object	
	
	
   private DBOpenHelper dbHelper;  //database helper 
   
    
	/*constructor creates the database helper*/		
    public PatientDataSource (Context context) 
  	{        
        dbHelper = new DBOpenHelper (context);
    }
    
    /*open the database connection*/
    
	public void open() throws SQLException 
	{    
				 
		// The database is opened straight from the file under MainActivity.DB_PATH, not through
		// dbHelper, so the helper built in the constructor plays no part in opening it.
		database = SQLiteDatabase.openOrCreateDatabase(MainActivity.DB_PATH
				+ "measure" + ".sqlite", null);
	}
    
    /*close the database connection */
    public void close() 
    {
        // Throws a NullPointerException if open() was never called.
        database.close();
    }

	
    /*function for inserting a new patient */
    
	public long addPatient (Patient patient)
    {
        ContentValues values = toContentValues(patient);
        return database.insert("patient", null, values);
    }

	
	/*function for updating a patient record */
    
	public long updatePatient(Patient patient, long patientId) {
		ContentValues values = toContentValues(patient);
		// The id is concatenated into the where clause as a quoted literal; the returned value is
		// the number of rows changed, 0 when no patient has that id.
		long updatedRows = database.update("patient", values, "_id = '" + patientId + "'", null);
		return updatedRows;
	}


	/*function for retrieving all patient details*/
	
    public List<Patient> getAllPatients() 
    {
        List<Patient> patientList = new ArrayList<Patient> ();
              
        Cursor cursor = database.query("patient", null, null, null, null, null, null);
        
        // On an empty table moveToFirst() returns false and isAfterLast() is already true, so the
        // loop is skipped and an empty list is returned.
        cursor.moveToFirst ();
 
        while (!cursor.isAfterLast()) 
        {
        	Patient patient = fromCursor (cursor);
        	patientList.add (patient);
            cursor.moveToNext ();
        }
        // Make sure to close the cursor
        cursor.close ();
        return patientList;
    }


    /*function for retrieving all readings of a patient */
    
    public List<PatientReading> getAllPatientsReadings(int id) 
    {
        List<PatientReading> patientList = new ArrayList<PatientReading> ();
              
        // Only readings whose pid matches the given patient id are returned; an unknown id gives
        // an empty list.
        Cursor cursor = database.query("patientreading", null, "pid='"+id+ "'", null, null, null, null); 
        
        cursor.moveToFirst ();
 
        while (!cursor.isAfterLast()) 
        {
        	PatientReading patient = readingFromCursor(cursor);
        	patientList.add (patient);
            cursor.moveToNext ();
        }
        // Make sure to close the cursor
        cursor.close ();
        return patientList;
    }
    
    
    /*function for retrieving all readings from measurereading table */
    public List<Integer> getAllMeasureReadings() 
    {
        List<Integer> readingList = new ArrayList<Integer> ();
              
        Cursor cursor = database.query("measurereading", null, null, null, null, null, null); 
        
        cursor.moveToFirst ();
 
        while (!cursor.isAfterLast()) 
        {
        	// A null reading in the column is returned by getInt as 0.
        	int reading = cursor.getInt(cursor.getColumnIndex("reading"));
        	readingList.add (reading);
            cursor.moveToNext ();
        }
        // Make sure to close the cursor
        cursor.close ();
        return readingList;
    }
    

    /*function for retieving all reading */
    
    public List<PatientReading> getAllReadings() 
    {
        List<PatientReading> patientList = new ArrayList<PatientReading> ();
              
        Cursor cursor = database.query("patientreading", null, null, null, null, null, null); 
        
        cursor.moveToFirst ();
 
        while (!cursor.isAfterLast()) 
        {
        	PatientReading patient = readingFromCursor(cursor);
        	patientList.add (patient);
            cursor.moveToNext ();
        }
        // Make sure to close the cursor
        cursor.close ();
        return patientList;
    }
    
    
    /*function for inserting a new reading into measurereading table*/
    public long addMeasureReading(int reading) 
    {	
    	
		ContentValues values = new ContentValues();
		values.put("reading", reading);		
		
		return database.insert ("measurereading", null, values);
	}
    

    
    /*function for converting database record to patient */
    
    private Patient fromCursor(Cursor  cursor)
    {
    	Patient patient = new Patient ();
    	// _id is stored as pid and the separate "id" column as id, so a Patient carries two
    	// different identifiers.
    	patient.setPid(cursor.getInt(cursor.getColumnIndex("_id")));
		patient.setName(cursor.getString(cursor.getColumnIndex("name")));
		patient.setAge(cursor.getInt(cursor.getColumnIndex("age")));
		patient.setGender(cursor.getString(cursor.getColumnIndex("gender")));
		patient.setDate(cursor.getString(cursor.getColumnIndex("date")));
		patient.setId(cursor.getInt(cursor.getColumnIndex("id")));
		patient.setDiagnosis(cursor.getString(cursor.getColumnIndex("diagnosis")));		
		patient.setAddncmnts(cursor.getString(cursor.getColumnIndex("additionalcomments")));
        return patient;
    }
    
    
    /*function for converting database record to patient reading*/
    
    private PatientReading readingFromCursor(Cursor  cursor)
    {
    	PatientReading patient = new PatientReading ();
    	patient.setRid(cursor.getInt(cursor.getColumnIndex("_id")));
    	patient.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
		patient.setDate(cursor.getString(cursor.getColumnIndex("date")));
		patient.setJoint(cursor.getString(cursor.getColumnIndex("joint")));
		patient.setMovement(cursor.getString(cursor.getColumnIndex("movement")));
		// The anglereading column maps to the gonioreading property.
		patient.setGonioreading(cursor.getInt(cursor.getColumnIndex("anglereading")));
		patient.setName(cursor.getString(cursor.getColumnIndex("name")));
		patient.setPhotourl(cursor.getString(cursor.getColumnIndex("photourl")));

        return patient;
    }
    
    
    /*function for converting patient details to content values */

	private ContentValues toContentValues(Patient patient) 
	{
		ContentValues values = new ContentValues();
		values.put("date", patient.getDate());
		values.put("name", patient.getName());
		values.put("age", patient.getAge());
		values.put("gender", patient.getGender());
		// _id is not put here, so inserts let the database assign it and updates never change it.
		values.put("id", patient.getId());
		values.put("diagnosis", patient.getDiagnosis());
		values.put("additionalcomments", patient.getAddncmnts());
		values.put("tags", patient.getTags());
		
		return values;
	}
	

	/*function inserting new patient  reading */
    
    public long addPatientReading(PatientReading patient) 
    {	
    	
		ContentValues values = new ContentValues();
		values.put("pid", patient.getPid());
		values.put("joint", patient.getJoint());		
		values.put("movement", patient.getMovement());
		values.put("anglereading", patient.getGonioreading());
		values.put("date", patient.getDate());
		values.put("name", patient.getName());
		values.put("photourl", patient.getPhotourl());
		// Inserting Row
		return database.insert ("patientreading", null, values);
	}
    
    

    /*function for getting patient details based on patient id*/
    
    public Patient getPatientByid(int id) 
    {
		// Returns the first matching row, or null when no patient has this id.
		Cursor c = database.query("patient", null, "_id='"+id+ "'", null, null, null, null); 		
		
		c.moveToFirst();		
		if (!c.isAfterLast()) 
        {
        	Patient patient = fromCursor(c);        	 
            c.close();
            return patient;
        }
        c.close();
        return null;
	}


   /*function for retrieving the reading record of a patient id; the last matching row wins */
	
	public ContentValues getPatientReadingRecordById(long id) 
	{
		// Every row for this pid overwrites the same keys, so only the last row read survives.
		// With no matching rows an empty ContentValues is returned.
		Cursor c = database.query("patientreading", null, "pid='"+id+ "'", null, null, null, null); 
		
		ContentValues values = new ContentValues();
		  
		while(c.moveToNext())
		{
			values.put("joint", c.getString(c.getColumnIndex("joint")));
			values.put("movement", c.getString(c.getColumnIndex("movement")));
			values.put("anglereading", c.getInt(c.getColumnIndex("anglereading")));
			values.put("date", c.getString(c.getColumnIndex("date")));
			values.put("name", c.getString(c.getColumnIndex("name")));
			// _id is not copied, so passing this result to updatePatientReadingRecord needs _id
			// added first.
			values.put("photourl", c.getString(c.getColumnIndex("photourl")));	
			
		}
		c.close();
		
		return values;
	}
	
	
	/*function for updating the patient reading record */
	
	public long updatePatientReadingRecord(ContentValues values) 
	{
		// values must contain "_id"; it selects the row and is also written back as part of the
		// update.
		return database.update("patientreading", values, "_id=?",
				new String[] { String.valueOf(values.getAsString("_id")) });
	}
	
	
	/*function for getting profile details based on ID*/
	
	public Profile getProfileById(long profileId) 
	{
		Cursor c = database.query("Profile", null, "_id='"+profileId+ "'", null, null, null, null); 		
		
		c.moveToFirst();		
		if (!c.isAfterLast()) 
        {
        	// Returns null when no Profile row has this id.
        	Profile patient = Profile.fromCursor(c);
            c.close();
            return patient;
        }
        c.close();
        return null;
		
	}
	
	
	/*function for getting exisitng profile id*/
	
	public long getProfile() 
	{
		
		// Returns the _id of the first Profile row, or -1 when the table is empty, which callers
		// can use to choose insert or update.
		Cursor c = database.query("Profile", null, null, null, null, null, null); 		
		
		c.moveToFirst();		
		if (!c.isAfterLast()) 
        {
        	long id = c.getLong(c.getColumnIndex("_id"));
        	c.close();
        	return id;
        }
		c.close();
		return -1;
	}

	

	/*function for updating the profile details */
	
	public long updateProfile(Profile profile, long profileId) {
		ContentValues values = Profile.toContentValues(profile);
		// Returns the number of rows changed, 0 when no profile has this id.
		long updatedRows = database.update("Profile", values, "_id = '" + profileId + "'", null);
		return updatedRows;
	}
	

	/*function for inserting new profile details */
	
	public long insertProfileData(Profile profile) 
	{	
		return database.insert("Profile", null, Profile.toContentValues(profile));
	}
		
	
}
