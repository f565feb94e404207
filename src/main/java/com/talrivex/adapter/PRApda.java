/*
 * Backs a list of city names for one brand, picked from the brand's city list. Rows are recycled
 * through a ViewHolder kept in the view's tag, and the row at mCurrentItem is drawn in the accent
 * color.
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

public class PRApda extends BaseAdapter {
    Context context;
    private List<IHDataListBean.ListBean.BrandCityListBean> list;

    /**
     * Index of the highlighted row; the default 0 highlights the first city.
     */
    private int mCurrentItem = 0;//当前Item
    private boolean isClick = false;
    public PRApda(Context context, List<IHDataListBean.ListBean.BrandCityListBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the city name, not the bean.
     */
    @Override
    public String getItem(int position) {
        return list.get(position).getCityName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in a new list reference and redraws, so getCount and getView read the new list from
     * then on.
     */
    public void resetItems(List<IHDataListBean.ListBean.BrandCityListBean> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and looks up views once per new row; recycled rows reuse the holder stored in
        // the tag.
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

        viewHolder.textViewProjectName.setText(list.get(position).getCityName());
        // Both branches set the text color, so a recycled row never keeps the highlight of the row
        // it showed before.
        if (mCurrentItem == position) {
            viewHolder.textViewProjectName.setTextColor(context.getResources().getColor(R.color.colorAccentss));
            viewHolder.textViewLine.setVisibility(View.GONE);
        } else {
            viewHolder.textViewProjectName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.textViewLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Does not notify; e.g. setCurrentItem(2) needs a following notifyDataSetChanged before the
     * third row repaints.
     */
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }


    public class ViewHolder {
        public TextView textViewProjectName;
        public TextView textViewLine;
        LinearLayout linearLayoutProductNameList;

    }
}
