/*
 * Shows the featured list screen: it sets the tool_senior_list layout, logs a page view on every
 * resume, and supplies its own tag for tagged network requests.
 */
package com.calnelio.fanyi.one;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;

public class ToolSeniorMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_senior_list);


	};

	@Override
	public String getRequestTag() {
		return ToolSeniorMoreActivity.class.getName();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged on each resume, so coming back from another screen records another view.
		log("pv_ps_精选列表");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public Context getContext() {
		// Returns the activity itself as the context for shared code that asks for one.
		return this;
	}
}
