/*
 * Provides one section of a sectioned RecyclerView: a header row holding a native ad layout,
 * followed by one row per message. Each message row shows the icon through Picasso, the title in
 * bold while unread, and the display time. It reports clicks by position to MessageClickListener.
 * Each time the header is bound, it registers a load callback, makes the ad layout visible and
 * starts an ad load.
 */
package app.message.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.AdLoadCallback;

import com.evnevio.videos.data.model.MessageBot;
import com.evnevio.videos.ui.widget.medium.NativeAdsLayout;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

import org.telegram.messenger.R;

public class MessageAdapter extends Section {
    private List<MessageBot> messages;
    private MessageClickListener listener;

    /**
     * Receives the index in messages of the tapped row.
     */
    public interface MessageClickListener{
        public void onMessageClick(int position);
    }


    /**
     * context is not stored; only the theme flag, the list and the listener are used.
     */
    public MessageAdapter(Context context, boolean isDarkTheme, List<MessageBot> messages, MessageClickListener listener) {
        super(createConfig(isDarkTheme));
        this.messages = messages;
        this.listener = listener;
    }

    // Section parameters: the item layout depends on the theme flag, plus the header layout.
    private static SectionParameters createConfig(boolean isDarkTheme){
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(isDarkTheme ? R.layout.item_message_dark : R.layout.item_message_light);
        builder.headerResourceId(R.layout.item_message_header);
        return builder.build();

    }

    /**
     * Caches the views of one message row; rootLayout is the click target.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView dateView;
        MessageViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root);
            dateView = itemView.findViewById(R.id.myTextViewDate);
            titleView = itemView.findViewById(R.id.myTextViewTitle);
            iconView = itemView.findViewById(R.id.myImageViewIcon);
        }
    }


    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View itemView) {
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder messageHolder, int position) {
        final MessageViewHolder holder = (MessageViewHolder) messageHolder;
        // Binding does nothing for a null or empty list. position is used directly as an index
        // into messages.
        if(messages != null && messages.size()>0) {
            MessageBot message = messages.get(position);
            Picasso.get().load(message.getIcon())
                    .error(R.drawable.ic_placeholding)
                    .error(R.drawable.ic_placeholding)
                    .into(holder.iconView);
            holder.titleView.setText(message.getTitle());

            // Read messages use normal weight and unread ones bold. This is set on every bind
            // because holders are reused.
            if (message.isRead()) {
                holder.titleView.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.titleView.setTypeface(null, Typeface.BOLD);
            }
            holder.dateView.setText(message.getTimeShow());

            // The click handler captures the position from this bind, which is the value passed to
            // onMessageClick.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (listener != null) {
                            listener.onMessageClick(position);
                        }
                }
            });
        }
    }

    /**
     * The header row is built as an ad holder rather than a message holder.
     */
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View adView) {
        return new AdViewHolder(adView);
    }

    @Override
    public int getContentItemsTotal() {
        // Each element of messages yields one item row.
        return messages.size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        final AdViewHolder adHolder = (AdViewHolder) holder;
        // A new callback replaces any earlier one on every header bind, and both outcomes leave
        // the layout visible.
        adHolder.adLayout.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {
                adHolder.adLayout.setVisibility(View.VISIBLE);
            }
        });
        adHolder.adLayout.setVisibility(View.VISIBLE);
        // A load is requested each time the header is bound, including rebinds of the same holder.
        adHolder.adLayout.loadAds();

    }

    /**
     * Static because it needs nothing from the adapter; it only looks up the ad layout.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adLayout;
        public AdViewHolder(View adView) {
            super(adView);
            adLayout = adView.findViewById(R.id.myNativeAdsLayout);
        }
    }

}
