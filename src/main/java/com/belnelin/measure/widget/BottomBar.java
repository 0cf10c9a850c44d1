/*
 * Bottom bar that, once its XML inflation finishes, adds the bottombar layout to itself and looks
 * up an info button, a help button and a title view by id. It keeps those references but offers no
 * methods that use them.
 */
package com.belnelin.measure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelin.measure.R;

public class BottomBar extends RelativeLayout {
	
	public static final String TAG = BottomBar.class.getSimpleName();
	
	private Context context;
	private LayoutInflater inflater;
	
	private TextView tvTitle;
	private Button infoButton;
	private Button helpButton;
	
	
	public BottomBar(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater.inflate(R.layout.bottombar_layout, this);
		setupViewItems();
	}
	
	private void setupViewItems() {
		infoButton = (Button) findViewById(R.id.btnInfo);
		helpButton = (Button) findViewById(R.id.btnHelp);
		// Uses the same title id as ActionBar; findViewById returns null if the bottom layout
		// lacks it.
		tvTitle = (TextView) findViewById(R.id.actionBTitle);
		
	}
	
}
