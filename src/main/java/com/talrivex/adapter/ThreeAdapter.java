/*
 * Shows a list of store names and highlights one selected row with a different text color. The
 * selected index is kept in mCurrentItem, and getView compares each row against it. After
 * setCurrentItem, the caller has to refresh the list before the change shows. resetItems swaps in
 * a new list and clears the selection. Row views are recycled through a ViewHolder stored in each
 * view's tag.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.R;
import com.talrivex.model.IHDataListBean;

import java.util.List;

public class ThreeAdapter extends BaseAdapter {
    private List<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean> list;
    Context context;
    /**
     * Index of the highlighted row; starting at 0 highlights the first store until another index
     * is set.
     */
    private int mCurrentItem = 0;
    private boolean isClick = false;

    public ThreeAdapter(Context context, List<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean> list) {
        this.context = context;
        this.list = list;
    }
    public void resetItems(List<IHDataListBean.ListBean.BrandCityListBean.BrandStoreListBean> list){
        this.list=list;
        // -1 never equals a row position, so no row is highlighted after the swap.
        mCurrentItem=-1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        // Returns only the store name, not the bean, so callers get the display text.
        return list.get(position).getStoreName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; otherwise the tagged holder is
        // reused, which avoids repeated findViewById calls while scrolling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_project_name_list, null);
            viewHolder.textViewProjectName = (TextView) convertView.findViewById(R.id.textViewProjectName);
            viewHolder.textViewLine = (TextView) convertView.findViewById(R.id.textViewLine);
            viewHolder.linearLayoutProductNameList = (LinearLayout) convertView.findViewById(R.id.linearLayoutProductNameList);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textViewProjectName.setText(list.get(position).getStoreName());
        // The color is set in both branches because a recycled view would otherwise keep the
        // previous row's color.
        if (mCurrentItem == position) {
            viewHolder.textViewProjectName.setTextColor(context.getResources().getColor(R.color.colorAccentss));
            viewHolder.textViewLine.setVisibility(View.GONE);
        } else {
            viewHolder.textViewProjectName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.textViewLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView textViewProjectName;
        public TextView textViewLine;
        LinearLayout linearLayoutProductNameList;
    }

    /**
     * Only stores the index; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setCurrentItem(int currentItem) {
        this.mCurrentItem = currentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
