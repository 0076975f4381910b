/*
 * Describes one in-house app, filled by Gson from snake_case JSON keys and carried between
 * components as a Parcelable. The Parcel constructor must read exactly the fields writeToParcel
 * writes, in the same order; a new field goes in at the same position in both, or every later
 * value shifts. The title and short-description lists back both a fixed and a random picker
 * through one helper that gives "" for a null or empty list.
 */
package com.evnevio.videos.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One in-house app: a campaign of the ad config or an entry of the apps list. Each value is kept
 * once.
 */
public class DudeModel implements Parcelable {

    /**
     * Shared by every instance for the random pickers and created without a seed, so picks vary
     * from run to run.
     */
    private static final Random random = new Random();

    @SerializedName("app_id")
    private String appId;

    @SerializedName("package_name")
    private String packageName;

    /**
     * Starts empty: since the class has a no-argument constructor, Gson keeps this list when the
     * key is missing, and the Parcel constructor fills it in place.
     */
    @SerializedName("title")
    private List<String> titles = new ArrayList<>();

    @SerializedName("short_description")
    private List<String> shortDescriptions = new ArrayList<>();

    @SerializedName("action_button")
    private String actionButton;

    @SerializedName("small_icon")
    private String smallIcon;

    @SerializedName("feature_banner")
    private String featureBanner;

    @SerializedName("large_banner")
    private String largeBanner;

    @SerializedName("html")
    private String html;

    @SerializedName("url")
    private String url;

    /**
     * A missing key leaves 0.
     */
    @SerializedName("rate")
    private float rate;

    public DudeModel() {
    }

    protected DudeModel(Parcel in) {
        appId = in.readString();
        packageName = in.readString();
        // readStringList fills the list made by the field initialiser, which runs before this
        // constructor body.
        in.readStringList(titles);
        in.readStringList(shortDescriptions);
        actionButton = in.readString();
        smallIcon = in.readString();
        featureBanner = in.readString();
        largeBanner = in.readString();
        html = in.readString();
        url = in.readString();
        // Same order as writeToParcel: appId first, rate last.
        rate = in.readFloat();
    }

    public static final Creator<DudeModel> CREATOR = new Creator<DudeModel>() {
        @Override
        public DudeModel createFromParcel(Parcel in) {
            return new DudeModel(in);
        }

        @Override
        public DudeModel[] newArray(int size) {
            return new DudeModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeStringList(titles);
        dest.writeStringList(shortDescriptions);
        dest.writeString(actionButton);
        dest.writeString(smallIcon);
        dest.writeString(featureBanner);
        dest.writeString(largeBanner);
        dest.writeString(html);
        dest.writeString(url);
        // Any change here needs the matching change in the Parcel constructor.
        dest.writeFloat(rate);
    }

    private static String pick(List<String> values, boolean randomly) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        // Example: with titles ["A","B","C"], the fixed pick is always "A", and the random pick
        // uses nextInt(3), giving index 0 to 2 with equal chance.
        return values.get(randomly ? random.nextInt(values.size()) : 0);
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the list itself, so edits by the caller change this model.
     */
    public List<String> getTitles() {
        return titles;
    }

    /** The first title, or "" when there is none. */
    public String getTitle() {
        return pick(titles, false);
    }

    /** One of the titles picked at random, or "" when there is none. */
    public String getRandomTitle() {
        return pick(titles, true);
    }

    public List<String> getShortDescriptions() {
        return shortDescriptions;
    }

    /** The first short description, or "" when there is none. */
    public String getBody() {
        return pick(shortDescriptions, false);
    }

    /** One of the short descriptions picked at random, or "" when there is none. */
    public String getRandomShortDescription() {
        return pick(shortDescriptions, true);
    }

    public String getActionButton() {
        return actionButton;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getFeatureBanner() {
        return featureBanner;
    }

    public String getLargeBanner() {
        return largeBanner;
    }

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getRate() {
        return rate;
    }
}
