/*
 * Fetches the items of one category from a remote endpoint in the background and passes the
 * decrypted reply to a callback. The address is decrypted and resolved through
 * RemoteServer.chooseUrl. The request is an encrypted JSON payload naming the category, posted
 * with a time-derived token. The reply's "data" field is cached in Prefs under "ExploreDetail",
 * then decrypted and returned. Each error path returns an empty string, which onPostExecute
 * reports as OnFail.
 */
package app.remote;

import android.content.Context;
import android.os.AsyncTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.Prefs;

import app.util.AppUtils;

public class CategoryItemsTask extends AsyncTask<String, Integer, String> {
    CategoryItemsCallback listener;
    private Context context;
    String url;
    String categoryId;
    /**
     * categoryId is sent as "cat_id". When it is null, JSONObject.put drops the key, so the
     * request then carries no category.
     */
    public CategoryItemsTask(Context context, CategoryItemsCallback callback, String categoryId) {
        listener= callback;
        this.context = context;
        this.categoryId = categoryId;

    }
    public static interface CategoryItemsCallback {
        void OnSuccess(String response);
        void OnFail();
    }

    @Override
    protected String doInBackground(String... params) {        
        try {
            // If this throws, url keeps its earlier value, null for a fresh task, and that value
            // goes to chooseUrl.
            url = UrlSafeCipher.decrypt("T2l6y--GuhbudtEbUTUI58IxuEoI1KMSoF_nzvoXu3dwcBusERnlWRRpUsZRp-Jm\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = RemoteServer.chooseUrl(url);
        if (url == null) return "";

        OkHttpClient.Builder builder = new  OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        String pk=context.getPackageName();
        long time=System.currentTimeMillis();
        // MD5 of the same timestamp that goes into "time", so the token and the payload share one
        // clock reading.
        String token=AppUtils.md5(String.valueOf(time));
        final long mversion = (long) Prefs.getValue("version", 0l);
        boolean first=(boolean)Prefs.getValue("first",true);
        // The "first" flag is read and then set to false here. Each of the three tasks does this,
        // so the flag is true at most once across them.
        Prefs.putValue("first",false);
        boolean m= (boolean) Prefs.getValue("PremiumAccount",false);
        boolean showAds=first;
        JSONObject listjsonObj = new JSONObject();
        String language=Locale.getDefault().getLanguage();
        try {
            listjsonObj.put("time", time);
            listjsonObj.put("pk",pk);
            listjsonObj.put("cat_id",categoryId);
            listjsonObj.put("type","list_items_for_cat");
            listjsonObj.put("code",1871);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString=listjsonObj.toString();
        try {
            // On failure the unencrypted JSON stays in jsonString and is posted as it is.
            jsonString= UrlSafeCipher.encrypt(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody formBody = new FormBody.Builder()
                .add("datas",jsonString).add("token",token)
                .build();
        Request request = new Request.Builder().url(url)
                .post(formBody).build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String data;
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        data = json.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    try {
                        // The still-encrypted value is stored before decrypting, so this cache
                        // entry is written even if decryption then throws.
                        Prefs.putValue("ExploreDetail",data);
                        data= UrlSafeCipher.decrypt(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                    if (data!=null) {
                        return data;
                    }
                }
            }
            // Only a non-success status or a null body reaches here, and the empty result follows.
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }        
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
    
    @Override
    protected void onPostExecute(String s) {
        // On the UI thread, an empty or null result, including a reply that decrypts to nothing,
        // becomes OnFail. Any other result goes to OnSuccess unchanged.
        if (s!=null && s.length()>0) {
            listener.OnSuccess(s);
        } else {
            listener.OnFail();
        }
    }

}
