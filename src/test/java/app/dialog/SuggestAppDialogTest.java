/*
 * Covers the app-suggestion dialog that a launcher start may show. The first launcher's sync
 * stores a suggestion but shows none; a second launcher, with no newer version to offer, shows the
 * stored suggestion under the tag suggest_app_dialog. The dialog's action button opens the
 * suggested app's link and dismisses it. A second test shows SuggestAppDialog and
 * MessageDetailDialog with null arguments and expects each to remove itself.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;

import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class SuggestAppDialogTest extends AppTest {

    @Test
    public void withNoNewerVersionTheNextStartShowsTheStoredSuggestionWhoseButtonOpensIt() {
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settleUntil(() -> AdConfig.getInstance(first).isInitDone(), 5000);
        // The first start shows no suggestion even after its sync completes.
        assertNull(first.getSupportFragmentManager().findFragmentByTag("suggest_app_dialog"));

        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // No update dialog is shown here, which is the case the suggestion depends on.
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("update_dialog"));
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("suggest_app_dialog");
        // The title and button text come from the suggestion stored by the earlier sync.
        assertEquals("Try Doc Scanner", ((TextView) dialog.getDialog().findViewById(R.id.myTextViewTitle)).getText().toString());
        TextView button = dialog.getDialog().findViewById(R.id.myButtonAction);
        assertEquals("Install", button.getText().toString());

        button.performClick();
        settle(100);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link carries source=suggestion; afterwards the dialog is gone from the fragment
        // manager.
        assertEquals("https://apps.example.com/scanner?source=suggestion", opened.getDataString());
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("suggest_app_dialog"));
    }

    @Test
    public void aSuggestionOrMessageDialogWithoutItsArgumentClosesItself() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Each dialog is shown without its model or message, and each dismisses itself, so after
        // 100 ms neither tag is found.
        SuggestAppDialog.newInstance(null, false).show(launcher.getSupportFragmentManager(), "no_model");
        MessageDetailDialog.newInstance(null).show(launcher.getSupportFragmentManager(), "no_message");
        settle(100);
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("no_model"));
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("no_message"));
    }
}
