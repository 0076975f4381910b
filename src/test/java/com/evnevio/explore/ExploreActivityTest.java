/*
 * Drives the explore screens end to end. openExplore starts the launcher, waits for the sync that
 * stores the in-house apps, and follows the launcher's explore button into ExploreActivity. In
 * grid mode the activity fetches categories and in-house apps into exploreGridLayout. A category
 * row starts ExploreActivity again with a cat_id extra, which shows a one-column list in
 * exploreLayout whose rows lead to ChannelPolicyActivity and then a deep link the launcher
 * handles. Rows are found by adapter position through row, and titles are read back through the
 * layouts' parse methods. Other tests cover a failed fetch with retry, back with the in-house ad,
 * and pull to refresh.
 */
package com.evnevio.explore;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevio.policy.PolicyActivity;
import com.evnevio.videos.ui.screen.owner.UtilizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import app.network.request.Constants;
import app.util.AdConfig;
import stub.server.StandInServer;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest extends AppTest {

    @Test
    public void gridListsCategoriesWithSubListsThenAppsAndAnAdOpensItsLink() throws Exception {
        ExploreActivity grid = openExplore();
        // Position 6 being bound means the header and all six items are laid out.
        settleUntil(() -> row(grid.exploreGridLayout, 6) != null, 10000);

        // parseExplore returns what the grid holds: three categories, then three in-house apps.
        ExploreData data = grid.exploreGridLayout.parseExplore(grid);
        assertEquals("https://cdn.example.com/explore/", data.getSubThumb());
        assertEquals(Arrays.asList("News", "Music", "Sports", "Doc Scanner", "Bright Light", "Voice Recorder"),
                titles(data.getItems()));
        assertEquals(Arrays.asList("World", "Technology"), titles(data.getItems().get(0).getChildren()));
        assertEquals(Arrays.asList("Charts"), titles(data.getItems().get(1).getChildren()));
        // Item index 3, the first app, has the type ads.
        assertEquals("ads", data.getItems().get(3).getType());

        // Row 0 is the header ad; the first in-house app is the fourth item.
        row(grid.exploreGridLayout, 4).performClick();
        Intent link = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // An in-house app link carries source=1 and the native key as its type, where the
        // interstitial uses the full-screen key.
        assertEquals("https://apps.example.com/scanner?source=1&type=" + Constants.nativeKey, link.getDataString());

        grid.findViewById(R.id.imageButtonInfo).performClick();
        // The info button opens the policy screen.
        assertEquals(PolicyActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryListsOnlyItsItemsAndAnItemsStartOpensItsLinkInTheApp() throws Exception {
        ExploreActivity grid = openExplore();
        settleUntil(() -> row(grid.exploreGridLayout, 2) != null, 10000);
        // Position 2 is item index 1, the second category, so its row starts the list with cat_id
        // "2".
        row(grid.exploreGridLayout, 2).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("cat_id"));

        ExploreActivity list = Robolectric.buildActivity(ExploreActivity.class, open).setup().get();
        settleUntil(() -> row(list.exploreLayout, 1) != null, 10000);
        // In list mode the grid layout is hidden and the recycler uses a single-column grid.
        assertEquals(View.GONE, list.exploreGridLayout.getVisibility());
        RecyclerView recycler = list.exploreLayout.findViewById(R.id.recycleview);
        assertEquals(1, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        List<ExploreItem> items = list.exploreLayout.parseExploreDetail(list).getItems();
        assertEquals(Arrays.asList("New Releases", "Guitar Lessons"), titles(items));
        // The second item reports the category id it was opened with.
        assertEquals("2", items.get(1).getCatId());

        row(list.exploreLayout, 1).performClick();
        // The detail screen is built from the intent the row click started.
        Activity detail = Robolectric.buildActivity(ChannelPolicyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("channel", ((TextView) detail.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("New Releases", ((TextView) detail.findViewById(R.id.textVersion)).getText().toString());

        detail.findViewById(R.id.btnStart).performClick();
        Intent start = shadowOf(detail).getNextStartedActivity();
        // Start opens a resolve deep link built from the item; resolveActivity shows that the
        // launcher's manifest filter takes it, and launching it produces a toast naming the
        // channel.
        assertEquals("tg://resolve?domain=new_releases", start.getDataString());
        ResolveInfo taker = detail.getPackageManager().resolveActivity(start, 0);
        assertEquals(LaunchActivity.class.getName(), taker.activityInfo.name);
        Robolectric.buildActivity(LaunchActivity.class, start).setup();
        assertEquals("Opened @new_releases", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchShowsTheErrorViewAndRetryFillsTheList() throws Exception {
        // Stopping the server before the list opens makes its first fetch fail; the intent carries
        // the listid, cat_id and title extras directly and targets ExploreActivity in this
        // package.
        server.stop();
        Intent open = new Intent(Intent.ACTION_MAIN).putExtra("listid", 0).putExtra("cat_id", "1").putExtra("title", "News");
        open.setClassName("org.telegram.messenger", ExploreActivity.class.getName());
        ExploreActivity list = Robolectric.buildActivity(ExploreActivity.class, open).setup().get();
        View error = list.exploreLayout.findViewById(R.id.ll_connection_lost);
        settleUntil(error::isShown, 10000);

        // A new server is started before retry, so the second fetch succeeds and the error view is
        // hidden.
        server = StandInServer.startAndPoint();
        list.exploreLayout.findViewById(R.id.myLayoutRetry).performClick();
        settleUntil(() -> row(list.exploreLayout, 1) != null, 10000);
        assertTrue(!error.isShown());
        assertEquals(Arrays.asList("Daily Headlines", "Tech Digest", "Science Chat"),
                titles(list.exploreLayout.parseExploreDetail(list).getItems()));
    }

    @Test
    public void backShowsTheInHouseAdAndEndsTheScreenOnceItCloses() {
        ExploreActivity grid = openExplore();
        // Back starts the in-house ad but keeps the explore screen open until that ad's own back
        // closes it.
        grid.onBackPressed();
        Intent ad = shadowOf(grid).getNextStartedActivity();
        assertEquals(UtilizeActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(grid.isFinishing());

        Robolectric.buildActivity(UtilizeActivity.class, ad).setup().get().onBackPressed();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void pullToRefreshShowsTheNewlyFetchedCategories() throws Exception {
        // The served files are copied to a temporary directory so this test can edit explore.json
        // without touching the shared data.
        Path data = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        server.stop();
        server = new StandInServer(data.toFile(), StandInServer.DEFAULT_PACKAGE);
        server.start();
        server.pointSettings();
        ExploreActivity grid = openExplore();
        RecyclerView list = grid.exploreGridLayout.findViewById(R.id.recycleview);
        settleUntil(() -> row(grid.exploreGridLayout, 1) != null, 10000);

        Path explore = data.resolve("explore.json");
        // Renames the News category to Breaking in the served file, after the first load has
        // already shown it.
        Files.write(explore, new String(Files.readAllBytes(explore), UTF_8).replace("\"News\"", "\"Breaking\"").getBytes(UTF_8));
        SwipeRefreshLayout pull = grid.exploreGridLayout.findViewById(R.id.swipe_container);
        // Reflection reads SwipeRefreshLayout's private mListener so onRefresh can be called the
        // way a pull would call it, without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        assertTrue(pull.isEnabled());
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Waits for the refresh indicator to stop, then briefly for the adapter to rebind.
        settleUntil(() -> !pull.isRefreshing(), 10000);
        settle(100);
        // Position 1 is the first category, because position 0 is the header.
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.myTextViewCategory);
        assertEquals("Breaking", first.getText().toString());
    }

    /** The launcher's start (its ad-config sync stores the in-house apps), then its explore entry. */
    private ExploreActivity openExplore() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settleUntil(() -> AdConfig.getInstance(launcher).isInitDone(), 10000);
        launcher.findViewById(R.id.myButtonExplore).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(open);
        return Robolectric.buildActivity(ExploreActivity.class, open).setup().get();
    }

    /** The tappable view of the row at an adapter position, null until it is laid out. */
    private static View row(ExploreGridLayout layout, int position) {
        RecyclerView list = layout.findViewById(R.id.recycleview);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The view with id item inside the row is the one that carries the click handler.
        return holder == null ? null : holder.itemView.findViewById(R.id.item);
    }

    /**
     * Collects item titles in list order so whole lists can be compared in one assertion.
     */
    private static List<String> titles(List<ExploreItem> items) {
        List<String> titles = new ArrayList<>();
        for (ExploreItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
