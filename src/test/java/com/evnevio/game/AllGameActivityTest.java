package com.evnevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevio.videos.ui.screen.GamePlayActivity;
import com.evnevio.videos.ui.screen.owner.UtilizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.AdConfig;
import stub.server.StandInServer;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class AllGameActivityTest extends AppTest {

    @Test
    public void gridTapAdThenGameBackAdAndEnd() {
        AdConfig.init(RuntimeEnvironment.getApplication());
        // The grid is opened only after getToopMax returns a non-empty value, so the ad config is
        // in place before any tap.
        settleUntil(() -> !AdConfig.getInstance(RuntimeEnvironment.getApplication()).getToopMax().isEmpty(), 5000);

        AllGameActivity games = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        RecyclerView grid = games.findViewById(R.id.recycleview);
        // The count of 5 includes the header row, and more than one child means rows past the
        // header are laid out before one is looked up.
        settleUntil(() -> grid.getAdapter().getItemCount() == 5 && grid.getChildCount() > 1, 5000);
        assertEquals("{\"orientation\":\"auto\"}", AdConfig.getInstance(games).getGameDataHeader());

        // Row 0 is the native ad header; row 2 is the second game, which plays rotated.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(2);
        assertEquals("Road Racer", ((TextView) cell.itemView.findViewById(R.id.myTextViewCategory)).getText().toString());
        cell.itemView.findViewById(R.id.item).performClick();
        Intent ad = shadowOf(games).getNextStartedActivity();
        assertEquals(UtilizeActivity.class.getName(), ad.getComponent().getClassName());

        // The game is not started until the ad screen's back press; the short settle gives that
        // press time to reach the grid before the next started intent is read.
        Robolectric.buildActivity(UtilizeActivity.class, ad).setup().get().onBackPressed();
        settle(100);
        Intent play = shadowOf(games).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://games.example.com/road-racer/", play.getStringExtra("url_home"));
        // getIntExtra falls back to 0 here, so a 1 can only come from an extra the grid set for
        // this game.
        assertEquals(1, play.getIntExtra("rotate", 0));

        games.onBackPressed();
        // Leaving the grid goes through UtilizeActivity once more, and the grid itself is marked
        // finishing.
        assertEquals(UtilizeActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
        assertTrue(games.isFinishing());
    }

    @Test
    public void emptyGameListShowsMessage() throws Exception {
        File data = Files.createTempDirectory("games").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        Files.write(new File(data, "games.json").toPath(),
                "{\"settings\": \"\", \"games\": []}".getBytes(StandardCharsets.UTF_8));
        // The running server still serves the stock data, so it is stopped and the shared field
        // replaced with a new server built on the copy.
        server.stop();
        server = new StandInServer(data, StandInServer.DEFAULT_PACKAGE);
        server.start();
        server.pointSettings();

        AllGameActivity games = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        TextView message = games.findViewById(R.id.tv_error_message);
        settleUntil(() -> message.isShown(), 5000);
        assertEquals(games.getString(R.string.empty_list), message.getText().toString());
    }
}
