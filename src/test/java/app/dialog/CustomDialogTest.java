/*
 * Follows the launcher's exit flow after the config sync. Back opens an AlertDialog whose native
 * in-house ad fills in asynchronously, and its neutral button opens this package's store details
 * page. A second back followed by the positive button starts ByebyeActivity and finishes the
 * launcher.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evnevio.finish.ByebyeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;

import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest extends AppTest {

    @Test
    public void backAfterTheSyncShowsTheExitDialogWithAnInHouseAdAndExitOpensTheFarewellScreen() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The dialog's ad comes from the in-house apps stored by the sync, so back is pressed only
        // after the init flag is set.
        settleUntil(() -> AdConfig.getInstance(launcher).isInitDone(), 5000);

        launcher.onBackPressed();
        // The title view of the latest dialog is filled later, so the test waits until it has text
        // before checking the ad layout.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        settleUntil(() -> {
            TextView title = dialog.findViewById(R.id.primary);
            return title != null && title.getText().length() > 0;
        }, 5000);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.myNativeAdsLayout).getVisibility());
        assertEquals("Install", ((TextView) dialog.findViewById(R.id.cta)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(100);
        Intent rate = shadowOf(launcher).getNextStartedActivity();
        assertEquals("market://details?id=" + launcher.getPackageName(), rate.getDataString());

        // Back reopens the dialog before the positive button is pressed.
        launcher.onBackPressed();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ByebyeActivity.class.getName(), next.getComponent().getClassName());
        // Exit both starts the farewell screen and finishes the launcher.
        assertTrue(launcher.isFinishing());
    }
}
