/*
 * Checks that the launcher intent opens the home screen. It then checks that each of the eight
 * buttons starts its expected screen, and that each screen starts up without throwing.
 */
package com.belnelin.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensHomeAndEachButtonOpensItsScreen() throws Exception {
		// The launch intent comes from the merged manifest, so this also checks that MainActivity
		// is the launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belnelin.measure");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		Object[][] buttons = {
				{ R.id.btnNewReading, ImageSelectActivity.class },
				{ R.id.btnLastReading, LastReadingActivity.class },
				{ R.id.btnPatientProfile, ExistingPatientActivity.class },
				{ R.id.btnYourProfile, AddDoctorProfileActivity.class },
				{ R.id.btnEmail, EmailRecordActivity.class },
				{ R.id.btnSearch, ExistingPatientActivity.class },
				{ R.id.btnInfo, InfoPageActivity.class },
				{ R.id.btnHelp, HelpPageActivity.class } };
		for (Object[] button : buttons) {
			home.findViewById((Integer) button[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
			// setup runs create, start and resume, so a target screen that throws while starting
			// fails the test.
			Robolectric.buildActivity((Class<? extends Activity>) button[1], intent).setup();
		}
	}
}
