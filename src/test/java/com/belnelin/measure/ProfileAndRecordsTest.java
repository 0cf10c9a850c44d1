/*
 * Robolectric tests that drive the app's screens from the home activity by clicking buttons and
 * typing into fields. They check the results in the screen titles, the toasts and messages, the
 * database tables, and the mail intents a screen starts. The profile tests fill a form and read
 * the Profile table back. The export tests open the produced Excel workbook with jxl. Every test
 * starts from a fresh home screen, and the mail tests seed two patients first.
 */
package com.belnelin.measure;

import static com.belnelin.measure.Flows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAndRecordsTest {

	/**
	 * Form fields in the order the screen checks them for blanks; each is paired by index with a
	 * value in PROFILE and with a prompt in the second test.
	 */
	private static final int[] PROFILE_FIELDS = { R.id.edtTxtFrstName, R.id.edtTxtLstName, R.id.edtTxtAdd,
			R.id.edtTxtPhone, R.id.edtTxtMobile, R.id.edtTxtBmi, R.id.edtTxtTags };
	/**
	 * Values stored in that order into the Profile columns after the id, so the seventh field
	 * (edtTxtTags) holds the phone number.
	 */
	private static final String[] PROFILE = { "Asha", "Rao", "MH-12", "asha@clinic.example", "City Hospital",
			"Pune", "555-0100" };

	@Test
	public void yourProfileIsAddedThenShownFromTheDatabase() {
		MainActivity home = home();
		AddDoctorProfileActivity add = click(home, R.id.btnYourProfile, AddDoctorProfileActivity.class);
		assertEquals("Add Profile", text(add, R.id.actionBTitle));
		for (int i = 0; i < PROFILE_FIELDS.length; i++) {
			assertEquals("", text(add, PROFILE_FIELDS[i]));
			type(add, PROFILE_FIELDS[i], PROFILE[i]);
		}
		add.findViewById(R.id.buttonAdd).performClick();
		// Once a valid profile is saved, the add screen closes itself.
		assertTrue(add.isFinishing());

		AddDoctorProfileActivity shown = click(home, R.id.btnYourProfile, AddDoctorProfileActivity.class);
		assertEquals("Doctor Profile", text(shown, R.id.actionBTitle));
		for (int i = 0; i < PROFILE_FIELDS.length; i++) {
			assertEquals(PROFILE[i], text(shown, PROFILE_FIELDS[i]));
		}
		// A stored profile is shown under another title, with the add button hidden.
		assertEquals(View.GONE, shown.findViewById(R.id.buttonAdd).getVisibility());
	}

	@Test
	public void profileAsksForTheFirstBlankFieldThenInsertsOnceAndUpdates() {
		MainActivity home = home();
		AddDoctorProfileActivity add = click(home, R.id.btnYourProfile, AddDoctorProfileActivity.class);
		String[] asked = { "first name", "last name", "code", "email", "hospital name", "city", "phone" };
		// Each click with a blank field prompts for the first blank one, so filling one more field
		// per round moves the prompt along the list in order.
		for (int i = 0; i < PROFILE_FIELDS.length; i++) {
			add.findViewById(R.id.buttonAdd).performClick();
			assertEquals("Please enter " + asked[i] + ".", message());
			type(add, PROFILE_FIELDS[i], PROFILE[i]);
		}
		// Nothing is saved while any field is empty.
		assertEquals("", table("SELECT * FROM Profile"));
		add.findViewById(R.id.buttonAdd).performClick();

		AddDoctorProfileActivity shown = click(home, R.id.btnYourProfile, AddDoctorProfileActivity.class);
		// edtTxtBmi is the city field, so Pune becomes Mumbai in the stored row.
		type(shown, R.id.edtTxtBmi, "Mumbai");
		shown.findViewById(R.id.buttonAdd).performClick();
		// A single row with id 1 shows that the second save updated the first row in place and did
		// not insert a new one.
		assertEquals("1|Asha|Rao|MH-12|asha@clinic.example|City Hospital|Mumbai|555-0100\n",
				table("SELECT * FROM Profile"));
	}

	@Test
	public void completeDatabaseIsMailedAsOneSheetAPatient() throws Exception {
		MainActivity home = homeWithTwoPatients();
		EmailRecordActivity email = click(home, R.id.btnEmail, EmailRecordActivity.class);
		email.findViewById(R.id.btnCmpltDB).performClick();

		// Attachments are the workbook followed by one file per patient, named with an MS_ prefix
		// and the patient's number.
		List<Uri> attached = mailed(email, "Measure_Angles_Report_CompleteDatabase.xls");
		assertEquals(3, attached.size());
		assertTrue(new File(attached.get(1).getPath()).getName().startsWith("MS_1_"));
		assertTrue(new File(attached.get(2).getPath()).getName().startsWith("MS_2_"));
		// The workbook has one sheet per patient, named after that patient.
		Workbook workbook = Workbook.getWorkbook(new File(attached.get(0).getPath()));
		assertEquals(2, workbook.getNumberOfSheets());
		Sheet sheet = workbook.getSheet("Bob Roy");
		// jxl's getCell takes column then row, so these read label-side values in column 2 and
		// column 4 of rows 1, 2, 4, 9 and 10.
		assertEquals("Bob Roy|42|Male|7|Hip pain|Knee|Flexion|108", sheet.getCell(2, 1).getContents() + "|"
				+ sheet.getCell(4, 1).getContents() + "|" + sheet.getCell(2, 2).getContents() + "|"
				+ sheet.getCell(4, 2).getContents() + "|"
				+ sheet.getCell(2, 4).getContents() + "|" + sheet.getCell(4, 9).getContents() + "|"
				+ sheet.getCell(2, 10).getContents() + "|" + sheet.getCell(4, 10).getContents());
	}

	@Test
	public void completeDatabaseWithNoPatientSaysSo() {
		EmailRecordActivity email = click(home(), R.id.btnEmail, EmailRecordActivity.class);
		email.findViewById(R.id.btnCmpltDB).performClick();
		assertEquals("No records found", ShadowToast.getTextOfLatestToast());
		// With no patients, no mail chooser is started.
		assertNull(shadowOf(email).getNextStartedActivity());
	}

	@Test
	public void aReportThatCannotBeWrittenIsNotMailed() throws Exception {
		MainActivity home = homeWithTwoPatients();
		// A directory at the workbook's path makes writing the file fail.
		new File(Environment.getExternalStorageDirectory(), "measure/Measure_Angles_Report_CompleteDatabase.xls").mkdir();
		EmailRecordActivity email = click(home, R.id.btnEmail, EmailRecordActivity.class);
		// Clears intents started before this point, so the null check below sees only what the
		// button started.
		shadowOf(email).clearNextStartedActivities();
		email.findViewById(R.id.btnCmpltDB).performClick();
		assertEquals("The report could not be written", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(email).getNextStartedActivity());
	}

	@Test
	public void onePatientIsPickedAndMailed() throws Exception {
		MainActivity home = homeWithTwoPatients();
		EmailRecordActivity email = click(home, R.id.btnEmail, EmailRecordActivity.class);
		email.findViewById(R.id.btnIndividual).performClick();
		Intent pick = shadowOf(email).peekNextStartedActivityForResult().intent;
		// The patient list is opened for a result, with extra "activity" set to 1.
		assertEquals(1, pick.getIntExtra("activity", -1));
		ExistingPatientActivity list = next(email, ExistingPatientActivity.class);
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
		// Tapping the first entry returns result code 1.
		assertEquals(1, shadowOf(list).getResultCode());
		// Passes the list's result back to the email screen as the answer to the pick request,
		// which triggers the mail.
		shadowOf(email).receiveResult(pick, 1, shadowOf(list).getResultIntent());

		List<Uri> attached = mailed(email, "Measure_Angles_Report_IndividualRecord.xls");
		Workbook workbook = Workbook.getWorkbook(new File(attached.get(0).getPath()));
		assertEquals("Ann Lee", workbook.getSheet(0).getName());
		// An individual export holds only the picked patient's sheet.
		assertEquals(1, workbook.getNumberOfSheets());
	}

	@Test
	public void infoAndHelpPagesShowTheirTextsAndGoBack() {
		MainActivity home = home();
		Activity info = click(home, R.id.btnInfo, InfoPageActivity.class);
		assertTrue(text(info, R.id.infoWebView).contains("measurements of angles on radiographs"));
		assertTrue(text(info, R.id.sinfoWebView).contains("has been developed by"));
		// The back button in each page's action bar finishes that page.
		info.findViewById(R.id.actinoBarBackButton).performClick();
		assertTrue(info.isFinishing());

		Activity help = click(home, R.id.btnHelp, HelpPageActivity.class);
		assertTrue(text(help, R.id.helpWebView).contains("Measure Angles is Research Tool"));
		help.findViewById(R.id.actinoBarBackButton).performClick();
		assertTrue(help.isFinishing());
	}

	/** The attachments of the mail that the screen sent, the workbook first. */
	private static List<Uri> mailed(Activity from, String workbook) {
		// The screen sends a chooser that wraps the real ACTION_SEND_MULTIPLE intent in
		// EXTRA_INTENT.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		List<Uri> attached = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Only the first attachment's path is checked: the workbook under the measure folder of
		// external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "measure/" + workbook).getPath(),
				attached.get(0).getPath());
		return attached;
	}
}
