/*
 * Shows a brand's images in a two-column grid and opens a full-screen viewer over it when one is
 * tapped. onCreate wires the views and sends a GET request with the brandId extra; a response with
 * code 0 fills listphoto and the URL list in the same order, so a grid position is also an index
 * into listphoto. A tap shows the BrandPhotoList overlay at that position and sets isLookPhoto,
 * and the back key, the viewer's back icon or a tap on a SjPhotoView all close it through
 * hideImgDetail. The viewer calls getPos to get Info for a grid position's image view.
 */
package com.talrivex;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.adapter.branddetail.PhotoAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.BrandPhotoBean;
import com.talrivex.model.PictureBean;
import com.talrivex.utils.DisplayUtils;
import com.talrivex.view.photo.BrandPhotoList;
import com.talrivex.view.photo.Info;
import com.talrivex.view.photo.SjPhotoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BrandPhotoActivity extends BaseActivity implements PhotoAdapter.ItemClickListener, View.OnClickListener, BrandPhotoList.GetViewInfo {
    RecyclerView rvPhotos;
    TextView tvTitle;
    PhotoAdapter adapter;
    FrameLayout flRoot;
    ImageView ivBack;
    ImageView ivEmpty;
    BrandPhotoList photoList;
    List<PictureBean.BrandBean.AppImageListBean> listphoto;
    /**
     * URLs are only appended, so they build up from the single request that onCreate sends.
     */
    List<String> list = new ArrayList<>();
    boolean isLookPhoto;
    GridLayoutManager photoLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_photo);
        final String brandId = getIntent().getStringExtra("brandId");
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("品牌图片");
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        flRoot = findViewById(R.id.fl_root);
        ivEmpty = findViewById(R.id.iv_empty);
        rvPhotos = findViewById(R.id.rv_photo);
        // Two columns; SpacesItemDecoration depends on this count when it sorts items by the
        // parity of their position.
        photoLayoutManager = new GridLayoutManager(this, 2);
        rvPhotos.setLayoutManager(photoLayoutManager);

        adapter = new PhotoAdapter(this);
        adapter.setItemClickListener(this);
        rvPhotos.setAdapter(adapter);
        rvPhotos.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dp2px(this, 6)));

        photoList = findViewById(R.id.photo_list);
        photoList.setOnClickListener(this);
        OkHttpUtils.get().url(Constants.INTERFACE_URL+"/api/brandconfig/appImageList")
                .addParams("brandId",brandId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(BrandPhotoActivity.this,"图片加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson=new Gson();
                BrandPhotoBean brandPhotoBean=gson.fromJson(response,BrandPhotoBean.class);
                int code = brandPhotoBean.getCode();
                // Code 0 is the only success case; any other code, like a network error, only
                // shows a toast.
                if(code==0){
                    //加载成功
                    listphoto = brandPhotoBean.getList();
                    // Keeping the response order keeps adapter position i matched to listphoto
                    // index i, which onItemClick relies on when it passes pos to the viewer.
                    for(int i=0;i<listphoto.size();i++){
                        list.add(listphoto.get(i).getImgUrl());
                    }
                    adapter.setUrls(list);
                }else{
                    Toast.makeText(BrandPhotoActivity.this,"图片加载失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 点击图片列表页
     * @param pos
     */
    @Override
    public void onItemClick(int pos) {

            photoList.setVisibility(View.VISIBLE);
            photoList.setPhotoUrl(listphoto, pos,BrandPhotoActivity.this);



        // Set so onBackPressed closes the viewer instead of leaving the activity.
        isLookPhoto = true;

    }

    @Override
    public void onClick(View v) {
        // Checked before the id switch, so a tap on any SjPhotoView closes the viewer whatever its
        // id.
        if(v instanceof SjPhotoView){
            hideImgDetail();
        }else{
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_back_photo:
                    hideImgDetail();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        if(isLookPhoto){
            hideImgDetail();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * backOut is called before the flag is cleared, and a later back press then falls through to
     * the normal activity back handling.
     */
    private void hideImgDetail() {
        photoList.backOut();
        isLookPhoto = false;
    }

    /**
     * Each item gets space on every side, and the outer edges are doubled so the borders match the
     * inner gaps. With space s, item 0 gets top 2s, left 2s, right s and bottom s, and item 3 gets
     * top s, left s, right 2s. Two neighbours each add s, so the gap between columns and between
     * rows is 2s, the same as the outer border.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            //首行顶部和外侧边缘的间距加倍
                int index = parent.getChildAdapterPosition(view);//获取view的postion
               // Positions 0 and 1 form the first row of the two-column grid.
               if(index<=1)outRect.top = space*2;
                if(index%2 != 0)outRect.right=space*2;//右列
                else outRect.left=space*2;//左列

        }
    }
    @Override
    public Info getPos(int pos) {
        // Only laid-out positions have a view holder, so the visible range is checked before
        // looking one up.
        int fstvispos = photoLayoutManager.findFirstVisibleItemPosition();
        int lastvispos = photoLayoutManager.findLastVisibleItemPosition();
        Info imageViewInfo;
        if(fstvispos<=pos&&pos<=lastvispos){
            final PhotoAdapter.PhotoHolder holder = (PhotoAdapter.PhotoHolder) rvPhotos.findViewHolderForAdapterPosition(pos);
            imageViewInfo = SjPhotoView.getImageViewInfo(holder.getIvPhoto());
        }else {
            // For a position outside the visible range, the Info is taken from ivEmpty.
            imageViewInfo = SjPhotoView.getImageViewInfo(ivEmpty);
        }
        return imageViewInfo;
    }
}
