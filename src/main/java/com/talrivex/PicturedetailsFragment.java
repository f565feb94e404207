/*
 * Shows one brand's detail page inside BrandDetailsActivity1. The page has a vertical run of
 * images and videos, plus actions for calling, chatting, the map, a business-plan PDF, collecting
 * and sharing. The PictureBean arrives through the fragment arguments. onCreateView then binds the
 * views, derives brandId and hands the brand's businessDetailsApp JSON to setImagesAndVideo, which
 * builds the media views in code. The host activity supplies the token, the shared mediaHolder,
 * showvideo and checkLogin; login-gated actions pass a number to checkLogin, and loginSuccess runs
 * the action whose number matches activity.loginEvent. brandId and isCollection are shared state
 * read by the request, tracking and sharing code.
 */
package com.talrivex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivex.adapter.news.CommentAdapter;
import com.talrivex.communication.SendCommModuleEvent;
import com.talrivex.constants.Constants;
import com.talrivex.model.BrandListBean;
import com.talrivex.model.ImbaaBean;
import com.talrivex.model.ImtadBean;
import com.talrivex.model.PictureBean;
import com.talrivex.model.news.CommentModel;
import com.talrivex.useraction.UserAction;
import com.talrivex.utils.PinBitmapUtils;
import com.talrivex.utils.ScreenUtil;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.UserUtil;
import com.talrivex.view.CallDialog;
import com.talrivex.view.media.MediaView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PicturedetailsFragment extends Fragment implements View.OnClickListener, CommentAdapter.CommentItemBtClickListener {


    private static final int COMMONT_ANSWER = 924;
    private static final int COLLECT_REQUEST_CODE = 111111;
    private static final int MAX_REPLY_LIST = 3;
    private static final int REQUEST_CODE = 507;
    private static final int COMMENT_CODE = 118;
    private static final int COMMENT_TYPE = 1;
    private LinearLayout answerlist;
    private TextView comment_more;

    private LinearLayout detail_bottom_left1;
    private LinearLayout detail_bottom_left2;
    private LinearLayout detail_bottom_left3;
    private RelativeLayout detail_bottom_right;
    private ArrayList<PictureBean.BrandBean.CommentListBean> commentList = new ArrayList<>();
    private PictureBean pictureBeans;

    /**
     * Mirrors whether the brand is collected. It is set from the brand in loadBrandInfo and
     * flipped only inside a successful collect or cancel response; collectBrand reads it to choose
     * which request to send.
     */
    private boolean isCollection = false;
    private NestedScrollView mScrollView;
    private ImageView collent_image;
    private LinearLayout branddetail_imgs_content;
    private LinearLayout branddetail_question_content;
    private String brandId;

    private SmartRefreshLayout smartLayout;
    private int result_code = -1;

    public static final String JUMP_KEY = "pdfpath";

    /**
     * Media entries parsed from the brand's businessDetailsApp JSON string. Gson returns null for
     * a null string, and then setImagesAndVideo is not run.
     */
    private List<BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean> app;
    /**
     * An entry's type must equal one of these values to be laid out as a picture or a video;
     * entries with any other type add nothing to the page.
     */
    private static final String IMAGE = "image";
    private static final String VIDEO = "video";
    /**
     * X position of the latest ACTION_DOWN on a two-video cover. It is kept in a field so the
     * ACTION_UP case can compare it with half the cover width; every cover's listener shares this
     * one field.
     */
    private int touchX = 0;
    /**
     * Refers to the most recent single-video view built by setImagesAndVideo; onDestroy stops this
     * view.
     */
    private MediaView mediaView;
    private MediaView twoVideo;
    private RelativeLayout twoVideoContent;
    private ImageView ih_bank;
    private ImageView map_share;
    /**
     * Stores the bean under the key "data", which onCreate reads back. Putting it in the arguments
     * Bundle requires PictureBean to be Parcelable.
     */
    public static PicturedetailsFragment newInstance(PictureBean pictureBeans) {
        PicturedetailsFragment fragment = new PicturedetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", pictureBeans);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Host activity, cast in onCreateView. The cast throws ClassCastException unless the fragment
     * is hosted by BrandDetailsActivity1.
     */
    BrandDetailsActivity1 activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so pictureBeans is restored here each time.
        // Without arguments it stays null, brandId becomes empty and no media is built.
        if (getArguments() != null) {
            pictureBeans = getArguments().getParcelable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.project_details_layout,container,false);
        // activity must be assigned before initView, because initView registers it as the
        // load-more listener of the refresh layout.
        activity = (BrandDetailsActivity1)getActivity();
        initView(view);
        // brandId is the shown brand's, set before loadBrandInfo. It goes into every intent,
        // request, tracking call and share URL in this class.
        brandId = pictureBeans != null && pictureBeans.getCode() == 0 ? pictureBeans.getBrand().getId() + "" : "";
        loadBrandInfo();
        return view;
    }

    private void initView(View view) {
        // Expects project_details_layout to hold these ids. twoVideoContent is an overlay whose
        // click stops twoVideo and hides the overlay.
        smartLayout = (SmartRefreshLayout) view.findViewById(R.id.smart);
        smartLayout.setOnLoadMoreListener(activity);
        mScrollView = (NestedScrollView) view.findViewById(R.id.sv_brand_detail);
        branddetail_imgs_content = (LinearLayout) view.findViewById(R.id.branddetail_imgs_content);
        branddetail_question_content =  (LinearLayout) view.findViewById(R.id.branddetail_question_content);
        twoVideoContent =  (RelativeLayout) view.findViewById(R.id.twoVideoContent);
        twoVideoContent.setOnClickListener(this);
        twoVideo =  (MediaView) view.findViewById(R.id.twoVideo);
    }





    private void loadBrandInfo() {
        // Uses the same code-0 check as brandId, so media is built only when brandId has been set
        // from the brand.
        if (pictureBeans != null && pictureBeans.getCode() == 0) {
            isCollection = pictureBeans.getBrand().isCollection();
            int ismap = pictureBeans.getBrand().getIsMap();
            if (ismap == 1) {
            }

            String businessDetailsApp = pictureBeans.getBrand().getBusinessDetailsApp();
            Gson gs = new Gson();
            // businessDetailsApp holds a JSON array, which Gson turns into DetailsAppBean objects
            // through the TypeToken; an empty array leaves the page without media.
            app = gs.fromJson(pictureBeans.getBrand().getBusinessDetailsApp(),new TypeToken<List<BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean>>(){}.getType());
            if(app!=null && app.size()>0){
                setImagesAndVideo();
            }
        }
    }

    private void setImagesAndVideo() {
        // Entries are appended to branddetail_imgs_content in list order, and null entries are
        // skipped.
        if(app.size()>0) {
            for (int i = 0; i < app.size(); i++) {
                final BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean bean = app.get(i);
                if (bean != null) {
                    if (IMAGE.equals(bean.getType())) {
                        // An image entry whose height is 0 adds no view at all.
                        if (bean.getH() != 0) {
                            final ImageView imageView = new ImageView(activity);
                            branddetail_imgs_content.addView(imageView);
                            // addView has just given the ImageView default LinearLayout params,
                            // which is why getLayoutParams is non-null here.
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = ScreenUtil.getScreenWidth(activity);
                            // Width is the screen width and height keeps the entry's aspect ratio.
                            // Example: with a 1080-pixel screen, w 750 and h 1500, value is 1.44
                            // and the height becomes 2160.
                            float value = (float) ScreenUtil.getScreenWidth(activity) / bean.getW();
                            layoutParams.height = (int) (bean.getH() * value);
                            imageView.setLayoutParams(layoutParams);
                            // A placeholder bitmap is made at the computed width and height from
                            // brand_place_holder through PinBitmapUtils.createRepeater, and Glide
                            // shows it until the image URL loads.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brand_place_holder, null);
                            Bitmap bitmap1 = PinBitmapUtils.createRepeater(layoutParams.width, layoutParams.height, bitmap);
                            RequestOptions options = new RequestOptions();
                            options = options.placeholder(new BitmapDrawable(null, bitmap1));
                            Glide.with(this).load(bean.getUrl()).apply(options).into(imageView);

                            // Only images flagged planbook 1 open the PDF, and only after
                            // checkLogin(4) passes; loginSuccess maps the same number 4 to
                            // jumpToPdfActivity.
                            if (bean.getPlanbook() != null && bean.getPlanbook() == 1) {
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (activity.checkLogin(4))
                                            jumpToPdfActivity();
                                    }
                                });
                            }
                        }

                    } else if (VIDEO.equals(bean.getType())) {
                        // Each video entry gets its own full-width FrameLayout, added to the page
                        // before its contents are built.
                        final FrameLayout videoContent = new FrameLayout(activity);
                        float f = (float) ScreenUtil.getScreenWidth(activity) / bean.getW();
                        ViewGroup.LayoutParams videoContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        videoContent.setLayoutParams(videoContentParams);
                        branddetail_imgs_content.addView(videoContent);
                        // Entries with a videoNum and at least one video take the cover path.
                        // Entries without a videoNum or without videos fall to the single
                        // MediaView branch, which plays bean.getUrl().
                        if (bean.getVideoNum() != null
                                && bean.getVideos() != null && bean.getVideos().size() > 0) {
                            if (bean.getVideoNum() != null && bean.getVideoNum() == 2
                                    && bean.getVideos() != null && bean.getVideos().size() > 0) {
                                // For videoNum 2 only a cover image is shown. Where the user lifts
                                // a finger on it picks which of the videos the activity plays.
                                ImageView imageView = new ImageView(activity);
                                RequestOptions options = new RequestOptions();
                                options.transform(new UserUtil.GlideCircleTransform(activity));
                                Glide.with(this).load(bean.getCover()).into(imageView);
                                videoContent.addView(imageView);
                                // 点击左半边播放第一个视频，右半边播放第二个视频
                                imageView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        switch (event.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                touchX = (int) event.getX();
                                                // Returning true for ACTION_DOWN keeps this listener
                                                // receiving the ACTION_UP of the same gesture.
                                                return true;
                                            case MotionEvent.ACTION_MOVE:
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                int y = imageView.getWidth();
                                                // Example: a cover 1080 pixels wide gives
                                                // cliqueValue 540. touchX 300 plays video 0; touchX
                                                // 800 plays video 1, or video 0 when the list has
                                                // only one entry.
                                                int cliqueValue = y / 2;
                                                if (touchX < cliqueValue) {
                                                    activity.showvideo(bean.getVideos().get(0).getUrl());
                                                    return true;
                                                } else {
                                                    if (touchX > cliqueValue) {
                                                        final BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.VideosBean videosBean = bean.getVideos().size() > 1 ? bean.getVideos().get(1) : null;
                                                        if (videosBean != null) {
                                                            activity.showvideo(videosBean.getUrl());
                                                        } else {
                                                            activity.showvideo(bean.getVideos().get(0).getUrl());
                                                        }
                                                    }
                                                    return true;
                                                }
                                        }
                                        return false;
                                    }
                                });
                                // Sizing comes after addView so the FrameLayout has already
                                // supplied params. The height follows the entry's aspect ratio, as
                                // for images.
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                float value = (float) ScreenUtil.getScreenWidth(activity) / bean.getW();
                                int width = ScreenUtil.getScreenWidth(activity);
                                int height = (int) (bean.getH() * value);
                                layoutParams.width = width;
                                layoutParams.height = height;
                                imageView.setLayoutParams(layoutParams);
                            }
                        }else{
                            mediaView = new MediaView(activity);
                            // Every MediaView shares the activity's mediaHolder, which onResume,
                            // onPause and onDestroy forward to.
                            mediaView.setHolder(activity.mediaHolder);
                                if(bean.getCover()!=null)
                                    mediaView.setCover(bean.getCover());
                                String video = bean.getUrl();
                                mediaView.setSrc(video,"");
                                videoContent.addView(mediaView);

                                // The cast holds because addView into a FrameLayout gives the
                                // child FrameLayout.LayoutParams.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                mediaView.setLayoutParams(layoutParams);
                            }


                    }
                }
            }
        }

    }



    @Override
    public void onClick(View v) {
        // Dispatches by view id. Login-gated cases call checkLogin with the number that
        // loginSuccess maps back to the same action: 4 PDF, 5 chat, 6 map, 7 collect.
        switch (v.getId()) {
            case R.id.to_question:  // 点击提问
                question();
                break;
            case R.id.quick_to_question:
                question();
                // result_code is set after question() has already started the question screen.
                result_code = 2;
                break;

            case R.id.answer_more:
                // Opens the answer list screen for the current brand.
                Intent i = new Intent(activity, DetailCommontAnswerActivity.class);
                i.putExtra("brandId",brandId);
                startActivity(i);
                break;

            case R.id.map_shou:
                if(activity.checkLogin(7))
                    collectBrand();
                break;


            case R.id.detail_bottom_left1:
                Showdialog();

                break;

            case R.id.detail_bottom_left2:
                if(activity.checkLogin(5))
                    pushToChatController();
                break;

            case R.id.detail_bottom_left3:
                if(activity.checkLogin(6))
                    jumpToMapActivity();
                break;

            case R.id.detail_bottom_right:
                if(activity.checkLogin(4))
                    jumpToPdfActivity();
                break;
            case R.id.ih_bank:
                activity.finish();
                break;
            case R.id.map_share:
                showSharwindo();
                break;
            case R.id.twoVideoContent:
                // Tapping the overlay both stops twoVideo's texture view and hides its container.
                twoVideo.sjntTextureView.stop();
                twoVideoContent.setVisibility(View.GONE);
                break;


        }
    }

    private void question() {
        // Opens DetailCommontReceiverActivity in QUES_TYPE mode, passing a title, a hint, the
        // number 60 as the length extra and the current brandId.
        Intent intent = new Intent(activity, DetailCommontReceiverActivity.class);
        intent.putExtra("title", "提问");
        intent.putExtra("length", 60);
        intent.putExtra("hint", "请输入您要提问的问题");
        intent.putExtra("brandId", brandId);
        intent.putExtra("type", DetailCommontReceiverActivity.QUES_TYPE);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback state lives in the activity's mediaHolder, so this callback only forwards to
        // it.
        activity.mediaHolder.hostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.mediaHolder.hostPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the view held in mediaView is stopped directly; destroyMedia is then called on the
        // shared holder.
        if(mediaView!=null)
            mediaView.sjntTextureView.stop();
        activity.mediaHolder.destroyMedia();
    }

    //点击拨打电话的dialog
    private void Showdialog() {
        final CallDialog dialog = new CallDialog(activity, R.style.customDialog, R.layout.call_layout);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                startActivity(intent);

                SharedPreferences sharedPreferences = activity.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
                // The stored token is read into a variable named phone and passed with "2" and
                // brandId to UserAction.Burialpoint after the dialer is started.
                String phone = sharedPreferences.getString("token", "");

                UserAction.Burialpoint(phone, "2", brandId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    //到pdf页面
    private void jumpToPdfActivity() {
        // Needs pictureBeans and its brand to be non-null. A null or empty planBook shows a toast
        // instead of opening OpenPdfActivity.
        String planBook = pictureBeans.getBrand().getPlanBook();
        if (planBook != null && !planBook.equals("")) {
            Intent intent1 = new Intent(activity, OpenPdfActivity.class);
            intent1.putExtra("pdf", planBook);
            startActivity(intent1);
        } else {
            Toast.makeText(activity, "暂未提供商业企划书", Toast.LENGTH_SHORT).show();
        }
    }

    //到地图页面
    private void jumpToMapActivity() {
        Intent intent1 = new Intent(activity, MapExampleActivity.class);
        // The map screen receives the activity's token and the current brandId.
        intent1.putExtra("token",activity.token);
        intent1.putExtra("brandId", brandId);
        startActivity(intent1);
    }

    /**
     * 收藏品牌
     */
    private void collectBrand() {
        // The React event is sent right after the request starts, not from its response, so
        // nextState is the requested state. isCollection itself changes only when the server reply
        // reports success.
        if (isCollection) {//如果当前品牌已被收藏，就作取消收藏
            nocollectionBrand();
            WritableMap map = Arguments.createMap();
            map.putString("id",brandId);
            map.putString("nextState","0");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection",map);
        } else {
            collectionBrand();//如果当前品牌未被收藏，就做收藏
            WritableMap map = Arguments.createMap();
            map.putString("id",brandId);
            map.putString("nextState","1");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection",map);
        }

    }

    /**
     * 链接商业平台，推送至聊天控制器
     */
    public void pushToChatController() {


        // Two GET requests run in a chain with the activity token. The first stores the user's
        // profile fields in user_msg. The second builds a session summary from the user's brand
        // list and stores it too.
        String url = Constants.INTERFACE_URL + "/api/frontuser/info";
        OkHttpUtils.get().url(url).addHeader("token", activity.token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("PicturedetailsFragment", "eee");
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                ImbaaBean photoBean = gson.fromJson(s, ImbaaBean.class);
                // A reply without a front user ends the chain here, so neither preferences update
                // runs.
                if (photoBean == null || photoBean.getFrontUser() == null) {
                    return;
                }

                final ImbaaBean.FrontUserBean frontUser = photoBean.getFrontUser();
                String fullName = frontUser.getFullName();//姓名
                String qq = frontUser.getQq();//qq号
                Log.e("PicturedetailsFragment", "eeessssssss" + qq);
                String mobile = frontUser.getMobile();//手机号
                String openId = frontUser.getOpenId();//微信号
                String email = frontUser.getEmail();//邮箱号


                SharedPreferences sharedPreferences = activity.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();

                // Null profile fields are stored as 暂未填写, so the five keys written below never
                // hold null.
                if (fullName == null) {
                    fullName = "暂未填写";
                }
                if (qq == null) {
                    qq = "暂未填写";
                }
                if (mobile == null) {
                    mobile = "暂未填写";
                }
                if (openId == null) {
                    openId = "暂未填写";
                }
                if (email == null) {
                    email = "暂未填写";
                }
                edit.putString("fullName", fullName);
                edit.putString("qq", qq);
                edit.putString("mobile", mobile);
                edit.putString("openId", openId);
                edit.putString("email", email);
                edit.apply();

                String url = Constants.INTERFACE_URL + "/api/frontuseraction/selectActionBrandList";
                // This request is nested in the first response because the session text needs
                // frontUser's source, channel and creation time.
                OkHttpUtils.get().url(url).addHeader("token", activity.token).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("PicturedetailsFragment", "eee");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Gson gson = new Gson();
                        ImtadBean photoBean = gson.fromJson(s, ImtadBean.class);

                        List<ImtadBean.FrontUserEntityListBean> frontUserEntityList = photoBean.getFrontUserEntityList();
                        int y = 0;
                        String sessionBrand = "";
                        // brandId "-1" labels the session source as 消息 without searching the list.
                        if (brandId.equals("-1")) {
                            sessionBrand = "消息";
                        } else if (frontUserEntityList != null) {

                            // The loop has no break, so the last entry whose brandId matches wins.
                            // Example: ids 3, 7, 7 with brandId "7" take the third entry's name;
                            // no match leaves sessionBrand empty.
                            for (int k = 0; k < frontUserEntityList.size(); k++) {
                                y = frontUserEntityList.get(k).getBrandId();
                                if (brandId.equals(y + "")) {
                                    sessionBrand = frontUserEntityList.get(k).getBrandName();
                                }
                            }
                        }

                        String resource = frontUser.getResource();
                        if (resource == null) {
                            resource = "";
                        }
                        String sourceChannel = frontUser.getSourceChannel();
                        if (sourceChannel == null) {
                            sourceChannel = "";
                        }
                        // The session text is fixed labels joined with newlines. Null source and
                        // channel become empty strings, while the creation time is inserted as
                        // returned.
                        String sessionInfo = "使用安卓APP接入的会话\n" +
                                "用户来源平台：" + sourceChannel + "\n" +
                                "用户来源渠道：" + resource + "\n" +//渠道
                                "用户注册时间：" + frontUser.getFormatCreateTime() + "\n" +
                                "会话来源品牌：" + sessionBrand + "\n" +//品牌
                                "用户关注品牌痕迹：" + "\n";

                        if (frontUserEntityList != null) {
                            // Every brand name in the list is appended followed by a space,
                            // including the last one.
                            for (int k = 0; k < frontUserEntityList.size(); k++) {
                                sessionInfo = sessionInfo + frontUserEntityList.get(k).getBrandName() + " ";
                            }
                        }
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();

                        // The finished summary is saved under zhiss in user_msg; this is the final
                        // step of the chain.
                        edit.putString("zhiss", sessionInfo);
                        edit.apply();
                    }
                });
            }
        });


    }

    /**
     * 收藏
     */
    private void collectionBrand() {
        // Success is judged by the body containing "success" anywhere. Any other body, or a
        // network error, shows 收藏失败 and leaves isCollection unchanged.
        OkHttpUtils.post().url(Constants.INTERFACE_URL + "api/brand/collection")
                .addHeader("token", activity.token)
                .addParams("brandId", brandId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SjOkhttpUtils.cancleLoading();
                Toast.makeText(activity, "收藏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                if (response != null && response.contains("success")) {
                    isCollection = true;
                    if (collent_image != null)
                        collent_image.setImageResource(R.drawable.icon_news_collect_true);
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();

                    SharedPreferences sharedPreferences = activity.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
                    String phone = sharedPreferences.getString("token", "");
                    // Tracking with "7" runs only after a confirmed collect; a cancel sends no
                    // tracking call.
                    UserAction.Burialpoint(phone, "7", brandId);
                } else {
                    Toast.makeText(activity, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void nocollectionBrand() {
        // The cancel request posts the brand under the parameter name id, where the collect
        // request uses brandId.
        OkHttpUtils.post().url(Constants.INTERFACE_URL + "api/brand/cancel_collection")
                .addHeader("token", activity.token)
                .addParams("id", brandId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SjOkhttpUtils.cancleLoading();
                Toast.makeText(activity, "取消收藏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                if (response != null && response.contains("success")) {
                    isCollection = false;
                    if (collent_image != null)
                        collent_image.setImageResource(R.drawable.icon_news_collect_blk);
                    Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 展示分享的window
     */
    private void showSharwindo() {
        // The sheet is shown first, then its window width is set to the display width. After that
        // the content is attached and the window is anchored at the bottom.
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth());
        dialog.getWindow().setAttributes(p);
        LayoutInflater inflate = LayoutInflater.from(activity);
        View inflate1 = inflate.inflate(R.layout.fx_dlalog_layout, null);

        LinearLayout wx = (LinearLayout) inflate1.findViewById(R.id.sha_wx);
        LinearLayout wxq = (LinearLayout) inflate1.findViewById(R.id.sha_wxq);
        LinearLayout qq= (LinearLayout) inflate1.findViewById(R.id.sha_qq);
        LinearLayout sina= (LinearLayout) inflate1.findViewById(R.id.sha_sina);
        RelativeLayout sha_cl= (RelativeLayout) inflate1.findViewById(R.id.sha_cl);

        sha_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each option passes its share type, 1 to 4, to setum and then closes the sheet.
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(1);
                dialog.dismiss();
            }
        });
        wxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(2);
                dialog.dismiss();
            }
        });


        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(3);
                dialog.dismiss();
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(4);
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate1);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM); //dialog显示在底部
        }
    }

    /**
     * type : 1 微信好友 2 微信朋友圈 3 QQ 4  新浪微博
     * @param ty
     */
    private void setum(int ty) {

        // Every type shares this URL, which ends with brandId. Type 1 wraps it in a mini program
        // card and the other types wrap it in a web page.
        String url = "https://www.share.example/m_host/" + brandId;
        PictureBean.BrandBean brand = pictureBeans.getBrand();
        // With a null brand nothing is shared and shareListener never fires.
        if(brand!=null) {
            String shareContent = brand.getShareContent();
            String shareImg =  brand.getShareImg();
            String shareTitle = brand.getShareTitle();

            UMWeb web = null;
            UMMin umMin = null;
            // Title, thumbnail and description are each set only when non-null, so missing fields
            // fall back to whatever the share library shows by default.
            if(ty==1) {
                umMin = new UMMin(url);
                // 标题
                if(shareTitle!=null)
                    umMin.setTitle(shareTitle);
                if(shareImg!=null) {
                    String mapImage = shareImg;
                    UMImage image = new UMImage(activity, mapImage);
                    umMin.setThumb(image);
                }
                if(shareContent!=null)
                    umMin.setDescription(shareContent);
                // The mini program path carries brandId as its id parameter.
                umMin.setPath("components/merchantDetail/merchantDetail?id="+brandId);
                umMin.setUserName("YOUR_MINIPROGRAM_ID");

            }else {
                web = new UMWeb(url);
                if (shareTitle != null)
                    web.setTitle(shareTitle);
                if (shareImg != null) {
                    String mapImage = shareImg;
                    UMImage image = new UMImage(activity, mapImage);
                    web.setThumb(image);
                }

                if (shareContent != null)
                    web.setDescription(shareContent);
            }

             // umMin is built only for type 1 and web only for the other types, and each case here
             // uses the matching object. Every share reports back through shareListener.
             switch (ty){
                case 1:
                    new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                    break;
                case 2:
                    new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                    break;
                case 3:
                    new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                    break;
                case 4:
                    new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
                    break;
            }
        }
    }
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity,"分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A message containing "2008" gets a toast naming the platform: names containing
            // WEIXIN show 微信, names containing QQ show QQ, and other names show the enum text. Any
            // other message shows 分享失败.
            if(t.getMessage().contains("2008")){
                String name  = platform.toString();
                String plat = name;
                if(name.contains("WEIXIN")){
                    plat = "微信";
                }else if(name.contains("QQ")){
                    plat = "QQ";
                }
                Toast.makeText(activity,"尚未安装 "+plat+" App,请安装后重试", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {

    }

    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {

    }

    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        // Opens the reply detail with request code 123, passing the comment, its position and
        // replyType "1" built from COMMENT_TYPE.
        Intent it = new Intent(activity, NewsReplyDetailActivity.class);
        it.putExtra("commentId", commentId);
        it.putExtra("comment", comment);
        it.putExtra("replyType", COMMENT_TYPE + "");
        it.putExtra("index", position);
        startActivityForResult(it, 123);
    }

    @Override
    public void delComment(int position, String commentId, String toUid, String text) {

    }

    @Override
    public void delReply(int position, int replyIndex, String commentId, String toReplyId, String text, String toUid) {

    }

    @Override
    public void updateItem(int position, String commentId) {

    }

    @Override
    public void clickNoData() {

    }

    /**
     * Runs the action tied to activity.loginEvent, using the same numbers passed to checkLogin: 4
     * PDF, 5 chat, 6 map, 7 collect. Any other value does nothing.
     */
    public void loginSuccess(){
        switch (activity.loginEvent){
            case 4:
                jumpToPdfActivity();
                break;
            case 7:
                collectBrand();
                break;
            case 6:
                jumpToMapActivity();
                break;
            case 5:
                pushToChatController();
                break;
        }
    }

    public void loginFailed(){

    }

    /**
     * Lets the activity read and scroll the detail scroll view. Both this method and
     * setmScrollView need onCreateView to have run, since mScrollView is assigned in initView.
     */
    public NestedScrollView getmScrollView() {
        return mScrollView;
    }

    public void setmScrollView(int x, int y) {
        this.mScrollView.scrollTo(x, y);
    }
}
