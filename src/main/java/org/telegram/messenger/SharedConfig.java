package org.telegram.messenger;

import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved proxy servers and the one in use, kept in the main settings
 * (MessagesController.getGlobalMainSettings()) so they outlive the process.
 */
public class SharedConfig {

    /**
     * One proxy server: host address, port and its secret.
     */
    public static class ProxyInfo {
        public String address;
        public int port;
        public String secret;

        public ProxyInfo(String address, int port, String secret) {
            this.address = address;
            this.port = port;
            this.secret = secret;
        }
    }

    /** The proxy in use, or null when none was chosen. It is one of proxyList's entries. */
    public static ProxyInfo currentProxy;
    /** Every proxy saved so far, in the order they were added. */
    public static ArrayList<ProxyInfo> proxyList = new ArrayList<>();

    static {
        // Loads once per class load. With no application yet the list stays empty, and
        // applyProxyLink loads again.
        loadProxyList();
    }

    /**
     * Takes a connect link of the form tg://proxy?server=host&port=443&secret=... : that server
     * becomes the current proxy (added to the saved list when it is new), both are saved and
     * "proxy_enabled" is switched on. Returns false, changing nothing, for any other link or one
     * without a server or a numeric port.
     */
    public static boolean applyProxyLink(Uri uri) {
        if (uri == null || !"tg".equalsIgnoreCase(uri.getScheme()) || !"proxy".equalsIgnoreCase(uri.getHost())) {
            return false;
        }
        String server = uri.getQueryParameter("server");
        String portText = uri.getQueryParameter("port");
        String secret = uri.getQueryParameter("secret");
        // A blank server or a missing port rejects the link. A missing secret becomes an empty one
        // below.
        if (server == null || server.trim().length() == 0 || portText == null) {
            return false;
        }
        int port;
        try {
            // Example: " 443 " trims to 443, while "abc" rejects the whole link with nothing
            // changed.
            port = Integer.parseInt(portText.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (secret == null) {
            secret = "";
        }

        // Reloaded so the match runs against what is stored, not a stale copy.
        loadProxyList();
        ProxyInfo proxy = null;
        for (ProxyInfo info : proxyList) {
            // An entry is the same proxy by address, ignoring case, and port. The secret is not
            // part of that match, so a match takes the link's secret.
            if (info.address.equalsIgnoreCase(server.trim()) && info.port == port) {
                proxy = info;
                break;
            }
        }
        if (proxy == null) {
            proxy = new ProxyInfo(server.trim(), port, secret);
            proxyList.add(proxy);
        } else {
            proxy.secret = secret;
        }
        currentProxy = proxy;
        // The list and current index are saved before the flag is switched on.
        saveProxyList();
        // commit writes synchronously and returns only after the write.
        MessagesController.getGlobalMainSettings().edit().putBoolean("proxy_enabled", true).commit();
        return true;
    }

    /**
     * Writes proxyList as a JSON array under "proxy_list" and the current proxy's index in it
     * under "proxy_current" (-1 for none).
     */
    private static void saveProxyList() {
        JSONArray array = new JSONArray();
        try {
            for (ProxyInfo info : proxyList) {
                JSONObject object = new JSONObject();
                object.put("address", info.address);
                object.put("port", info.port);
                object.put("secret", info.secret);
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessagesController.getGlobalMainSettings().edit()
                .putString("proxy_list", array.toString())
                .putInt("proxy_current", proxyList.indexOf(currentProxy))
                .commit();
    }

    /**
     * Reads back what saveProxyList wrote. Without a running application there is nothing to read
     * and the lists stay as they are.
     */
    private static void loadProxyList() {
        if (ApplicationLoader.getInstance() == null) {
            return;
        }
        SharedPreferences preferences = MessagesController.getGlobalMainSettings();
        ArrayList<ProxyInfo> list = new ArrayList<>();
        try {
            // Nothing saved yet reads as an empty array.
            JSONArray array = new JSONArray(preferences.getString("proxy_list", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Missing fields read as an empty string and port 0.
                list.add(new ProxyInfo(object.optString("address"), object.optInt("port"), object.optString("secret")));
            }
        } catch (JSONException e) {
            // On a parse error the entries read so far are kept and the rest are dropped.
            e.printStackTrace();
        }
        int current = preferences.getInt("proxy_current", -1);
        proxyList = list;
        // An index outside the list, including -1, leaves no current proxy.
        currentProxy = current >= 0 && current < list.size() ? list.get(current) : null;
    }
}
