/*
 * Resolves a theme color attribute and returns 0 when the theme lacks it; the TypedArray is
 * recycled even if reading throws.
 */
package com.evnevio.videos.ui.widget.materialratingbar.theme;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeAttrs {

  public static int resolveColorAttr(int attr, Context ctx) {
    TypedArray ta = ctx.obtainStyledAttributes(new int[]{attr});

    try {
      return ta.getColor(0, 0);
    } finally {
      ta.recycle();
    }
  }
}
