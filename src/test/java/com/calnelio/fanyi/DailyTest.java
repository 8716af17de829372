/*
 * Drives the daily news list screen through Robolectric. It opens the list from the home page's
 * tile, reads the first page, pages by pull-to-refresh until the end tip shows, feeds refresh
 * callbacks by hand and opens a row's detail. Every test enters through openList, which waits for
 * the list's adapter before returning, so the tests can read rows at once. pullToRefresh calls the
 * layout's own refresh listener, which it gets by reflection, so no swipe gesture needs to be
 * simulated.
 */
package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.calnelio.fanyi.daily.DailyDetailActivity;
import com.calnelio.fanyi.daily.DailyListActivity;
import com.calnelio.fanyi.daily.DailyListFragment;
import com.calnelio.fanyi.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The daily news list opened from the home page, its paging, and a row's detail.
 */
public class DailyTest extends AppTest {

    /**
     * The home page's intent must carry dailyType 1, and the list is built from that same intent,
     * so a tile that opens the wrong list fails every test here.
     */
    private DailyListActivity openList() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.dailyLL).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("dailyType", 0));
        DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Rows are read only once an adapter exists; until then getAdapter returns null and
        // firstTitle would throw.
        idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Each adapter item is a map of column name to value; only the "title" entry of position 0 is
     * read.
     */
    private String firstTitle(ListView list) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("title");
    }

    private void pullToRefresh(DailyListActivity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeLayout);
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no field of this
        // name, which fails both refresh tests before any assertion.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible lets get read the field whatever its access modifier.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listShowsBannerAndFirstPage() {
        DailyListActivity activity = openList();
        assertEquals("每天10篇MBA选题推荐", ((TextView) activity.findViewById(R.id.bannerTitle)).getText().toString());
        ListView list = activity.findViewById(R.id.listView);
        // The first page holds exactly five rows.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("China's AI models go global", firstTitle(list));
        assertEquals(View.GONE, activity.findViewById(R.id.tipsLL).getVisibility());
    }

    @Test
    public void pullToRefreshShowsNextPageThenNoMore() throws Exception {
        DailyListActivity activity = openList();
        ListView list = activity.findViewById(R.id.listView);
        pullToRefresh(activity);
        // The count goes from 5 to 2, so a refresh replaces the rows with the next page rather
        // than appending to them.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Pandas return home", firstTitle(list));
        assertEquals(View.VISIBLE, list.getVisibility());

        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeLayout);
        // The second pull waits for the layout to be enabled again, which is the sign that the
        // first refresh has finished.
        idleUntil(layout::isEnabled);
        pullToRefresh(activity);
        TextView tips = activity.findViewById(R.id.tips);
        // The second page is the last one: a further pull shows the end tip and hides the list.
        idleUntil(() -> "休息一下，暂无更多内容".equals(tips.getText().toString()));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void failedRefreshStopsTheSpinnerWithNoRowsYet() {
        DailyListActivity activity = openList();
        DailyListFragment fragment = (DailyListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dailyListFragment);
        Map<String, Object> noRows = new HashMap<>();
        noRows.put("status", 1);
        // A status 1 answer with no data entry goes to the first-page listener, so the refresh
        // that follows runs against an empty list.
        fragment.new ResponseListener().onResponse(noRows);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeLayout);
        // The disabled, spinning state is set by hand so the error callback's effect on both flags
        // can be checked.
        layout.setEnabled(false);
        layout.setRefreshing(true);
        fragment.new ResponseListenerForRefresh().onErrorResponse(new NoConnectionError());
        // Idling the main looper runs anything the listener posted before the flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isRefreshing());
        assertTrue(layout.isEnabled());

        Map<String, Object> failed = new HashMap<>();
        failed.put("status", 0);
        failed.put("data", "稍后再试");
        // A status 0 answer's data string is shown as a toast, and with no rows loaded the end tip
        // is shown too.
        fragment.new ResponseListenerForRefresh().onResponse(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("休息一下，暂无更多内容", ((TextView) activity.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void tappedRowOpensItsDetail() {
        DailyListActivity activity = openList();
        ListView list = activity.findViewById(R.id.listView);
        // Position 1 is the second row; its detail is opened with the id extra "2".
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("id"));
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("Black Myth: Wukong wins game awards", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.content)).getText().toString().contains("西游记"));
        assertEquals("30", ((TextView) detail.findViewById(R.id.praise)).getText().toString());
        // Only a lower bound is checked, so views already counted before this test do not fail it.
        assertTrue(Integer.parseInt(((TextView) detail.findViewById(R.id.viewTimes)).getText().toString()) >= 1);
    }
}
