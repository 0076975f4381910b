/*
 * Builds a GiftAnimationLayout inside a bare Activity, shows it, and waits up to 3000 ms for its
 * success listener; after that, the light image must be visible with an animation attached, and a
 * star image must be visible too.
 */
package com.evnevio.videos.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telegram.messenger.R;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class GiftAnimationLayoutTest extends AppTest {

    @Test
    public void boxAnimationRunsThenEffectsRestart() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        GiftAnimationLayout gift = new GiftAnimationLayout(controller.get());
        // A one-element array lets the lambda set a flag that the test then reads.
        boolean[] done = {false};
        gift.setOnAnimSuccessListener(() -> done[0] = true);
        controller.get().setContentView(gift);
        // The layout is set as content after create but before start and resume, so it is attached
        // when the screen becomes visible.
        controller.start().resume().visible();

        settleUntil(() -> done[0], 3000);
        View light = gift.findViewById(R.id.imgLigh);
        assertEquals(View.VISIBLE, light.getVisibility());
        assertNotNull(light.getAnimation());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.imgStar7).getVisibility());
    }
}
