package com.evnevio.videos.ui.widget.materialratingbar;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

/**
 * A ClipDrawable that hands back the drawable it clips, which the platform only does from API 23.
 */
class ClipDrawableCompat extends ClipDrawable {
  private final Drawable drawable;

  public ClipDrawableCompat(Drawable drawable, int gravity, int orientation) {
    // The same drawable goes to super and to the field, so getDrawable returns exactly what is
    // clipped.
    super(drawable, gravity, orientation);
    this.drawable = drawable;
  }

  @Override
  public Drawable getDrawable() {
    return drawable;
  }
}
