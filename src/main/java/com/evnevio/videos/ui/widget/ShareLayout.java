/*
 * A share button with a title, styled from XML. initView inflates layout_share_item, finds the
 * button and title, and applies the shareType attributes when an attribute set is given. The
 * one-argument constructor passes null, so such instances keep the layout's own icon, background
 * and text.
 */
package com.evnevio.videos.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import org.telegram.messenger.R;

public class ShareLayout extends ConstraintLayout {


    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_share_item, this, true);
        shareButton = findViewById(R.id.myButtonActionShare);
        titleView = findViewById(R.id.myTextViewTitle);

        if (attributeSet != null) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.shareType);

            // -1 marks an absent attribute, so only a supplied color or icon is applied; the title
            // is null when it is not given.
            int color = attributes.getResourceId(R.styleable.shareType_shareColor, -1);
            int icon = attributes.getResourceId(R.styleable.shareType_shareIcon, -1);
            String title = attributes.getString(R.styleable.shareType_shareTitle);
            // The values are already copied into locals, so the array can be recycled before they
            // are used.
            attributes.recycle();

            if (color != -1) {
                // The color resource is resolved to a color and multiplied into the button's
                // existing background, which tints the background rather than replacing it.
                shareButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.MULTIPLY);
            }

            if (icon != -1) {
                shareButton.setImageResource(icon);
            }

            if (title != null) {
                titleView.setText(title);
            }


        }
    }

    private TextView titleView;
    private ImageButton shareButton;

    public ShareLayout(Context context) {
        super(context);

        initView(context, null);
    }


    public ShareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView(context, attributeSet);
    }

    public ShareLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initView(context, attributeSet);
    }
}
