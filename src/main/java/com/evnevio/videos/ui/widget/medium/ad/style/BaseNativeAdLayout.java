/*
 * Base LinearLayout for native ad views that holds the shared setup: context, inflater, the
 * AdConfig instance and a NativeAdViewConfig in style. The config constructor takes the caller's
 * config or builds a Medium, Light default. The attribute constructors build the config from
 * SmartAdsAttrs in XML through init. Subclasses read style when they theme themselves, and they
 * fill adLoader.
 */
package com.evnevio.videos.ui.widget.medium.ad.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.callback.AdLoadCallback;
import app.util.AdConfig;

import org.telegram.messenger.R;

public abstract class BaseNativeAdLayout extends LinearLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected NativeAdViewConfig style;
    protected AdLoadCallback adLoader;
    protected AdConfig adConfig;

    public BaseNativeAdLayout(Context context, NativeAdViewConfig config) {
        super(context);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adConfig = AdConfig.getInstance(context);

        // The caller's config object is kept by reference, so later changes the caller makes to it
        // also reach this view.
        if(config != null)
        {
            style = config;
        }
        else
        {
            // Behavior is not set here because the NativeAdViewConfig constructor already defaults
            // it to Normal.
            style = new NativeAdViewConfig();
            style.setSize(NativeAdViewType.Medium);
            style.setTheme(AdTheme.Light);
            style.setBackgroundColor(getContext().getResources().getColor(R.color.native_bg_color_light));
        }

    }

    /**
     * A value with no matching code makes fromCode throw, so inflation fails.
     */
    private void init(Context context, AttributeSet attrs) {

        // The attribute constructors do not run the field setup in the other constructors, so init
        // repeats it.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.adConfig = AdConfig.getInstance(this.context);

        // Starts from a fresh config, so nothing from XML is shared with any other view.
        style = new NativeAdViewConfig();

        if(attrs != null)
        {
            //applying the custom styles

            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SmartAdsAttrs);

            // Each missing attribute falls back to its default code; for example, no adSize gives
            // Medium.code, which is 1, and that maps back to Medium.
            style.setSize(NativeAdViewType.fromCode(attributes.getInt(R.styleable.SmartAdsAttrs_adSize, NativeAdViewType.Medium.code)));
            style.setTheme(AdTheme.fromCode(attributes.getInt(R.styleable.SmartAdsAttrs_adTheme, AdTheme.Light.code)));
            style.setBehavior(AdBehavior.fromCode(attributes.getInt(R.styleable.SmartAdsAttrs_adBehavior, AdBehavior.Normal.code)));

            // An explicit adBackground always wins; without one, the background color follows the
            // theme just read, so Dark gets the dark color and Light gets the light one.
            if(attributes.hasValue(R.styleable.SmartAdsAttrs_adBackground))
            {
                style.setBackgroundColor(attributes.getColor(R.styleable.SmartAdsAttrs_adBackground, getContext().getResources().getColor(R.color.native_bg_color_light)));
            }
            else
            {
                if(style.getTheme() == AdTheme.Dark)
                {
                    style.setBackgroundColor(getContext().getResources().getColor(R.color.native_bg_color_dark));
                }
                else
                {
                    style.setBackgroundColor(getContext().getResources().getColor(R.color.native_bg_color_light));
                }
            }

            // This runs after every read, since a recycled TypedArray must not be read again.
            attributes.recycle();
        }
        else
        {
            style.setSize(NativeAdViewType.Medium);
            style.setTheme(AdTheme.Light);
            style.setBehavior(AdBehavior.Normal);
            style.setBackgroundColor(getContext().getResources().getColor(R.color.native_bg_color_light));
        }
    }

    /**
     * The background color is never set here, so it stays at the config's default of 0 until a
     * subclass sets it.
     */
    protected BaseNativeAdLayout(Context context) {
        super(context);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adConfig = AdConfig.getInstance(context);
        this.style = new NativeAdViewConfig();
    }

    public BaseNativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after super(), so style and the other fields are ready before any subclass
        // constructor body runs.
        init(context, attrs);
    }

    public BaseNativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
