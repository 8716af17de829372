/*
 * Shows the reduction screen and makes its write view open the support-creation screen. onCreate
 * sets the layout before initViews, because initViews looks the view up by id and that lookup
 * needs the content view in place. Each click logs through the base class and starts
 * CreateSupportActivity with an explicit intent.
 */
package com.calnelio.fanyi.reduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;
import com.calnelio.fanyi.create.CreateSupportActivity;

public class ReductionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reduction);
		initViews();
	}
	
	LinearLayout write;
	
	public void initViews() {
		write = findViewById(R.id.write);
		write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("帮写");
				Intent toCreateSupport = new Intent(ReductionActivity.this, CreateSupportActivity.class);
				startActivity(toCreateSupport);
			}
		});
	}

	/**
	 * The class's full name serves as this screen's request tag.
	 */
	@Override
	public String getRequestTag() {
		return ReductionActivity.class.getName();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The activity itself is returned as the Context for base-class helpers.
	 */
	@Override
	public Context getContext() {
		return this;
	}

}
