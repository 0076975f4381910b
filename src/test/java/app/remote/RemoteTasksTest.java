/*
 * Runs three remote tasks (category list, category items, proxy list) against the server field
 * inherited from AppTest. With RemoteServer.url cleared, each task ends in OnFail and no request
 * reaches the server. With the url left set, CatListTask passes the explore answer to OnSuccess
 * and stores it encrypted under the Explore preference. Two cipher classes that share a simple
 * name are also checked to round-trip mixed-script text.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnevio.videos.ui.widget.more.crypto.UrlSafeCipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class RemoteTasksTest extends AppTest {

    /**
     * Wrapped with Collections.synchronizedList, so the callbacks' adds and the waits' size checks
     * lock the same list.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void withoutTheServerSettingEachTaskEndsInOnFail() {
        // Clearing the static url before execute makes each task fail; the zero request count
        // shows that no call reached the server.
        RemoteServer.url = null;
        new CatListTask(RuntimeEnvironment.getApplication(), new CatListTask.CatListCallback() {
            public void OnSuccess(String response) { results.add("cat ok"); }
            public void OnFail() { results.add("cat fail"); }
        }, "").execute();
        new CategoryItemsTask(RuntimeEnvironment.getApplication(), new CategoryItemsTask.CategoryItemsCallback() {
            public void OnSuccess(String response) { results.add("items ok"); }
            public void OnFail() { results.add("items fail"); }
        }, "1").execute();
        new ProxyListTask(RuntimeEnvironment.getApplication(), new ProxyListTask.ProxyListCallback() {
            public void OnSuccess(String response) { results.add("proxy ok"); }
            public void OnFail() { results.add("proxy fail"); }
        }, "").execute();
        // Results may arrive in any order, so the test waits for the count and then checks
        // membership.
        settleUntil(() -> results.size() == 3, 15000);

        assertTrue(results.contains("cat fail"));
        assertTrue(results.contains("items fail"));
        assertTrue(results.contains("proxy fail"));
        assertEquals(0, server.getRequests().size());
    }

    @Test
    public void withTheServerSettingCatListTaskGetsAndCachesTheCategories() throws Exception {
        new CatListTask(RuntimeEnvironment.getApplication(), new CatListTask.CatListCallback() {
            public void OnSuccess(String response) { results.add(response); }
            public void OnFail() { results.add("fail"); }
        }, "").execute();
        settleUntil(() -> results.size() == 1, 15000);

        // The answer has a data_apps object whose list array is not empty.
        JSONObject answer = new JSONObject(results.get(0));
        assertTrue(answer.getJSONObject("data_apps").getJSONArray("list").length() > 0);
        // The cached copy is the encrypted response under key Explore; decrypting it gives back
        // the exact string passed to OnSuccess.
        assertEquals(results.get(0), app.remote.UrlSafeCipher.decrypt((String) Prefs.getValue("Explore", "")));
        // The recorded request goes to the /explore path, and its JSON body names the type
        // cat_list.
        assertTrue(server.getRequests().get(0).startsWith("/explore "));
        assertTrue(server.getRequests().get(0).contains("\"type\":\"cat_list\""));
    }

    @Test
    public void bothCiphersRoundTripNonAsciiText() throws Exception {
        // The qualified name is app.remote's cipher and the bare name is the imported widget one;
        // the text mixes accented Latin, a symbol and Cyrillic.
        assertEquals("Café ☕ Москва", app.remote.UrlSafeCipher.decrypt(app.remote.UrlSafeCipher.encrypt("Café ☕ Москва")));
        assertEquals("Café ☕ Москва", UrlSafeCipher.decrypt(UrlSafeCipher.encrypt("Café ☕ Москва")));
    }
}
