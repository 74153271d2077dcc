/*
 * Shows the large top banner images of the recommend screen, one per MARKETBean, and reports taps
 * through the ToMarket callback. The constructor turns the screen width it is given into a fixed
 * banner width. onBindViewHolder sizes each image from that width before Glide loads the banner
 * into it. Taps pass the entry's URL and position to the registered callback.
 */
package com.example.marketcommercial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.marketcommercial.R;
import com.example.marketcommercial.custom.GlideRoundTransform;
import com.example.marketcommercial.model.ProductsUser;

import java.util.List;

public class CommendAdapter extends RecyclerView.Adapter<CommendAdapter.CAView> {


    private List<ProductsUser.DataBean.MARKETBean> list;
    private Context mContext;
    private int window_Width;
    public CommendAdapter(Context context,List<ProductsUser.DataBean.MARKETBean> mlist,int width) {
        mContext=context;
        list=mlist;
        // Integer arithmetic: a width of 1080 gives 864, and onBindViewHolder then sets the height
        // to 864*6/10 = 518.
        window_Width = width*4/5;

    }

    /**
     * Arguments come as URL first, then position; NewappsAdapter's callback uses the opposite
     * order.
     */
    public interface ToMarket {
        void goMarket(String url, int num);
    }

    public ToMarket toMarket;

    public ToMarket getToMarket() {
        return toMarket;
    }

    public void setToMarket(ToMarket toMarket) {
        this.toMarket = toMarket;
    }

    @Override
    public CommendAdapter.CAView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CAView(LayoutInflater.from(mContext).inflate(R.layout.test_top_item,parent,false));

    }

    @Override
    public void onBindViewHolder(final CommendAdapter.CAView holder, final int position) {
        // The size is set before the Glide load, so every banner keeps a 10:6 box whatever the
        // image's own size.
        ViewGroup.LayoutParams layoutParms=holder.img.getLayoutParams();
        layoutParms.width=window_Width;
        layoutParms.height=window_Width*6/10;
        holder.img.setLayoutParams(layoutParms);
        Glide.with(mContext)
                .load(list.get(position).getBanner())
                .transform(new GlideRoundTransform(mContext,3))
                .into(holder.img);
        // A click listener is only attached when a callback is already set at bind time; holders
        // bound before setToMarket get none until they are bound again.
        if (toMarket != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMarket.goMarket(list.get(position).getUrl(), position);

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class CAView extends RecyclerView.ViewHolder {

        ImageView img;

        public CAView(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.test_top_item_img);

        }
    }
}
