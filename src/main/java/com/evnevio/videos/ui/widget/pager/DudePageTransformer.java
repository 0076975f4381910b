package com.evnevio.videos.ui.widget.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the side pages so the selected one stands out. With looping on, a swipe past
 * the last page brings the first page back.
 */
public class DudePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    private final ViewPager pager;
    private final DudePagerAdapter adapter;
    private boolean looping = false;
    private boolean loopListenerAdded = false;

    public DudePageTransformer(ViewPager pager, DudePagerAdapter adapter) {
        this.pager = pager;
        this.adapter = adapter;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // The listener is added at most once. Turning looping off leaves it attached, but it then
        // does nothing, because it checks looping.
        if (looping && !loopListenerAdded) {
            loopListenerAdded = true;
            pager.addOnPageChangeListener(new LoopListener());
        }
    }

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the selected page and -1 / 1 for its neighbours.
        float distance = Math.min(1f, Math.abs(position));
        // Example: position 0.5 gives distance 0.5, scale 0.925 and alpha 0.8. Positions beyond ±1
        // clamp to 0.85 and 0.6.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }

    /**
     * A drag on the last page that moves no page (the pager is at its end) and ends without
     * settling is a swipe past the last page: it goes to the first one.
     */
    private class LoopListener implements ViewPager.OnPageChangeListener {
        private int lastState = ViewPager.SCROLL_STATE_IDLE;
        private boolean moved = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any pixel offset during the drag counts as movement, so this is no swipe past the
            // end.
            if (positionOffsetPixels != 0) {
                moved = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Each new drag starts out as unmoved.
                moved = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE && lastState == ViewPager.SCROLL_STATE_DRAGGING) {
                int last = adapter.getCount() - 1;
                // last > 0 needs at least two pages. With one page there is nowhere to loop to.
                if (looping && !moved && last > 0 && pager.getCurrentItem() == last) {
                    pager.setCurrentItem(0, true);
                }
            }
            lastState = state;
        }
    }
}
