/*
 * Drives MessageActivity the way a user reaches it, through the launcher's messages button, after
 * messages have been handed to MessageCenterReceiver. The helpers feed the receiver, open the
 * screen, and read back the list rows and their typefaces. Because settle runs the main looper in
 * real time, each step waits for the list to load or redraw before its rows are read. The tests
 * cover four things: newest-first order and unread bold titles, read state that outlives the
 * activity, the empty view, and the detail dialog whose action goes back through LaunchActivity.
 * They also check the back press, which depends on a flag stored in Prefs.
 */
package org.telegram.messenger.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevio.videos.data.model.MessageBot;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.Prefs;
import org.telegram.messenger.R;
import org.telegram.messenger.reciever.MessageCenterReceiver;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageActivityTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the message the way both test classes hand it to the receiver. The intent carries an
     * extra named MessageData holding a Bundle whose MessageData parcelable is the message.
     */
    private void deliver(MessageBot message) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MessageData", message);
        new MessageCenterReceiver().onReceive(app,
                new Intent(app, MessageCenterReceiver.class).putExtra("MessageData", bundle));
    }

    /** The message screen opened from the launcher's entry. */
    private ActivityController<MessageActivity> openFromLauncher() {
        // A real launcher is built and its button clicked, so the path through that entry is
        // exercised rather than starting MessageActivity directly.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launcher.findViewById(R.id.myButtonMessages).performClick();
        // The Intent the button recorded is reused, so MessageActivity gets whatever extras the
        // launcher put on it.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        // Gives the list 100 ms of real time to load and lay out before any caller reads rows.
        settle(100);
        return screen;
    }

    /** The message rows shown, top to bottom (ad rows left out). */
    private static List<TextView> rows(MessageActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycleview);
        List<TextView> titles = new ArrayList<>();
        // Only children currently laid out are visited, so rows scrolled off screen would be
        // missing; these tests never hold more than two messages.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.myTextViewTitle);
            // A child counts only if it has both a title and a date view. Other row kinds are
            // skipped, so indices 0 and 1 always mean the first and second message.
            if (title != null && list.getChildAt(i).findViewById(R.id.myTextViewDate) != null) {
                titles.add(title);
            }
        }
        return titles;
    }

    private static boolean bold(TextView view) {
        // A null typeface counts as not bold.
        return view.getTypeface() != null && view.getTypeface().isBold();
    }

    /**
     * Two unread messages are delivered. Both must show bold, newest on top, on dark rows. Mark
     * all read must un-bold both and show its toast, and a fresh screen after destroy must still
     * show them read.
     */
    @Test
    public void listsNewestFirstUnreadBoldAndMarkAllReadLastsAcrossARestart() {
        // The second message has the later timestamp and is delivered last, so the expected top
        // row, Newer, is the reverse of delivery order. Type 0 versus 1 only affects
        // notifications.
        deliver(new MessageBot("Older", "a", null, "Open", 0, 0, "", 1000L));
        deliver(new MessageBot("Newer", "b", null, "Open", 0, 1, "", 2000L));
        ActivityController<MessageActivity> screen = openFromLauncher();

        List<TextView> rows = rows(screen.get());
        assertEquals(2, rows.size());
        assertEquals("Newer", rows.get(0).getText().toString());
        assertEquals("Older", rows.get(1).getText().toString());
        assertTrue(bold(rows.get(0)) && bold(rows.get(1)));
        // the screen asks for the dark theme's rows
        assertEquals(0xFF263238, ((ColorDrawable) ((View) rows.get(0).getParent()).getBackground()).getColor());

        // The mark menu item is clicked through the shadow; settle lets the list redraw before the
        // typefaces are read again.
        shadowOf(screen.get()).clickMenuItem(R.id.action_mark);
        settle(100);
        // The expected toast is read from the string resource so the check does not depend on the
        // locale's wording.
        assertEquals(app.getString(R.string.mark_all_message_as_read), ShadowToast.getTextOfLatestToast());
        assertFalse(bold(rows(screen.get()).get(0)) || bold(rows(screen.get()).get(1)));

        // The first screen is torn down and a new one is built with no Intent at all, so the read
        // state can only come from what was stored, not from the old activity.
        screen.pause().stop().destroy();
        MessageActivity reopened = Robolectric.buildActivity(MessageActivity.class).setup().get();
        settle(100);
        assertEquals(2, rows(reopened).size());
        assertFalse(bold(rows(reopened).get(0)) || bold(rows(reopened).get(1)));
    }

    /**
     * With nothing delivered, the empty layout is visible and the mark item reports no_message
     * instead of the success toast.
     */
    @Test
    public void nothingStoredShowsTheEmptyViewAndMarkSaysSo() {
        MessageActivity screen = openFromLauncher().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.myLayoutNoMessage).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_mark);
        assertEquals(app.getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageOpensItsHtmlDetailAndItsActionOpensTheDeepLinkThroughTheLauncher() {
        // The body holds HTML markup and the message has a deep link; the detail must render the
        // markup as spans, so its plain text is "Big news" with the tags gone.
        deliver(new MessageBot("Promo", "<b>Big</b> news", null, "Open it", 1, 0, "https://example.com/promo", 1000L));
        MessageActivity screen = openFromLauncher().get();

        ((View) rows(screen).get(0).getParent()).performClick();
        settle(100);
        DialogFragment detail = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Message_detail");
        TextView content = detail.getDialog().findViewById(R.id.myTextViewDes);
        assertEquals("Big news", content.getText().toString());
        assertTrue(content.getText() instanceof Spanned);
        assertTrue(new Gson().fromJson(AdConfig.getInstance(app).getMessageCenterData(), MessageBot[].class)[0].isRead());

        // The action button does not open the link itself. It starts LaunchActivity and finishes
        // the message screen, and the launcher built with that Intent is what fires ACTION_VIEW
        // with the deep link.
        detail.getDialog().findViewById(R.id.myButtonAction).performClick();
        Intent handed = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), handed.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, handed).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/promo", opened.getDataString());
    }

    /**
     * Without the flag, back only finishes with nothing started. With Message_action_from_message
     * true in Prefs, back starts LaunchActivity with the same flag as an extra and resets the
     * stored flag to false.
     */
    @Test
    public void backReturnsToTheLauncherAsTheFlagSays() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        Prefs.putValue("Message_action_from_message", true);
        screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        screen.onBackPressed();
        Intent launcher = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.getBooleanExtra("Message_action_from_message", false));
        assertFalse((Boolean) Prefs.getValue("Message_action_from_message", false));
    }
}
