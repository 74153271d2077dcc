/*
 * Builds the HTTP call that asks the ad server for the app list. getMarket puts device and app
 * fields into a JSON object and sends its text as the form field data. It adds a sig field holding
 * the MD5 hex of that text placed into the SIGNATURE template. One OkHttpClient with 30-second
 * connect and read timeouts serves every call, reached through the lazily created instance from
 * getInstantce.
 */
package com.example.marketcommercial.manager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequest {
    /**
     * A JVM system property is read first, so the endpoint can change without editing code; the
     * literal is the fallback.
     */
    private static final String AD_API_URL = System.getProperty("ad.api.url", "https://ads.example/api_v2.php");
    private static final String ACTION_AD_LIST = "get_exchange_ad_list";
    private static final String ACTION_AD_SHOWN = "exchange_ad_shown";
    private static final String ACTION_AD_CLICKED = "exchange_ad_clicked";
    private static final String SIGNATURE = "%1$s_SIGNATURE_SALT_PLACEHOLDER";
    private static final String ClientID = "YOUR_CLIENT_ID";
    private static final String KEY_DATA = "data";
    private static final String CHANNEL_PLACE_HOLDER = "{sub_ch}";
    private static final String DEFAULT_ADS = "DEFAULT";
    private static final String CACHE_SETTING_FILE = "ADMANAGERCACHE";
    private static final String SETTING_FILE = "ADMANAGER";
    private static final String TIME_SUFFIX = "_Time";
    private static final String LAST_REQUEST_TIME_SUFFIX = "_LastRequestTime";

    private static NetworkRequest networkRequest;

    public static NetworkRequest getInstantce() {
        if (networkRequest == null) {
            networkRequest = new NetworkRequest();
        }
        return networkRequest;

    }
    private OkHttpClient okHttpClient;
    private Context mContext;
    public NetworkRequest() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

    }

    private  String MD5Encode(String origin) {
        String resultString = null;

        try {
            byte[] rez = MessageDigest.getInstance("MD5").digest(origin.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte anRez : rez) {

                // Masking with 0xFF turns a signed byte into a value from 0 to 255 before hex
                // conversion. A byte of -1 becomes ff, and 10 becomes a, which the next check pads
                // to 0a, so a digest always yields 32 characters.
                String res = Integer.toHexString(anRez & 0xFF);
                if (res.length() == 1) {
                    sb.append(0);
                }
                sb.append(res);
            }
            resultString = sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null when the platform has no MD5 algorithm.
        return resultString;
    }

    public  Call getMarket(Context context) {
       // Kept for getLanguage, which runs later in this same call.
       mContext=context;
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Request request = null;
        try {
            JSONObject json = new JSONObject();
            json.put("action", ACTION_AD_LIST);
            json.put("android_id", android_id);
            json.put("pkg_name","com.example.placeholder");
            json.put("client_id", ClientID);
            json.put("api_level", Build.VERSION.SDK_INT);
            json.put("model", getDeviceModel());
            json.put("ver", "1");
            json.put("language",getLanguage());
            json.put("ad_position","");

            FormBody.Builder builder = new FormBody.Builder();

            builder.add(KEY_DATA, json.toString());
            // The JSON object does not change between the two toString calls, so the signed text
            // equals the text sent as data.
            builder.add("sig", MD5Encode(String.format(SIGNATURE, json.toString())));

            request = new Request.Builder().url(AD_API_URL)
                    .post(builder.build()).build();
                        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // any other failure leaves the request unset
            request = null;
        }
        // The call is only created here; the caller decides whether to enqueue or execute it.
        Call call = okHttpClient.newCall(request);

        return call;
    }


    private String getDeviceModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        if (model.length() > 0 && manufacturer.length() > 0) {
            // When the model already names the maker, only its first letter is capitalised, so
            // motorola one becomes Motorola one. Otherwise the maker is fully upper-cased and put
            // first, so Google and Pixel 5 give GOOGLE Pixel 5.
            if (model.toLowerCase().contains(manufacturer.toLowerCase())) {
                return model.substring(0, 1).toUpperCase() + model.substring(1);
            } else {
                return (manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1)).toUpperCase() + " " + model;
            }
        } else {
            return "unknown";
        }
    }

    private  String getLanguage() {
        String language = "en";
        // With the literal en this returns en; the device locale is read only when that literal is
        // empty.
        if (TextUtils.isEmpty(language)) {
            return mContext.getResources().getConfiguration().locale.toString();
        } else {
            return language;
        }
    }

}
