/*
 * Builds a static help screen. It loads the help layout and puts the app name in the action bar
 * title. It hides two bottom-bar buttons and the next button, makes the back button close the
 * screen, and fills one text view with a fixed block of HTML converted into styled text.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

public class HelpPageActivity extends Activity {

    ActionBar actionBar;
    BottomBar bottomBar;
    TextView helpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helppage_layout);

        // These ids must exist in helppage_layout with the cast types; otherwise findViewById
        // returns null or the cast throws a ClassCastException.
        actionBar = (ActionBar)findViewById(R.id.actionBarAddPatient);
        actionBar.setTitle(getResources().getString(R.string.app_name));
        bottomBar = (BottomBar)findViewById(R.id.bottomBarhome);
        // GONE rather than INVISIBLE, so the hidden buttons also give up their space in the bar.
        bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
        bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);
        // The next button is hidden too, so back is the only action-bar control given a listener
        // here.
        actionBar.setNextButtonVisibility(View.GONE);
        actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whichever activity lies below it on the
                // back stack.
                HelpPageActivity.this.finish();
            }
        });

        // This is a TextView, not a WebView, so the HTML is rendered by Html.fromHtml and not by a
        // browser engine.
        helpText = (TextView)findViewById(R.id.helpWebView);
        // Character entities in this text, such as &quot;, are decoded by Html.fromHtml when the
        // text is set below.
        String body = "<div style=\"text-align: left; line-height:20px; font-size:14px;\"><p> The Northbridge Bone Study Circle (NBSC) was started in 2007 with simple definition of Research as &#34Pursuit of Knowledge&quot. Over last Six years the two subsections namely Northbridge Bone Study Circle and Worldwide Bone Study Circle have grown very strongly to include more than nine thousand orthopaedic surgeon connected throughout the globe. The group independently runs various activities like case discussions, online journal club, research courses, academic Journals and Informative Websites like NBSC website. Measure Angles is Research Tool that we have developed to help in measuring angles on mobile phones.  </p><p>This application is the beginning in series of applications that we will be developing for various surgeries and study designs. The main aim is to collect data for Research and Publications. This app will help in measuring angles and will also help collecting the minimum data for keeping valid records. You can collect data on your phone and mail it to yourself to create the database online or mail to your colleague for discussion. Currently the data is send in an excel sheet format which is easy to integrate with the data sheets.Facility to &lsquo sync&rsquo the data and store it on cloud is under development and we look to release the update in mid of 2013. For receiving Information about Future Updates please REGISTER for Free on our website www.bonestudycircle.example</p><p>If you are interested in making a customized application for yourself or your clinical study / society / institution / Association please contact us at doctor@bonestudycircle.example  /  team@bonestudycircle.example</p><p>A detailed guide on how to use the application will be made available on the website of Northbridge Bone Study Circle   www.bonestudycircle.example   .  Please REGISTER on our website to receive regular update </p><div>";
        // The content is wrapped in html and body tags before conversion, and the text view
        // receives the converted result, not the raw markup.
        body = "<html><body style=\"font-family:helvetica;color:#000000;background-color:#ffffff\">" + body + "</body></html>";
        helpText.setText(Html.fromHtml(body));
    }
}
