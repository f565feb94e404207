/*
 * Shows a list of photo URLs as image rows loaded with Glide, with a placeholder shown until each
 * image arrives. setUrls replaces the list and redraws everything. A tap on a photo is reported
 * through ItemClickListener using the position stored in the item view's tag at bind time.
 */
package com.talrivex.adapter.branddetail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivex.R;
import com.talrivex.view.photo.SizedImageView;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {


    Activity activity;
    List<String> urls;

    public PhotoAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_brand_detail_photo, viewGroup, false);
        PhotoHolder holder = new PhotoHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder viewHolder, int position) {
        // The tag is read by the photo's click handler to report the row's current position.
        viewHolder.itemView.setTag(position);

        String url = urls.get(position);
        // The placeholder fills the SizedImageView while the URL is still loading.
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.assets_common_img_list__default);
        Glide.with(activity)
                .asDrawable()
                .apply(options)
                .load(url)
                .into(viewHolder.ivPhoto);
    }


    public void setUrls(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list is empty until setUrls is given a non-null list.
        return urls == null ? 0 : urls.size();
    }

    /**
     * Called on every photo tap without a null check, so it must be set before photos can be
     * tapped.
     */
    ItemClickListener clickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }


    public class PhotoHolder extends RecyclerView.ViewHolder {
        SizedImageView ivPhoto;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) itemView.getTag();
                    clickListener.onItemClick(pos);
                }
            });

        }

        public ImageView getIvPhoto() {
            return ivPhoto;
        }
    }

}
