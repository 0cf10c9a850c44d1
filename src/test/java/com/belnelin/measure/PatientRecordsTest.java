/*
 * Runs the patient screens end to end: adding a patient from a measured picture, adding readings
 * to an existing patient, listing, searching, the last readings list, and the form checks that
 * stop a save. Data goes in through the screens via Flows. It is checked directly in
 * measure.sqlite with Flows.table, which joins each row's columns with '|'. Robolectric gives each
 * test a fresh database, so _id values start at 1 in the order patients and readings are saved.
 */
package com.belnelin.measure;

import static com.belnelin.measure.Flows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatientRecordsTest {

	@Test
	public void newPatientStoresThePatientAndTheFirstReading() throws Exception {
		MainActivity home = home();
		NewPatientAddActivity form = measuredFor(home, R.id.newPatientBtn, NewPatientAddActivity.class);
		// The form arrives with the measured angle, 108, already in the reading field.
		assertEquals("108", text(form, R.id.edtTxtGonioReading));
		fillPatient(form, "Ann Lee", "Stiff knee", "knee rehab");
		// Replaces the ID 7 that fillPatient typed, so the stored id column shows 77.
		type(form, R.id.edtTxtID, "77");
		type(form, R.id.edtTxtAddn, "week 2");
		form.findViewById(R.id.btnSavePatient).performClick();

		Intent back = shadowOf(form).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Save returns home with FLAG_ACTIVITY_CLEAR_TOP and finishes the form.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(form.isFinishing());
		String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
		// Columns in table order: _id 1, name, age 42, gender Male although the test chose none,
		// today's date as dd MMM yyyy, id 77, diagnosis, comments and tags.
		assertEquals("1|Ann Lee|42|Male|" + today + "|77|Stiff knee|week 2|knee rehab\n",
				table("SELECT * FROM patient"));
		String reading = table("SELECT pid, joint, movement, anglereading, date, name, photourl FROM patientreading");
		String photo = new File(Environment.getExternalStorageDirectory(), "measure/MS_1_").getPath();
		// The reading is tied to pid 1, and its photo path starts with measure/MS_1_ under
		// external storage. The last column must name a file that exists.
		assertTrue(reading, reading.startsWith("1|Knee|Flexion|108|" + today + "|Ann Lee|" + photo));
		assertTrue(new File(reading.substring(reading.lastIndexOf('|') + 1).trim()).exists());
	}

	@Test
	public void existingPatientGetsANewEntry() throws Exception {
		MainActivity home = homeWithTwoPatients();
		ExistingPatientActivity list = measuredFor(home, R.id.existingPatientBtn, ExistingPatientActivity.class);
		ListView patients = (ListView) list.findViewById(android.R.id.list);
		// homeWithTwoPatients stored Ann Lee and then Bob Roy, so position 1 is Bob, whose _id is
		// 2.
		assertEquals(2, patients.getCount());
		shadowOf(patients).performItemClick(1);
		PatientProfileActivity profile = next(list, PatientProfileActivity.class);
		assertEquals("Bob Roy", text(profile, R.id.edtTxtName));
		// Bob has one reading so far, shown as one child row.
		assertEquals(1, ((LinearLayout) profile.findViewById(R.id.listView1)).getChildCount());
		// Save is shown on a profile reached from a measurement, so a reading can be added. Opened
		// from home, it is GONE, as a later test checks.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btnSavePatient).getVisibility());

		AddNewEntryActivity entry = click(profile, R.id.btnSavePatient, AddNewEntryActivity.class);
		assertEquals("Bob Roy", text(entry, R.id.edtTxtName));
		choose(entry, R.id.edtTxtJoint, "Hip");
		choose(entry, R.id.spnrMovement, "Abduction");
		entry.findViewById(R.id.btnSavePatient).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		// Readings 1 and 2 came from adding the two patients, so the new one is _id 3, tied to pid
		// 2 with the measured 108.
		assertEquals("2|Hip|Abduction|108|Bob Roy\n",
				table("SELECT pid, joint, movement, anglereading, name FROM patientreading WHERE _id = 3"));
		// Bob's first photo, taken the same minute, keeps its own file.
		String[] photos = table("SELECT photourl FROM patientreading WHERE pid = 2").split("\n");
		assertNotEquals(photos[0], photos[1]);
		assertTrue(new File(photos[0]).exists());
	}

	@Test
	public void aLongPatientListReadsToItsLastPatient() throws Exception {
		MainActivity home = home();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity.DB_PATH + "measure.sqlite", null, 0);
		db.beginTransaction();
		// Inserts 60000 rows in one transaction, with only the name set.
		for (int i = 1; i <= 60000; i++) {
			db.execSQL("INSERT INTO patient (name) VALUES (?)", new Object[] { "Patient " + i });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		ExistingPatientActivity list = click(home, R.id.btnPatientProfile, ExistingPatientActivity.class);
		ListView patients = (ListView) list.findViewById(android.R.id.list);
		// getItemAtPosition returns the adapter's cursor moved to that row, so this reads the last
		// row's name. It must still be Patient 60000 after the typed filter, which every name
		// matches.
		Cursor last = (Cursor) patients.getItemAtPosition(patients.getCount() - 1);
		assertEquals("Patient 60000", last.getString(last.getColumnIndex("name")));
		type(list, R.id.searchTxt, "Patient");
		last = (Cursor) patients.getItemAtPosition(patients.getCount() - 1);
		assertEquals("Patient 60000", last.getString(last.getColumnIndex("name")));
	}

	@Test
	public void patientProfilesNarrowByNameOrIdAndShowTheReadings() throws Exception {
		MainActivity home = homeWithTwoPatients();
		ExistingPatientActivity list = click(home, R.id.btnPatientProfile, ExistingPatientActivity.class);
		ListView patients = (ListView) list.findViewById(android.R.id.list);
		// Name search ignores case: "bob" finds Bob Roy.
		assertEquals("Ann Lee,Bob Roy", names(patients));
		type(list, R.id.searchTxt, "bob");
		assertEquals("Bob Roy", names(patients));
		choose(list, R.id.spinnerSearchCrtr, "Patient ID");
		type(list, R.id.searchTxt, "1");
		// Both patients were typed in with ID 7, so a match on 1 picks out Ann by her _id.
		assertEquals("Ann Lee", names(patients));

		shadowOf(patients).performItemClick(0);
		PatientProfileActivity profile = next(list, PatientProfileActivity.class);
		assertEquals("Ann Lee", text(profile, R.id.edtTxtName));
		assertEquals("Stiff knee", text(profile, R.id.edtTxtDiagnosis));
		View row = ((LinearLayout) profile.findViewById(R.id.listView1)).getChildAt(0);
		assertEquals("Knee|Flexion|108", text(row, R.id.textViewJoint) + "|" + text(row, R.id.textViewMovement)
				+ "|" + text(row, R.id.textViewGonio));
		// Opened from home, the profile hides Save, so no entry can be added.
		assertEquals(View.GONE, profile.findViewById(R.id.btnSavePatient).getVisibility());
	}

	@Test
	public void searchFindsPatientsByEachCriterion() throws Exception {
		MainActivity home = homeWithTwoPatients();
		ExistingPatientActivity search = click(home, R.id.btnSearch, ExistingPatientActivity.class);
		assertEquals("Search Database", text(search, R.id.actionBTitle));
		ListView patients = (ListView) search.findViewById(android.R.id.list);
		// Each criterion matches part of the field: "lee" in Ann Lee, "rehab" in "knee rehab",
		// "pain" in "Hip pain". Patient ID 2 is Bob's _id, since both were typed with ID 7. The
		// Date case gives this month and year, which appear in both stored dd MMM yyyy dates.
		String[][] cases = { { "Name", "lee", "Ann Lee" }, { "Patient ID", "2", "Bob Roy" },
				{ "Tags", "rehab", "Ann Lee" }, { "Diagnosis", "pain", "Bob Roy" },
				{ "Date", new SimpleDateFormat("MMM yyyy").format(new Date()), "Ann Lee,Bob Roy" } };
		for (String[] c : cases) {
			choose(search, R.id.spinnerSearchCrtr, c[0]);
			type(search, R.id.searchTxt, c[1]);
			// The criterion is the assertion message, so a failure names it.
			assertEquals(c[0], c[2], names(patients));
		}
	}

	@Test
	public void lastReadingsListEveryStoredReading() throws Exception {
		MainActivity home = homeWithTwoPatients();
		LastReadingActivity last = click(home, R.id.btnLastReading, LastReadingActivity.class);
		ListView readings = (ListView) last.findViewById(R.id.listView);
		assertEquals(2, readings.getCount());
		// getView binds row 1 directly. Rows follow the order of saving, so this is Bob's reading.
		View row = readings.getAdapter().getView(1, null, readings);
		String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
		assertEquals("Bob Roy|" + today + "|Knee|Flexion|108", text(row, R.id.pName1Txt) + "|" + text(row, R.id.dateRTxt)
				+ "|" + text(row, R.id.jointRTxt) + "|" + text(row, R.id.moveRTxt) + "|" + text(row, R.id.gonioRTxt));
	}

	@Test
	public void newPatientShowsTheFirstMissingFieldAndStoresNothing() throws Exception {
		NewPatientAddActivity form = measuredFor(home(), R.id.newPatientBtn, NewPatientAddActivity.class);
		fillPatient(form, "Ann Lee", "Stiff knee", "knee");
		// Each field in turn is set to a single space while the others stay filled, so the message
		// names that one field. A lone space is rejected just like an empty field.
		String[][] blanks = { { "Date", "" + R.id.edtTxtDate }, { "Name", "" + R.id.edtTxtName },
				{ "Age", "" + R.id.edtTxtAge }, { "Diagnosis", "" + R.id.edtTxtDiagnosis },
				{ "Angle Reading", "" + R.id.edtTxtGonioReading }, { "Tags", "" + R.id.edtTxtTags } };
		for (String[] blank : blanks) {
			int id = Integer.parseInt(blank[1]);
			String kept = text(form, id);
			type(form, id, " ");
			form.findViewById(R.id.btnSavePatient).performClick();
			assertEquals(blank[0] + " should not be empty", message());
			// Restores the kept text, so only one field is blank at a time.
			type(form, id, kept);
		}
		// For each spinner, the placeholder entry is rejected. Then Others shows a text field,
		// which is rejected while empty. The last value restores a valid choice.
		String[][] spinners = { { "Joint", "" + R.id.edtTxtJoint, "Select Joint", "" + R.id.edtTxtjointOth, "Knee" },
				{ "Movement", "" + R.id.spnrMovement, "Select Movement", "" + R.id.edtTxtMovement, "Flexion" } };
		for (String[] spinner : spinners) {
			int id = Integer.parseInt(spinner[1]);
			choose(form, id, spinner[2]);
			form.findViewById(R.id.btnSavePatient).performClick();
			assertEquals(spinner[0] + " should not be empty", message());
			choose(form, id, "Others");
			assertEquals(View.VISIBLE, form.findViewById(Integer.parseInt(spinner[3])).getVisibility());
			form.findViewById(R.id.btnSavePatient).performClick();
			assertEquals(spinner[0] + " should not be empty", message());
			choose(form, id, spinner[4]);
		}
		// None of the rejected saves wrote a patient or a reading.
		assertEquals("", table("SELECT * FROM patient") + table("SELECT * FROM patientreading"));

		choose(form, R.id.edtTxtJoint, "Others");
		type(form, R.id.edtTxtjointOth, "Thumb");
		form.findViewById(R.id.btnSavePatient).performClick();
		// With Others chosen, the typed text Thumb is stored as the joint.
		assertEquals("Thumb|Flexion\n", table("SELECT joint, movement FROM patientreading"));
	}

	@Test
	public void newEntryRejectsThePlaceholdersAndTakesOtherText() throws Exception {
		MainActivity home = home();
		addPatient(home, "Ann Lee", "Stiff knee", "knee");
		ExistingPatientActivity list = measuredFor(home, R.id.existingPatientBtn, ExistingPatientActivity.class);
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
		AddNewEntryActivity entry = click(next(list, PatientProfileActivity.class), R.id.btnSavePatient,
				AddNewEntryActivity.class);
		// The entry form starts on the joint placeholder, so Joint is the first message.
		entry.findViewById(R.id.btnSavePatient).performClick();
		assertEquals("Joint should not be empty", message());
		choose(entry, R.id.edtTxtJoint, "Elbow");
		entry.findViewById(R.id.btnSavePatient).performClick();
		assertEquals("Movement should not be empty", message());
		choose(entry, R.id.spnrMovement, "Others");
		entry.findViewById(R.id.btnSavePatient).performClick();
		assertEquals("Movement should not be empty", message());
		type(entry, R.id.edtTxtMovement, "Pronation");
		// Clearing the angle gives its own message, and the reading count stays at 1, which is
		// Ann's first reading.
		type(entry, R.id.edtTxtGonio, "");
		entry.findViewById(R.id.btnSavePatient).performClick();
		assertEquals("Angle Reading should not be empty", message());
		assertEquals("1\n", table("SELECT count(*) FROM patientreading"));
		type(entry, R.id.edtTxtGonio, "95");
		entry.findViewById(R.id.btnSavePatient).performClick();
		// The accepted entry is reading 2 for pid 1, storing the Others text Pronation and the
		// typed 95.
		assertEquals("1|Elbow|Pronation|95\n",
				table("SELECT pid, joint, movement, anglereading FROM patientreading WHERE _id = 2"));
	}

	/**
	 * Joins the name of each list position with commas, in list order.
	 */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			Cursor row = (Cursor) list.getItemAtPosition(i);
			names.append(i > 0 ? "," : "").append(row.getString(row.getColumnIndex("name")));
		}
		return names.toString();
	}
}
