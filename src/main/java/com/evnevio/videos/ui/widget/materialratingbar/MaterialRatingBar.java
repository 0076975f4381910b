package com.evnevio.videos.ui.widget.materialratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A rating bar drawn with tinted material stars (StarRatingDrawable). Indicator bars fill their
 * background stars; others show outlined ones. The width follows the star count and the height.
 */
public class MaterialRatingBar extends AppCompatRatingBar {
  private StarRatingDrawable drawable;

  public MaterialRatingBar(Context context) {
    super(context);
    init();
  }

  public MaterialRatingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // The star style follows isIndicator as read here. Nothing in this class rebuilds the drawable
    // when that changes later.
    drawable = new StarRatingDrawable(getContext(), isIndicator());
    drawable.setStarCount(getNumStars());
    setProgressDrawable(drawable);
  }

  @Override
  public synchronized void setNumStars(int numStars) {
    super.setNumStars(numStars);
    // The super constructor calls this before init() has made the drawable.
    if (drawable != null) {
      drawable.setStarCount(numStars);
    }
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int height = getMeasuredHeight();
    int starHeight = height - getPaddingTop() - getPaddingBottom();
    // Example: measured height 48, no padding, aspect ratio 1 and 5 stars give a width of 240. The
    // width is then resolved against the spec, and the height stays as measured.
    int width = Math.round(starHeight * drawable.getStarAspectRatio() * getNumStars())
        + getPaddingLeft() + getPaddingRight();
    setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), height);
  }
}
