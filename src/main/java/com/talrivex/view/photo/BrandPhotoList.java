/*
 * Full-screen photo browser: a ViewPager of SjPhotoView pages over a fading background view, with
 * overlays for position, title and description. setPhotoUrl loads the chosen image into the
 * separate pvBg view, may animate it in from a position given by GetViewInfo, then swaps in the
 * pager. Pages store their loaded bitmaps in photos by index; the page listener and saveImg read
 * from it. Drag gestures on a page arrive through ScrollListener. onScroll fades the background
 * and hides the overlays, and onUp either animates out through backOut and run or restores the
 * overlays.
 */
package com.talrivex.view.photo;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Runnable so this object can be the end callback of the exit animation, where run
 * hides the whole view.
 */
public class BrandPhotoList extends FrameLayout implements SjPhotoView.ScrollListener, Runnable {

    ViewPager viewPager;
    SjPhotoView pvBg;
    TextView tvPos, tvTitle, tvDes;
    ImageView ivBack;
    View bgView;

    /**
     * Cast from the constructor's context, so this view must be built with an Activity or the
     * constructor throws ClassCastException.
     */
    Activity activityContext;

    //权限——文件读写权限
    protected String[] needPermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    ValueAnimator animator;
    /**
     * Set only by setPhotoUrl; the page listener, adapter and saveImg all index into it.
     */
    List<PictureBean.BrandBean.AppImageListBean> listphoto;
    GetViewInfo getViewInfo;
    PhotoPagerAdapter adapter;
    /**
     * Bitmaps keyed by page position, filled only when a page finishes loading and cleared when a
     * different list is set; an index not yet loaded maps to null.
     */
    Map<Integer, Bitmap> photos;
    /**
     * Current page, updated by setPhotoUrl and onPageSelected; chooses what saveImg writes.
     */
    int selIndex;
    /**
     * Receives clicks from both the back button and every page.
     */
    View.OnClickListener onClickListener;
    /**
     * Target rectangle of the last exit animation, taken from GetViewInfo for the current page.
     */
    Info outInfo;

    public BrandPhotoList(@NonNull Context context) {
        this(context, null);
    }

