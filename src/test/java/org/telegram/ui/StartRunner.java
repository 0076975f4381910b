/*
 * Builds the launcher and lets it settle, optionally moving on to one screen picked by the screen
 * system property. It then hands the shown activity's decor view to printTexts and save.
 * printTexts walks the view tree printing visible texts; save lays out a view that has no size yet
 * and writes it as a PNG. After the main screen, any dialog still showing is printed and saved the
 * same way, followed by the latest toast and the number of requests the server from AppTest
 * received.
 */
package org.telegram.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import support.AppTest;

/**
 * The app's start, run in Robolectric the way the platform runs it: the stand-in server is started
 * and the settings pointed at it, LaunchActivity is created, shown and left to settle; then the
 * visible texts of the screen are printed and a PNG of it is saved under target/.
 *
 * <p>A runner, not a test: it asserts nothing (the name keeps it out of the default test run).
 * Run it with {@code mvn test -Dtest=StartRunner}; {@code -Dscreen=NAME} presses one launcher entry
 * first and shows the screen it opens: explore, proxy, games, messages, more, policy, accept, or
 * exit (the back press and its exit dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartRunner extends AppTest {

    /**
     * Real milliseconds settle runs the main looper after each step, so network answers and
     * delayed posts have time to arrive.
     */
    private static final long SETTLE_MILLIS = 4000;

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle(SETTLE_MILLIS);

        // Empty when -Dscreen is not given, in which case the launcher itself is captured.
        String screen = System.getProperty("screen", "");
        Activity shown = launcher;
        // exit stays on the launcher; the dialog the back press opens is picked up later through
        // ShadowDialog.
        if (screen.equals("exit")) {
            launcher.onBackPressed();
            settle(SETTLE_MILLIS);
        } else if (!screen.isEmpty()) {
            launcher.findViewById(entryId(screen)).performClick();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // A click that starts nothing, or an Intent without a component, is only reported, and
            // the launcher is captured instead.
            if (next == null || next.getComponent() == null) {
                System.out.println("[start] '" + screen + "' opened no screen");
            } else {
                // The class is loaded by the name in the started Intent and built with that
                // Intent, so the screen receives the launcher's extras.
                Class<? extends Activity> screenClass =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(screenClass, next).setup().get();
                settle(SETTLE_MILLIS);
            }
        }

        // Output files are target/start.png, or for example target/start-proxy.png, plus a
        // -dialog.png when a dialog is showing.
        String name = screen.isEmpty() ? "start" : "start-" + screen;
        System.out.println("[start] screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root, 0);
        save(root, new File("target", name + ".png"));

        // getLatestDialog is the last dialog created in this run by any screen; only one still
        // showing is printed and saved.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog:");
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot, 1);
            save(dialogRoot, new File("target", name + "-dialog.png"));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Counts every request the server received since AppTest started it before this test.
        System.out.println("[start] server requests: " + server.getRequests().size());
    }

    /**
     * Maps -Dscreen names to launcher button ids. exit is handled before this is called, and any
     * other name throws with the list of valid names.
     */
    private static int entryId(String screen) {
        switch (screen) {
            case "explore":
                return R.id.myButtonExplore;
            case "proxy":
                return R.id.myButtonProxy;
            case "games":
                return R.id.myButtonGames;
            case "messages":
                return R.id.myButtonMessages;
            case "more":
                return R.id.myButtonMoreApps;
            case "policy":
                return R.id.myButtonPolicy;
            case "accept":
                return R.id.myButtonAcceptPolicy;
            default:
                throw new IllegalArgumentException("unknown screen " + screen
                        + " (explore, proxy, games, messages, more, policy, accept, exit)");
        }
    }

    /**
     * Depth-first walk that prints each visible TextView with non-blank text, indented two spaces
     * per level. An invisible or gone view hides its whole subtree.
     */
    private static void printTexts(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                StringBuilder line = new StringBuilder("[start] ");
                for (int i = 0; i < depth; i++) {
                    line.append("  ");
                }
                line.append(view.getClass().getSimpleName()).append(": ")
                        .append(text.toString().trim().replace('\n', ' '));
                System.out.println(line);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view not yet laid out has zero size. It is measured and laid out at the display size
        // of the w360dp-h800dp configuration so the bitmap is not empty.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int width = root.getResources().getDisplayMetrics().widthPixels;
            int height = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent parts of the window come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Creates target/ if it does not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file.getPath());
    }
}
