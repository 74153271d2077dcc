/*
 * Builds one recommend page with three horizontal sections: top banners, new apps and hot apps.
 * onViewCreated finds the three RecyclerViews, reads the "title" argument and posts message 0 to
 * the handler. The handler then loads the three lists from RecommendManager, with the game flag
 * set by the title, and reads the screen width. It then calls the three setters, each of which
 * attaches an adapter and a click callback. All three callbacks log a Flurry event, record a
 * ClickMarketUser through the shared DatabaseManager and open the tapped entry's URL through
 * GotoMarket.
 */
package com.example.marketcommercial.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.marketcommercial.R;
import com.example.marketcommercial.Util.GotoMarket;
import com.example.marketcommercial.adapter.CommendAdapter;
import com.example.marketcommercial.adapter.NewappsAdapter;
import com.example.marketcommercial.manager.DatabaseManager;
import com.example.marketcommercial.manager.RecommendManager;
import com.example.marketcommercial.model.ClickMarketUser;
import com.example.marketcommercial.model.ProductsUser;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;

public class ViewFragment extends Fragment {

    private RecyclerView commend;
    private RecyclerView newapps;
    private RecyclerView hotapps;
    private CommendAdapter mCommendAdapter;
    private NewappsAdapter mNewappsAdapter;
    private NewappsAdapter mHotappsAdapter;
    /**
     * Each list here is the same object passed to its adapter, so an adapter position indexes it
     * directly in the click callbacks.
     */
    private ArrayList<ProductsUser.DataBean.MARKETBean> topList, newappsList, hotappsList;
    private String stitle;
    private int width;
    private DatabaseManager dm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before setfindViewById so the click callbacks, which run later, always have it.
        dm = new DatabaseManager(getContext());
        setfindViewById(view);
    }

    private void setfindViewById(View view) {
        commend = (RecyclerView) view.findViewById(R.id.fragment_recommend);
        newapps = (RecyclerView) view.findViewById(R.id.fragment_newapps);
        hotapps = (RecyclerView) view.findViewById(R.id.fragment_hotapps);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding "title"; a null Bundle fails here,
        // and a null title fails the string switch in the handler.
        stitle = bundle.getString("title");
        // Loading and adapter setup run later from the handler's message queue instead of inside
        // onViewCreated.
        handler.sendEmptyMessage(0);
    }

    /**
     * The Handler is created with the fragment, so it is bound to the Looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    topList = new ArrayList<>();
                    newappsList = new ArrayList<>();
                    hotappsList = new ArrayList<>();
                    // "Apps" passes false and "Games" passes true to each RecommendManager call;
                    // any other title keeps the three empty lists, so every setter returns early
                    // and nothing is shown.
                    switch (stitle) {
                        case "Apps":
                            /**
                             * 获取Recommend页面的Apps的数据
                             *第一个List为 Top大图数据（不包括游戏）
                             * 第二个List为   newApps数据
                             * 第三个List为 hotApps数据
                             */
                            topList = (ArrayList<ProductsUser.DataBean.MARKETBean>) RecommendManager.getInstantce().getRecommendTopList(false);
                            // The casts require RecommendManager to return ArrayList instances,
                            // otherwise a ClassCastException is thrown here.
                            newappsList = (ArrayList<ProductsUser.DataBean.MARKETBean>) RecommendManager.getInstantce().getRecommendNewestList(false);
                            hotappsList = (ArrayList<ProductsUser.DataBean.MARKETBean>) RecommendManager.getInstantce().getRecommendHotList(false);
                            break;
                        case "Games":
                            /**
                             * 获取Recommend页面的Games的数据
                             * 第一个List为 Top大图数据（只有游戏的数据）
                             * 第二个List为   newGames数据
                             * 第三个List为  hotGames数据
                             */
                            topList = (ArrayList<ProductsUser.DataBean.MARKETBean>) RecommendManager.getInstantce().getRecommendTopList(true);
                            newappsList = (ArrayList<ProductsUser.DataBean.MARKETBean>) RecommendManager.getInstantce().getRecommendNewestList(true);
                            hotappsList = (ArrayList<ProductsUser.DataBean.MARKETBean>) RecommendManager.getInstantce().getRecommendHotList(true);
                            break;
                    }

                    // The width is read before setTopAdapter runs because CommendAdapter sizes its
                    // banners from it.
                    WindowManager wm = getActivity().getWindowManager();
                    // 获取屏幕的宽
                    width = wm.getDefaultDisplay().getWidth();

                    // The three setters are independent; an empty list only skips its own section.
                    setTopAdapter();
                    setNewappsAdapter();
                    setHotappsAdapter();

                    break;
            }
        }
    };

    /**
     * Shared scratch count: each setter overwrites it with its own list size before using it.
     */
    int num;

    /**
     * 本页面中的大图（recommend图），
     * 能点击跳转到相对应的market.
     */
    private void setTopAdapter() {
        num = topList.size();
        // Returning here also keeps GridLayoutManager from getting a span count of 0, which it
        // rejects.
        if (num == 0) {
            return;
        }
        // The span count equals the item count and the grid is vertical, so every banner sits in
        // one row of equal columns; 3 banners give 3 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), num);
        commend.setLayoutManager(gridLayoutManager);
        mCommendAdapter = new CommendAdapter(getContext(), topList, width);
        commend.setAdapter(mCommendAdapter);
        mCommendAdapter.notifyDataSetChanged();
        // The callback is set after setAdapter; it reaches each holder only when that holder is
        // bound after this call.
        mCommendAdapter.setToMarket(new CommendAdapter.ToMarket() {
            @Override
            public void goMarket(String url, int position) {
                final long time = new Date().getTime();
                FlurryAgent.onStartSession(getContext());
                // The event name is built as "带量点击##<title>##市场界面" and logged inside its own short
                // start/end session.
                String content = "带量点击" + "##" + topList.get(position).getTitle() +"##" + "市场界面";
                FlurryAgent.logEvent(content);
                FlurryAgent.onEndSession(getContext());

                // The removal call comes before the add; the record holds the package name, the
                // click time in milliseconds as a string and the label "市场界面".
                dm.removerFlurryAll();
                dm.addFlurryJson(new ClickMarketUser(getContext().getPackageName(),time+"","市场界面"));
                GotoMarket.gotoMarket(url, getContext());
            }
        });
    }

    /**
     * 本页面中的newApps列表，
     * 能点击跳转到相对应的market.
     */
    private void setNewappsAdapter() {
        num = newappsList.size();
        if (num == 0) {
            return;
        }
        // Same single-row layout as the banners: 5 new apps give 5 equal columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), newappsList.size());
        newapps.setLayoutManager(gridLayoutManager);
        mNewappsAdapter = new NewappsAdapter(getContext(), newappsList);
        newapps.setAdapter(mNewappsAdapter);
        mNewappsAdapter.notifyDataSetChanged();

        mNewappsAdapter.setToMarket(new NewappsAdapter.ToNewMarket() {
            @Override
            public void goMarket(int position, String url) {
                final long time = new Date().getTime();
                FlurryAgent.onStartSession(getContext());
                // Uses newappsList, the same list the adapter shows, so position points at the
                // tapped tile.
                String content = "带量点击" + "##" + newappsList.get(position).getTitle() +"##" + "市场界面";
                FlurryAgent.logEvent(content);
                FlurryAgent.onEndSession(getContext());

                dm.removerFlurryAll();
                dm.addFlurryJson(new ClickMarketUser(getContext().getPackageName(),time+"","市场界面"));
                GotoMarket.gotoMarket(url, getContext());
            }
        });
    }

    /**
     * 本页面中的Hot图，
     * 能点击跳转到相对应的market.
     */
    private void setHotappsAdapter() {
        // The hot section reuses NewappsAdapter, so it looks the same as the new-apps section,
        // with its own list and callback.
        num = hotappsList.size();
        if (num == 0) {
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), hotappsList.size());
        hotapps.setLayoutManager(gridLayoutManager);
        mHotappsAdapter = new NewappsAdapter(getContext(), hotappsList);
        hotapps.setAdapter(mHotappsAdapter);
        mHotappsAdapter.notifyDataSetChanged();
        mHotappsAdapter.setToMarket(new NewappsAdapter.ToNewMarket() {
            @Override
            public void goMarket(int position, String url) {
                final long time = new Date().getTime();
                FlurryAgent.onStartSession(getContext());
                // Looks up the title in hotappsList, not newappsList, because this callback
                // belongs to the hot adapter.
                String content = "带量点击" + "##" + hotappsList.get(position).getTitle() +"##" + "市场界面";
                FlurryAgent.logEvent(content);
                FlurryAgent.onEndSession(getContext());

                dm.removerFlurryAll();
                dm.addFlurryJson(new ClickMarketUser(getContext().getPackageName(),time+"","市场界面"));
                GotoMarket.gotoMarket(url, getContext());
            }
        });
    }
}
