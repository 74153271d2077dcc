/*
 * Shows a promotional overlay window for one entry of the unlock recommendation list: a top banner
 * with app name, icon and button, or a bottom panel with a large image and an action button.
 * showTop and showButtom load the list into static state. They then have init or initBottom
 * inflate and wire the layout, and addView attaches that view through the WindowManager using the
 * parameters from windowsmanager. All methods share static fields, so click handlers remove
 * whichever overlay was built last, and the list must be loaded before init or initBottom runs.
 * Tapping the promoted content logs a Flurry event, stores a click record, removes the overlay and
 * opens the market URL.
 */
package com.example.marketcommercial.Util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.marketcommercial.R;
import com.example.marketcommercial.manager.DatabaseManager;
import com.example.marketcommercial.manager.RecommendManager;
import com.example.marketcommercial.model.ClickMarketUser;
import com.example.marketcommercial.model.ProductsInfo;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;

public class WindowUtils {
    /**
     * Set only in addView; the close and click handlers use it, which works because they can only
     * fire after addView has attached the view.
     */
    private static WindowManager mWindowManager;
    /**
     * Overwritten by every init and initBottom call; the handlers read this field when clicked
     * rather than capturing a local, so they act on the most recently built overlay.
     */
    private static View view = null;
    private static View view_remove;
    private static View view_skip;
    private static View view_close;
    private static TextView view_but;
    private static View app_img;
    private static TextView app_but;
    private static TextView app_name;
    /**
     * Filled by showTop and showButtom; init and initBottom index into it directly, so it must be
     * loaded first.
     */
    private static ArrayList<ProductsInfo> productsInfo;
    private static DatabaseManager dm;
    /**
     * num indexes productsInfo, and showTop checks only that the list is non-empty, so the caller
     * must keep num within 0..size-1; with three entries, num 3 throws IndexOutOfBoundsException
     * on the first get.
     */
    public static void init(final Context context, final int num) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_top,null);
        view_remove = view.findViewById(R.id.iv_close);
        view_but = (TextView) view.findViewById(R.id.tv_clean);
        app_name = (TextView)view.findViewById(R.id.top_appname);
        app_name.setText(productsInfo.get(num).mAPPName);
        app_img = view.findViewById(R.id.im_appimg);
        Glide.with(context)
                .load(productsInfo.get(num).mIcon)
                .into((ImageView) app_img);
        //关闭
        view_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowManager.removeView(view);
            }
        });
        view_but.setText(productsInfo.get(num).mBtnText);
        //查看详情
        view_but.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view_top) {
                // Click time in epoch milliseconds, kept as a string for the stored click record.
                String time = System.currentTimeMillis()+"";
                //记录点击事件
                FlurryAgent.onStartSession(context);
                FlurryAgent.logEvent("带量点击" + "##" + productsInfo.get(num).mAPPName + "##"+ "顶部弹窗");
                FlurryAgent.onEndSession(context);

                String pkName = context.getPackageName();
                dm = new DatabaseManager(context);
                // removerFlurryAll runs before the new ClickMarketUser is added, tagged with this
                // app's package name, the click time and the top-popup label.
                dm.removerFlurryAll();
                dm.addFlurryJson(new ClickMarketUser(pkName,time,"顶部弹窗"));
                // The overlay is detached before the market opens, so it is not left over the
                // market screen.
                mWindowManager.removeView(view);
                GotoMarket.gotoMarket(productsInfo.get(num).mMarketUrl,context);
            }
        });
    }

    /**
     * width drives the big image's height, which is set to half of it with integer division; width
     * 1080 gives 540, and width 1081 also gives 540.
     */
    public static void initBottom(final Context context, final int num, int width) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_bottom,null);
        view_skip = view.findViewById(R.id.iv_content);
        ViewGroup.LayoutParams layoutParams =  view_skip.getLayoutParams();
        layoutParams.height = width/2;
        view_skip.setLayoutParams(layoutParams);
        view_close = view.findViewById(R.id.iv_content2);
        app_but = (TextView)  view.findViewById(R.id.tv_action);
        Glide.with(context)
                .load(productsInfo.get(num).mBigImage)
                .into((ImageView) view_skip);
        //关闭
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowManager.removeView(view);
            }
        });

        // Unlike init, which builds a DatabaseManager on each click, one instance is made here and
        // shared by both handlers below.
        dm = new DatabaseManager(context);
        //增加点击事件
        view_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                FlurryAgent.onStartSession(context);
                FlurryAgent.logEvent("带量点击" + "##" + productsInfo.get(num).mAPPName + "##"+ "底部弹窗");
                FlurryAgent.onEndSession(context);

                // Same millisecond timestamp as the top banner, taken from Date instead of
                // System.currentTimeMillis.
                long time = new Date().getTime();
                dm.removerFlurryAll();
                dm.addFlurryJson(new ClickMarketUser(context.getPackageName(),time+"","底部弹窗"));
                mWindowManager.removeView(view);
                GotoMarket.gotoMarket(productsInfo.get(num).mMarketUrl,context);
            }
        });
        app_but.setText(productsInfo.get(num).mBtnText);
        app_but.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                FlurryAgent.onStartSession(context);
                FlurryAgent.logEvent("带量点击" + "##" + productsInfo.get(num).mAPPName + "##"+ "底部弹窗");
                FlurryAgent.onEndSession(context);

                long time = new Date().getTime();
                dm.removerFlurryAll();
                dm.addFlurryJson(new ClickMarketUser(context.getPackageName(),time+"","底部弹窗"));
                mWindowManager.removeView(view);
                GotoMarket.gotoMarket(productsInfo.get(num).mMarketUrl,context);
            }
        });
    }

    //创建悬浮窗参数
    public static WindowManager.LayoutParams windowsmanager(int gravity){
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ERROR puts the window above ordinary app windows, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside it to the windows behind; full width and content height let
        // gravity pin it to the top or bottom edge.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.gravity = gravity;
        mLayoutParams.format = PixelFormat.TRANSPARENT;
        return  mLayoutParams;
    }


    /**
     * Attaches whatever view init or initBottom last built, so one of them must run first.
     */
    public static void addView(Context context, int gravity) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(view, windowsmanager(gravity));
    }

    public static void showTop(Context context, int gravity,int num) {
        productsInfo = RecommendManager.getInstantce().getRecommendForUnlock();
        // A null or empty list leaves nothing shown and the static view untouched.
        if(productsInfo!=null&&productsInfo.size()!=0){
            init(context,num);
            windowsmanager(gravity);
            addView(context,gravity);
        }

    }

    public static void showButtom(Context context, int gravity,int num,int width) {
        productsInfo = RecommendManager.getInstantce().getRecommendForUnlock();
        if(productsInfo!=null&&productsInfo.size()!=0){
            initBottom(context,num,width);
            windowsmanager(gravity);
            addView(context,gravity);
        }

    }
}
