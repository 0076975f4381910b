/*
 * Builds the three-layer star drawable that a rating bar draws. The first layer is a full row of
 * background stars. The secondary-progress and progress rows are each wrapped in a
 * ClipDrawableCompat with left gravity and horizontal clipping. Every row is a TiledDrawable that
 * repeats one tinted star icon, with tint colors read from theme attributes through ThemeAttrs.
 * The layers carry the standard progress ids, which getStarLayer uses to reach each inner
 * TiledDrawable so setStarCount can give all three rows the same tile count.
 */
package com.evnevio.videos.ui.widget.materialratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;

import com.evnevio.videos.ui.widget.materialratingbar.theme.ThemeAttrs;

import org.telegram.messenger.R;

public class StarRatingDrawable extends LayerDrawable {

  public StarRatingDrawable(Context context, boolean primary) {
    // When primary is true, the secondary layer uses the filled icon tinted with the literal color
    // value 0 rather than a theme attribute; otherwise it uses the outline icon tinted with
    // colorControlActivated.
    super(new Drawable[]{
        createTintedStar(
            primary
                ? R.drawable.mrb_star_icon_black_36dp
                : R.drawable.mrb_star_border_icon_black_36dp,
            primary ? R.attr.colorControlHighlight : R.attr.colorControlNormal,
            context),
            primary
                ? createInsetLayer(R.drawable.mrb_star_icon_black_36dp, 0, context)
                : createAttrInsetLayer(R.drawable.mrb_star_border_icon_black_36dp, R.attr.colorControlActivated, context),
            createAttrInsetLayer(R.drawable.mrb_star_icon_black_36dp, R.attr.colorControlActivated, context)
    });
    // The ids follow the array order above (0 background, 1 secondary progress, 2 progress), and
    // getStarLayer relies on this mapping to know which layers are wrapped.
    setId(0, android.R.id.background);
    setId(1, android.R.id.secondaryProgress);
    setId(2, android.R.id.progress);

  }

  @SuppressLint("RtlHardcoded")
  private static Drawable createAttrInsetLayer(int iconId, int tintAttr, Context context) {
    return new ClipDrawableCompat(createTintedStar(iconId, tintAttr, context), Gravity.LEFT, ClipDrawable.HORIZONTAL);
  }



  @SuppressLint("RtlHardcoded")
  private static Drawable createInsetLayer(int iconId, int tintColor, Context context) {
    return new ClipDrawableCompat(
        createTintedDrawable(iconId, tintColor, context), Gravity.LEFT, ClipDrawable.HORIZONTAL);
  }


  private static Drawable createTintedStar(int iconId, int tintAttr, Context context) {
    int tintColor = ThemeAttrs.resolveColorAttr(tintAttr, context);
    return createTintedDrawable(iconId, tintColor, context);
  }



  private static Drawable createTintedDrawable(int iconId, int tintColor, Context context) {
    TiledDrawable d = new TiledDrawable(AppCompatResources.getDrawable(context, iconId));
    d.mutate();
    d.setTint(tintColor);

    return d;
  }

  /**
   * The background id returns the bare TiledDrawable, the two progress ids are unwrapped from
   * their clip wrapper, and any other id throws.
   */
  @SuppressLint("NewApi")
  private TiledDrawable getStarLayer(int layerId) {
    Drawable layer = findDrawableByLayerId(layerId);
    TiledDrawable tiledLayer;

    switch (layerId) {
      case android.R.id.background: {
        tiledLayer = (TiledDrawable) layer;
        break;
      }

      case android.R.id.progress:
      case android.R.id.secondaryProgress:
        tiledLayer = (TiledDrawable) ((ClipDrawableCompat) layer).getDrawable();
        break;

      default:
        throw new RuntimeException();
    }

    return tiledLayer;
  }

  /**
   * Example: a tile 24 wide and 24 high gives 1.0.
   */
  public float getStarAspectRatio() {
    TiledDrawable layer = getStarLayer(android.R.id.progress);
    Drawable tile = layer.getTile();
    return (float) tile.getIntrinsicWidth() / (float) tile.getIntrinsicHeight();
  }



  /**
   * All three rows get the same count, so their stars sit at the same positions and the progress
   * clip covers the background star by star.
   */
  public void setStarCount(int count) {
    getStarLayer(android.R.id.background).setTileCount(count);
    getStarLayer(android.R.id.secondaryProgress).setTileCount(count);
    getStarLayer(android.R.id.progress).setTileCount(count);
  }
}
