/*
 * Static values shared by the request code: string settings, base URLs for several endpoints, JSON
 * key names, holders for cipher specs and a palette of color resource ids.
 */
package app.network.request;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.telegram.messenger.R;

public class Constants {

  public static String encryptKey = "YOUR_ENCRYPT_KEY";
  public static String privateKey = "privatekey";
  public static String baseUrl = "https://homepage.vendor.example";
  public static String smlUrl = "https://sml.vendor.example";
  public static String updateUrl = "https://update.vendor.example";
  public static String inforUrl = "https://infor.vendor.example";
  public static String dataKey = "data";
  /**
   * These specs are mutable statics that start as null; nothing in this class assigns them.
   */
  public static IvParameterSpec ivSpec;
  public static SecretKeySpec secretKeySpec;

  public static String nativeKey = "native";
  public static String notificationKey = "notification";
  public static String fullKey = "full";

  /**
   * Eight color resources, so any index used to read this array must stay within 0 to 7.
   */
  public static final int[] colorIds = {
      R.color.md_red_300, R.color.md_pink_300, R.color.md_blue_300, R.color.md_green_300,
      R.color.md_cyan_300, R.color.md_purple_300, R.color.md_deep_purple_300, R.color.md_orange_300
  };
}
