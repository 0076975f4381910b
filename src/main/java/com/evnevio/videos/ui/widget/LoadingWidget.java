/*
 * Switches one inflated view between a loading panel and an error panel with a retry button, or
 * hides itself entirely. loadingShown tracks whether loading is the current state: showLoading
 * sets it, while hide, showNetworkError and showErrorMessage clear it. The retry click handler
 * checks that flag, so a tap reaches the listener set through setOnclick only when the widget is
 * not loading.
 */
package com.evnevio.videos.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.R;

public class LoadingWidget extends LinearLayout {

    private LinearLayout lostConnectionLayout;
    private LinearLayout loadingLayout;
    /**
     * Starts true, so retry taps are ignored until one of the error methods or hide has run.
     */
    private boolean loadingShown = true;
    private View.OnClickListener retryListener;
    private TextView errorMessage;
    private TextView loadingText;

    public LoadingWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.loading_custom_data_layout, this, true);
        retryListener = null;
        initViews();
    }


    public LoadingWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.loading_custom_data_layout, this, true);
        retryListener = null;
        initViews();
    }

    private void initViews() {
        lostConnectionLayout = findViewById(R.id.ll_connection_lost);
        loadingLayout        = findViewById(R.id.myLayoutLoading);
        // The message view is looked up inside the error panel, where the retry button also lives.
        errorMessage         = lostConnectionLayout.findViewById(R.id.tv_error_message);
        loadingText          = findViewById(R.id.mytextViewLoading);

        lostConnectionLayout.findViewById(R.id.myLayoutRetry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null && !loadingShown) {
                    retryListener.onClick(view);
                }
            }
        });
    }

    public void hide() {
        loadingShown = false;
        setVisibility(GONE);
    }

    public void setOnclick(View.OnClickListener listener)  {
        this.retryListener = listener;
    }

    public void showLoading() {
        loadingText.setText(getContext().getString(R.string.msg_loading));
        loadingShown = true;
        loadingLayout.setVisibility(VISIBLE);
        lostConnectionLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showNetworkError() {
        loadingShown = false;
        // getText keeps any styling in the string resource, unlike the getString call in
        // showLoading.
        errorMessage.setText(getContext().getText(R.string.check_network_connection));
        loadingLayout.setVisibility(GONE);
        lostConnectionLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showErrorMessage(String msg) {
        loadingShown = false;
        errorMessage.setText(msg);
        loadingLayout.setVisibility(GONE);
        lostConnectionLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }


}
