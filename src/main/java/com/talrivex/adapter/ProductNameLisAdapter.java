/*
 * Backs a list of brand names from IHDataListBean entries, reusing row views through a ViewHolder
 * in the view's tag. The row at mCurrentItem is drawn in the accent color with its line view
 * visible.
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

public class ProductNameLisAdapter extends BaseAdapter {
    Context context;
    private List<IHDataListBean.ListBean> list;
    /**
     * Index of the selected brand row; 0 selects the first brand.
     */
    private int mCurrentItem = 0;//当前Item
    private boolean isClick = false;

    public ProductNameLisAdapter(Context context, List<IHDataListBean.ListBean> list) {
        this.context = context;
        this.list = list;


    }

    /**
     * Replaces the list reference and redraws, so counts and rows come from the new list.
     */
    public void resetItems(List<IHDataListBean.ListBean> list) {
        this.list = list;

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the brand name rather than the bean.
     */
    @Override
    public String getItem(int position) {
        return list.get(position).getBrandName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row; recycled rows take the holder from the tag.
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

        viewHolder.textViewProjectName.setText(list.get(position).getBrandName());
        // Both branches set color and line visibility, so a recycled row drops the selection look
        // of its previous position.
        if (mCurrentItem == position) {
            viewHolder.textViewProjectName.setTextColor(context.getResources().getColor(R.color.colorAccentss));
            viewHolder.textViewLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewProjectName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.textViewLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stores the index only; call notifyDataSetChanged afterwards to move the highlight.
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
