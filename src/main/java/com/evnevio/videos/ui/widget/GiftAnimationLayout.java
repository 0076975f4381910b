/*
 * Plays a gift-opening animation built from the layout_gift_anim views: a box animation runs once,
 * and while it plays the light, star, jewelry and face images are hidden. When the box animation
 * ends, the light, the seven stars and the jewelry are shown with their animations restarted, and
 * the registered OnAnimSuccessListener, if any, is notified. Every constructor inflates the layout
 * and stores the context before calling initViews. That order is required, because initViews looks
 * up the children and loads the animations from that context.
 */
package com.evnevio.videos.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.telegram.messenger.R;

public class GiftAnimationLayout extends LinearLayout {
    private ImageView jewelryImage;
    private ImageView faceImage;
    private ImageView lightImage;
    private ImageView [] starImages;

    private Animation boxAnim;
    private Animation lightAnim;
    private Animation jewelryAnim;
    private Animation[] starAnims;

    private Context context;
    private final int[] starIds = {R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5, R.id.imgStar6, R.id.imgStar7};

    private OnAnimSuccessListener listener;

    public interface OnAnimSuccessListener {
        void onSuccess();
    }

    public void setOnAnimSuccessListener(OnAnimSuccessListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        lightImage = findViewById(R.id.imgLigh);
        faceImage = findViewById(R.id.imgBorringFace);
        jewelryImage = findViewById(R.id.imgJewelry);
        ImageView imgBox = findViewById(R.id.bottom);

        lightAnim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
        jewelryAnim = AnimationUtils.loadAnimation(context, R.anim.anim_jewelry);
        boxAnim = AnimationUtils.loadAnimation(context, R.anim.anim_box);
        // Start hides the decorations and end brings them back. The face image is hidden here and
        // nothing in this class shows it again.
        boxAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                showAnimations(true);

                // The listener is read only when the box animation ends, so a listener set through
                // setOnAnimSuccessListener after construction is still notified if it is set
                // before then.
                if (listener != null) {

                    listener.onSuccess();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                showAnimations(false);
            }
        });

        lightImage.setAnimation(lightAnim);

        starAnims = new Animation[starIds.length];
        starImages = new ImageView[starIds.length];
        for (int i = 0; i < starIds.length; i++) {
            starImages[i] = findViewById(starIds[i]);
            starAnims[i] = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);

            // Durations by index: i=0 gives 600 ms, i=1 300, i=2 600, i=3 600, i=4 300, i=5 600
            // and i=6 600, so only the second and fifth stars pulse faster.
            if (i % 3 == 0) {
                starAnims[i].setDuration(600);
            }
            else {
                starAnims[i].setDuration((i % 3) * 300);
            }

            starImages[i].setAnimation(starAnims[i]);
        }

        // The decorations are shown and then the box animation starts, and its start callback
        // hides them again until it finishes.
        showAnimations(true);
        imgBox.startAnimation(boxAnim);
    }


    public GiftAnimationLayout(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, this, true);

        this.context = context;

        initViews();
    }

    public GiftAnimationLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, this, true);

        this.context = context;

        initViews();
    }

    public GiftAnimationLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, this, true);

        this.context = context;

        initViews();
    }

    private void showAnimations(boolean show) {

        // Resetting, starting and reattaching each animation restarts it from the beginning, so a
        // repeated call replays it rather than continuing it.
        if (show) {
            lightImage.setVisibility(VISIBLE);
            lightAnim.reset();
            lightAnim.start();
            lightImage.setAnimation(lightAnim);

            for (int i = 0; i < starIds.length; i++) {
                starImages[i].setVisibility(VISIBLE);
                starAnims[i].reset();
                starAnims[i].start();
                starImages[i].setAnimation(starAnims[i]);
            }

            jewelryImage.setVisibility(VISIBLE);
            jewelryAnim.reset();
            jewelryAnim.start();
            jewelryImage.setAnimation(jewelryAnim);
        }
        else {
            lightImage.clearAnimation();
            lightImage.setVisibility(INVISIBLE);

            for (int i = 0; i < starIds.length; i++) {
                starImages[i].setVisibility(INVISIBLE);
                starImages[i].clearAnimation();
            }
            jewelryImage.setVisibility(INVISIBLE);
            jewelryImage.clearAnimation();

            faceImage.setVisibility(INVISIBLE);
        }
    }


}
