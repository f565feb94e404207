/*
 * Lists monthly ranking entries from a list supplied by the caller; addDataList appends pages to
 * that same list and then refreshes. Each bind shows a gold, silver or copper image at the first
 * three positions, and the entry's rows value from the fourth position on. It also loads the shop
 * photo as a circle and wires two taps that open InhisActivity. token, brandid and userId only
 * travel on as intent extras, and userId also stops the row tap on the signed-in user's own entry.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrivex.InhisActivity;
import com.talrivex.R;
import com.talrivex.model.RankingBean;
import com.talrivex.utils.UserUtil;
import com.galritix.yihaoshangji.GlideApp;

import java.util.List;

/**
 * 月排名 加载更多
 */
public class MonthFragmentadapter extends RecyclerView.Adapter<MonthFragmentadapter.TextHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and must not be null, since getItemCount calls size on it.
     */
    private List<RankingBean.RecordsBean.ListBean> dataBean;
    private String token;
    private String brandid;
    private String userId;

    public MonthFragmentadapter(Context context, List<RankingBean.RecordsBean.ListBean> dataBean, String token, String brandid, String userId) {
        this.context = context;
        this.dataBean = dataBean;
        this.inflater = LayoutInflater.from(context);
        this.token = token;
        this.brandid = brandid;
        this.userId = userId;
    }

    /**
     * A null page skips the append but still refreshes the whole list.
     */
    public void addDataList(List<RankingBean.RecordsBean.ListBean> addDatas) {
        if (addDatas != null) {
            dataBean.addAll(addDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ranking_item, parent, false);

        MonthFragmentadapter.TextHolder holder = new TextHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(TextHolder holder, final int position) {
        // The button opens InhisActivity with type "1" and ran "1" for any entry, the current
        // user's included.
        holder.rankings_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InhisActivity.class);
                // position is captured at bind time; addDataList's full refresh rebinds rows so
                // the captured index matches the data.
                intent.putExtra("toid", dataBean.get(position).getUserId() + "");
                intent.putExtra("token", token);
                intent.putExtra("type", "1");
                intent.putExtra("userId", userId);
                intent.putExtra("brandId", brandid);
                intent.putExtra("tostortid", dataBean.get(position).getId() + "");
                intent.putExtra("toname", dataBean.get(position).getUsername());
                intent.putExtra("ran", "1");
                context.startActivity(intent);
            }
        });
        //item点击跳转
        holder.linearLayoutProductNameList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are compared as strings, so the user's own entry opens nothing, and other
                // entries open with type "3" and without "ran".
                String userId1=dataBean.get(position).getUserId()+"";
                if(!userId1.equals(userId)){
                    Intent i = new Intent(context, InhisActivity.class);
                    i.putExtra("toid", dataBean.get(position).getUserId() + "");
                    i.putExtra("token", token);
                    i.putExtra("type", "3");
                    i.putExtra("userId", userId);
                    i.putExtra("brandId", brandid);
                    i.putExtra("tostortid", dataBean.get(position).getId() + "");
                    i.putExtra("toname", dataBean.get(position).getUsername());
                    context.startActivity(i);
                }
            }
        });

        //名次排行规定
        int rows = dataBean.get(position).getRows();

        if (position == 0) {
            holder.rankings_te.setVisibility(View.GONE);
            holder.rankings_im.setVisibility(View.VISIBLE);
            holder.rankings_im.setImageResource(R.drawable.rankings_gold);
        } else if (position == 1) {
            holder.rankings_te.setVisibility(View.GONE);
            holder.rankings_im.setVisibility(View.VISIBLE);
            holder.rankings_im.setImageResource(R.drawable.ranking_silver);
        } else if (position == 2) {
            holder.rankings_te.setVisibility(View.GONE);
            holder.rankings_im.setVisibility(View.VISIBLE);
            holder.rankings_im.setImageResource(R.drawable.rankings_copper);
        } else {
            holder.rankings_im.setVisibility(View.GONE);
            holder.rankings_te.setVisibility(View.VISIBLE);
            holder.rankings_te.setText(rows + "");
        }
        //店铺名称
        holder.rankings_shop_name.setText(dataBean.get(position).getBrandStoreName());
        //店铺首页图片
        if (dataBean.get(position).getDoorPhoto() != null) {
            // Cached in memory and, with DiskCacheStrategy.ALL, on disk as both source and
            // transformed image.
            GlideApp.with(context)
                    .load(dataBean.get(position).getDoorPhoto())
                    .apply(RequestOptions.circleCropTransform())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy
                            .ALL)
                    .transform(new UserUtil.GlideCircleTransform(context))
                    .into(holder.rankings_shop_im);

        } else {
            // Clearing cancels any pending load for a recycled view, so an earlier entry's photo
            // cannot land after the default head is set.
            GlideApp.with(context).clear(holder.rankings_shop_im);
            holder.rankings_shop_im.setImageResource(R.drawable.assets_mine_icon_default_head);
        }
        //名字
        holder.rankings_name.setText(dataBean.get(position).getUsername());

    }


    @Override
    public int getItemCount() {
        // One row per entry, with no header or footer rows.
        return dataBean.size();
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        private ImageView rankings_im;
        private ImageView rankings_shop_im;
        private TextView rankings_te;
        private TextView rankings_shop_name;
        private TextView rankings_name;
        private Button rankings_item_button;
        private RelativeLayout linearLayoutProductNameList;

        public TextHolder(View itemView) {
            super(itemView);
            rankings_im = (ImageView) itemView.findViewById(R.id.rankings_im);
            rankings_shop_im = (ImageView) itemView.findViewById(R.id.rankings_shop_im);
            rankings_te = (TextView) itemView.findViewById(R.id.rankings_te);
            rankings_shop_name = (TextView) itemView.findViewById(R.id.rankings_shop_name);
            rankings_name = (TextView) itemView.findViewById(R.id.rankings_name);
            rankings_item_button = itemView.findViewById(R.id.rankings_item_button);
            linearLayoutProductNameList = itemView.findViewById(R.id.linearLayoutProductNameList);
        }
    }
}
