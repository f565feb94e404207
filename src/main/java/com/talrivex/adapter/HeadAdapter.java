/*
 * Lists news and video search results, highlighting the keyword in each title and showing a cover
 * image. Video rows show a play count, and other rows show a formatted time. addDataList appends a
 * page and records the keyword, the page number and the page count. Those values decide whether
 * the last row shows the image_loge end marker. Tapping a row opens TanDetailActivity for a video
 * and NewsDetailActivity otherwise, passing the record id as text.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivex.NewsDetailActivity;
import com.talrivex.R;
import com.talrivex.TanDetailActivity;
import com.talrivex.model.HeadReBean;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.UserUtil;
import com.talrivex.view.PartColorTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HeadAdapter extends RecyclerView.Adapter<HeadAdapter.TextHolder> {

    private Context context;

    private LayoutInflater inflater;
    /**
     * The constructor replaces this starting list with the caller's list, which is then shared.
     */
    private List<HeadReBean.PageBean.RecordsBean> dataBean = new ArrayList<HeadReBean.PageBean.RecordsBean>();

    private String keytext;

    /**
     * Both fields start at 0. Before any addDataList call they are equal and not 1, so the last
     * row takes the branch that shows the marker.
     */
    private int cont = 0;
    private int pager = 0;
    private String brandid;
    private String userId;

    public HeadAdapter(Context context, List<HeadReBean.PageBean.RecordsBean> data, String keytext) {

        this.context = context;
        this.dataBean = data;
        this.inflater = LayoutInflater.from(context);
        this.keytext = keytext;
    }

    /**
     * The keyword, page and count are overwritten even when addDatas is null.
     */
    public void addDataList(List<HeadReBean.PageBean.RecordsBean> addDatas, String keytext, int pager, int cont) {
        this.keytext = keytext;
        this.pager = pager;
        this.cont = cont;
        if (addDatas != null) {
            dataBean.addAll(addDatas);
        }

        notifyDataSetChanged();
    }


    /**
     * Only the records are cleared. The keyword, page and count keep their last values until the
     * next addDataList call.
     */
    public void clearlist() {
        dataBean.clear();
        notifyDataSetChanged();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_result_layout, parent, false);
        TextHolder holder = new TextHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(TextHolder holder, final int position) {
        holder.item_title_head.setPartText(dataBean.get(position).getNewsTitle(), keytext, context.getResources().getColor(R.color.keyword_no), context.getResources().getColor(R.color.keyword));
        if (dataBean.get(position).getCoverdUrl() != null) {

            RequestOptions options = new RequestOptions();
            options.transform(new UserUtil.GlideCircleTransform(context));
            Glide.with(context)
                    .load(dataBean.get(position).getCoverdUrl())
                    .into(holder.head_imag);
        } else {
            // Clearing cancels any load still pending for a recycled view, and the null drawable
            // leaves the cover empty.
            Glide.with(context).clear(holder.head_imag);
            holder.head_imag.setImageDrawable(null);
        }

        // Only the exact string "video" takes this branch, and any other type is shown as news.
        // The same test picks the detail screen on click.
        if (dataBean.get(position).getAppNewsType().equals("video")) {
            holder.head_time.setVisibility(View.GONE);
            holder.head_video.setVisibility(View.VISIBLE);
            holder.image_lg.setVisibility(View.VISIBLE);

            int viewCount = dataBean.get(position).getViewCount();
            // Counts above 9999 are shown in units of ten thousand with one decimal. For example,
            // 12345 becomes 1.2345, which formats as "1.2" and shows "1.2w次播放". A count of 9999
            // shows "9999次播放".
            if (viewCount > 9999) {
                float tenThousandCount = viewCount / 10000f;
                DecimalFormat mFormat = new DecimalFormat(".0");
                String formatNum = mFormat.format(tenThousandCount);
                holder.head_number.setText(formatNum + "w次播放");
            } else {
                holder.head_number.setText(viewCount + "次播放");
            }
        } else {
            holder.head_time.setVisibility(View.VISIBLE);
            holder.head_video.setVisibility(View.GONE);
            holder.image_lg.setVisibility(View.GONE);
            long time = dataBean.get(position).getTime();
            String formateTime = DateUtils.CalculateTime(time);
            holder.head_number.setText(formateTime);

        }
        // The marker is hidden first so that recycled rows drop it. It appears only on the last
        // row, and only when pager equals cont. On page 1 it also needs more than 7 records. For
        // example, pager 3, cont 3 and 25 records show it on row 24, while pager 1 with 5 records
        // shows none.
        holder.image_loge.setVisibility(View.GONE);
        if (pager == cont) {
            if (pager == 1) {
                if (dataBean.size() > 7) {
                    if (position == dataBean.size() - 1) {
                        holder.image_loge.setVisibility(View.VISIBLE);
                    } else {
                        holder.image_loge.setVisibility(View.GONE);
                    }
                }
            } else {
                if (position == dataBean.size() - 1) {
                    holder.image_loge.setVisibility(View.VISIBLE);
                } else {
                    holder.image_loge.setVisibility(View.GONE);
                }
            }
        }

        // The id and type are read again at click time from the position captured at bind time.
        holder.head_tim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                String appNewsType = dataBean.get(position).getAppNewsType();
                int id = dataBean.get(position).getId();
                if (appNewsType.equals("video")) {
                    intent = new Intent(context, TanDetailActivity.class);
                    intent.putExtra("id", id + "");
                } else {
                    intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("id", id + "");

                }
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataBean.size();
    }

    public class TextHolder extends RecyclerView.ViewHolder {

        private ImageView head_video;
        private ImageView head_time;
        private RelativeLayout image_loge;
        private ImageView image_lg;
        private TextView head_number;
        private PartColorTextView item_title_head;
        private ImageView head_imag;
        private LinearLayout head_tim;

        public TextHolder(View itemView) {
            super(itemView);
            head_video = itemView.findViewById(R.id.head_video);
            head_time = itemView.findViewById(R.id.head_time);
            image_loge = itemView.findViewById(R.id.image_loge);
            image_lg = itemView.findViewById(R.id.image_lg);
            head_imag = itemView.findViewById(R.id.head_imag);
            item_title_head = itemView.findViewById(R.id.item_title_head);
            head_number = itemView.findViewById(R.id.head_number);
            head_tim = itemView.findViewById(R.id.head_tim);
        }
    }


}
