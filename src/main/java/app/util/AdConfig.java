/*
 * Keeps the app's ad settings, counters and timestamps in one private SharedPreferences file
 * behind a lazily created singleton, and refreshes the settings from a remote service. init checks
 * the refresh interval, then chains two asynchronous Retrofit posts. The first answer is decrypted
 * with PayloadDecoder and parsed by Gson, then stored raw and split into per-part JSON strings.
 * Only after that is the apps list fetched, and finishInit then records that the sync completed
 * and when. Every write commits at once, and each config getter turns an empty or never-written
 * key into null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.evnevio.videos.data.model.AdType;
import app.network.model.config.AdEnableFlag;
import app.network.model.config.AdNetworkConfig;
import app.network.model.config.FbAdConfig;
import app.network.model.config.InhouseConfig;
import app.network.model.config.MoPubAdConfig;
import app.network.model.config.RemoteAdSettings;
import app.network.model.config.among.AdCapConfig;
import app.network.model.config.among.AdLimits;
import app.network.model.config.among.DudeAmongConfig;
import app.network.model.config.duration.DuduDuraConfig;
import app.network.model.config.duration.InterstitialTiming;
import app.network.api.ApiClient;
import app.network.model.DataResponse;
import app.network.model.config.AdsConfig;
import app.network.model.config.NetworkConfig;
import app.network.model.config.among.AmongConfig;
import app.network.model.config.duration.DurationConfig;
import app.network.request.Constants;
import app.network.request.RequestBuilder;
import ads.mediation.InterstitialManager;
import com.evnevio.videos.data.model.DudeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process; contexts passed
     * in later calls are ignored.
     */
    private static AdConfig instance;
    private SharedPreferences prefs;
    private Gson gson;

    private AdConfig(Context context) {
        // MODE_PRIVATE limits the file to this app; every key used by the class lives in this one
        // file.
        prefs = context.getSharedPreferences("fucking_pref", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * The first caller's context fixes the preferences file, and only the SharedPreferences object
     * is kept from it; init passes the application context.
     */
    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context);
        }
        return instance;
    }

    /**
     * The ad-config sync. Runs when no sync has completed yet or when the stored "refesh_data"
     * minutes have passed since the last one, otherwise returns at once. It posts the init request
     * to Constants.baseUrl and keeps the encrypted answer as the campaign config (setToopMax) and
     * its parts through the setters below, then posts the more-apps request to
     * UnityAdController.moreUrl and keeps that answer (setAppsForApp), then marks the sync done,
     * records its time and lets InterstitialManager re-read the config. An answer that is refused
     * or does not decrypt and parse leaves the stored value as it was; a failed init request ends
     * the sync without marking it done.
     */
    public static void init(Context context) {
        // Using the application context ties the singleton, and the later instanceof AdHost check
        // in finishInit, to the Application object rather than to the caller.
        final Context appContext = context.getApplicationContext();
        final AdConfig config = getInstance(appContext);
        InterstitialTiming timing = config.getInDuraConfig();
        // Converts minutes to milliseconds: a refresh value of 30 gives 30 * 60 * 1000 = 1,800,000
        // ms. With no stored timing the limit is 0, so the elapsed-time test below fails and every
        // call syncs again, unless the clock has moved back.
        long refreshMillis = timing != null ? timing.getRefreshData() * 60 * 1000L : 0;
        // Both conditions are needed. Before the first finished sync LastInitTime reads 0, and
        // isInitDone stays false until finishInit runs, so an unfinished sync never blocks a
        // retry.
        if (config.isInitDone() && System.currentTimeMillis() - config.getLastInitTime() < refreshMillis) {
            return;
        }
        try {
            // The third argument is the MD5 of the current time in whole seconds as a decimal
            // string; for example, 12,345 ms gives the digits "12". The call is enqueued, so init
            // returns before any answer arrives.
            ApiClient.getInstance().getService().fetchData(
                    Constants.baseUrl,
                    RequestBuilder.buildInitRequest(appContext),
                    AppUtils.md5("" + (System.currentTimeMillis() / 1000L))
            ).enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // The second request only follows a stored config. A null body, or an answer
                    // that storeAdsConfig rejects, stops here and leaves the sync unfinished, so
                    // the next init call retries.
                    if (response.body() != null && config.storeAdsConfig(response.body().getData())) {
                        fetchMoreApps(appContext, config);
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    // A network failure leaves isInitDone and LastInitTime untouched.
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Catches failures while building or enqueuing the request, for example from
            // RequestBuilder; no callback runs in that case.
            e.printStackTrace();
        }
    }

    /**
     * Second stage of init. It runs only after storeAdsConfig has succeeded, and every path
     * through it ends in finishInit.
     */
    private static void fetchMoreApps(final Context appContext, final AdConfig config) {
        try {
            ApiClient.getInstance().getService().fetchData(
                    UnityAdController.moreUrl,
                    RequestBuilder.buildMoreRequest(appContext),
                    AppUtils.md5("" + (System.currentTimeMillis() / 1000L))
            ).enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.body() != null) {
                        config.storeAppsForApp(response.body().getData());
                    }
                    // Runs even when the body is null or the list is rejected, so a bad apps
                    // answer still counts as a finished sync and delays the next refresh by the
                    // full interval.
                    config.finishInit(appContext);
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    t.printStackTrace();
                    // A failed apps request also completes the sync; the campaign config stored in
                    // the first stage is kept.
                    config.finishInit(appContext);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a failure before enqueue, where neither callback would run.
            config.finishInit(appContext);
        }
    }

    /**
     * Decrypts the init answer; when it reads as an AdsConfig, stores the answer as the campaign
     * config and each part through its setter (a part the answer lacks is cleared).
     */
    private boolean storeAdsConfig(String data) {
        AdsConfig adsConfig;
        try {
            // Decoding and parsing happen before any write, so an unreadable answer changes
            // nothing. A decrypt failure and a Gson JSON error both land in the catch.
            adsConfig = gson.fromJson(PayloadDecoder.decode(data), AdsConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Gson returns null for an empty document, which is treated the same as a parse failure.
        if (adsConfig == null) {
            return false;
        }
        // The raw, still-encrypted answer is stored, not the decrypted JSON; the parts below are
        // stored as JSON re-serialized by Gson.
        setToopMax(data);
        setAppInfoConfig(adsConfig.getInfo());
        NetworkConfig network = adsConfig.getNetwork();
        // Each setter commits on its own, so the parts are written one after another rather than
        // in one edit.
        setFbConfig(network != null ? network.getFb() : null);
        setGgConfig(network != null ? network.getGg() : null);
        setMoPubConfig(network != null ? network.getMopub() : null);
        setMyAssConfig(network != null ? network.getInhouse() : null);
        setUnityConfig(network != null ? network.getUnity() : null);
        AmongConfig among = adsConfig.getAmong();
        setAppAmongConfig(among != null ? among.getInConfig() : null);
        setDudeAmongConfig(among != null ? among.getDude() : null);
        setRewardAmongConfig(among != null ? among.getReward() : null);
        DurationConfig duration = adsConfig.getDuration();
        setInDuraConfig(duration != null ? duration.getIn() : null);
        setDuduDuraConfig(duration != null ? duration.getDude() : null);
        return true;
    }

    /** Stores the apps-list answer when it decrypts and reads as a DudeResponse. */
    private void storeAppsForApp(String data) {
        try {
            // The parse only checks that the answer reads as a DudeResponse; the raw encrypted
            // string is what gets stored.
            if (gson.fromJson(PayloadDecoder.decode(data), DudeResponse.class) != null) {
                setAppsForApp(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishInit(Context appContext) {
        // Both writes commit before refreshConfig is called, after every config part and the apps
        // list have already been written.
        setInitDone(true);
        setLastInitTime(System.currentTimeMillis());
        // Only an Application class that implements AdHost has its InterstitialManager told to
        // re-read the config.
        if (appContext instanceof AdHost) {
            InterstitialManager.getInstance((AdHost) appContext).refreshConfig();
        }
    }
    public void setInitDone(boolean status) {
        writeBoolean("Key_Init_done",status);
    }
    public boolean isInitDone() {
        return readBoolean("Key_Init_done");
    }
    public void setLastInitTime(long time) {
        writeLong("LastInitTime",time);
    }
    public long getLastInitTime() {
        return readLong("LastInitTime");
    }
    /**
     * Per-type keys append the enum constant's name; for example, a constant named X is stored
     * under Key_LastAdsLoaded_X, so renaming a constant loses its stored value.
     */
    public void setLastAdsLoadedTime(AdType type, long time) {
        writeLong("Key_LastAdsLoaded_" + type.name(),time);
    }
    public long getLastAdsLoadedTime(AdType type) {
        return readLong("Key_LastAdsLoaded_" + type.name());
    }
    public void setLastFailedLoadTime(AdType type, long time) {
        writeLong("LAST_TIME_Failed_load_" + type.name(),time);
    }
    public long getLastFailedLoadTime(AdType type) {
        return readLong("LAST_TIME_Failed_load_" + type.name());
    }

    public void setLastAdsInAppTime(long time) {
        writeLong("LastAdsInAppTime",time);
    }
    public long getLastAdsInAppTime() {
        return readLong("LastAdsInAppTime");
    }

    public void setLastAdsShowTime(long time) {
        writeLong("LAST_TIME_SHOW_ADS",time);
    }
    public long getLastAdsShowTime() {
        return readLong("LAST_TIME_SHOW_ADS");
    }

    public void setLastNotiTime(long time) {
        writeLong("Key_LastNotiTime",time);
    }
    public long getLastNotiTime() {
        return readLong("Key_LastNotiTime");
    }

    public long getLastLaunchTime() {
        return readLong("LastLaunchApp");
    }

    public void setToopMax(String max) {
        writeString("TOOP_MAX",max);
    }
    public String getToopMax() {
        return readString("TOOP_MAX");
    }

    public void setOutCount(AdType type, int count) {
        writeInt("CountOut_TYPE_" + type.name(),count);
    }
    /**
     * Counters read as 0 for a type that has never been written.
     */
    public int getOutCount(AdType type) {
        return readInt("CountOut_TYPE_" + type.name(),0);
    }

    public void setInTypeCount(AdType type, int count) {
        writeInt("CountInType_" + type.name(),count);
    }
    public int getInTypeCount(AdType type) {
        return readInt("CountInType_" + type.name(),0);
    }
    public void setRewardedCount(AdType type, int count) {
        writeInt("CountCountRewarded_" + type.name(), count);
    }
    public int getRewardedCount(AdType type) {
        return readInt("CountCountRewarded_" + type.name(), 0);
    }
    public void setInstallSuccess(boolean status) {
        writeBoolean("INSTALL_SUCCESS", status);
    }
    public boolean isInstallSuccess() {
        return readBoolean("INSTALL_SUCCESS");
    }
    public void setHideAss(boolean status) {
        writeBoolean("Key_HideAss", status);
    }
    public boolean isHideAss() {
        return readBoolean("Key_HideAss");
    }
    public void setReferer(String refer) {
        writeString("Referer", refer);
    }
    public String getReferer() {
        return readString("Referer");
    }

    /**
     * An absent part is stored as an empty string, which the matching getter reads back as null,
     * the same as a key that was never written.
     */
    public void setInDuraConfig(InterstitialTiming timing) {
        if(timing!=null){
            writeString("KEY_InDura_CONFIG",gson.toJson(timing));
        }else {
            writeString("KEY_InDura_CONFIG","");
        }
    }
    /**
     * Parses on every call, so each caller gets a new object; changing it does not change the
     * stored value.
     */
    public InterstitialTiming getInDuraConfig() {
        String jData = readString("KEY_InDura_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, InterstitialTiming.class);
        }
        return null;
    }
    public void setDuduDuraConfig(DuduDuraConfig config) {
        if(config!=null){
            writeString("KEY_DuduDura_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_DuduDura_CONFIG","");
        }
    }
    public DuduDuraConfig getDuduDuraConfig() {
        String jData = readString("KEY_DuduDura_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, DuduDuraConfig.class);
        }
        return null;
    }
    public void setDudeAmongConfig(DudeAmongConfig config) {
        if(config!=null){
            writeString("KEY_DudeAmong_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_DudeAmong_CONFIG","");
        }
    }
    public DudeAmongConfig getDudeAmongConfig() {
        String jData = readString("KEY_DudeAmong_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, DudeAmongConfig.class);
        }
        return null;
    }
    public void setAppAmongConfig(AdCapConfig config) {
        if(config!=null){
            writeString("KEY_AppAmong_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_AppAmong_CONFIG","");
        }
    }
    public AdCapConfig getAppAmongConfig() {
        String jData = readString("KEY_AppAmong_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, AdCapConfig.class);
        }
        return null;
    }
    public void setRewardAmongConfig(AdLimits config) {
        if(config!=null){
            writeString("KEY_RewardAmong_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_RewardAmong_CONFIG","");
        }
    }
    public AdLimits getRewardAmongConfig() {
        String jData = readString("KEY_RewardAmong_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, AdLimits.class);
        }
        return null;
    }

    public void setAppInfoConfig(AdEnableFlag config) {
        if(config!=null){
            writeString("KEY_AppInfo_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_AppInfo_CONFIG","");
        }
    }
    public AdEnableFlag getAppInfoConfig() {
        String jData = readString("KEY_AppInfo_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, AdEnableFlag.class);
        }
        return null;
    }

    public void setFbConfig(FbAdConfig config) {
        if(config!=null){
            writeString("KEY_FB_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_FB_CONFIG","");
        }
    }
    public FbAdConfig getFbConfig() {
        String jData = readString("KEY_FB_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, FbAdConfig.class);
        }
        return null;
    }

    public void setGgConfig(AdNetworkConfig config) {
        if(config!=null){
            writeString("KEY_GG_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_GG_CONFIG","");
        }
    }
    public AdNetworkConfig getGgConfig() {
        String jData = readString("KEY_GG_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, AdNetworkConfig.class);
        }
        return null;
    }

    public void setUnityConfig(RemoteAdSettings config) {
        if(config!=null){
            writeString("KEY_Unity_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_Unity_CONFIG","");
        }
    }
    public RemoteAdSettings getUnityConfig() {
        String jData = readString("KEY_Unity_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, RemoteAdSettings.class);
        }
        return null;
    }
    public void setMyAssConfig(InhouseConfig config) {
        if(config!=null){
            writeString("KEY_MyAss_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_MyAss_CONFIG","");
        }
    }
    public InhouseConfig getMyAssConfig() {
        String jData = readString("KEY_MyAss_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, InhouseConfig.class);
        }
        return null;
    }
    public void setMoPubConfig(MoPubAdConfig config) {
        if(config!=null){
            writeString("KEY_MoPub_CONFIG",gson.toJson(config));
        }else {
            writeString("KEY_MoPub_CONFIG","");
        }
    }
    public MoPubAdConfig getMoPubConfig() {
        String jData = readString("KEY_MoPub_CONFIG");
        if(jData!=null && !jData.isEmpty()) {
            return gson.fromJson(jData, MoPubAdConfig.class);
        }
        return null;
    }

    public void setMessageCenterData(String data) {
        writeString("Key_MessageCenterData",data);
    }
    public String getMessageCenterData() {
        return readString("Key_MessageCenterData");
    }
    public void setOldMessageCenter(String data) {
        writeString("Key_OldMessageCenter",data);
    }
    public String getOldMessageCenter() {
        return readString("Key_OldMessageCenter");
    }

    /**
     * Holds the apps answer in the encrypted form that storeAppsForApp checked with
     * PayloadDecoder.decode.
     */
    public void setAppsForApp(String data) {
        writeString("KEY_AppsForApp",data);
    }
    public String getAppsForApp() {
        return readString("KEY_AppsForApp");
    }

    public void setSign(String sign) {
        writeString("key_Sign",sign);
    }
    public String getSign() {
        return readString("key_Sign");
    }

    public void setDeviceId(String deviceId) {
        writeString("device_id",deviceId);
    }
    public String getDeviceId() {
        return readString("device_id");
    }

    public void setGameDataHeader(String header) {
        writeString("key_game_data_header",header);
    }
    public String getGameDataHeader() {
        return readString("key_game_data_header");
    }

    /**
     * commit writes synchronously on the calling thread; its boolean result is ignored by every
     * write helper here.
     */
    public void writeInt(String key, int value) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(key, value);
        edt.commit();
    }

    public void writeString(String key, String value) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(key, value);
        edt.commit();
    }

    public void writeLong(String key, long value) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putLong(key, value);
        edt.commit();
    }

    /**
     * The value must be non-null, because putBoolean takes a primitive and unboxing null throws.
     */
    public void writeBoolean(String key, Boolean value) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(key, value);
        edt.commit();
    }

    /**
     * Returns 0 for an absent key, which init reads as no sync ever recorded.
     */
    public Long readLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * Absent keys, and keys written with null (which SharedPreferences treats as a removal), read
     * as an empty string.
     */
    public String readString(String key) {
        return prefs.getString(key, "");
    }

    public int readInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Absent flags read as false, so isInitDone is false until the first sync completes.
     */
    public boolean readBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

}
