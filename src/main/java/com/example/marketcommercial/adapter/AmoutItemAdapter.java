/*
 * Shows the exit-page recommendation list: the first row is a "No longer prompt" checkbox header,
 * and every later row shows one ProductsInfo entry. setdata supplies the list and redraws;
 * getItemViewType sends position 0 to the header layout and the rest to the item layout, and
 * onBindViewHolder fills whichever holder type it gets. Tapping an app row logs a Flurry event,
 * writes a ClickMarketUser record through DatabaseManager, then hands the entry's market URL to
 * GotoMarket. The Context is captured in onCreateViewHolder and reused by binding and click
 * handling.
 */
package com.example.marketcommercial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.marketcommercial.R;
import com.example.marketcommercial.Util.GotoMarket;
import com.example.marketcommercial.manager.DatabaseManager;
import com.example.marketcommercial.model.ClickMarketUser;
import com.example.marketcommercial.model.ProductsInfo;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * 退出页面推荐的item适配器
 */
public class AmoutItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 is always drawn as the header, so the entry at index 0 is counted by getItemCount
     * but never shown as an app row.
     */
    private ArrayList<ProductsInfo> list;
    private Context context;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int headitem = 1;
    public static final int otheritem = 2;
    public LayoutInflater inflater;
    private DatabaseManager dm;
    View view_iv;

    /**
     * getItemCount reads list.size(), so a list must be supplied here before the RecyclerView asks
     * for its item count.
     */
    public void setdata(ArrayList<ProductsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of 5 entries this gives one header followed by rows for indexes 1 to 4.
        return position == 0 ? headitem : otheritem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because onBindViewHolder and the click handler need a Context and get
        // none as a parameter; RecyclerView creates a holder before binding it.
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        if (viewType == headitem) {
            View view = inflater.from(parent.getContext()).inflate(R.layout.amout_middle, parent, false);
            viewHolder = new AmoutItemAdapter.ViewHolderhead(view);
        } else {
            View view = inflater.from(parent.getContext()).inflate(R.layout.amount_item, parent, false);
            viewHolder = new AmoutItemAdapter.ViewHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            ViewHolder vh = (ViewHolder) holder;

            // Row positions index the list directly, so row 3 shows list.get(3).
            Glide.with(context).load(list.get(position).mIcon).into(vh.IV_itme1);
            vh.tv_item1.setText(list.get(position).mAPPName);
            vh.tv_item2.setText(list.get(position).mContent);
            vh.tv_item3.setText(list.get(position).mBtnText);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        dm = new DatabaseManager(context);
                        // The event name is built as "带量点击##<app name>##双击退出" and sent inside its
                        // own short start/end session.
                        FlurryAgent.onStartSession(context);
                        String content = "带量点击"+  "##" + list.get(position).mAPPName +"##"+ "双击退出";
                        FlurryAgent.logEvent(content);
                        FlurryAgent.onEndSession(context);

                        final long time = new Date().getTime();
                        // The removal call comes before the add, and the new record carries the
                        // package name, the click time in milliseconds as a string, and the label
                        // "市场界面".
                        dm.removerFlurryAll();
                        dm.addFlurryJson(new ClickMarketUser(context.getPackageName(),time+"","市场界面"));
                        GotoMarket.gotoMarket(list.get(position).mMarketUrl,context);
                    }
            });
        }

        if (holder instanceof ViewHolderhead) {

            final ViewHolderhead vh = (ViewHolderhead) holder;
            // The label and the unchecked image are set again on every bind, so a rebound header
            // always starts from icocheckbox2.
            vh.tv_item4.setText("No longer prompt");
            vh.IV_item3.setImageResource(R.drawable.icocheckbox2);
            view_iv =  vh.itemView.findViewById(R.id.iv_middleAmount);
            view_iv.setOnClickListener(new View.OnClickListener() {
                // The toggle state lives in this listener, and each bind makes a new listener
                // starting at true, so the first tap after any rebind always shows icocheckbox1.
                Boolean select = true;

                @Override
                public void onClick(View view) {
                    if (select) {
                        vh.IV_item3.setImageResource(R.drawable.icocheckbox1);
                        select = false;
                    } else {
                        vh.IV_item3.setImageResource(R.drawable.icocheckbox2);
                        select = true;
                    }

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item1, tv_item2,tv_item3;
        ImageView IV_itme1, IV_item2;

        public ViewHolder(View view) {
            super(view);
            tv_item1 = (TextView) view.findViewById(R.id.tv_amountitem);
            tv_item2 = (TextView) view.findViewById(R.id.tv_amountitem2);
            tv_item3 = (TextView) view.findViewById(R.id.tv_amountitem3);
            IV_itme1 = (ImageView) view.findViewById(R.id.iv_amountitem);
            IV_item2 = (ImageView) view.findViewById(R.id.iv_amountitem2);

        }
    }

    class ViewHolderhead extends RecyclerView.ViewHolder {

        TextView tv_item4;
        ImageView IV_item3;

        public ViewHolderhead(View view) {
            super(view);
            tv_item4 = (TextView) view.findViewById(R.id.tv_middleAmount);
            IV_item3 = (ImageView) view.findViewById(R.id.iv_middleAmount);
        }
    }

}
