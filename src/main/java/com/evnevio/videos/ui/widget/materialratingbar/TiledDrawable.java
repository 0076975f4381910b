/*
 * Draws one drawable repeated across its bounds, scaled so the tile height matches the bounds
 * height, either packed edge to edge or as a fixed number of evenly spaced tiles.
 */
package com.evnevio.videos.ui.widget.materialratingbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class TiledDrawable extends BaseDrawable {
  private Drawable tile;
  /**
   * Any negative value, including this default, means fill the width; setTileCount replaces it.
   */
  private int tileCount = -1;

  public TiledDrawable(Drawable tile) {
    this.tile = tile;
  }



  public void setTileCount(int count) {
    tileCount = count;
    invalidateSelf();
  }


  public Drawable getTile() {
    return tile;
  }

  @Override
  public Drawable mutate() {
    // Replaces the tile with its mutated instance, so tinting this wrapper does not change other
    // drawables that share the icon's state.
    tile = tile.mutate();
    return this;
  }

  @Override
  protected void onDraw(Canvas canvas, int width, int height) {
    tile.setAlpha(alpha);
    ColorFilter filter = getColorFilterForDrawing();
    if (filter != null) {
      tile.setColorFilter(filter);
    }

    // Scale tiles so their height fills the bounds
    int intrinsicTileHeight = tile.getIntrinsicHeight();
    float vertScale = (float) height / (float) intrinsicTileHeight;
    canvas.scale(vertScale, vertScale);
    float horizMax = (float) width / vertScale;


    if (tileCount < 0) {
      int intrinsicTileWidth = tile.getIntrinsicWidth();

      // Fill the canvas
      for (int x = 0; x < horizMax; x += intrinsicTileWidth) {
        tile.setBounds(x, 0, x + intrinsicTileWidth, intrinsicTileHeight);
        tile.draw(canvas);
      }
    } else {
      // Example: height 48, a 24x24 tile and width 240 give scale 2 and horizMax 120; with 5 tiles
      // each slot is 24 wide, centers fall at 12, 36 and so on, and the first tile spans 0 to 24.
      float horizSpace = horizMax / (float) tileCount;

      for (int i = 0; i < tileCount; i++) {
        int intrinsicTileWidth = tile.getIntrinsicWidth();

        // Draw the tile centered in space
        float centerX = (i + 0.5f) * horizSpace;
        float left = centerX - (float) intrinsicTileWidth / 2f;
        float right = centerX + (float) intrinsicTileWidth / 2f;
        tile.setBounds(Math.round(left), 0, Math.round(right), intrinsicTileHeight);
        tile.draw(canvas);
      }
    }
  }

}
