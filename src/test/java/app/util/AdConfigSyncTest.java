/*
 * Verifies the ad-config sync that loadAds starts. Each stored AdConfig part is serialized back to
 * JSON with Gson and compared with the matching part of the files under stubs/server/data, and the
 * parsed campaign and app counts are checked too. Further tests cover the refresh window: a repeat
 * loadAds sends nothing until the last init time is older than the refresh minutes. They also
 * cover the error paths, where a garbled answer, or one for another package, leaves the stored
 * values untouched and the init flag false.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.network.request.ResponseParser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.StandInServer;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class AdConfigSyncTest extends AppTest {

    private final AdHost app = (AdHost) RuntimeEnvironment.getApplication();

    private AdConfig config() {
        return AdConfig.getInstance(app);
    }

    /**
     * Reads a served file as UTF-8 and parses it into a JSON tree, so the comparisons ignore key
     * order and formatting.
     */
    private static JsonElement served(String file) throws Exception {
        return JsonParser.parseString(new String(
                Files.readAllBytes(new File("stubs/server/data", file).toPath()), StandardCharsets.UTF_8));
    }

    private static void assertStored(JsonElement expected, Object part) {
        // Serialising the stored object and reparsing it means every field name must match a
        // served key; any missing or extra field makes the trees differ.
        assertEquals(expected, JsonParser.parseString(new Gson().toJson(part)));
    }

    private void syncAndWait() {
        long before = System.currentTimeMillis();
        app.loadAds();
        // Waits for the last init time to reach the time noted before loadAds, so an older stamp
        // is not mistaken for this sync finishing.
        settleUntil(() -> config().getLastInitTime() >= before, 15000);
    }

    @Test
    public void syncStoresEachPartOfTheServedConfigAndTheApps() throws Exception {
        long start = System.currentTimeMillis();
        syncAndWait();

        JsonObject served = served("ad_config.json").getAsJsonObject();
        JsonObject network = served.getAsJsonObject("network");
        JsonObject among = served.getAsJsonObject("among");
        JsonObject duration = served.getAsJsonObject("duration");
        AdConfig config = config();
        assertStored(served.get("info"), config.getAppInfoConfig());
        assertStored(network.get("fb"), config.getFbConfig());
        assertStored(network.get("gg"), config.getGgConfig());
        assertStored(network.get("mopub"), config.getMoPubConfig());
        assertStored(network.get("inhouse"), config.getMyAssConfig());
        assertStored(network.get("unity"), config.getUnityConfig());
        assertStored(among.get("in"), config.getAppAmongConfig());
        assertStored(among.get("dude"), config.getDudeAmongConfig());
        assertStored(among.get("reward"), config.getRewardAmongConfig());
        assertStored(duration.get("in"), config.getInDuraConfig());
        assertStored(duration.get("dude"), config.getDuduDuraConfig());
        assertEquals(served("campaigns.json").getAsJsonArray().size(),
                ResponseParser.parseCampaigns(app).getDudes().size());
        assertEquals(served("apps.json").getAsJsonObject().getAsJsonArray("apps").size(),
                ResponseParser.parseApps(app).getApps().size());
        assertTrue(config.isInitDone());
        assertTrue(config.getLastInitTime() >= start && config.getLastInitTime() <= System.currentTimeMillis());
    }

    @Test
    public void syncRunsOnceInsideTheRefreshWindowAndAgainAfterIt() {
        syncAndWait();
        int requests = server.getRequests().size();
        // One full sync makes exactly two requests.
        assertEquals(2, requests);

        app.loadAds();
        // Inside the window the repeat loadAds sends nothing; the one-second settle gives it time
        // to send if it would.
        settle(1000);
        assertEquals(requests, server.getRequests().size());

        int refreshMinutes = config().getInDuraConfig().getRefreshData();
        // The stamp is set one second past the window; for a 30-minute window that is (1800 + 1) ×
        // 1000 = 1,801,000 ms back, so the next sync runs and adds two requests.
        config().setLastInitTime(System.currentTimeMillis() - (refreshMinutes * 60 + 1) * 1000L);
        syncAndWait();
        assertEquals(requests + 2, server.getRequests().size());
    }

    @Test
    public void unreadableOrRefusedAnswerLeavesTheStoredConfigAsItWas() throws Exception {
        // Known stored values make any overwrite by a failed sync visible.
        config().setToopMax("stored-campaigns");
        config().setFbConfig(null);

        server.setGarbled(true);
        app.loadAds();
        // Waits for the garbled request, then gives the sync a second in which it could store
        // something.
        settleUntil(() -> server.getRequests().size() == 1, 15000);
        settle(1000);
        assertEquals("stored-campaigns", config().getToopMax());
        assertNull(config().getFbConfig());
        assertEquals("", config().getAppsForApp());
        assertFalse(config().isInitDone());

        server.stop();
        // A server built for a different package name, whose answer the sync must refuse with the
        // same result.
        server = new StandInServer(new File("stubs/server/data"), "some.other.package");
        server.start();
        server.pointSettings();
        app.loadAds();
        settle(1500);
        assertEquals("stored-campaigns", config().getToopMax());
        assertNull(config().getFbConfig());
        assertFalse(config().isInitDone());
    }
}
