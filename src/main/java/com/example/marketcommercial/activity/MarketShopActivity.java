/*
 * Builds a tabbed store screen: a ViewPager of ViewFragment pages with a TabLayout bound to it.
 * The number of tabs depends on how many entries the top, newest and hot recommendation lists hold
 * together. Fewer than three give one "Apps" tab and hide the tab container; otherwise there are
 * "Apps" and "Games" tabs. onCreate looks up views before initContent, because initContent and
 * initTab use those views.
 */
package com.example.marketcommercial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.marketcommercial.R;
import com.example.marketcommercial.adapter.ViewTabAdapter;
import com.example.marketcommercial.fragment.ViewFragment;
import com.example.marketcommercial.manager.RecommendManager;
import com.example.marketcommercial.model.ProductsUser;

import java.util.ArrayList;
import java.util.List;

public class    MarketShopActivity extends FragmentActivity {
    private List<Fragment> fragment_list; //存放ViewFragment实例的List集合
    private List<String> tabIndicators; //定义tab标题的List集合
    private ViewPager mViewpager; //定义ViewPager
    private TabLayout mTablayout; //标签栏
    private ViewFragment mFragment; //Viewfragment实例
    private ViewTabAdapter mVTadapter;
    private ImageView mReturn; //返回按钮
    private RelativeLayout mTab_gone;
    /**
     * These three lists are only used here to count entries for the tab decision.
     */
    ArrayList<ProductsUser.DataBean.MARKETBean> topList;
    ArrayList<ProductsUser.DataBean.MARKETBean> newappsList;
    ArrayList<ProductsUser.DataBean.MARKETBean> hotappsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testshop_activity);
        setfindViewById();
        initContent();

    }

    private void initContent() {
        fragment_list = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        topList = new ArrayList<>();
        newappsList = new ArrayList<>();
        hotappsList = new ArrayList<>();
        // The results are cast to ArrayList, so each call must return an ArrayList at runtime or
        // the cast throws ClassCastException.
        topList = (ArrayList) RecommendManager.getInstantce().getRecommendTopList(true);
        newappsList = (ArrayList) RecommendManager.getInstantce().getRecommendNewestList(true);
        hotappsList = (ArrayList) RecommendManager.getInstantce().getRecommendHotList(true);
        // Example: 1 + 1 + 0 = 2 gives the single-tab layout; 1 + 1 + 1 = 3 gives two tabs.
        if(topList.size() + newappsList.size() + hotappsList.size()<3){
            tabIndicators.add("Apps");
            mTab_gone.setVisibility(View.GONE);
        }else{
            tabIndicators.add("Apps");
            tabIndicators.add("Games");
        }
        for (String tabName : tabIndicators) {
            // A new fragment is made for each tab; after the loop mFragment holds only the last
            // one.
            mFragment = new ViewFragment();
            Bundle bundle = new Bundle();
            // The "title" argument is the only thing that tells each page which tab it belongs to.
            bundle.putString("title", tabName);
            mFragment.setArguments(bundle);
            fragment_list.add(mFragment);
        }
        mVTadapter = new ViewTabAdapter(getSupportFragmentManager(), fragment_list, tabIndicators);
        mVTadapter.notifyDataSetChanged();
        initTab();
    }

    private void initTab() {
        // The first color is for unselected tab text and the second for the selected tab.
        mTablayout.setTabTextColors(getResources().getColor(R.color.color_A23B80F4), getResources().getColor(R.color.color_FF3B80F4));
        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_FF3B80F4));
        // MODE_FIXED makes the tabs share the bar width equally.
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mViewpager.setAdapter(mVTadapter);
        // setupWithViewPager builds tabs from the pager adapter's page titles, so it must come
        // after setAdapter.
        mTablayout.setupWithViewPager(mViewpager);

    }

    private void setfindViewById() {
        mReturn = (ImageView) findViewById(R.id.main_return);
        mTablayout = (TabLayout) findViewById(R.id.main_tablayout);
        mViewpager = (ViewPager) findViewById(R.id.main_viewpager);
        mTab_gone = (RelativeLayout) findViewById(R.id.tab_gone);
        mReturn.setBackgroundResource(R.drawable.ico_return);
        // The return button only finishes this activity.
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
