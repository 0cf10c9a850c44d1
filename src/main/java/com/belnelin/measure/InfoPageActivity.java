/*
 * Builds a static about screen. It loads the info layout and puts the app name in the title. It
 * hides two bottom-bar buttons and the next button and makes back close the screen. It then fills
 * two text views: one with a fixed HTML description of the app's features, the other with a short
 * HTML note about its developer, each converted to styled text.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

public class InfoPageActivity extends Activity {

    ActionBar actionBar;
    BottomBar bottomBar;
    /**
     * Receives the description of the app's features.
     */
    TextView infoText;
    /**
     * Receives the text about the app's developer.
     */
    TextView developerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infopage_layout);

        // The same view ids as on the help screen are looked up here, inside infopage_layout.
        actionBar = (ActionBar)findViewById(R.id.actionBarAddPatient);
        actionBar.setTitle(getResources().getString(R.string.app_name));	
        bottomBar = (BottomBar)findViewById(R.id.bottomBarhome);
        bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
        bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);
        // With next hidden, the back button is the only action-bar control given a listener, and
        // it just finishes this screen.
        actionBar.setNextButtonVisibility(View.GONE);
        actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InfoPageActivity.this.finish();
            }
        });

        // Both fields are TextViews; the HTML is converted to styled text by Html.fromHtml, not
        // loaded in a WebView.
        infoText = (TextView)findViewById(R.id.infoWebView);
        // Both text views must exist in infopage_layout under these ids, or the setText calls
        // below fail on null.
        developerText = (TextView)findViewById(R.id.sinfoWebView);
        // Feature description; its bold tags and paragraphs become styled text through
        // Html.fromHtml.
        String body = "<div style=\"text-align: left; line-height:20px; font-size:14px;\"><p> This application allows measurements of angles on radiographs [and clinical photos] on your mobile phones </p><p><b>Salient Feature</b></p><p>- Highly accurate digital angle measure device to measure angles in large joints, small joints and also of spine</p><p>- Readings can be recorded with separate profile for each patient to keep a good record to check the sequential improvement in the range of motion at different follow up.</p><p>- Excellent tool to get an idea of the angular deformities and angulations in the bones and joints</p><p><b>Details:</b></p><p><b>'Measure Angles' </b> not only records the angular measurements but also helps you keep a record of all the readings so you can compare patient's readings at various visits. Especially for surgeons and therapists who are following up a patient at regular intervals.</p><p> The measurement tool is simple to use and very accurate. It can be used for radiographs as well as clinical photographs. </p><p> Records is based on simple patient record sheet which will be useful in capturing and recording specific data of the patient including demographic and diagnosis along with what treatment schedule. This will help in keeping watchful eyes on the patient's improvement and also compare the angular measurements at sequential intervals of time. Easy to see the improvement in patients radiographs.</p><div>";
        // Wrapped in html and body tags the same way as the help text.
        body = "<html><body style=\"font-family:helvetica;color:#000000;background-color:#ffffff\">" + body + "</body></html>";
        infoText.setText(Html.fromHtml(body));

        // A second, shorter HTML block for the developer text, wrapped and converted the same way
        // below.
        String body1 = "<div style=\"text-align: left; line-height:20px; font-size:14px;\"><p> This app has been developed by <b> Brightpath Apps </b>, a Pune based mobile solutions company. </p><p><b> Brightpath Apps </b> offers end-to-end services for mobile application development across all major platforms like iOS, Android, Blackberry OS,Windows Mobile and HTML5 based webapps.</p><p>If you would like to know more about the company ,please visit www.brightpathapps.example.</p><div>";
        body1 = "<html><body style=\"font-family:helvetica;color:#000000;background-color:#ffffff\">" + body1 + "</body></html>";
        // Each text view gets its own converted block, and neither is changed again after
        // onCreate.
        developerText.setText(Html.fromHtml(body1));
    }
}
