/*
 * Supplies RecommendManager with product data. The data comes from the single cached JSON row when
 * the last fetch is under 24 hours old, and from the ad server otherwise. Both paths parse the
 * text with Gson into ProductsUser, call setProducts, and send the have_data broadcast. dm and
 * newtime are set in takethedata and used by the callback in read, so read depends on takethedata
 * having run first.
 */
package com.example.marketcommercial.manager;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.example.marketcommercial.model.ProductsUser;

import java.io.IOException;
import java.util.Date;
import java.util.List;

 public class TakeData  {
    private ProductsUser mProducts;
    private Long newtime;
    private DatabaseManager dm;

    public void takethedata(Context context){
        dm=new DatabaseManager(context);
        newtime = new Date().getTime();
        Long time = MarketSharedParameters.getInthetime(context);

        int  hours = (int) (((newtime - time) / 1000) / 3600);
        // Same as hours < 24: 23h59m uses the cache and 24h00m refetches. A clock set back gives a
        // negative value and keeps the cache.
        if (hours<=24&&hours!=24){
            List<String> strings =dm.EnquiriesJson();
            if (strings.size()!=0){
                // Only the first row is parsed; read clears the table before inserting, so it
                // holds one response.
                String s = strings.get(0);
                Gson gson=new Gson();
                mProducts = gson.fromJson(s, ProductsUser.class);
                RecommendManager.getInstantce().setProducts(mProducts,context.getPackageName(),context);
                broadcastHaveData(context);
            }else {
                read(context);
            }
        }else {

            read(context);

        }

    }

    private void read(final Context context) {
        // A failure, an error status or an empty body does nothing: no retry, no broadcast, and
        // the cache and timestamp stay unchanged.
        NetworkRequest.getInstantce().getMarket(context).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whole before the status check, and this path runs on OkHttp's
                // callback thread, not on the caller's thread.
                String string = response.body().string();
                if (!response.isSuccessful() || string.isEmpty()) {
                    return;
                }

                dm.removerJsonAll();
                dm.addMarketJson(string);
                // Saves the start time of this takethedata call, so the next 24-hour window counts
                // from when the request began.
                MarketSharedParameters.setInthetime(context,newtime);
                Gson gson=new Gson();
                mProducts = gson.fromJson(string, ProductsUser.class);
                RecommendManager.getInstantce().setProducts(mProducts,context.getPackageName(),context);
                broadcastHaveData(context);


            }
        });

    }
    /**
     *广播
     */

    void broadcastHaveData(Context context) {
        Intent browseIntent=new Intent();
        browseIntent.setAction("have_data");
        context.sendBroadcast(browseIntent);
    }
}
