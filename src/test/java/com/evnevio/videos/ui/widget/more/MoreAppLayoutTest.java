/*
 * Tests the more-apps list on FinishActivity, with a 1200dp-tall screen so more rows fit. The
 * first test installs one stored app's package and expects the list to leave it out, and a row's
 * action button to open that app's link. The second opens the screen with the server down and sees
 * the network message, recovers through retry, then refreshes against a stopped server and expects
 * the list already loaded to stay. titles reads the visible row titles after the header.
 */
package com.evnevio.videos.ui.widget.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevio.finish.FinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telegram.messenger.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MoreAppLayoutTest extends AppTest {

    @Test
    public void listsAppsNotInstalledAndTapOpensLink() {
        PackageInfo installed = new PackageInfo();
        // With this package installed, only the other two stored apps are expected in the list.
        installed.packageName = "com.example.standin.flashlight";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        FinishActivity screen = Robolectric.buildActivity(FinishActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview);
        settleUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        // A short extra settle after the count changes lets the rows bind before their titles are
        // read.
        settle(100);

        assertEquals(List.of("Doc Scanner", "Voice Recorder"), titles(list));
        // Position 1 is the first app row after the header, here Doc Scanner, whose link is
        // expected below.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.myButtonAction).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example.com/scanner?source=1&type=native", open.getDataString());
    }

    @Test
    public void serverDownShowsErrorRetryLoadsAndFailedRefreshKeepsList() throws Exception {
        server.stop();
        server.pointSettings();
        FinishActivity screen = Robolectric.buildActivity(FinishActivity.class).setup().get();
        TextView error = screen.findViewById(R.id.tv_error_message);
        settleUntil(error::isShown, 5000);
        // With no server the screen shows the network-check message in place of the list.
        assertEquals(screen.getString(R.string.check_network_connection), error.getText().toString());

        server.start();
        server.pointSettings();
        screen.findViewById(R.id.myLayoutRetry).performClick();
        RecyclerView list = screen.findViewById(R.id.recycleview);
        // Four items: the header plus three stored apps, since nothing is installed in this test.
        settleUntil(() -> list.getAdapter().getItemCount() == 4, 5000);

        server.stop();
        server.pointSettings();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_container);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection fetches it and
        // calls onRefresh the way a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        settleUntil(() -> !refresh.isRefreshing(), 5000);
        settle(100);

        // A failed refresh shows no error and keeps the four rows already loaded.
        assertFalse(error.isShown());
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(titles(list).contains("Doc Scanner"));
    }

    /** The titles of the app rows on screen (row 0 is the native ad header). */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Starts at 1 to skip the header, and any position without a laid-out holder is left out
        // of the result.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                titles.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
            }
        }
        return titles;
    }
}
