/*
 * Custom title bar that fills itself from an inflated layout and exposes setters for the title and
 * for the labels and visibility of two buttons. The child views are looked up only once
 * onFinishInflate runs, so before that every setter does nothing instead of throwing, and null
 * titles are ignored the same way.
 */
package com.belnelin.measure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelin.measure.R;

public class ActionBar extends RelativeLayout {
	
	public static final String TAG = ActionBar.class.getSimpleName();
	
	private Context context;
	private LayoutInflater inflater;
	
	private TextView tvTitle;
	private Button addButton;
	private Button backButton;	
	
	public ActionBar(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating with this view as root attaches the layout's children here, which
		// setupViewItems then finds by id.
		inflater.inflate(R.layout.actionbar_layout, this);
		setupViewItems();
	}
	
	private void setupViewItems() {
		tvTitle = (TextView) findViewById(R.id.actionBTitle);
		backButton = (Button) findViewById(R.id.actinoBarBackButton);
		addButton = (Button) findViewById(R.id.actinoBarNextButton);
	}
	
	public void setTitle(String title) {
		if(title == null ||  tvTitle == null){
			return;
		}
		tvTitle.setText(title);
	}
	
	public void setBackButtonTitle(String title) {
		if(title == null ||  backButton == null){
			return;
		}
		backButton.setText(title);
	}
	
	public void setNextButtonTitle(String title) {
		if(title == null ||  addButton == null){
			return;
		}
		addButton.setText(title);
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it to the
	 * back button.
	 */
	public void setBackButtonVisibility(int visibility) {
		if(backButton == null){
			return;
		}
		backButton.setVisibility(visibility);
	}
	
	public void setNextButtonVisibility(int visibility) {
		if( addButton == null){
			return;
		}
		addButton.setVisibility(visibility);
		
	}
}
