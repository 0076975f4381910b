/*
 * Shows a grid of explore entries in a RecyclerView: either a top-level list, which can switch to
 * one entry's children, or the items of one category, built from encrypted JSON held in
 * preferences. On the first layout pass it sizes the grid columns from the view width. fetchData
 * then either renders cached top-level data at once or starts a network task whose callback calls
 * loadChannels. loadChannels picks a parser by categoryId, rebuilds the single ChannelAdapter
 * section and routes taps to the channel click listener with the item from the current list.
 * Scroll movement is reported through OnScrollListener, and up to three app entries read during
 * init are appended to the top-level list.
 */
package com.evnevio.explore;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.CatListTask;
import app.remote.CategoryItemsTask;
import app.remote.UrlSafeCipher;
import app.network.request.ResponseParser;
import app.util.AdConfig;
import app.util.AdHost;
import app.util.AppUtils;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.data.model.DudeResponse;
import com.evnevio.videos.ui.widget.more.BaseListLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.messenger.Prefs;
import org.telegram.messenger.R;

/**
 * The adapter, recyclerView, refreshLayout, loading flag, context and icon/placeholder resources
 * used below are not declared here and come from BaseListLayout, along with the loading, error and
 * message views.
 */
public class ExploreGridLayout extends BaseListLayout {
    /**
     * Backs the current adapter section, and click handlers index into it at tap time, so it must
     * stay the list that loadChannels last assigned. It starts empty so that OnFail can test
     * isEmpty before any load.
     */
    private List<ExploreItem> items = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Set once on the first layout pass; header rows span all of these columns and every other
     * cell takes one.
     */
    private int spanCount;
    private float widthDp;
    private ChannelAdapter channelAdapter;
    private OnChannelClickListener channelClickListener;
    /**
     * A negative value shows the whole top-level list; any other in-range value shows that entry's
     * children. The field defaults to 0, so unless setCategory passes a negative index, the first
     * entry's children are shown.
     */
    private int selectedIndex;
    /**
     * Encrypted JSON last read from preferences by fetchData or a parser; fetchData uses its
     * emptiness to decide whether a network request is needed.
     */
    private String cachedJson;
    /**
     * An empty string means top-level mode and any other value names the category to load. It is
     * null until setCategory runs, and fetchData reads it on the first layout pass, so setCategory
     * has to come first.
     */
    private String categoryId;
    /**
     * These three hold the counts from the last upward scroll; they are only compared inside
     * onScrolled.
     */
    private int firstVisiblePosition = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    /**
     * How many items before the end still count as near it in the upward-scroll check.
     */
    private int loadThreshold = 1;
    private OnScrollListener scrollListener;
    float screenHeight = 0;
    float screenWidth = 0;
    /**
     * Screen height divided by width in pixels, computed in init; initLayout leaves it at 1.
     * loadChannels compares it with ratioLimit to pick a ChannelAdapter constructor.
     */
    float screenRatio = 1;
    float ratioLimit = 1.7f;
    /**
     * At most three app entries, filled by loadAdItems and appended to the top-level list by
     * parseExplore.
     */
    private List<DudeModel> adItems = new ArrayList<>();
    public ExploreGridLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ExploreGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public ExploreGridLayout(Context context, AttributeSet attrs,String test) {
        super(context, attrs);
        init(context,attrs);
    }
    /**
     * Builds through initLayout, which skips screen measuring and app-entry loading.
     */
    public ExploreGridLayout(Context context, AttributeSet attrs,ExploreData items) {
        super(context, attrs);
        initLayout(context,attrs,items);
    }

    @Override
    protected void loadData(LoadMode loadMode) throws Exception {
        if (loading) return;
        loading = true;
        if (loadMode == LoadMode.GETNEW) {
            showLoading();
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
        } else {
            hideLoading();
            refreshLayout.setRefreshing(true);
        }
        // Top-level mode uses CatListTask with an empty key, and category mode passes categoryId
        // to CategoryItemsTask. Both callbacks reset the loading flag and refresh state before
        // rendering.
        if (categoryId.isEmpty()) {
            CatListTask task = new CatListTask(getContext(), new CatListTask.CatListCallback() {
                @Override
                public void OnSuccess(String json) {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    // The returned json is only checked for content; loadChannels then reads the
                    // data from preferences rather than from this string.
                    if (json != null && json.length() > 0) {
                        try {
                            loadChannels(); // Tải dữ liệu vào adapter
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError();
                        }
                    } else {
                        showError();
                    }
                }

                @Override
                public void OnFail() {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    // A failure keeps whatever list is already shown and only shows the error view
                    // when nothing has loaded yet.
                    if (items.isEmpty())
                        showError();
                }
            }, "");
            task.execute("");
        } else {
            CategoryItemsTask task = new CategoryItemsTask(getContext(), new CategoryItemsTask.CategoryItemsCallback() {
                @Override
                public void OnSuccess(String json) {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    if (json != null && json.length() > 0) {
                        try {
                            loadChannels();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError();
                        }
                    } else {
                        showError();
                    }
                }

                @Override
                public void OnFail() {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    if (items.isEmpty())
                        showError();
                }
            }, categoryId);
            task.execute("");
        }
    }

