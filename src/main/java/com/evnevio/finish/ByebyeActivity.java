/*
 * Shows a full-screen farewell screen with one of three messages picked at random. It closes
 * itself after 2000 ms and ignores back presses until then.
 */
package com.evnevio.finish;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.AdPriorityResolver;

import org.telegram.messenger.R;

public class ByebyeActivity extends com.evnevio.videos.ui.screen.owner.BaseActivity{

    TextView messageView;
    String[] messages = {
            "See you again.",
            "See you soon.",
            "Bye Bye"
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        /**
         * Set Full Screen
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Comes after requestWindowFeature, which must be called before content is set.
        setContentView(R.layout.activity_splash);
        messageView = findViewById(R.id.text);

        // The upper bound is messages.length - 1, which is 2 for the three messages.
        messageView.setText(messages[AdPriorityResolver.randomInRange(0, messages.length - 1)]);

        // Made with no Looper argument inside onCreate, so finish runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 2000);

    }

    /**
     * The empty body swallows back presses, so the screen ends only through the delayed finish.
     */
    @Override
    public void onBackPressed() {
    }
}
