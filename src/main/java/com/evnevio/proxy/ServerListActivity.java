/*
 * Shows the proxy server list screen. onCreate wires the back button, loading widget and recycler
 * view, then fetchServers fills the shared servers list from an encrypted preference, falling back
 * to a ProxyListTask download when that yields nothing. The servers list, the adapter and the
 * click listener are shared between onCreate and the task callback, and whichever of them runs
 * first with a non-empty list creates the adapter. Clicking a row opens its url through this app's
 * own package, and leaving the screen goes through an interstitial ad first.
 */
package com.evnevio.proxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevio.videos.ui.screen.owner.BaseActivity;
import com.evnevio.videos.ui.widget.LoadingWidget;

import app.analytics.event.EventLogger;
import app.util.AdHost;
import app.remote.ProxyListTask;
import app.remote.UrlSafeCipher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.Prefs;
import org.telegram.messenger.R;

public class ServerListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    ServerListAdapter adapter;
    ServerClickListener clickListener;
    ImageView backButton;
    protected LoadingWidget loadingWidget;

    /**
     * Rows shown by the adapter, including ad placeholder rows; the whole list is replaced on each
     * parse.
     */
    public List<ProxyServer> servers;

    /**
     * Last row clicked; it is set before the url check, so it may hold a row with no url.
     */
    ProxyServer selectedServer;


    /**
     * Builds the row list from the "dataProxy" preference: decrypts it, reads data_apps.list_proxy
     * and wraps each entry, splicing in placeholder rows. With ten entries the result has twelve
     * rows: banner at 0, entries 0 to 8 at 1 to 9, native ad at 10, entry 9 at 11. An empty array
     * gives an empty list, and fewer than nine entries give no native ad row.
     */
    private List<ProxyServer> parseServers(){
        List<ProxyServer> serverList = new ArrayList<>();

        String dataProxy = (String) Prefs.getValue("dataProxy", "");
        // If decryption throws, the raw stored text is kept and handed to the JSON parser as it
        // is.
        try{
            dataProxy = UrlSafeCipher.decrypt(dataProxy);
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty preference yields an empty list, which makes fetchServers start a download
        // instead.
        if(dataProxy.length()>0){
            try {
                JSONObject jObject = new JSONObject(dataProxy);
                JSONArray array = jObject.getJSONObject("data_apps").getJSONArray("list_proxy");
                for(int i = 0;i<array.length();i++){
                    // placeholder row rendered as a banner ad
                    if(i == 0){
                        ProxyServer server = new ProxyServer();
                        server.setId(0);
                        server.setAddress("");
                        server.setCountryCode("");
                        server.setPort(0);
                        server.setCountryName("ads");
                        server.setViewType(0);
                        server.setImageUrl("");
                        serverList.add(server);
                    }

                    JSONObject object = array.getJSONObject(i);
                    if(object!=null){
                        String server = object.optString("server");
                        String country_name = object.optString("country_name");
                        int port = object.optInt("port");
                        String url_connect = object.optString("url_connect");
                        String country_code = object.optString("country_code");
                        String secret = object.optString("secret");

                        ProxyServer item = new ProxyServer();
                        item.setAddress(server);
                        item.setCountryCode(country_code);
                        item.setPort(port);
                        item.setFlagCode(country_code);
                        item.setCountryName(country_name);
                        item.setSecret(secret);
                        item.setUrl(url_connect);

                        serverList.add(item);
                    }

                    // placeholder row rendered as a native ad
                    if(i == 8){
                        ProxyServer server = new ProxyServer();
                        server.setId(0);
                        server.setAddress("");
                        server.setCountryCode("");
                        server.setPort(0);
                        server.setCountryName("ads1");
                        server.setViewType(0);
                        server.setImageUrl("");
                        serverList.add(server);
                    }

                }
            }catch (JSONException e){
                // A malformed document stops the loop, and whatever rows were already added are
                // returned.
                e.printStackTrace();
            }
        }

        return serverList;
    }

    protected void hideLoading(){
        if(loadingWidget!=null){
            loadingWidget.hide();
        }
    }

    /**
     * Parses the stored data first and starts a download only when that gives no rows. A non-empty
     * parse just replaces servers without touching the adapter, so callers set up the adapter
     * themselves, as onCreate does. The retry action on the loading widget calls this again.
     */
    public void fetchServers() throws Exception{
        servers = parseServers();
        if(servers.size() == 0){
            showLoading();
            new ProxyListTask(this, new ProxyListTask.ProxyListCallback() {
                @Override
                public void OnFail() {
                    showError();
                }

                @Override
                public void OnSuccess(String response) {
                    hideLoading();
                    if(response!=null && response.length()>0){
                        try{
                            // The response text is only checked for being non-empty; the rows come
                            // from parsing the stored preference again.
                            servers = parseServers();
                            // The first successful download builds the adapter here when onCreate
                            // found no cached rows.
                            if(adapter==null){
                                adapter = new ServerListAdapter(ServerListActivity.this,servers);
                                adapter.setListener(clickListener);
                                recyclerView.setLayoutManager(new LinearLayoutManager(ServerListActivity.this));
                                recyclerView.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            showError();
                        }
                    }else{
                        showError();
                    }
                }
            }, "").execute("");
        }
    }

    protected void showLoading(){
        if(loadingWidget!=null){
            loadingWidget.showLoading();
        }
    }

    protected void showError(){
        if(loadingWidget!=null){
            loadingWidget.showNetworkError();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for the ad to close, and it happens whether or not the ad was shown.
        application.showAds(new AdHost.AdClosedListener() {
            @Override
            public void closed(boolean isShowSuccessfully) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_server_list);
        setTitle("Proxy Server");
        EventLogger.logEvent("ServerActivity_Start");
        backButton =  findViewById(R.id.imageBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadingWidget = findViewById(R.id.myLoadingWidget);
        loadingWidget.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fetchServers();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        recyclerView = findViewById(R.id.listview);

        // Runs before clickListener is assigned below. Only the download callback reads
        // clickListener, and it runs later. onCreate itself builds the adapter further down, once
        // the listener exists.
        try {
            fetchServers();
        }catch (Exception e){
            e.printStackTrace();
        }

        clickListener = new ServerClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions index servers directly, so ad placeholder rows count toward the
                // position.
                selectedServer = servers.get(position);
                if(selectedServer!=null){
                    String urlConnect = selectedServer.getUrl();
                    if(urlConnect!=null && urlConnect.length()>0){
                        // Setting the package limits this VIEW intent to the app's own components.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlConnect));
                        intent.setPackage(getPackageName());
                        startActivity(intent);
                    }

                }
            }
        };

        // With cached rows the adapter is built right away; otherwise the download callback builds
        // it.
        if(servers!=null && servers.size() >0){
            adapter = new ServerListAdapter(this,servers);
            adapter.setListener(clickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
