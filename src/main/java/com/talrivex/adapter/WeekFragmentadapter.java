/*
 * Shows a store ranking as a RecyclerView list, one row per entry with a rank badge, store name,
 * store photo and user name. The list passed to the constructor is kept as is and grown in place
 * by addDataList. Both click handlers in a row open InhisActivity. They pass the session token,
 * brand id and current user id given at construction, plus the entry's user id, record id and user
 * name. The two handlers differ in the type extra and in whether a tap on the current user's own
 * row does anything.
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

public class WeekFragmentadapter extends RecyclerView.Adapter<WeekFragmentadapter.TextHolder> {

    /**
     * Backing list; it must be non-null and accept addAll, since getItemCount and addDataList use
     * it directly.
     */
    private List<RankingBean.RecordsBean.ListBean> dataBean;
    private Context context;
    private LayoutInflater inflater;
    /**
     * These session values are copied into every Intent this adapter starts. userId is also
     * compared with each entry's user id so that row taps on the current user's own entry are
     * ignored.
     */
    private String token;
    private String brandid;
    private String userId;

    public WeekFragmentadapter(Context context, List<RankingBean.RecordsBean.ListBean> dataBean, String token, String brandid, String userId) {
        this.context = context;
        this.dataBean = dataBean;
        inflater = LayoutInflater.from(context);
        this.token = token;
        this.brandid = brandid;
        this.userId = userId;
    }

    /**
     * Appends a page of entries after the existing ones. A null page adds nothing, but the list is
     * still redrawn.
     */
    public void addDataList(List<RankingBean.RecordsBean.ListBean> addDatas) {
        if (addDatas != null) {
            dataBean.addAll(addDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // the RecyclerView attaches it later.
        View view = inflater.inflate(R.layout.ranking_item, parent, false);
        TextHolder holder = new TextHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WeekFragmentadapter.TextHolder holder, final int position) {
        // A button tap opens the screen with type "1" and ran "1" for every row, including the
        // current user's own entry.
        holder.rankings_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InhisActivity.class);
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

        holder.linearLayoutProductNameList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric user id is turned into a string so it can be compared with the
                // userId string; when they match, the tap does nothing.
                String  userId1= dataBean.get(position).getUserId() + "";
                if (!userId1.equals(userId)) {
                    Intent intent = new Intent(context, InhisActivity.class);
                    intent.putExtra("toid", dataBean.get(position).getUserId() + "");
                    intent.putExtra("token", token);
                    intent.putExtra("type", "2");
                    intent.putExtra("userId", userId);
                    intent.putExtra("brandId", brandid);
                    intent.putExtra("tostortid", dataBean.get(position).getId() + "");
                    intent.putExtra("toname", dataBean.get(position).getUsername());
                    context.startActivity(intent);
                }
            }
        });

        // rows is shown as text only from position 3 onward. For example, position 3 with rows 4
        // shows "4", while positions 0 to 2 show the gold, silver and copper images.
        int rows = dataBean.get(position).getRows();

        // Every branch sets the visibility of both the image and the text, because a recycled
        // holder keeps whatever the previous row showed.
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
        holder.rankings_shop_name.setText(dataBean.get(position).getBrandStoreName());
        if (dataBean.get(position).getDoorPhoto() != null) {
            // The photo is cropped to a circle and cached both in memory and on disk.
            GlideApp.with(context)
                    .load(dataBean.get(position).getDoorPhoto())
                    .apply(RequestOptions.circleCropTransform())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new UserUtil.GlideCircleTransform(context))
                    .into(holder.rankings_shop_im);
        } else {
            // Clearing first cancels any load still pending from the row this holder showed
            // before, so it cannot overwrite the default head icon.
            GlideApp.with(context).clear(holder.rankings_shop_im);
            holder.rankings_shop_im.setImageResource(R.drawable.assets_mine_icon_default_head);
        }
        holder.rankings_name.setText(dataBean.get(position).getUsername());
    }

    @Override
    public int getItemCount() {
        return dataBean.size();
    }

    /**
     * Views are looked up once when the row is created and reused on every bind.
     */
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
            rankings_item_button = (Button) itemView.findViewById(R.id.rankings_item_button);
            linearLayoutProductNameList = (RelativeLayout) itemView.findViewById(R.id.linearLayoutProductNameList);
        }
    }
}
