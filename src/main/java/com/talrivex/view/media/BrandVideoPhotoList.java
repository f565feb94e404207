/*
 * A full-screen photo viewer overlay. setPhotoUrl stores a list of image beans and loads the
 * chosen image into a standalone SjPhotoView, pvBg. When a GetViewInfo is given, pvBg animates in
 * from the host's position before the ViewPager is shown. Each pager page is an SjPhotoView that
 * loads its image with Glide and caches the bitmap in photos by position, which page selection and
 * saving read back. Page drags arrive through the ScrollListener callbacks, and this object is
 * also the Runnable that hides the overlay when the exit animation ends.
 */
package com.talrivex.view.media;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.talrivex.R;
import com.talrivex.constants.FileConstant;
import com.talrivex.model.PictureBean;
import com.talrivex.utils.DisplayUtils;
import com.talrivex.view.photo.Info;
import com.talrivex.view.photo.SjPhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandVideoPhotoList extends FrameLayout implements SjPhotoView.ScrollListener, Runnable {
    PhotoPagerAdapter adapter;
    View.OnClickListener onClickListener;
    GetViewInfo getViewInfo;
    Activity activityContext;
    SjPhotoView pvBg;
    ImageView ivBack;
    TextView tvPos;
    TextView tvTitle;
    TextView tvSave;
    TextView tvDes;
    ViewPager viewPager;
    View bgView;
    Info outInfo;
    ValueAnimator animator;
    /**
     * Shared by the adapter and the header texts, and replaced only through setPhotoUrl; the pager
     * shows zero pages while it is null.
     */
    List<PictureBean.BrandBean.AppImageListBean> listphoto;
    /**
     * Index of the page on screen, kept in step by onPageSelected and setPhotoUrl so that saving
     * targets the visible image.
     */
    int selIndex;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Bitmap cache filled only when Glide finishes loading a page, so a position has no entry, and
     * get returns null, until its page has loaded.
     */
    Map<Integer, Bitmap> photos;

    public BrandVideoPhotoList(@NonNull Context context) {
        this(context, null);
    }

    public BrandVideoPhotoList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandVideoPhotoList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires an Activity; any other Context throws ClassCastException. The Activity
        // is later needed for permission requests and runOnUiThread.
        this.activityContext = (Activity) context;
        initViews();
        photos = new HashMap<>();
    }

    private void initViews() {
        // Elevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(DisplayUtils.dp2px(activityContext, 3.0F));
        }
        // Inflated without a root, so the layout's own root params are dropped; addView at the end
        // of this method supplies match-parent (-1, -1) instead.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.brand_videophotos, null);
        bgView = view.findViewById(R.id.bg_view);
        ivBack = view.findViewById(R.id.iv_back_photo);//返回
        //返回点击
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clicks are forwarded to the listener the host set through the overridden
                // setOnClickListener.
                onClickListener.onClick(v);
            }
        });
        tvPos = view.findViewById(R.id.tv_pos);//图片进度
        tvTitle = view.findViewById(R.id.tv_title);//图片标题
        tvDes = view.findViewById(R.id.tv_des);//图片描述
        viewPager = view.findViewById(R.id.vp_photos);//图片列表
        viewPager.setAdapter(getViewPagerAdapter());//设置适配器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps selIndex and the hidden pvBg in sync with the new page; if that page has
                // not loaded yet, pvBg receives a null bitmap.
                selIndex = position;
                // Shown 1-based, e.g. position 2 in a list of 5 gives "3/5".
                tvPos.setText((position + 1) + "/" + listphoto.size());
                pvBg.setImageBitmap(photos.get(position));
                String title = listphoto.get(position).getTitle();
                String des = listphoto.get(position).getRmark();
                tvTitle.setText(title == null ? "" : title);
                tvDes.setText(des == null ? "" : des);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pvBg = view.findViewById(R.id.pv_bg);
        pvBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pvBg.enable();
        addView(view, new LayoutParams(-1, -1));
    }

    /**
     * From Android M, storage permissions are checked at runtime: saving runs at once if they are
     * held, or after the user grants them, and a toast is shown on denial. Older versions save
     * directly.
     */
    private void savePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(activityContext, needPermissions)) {
                saveImg(selIndex);
            } else {
                PermissionsUtil.requestPermission(activityContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        saveImg(selIndex);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        Toast.makeText(activityContext, "保存失败，请先授权文件读写权限", Toast.LENGTH_SHORT).show();
                    }
                }, needPermissions);
            }
        } else {
            saveImg(selIndex);
        }
    }

    //保存图片
    private void saveImg(final int index) {
        // The file name comes from the selIndex entry while the bitmap comes from index; savePhoto
        // passes selIndex, so the two match.
        String curSelUrl = listphoto.get(selIndex).getImgUrl();
        // Null when the page has not finished loading; compress then throws inside the try below,
        // and the failure toast is shown.
        final Bitmap img = photos.get(index);
        File path = new File(FileConstant.PIC_PATH);
        if (!path.exists()) {//判断文件夹是否存在
            // mkdir creates only the last directory level; on failure the toast is shown but the
            // write is still attempted.
            boolean mkdir = path.mkdir();
            if (!mkdir) {
                Toast.makeText(activityContext, "文件路径出错，请检查储存状态", Toast.LENGTH_SHORT).show();
            }
        }
        // Keeps the text after the last separator, e.g. "img/p1.jpg" gives "p1.jpg", so images
        // with the same name overwrite each other.
        String substring = curSelUrl.substring(curSelUrl.lastIndexOf(File.separator) + 1);
        final String absolutePath = FileConstant.PIC_PATH + File.separator + substring;
        // The disk write runs off the UI thread, and each toast is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream os = new FileOutputStream(absolutePath);
                    try {
                        // PNG is lossless, so the quality value of 100 is ignored whatever the
                        // file extension says.
                        img.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } finally {
                        // Closes the stream even when compress throws.
                        os.close();
                    }
                    // Asks the media scanner to index the new file so it appears in galleries.
                    activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + absolutePath)));
                    activityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activityContext, "图片已保存", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {//保存失败
                    activityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activityContext, "图片保存失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    //返回ViewPager适配器实例
    private PagerAdapter getViewPagerAdapter() {
        // Kept in a field so backOut and run can ask it for the page on screen.
        adapter = new PhotoPagerAdapter();
        return adapter;
    }

    public class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Set by the ViewPager through setPrimaryItem; it stays null until the first page has been
         * made primary.
         */
        private SjPhotoView mCurrentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (SjPhotoView) object;
        }

        public SjPhotoView getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public int getCount() {
            return listphoto == null ? 0 : listphoto.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so the view is its own key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the bitmap already cached in photos for this position is
            // kept.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page shows a placeholder drawable until Glide delivers the bitmap, and the
            // callback stores it under the captured position.
            final SjPhotoView photoView = new SjPhotoView(getContext());//滑动图片视图
            photoView.setScrollListener(BrandVideoPhotoList.this);//监听控件滑动
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);//设置图片的ScaleType
            photoView.enable();
            photoView.setImageResource(R.drawable.assets_common_img_list__default);
            //图片点击
            photoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(v);
                }
            });
            String url = listphoto.get(position).getImgUrl();
            Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    photoView.setImageBitmap(resource);
                    photos.put(position, resource);
                }
            });
            LayoutParams lp = new LayoutParams(-1, -1);
            container.addView(photoView, lp);
            return photoView;
        }
    }

    /**
     * 设置图片来源url
     *
     * @param listphoto 来源url
     */
    public void setPhotoUrl(List<PictureBean.BrandBean.AppImageListBean> listphoto) {
        // Passes a null GetViewInfo, which the other overload handles by showing the pager without
        // an entry animation.
        setPhotoUrl(listphoto, 0, null);
    }

    public void setPhotoUrl(List<PictureBean.BrandBean.AppImageListBean> listphoto, final int selectIndex, @NonNull final GetViewInfo getViewInfo) {
        // Compared by reference, so changing the same list in place does not refresh the pager.
        if (this.listphoto != listphoto) {
            this.listphoto = listphoto;
            adapter.notifyDataSetChanged();
        }
        // Jumps without smooth scrolling; the header is filled directly below rather than through
        // onPageSelected.
        viewPager.setCurrentItem(selectIndex, false);
        // e.g. selectIndex 0 in a list of 3 gives "1/3".
        tvPos.setText(String.format("%s/%d", String.valueOf(selectIndex + 1), listphoto.size()));
        String title = listphoto.get(selectIndex).getTitle();
        String des = listphoto.get(selectIndex).getRmark();
        tvTitle.setText(title == null ? "" : title);
        tvDes.setText(des == null ? "" : des);
        selIndex = selectIndex;
        this.getViewInfo = getViewInfo;
        // The pager stays hidden while pvBg shows the entry image; the two swap back once loading,
        // and the animation if any, has finished.
        viewPager.setVisibility(INVISIBLE);
        pvBg.setVisibility(VISIBLE);
        Glide.with(getContext()).asBitmap().load(listphoto.get(selectIndex).getImgUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                pvBg.setImageBitmap(resource);
                if (getViewInfo == null) {
                    viewPager.setVisibility(VISIBLE);
                    pvBg.setVisibility(INVISIBLE);
                    return;
                }
                // Animates pvBg from the host's view info for this index, then reveals the pager.
                pvBg.animaFrom(getViewInfo.getPos(selectIndex), new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setVisibility(VISIBLE);
                        pvBg.setVisibility(INVISIBLE);
                    }
                });
            }
        });


    }

    //点击返回按钮
    public void backOut() {
        // Without view info there is no exit animation, so the overlay is hidden at once.
        if (getViewInfo == null) {
            run();
            return;
        }
        // Uses the pager's current item and animates the primary page back to that place, with
        // this object's run as the end callback.
        outInfo = getViewInfo.getPos(viewPager.getCurrentItem());
        adapter.getPrimaryItem().animaTo(outInfo, this);
        // The background is cleared at once and the captions hidden while the page animates out.
        bgView.setAlpha(0);
        onMove();
    }

    //外部添加点击事件
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Stored rather than set on the frame itself; both the back button and every page forward
        // their clicks here.
        this.onClickListener = l;
    }

    //    设置动画回调接口
    @Override
    public void onScroll(float percent) {
        // Clamps drag progress to at most 1 and inverts it for the background alpha, e.g. 0.3
        // gives 0.7 and 1.4 gives 0.
        percent = 1 - (percent > 1 ? 1 : percent);
        bgView.setAlpha(percent);
        onMove();
    }

    @Override
    public void onUp(boolean isOut) {
        // The photo view reports whether the drag went far enough to close; if not, the captions
        // and background come back.
        if (isOut) {
            backOut();
        } else {
            resetState();
        }
    }

    @Override
    public void run() {
        // Hides the whole overlay, restores the captions and background, and calls reset on the
        // page on screen.
        setVisibility(INVISIBLE);
        resetState();
        adapter.getPrimaryItem().reset();
    }

    private void resetState() {
        ivBack.setVisibility(VISIBLE);
        tvPos.setVisibility(VISIBLE);
        tvTitle.setVisibility(VISIBLE);
        tvDes.setVisibility(VISIBLE);
        bgView.setAlpha(1);
    }

    private void onMove() {
        ivBack.setVisibility(INVISIBLE);
        tvPos.setVisibility(INVISIBLE);
        tvTitle.setVisibility(INVISIBLE);
        tvDes.setVisibility(INVISIBLE);
    }

    /**
     * Supplied by the host with the Info for a list position, used as the start of the entry
     * animation and the target of the exit animation.
     */
    public interface GetViewInfo {
        Info getPos(int pos);
    }
}
