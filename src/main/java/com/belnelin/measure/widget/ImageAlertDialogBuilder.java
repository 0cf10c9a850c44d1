/*
 * Builds an AlertDialog whose title text and icon live in a custom title view and whose message
 * lives in a custom body view. The setTitle, setMessage and setIcon overrides write into those
 * views instead of the standard dialog fields. Each returns this builder for chaining.
 */
package com.belnelin.measure.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelin.measure.R;

public class ImageAlertDialogBuilder extends AlertDialog.Builder {

    private final Context mContext;
    private TextView mTitle;
    private TextView mMessage;
    private ImageView mIcon;

    /**
     * Both layouts are inflated with no parent and attached through setCustomTitle and setView.
     * The text and icon views are looked up here, so every setter below depends on this
     * constructor having run.
     */
    public ImageAlertDialogBuilder(Context context) {
        super(context);
        mContext = context;
        View title = View.inflate(mContext, R.layout.alert_dialog_title, null);
        mTitle = (TextView) title.findViewById(R.id.alertTitle);
        mIcon = (ImageView) title.findViewById(R.id.icon);
        setCustomTitle(title);

        View view = View.inflate(mContext, R.layout.patient_source_layout, null);
        mMessage = (TextView) view.findViewById(R.id.subtitle);
        setView(view);
    }

    @Override
    public ImageAlertDialogBuilder setTitle(int titleId) {
        mTitle.setText(titleId);
        return this;
    }

    @Override
    public ImageAlertDialogBuilder setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    @Override
    public ImageAlertDialogBuilder setMessage(int messageId) {
        mMessage.setText(messageId);
        return this;
    }

    @Override
    public ImageAlertDialogBuilder setMessage(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    @Override
    public ImageAlertDialogBuilder setIcon(int iconId) {
        mIcon.setImageResource(iconId);
        return this;
    }

    @Override
    public ImageAlertDialogBuilder setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }

}
