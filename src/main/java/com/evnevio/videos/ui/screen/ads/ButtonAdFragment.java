/*
 * Shows one campaign as a card with a title, description, rating, icon, banner and a tinted action
 * button, using one of two layouts. The layout index is fixed in onCreate, and rebuildView, run
 * from onCreateView and on every configuration change, inflates it into a FrameLayout wrapper,
 * clears models and starts a new load. When campaigns arrive, onDudesLoaded picks a random one and
 * bindDude fills the views from that same index. Tapping the action button or the root opens that
 * campaign's URL, and close navigates back.
 */
package com.evnevio.videos.ui.screen.ads;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.ui.widget.materialratingbar.MaterialRatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.telegram.messenger.R;

import app.network.request.Constants;
import app.util.AdPriorityResolver;

import java.util.ArrayList;
import java.util.List;

public class ButtonAdFragment extends BaseAdFragment implements View.OnClickListener {

    /**
     * Picked once in onCreate, so a rebuild after rotation keeps the same layout.
     */
    private final int[] layouts = {
            R.layout.fragment_style_4_1,
            R.layout.fragment_style_4_2,
    };
    private ImageView backgroundImage;
    private RoundedImageView iconImage;
    private TextView titleText;
    private TextView descriptionText;
    private MaterialRatingBar ratingBar;
    private Button actionButton;
    private int layoutIndex;
    private int dudeIndex = 0;

    private void bindViews(View rootView) {
        backgroundImage = rootView.findViewById(R.id.myImageViewbg);
        // The fragment itself handles close, action and root clicks, and onClick tells them apart
        // by view id.
        rootView.findViewById(R.id.myButtonClose).setOnClickListener(this);

        actionButton = rootView.findViewById(R.id.myButtonAction);
        actionButton.setOnClickListener(this);
        rootView.findViewById(R.id.root).setOnClickListener(this);
        // The tint colour is drawn again on each bind, so a configuration change can give the
        // button a different colour.
        actionButton.
                getBackground().
                setColorFilter(
                        hostActivity.getResources().getColor(Constants.colorIds[AdPriorityResolver
                                .randomInRange(0, Constants.colorIds.length - 1)]), PorterDuff.Mode.SRC_IN);
        titleText = rootView.findViewById(R.id.myTextViewTitle);
        descriptionText = rootView.findViewById(R.id.myTextViewDes);
        ratingBar = rootView.findViewById(R.id.ratingBar);
        iconImage = rootView.findViewById(R.id.myImageViewIcon);
    }

    private void rebuildView() {
        container.removeAllViews();
        // Inflated with no parent, so the layout's root params are not resolved against the
        // container.
        View rootView = inflater.inflate(layouts[layoutIndex], null, false);
        // Every rebuild starts with a fresh list, so the new load does not add to campaigns from
        // an earlier load.
        models = new ArrayList<>();
        bindViews(rootView);
        loadDudes();
        container.addView(rootView);
    }

    private void bindDude() {

        // Every field is read from the same dudeIndex, so text, rating and images all come from
        // one campaign.
        actionButton.setText(models.get(dudeIndex).getActionButton());
        titleText.setText(models.get(dudeIndex).getRandomTitle());
        descriptionText.setText(models.get(dudeIndex).getRandomShortDescription());
        ratingBar.setRating(models.get(dudeIndex).getRate());
        // The placeholder shows while loading and also stays in place if the image fails to load.
        Picasso.get().load(models.get(dudeIndex).getSmallIcon())
                .placeholder(R.drawable.ic_placeholding)
                .error(R.drawable.ic_placeholding).
                into(iconImage);
        Picasso.get().load(models.get(dudeIndex).getFeatureBanner())
                .placeholder(R.drawable.ic_placeholding).
                error(R.drawable.ic_placeholding).into(backgroundImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        container = new FrameLayout(getActivity());
        this.inflater = inflater;
        rebuildView();
        return container;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before onCreateView, so layoutIndex is set when rebuildView first inflates.
        layoutIndex = AdPriorityResolver.randomInRange(0, layouts.length - 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.myButtonClose) {
            hostActivity.onBackPressed();
        } else if (id == R.id.myButtonAction || id == R.id.root) {
            // load Ad website
            loadAdUrl(models.get(dudeIndex).getUrl());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflates the layout again for the new configuration and reloads the campaigns, which can
        // pick a different random campaign.
        rebuildView();
    }

    @Override
    protected void onDudesLoaded(List<DudeModel> list) {
        super.onDudesLoaded(list);
        models.addAll(list);
        try {
            // With one campaign the index is set straight to 0 instead of drawing from a
            // single-value range.
            if (models.size() == 1) {
                dudeIndex = 0;
            } else {
                dudeIndex = AdPriorityResolver.randomInRange(0, models.size() - 1);
            }
            bindDude();
        } catch (Exception e) {
            e.printStackTrace();
            hostActivity.onBackPressed();
        }
    }
}
