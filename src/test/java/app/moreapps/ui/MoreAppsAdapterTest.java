/*
 * Robolectric test of MoreAppsAdapter in a three-column grid: it lays out two rows, checks each
 * row's name, taps the second row to check the three values passed to the click callback, then
 * waits until Picasso has logged twice and checks that both rows still show their placeholder and
 * no icon.
 */
package app.moreapps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.moreapps.AppIds;
import app.lib.moreapps.data.AppInfo;

import com.squareup.picasso.Picasso;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAdapterTest {
    @Test
    public void rowsShowNamesAndTapReportsPackageNameAndLink() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // A Picasso singleton built on the test application is installed before the adapter loads
        // any icon.
        Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        // The icon URLs point at files that do not exist, so no icon can load; the market links
        // are what the tap must report.
        ArrayList<AppInfo> apps = new ArrayList<>(Arrays.asList(
                new AppInfo("com.one", "One", "file:///missing/one.png", "market://details?id=com.one"),
                new AppInfo("com.two", "Two", "file:///missing/two.png", "market://details?id=com.two")));
        // The callback appends tag, name and link in that order, so one tap leaves exactly three
        // entries.
        List<Object> clicks = new ArrayList<>();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(new MoreAppsAdapter(apps, context,
                (tag, name, link) -> clicks.addAll(Arrays.asList(tag, name, link))));
        // Measure and layout at 1080x1920 make the RecyclerView create and bind its rows; without
        // them getChildCount is zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(apps.get(i).getName(), ((TextView) row.findViewById(AppIds.tvAppName)).getText().toString());
        }

        list.getChildAt(1).performClick();
        // Only the second row was tapped, so the list holds its package name, name and link and
        // nothing from the first row.
        assertEquals(Arrays.asList("com.two", "Two", "market://details?id=com.two"), clicks);

        // The icon loads fail; each row keeps its animated placeholder and no icon.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("picasso").size() < 2; i++) {
            // Icon loads finish off the main thread; the sleep gives them time and idling the main
            // looper delivers their results, for at most 400 rounds.
            Thread.sleep(20);
            Shadows.shadowOf(context.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // Exactly two picasso entries, one per row, after the wait.
        assertEquals(2, ShadowLog.getLogsForTag("picasso").size());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            View progress = row.findViewById(AppIds.progress);
            // The placeholder stays visible with its AnimationDrawable background and the icon
            // view holds no drawable, since no load succeeded.
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertTrue(progress.getBackground() instanceof AnimationDrawable);
            assertNull(((ImageView) row.findViewById(AppIds.appIconImage)).getDrawable());
        }
    }
}
