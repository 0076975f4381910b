/*
 * Builds ViewPager pages from a list of DudeModel entries, one per position, each with a
 * Picasso-loaded banner, a title and an action button. instantiateItem adds the inflated view to
 * the container and returns that same view as the page key. isViewFromObject therefore compares by
 * identity, and destroyItem removes that view. A tap on the page or the button goes through
 * openDude, which fills the URL placeholders and opens the link.
 */
package com.evnevio.videos.ui.widget.pager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.ui.screen.owner.BaseActivity;
import com.squareup.picasso.Picasso;

import org.telegram.messenger.R;

import app.network.request.Constants;
import app.util.AppUtils;

import java.util.List;

/**
 * One page per campaign: its feature banner, title and action button. Tapping the page or the
 * button opens the campaign URL, as the button ad does.
 */
public class DudePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<DudeModel> models;

    public DudePagerAdapter(Context context, List<DudeModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        // An empty list yields no pages; the list is read at each call rather than copied.
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final DudeModel model = models.get(position);
        // attachToRoot is false because the page is added explicitly below; attaching here would
        // return the container instead of the page.
        View page = LayoutInflater.from(context).inflate(R.layout.item_dude_page, container, false);
        ImageView bannerImage = page.findViewById(R.id.myImageViewBanner);
        TextView titleText = page.findViewById(R.id.myTextViewTitle);
        Button actionButton = page.findViewById(R.id.myButtonAction);

        titleText.setText(model.getRandomTitle());
        actionButton.setText(model.getActionButton());
        // The placeholder shows while the banner loads and stays if loading fails.
        Picasso.get().load(model.getFeatureBanner())
                .placeholder(R.drawable.ic_placeholding)
                .error(R.drawable.ic_placeholding)
                .into(bannerImage);

        // One listener serves both page and button, and it captures this position's model.
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDude(model);
            }
        };
        page.setOnClickListener(openListener);
        actionButton.setOnClickListener(openListener);

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Fills {SOURCE} from the host's "SOURCE" extra (at least 1) and {ADS_TYPE} with the full-screen
     * key, and marks the host so it closes when the user comes back.
     */
    private void openDude(DudeModel model) {
        // Stays 0 when the context is not an Activity or the extra is missing; for example, SOURCE
        // 3 gives 3, and a missing extra gives 0, then raised to 1.
        int source = 0;
        if (context instanceof Activity) {
            Bundle extras = ((Activity) context).getIntent().getExtras();
            if (extras != null) {
                source = extras.getInt("SOURCE");
            }
        }
        if (source < 1) {
            source = 1;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setAdsShown(true);
        }
        // replace swaps every occurrence; for example, "?s={SOURCE}&t={ADS_TYPE}" with source 3
        // becomes "?s=3&t=" followed by the full-screen key.
        String realUrl = model.getUrl()
                .replace("{SOURCE}", "" + source)
                .replace("{ADS_TYPE}", Constants.fullKey);
        AppUtils.openLink(context, realUrl);
    }
}
