/*
 * ListView adapter for keyword search suggestions. Each row shows a news title with the keyword
 * highlighted and, for video entries, an extra image. setData swaps in the caller's list and
 * stores the keyword and the context. getView reads colours through that context, so setData must
 * run before the list draws. The constructor uses its context only for the inflater, and setData
 * does not notify the list, so the caller has to trigger the refresh.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrivex.R;
import com.talrivex.model.HeadListBean;
import com.talrivex.view.PartColorTextView;

import java.util.ArrayList;
import java.util.List;

public class HeadSearchAdapter extends BaseAdapter {

    private List<HeadListBean.ListBean> data = new ArrayList<HeadListBean.ListBean>();
    //关键字
    private String Keyword;
    private Context context;

    private LayoutInflater li;

    public HeadSearchAdapter(Context context) {
        li = LayoutInflater.from(context);
    }


    /**
     * clear runs on the previous list before the reference is replaced. A list handed in by an
     * earlier setData call is therefore emptied for its owner too.
     */
    public void setData(List<HeadListBean.ListBean> data, String keyword, Context ctx) {
        this.data.clear();
        this.data = data;
        this.Keyword = keyword;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // A row is inflated only when no recycled view is offered. The holder rides in the view's
        // tag so later binds skip the findViewById calls.
        if (convertView == null) {

            vh = new ViewHolder();

            convertView = li.inflate(R.layout.address_item_head, null);

            vh.title = (PartColorTextView) convertView.findViewById(R.id.item_title);
            vh.item_image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        vh.title.setPartText(data.get(position).getNewsTitle(), this.Keyword, context.getResources().getColor(R.color.keyword_no), context.getResources().getColor(R.color.keyword));

        // Visibility is set in both branches so that recycled rows do not keep the image from a
        // video entry.
        if (data.get(position).getAppNewsType().equals("video")) {
            vh.item_image.setVisibility(View.VISIBLE);
        } else {
            vh.item_image.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * This empties the list object last passed to setData, redraws, and logs an error-level
     * message each time it runs.
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
        Log.e("检索", "清除列表内容");
    }

    private class ViewHolder {
        public PartColorTextView title;
        private ImageView item_image;
    }
}
