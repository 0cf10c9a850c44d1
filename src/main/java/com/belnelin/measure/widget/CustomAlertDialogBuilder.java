package com.belnelin.measure.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnelin.measure.R;

/**
 * AlertDialog.Builder for the photo source choice: the custom title of alert_dialog_title and
 * the buttons of photo_source_selector as its body.
 */
public class CustomAlertDialogBuilder extends AlertDialog.Builder {

    private final Context mContext;
    private TextView mTitle;

    public CustomAlertDialogBuilder(Context context) {
        super(context);
        mContext = context;
        View title = View.inflate(mContext, R.layout.alert_dialog_title, null);
        mTitle = (TextView) title.findViewById(R.id.alertTitle);
        setCustomTitle(title);

        setView(View.inflate(mContext, R.layout.photo_source_selector, null));
    }

    @Override
    public CustomAlertDialogBuilder setTitle(int titleId) {
        mTitle.setText(titleId);
        return this;
    }

}
