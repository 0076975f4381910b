/*
 * Declares tinting by one color, by a color state list, and by blend mode.
 */
package com.evnevio.videos.ui.widget.materialratingbar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableDrawable {

  void setTint(int tintColor);


  void setTintList(ColorStateList tint);


  void setTintMode(PorterDuff.Mode tintMode);
}
