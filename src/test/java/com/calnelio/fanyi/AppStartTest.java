/*
 * Drives the launcher through AppTest's start and idleUntil against the stub backend. It checks
 * the visible texts and the fragment in the content area, then taps the home tab again to prove
 * the tab is not rebuilt. The screen texts are printed for reading in the test log.
 */
package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelio.fanyi.main.MainActivity;
import com.calnelio.fanyi.one.check.ToolCheckMainFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The launcher opens with its action bar, the six tabs and the home page, whose
 * counts come from the backend and stay when its tab is tapped again. Prints the screen's texts
 * and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsTabsAndHomeCounts() throws Exception {
        MainActivity activity = start(MainActivity.class);
        assertTrue(activity.getSupportActionBar().isShowing());
        View root = activity.getWindow().getDecorView();
        // Polls until the count view no longer reads 0, and fails after AppTest's ten-second
        // limit.
        idleUntil(() -> !"0".equals(((TextView) activity.findViewById(R.id.availableTimes)).getText().toString()));
        String screen = texts(root);
        System.out.println("screen texts:\n" + screen);
        // texts walks the views depth first, so the six titles appear in bar order, one per line.
        assertTrue(screen, screen.contains("首页\n翻译记录\n付费翻译\n攻略\n报告\n我的"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tabContent) instanceof ToolCheckMainFragment);
        assertTrue(screen.contains("每日可享免费翻译机会1次！"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.availableTimes)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.usedTimes)).getText().toString());
        ((ViewGroup) activity.findViewById(R.id.tabBar)).getChildAt(0).performClick();
        // Tab 0 is already shown, so showTab returns early and the fragment keeps its counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) activity.findViewById(R.id.availableTimes)).getText().toString());

        // The picture is the decor view at its laid-out size; the target directory must exist
        // relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
