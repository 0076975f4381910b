/*
 * Binds the proxy row list to a RecyclerView with three row kinds, chosen from each row's country
 * name: server rows, a banner ad and a native ad. Server rows show a flag and highlight the proxy
 * currently configured in SharedConfig when proxy use is on. Clicks on other server rows are
 * forwarded to the listener given through setListener, which must be set before any click. Ad rows
 * load their ads once, when the holder is created.
 */
package com.evnevio.proxy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevio.videos.ui.widget.medium.NativeAdsLayout;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.telegram.messenger.MainUtils;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;

public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProxyServer> servers;
    ServerClickListener listener;
    private Activity context;
    /**
     * Captured once in the constructor from the proxy_enabled setting and a non-empty saved proxy
     * list; later changes are not seen until a new adapter is built.
     */
    Boolean proxyEnabled;

    public class ServerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        TextView connectText;
        LinearLayout layout;
        private CircleImageView flagImage;

        public ServerViewHolder(View v) {
            super(v);
            flagImage = v.findViewById(R.id.serverFlag);
            nameText = v.findViewById(R.id.textName);
            connectText = v.findViewById(R.id.tvConnect);
            layout = v.findViewById(R.id.serverLayout);
            v.setOnClickListener(this);
        }

        public ImageView getFlagImage() {
            return flagImage;
        }

        /**
         * Forwards a click on a server row unless proxies are enabled and the row's address equals
         * the current proxy's address, ignoring case. Rows with an empty address always pass this
         * check.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            ProxyServer item = servers.get(position);
            if(item!=null){
                // the proxy that is already connected is not clickable
                Boolean canClick = true;
                if(SharedConfig.currentProxy != null && proxyEnabled){
                    if(item.address.length()>0 && SharedConfig.currentProxy.address.toLowerCase().equals(item.address.toLowerCase())){
                        canClick = false;
                    }
                }


                if(canClick)
                    listener.onItemClick(position);
            }
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private NativeAdsLayout adsLayout;

        public AdViewHolder(View v) {
            super(v);
            adsLayout = v.findViewById(R.id.myNativeAdsLayoutBanner);
            // Ads load here rather than in onBindViewHolder, so a recycled ad holder keeps the ad
            // it first loaded.
            adsLayout.loadAds();
        }

        @Override
        public void onClick(View v) {

        }
    }

    public ServerListAdapter(Activity context, List<ProxyServer> servers) {
        this.servers = servers;
        this.context = context;

        // Both conditions must hold, so an enabled flag with an empty saved proxy list still
        // counts as disabled.
        proxyEnabled = MessagesController.getGlobalMainSettings().getBoolean("proxy_enabled", false) && !SharedConfig.proxyList.isEmpty();

    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    /**
     * Maps placeholder names to holder types: "ads" gives 2 (banner layout), "ads1" gives 1
     * (native ad layout), and any other name gives 0 (server row).
     */
    @Override
    public int getItemViewType(int position) {
        ProxyServer item = servers.get(position);
        if(item.getCountryName().equals("ads"))
            return 2;

        if(item.getCountryName().equals("ads1"))
            return 1;

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServerViewHolder) {
            ProxyServer item = servers.get(position);
            LinearLayout layout;
            TextView connectText;
            ServerViewHolder serverVH = (ServerViewHolder) holder;
            layout = serverVH.layout;
            connectText = serverVH.connectText;
            TextView tv_server_name = serverVH.nameText;
            tv_server_name.setText(item.getCountryName());
            String countryCode;
            if (context != null) {
                countryCode = item.getCountryCode();
                // Flag images are looked up in assets by lower-cased country code, with "do"
                // renamed to "dom" first.
                if (countryCode != null && countryCode.equals("do"))
                    countryCode = "dom";

                if (countryCode != null && countryCode.length() > 0) {
                    Bitmap myBitmap = MainUtils.getImageFromAssetsFile(context, countryCode.toLowerCase());
                    serverVH.getFlagImage().setImageBitmap(myBitmap);
                } else {
                    if(item.getImageUrl() != null && item.getImageUrl().length()>0){
                        Glide.with(context).load(item.getImageUrl()).into(serverVH.getFlagImage());
                    }else{
                        serverVH.getFlagImage().setImageResource(R.drawable.ic_server_security_grey600_48dp);
                    }
                }

                // With no current proxy, or with proxies disabled, every row offers Connect.
                // Otherwise the row whose address matches the current proxy, ignoring case, gets
                // the selected background and hides the Connect label, the same test the click
                // handler in ServerViewHolder uses.
                if (SharedConfig.currentProxy == null || !proxyEnabled) {
                    connectText.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.btn_item_round);
                    connectText.setText("Connect");

                }else if(SharedConfig.currentProxy != null){
                    if(item.address.length()>0 && SharedConfig.currentProxy.address.toLowerCase().equals(item.address.toLowerCase())){
                        layout.setBackgroundResource(R.drawable.btn_item_round_select);
                        connectText.setVisibility(View.GONE);
                    }else{
                        connectText.setVisibility(View.VISIBLE);
                        connectText.setText("Connect");
                        layout.setBackgroundResource(R.drawable.btn_item_round);
                    }
                }
            }

        } else if (holder instanceof AdViewHolder) {
            // ad rows need no binding
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Unknown view types fall through to the server row layout.
            default:
            case 0:
                View serverView = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_items, parent, false);
                return new ServerViewHolder(serverView);
            case 1:
                View nativeAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false);
                return new AdViewHolder(nativeAdView);
            case 2:
                View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_banner_item, parent, false);
                return new AdViewHolder(bannerView);
        }
    }

    public void setListener(ServerClickListener listener) {
        this.listener = listener;
    }
}
