package com.talrivex;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * The address suggestions under the map's search box: each row shows the tip's name (the typed
 * keyword highlighted) and its district.
 */
public class SearchAdapter extends BaseAdapter {
    private Activity activity;
    private List<Tip> data = new ArrayList<>();
    private String keyword = "";

    public SearchAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<Tip> list, String keyword, Activity activity) {
        this.data = list == null ? new ArrayList<Tip>() : list;
        this.keyword = keyword == null ? "" : keyword;
        this.activity = activity;
    }

    public void clearData() {
        // A new list, so the caller's list (shared with its click handler) stays as it is.
        data = new ArrayList<>();
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView name = convertView.findViewById(android.R.id.text1);
        TextView district = convertView.findViewById(android.R.id.text2);
        Tip tip = data.get(position);
        name.setText(highlight(tip.getName()));
        district.setText(tip.getDistrict());
        return convertView;
    }

    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        String key = keyword.trim();
        int start = key.isEmpty() ? -1 : text.indexOf(key);
        if (start < 0 || TextUtils.isEmpty(key)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3399FF")), start, start + key.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
