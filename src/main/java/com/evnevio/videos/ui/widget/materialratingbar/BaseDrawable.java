package com.evnevio.videos.ui.widget.materialratingbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Base for the drawables in this package: keeps alpha, color filter and tint, and hands subclasses
 * a canvas already moved to the bounds' origin. An explicit color filter wins over the tint.
 */
abstract class BaseDrawable extends Drawable implements TintableDrawable {
  protected int alpha = 0xFF;
  protected ColorFilter colorFilter;
  protected ColorStateList tintList;
  protected PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
  protected PorterDuffColorFilter tintFilter;

  @Override
  public int getAlpha() {
    return alpha;
  }

  @Override
  public void setAlpha(int alpha) {
    // Setting the same alpha again skips the redraw.
    if (this.alpha != alpha) {
      this.alpha = alpha;
      invalidateSelf();
    }
  }

  @Override
  public ColorFilter getColorFilter() {
    return colorFilter;
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    this.colorFilter = colorFilter;
    invalidateSelf();
  }

  @Override
  public void setTint(int tintColor) {
    setTintList(ColorStateList.valueOf(tintColor));
  }

  @Override
  public void setTintList(ColorStateList tint) {
    tintList = tint;
    // Redraws only when the tint filter actually changed.
    if (updateTintFilter()) {
      invalidateSelf();
    }
  }

  @Override
  public void setTintMode(PorterDuff.Mode tintMode) {
    this.tintMode = tintMode;
    if (updateTintFilter()) {
      invalidateSelf();
    }
  }

  @Override
  public boolean isStateful() {
    // Only a stateful tint makes the drawable stateful, so onStateChange is called only when the
    // color can differ per state.
    return tintList != null && tintList.isStateful();
  }

  @Override
  protected boolean onStateChange(int[] state) {
    // Returning true asks the view to redraw with the new state's color.
    return updateTintFilter();
  }

  /**
   * Rebuilds the tint filter for the current state. Returns whether the filter changed.
   */
  private boolean updateTintFilter() {
    // A null tint or mode clears the filter. This reports a change only if a filter was there
    // before.
    if (tintList == null || tintMode == null) {
      boolean hadFilter = tintFilter != null;
      tintFilter = null;
      return hadFilter;
    }
    // A state the tint list does not cover falls back to transparent.
    int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
    tintFilter = new PorterDuffColorFilter(color, tintMode);
    // A new filter is built on every call, so this always reports a change, even when the color is
    // the same.
    return true;
  }

  /**
   * The filter to draw with: the color filter when set, else the tint, else null.
   */
  protected ColorFilter getColorFilterForDrawing() {
    return colorFilter != null ? colorFilter : tintFilter;
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // A zero width or height draws nothing, and onDraw is never called with a zero size.
    if (bounds.width() == 0 || bounds.height() == 0) {
      return;
    }
    // Save and restore keep the translate from leaking into whatever draws after this drawable.
    int saveCount = canvas.save();
    canvas.translate(bounds.left, bounds.top);
    onDraw(canvas, bounds.width(), bounds.height());
    canvas.restoreToCount(saveCount);
  }

  /**
   * Draws into a canvas whose origin is the bounds' top left corner.
   */
  protected abstract void onDraw(Canvas canvas, int width, int height);
}
