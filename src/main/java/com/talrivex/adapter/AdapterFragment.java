/*
 * Binds ranking records to ranking_item rows, each showing a medal or rank number, the store name,
 * a circular door photo and the username. The caller's list is used in place, and addDataList
 * appends to it and redraws every row. Each row has two tap targets that open InhisActivity. Both
 * pass the row's user id, store id and username, plus the token, brand id and current user id
 * given to the constructor. The button opens it for any row, while the row layout skips rows whose
 * user id matches the current user.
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

public class AdapterFragment extends RecyclerView.Adapter<AdapterFragment.TextHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * This is the same list object the caller passed, so appends here also show up in the caller's
     * list. It must not be null, because getItemCount reads its size.
     */
    private List<RankingBean.RecordsBean.ListBean> dataBean;

    private String token;
    private String userId;
    private String brandid;

    public AdapterFragment(Context context, List<RankingBean.RecordsBean.ListBean> data, String token, String brandid, String userId) {

        this.context = context;
        this.dataBean = data;
        this.inflater = LayoutInflater.from(context);
        this.token = token;
        this.userId = userId;
        this.brandid = brandid;
    }

    /**
     * New records go at the end, so the medal rows at positions 0 to 2 stay the same. Null input
     * adds nothing but still triggers a full redraw.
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
        TextHolder holder = new TextHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(final TextHolder holder, final int position) {

        // Both listeners keep the position from bind time and read dataBean at that index on
        // click. Because addDataList calls notifyDataSetChanged, rows are rebound after each
        // append.
        holder.rankings_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InhisActivity.class);
                // String concatenation turns the numeric ids into text, so InhisActivity receives
                // String extras, for example "42" for user id 42.
                intent.putExtra("toid",dataBean.get(position).getUserId() + "");
                intent.putExtra("token", token);
                intent.putExtra("type", "1");
                intent.putExtra("userId",userId);
                intent.putExtra("brandId",brandid);
                intent.putExtra("tostortid",dataBean.get(position).getId()+"");
                intent.putExtra("toname",dataBean.get(position).getUsername());
                // Only the button path sets "ran", which tells its launch apart from a tap on the
                // row layout.
                intent.putExtra("ran","1");
                context.startActivity(intent);
            }
        });
        holder.linearLayoutProductNameList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = dataBean.get(position).getUserId()+"";
                // The check compares the row's user id as text with the user id given to the
                // constructor. A tap on the current user's own row opens nothing.
                if (!userId.equals(AdapterFragment.this.userId)) {
                    Intent i = new Intent(context, InhisActivity.class);
                    i.putExtra("toid", dataBean.get(position).getUserId() + "");
                    i.putExtra("token", token);
                    i.putExtra("type", "1");
                    i.putExtra("userId",AdapterFragment.this.userId);
                    i.putExtra("brandId",brandid);
                    i.putExtra("tostortid",dataBean.get(position).getId()+"");
                    i.putExtra("toname",dataBean.get(position).getUsername());
                    context.startActivity(i);
                }
            }
        });
        // The medal is chosen by list position, not by rows. Only from position 3 on is the rows
        // value shown as text, so a fourth entry with rows 4 shows "4".
        int rows = dataBean.get(position).getRows();
        // Each branch sets the visibility of both the image and the text because holders are
        // recycled. A row reused from a medal position would otherwise keep showing a stale image.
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

        // With a null photo nothing is loaded, so any pending load is cleared and the view shows
        // the layout's default head.
        if (dataBean.get(position).getDoorPhoto() != null) {

            // The cache settings keep both the memory cache and all disk cache variants in use for
            // repeated door photos.
            GlideApp.with(context)
                    .load(dataBean.get(position).getDoorPhoto())
                    .apply(RequestOptions.circleCropTransform())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new UserUtil.GlideCircleTransform(context))
                    .into(holder.rankings_shop_im);
        } else {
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
     * Views are looked up once per inflated row and reused on every bind.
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
            rankings_im= itemView.findViewById(R.id.rankings_im);
            rankings_shop_im= itemView.findViewById(R.id.rankings_shop_im);
            rankings_te= itemView.findViewById(R.id.rankings_te);
            rankings_shop_name= itemView.findViewById(R.id.rankings_shop_name);
            rankings_name= itemView.findViewById(R.id.rankings_name);
            rankings_item_button=itemView.findViewById(R.id.rankings_item_button);
            linearLayoutProductNameList=itemView.findViewById(R.id.linearLayoutProductNameList);
        }
    }
}
