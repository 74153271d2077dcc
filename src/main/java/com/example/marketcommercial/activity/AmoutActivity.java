/*
 * Full-screen page that lists the unlock recommendations in a vertical RecyclerView through
 * AmoutItemAdapter. The back key is swallowed, so the page closes only through the two views wired
 * to finish.
 */
package com.example.marketcommercial.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.marketcommercial.R;
import com.example.marketcommercial.adapter.AmoutItemAdapter;
import com.example.marketcommercial.manager.RecommendManager;
import com.example.marketcommercial.model.ProductsInfo;

import java.util.ArrayList;

public class AmoutActivity extends AppCompatActivity{
	private ImageView IV_head;
	private ImageView IV_middle;
	private RecyclerView recyclerView;
	private TextView textView;
	private ArrayList<ProductsInfo> list;
	private AmoutItemAdapter recycleAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amout);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView = (RecyclerView) findViewById(R.id.RV_RecyclerView);
		recyclerView.setLayoutManager(linearLayoutManager);

		// BaseActivity starts this page only when this list is non-empty, but it is fetched again
		// here and handed to the adapter as is.
		list = RecommendManager.getInstantce().getRecommendForUnlock();
		recycleAdapter = new AmoutItemAdapter();
		recycleAdapter.setdata(list);
		recyclerView.setAdapter(recycleAdapter);
		textView = (TextView)findViewById(R.id.iv_lowAmount2);
		IV_middle = (ImageView) findViewById(R.id.iv_middleAmount);
		IV_head = (ImageView) findViewById(R.id.iv_Amount);
		// The text view and the header image are the only exits, since onBackPressed does nothing.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		IV_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// 返回键不关闭此页面
	@Override
	public void onBackPressed(){
	}
}
