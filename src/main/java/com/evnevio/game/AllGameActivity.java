/*
 * Shows a full-screen list of games. Tapping a game first runs the ad flow, then starts
 * GamePlayActivity with the game's URL, title, rotation and icon as extras. Leaving, by system
 * back or the on-screen back button, shows an ad at once unless the "PremiumAccount" preference is
 * true, and then closes the screen. A start event is logged on each creation.
 */
package com.evnevio.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import app.util.AdHost;

import com.evnevio.videos.ui.screen.GamePlayActivity;
import com.evnevio.videos.ui.widget.more.GameListLayout;
import com.evnevio.videos.ui.widget.more.model.CategoryItem;

import app.analytics.event.EventLogger;

import org.telegram.messenger.Prefs;
import org.telegram.messenger.R;

public class AllGameActivity extends com.evnevio.videos.ui.screen.owner.BaseActivity implements View.OnClickListener {

    private GameListLayout gameList;
    ImageButton backButton;

    @Override
    public void onBackPressed() {
        // The stored value is cast to Boolean. The default of false means a user with no saved
        // flag is treated as non-premium and sees the ad.
        Boolean isPremium = (Boolean) Prefs.getValue("PremiumAccount", false);

        if(!isPremium){
            application.showAdsWithoutDelay(new AdHost.AdClosedListener() {
                @Override
                public void closed(boolean isShowSuccessfully) {

                }
            });
        }

        // Runs right after the ad request, not from its callback, so the screen closes without
        // waiting for the ad to be dismissed.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view ) {
        // Only the back button is registered with this listener; any other id falls through.
        switch (view.getId()) {
            case R.id.imageButtonBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        /**
         * Set Full Screen
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Follows requestWindowFeature, which must run before content is set.
        setContentView(R.layout.activity_all_game);
        EventLogger.logEvent("AllGameActivity_Start");

        backButton = findViewById(R.id.imageButtonBack);
        backButton.setOnClickListener(this);

        gameList = findViewById(R.id.myGameListLayout);
        gameList.setOnGameClickListener(new GameListLayout.OnGameClickListener() {
            @Override
            public void onGameClick(CategoryItem game) {
                // The game opens only in the close callback, after the ad flow reports closed,
                // whatever isShowSuccessfully is.
                application.showAds(new AdHost.AdClosedListener() {
                    @Override
                    public void closed(boolean isShowSuccessfully) {
                        launchGame(game);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The extra keys are what GamePlayActivity receives. Renaming a key here without renaming it
     * there would lose that value.
     */
    private void launchGame(CategoryItem game) {
        Intent intent = new Intent(this, GamePlayActivity.class);
        intent.putExtra("url_home", game.getPlayUrl());
        intent.putExtra("title", game.getTitle());
        intent.putExtra("rotate", game.getRotate());
        intent.putExtra("icon", game.getIcon());
        startActivity(intent);
    }
}
