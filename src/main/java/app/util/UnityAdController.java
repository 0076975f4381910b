/*
 * Holds mutable static endpoint strings and a key string shared by the request code;
 * AdConfig.fetchMoreApps posts to moreUrl.
 */
package app.util;

public class UnityAdController {
    public static String moreUrl = "https://api.promo-feed.example/more";
    public static String gameUrl = "https://api.promo-feed.example/game";
    public static String messageUrl = "https://api.promo-feed.example/message";
    public static String signKey = "SIGN_KEY_PLACEHOLDER";
}
