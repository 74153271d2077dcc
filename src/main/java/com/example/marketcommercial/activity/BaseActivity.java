/*
 * Base screen that keeps a static registry of live activities, opens a Flurry session in onStart
 * and closes it in onStop, and runs TakeData on every start. Leaving takes two back presses within
 * 3 seconds. On the second press the recommendation page opens instead of closing, at most once
 * per calendar day and only when recommendations exist. The day it was last shown is stored
 * through MarketSharedParameters.
 */
package com.example.marketcommercial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.marketcommercial.R;
import com.example.marketcommercial.manager.MarketSharedParameters;
import com.example.marketcommercial.manager.RecommendManager;
import com.example.marketcommercial.manager.TakeData;
import com.example.marketcommercial.model.ProductsInfo;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Static and shared by every subclass; each instance joins in onCreate and leaves in
	 * onDestroy, so the list holds references only while an activity is alive.
	 */
	public static List<AppCompatActivity> sAllActivitys = new LinkedList<>();
	/**
	 * Time of the last toast-showing back press; starting at 0 makes the first press always fall
	 * outside the 3-second window.
	 */
	private long firstTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		sAllActivitys.add(this);
	}

	@Override
	public void onBackPressed() {
		long secondTime = System.currentTimeMillis();
		// Example: a press at 10000 ms shows the toast and records 10000; a press at 12000 ms is
		// 2000 apart, so it takes the exit path below.
		if (secondTime - firstTime > 3000) {
			Toast.makeText(this, getResources().getString(R.string.quit_tips),
					Toast.LENGTH_SHORT).show();
			firstTime = secondTime;
		} else {

			ArrayList<ProductsInfo> productsInfos =RecommendManager.getInstantce().getRecommendForUnlock();
			if(productsInfos!=null){
				if(productsInfos.size() != 0){
					long lastTime = MarketSharedParameters.getTodayZoneTimeInMillis(this);
					long todayTime = getTodayZoneTimeInMillis();
					// Both values are local midnights. If yesterday's midnight is stored, today's
					// is larger, so the page shows and today is saved; a later double press the
					// same day compares equal and just finishes.
					if (todayTime > lastTime) {
						MarketSharedParameters.setTodayZoneTimeInMillis(this,todayTime);
						Intent intent = new Intent(this,AmoutActivity.class);
						// NEW_TASK is set on the intent; this activity is not finished, so the
						// recommendation page opens on top of it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						FlurryAgent.onStartSession(this);
						FlurryAgent.logEvent("带量显示##All##双击退出");
						FlurryAgent.onEndSession(this);
						startActivity(intent);
					} else {
						finish();
					}
				}else{
					finish();
				}
			}else{
				finish();
			}
		}
	}

	/**
	 * Today's local midnight: the current time with hour, minute, second and millisecond zeroed in
	 * the default time zone.
	 */
	private long getTodayZoneTimeInMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		sAllActivitys.remove(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the session that onStart opened, so every start has its end.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
		// Runs on every start, so it repeats each time the screen returns to the foreground.
		new TakeData().takethedata(this);
	}
}
