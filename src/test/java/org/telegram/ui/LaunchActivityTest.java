/*
 * Starts the app's launcher under Robolectric and clicks each entry button in turn. For every
 * button it checks the Intent recorded by the shadow names the expected activity. It then builds
 * that activity with the same Intent so a screen that fails during creation fails the test.
 * Finally it checks the extra the explore entry passes.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnevio.explore.AcceptPolicyActivity;
import com.evnevio.explore.ExploreActivity;
import com.evnevio.finish.FinishActivity;
import com.evnevio.game.AllGameActivity;
import com.evnevio.policy.PolicyActivity;
import com.evnevio.proxy.ServerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import org.telegram.messenger.message.MessageActivity;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTest {

    @Test
    public void launcherStartsThroughTheAppAndEachEntryOpensItsScreen() {
        // Robolectric creates the application from the manifest, so ApplicationLoader's startup
        // has run before the launcher is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLoader);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle(500);

        // Each launcher button id is paired with the activity class its click must start.
        Object[][] entries = {
                {R.id.myButtonExplore, ExploreActivity.class},
                {R.id.myButtonProxy, ServerListActivity.class},
                {R.id.myButtonGames, AllGameActivity.class},
                {R.id.myButtonMessages, MessageActivity.class},
                {R.id.myButtonMoreApps, FinishActivity.class},
                {R.id.myButtonPolicy, PolicyActivity.class},
                {R.id.myButtonAcceptPolicy, AcceptPolicyActivity.class}};
        for (Object[] entry : entries) {
            launcher.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each click is checked only
            // against its own start.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertNotNull("entry for " + entry[1], next);
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // The target is built and set up with the Intent it received, so the screen runs the
            // same create path the launcher would trigger.
            Activity screen = Robolectric.buildActivity(((Class<?>) entry[1]).asSubclass(Activity.class), next)
                    .setup().get();
            settle(200);
            assertNotNull(screen.getWindow().getDecorView());
        }
        Intent explore = null;
        launcher.findViewById(R.id.myButtonExplore).performClick();
        explore = shadowOf(launcher).getNextStartedActivity();
        // The explore Intent must carry listid as -1; the default of 0 would show the extra was
        // missing.
        assertEquals(-1, explore.getIntExtra("listid", 0));
    }
}
