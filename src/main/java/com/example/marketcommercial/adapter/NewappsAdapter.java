/*
 * Shows a list of app tiles with a rounded logo, the title and a price label, each from one
 * MARKETBean, and reports taps through ToNewMarket. ViewFragment uses this one class for both its
 * new and its hot lists. onBindViewHolder fills the tile from list.get(position) and attaches a
 * click listener only if a callback has been set. The callback receives the position first and the
 * URL second.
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
import com.example.marketcommercial.custom.GlideRoundTransform;
import com.example.marketcommercial.model.ProductsUser;

import java.util.List;

public class NewappsAdapter extends RecyclerView.Adapter<NewappsAdapter.NAView> {

    List<ProductsUser.DataBean.MARKETBean> list;
    private Context mContext;

    public NewappsAdapter(Context context, List<ProductsUser.DataBean.MARKETBean> mList) {
        mContext = context;
        list = mList;
    }

    @Override
    public NAView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NAView(LayoutInflater.from(mContext).inflate(R.layout.test_newapps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NAView holder, final int position) {


        // Logos get a rounding transform with argument 10, against 3 for the banners in
        // CommendAdapter.
        Glide.with(mContext)
                .load(list.get(position).getLogo())
                .transform(new GlideRoundTransform(mContext, 10))
                .into(holder.img);
        holder.appname.setText(list.get(position).getTitle());
        // The price text is the fixed string "FREE" for every entry; the model value is not read.
        holder.price.setText("FREE");


        // Holders bound before setToMarket is called get no click listener until they are bound
        // again.
        if (toMarket != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMarket.goMarket(position, list.get(position).getUrl());
                }
            });
        }
    }

    /**
     * 点击item跳转到相应的市场
     */
    public interface ToNewMarket {
        /**
         * Position comes first and URL second, the reverse of CommendAdapter.ToMarket.
         */
        void goMarket(int position, String url);
    }

    public ToNewMarket toMarket;

    public ToNewMarket getToMarket() {
        return toMarket;
    }

    public void setToMarket(ToNewMarket toMarket) {
        this.toMarket = toMarket;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class NAView extends RecyclerView.ViewHolder {
        ImageView img;
        TextView appname;
        TextView price;

        public NAView(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.test_newapps_item_img);
            appname = (TextView) itemView.findViewById(R.id.test_newapps_item_appname);
            price = (TextView) itemView.findViewById(R.id.test_newapps_item_price);
        }
    }
}
