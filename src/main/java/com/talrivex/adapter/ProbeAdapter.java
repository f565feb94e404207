/*
 * Shows a feed of news and video items with title, view count, cover image and an end-of-list
 * marker. Titles of items already opened are grayed by matching each item id against a string list
 * loaded from the "itemopen" preference into itee. Tapping a row opens TanDetailActivity for type
 * "video" or NewsDetailActivity otherwise, and adds the id to itee. clearlist and gonelist switch
 * the isgone flag that decides where the end marker appears.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivex.NewsDetailActivity;
import com.talrivex.R;
import com.talrivex.TanDetailActivity;
import com.talrivex.model.ProbeBean;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.UserUtil;
import com.talrivex.view.media.MediaBgImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProbeAdapter extends RecyclerView.Adapter<ProbeAdapter.TextHolder>  {
    private List<ProbeBean.PageBean.RecordsBean> dataBean;
    private Context context;
    private LayoutInflater inflater;
    /**
     * True after clearlist, false after gonelist; decides where the end marker image_loge is
     * shown.
     */
    private boolean isgone=true;
    /**
     * Ids of opened items as strings, compared against "" + item id.
     */
    private List<String> itee=new ArrayList<>();

    public ProbeAdapter(Context context,List<ProbeBean.PageBean.RecordsBean> dataBean){
        this.context=context;
        this.dataBean=dataBean;
        this.inflater=LayoutInflater.from(context);
        List<String>itemopen= SharedPreferencesUtils.getList(context,"itemopen");
        // A missing preference becomes an empty list so the lookup loop in onBindViewHolder can
        // run.
        if (itemopen==null){
            itemopen=new ArrayList<String>();
        }
        itee=itemopen;


    }
    /**
     * Besides appending, reloads itee from preferences, replacing the in-memory list.
     */
    public void addDataList(List<ProbeBean.PageBean.RecordsBean> addDatas)
    {
        if (addDatas != null)
        {
            dataBean.addAll(addDatas);
        }
        List<String>itemopen= SharedPreferencesUtils.getList(context,"itemopen");
        if (itemopen==null){
            itemopen=new ArrayList<String>();
        }
        itee=itemopen;
        this.notifyDataSetChanged();
    }
    /**
     * Empties the list and returns the marker rule to the short-list case; no notify is sent.
     */
    public void clearlist(){
        dataBean.clear();
        isgone=true;

    }
    /**
     * Makes the marker appear on the last row whatever the list size; no notify is sent.
     */
    public void gonelist(){
        isgone=false;

    }

    @Override
    public ProbeAdapter.TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.probe_entry_layout, parent, false);
        TextHolder holder = new TextHolder(view);
        return holder;
    }



    @Override
    public void onBindViewHolder(TextHolder holder, final int position) {

        // Each non-matching entry sets the normal color and the first match sets gray and stops,
        // so gray wins only when some entry matches, e.g. itee ["5","9"] and id 9: normal, then
        // gray.
        if (itee.size() >= 0) { //判断集合里是否存在某个元素
            for (int i = 0; i < itee.size(); i++) {
                   if (itee.get(i).equals(""+dataBean.get(position).getId())) {
                       holder.pr_it_text.setTextColor(context.getResources().getColor(R.color.base_gray));
                       break;
                   } else {
                       holder.pr_it_text.setTextColor(context.getResources().getColor(R.color.text_color));
                   }

            }
        }
        holder.pr_it_text.setText(dataBean.get(position).getNewsTitle());
           int  viewCount=dataBean.get(position).getViewCount();
           // Counts above 9999 are shown in units of ten thousand with one decimal, e.g. 12345
           // gives 1.2345, formatted "1.2"; 9999 stays "9999" plus the plain suffix.
           if (viewCount>9999){
               float count=(float)viewCount/10000;
                DecimalFormat mFormat=new DecimalFormat(".0");
              String formatNum= mFormat.format(count);
               holder.pr_it_number.setText(formatNum+"w播放");
           }else{
               holder.pr_it_number.setText(viewCount+"次播放");
           }

        if (dataBean.get(position).getCoverdUrl()!=null){
            RequestOptions options = new RequestOptions();
               options.transform( new UserUtil.GlideCircleTransform(context));
            Glide.with(context).load(dataBean.get(position).getCoverdUrl()).into(holder.pr_it_ima);
        }else{
            // Clearing cancels any pending load for the recycled view before the default image is
            // set.
            Glide.with(context).clear(holder.pr_it_ima);
            holder.pr_it_ima.setImageResource(R.drawable.assets_common_img_list__default);
        }

        // While isgone is true, the end marker is shown only on the last row of a list shorter
        // than 10. For 10 or more rows it is hidden.
        if (isgone){
            if (dataBean.size()<10){
                if (position==dataBean.size()-1){
                holder.image_loge.setVisibility(View.VISIBLE);

                }else{
                    holder.image_loge.setVisibility(View.GONE);

                }

            }else{
                holder.image_loge.setVisibility(View.GONE);
            }

        }else if (position==dataBean.size()-1){
            holder.image_loge.setVisibility(View.VISIBLE);

        }else{
            holder.image_loge.setVisibility(View.GONE);

        }
        holder.pro_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in;
                String appNewsType=dataBean.get(position).getAppNewsType();
                int id= dataBean.get(position).getId();
                // Only the exact type "video" opens the video screen; any other type opens the
                // news screen, both with the id as a string.
                if (appNewsType.equals("video")){
                    in=new Intent(context, TanDetailActivity.class);
                    in.putExtra("id",id+"");
                }else{
                    in=new Intent(context, NewsDetailActivity.class);
                    in.putExtra("id",id+"");

                }
                context.startActivity(in);
                List<String>itemopen= SharedPreferencesUtils.getList(context,"itemopen");
                if (itemopen==null){
                    itemopen=new ArrayList<String>();
                }

              // The id is added only to the in-memory list and the title is grayed on the spot
              // without a rebind.
              itee.add(""+dataBean.get(position).getId());
                holder.pr_it_text.setTextColor(context.getResources().getColor(R.color.base_gray  ));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBean.size();
    }
    public class TextHolder extends RecyclerView.ViewHolder
    {
        private TextView pr_it_text;
        private MediaBgImageView pr_it_ima;
        private TextView pr_it_number;
        private RelativeLayout image_loge;
        private LinearLayout pro_it;

        public TextHolder(View itemView) {
            super(itemView);
            image_loge=itemView.findViewById(R.id.image_loge);
            pr_it_ima=itemView.findViewById(R.id.pr_it_ima);
            pr_it_text=itemView.findViewById(R.id.pr_it_text);
            pr_it_number=itemView.findViewById(R.id.pr_it_number);
            pro_it=itemView.findViewById(R.id.pro_it);
        }
    }
}
