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

/**
 * Share button with a title, customised from the shareType XML attributes.
 */
public class ShareLayout extends ConstraintLayout {


    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_share_item, this, true);
        shareButton = findViewById(R.id.myButtonActionShare);
        titleView = findViewById(R.id.myTextViewTitle);

        if (attributeSet != null) {
            // Attributes are read by index as color (0), icon (1) and title (2). The styleable's
            // attribute order must match.
            TypedArray t = context.obtainStyledAttributes(attributeSet, R.styleable.shareType);

            // -1 marks an absent attribute, and that part then keeps the layout default.
            int color = t.getResourceId(0, -1);
            int icon = t.getResourceId(1, -1);
            String title = t.getString(2);
            t.recycle();

            if (color != -1) {
                // MULTIPLY tints the button background with the color instead of replacing it.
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

        // With no attributes, the layout's default color, icon and title stay.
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
