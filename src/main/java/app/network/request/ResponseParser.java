/*
 * Reads payloads already stored by the app.util AdConfig singleton and decodes them with
 * PayloadDecoder.decode before mapping them to models. parseApps and parseCampaigns map the whole
 * decoded JSON with Gson. parseCampaignPackages pulls package names out of the campaign list, and
 * parseSuggestion builds one DudeModel from a single suggestion object. Each returns null, or an
 * empty list, when the stored string is empty.
 */
package app.network.request;

import android.content.Context;

import app.util.AdConfig;
import app.util.AppUtils;
import app.util.PayloadDecoder;
import com.evnevio.videos.data.model.CampaignResponse;
import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.data.model.DudeResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {

  public static DudeResponse parseApps(Context context) throws Exception {
    String response = AdConfig.getInstance(context).getAppsForApp();
    // A non-empty string that fails to decode or to parse as DudeResponse throws to the caller.
    if (!response.isEmpty()) {
      String originStr = PayloadDecoder.decode(response);
      Gson gson = new Gson();
      return gson.fromJson(originStr, DudeResponse.class);
    }
    return null;
  }

  /**
   * Reads the same stored campaign string that parseCampaignPackages uses, but maps all of it with
   * Gson and lets failures propagate.
   */
  public static CampaignResponse parseCampaigns(Context context) throws Exception {
    String response = AdConfig.getInstance(context).getToopMax();
    if (!response.isEmpty()) {
      String originStr = PayloadDecoder.decode(response);
      Gson gson = new Gson();
      return gson.fromJson(originStr, CampaignResponse.class);
    }

    return null;
  }

  public static List<String> parseCampaignPackages(Context context) {
    String response = AdConfig.getInstance(context).getToopMax();
    List<String> campaignPackages = new ArrayList<>();
    // Unlike the other methods, this one swallows decode and parse failures and returns the
    // packages collected before the failure, possibly none.
    if (!response.isEmpty()) {
      try {
        String originStr = PayloadDecoder.decode(response);
        JSONObject originData = new JSONObject(originStr);
        // getJSONArray throws when "campaings" is missing or not an array; the catch below turns
        // that into an empty list.
        JSONArray campaignArray = originData.getJSONArray("campaings");
        if (campaignArray != null && campaignArray.length() > 0) {
          for (int i = 0; i < campaignArray.length(); i++) {
            // optString yields "" for an entry without package_name, so empty names can enter the
            // list.
            String packageName = campaignArray.getJSONObject(i).optString("package_name");
            campaignPackages.add(packageName);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return campaignPackages;
  }

  public static DudeModel parseSuggestion(Context context) throws Exception {
    AdConfig adConfig = AdConfig.getInstance(context);
    String response = adConfig.getAppsForApp();
    if (response.isEmpty()) return null;
    String originStr = PayloadDecoder.decode(response);
    JSONObject originData = new JSONObject(originStr);
    // optJSONObject gives null when "datas_suggestion" is absent or not an object, and the method
    // then returns null.
    JSONObject suggestionData = originData.optJSONObject("datas_suggestion");

    if (suggestionData != null) {
      // The user's app list is read before the model is built, because the check below compares it
      // with the suggested package name.
      String myAppsStr = AppUtils.getUserAppsJson(context);

      DudeModel model = new DudeModel();
      model.getTitles().add(suggestionData.optString("title"));
      model.getShortDescriptions().add(suggestionData.optString("content"));
      model.setActionButton(suggestionData.optString("button"));
      model.setPackageName(suggestionData.optString("pk"));
      model.setUrl(suggestionData.optString("url_go"));

      // Only suggest apps that are not already in the user's app list
      if (!AppUtils.listsApp(myAppsStr, model.getPackageName())) {
        return model;
      }
    }

    return null;
  }
}
