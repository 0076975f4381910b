package app.remote;

import okhttp3.HttpUrl;

/**
 * Server setting shared by CatListTask, CategoryItemsTask and ProxyListTask. When url is set the
 * three tasks post there; when it is null they keep the address decoded from their own constant,
 * provided it is a usable http(s) URL.
 */
public class RemoteServer {

    /**
     * Address the tasks post to instead of their decoded one; null (the default) keeps theirs.
     */
    public static String url;

    /**
     * Picks the URL a task posts to: the url setting when set, else decodedUrl when it parses as
     * an http or https URL, else null, on which the task gives up and reports OnFail.
     */
    public static String chooseUrl(String decodedUrl) {
        // An empty url counts as unset, so only a non-empty value overrides.
        if (url != null && url.length() > 0) {
            return url;
        }
        // Trimmed before parsing and returned trimmed. HttpUrl.parse yields null for anything but
        // a well-formed http or https URL.
        if (decodedUrl != null && HttpUrl.parse(decodedUrl.trim()) != null) {
            return decodedUrl.trim();
        }
        return null;
    }
}
