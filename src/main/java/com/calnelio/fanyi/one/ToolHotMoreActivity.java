/*
 * Shows the tool_hot_list layout without loading any data itself. onResume logs a page view, and
 * every menu item is passed to the superclass.
 */
package com.calnelio.fanyi.one;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;

public class ToolHotMoreActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_hot_list);

    }


    @Override
    public String getRequestTag() {
        // The class name is this screen's request tag.
        return ToolHotMoreActivity.class.getName();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                // No items are handled here, so home/up and any others fall to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_热门列表");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Context getContext() {
        // The activity itself is the context given to the base class.
        return this;
    }
}
