/*
 * Lets the user enter a profile of seven required text fields, or view one already stored, and
 * save it through PatientDataSource. onCreate asks the data source for a stored profile id and
 * keeps it in profileId. If that id is positive, updateForm fills the form from the stored profile
 * and hides the add button. Otherwise the form starts empty. btnClicked checks the fields in a
 * fixed order and stops at the first blank one with a dialog. Only when all seven pass does it
 * insert a new profile or update the stored one, and then close the screen.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.model.Profile;
import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

public class AddDoctorProfileActivity extends Activity {


    public static final String TAG = AddDoctorProfileActivity.class.getSimpleName();
    private ActionBar actionBar;
    private BottomBar bottomBar;
    /**
     * -1 means no stored profile was found. btnClicked inserts on exactly this value and updates
     * on any other.
     */
    long profileId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_profile_layout);

        Button btn = (Button) findViewById(R.id.buttonAdd);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicked(v);
            }
        });

        actionBar = (ActionBar) findViewById(R.id.actionBarAddPatient);
        bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);

        actionBar.setNextButtonVisibility(View.GONE);
        actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
        bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);

        PatientDataSource source = new PatientDataSource(getApplicationContext());
        source.open();
        // The data source is opened and closed around each use and never held between methods.
        profileId = source.getProfile();
        source.close();
        // Only a positive id counts as an existing profile, so a returned 0 or -1 takes the add
        // path.
        if (profileId > 0) {
            updateForm(profileId);
            actionBar.setTitle("Doctor Profile");
        } else {
            actionBar.setTitle("Add Profile");
        }
    }


    /**
     * Copies the stored profile into the form. The field ids pair with profile properties exactly
     * as in btnClicked: edtTxtAdd holds the code, edtTxtPhone the email, edtTxtMobile the
     * hospital, edtTxtBmi the city and edtTxtTags the phone.
     */
    private void updateForm(long profileId) {
        PatientDataSource dtSrc = new PatientDataSource(this);
        // Hiding the add button leaves back as the only way to leave a stored profile.
        findViewById(R.id.buttonAdd).setVisibility(View.GONE);
        dtSrc.open();
        Profile profile = dtSrc.getProfileById(profileId);
        if (profile != null) {
            ((EditText) findViewById(R.id.edtTxtFrstName)).setText(profile.getNameFirst());
            ((EditText) findViewById(R.id.edtTxtLstName)).setText(profile.getNameLast());
            ((EditText) findViewById(R.id.edtTxtAdd)).setText(profile.getCode());

            ((EditText) findViewById(R.id.edtTxtPhone)).setText(profile.getEmail());
            ((EditText) findViewById(R.id.edtTxtMobile)).setText(profile.getHospital());
            ((EditText) findViewById(R.id.edtTxtBmi)).setText(profile.getCity());
            ((EditText) findViewById(R.id.edtTxtTags)).setText(profile.getPhone());
            dtSrc.close();
        }

    }

    /**
     * Handles the add button only; any other view id falls to default and does nothing.
     */
    public void btnClicked(View v) {

        switch (v.getId()) {

            case R.id.buttonAdd:
                Profile profile = new Profile();
                String text = ((EditText) findViewById(R.id.edtTxtFrstName))
                        .getText().toString();
                // A value made only of spaces counts as empty. The text itself is stored
                // untrimmed, so "  Ann " is saved with its spaces.
                if (text != null && text.trim().length() > 0) {
                    profile.setNameFirst(text);
                } else {
                    displayAlertDialog("Please enter first name.");
                    // break leaves the switch, so nothing is saved and only the first missing
                    // field is reported.
                    break;
                }


                text = ((EditText) findViewById(R.id.edtTxtLstName))
                        .getText().toString();
                if (text != null && text.trim().length() > 0) {
                    profile.setNameLast(text);
                } else {
                    displayAlertDialog("Please enter last name.");
                    break;
                }
                text = ((EditText) findViewById(R.id.edtTxtAdd))
                        .getText().toString();
                if (text != null && text.trim().length() > 0) {
                    profile.setCode(text);
                } else {
                    displayAlertDialog("Please enter code.");
                    break;
                }
                text = ((EditText) findViewById(R.id.edtTxtPhone))
                        .getText().toString();
                if (text != null && text.trim().length() > 0) {
                    profile.setEmail(text);
                } else {
                    displayAlertDialog("Please enter email.");
                    break;
                }
                text = ((EditText) findViewById(R.id.edtTxtMobile))
                        .getText().toString();
                if (text != null && text.trim().length() > 0) {
                    profile.setHospital(text);
                } else {
                    displayAlertDialog("Please enter hospital name.");
                    break;
                }
                text = ((EditText) findViewById(R.id.edtTxtBmi))
                        .getText().toString();
                if (text != null && text.trim().length() > 0) {
                    profile.setCity(text);
                } else {
                    displayAlertDialog("Please enter city.");
                    break;
                }


                text = ((EditText) findViewById(R.id.edtTxtTags))
                        .getText().toString();
                if (text != null && text.trim().length() > 0) {
                    profile.setPhone(text);
                } else {
                    displayAlertDialog("Please enter phone.");
                    break;
                }


                PatientDataSource pdtSrc = new PatientDataSource(this);
                pdtSrc.open();
                // -1 is the initial value, kept when onCreate found no positive id.
                if (profileId == -1)
                    pdtSrc.insertProfileData(profile);
                else
                    pdtSrc.updateProfile(profile, profileId);

                pdtSrc.close();

                // Reached only after every check above passed and the write was issued.
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * The dialog is not cancelable, so the back key cannot dismiss it; only Ok closes it, and the
     * form stays as typed.
     */
    public void displayAlertDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AddDoctorProfileActivity.this);
        alertDialogBuilder.setTitle(R.string.app_name);
        // set dialog message
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show
        alertDialog.show();
    }
}
