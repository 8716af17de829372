/*
 * Builds one equally wide text tab per title into the tab bar and swaps the fragment in the
 * content area when a tab is tapped. Subclasses provide the titles and create each tab's fragment
 * on demand. showTab tags the shown fragment with its index and recolours the tabs.
 */
package com.calnelio.fanyi.base;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnelio.fanyi.R;

/**
 * Hosts one fragment at a time above a bar of bottom tabs; the first tab shows at start.
 */
public abstract class BaseTabActivity extends BaseActivity {

    TextView[] tabs;

    public abstract String[] getTabTitles();

    public abstract Fragment getTabFragment(int index);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_tab);
        LinearLayout tabBar = findViewById(R.id.tabBar);
        String[] titles = getTabTitles();
        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(titles[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setOnClickListener(v -> showTab(index));
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // On re-creation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    public void showTab(int index) {
        String tag = String.valueOf(index);
        // replace leaves only the current tab's fragment, so a tap on the tab already shown
        // returns here and keeps that fragment and its state instead of building a new one.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tabContent, getTabFragment(index), tag).commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_theme : android.R.color.darker_gray));
        }
    }
}
