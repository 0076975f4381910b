package com.evnevio.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.Prefs;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StandInServer;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest extends AppTest {

    @Test
    public void fetchStoresTheListItShowsWithAdRowsFirstAndAfterTheNinthServer() {
        ServerListActivity list = open();
        settleUntil(() -> list.recyclerView.getAdapter() != null, 10000);

        // A non-empty dataProxy string shows the fetched list was saved, not only displayed.
        assertTrue(((String) Prefs.getValue("dataProxy", "")).length() > 0);
        RecyclerView.Adapter<?> adapter = list.recyclerView.getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        // Type 2 sits at position 0 and type 1 at position 10, after nine type-0 rows, with one
        // more type-0 row at the end: 12 items, ten of them servers.
        assertEquals(Arrays.asList(2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0), types);
        // servers is indexed like the adapter, so index 1 is the first server row and index 11 the
        // last one, past the second ad row.
        assertEquals("Germany", list.servers.get(1).getCountryName());
        assertEquals("Estonia", list.servers.get(11).getCountryName());
        settleUntil(() -> row(list, 1) != null, 5000);
        // With no proxy chosen yet, the first server row shows its connect action.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tvConnect).getVisibility());
    }

    @Test
    public void aTappedServerBecomesTheCurrentProxyShownSelectedAndTakesNoTap() {
        ServerListActivity list = open();
        settleUntil(() -> row(list, 2) != null, 10000);
        row(list, 1).performClick();
        Intent connect = shadowOf(list).getNextStartedActivity();
        // Resolving the intent shows LaunchActivity is the one that receives it; building
        // LaunchActivity with that intent is what sets SharedConfig.currentProxy.
        ResolveInfo taker = list.getPackageManager().resolveActivity(connect, 0);
        assertEquals(LaunchActivity.class.getName(), taker.activityInfo.name);
        Robolectric.buildActivity(LaunchActivity.class, connect).setup();
        assertEquals("203.0.113.10", SharedConfig.currentProxy.address);

        ServerListActivity again = open();
        settleUntil(() -> row(again, 2) != null, 10000);
        assertFalse(again.findViewById(R.id.myLoadingWidget).isShown());
        assertEquals("Germany", ((TextView) row(again, 1).findViewById(R.id.textName)).getText().toString());
        // The current proxy's row hides its connect action and a tap on it starts nothing, while
        // the next row still offers connect and its intent carries its own server address.
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.tvConnect).getVisibility());
        row(again, 1).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(View.VISIBLE, row(again, 2).findViewById(R.id.tvConnect).getVisibility());
        row(again, 2).performClick();
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().contains("server=198.51.100.20"));
    }

    @Test
    public void serverDownShowsTheErrorViewAndRetryFillsTheList() throws Exception {
        // Stopping the server before the list opens makes the first fetch fail, so the
        // connection-lost view appears.
        server.stop();
        ServerListActivity list = open();
        View error = list.findViewById(R.id.ll_connection_lost);
        settleUntil(error::isShown, 10000);

        // startAndPoint puts a fresh running server in the shared field, so the retry fetch
        // succeeds and the same 12 rows appear with the error view gone.
        server = StandInServer.startAndPoint();
        list.findViewById(R.id.myLayoutRetry).performClick();
        settleUntil(() -> list.recyclerView.getAdapter() != null, 10000);
        assertFalse(error.isShown());
        assertEquals(12, list.recyclerView.getAdapter().getItemCount());
    }

    /** The launcher's proxy entry, as a user opens the list. */
    private static ServerListActivity open() {
        // Goes through the launcher as a user would: its proxy button is clicked and whatever
        // intent it started is used to build the list screen.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launcher.findViewById(R.id.myButtonProxy).performClick();
        return Robolectric.buildActivity(ServerListActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns null while the holder at that position is not laid out yet, which lets the
     * settleUntil conditions poll on it.
     */
    private static View row(ServerListActivity list, int position) {
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
