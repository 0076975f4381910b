/*
 * Shows one explore category as either a list or a grid, picked by the listid extra, and routes
 * taps on its items to further screens. onCreate reads listid, cat_id and title from the intent,
 * makes one of the two layouts visible, gives it the category and asks it to fetch data. Tapping
 * an item with a url opens ChannelPolicyActivity; tapping one without a url opens another
 * ExploreActivity for that item. Grid items typed "ads" open a link instead. Back, from the
 * button, the home item or the system, waits for the ad display before finishing.
 */
package com.evnevio.explore;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnevio.policy.PolicyActivity;
import com.evnevio.videos.ui.screen.owner.BaseActivity;
import com.evnevio.videos.ui.screen.owner.UtilizeActivity;

import app.util.AdHost;
import app.util.AppUtils;
import app.network.request.Constants;
import app.analytics.event.EventLogger;

import org.telegram.messenger.R;

/**
 * The application and context fields used below are inherited, not declared here.
 */
public class ExploreActivity extends BaseActivity implements View.OnClickListener {
    ExploreLayout exploreLayout;
    ExploreGridLayout exploreGridLayout;
    ImageButton backButton, infoButton;
    TextView titleText;

    @Override
    public void onBackPressed() {
        // Ads are shown first; finish runs only once the ad callback reports closed, whether or
        // not an ad was requested.
        application.showAds(new AdHost.AdClosedListener() {
            @Override
            public void closed(boolean isShowSuccessfully) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; clicks from any other view id are
        // ignored.
        if(view.getId() == R.id.imageButtonBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_explore);
        // Logs an event each time onCreate runs, which includes every recreation of the activity.
        EventLogger.logEvent("ExploreActivity");

        backButton = findViewById(R.id.imageButtonBack);
        backButton.setOnClickListener(this);
        infoButton = findViewById(R.id.imageButtonInfo);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExploreActivity.this, PolicyActivity.class));
            }
        });
        titleText = findViewById(R.id.textTitle);

        // Extras must be present; they are dereferenced without a null check.
        final Bundle extras = getIntent().getExtras();
        int listid = extras.getInt("listid");
        String cat_id = extras.getString("cat_id");
        String title = extras.getString("title");
        extras.getInt("type");

        if(title != null && title.length() > 0) {
            titleText.setText(title);
        }

        exploreLayout = findViewById(R.id.exploreLayout);
        exploreGridLayout = findViewById(R.id.exploreLayoutGrid);

        // A listid of -1 selects the grid. Any other value selects the list, including the 0 that
        // getInt returns when the extra is absent. Whichever layout is chosen gets the same listid
        // and cat_id.
        if(listid == -1) {
            exploreLayout.setVisibility(View.GONE);
            exploreGridLayout.setVisibility(View.VISIBLE);

            exploreGridLayout.setCategory(listid, cat_id);
            // If fetchData throws, the exception is printed and the screen stays open with
            // whatever the layout already shows.
            try {
                exploreGridLayout.fetchData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            exploreLayout.setVisibility(View.VISIBLE);
            exploreGridLayout.setVisibility(View.GONE);

            exploreLayout.setCategory(listid, cat_id);
            try {
                exploreLayout.fetchData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // Both layouts get a click listener, whichever of them is visible.
        exploreGridLayout.setOnChannelClickListener(new ExploreGridLayout.OnChannelClickListener() {
            @Override
            public void onChannelClick(ExploreItem item, int position) {
                // The type is matched exactly against the literal "ads", so only such items go to
                // openAdUrl, and they never reach the detail screen even when they have a url.
                if(item.getType() != null && item.getType().equals("ads")) {
                    openAdUrl(item.getUrl());
                }
                else {
                    // A non-empty url sends the item to the detail screen. Otherwise a nested
                    // ExploreActivity opens and reads cat_id, listid and title from these extras.
                    // The tapped position becomes the child's listid, so tapping position 3 opens
                    // the list view; only a listid of -1 would open the grid.
                    if (item.getUrl() != null && item.getUrl().length() > 0) {
                        Intent intent = new Intent(context, ChannelPolicyActivity.class);
                        intent.putExtra("cat_id", item.getCatId());
                        intent.putExtra("listid", position);
                        intent.putExtra("item_id", item.getItemId());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("type", item.getType());
                        // Of these extras, ChannelPolicyActivity reads only title, type, url and
                        // thumb; cat_id, listid and item_id go along without being used there.
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("thumb", item.getThumb());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ExploreActivity.class);
                        intent.putExtra("cat_id", item.getCatId());
                        intent.putExtra("listid", position);
                        intent.putExtra("item_id", item.getItemId());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("type", item.getType());
                        startActivity(intent);
                    }
                }
            }
        });

        exploreLayout.setOnChannelClickListener(new ExploreLayout.OnChannelClickListener() {
            @Override
            public void onChannelClick(ExploreItem item, int position) {
                // This follows the same routing as the grid listener but has no ads branch, so a
                // list item typed "ads" follows its url like any other item.
                if (item.getUrl() != null && item.getUrl().length() > 0) {
                    Intent intent = new Intent(context, ChannelPolicyActivity.class);
                    intent.putExtra("cat_id", item.getCatId());
                    intent.putExtra("listid", position);
                    intent.putExtra("item_id", item.getItemId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("type", item.getType());
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("thumb", item.getThumb());
                    startActivity(intent);

                }
                else {
                    Intent intent = new Intent(context, ExploreActivity.class);
                    intent.putExtra("cat_id", item.getCatId());
                    intent.putExtra("listid", position);
                    intent.putExtra("item_id", item.getItemId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("type", item.getType());
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button acts like back, so it also waits for the ad display before
        // finishing.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Fills the {SOURCE} and {ADS_TYPE} placeholders before opening the link; for example,
     * "x?s={SOURCE}" becomes "x?s=1". A null url throws at the first replace.
     */
    private void openAdUrl(String url) {
        url = url.replace("{SOURCE}", "1");
        url = url.replace("{ADS_TYPE}", Constants.nativeKey);

        // The ads-shown flag is set only when the context is a UtilizeActivity; for any other
        // context it is left unchanged.
        if(context instanceof UtilizeActivity) {
            ((UtilizeActivity)context).setAdsShown(true);
        }

        // The link opens with the filled-in url and the same context used for the check above.
        AppUtils.openLink(context, url);
    }
}
