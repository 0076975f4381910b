/*
 * Shows campaigns in a looping ViewPager carousel, behind which the selected page's large banner
 * fills the background. rebuildView, run from onCreateView and on configuration changes, inflates
 * the slider layout, clears models and starts a load. onDudesLoaded keeps at most six campaigns
 * and setupPager builds the adapter over that shared list. Each page selection updates
 * currentIndex and calls loadBackground. When the banner loads, it becomes the root background,
 * and a colour taken from it with Palette tints the background image view.
 */
package com.evnevio.videos.ui.screen.ads;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.ui.widget.pager.DudePageTransformer;
import com.evnevio.videos.ui.widget.pager.DudePagerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.telegram.messenger.R;

import app.util.AdPriorityResolver;

import java.util.ArrayList;
import java.util.List;

public class SliderAdFragment extends BaseAdFragment implements View.OnClickListener {

    private ViewPager pager;
    private DudePagerAdapter pagerAdapter;
    private DudePageTransformer pageTransformer;
    private DudePageTransformer pageTransformerAlt;
    private RelativeLayout backgroundLayout;
    private ImageView backgroundImage;
    private int currentIndex = 0;
    // Picasso holds a target only weakly, so this keeps the background target until it is called.
    private Target backgroundTarget;

    private void rebuildView() {
        container.removeAllViews();
        View rootView = inflater.inflate(R.layout.fragment_slider, null, false);
        models = new ArrayList<>();
        bindViews(rootView);
        loadDudes();
        container.addView(rootView);
    }

    private void setupPager() {
        // The adapter gets the same models list that onDudesLoaded has just filled.
        pagerAdapter = new DudePagerAdapter(hostActivity, models);
        pager.setAdapter(pagerAdapter);
        pageTransformer = new DudePageTransformer(pager, pagerAdapter);
        pageTransformerAlt = new DudePageTransformer(pager, pagerAdapter);
        pageTransformer.setLooping(true);
        pageTransformerAlt.setLooping(true);
        // Only pageTransformerAlt is attached; false keeps the pager's normal child drawing order.
        pager.setPageTransformer(false, pageTransformerAlt);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex is what loadBackground reads, so it must be set before the call.
                currentIndex = position;
                loadBackground();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener does not report the first page when the adapter is set, so the background
        // for index 0 is loaded directly.
        currentIndex = 0;
        loadBackground();
    }

    private void loadBackground() {
        // Assigning the new Target replaces the one held from the previous page, keeping only the
        // latest request's target referenced.
        Picasso.get().load(models.get(currentIndex).getLargeBanner()).
                error(R.drawable
                        .bg_loading_full_white).
                placeholder(R.drawable.bg_loading_full_white).into(backgroundTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A recycled bitmap cannot be drawn or analysed, so it is skipped and the current
                // background stays.
                if (bitmap != null && !bitmap.isRecycled()) {
                    backgroundLayout.setBackground(new BitmapDrawable(bitmap));
                    backgroundImage.setBackgroundColor(extractColor(bitmap));
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // The placeholder drawable fills the root until the banner arrives.
                backgroundLayout.setBackground(placeHolderDrawable);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.myButtonClose) {
            hostActivity.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rebuildView();
    }

    private void bindViews(View rootView) {
        pager = rootView.findViewById(R.id.viewPage);
        backgroundImage = rootView.findViewById(R.id.myImageViewbg);
        backgroundLayout = rootView.findViewById(R.id.root);
        rootView.findViewById(R.id.myButtonClose).setOnClickListener(this);
        // A rebuilt view starts at the first page again.
        currentIndex = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        container = new FrameLayout(getActivity());
        this.inflater = inflater;
        rebuildView();
        return container;
    }

    @Override
    protected void onDudesLoaded(List<DudeModel> list) {
        super.onDudesLoaded(list);
        // For example, with 10 campaigns the offset comes from randomInRange(0, 4); an offset of 3
        // keeps items 3 to 8, which are six consecutive entries. Six or fewer are all kept.
        if (list.size() > 6) {
            int randomOffset = AdPriorityResolver.randomInRange(0, list.size() - 6);
            for (int i = randomOffset; i < randomOffset + 6; i++) {
                models.add(list.get(i));
            }
        } else {
            // An empty list leaves without building the pager, because loadBackground would fail
            // on index 0.
            if (list.size() == 0) {
                hostActivity.onBackPressed();
                return;
            }
            models.addAll(list);
        }

        // The pager is built only after models is filled, since setupPager reads index 0 straight
        // away.
        setupPager();
    }

    private int extractColor(Bitmap bitmap) {
        // Takes the dark muted swatch of the banner and falls back to a fixed colour when the
        // palette finds none.
        return Palette.from(bitmap).generate().getDarkMutedColor(Color.parseColor("#403f4d"));
    }
}
