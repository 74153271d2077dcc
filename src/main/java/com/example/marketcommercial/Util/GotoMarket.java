package com.example.marketcommercial.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GotoMarket {
    /**
     * Opens the market link in a new task, since callers may pass the Application.
     */
    public static void gotoMarket(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
