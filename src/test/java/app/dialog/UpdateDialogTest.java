/*
 * Checks the update dialog the launcher shows when stored app info names a higher version code
 * than the build. The helper writes that info into AdConfig before the launcher is built, so the
 * launcher already sees it when it starts. The live field then chooses the mode. In the optional
 * dialog the update button opens the stored link and dismisses it. The forced dialog shows
 * different title and message strings.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;

import app.network.model.config.AdEnableFlag;
import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends AppTest {

    /**
     * The nextone link that the stored app info carries and that the update button must open.
     */
    private static final String LINK = "https://apps.example.com/messenger-addons/2";

    /** Stores app info naming version 2 (this build is 1), then starts the launcher. */
    private LaunchActivity startWithStoredVersion2(int live) {
        // Gson maps versioncode, live and nextone onto AdEnableFlag; live 0 means the optional
        // dialog, any other value the forced one.
        AdEnableFlag info = new Gson().fromJson(
                "{\"versioncode\":2,\"live\":" + live + ",\"nextone\":\"" + LINK + "\"}", AdEnableFlag.class);
        // Stored before the activity is built, so the launch-time check sees version 2.
        AdConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setAppInfoConfig(info);
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /**
     * Reads the message text, which differs between the optional and forced modes.
     */
    private static String message(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.myTextViewMsg)).getText().toString();
    }

    @Test
    public void aNewerStoredVersionShowsTheOptionalUpdateWhoseButtonOpensTheLinkAndCloses() {
        LaunchActivity launcher = startWithStoredVersion2(0);
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("update_dialog");

        assertEquals(launcher.getString(R.string.suggest_update), message(dialog));
        dialog.getDialog().findViewById(R.id.myButtonUpdate).performClick();
        settle(100);

        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("update_dialog"));
        // The optional update opens the link and closes only the dialog, so the launcher keeps
        // running.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aNonZeroLiveFlagMakesTheUpdateForced() {
        LaunchActivity launcher = startWithStoredVersion2(1);
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("update_dialog");

        // Its buttons end the process (System.exit), so they are not pressed here.
        assertEquals(launcher.getString(R.string.force_update), message(dialog));
        // The forced mode also switches the title to the new_version string.
        assertEquals(launcher.getString(R.string.new_version),
                ((TextView) dialog.getDialog().findViewById(R.id.myTextViewTitle)).getText().toString());
    }
}