    public BrandPhotoList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandPhotoList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activityContext = (Activity) context;
        initViews();
        photos = new HashMap<>();
    }

    private void initViews() {
        // setElevation exists only from API 21, so older devices get no 3dp shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setElevation(DisplayUtils.dp2px(activityContext, 3));
        View root = LayoutInflater.from(activityContext).inflate(R.layout.brand_photos, null);
        bgView = root.findViewById(R.id.bg_view);

        ivBack = (ImageView) root.findViewById(R.id.iv_back_photo);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the listener stored by setOnClickListener.
                onClickListener.onClick(v);
            }
        });

        tvPos = (TextView) root.findViewById(R.id.tv_pos);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvDes = (TextView) root.findViewById(R.id.tv_des);

        viewPager = (ViewPager) root.findViewById(R.id.vp_photos);
        viewPager.setAdapter(getViewPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selIndex = i;
                // The counter is 1-based, so page index 2 of 5 shows "3/5".
                tvPos.setText((i + 1) + "/" + listphoto.size());
                // Keeps the background copy in step with the page, showing null if that page's
                // bitmap has not loaded yet.
                pvBg.setImageBitmap(photos.get(i));
                String title = listphoto.get(i).getTitle();
                String des = listphoto.get(i).getRmark();
                // Null title or remark is shown as an empty string.
                tvTitle.setText(title == null ? "" : title);
                tvDes.setText(des == null ? "" : des);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        pvBg = (SjPhotoView) root.findViewById(R.id.pv_bg);
        pvBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pvBg.enable();
        addView(root, new LayoutParams(-1, -1));
    }

    //图片保存
    private void savePhoto() {
        // Runtime permission is needed only from Android 6; older versions save directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(activityContext, needPermissions)) {
                saveImg(selIndex);
            } else {
                PermissionsUtil.requestPermission(activityContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // Uses selIndex as it is when permission is granted, which may differ from
                        // the page shown when saving was requested.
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

    private PagerAdapter getViewPagerAdapter() {
        adapter = new PhotoPagerAdapter();
        return adapter;
    }

    public void setPhotoUrl(List<PictureBean.BrandBean.AppImageListBean> listphoto, int selectIndex, @NonNull GetViewInfo getViewInfo) {
        // Compares references: passing the same list instance keeps cached bitmaps, while a new
        // instance clears photos and reattaches the adapter so pages are rebuilt.
        if (this.listphoto != listphoto) {
            this.listphoto = listphoto;
            photos.clear();
            adapter.notifyDataSetChanged();
            viewPager.setAdapter(adapter);
        }
        // Jumps without a scroll animation.
        viewPager.setCurrentItem(selectIndex, false);
        // For selectIndex 0 in a list of 4, shows "1/4".
        tvPos.setText(String.format("%s/%d", String.valueOf(selectIndex + 1), listphoto.size()));
        String title = listphoto.get(selectIndex).getTitle();
        String des = listphoto.get(selectIndex).getRmark();
        tvTitle.setText(title == null ? "" : title);
        tvDes.setText(des == null ? "" : des);
        selIndex = selectIndex;
        this.getViewInfo = getViewInfo;
        // The pager stays hidden until pvBg has the image and any entry animation has ended, then
        // the two views trade visibility.
        viewPager.setVisibility(INVISIBLE);
        pvBg.setVisibility(View.VISIBLE);
        final GetViewInfo getViewInfo1 = getViewInfo;
        final int selectIndex1 = selectIndex;
        Glide.with(getContext()).asBitmap().load(listphoto.get(selectIndex).getImgUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                pvBg.setImageBitmap(resource);
                // With no GetViewInfo, as in the one-argument overload, the views swap at once
                // with no animation.
                if (getViewInfo1 == null) {
                    viewPager.setVisibility(View.VISIBLE);
                    pvBg.setVisibility(INVISIBLE);
                    return;
                }
                // Animates from the rectangle the caller reports for this index; the Runnable
                // swaps pvBg for the pager at the end.
                pvBg.animaFrom(getViewInfo1.getPos(selectIndex1), new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setVisibility(View.VISIBLE);
                        pvBg.setVisibility(INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Starts at the first photo with no entry animation, and backOut will later hide without an
     * exit animation.
     */
    public void setPhotoUrl(List<PictureBean.BrandBean.AppImageListBean> listphoto) {
        setPhotoUrl(listphoto, 0, null);
    }

    public void backOut() {
        // Without a position source, the view simply hides through run.
        if (getViewInfo == null) {
            run();
            return;
        }
        outInfo = getViewInfo.getPos(viewPager.getCurrentItem());
        // Animates the page ViewPager last marked primary toward the caller's rectangle, with this
        // object's run as the end callback.
        adapter.getPrimaryItem().animaTo(outInfo, this);
        bgView.setAlpha(0);
        onMove();
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        onClickListener = l;
    }

    /**
     * The file name comes from listphoto at selIndex but the bitmap from photos at index; the
     * shown callers pass selIndex for both.
     */
    private void saveImg(int index) {
        String curSelUrl = listphoto.get(selIndex).getImgUrl();
        final Bitmap img = photos.get(index);
        File file = new File(FileConstant.PIC_PATH);
        if (!file.exists()) {
            boolean create = file.mkdir();
            // A failed mkdir only shows a toast; the write below is still tried and then fails
            // into the error toast.
            if (!create) {
                Toast.makeText(activityContext, "文件路径出错，请检查储存状态", Toast.LENGTH_SHORT).show();
            }
        }
        // Keeps the last path segment, so a URL ending in "/a/pic.jpg" becomes "pic.jpg", though
        // the data is written as PNG.
        String fileName = curSelUrl.substring(curSelUrl.lastIndexOf(File.separator) + 1);

        final String path = FileConstant.PIC_PATH + File.separator + fileName;
        // Encoding and disk writes run on a new thread; toasts are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream os = new FileOutputStream(path);
                    try {
                        // PNG is lossless, so the quality value 100 has no effect.
                        img.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } finally {
                        // Closing in finally releases the file even when compress throws.
                        os.close();
                    }
                    //扫描生成图片
                    activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    activityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activityContext, "图片已保存", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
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

    @Override
    public void onScroll(float percent) {
        // Drag percent is capped at 1 before inverting, so 0.3 gives alpha 0.7 and 1.5 gives 0.
        float alpha = 1 - (percent > 1 ? 1 : percent);
        bgView.setAlpha(alpha);
        onMove();
    }

    @Override
    public void onUp(boolean isOut) {
        // isOut decides between the exit animation and restoring the overlays.
        if (isOut) {
            backOut();
        } else {
            resetState();
        }
    }

    @Override
    public void run() {
        // Hides this view, restores overlays and background, and resets the current page for the
        // next time it is shown.
        setVisibility(INVISIBLE);
        resetState();
        adapter.getPrimaryItem().reset();
    }

    /**
     * Undoes onMove and returns the background to fully opaque.
     */
    private void resetState() {
        ivBack.setVisibility(View.VISIBLE);
        tvPos.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvDes.setVisibility(View.VISIBLE);
        bgView.setAlpha(1);
    }

    /**
     * Hides the overlays while a page is dragged or animating out.
     */
    private void onMove() {
        ivBack.setVisibility(INVISIBLE);
        tvPos.setVisibility(INVISIBLE);
        tvTitle.setVisibility(INVISIBLE);
        tvDes.setVisibility(INVISIBLE);
    }

    /**
     * Builds a new SjPhotoView for each position and remembers the primary page for the exit
     * animation.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        private SjPhotoView mCurrentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager passes the current page here, so getPrimaryItem returns null until it has
            // been called at least once.
            mCurrentView = (SjPhotoView) object;
        }

        public SjPhotoView getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public int getCount() {
            // Zero pages until setPhotoUrl supplies a list.
            return listphoto == null ? 0 : listphoto.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its view, as instantiateItem returns the SjPhotoView itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            final SjPhotoView photoView = new SjPhotoView(getContext());
            photoView.setScrollListener(BrandPhotoList.this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.enable();
            // A placeholder is shown until Glide delivers the bitmap.
            photoView.setImageResource(R.drawable.assets_common_img_list__default);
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
                    // Caching by position lets onPageSelected and saveImg reuse the bitmap without
                    // loading it again.
                    photos.put(position, resource);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            container.addView(photoView, lp);
            return photoView;
        }
    }


    /**
     * The caller maps a page position to an Info, used as the start of the entry animation and the
     * end of the exit animation.
     */
    public interface GetViewInfo {
        Info getPos(int position);
    }
}
