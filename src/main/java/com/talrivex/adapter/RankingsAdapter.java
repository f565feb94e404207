/*
 * Builds ranking rows from a list of strings, with a medal image for the first three positions and
 * a rank number for the rest. Rows reuse views through a ViewHolder kept in the view's tag, and
 * each row's button shows a toast with its position.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.R;

import java.util.ArrayList;
import java.util.List;

public class RankingsAdapter  extends BaseAdapter {
    Context context;
    private List<String> list;
    private List<Fragment> fragmentList=new ArrayList<>();


    private int mCurrentItem = 0;//当前Item
    private boolean isClick = false;

    public RankingsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getItem(int position) {
        // Returns the string at the position directly.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Logs each position as it is bound.
        Log.d("RankingsAdapter",""+position);
        ViewHolder viewHolder;
        // Views are looked up once per inflated row; recycled rows reuse the tagged holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ranking_item, null);
            viewHolder.rankings_im = (ImageView) convertView.findViewById(R.id.rankings_im);
            viewHolder.rankings_shop_im = (ImageView) convertView.findViewById(R.id.rankings_shop_im);
            viewHolder.rankings_te = (TextView) convertView.findViewById(R.id.rankings_te);
            viewHolder.rankings_shop_name = (TextView) convertView.findViewById(R.id.rankings_shop_name);
            viewHolder.rankings_name = (TextView) convertView.findViewById(R.id.rankings_name);
            viewHolder.rankings_item_button = (Button) convertView.findViewById(R.id.rankings_item_button);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
// Positions 0, 1 and 2 get the gold, silver and copper images and hide the number text.
if (position==0){
    viewHolder.rankings_te.setVisibility(View.GONE);
    viewHolder.rankings_im.setVisibility(View.VISIBLE);
    viewHolder.rankings_im.setImageResource(R.drawable.rankings_gold);
}else if (position==1){
    viewHolder.rankings_te.setVisibility(View.GONE);
    viewHolder.rankings_im.setVisibility(View.VISIBLE);
    viewHolder.rankings_im.setImageResource(R.drawable.ranking_silver);
}else if (position==2){
    viewHolder.rankings_te.setVisibility(View.GONE);
    viewHolder.rankings_im.setVisibility(View.VISIBLE);
    viewHolder.rankings_im.setImageResource(R.drawable.rankings_copper);
}else{
    // Every branch sets both views' visibility, so a recycled medal row shows no stale image; the
    // number is one-based, e.g. position 3 shows "4".
    viewHolder.rankings_im.setVisibility(View.GONE);
    viewHolder.rankings_te.setVisibility(View.VISIBLE);
    viewHolder.rankings_te.setText(""+(position+1));
}
        viewHolder.rankings_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toast shows the zero-based position, e.g. the third row shows "2".
                Toast.makeText(context,""+position,Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public class ViewHolder {
        private ImageView rankings_im;
        private ImageView rankings_shop_im;
        private TextView rankings_te;
        private TextView rankings_shop_name;
        private TextView rankings_name;
        private Button rankings_item_button;


    }
}
