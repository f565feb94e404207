/*
 * A full-screen black image pager in which each ViewPager page loads one URL through Glide into an
 * SjPhotoView, with a position label at the bottom left and a save label at the bottom right. The
 * pager shows no pages until setPhotoUrl supplies the list; that call also moves to the start page
 * and sets the label. Each loaded bitmap is kept in the photos map under its page position. Saving
 * takes the bitmap of the current page, checks storage permission on Android M and later, writes a
 * PNG on a background thread, notifies the media scanner and shows a toast on the UI thread.
 */
package com.talrivex.view.photo;

import android.Manifest;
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
import android.view.Gravity;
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
import com.talrivex.utils.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SjPhotoList extends FrameLayout {
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Stays null until setPhotoUrl is called, and the adapter reports zero pages while it is null.
     */
    List<String> photoUrl;
    TextView tvPos, tvSave;
    /**
     * Set by the overridden setOnClickListener and called from each page's tap handler, so taps on
     * a photo reach the caller rather than the frame itself.
     */
    View.OnClickListener onClickListener;

    /**
     * Index of the page on screen, updated by onPageSelected and setPhotoUrl; savePhoto saves this
     * page.
     */
    int selIndex;

    /**
     * Filled by a cast in the constructor, so the view must be built with an Activity context or
     * construction throws ClassCastException.
     */
    Activity activityContext;

    /**
     * Gets an entry only when Glide delivers a page's bitmap, keyed by page position; destroyItem
     * removes nothing, so revisiting page 3 simply replaces the entry under key 3.
     */
    Map<Integer, Bitmap> photos;

    //保存图片所需的读写权限
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public SjPhotoList(@NonNull Context context) {
        this(context, null);
    }

    public SjPhotoList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SjPhotoList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The cast must come before initViews, which reads activityContext for dp2px.
        activityContext = (Activity) context;
        initViews();

        photos = new HashMap<>();
    }

    private void initViews() {
        setBackgroundColor(0xFF000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DisplayUtils.dp2px(activityContext, 3));
        }

        viewPager = new ViewPager(getContext());
        viewPager.setAdapter(getViewPagerAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selIndex = position;
                // The label is one-based, so position 2 in a list of 5 shows "3/5".
                tvPos.setText((position + 1) + "/" + photoUrl.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // -1 is MATCH_PARENT, so the pager fills the frame; the labels below use -2, WRAP_CONTENT,
        // and sit on top of it because they are added later.
        LayoutParams lp = new LayoutParams(-1, -1);
        addView(viewPager, lp);

        int padding = DisplayUtils.dp2px(activityContext, 16);

        tvPos = new TextView(getContext());
        tvPos.setTextColor(0xFFFFFFFF);
        tvPos.setPadding(padding, padding, padding, padding);

        tvSave = new TextView(getContext());
        tvSave.setTextColor(0xFFFFFFFF);
        tvSave.setPadding(padding, padding, padding, padding);
        tvSave.setText("保存");
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });

        LayoutParams lp1 = new LayoutParams(-2, -2);
        lp1.gravity = Gravity.START | Gravity.BOTTOM;
        addView(tvPos, lp1);

        LayoutParams lp2 = new LayoutParams(-2, -2);
        lp2.gravity = Gravity.END | Gravity.BOTTOM;
        addView(tvSave, lp2);
    }

    private void savePhoto() {
        // Runtime permission checks exist only from Android M; on earlier versions the manifest
        // grant is enough and the save proceeds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(activityContext, needPermissions)) {
                saveImg(selIndex);
            } else {
                PermissionsUtil.requestPermission(activityContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        // Reads selIndex when the user answers, so the page showing at that moment
                        // is the one saved.
                        saveImg(selIndex);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        Toast.makeText(activityContext, "保存失败，请先授权文件读写权限", Toast.LENGTH_SHORT).show();
                    }
                }, needPermissions);
            }
        } else {
            saveImg(selIndex);
        }
    }

    private PagerAdapter getViewPagerAdapter() {
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Returning 0 for a null list lets the adapter be attached in initViews before any
                // URLs exist.
                return photoUrl == null ? 0 : photoUrl.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as the key object, so identity
                // comparison is enough.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final SjPhotoView photoView = new SjPhotoView(getContext());
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.enable();

                // The default drawable shows until Glide's callback replaces it with the loaded
                // bitmap.
                photoView.setImageResource(R.drawable.assets_common_img_list__default);
                photoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });

                String url = photoUrl.get(position);
                Glide.with(getContext())
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                photoView.setImageBitmap(resource);
                                // Caching the bitmap here is what makes a page savable; before
                                // this callback runs, the page has no entry in photos.
                                photos.put(position, resource);
                            }
                        });
                LayoutParams lp = new LayoutParams(-1, -1);
                container.addView(photoView, lp);

                return photoView;
            }
        };
        return adapter;
    }

    /**
     * The list is assigned before notifyDataSetChanged so getCount sees the new size before the
     * jump to selectIndex; setCurrentItem(false) skips the scroll animation.
     */
    public void setPhotoUrl(List<String> photoUrl, int selectIndex) {
        this.photoUrl = photoUrl;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selectIndex, false);
        // The label and selIndex are also set here, so they are correct even when the pager
        // reports no page change.
        tvPos.setText((selectIndex + 1) + "/" + photoUrl.size());
        this.selIndex = selectIndex;
    }

    public void setPhotoUrl(List<String> photoUrl) {
        setPhotoUrl(photoUrl, 0);
    }

    /**
     * Overridden so the listener is stored for page taps instead of being attached to the frame.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        onClickListener = l;
    }

    private void saveImg(int index) {
        String curSelUrl = photoUrl.get(selIndex);
        final Bitmap img = photos.get(index);

        File file = new File(FileConstant.PIC_PATH);
        if (!file.exists()) {
            boolean create = file.mkdir();
            if (!create) {
                Toast.makeText(activityContext, "文件路径出错，请检查储存状态", Toast.LENGTH_SHORT).show();
            }
        }
        String fileName = curSelUrl.substring(curSelUrl.lastIndexOf(File.separator) + 1);
        final String path = FileConstant.PIC_PATH + File.separator + fileName;
        // Compressing and writing run off the UI thread; the bitmap and path are final locals so
        // the Runnable can capture them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream os = new FileOutputStream(path);
                    try {
                        // The quality value of 100 has no effect for PNG, which is lossless.
                        img.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } finally {
                        // Closing in finally releases the file handle even when compress throws.
                        os.close();
                    }

                    activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

                    // Toasts are shown through runOnUiThread because this code runs on the worker
                    // thread.
                    activityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activityContext, "图片已保存", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Any exception in the write, close or broadcast ends up here and produces a
                    // single failure toast on the UI thread.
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
}