    public interface OnChannelClickListener {
        void onChannelClick(ExploreItem item, int position);
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.channelClickListener = listener;
    }
    public void setOnRecycleViewScroll(OnScrollListener listener) {
        this.scrollListener = listener;
    }
    /**
     * Driven by setupScrollListener: onLoadMore fires on every downward scroll and on upward
     * scrolls near the end, and onNotNearEnd fires only on upward scrolls away from the end.
     */
    public interface OnScrollListener {
          void onNotNearEnd();
          void onLoadMore();
    }
    /**
     * Registered once, from init or initLayout. Item counts are read from layoutManager only on
     * upward scrolls.
     */
    private void setupScrollListener() {
        // Set a custom ScrollListener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Check if the user is scrolling up (dy < 0)
                if (dy < 0) {
                    // Retrieve the visible item count and the total item count
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // Check if the first visible item is near the end of the list
                    if ((totalItemCount - visibleItemCount) > (firstVisiblePosition + loadThreshold)) {
                        if(scrollListener != null){
                            scrollListener.onNotNearEnd();
                        }

                    } else {
                        // If near the end, load more items
                        if(scrollListener != null){
                            scrollListener.onLoadMore();
                        }
                    }
                }else if(dy > 0){
                    if(scrollListener != null){
                        scrollListener.onLoadMore();
                    }
                }
            }
        });
    }
    /**
     * Reads app entries with ResponseParser.parseApps; a parse error is printed and treated like
     * no data. adItems is cleared first, so a later call replaces the entries instead of adding to
     * them.
     */
    private void loadAdItems() {
        AdHost application = (AdHost) ((Activity)context).getApplication();
        DudeResponse adData = null;
        try {
            adData = ResponseParser.parseApps(context);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        adItems.clear();
        if(adData == null || adData.getApps() == null || adData.getApps().size()<=0) return;
        hideLoading();
        String userApps =  AppUtils.getUserAppsJson(context);
        // Walks the entries in order and keeps the unlisted ones. After the third add the size is
        // 3 > 2 and the loop stops, so no more than three are kept.
        for(DudeModel item : adData.getApps()){
            // An ad is skipped when its app id is an exact entry of the user-apps list.
            if(AppUtils.listsApp(userApps, item.getAppId())){
                continue;
            }
            adItems.add(item);
            if(adItems.size()>2){
                break;
            }
        }
    }

    /**
     * Rebuilds the single adapter section from preferences. Top-level mode parses "Explore" and
     * shows the whole list or the selected entry's children, while category mode parses
     * "ExploreDetail". Each path clears the sections first so old cells never sit beside new ones,
     * and shows the empty-list message when nothing was parsed. Parse errors propagate to the
     * caller, whose handlers show the error view.
     */
    private void loadChannels() throws Exception {
        if(categoryId.isEmpty()){
            ExploreData data = parseExplore(context);
            // A non-negative selectedIndex does nothing here; the block further down shows the
            // children.
            if (selectedIndex >= 0 || !categoryId.isEmpty()) {

            } else {
                items = data.getItems();
                adapter.removeAllSections();

                if (items != null && items.size() > 0) {
                    hideLoading();
                    // The ratio picks the constructor: a 1280x800 screen gives 1.6 ≤ 1.7 and the
                    // seven-argument form, while 2340x1080 gives about 2.17 and the six-argument
                    // form.
                    if(screenRatio <=ratioLimit){
                        channelAdapter = new ChannelAdapter(context, items, data.getSubThumb(),iconResId,placeholderResId,1,1);
                    }else {
                        channelAdapter = new ChannelAdapter(context, items, data.getSubThumb(),iconResId,placeholderResId,1);
                    }

                    channelAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Xử lý sự kiện nhấn mục khi cần
                            if (channelClickListener != null) {
                                // items is read when the tap happens, so the position maps into
                                // the list assigned just above.
                                ExploreItem item = items.get(position);
                                channelClickListener.onChannelClick(item, position);
                            }
                        }
                    });

                    adapter.addSection(channelAdapter);
                } else {
                    showMessage(context.getString(R.string.empty_list));
                }
            }
            if (selectedIndex >= 0 && categoryId.isEmpty()) {
                // An index past the end skips this block, so the sections from the earlier branch
                // are neither cleared nor replaced.
                if(selectedIndex<data.getItems().size()){
                    // Entries parsed without a non-empty "lists" array never get children set. The
                    // null and size checks below then lead to the empty-list message.
                    items = data.getItems().get(selectedIndex).getChildren();
                    adapter.removeAllSections();
                    if (items != null && items.size() > 0) {
                        hideLoading();
                        if(screenRatio <=ratioLimit){
                            channelAdapter = new ChannelAdapter(context, items, data.getSubThumb(),iconResId,placeholderResId,1,1);
                        }else {
                            channelAdapter = new ChannelAdapter(context, items, data.getSubThumb(),iconResId,placeholderResId,1);
                        }
                        channelAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Xử lý sự kiện nhấn mục khi cần
                                if (channelClickListener != null) {
                                    ExploreItem item = items.get(position);
                                    channelClickListener.onChannelClick(item, position);
                                }
                            }
                        });

                        adapter.addSection(channelAdapter);
                    } else {
                        showMessage(context.getString(R.string.empty_list));
                    }
                }
            }
        }else {
            // Category mode always shows the flat item list; selectedIndex is not consulted.
            ExploreData data = parseExploreDetail(context);
            items = data.getItems();
            adapter.removeAllSections();
            if (items != null && items.size() > 0) {
                hideLoading();
                if(screenRatio <=ratioLimit){
                    channelAdapter = new ChannelAdapter(context, items, data.getSubThumb(),iconResId,placeholderResId,1,1);
                }else {
                    channelAdapter = new ChannelAdapter(context, items, data.getSubThumb(),iconResId,placeholderResId,1);
                }
                channelAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Xử lý sự kiện nhấn mục khi cần
                        if (channelClickListener != null) {
                            ExploreItem item = items.get(position);
                            channelClickListener.onChannelClick(item, position);
                        }
                    }
                });
                adapter.addSection(channelAdapter);
            } else {
                showMessage(context.getString(R.string.empty_list));
            }
        }
        // A single notify after every path makes the RecyclerView redraw, even when only the
        // message changed.
        adapter.notifyDataSetChanged();

    }

    /**
     * Decodes the "Explore" preference with UrlSafeCipher into a "data_apps" object holding
     * "sub_thumb" and a "list" of entries. Each entry has title, type, thumb, cat_id and an
     * optional one-level "lists" of children with the same fields. It returns null when the
     * preference is empty; if decryption yields nothing, the returned object has no items set.
     * JSON errors are thrown.
     */
    public ExploreData parseExplore(Context context) throws Exception{
        // The "Explore" preference is read on every parse, so a fresh fetch replaces what was
        // shown before.
        cachedJson = (String) Prefs.getValue("Explore","");

        ExploreData data = new ExploreData();
        if (!cachedJson.isEmpty()) {
            String decode = UrlSafeCipher.decrypt(cachedJson);
            if (decode != null && decode.length() > 0) {
                JSONObject jsonObj = new JSONObject(decode);
                JSONObject dataApp = jsonObj.getJSONObject("data_apps");
                if (dataApp != null) {
                    data.setSubThumb(dataApp.optString("sub_thumb"));
                    JSONArray arrList = dataApp.optJSONArray("list");
                    ArrayList<ExploreItem> items = new ArrayList<>();
                    if(arrList != null && arrList.length() > 0) {
                        for (int i = 0; i < arrList.length(); i++) {
                            JSONObject jsonitem = arrList.getJSONObject(i);
                            if(jsonitem != null) {
                                ExploreItem item = new ExploreItem();
                                item.setTitle(jsonitem.optString("title"));
                                item.setType(jsonitem.optString("type"));
                                item.setThumb(jsonitem.optString("thumb"));
                                item.setCatId(jsonitem.optString("cat_id"));
                                JSONArray arrListTopic = jsonitem.optJSONArray("lists");
                                if(arrListTopic != null && arrListTopic.length() > 0) {
                                    ArrayList<ExploreItem> topics = new ArrayList<>();
                                    for (int j = 0; j < arrListTopic.length(); j++) {
                                        JSONObject jsonItemTopic = arrListTopic.getJSONObject(j);
                                        if (jsonItemTopic != null) {
                                            ExploreItem itemtopic = new ExploreItem();
                                            itemtopic.setTitle(jsonItemTopic.optString("title"));
                                            itemtopic.setType(jsonItemTopic.optString("type"));
                                            itemtopic.setThumb(jsonItemTopic.optString("thumb"));
                                            itemtopic.setCatId(jsonItemTopic.optString("cat_id"));
                                            topics.add(itemtopic);
                                        }
                                    }
                                    item.setChildren(topics);
                                }
                                items.add(item);
                            }
                        }
                    }
                    // App entries go after all parsed entries, typed "ads", titled with their
                    // first title and carrying the app id as catId and their url. Example: 5
                    // parsed entries and 3 kept apps give 8 items, with the apps at positions 5 to
                    // 7.
                    if(adItems.size()>0){
                        ExploreItem item;
                        for(int i=0;i<adItems.size();i++){
                          DudeModel adItem = adItems.get(i);
                          item = new ExploreItem();
                          item.setTitle(adItem.getTitles().get(0));
                          item.setType("ads");
                          item.setThumb(adItem.getSmallIcon());
                          item.setCatId(adItem.getAppId());
                          item.setUrl(adItem.getUrl());
                          items.add(item);
                        }
                    }
                    data.setItems(items);
                }
            }
        }else {
            data = null;
        }
        return data;
    }
    /**
     * Called once after the grid is sized. In top-level mode a cached "Explore" value is rendered
     * at once and no request is made; only an empty cache starts CatListTask behind the loading
     * view. Category mode always starts CategoryItemsTask, without checking or setting the loading
     * flag and without showing the loading view.
     */
    public void fetchData() throws Exception {
        if(categoryId.isEmpty()){
            cachedJson = (String) Prefs.getValue("Explore","");
            if (!cachedJson.isEmpty())
                loadChannels();
            // Also returns while a fetch is already running, so two quick calls send only one
            // request.
            if (loading || !cachedJson.isEmpty()) return;
            loading = true;
            showLoading();
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);

            CatListTask task = new CatListTask(getContext(), new CatListTask.CatListCallback() {
                @Override
                public void OnSuccess(String json) {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    if (json != null && json.length() > 0) {
                        try {
                            loadChannels(); // Tải dữ liệu vào adapter
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showError();
                        }
                    } else {
                        showError();
                    }
                }

                @Override
                public void OnFail() {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    if (items.isEmpty())
                        showError();
                }
            }, "");
            task.execute("");
        }else {
            // Uses categoryId as the request key; the callbacks handle results in the same way as
            // in loadData.
            CategoryItemsTask task = new CategoryItemsTask(getContext(), new CategoryItemsTask.CategoryItemsCallback() {
                @Override
                public void OnSuccess(String json) {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    if (json != null && json.length() > 0) {
                        try {
                            loadChannels();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError();
                        }
                    } else {
                        showError();
                    }
                }

                @Override
                public void OnFail() {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    if (items.isEmpty())
                        showError();
                }
            }, categoryId);
            task.execute("");
        }
    }
    public void setCategory(int index, String categoryId){
        // The index is stored as given; only a negative value makes loadChannels show the whole
        // top-level list.
        this.selectedIndex = index;
        if(categoryId != null){
            // A null categoryId selects top-level mode, which the rest of the class detects as an empty
            // categoryId.
            this.categoryId = categoryId;
        }else {
            this.categoryId = "";
        }
    }

    /**
     * Number of grid columns for the number of cells that fit across the view; the grid uses
     * them all.
     */
    protected int columnCount(int fitting) {
        return fitting;
    }
    @Override
    protected void init(Context context, AttributeSet attrs) {
        // After the base setup, measures the screen for screenRatio and loads app entries before
        // any parsing, so that parseExplore can append them on the first render.
        super.init(context, attrs);
        AdHost application = (AdHost) ((Activity)context).getApplication();

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int dpi = metrics.densityDpi;
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            android.util.Log.d("yDpi:", String.valueOf(screenHeight));
            android.util.Log.d("wDpi:", String.valueOf(screenWidth));
            android.util.Log.d("dpiClassification:", String.valueOf(dpi));
            screenRatio = screenHeight / screenWidth;
            android.util.Log.d("Rtyr:", String.valueOf(screenRatio));

            loadAdItems();


        // The width is 0 until the view is measured, so the column count and the first fetch wait
        // for the first global layout.
        ViewTreeObserver vto = this.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Now you can get the width
                    widthDp = getWidth();
                    widthDp = AppUtils.convertPxToDp(widthDp,context);
                    // Dividing the pixel dimension by the display density turns it back into dp,
                    // so it is in the same unit as widthDp.
                    int itemSize = (int) (getResources().getDimension(R.dimen._100sdp) / getResources().getDisplayMetrics().density);
                    // Example: a width of 360 dp with an itemSize of 100 gives 3 columns; a width
                    // under 100 dp gives 0, which is replaced by 2.
                    spanCount = columnCount((int) (widthDp / itemSize));
                    if(spanCount == 0){
                        spanCount = 2;
                    }
                    layoutManager = new GridLayoutManager(context,spanCount);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Section headers fill the whole row; every other position takes one
                            // column.
                            return adapter.getSectionItemViewType(position) != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 1 : spanCount;
                        }
                    });
                    recyclerView.setLayoutManager(layoutManager);
                    try {
                        fetchData(); // Gọi khi layout đã được tính toán xong
                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                    // The listener removes itself, so later layout passes neither rebuild the grid
                    // nor fetch again.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        }
        setupScrollListener();
    }

    /**
     * Performs the same one-shot sizing and first fetch as init, but without screen measuring or
     * app-entry loading. screenRatio therefore stays 1, and the top-level list gets no app
     * entries.
     */
    protected void initLayout(Context context, AttributeSet attrs,ExploreData items) {
        super.init(context, attrs);
        AdConfig.init(context);
        this.items = new ArrayList<>();
        super.init(context, attrs);
        AdHost application = (AdHost) ((Activity)context).getApplication();

        ViewTreeObserver vto = this.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Now you can get the width
                    widthDp = getWidth();
                    widthDp = AppUtils.convertPxToDp(widthDp,context);
                    int itemSize = (int) (getResources().getDimension(R.dimen._100sdp) / getResources().getDisplayMetrics().density);
                    spanCount = columnCount((int) (widthDp / itemSize));
                    if(spanCount == 0){
                        spanCount = 2;
                    }
                    layoutManager = new GridLayoutManager(context,spanCount);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return adapter.getSectionItemViewType(position) != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 1 : spanCount;
                        }
                    });
                    recyclerView.setLayoutManager(layoutManager);
                    try {
                        fetchData(); // Gọi khi layout đã được tính toán xong
                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        }
        setupScrollListener();
    }
    /**
     * Decodes the "ExploreDetail" preference like parseExplore, but the list is flat and its
     * entries also carry item_id, love_count, add_count and url; missing counts parse as 0. It
     * also writes sub_thumb back to preferences. It returns null for an empty preference, and no
     * app entries are added.
     */
    public ExploreData parseExploreDetail(Context context) throws Exception{

            cachedJson = (String) Prefs.getValue("ExploreDetail","");
        ExploreData data = new ExploreData();
        if (!cachedJson.isEmpty()) {
            String decode = UrlSafeCipher.decrypt(cachedJson);
            if (decode != null && decode.length() > 0) {
                JSONObject jsonObj = new JSONObject(decode);
                JSONObject dataApp = jsonObj.getJSONObject("data_apps");
                if (dataApp != null) {
                    data.setSubThumb(dataApp.optString("sub_thumb"));
                    Prefs.putValue("sub_thumb",data.getSubThumb());
                    JSONArray arrList = dataApp.optJSONArray("list");
                    ArrayList<ExploreItem> items = new ArrayList<>();
                    if(arrList != null && arrList.length() > 0) {
                        for (int i = 0; i < arrList.length(); i++) {
                            JSONObject jsonitem = arrList.getJSONObject(i);
                            if(jsonitem != null) {
                                ExploreItem item = new ExploreItem();
                                item.setTitle(jsonitem.optString("title"));
                                item.setType(jsonitem.optString("type"));
                                item.setThumb(jsonitem.optString("thumb"));
                                item.setCatId(jsonitem.optString("cat_id"));
                                item.setItemId(jsonitem.optString("item_id"));
                                item.setLoveCount(jsonitem.optInt("love_count"));
                                item.setAddCount(jsonitem.optInt("add_count"));
                                item.setUrl(jsonitem.optString("url"));
                                items.add(item);
                            }
                        }
                    }
                    data.setItems(items);
                }
            }
        }else {
            data = null;
        }
        return data;
    }
}
