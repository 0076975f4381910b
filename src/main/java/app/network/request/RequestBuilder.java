/*
 * Builds the encoded request bodies sent to the server. Each method fills a JSONObject with the
 * package name, a timestamp and its own fields, then encodes the JSON text with
 * PayloadDecoder.encode, except buildMoreRequest, which uses UrlSafeCipher.encrypt. Device id,
 * referrer and sign come from the app.util AdConfig singleton, a different class from the model
 * AdConfig. buildPkListRequest also relies on campaigns that singleton has already stored.
 */
package app.network.request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import app.util.AdConfig;
import app.util.AppUtils;
import app.util.PayloadDecoder;
import app.util.UnityAdController;
import com.evnevio.videos.ui.widget.more.crypto.UrlSafeCipher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class RequestBuilder {

  public static String buildInitRequest(Context context) throws Exception {
    TimeZone timeZone = TimeZone.getDefault();
    long currentTime = new Date().getTime();
    JSONObject json = new JSONObject();
    // Sends whole seconds as a string, so 5000 ms becomes "5". date_mgs is formatted from the full
    // millisecond value instead.
    json.put("time", currentTime / 1000 + "");
    json.put("pk", context.getPackageName());
    json.put("sdk_ver", "3");
    json.put("time_zone", timeZone.getID());
    json.put("date_mgs", AppUtils.formatTimestamp(currentTime));
    return PayloadDecoder.encode(json.toString());
  }

  public static String buildMoreRequest(Context context) throws Exception {
    long currentTime = new Date().getTime() / 1000;

    JSONObject json = new JSONObject();
    json.put("time", currentTime + "");
    json.put("pk", context.getPackageName());

    return UrlSafeCipher.encrypt(json.toString());
  }

  public static String buildAdRequest(Context context) throws Exception {
    JSONObject json = new JSONObject();
    json.put("ad_id", AdConfig.getInstance(context).getDeviceId());
    json.put("pk", context.getPackageName());
    json.put("sdk_ver", "3");
    json.put("infor", "");
    // Here time goes in as a long number, not a string as in buildInitRequest and
    // buildVersionRequest.
    json.put("time", new Date().getTime() / 1000);

    return PayloadDecoder.encode(json.toString());
  }

  public static String buildDeviceRequest(Context context) throws Exception {
    AdConfig config = AdConfig.getInstance(context);
    JSONObject json = new JSONObject();
    json.put("ad_id", config.getDeviceId());
    json.put("pk", context.getPackageName());
    json.put("sdk_ver", "3");
    json.put("referrer", config.getReferer());
    // Adds model, OS release and active network type to the device id and referrer.
    json.put("model", AppUtils.getDeviceName());
    json.put("os_version", Build.VERSION.RELEASE);
    json.put("network", AppUtils.getActiveNetworkType(context));
    json.put("time", new Date().getTime() / 1000);

    return PayloadDecoder.encode(json.toString());
  }

  public static String buildPkListRequest(Context context) throws Exception {
    // Keeps the stored campaign packages that are installed here, in campaign order, with
    // duplicates kept. When no campaigns are stored or they fail to parse, the list is empty.
    List<String> campaignPkList = ResponseParser.parseCampaignPackages(context);
    List<String> installedPk = new ArrayList<>();
    if (campaignPkList.size() > 0) {
      for (int i = 0; i < campaignPkList.size(); i++) {
        if (AppUtils.isPackageInstalled(campaignPkList.get(i), context)) {
          installedPk.add(campaignPkList.get(i));
        }
      }
    }

    // Joins the names with commas and no trailing comma, so [a, b] gives "a,b", while an empty
    // list stays "".
    String packageList = "";
    if (installedPk.size() > 0) {
      for (int i = 0; i < installedPk.size(); i++) {
        packageList += installedPk.get(i);
        if (i != installedPk.size() - 1) {
          packageList += ",";
        }
      }
    }

    // Encodes with the platform charset, and the DEFAULT flags let the encoder insert line breaks
    // into the result.
    packageList = Base64.encodeToString(
        packageList.getBytes(), Base64.DEFAULT);

    JSONObject json = new JSONObject();
    AdConfig config = AdConfig.getInstance(context);
    json.put("ad_id", config.getDeviceId());
    json.put("pk", context.getPackageName());
    json.put("sign", config.getSign());
    json.put("pk_list", packageList);
    json.put("sdk_ver", "3");
    json.put("time", new Date().getTime() / 1000);

    return PayloadDecoder.encode(json.toString());
  }

  public static String buildVersionRequest(Context context) throws Exception {
    // If the version code cannot be read, the stack trace is printed and 1 is sent instead.
    int versionCode = 1;
    try {
      versionCode = AppUtils.getVersionCode(context);
    } catch (Exception e) {
      e.printStackTrace();
    }

    long currentTime = new Date().getTime() / 1000;

    JSONObject json = new JSONObject();
    json.put("time", currentTime + "");
    json.put("pk", context.getPackageName());
    json.put("more_ver", "");
    // This sign comes from UnityAdController.signKey, not from the AdConfig singleton as in
    // buildPkListRequest.
    json.put("sign", UnityAdController.signKey);
    json.put("code", versionCode);

    return PayloadDecoder.encode(json.toString());
  }
}
