/*
 * Shows one brand's detail page. On create it reads the brand id, binds the views, then sends two
 * independent requests: brand info (media items, collect state, Q&A rows) and the first page of
 * comments. More comments load when the scroll view reaches its bottom, paged by the last loaded
 * comment id and guarded by isLoadingMore and noMoreComment. Adapter callbacks store a reply
 * target that the send button, like request and edit box read and clearReply resets. Actions that
 * need login pass an event number to checkLogin, and loginSuccess reruns the matching action.
 */
package com.talrivex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.util.UserUtil;
import com.talrivex.adapter.news.CommentAdapter;
import com.talrivex.communication.SendCommModuleEvent;
import com.talrivex.constants.Constants;
import com.talrivex.model.BrandListBean;
import com.talrivex.model.ImbaaBean;
import com.talrivex.model.ImtadBean;
import com.talrivex.model.PictureBean;
import com.talrivex.model.news.CommentModel;
import com.talrivex.model.news.ReplyComentModel;
import com.talrivex.model.news.ReplyDetailModel;
import com.talrivex.model.news.SendCommentModel;
import com.talrivex.useraction.UserAction;
import com.talrivex.utils.InputMaxLengthUtil;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.PinBitmapUtils;
import com.talrivex.utils.ScreenUtil;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.view.CallDialog;
import com.talrivex.view.ComDelDialog;
import com.talrivex.view.media.MediaView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for the static buttons, told apart by view id in onClick,
 * and as the comment adapter's callback for like, reply, reply detail, delete, reply refresh and
 * the empty-list placeholder.
 */
public class BrandDetailsActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.CommentItemBtClickListener {
    /**
     * Compared against each media item's type string; an item whose type matches neither constant
     * adds no view.
     */
    private static final String IMAGE = "image";
    private static final String VIDEO = "video";
    private NestedScrollView mScrollView;
    /**
     * Brand comments whose topicType equals this are copied into answerList and shown as Q&A rows.
     */
    private static final int ANSWER_TYPE = 2;
    private static final int COMMENT_TYPE = 1;
    private static final int COMMENT_CODE = 118;
    private static final int COMMONT_ANSWER = 924;
    private static final int REQUEST_CODE = 507;
    private static final int COLLECT_REQUEST_CODE = 111111;
    private static final int MAX_REPLY_LIST = 3;
    /**
     * Index at which setAnswerList stops. Rows 0 through 4 are added, so at most five show, and
     * reaching index 4 also reveals the "more" link.
     */
    private static final int MAX_LIST = 4;
    private RecyclerView rvComments;
    private ImageView ih_bank;
    private ImageView collent_image;
    private LinearLayout branddetail_imgs_content;
    private LinearLayout branddetail_question_content;
    private LinearLayout answerlist;
    private FrameLayout branddetail_answer_content;
    private LinearLayout detail_bottom_left1;
    private LinearLayout detail_bottom_left2;
    private LinearLayout detail_bottom_left3;
    private RelativeLayout detail_bottom_right;
    private TextView to_question;
    private TextView quick_to_question;
    private TextView answer_more;
    private TextView to_answer;
    private List<BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean> app;
    /**
     * Q&A subset of the brand's comment list, filled by handlerCommont and drawn by setAnswerList.
     */
    private ArrayList<PictureBean.BrandBean.CommentListBean> answerList = new ArrayList<>();
    //评论List
    private ArrayList<PictureBean.BrandBean.CommentListBean> commentList = new ArrayList<>();
    private ImageView map_share;
    private String brandId;
    /**
     * Last brand info response with code 0; setum and jumpToPdfActivity read it and treat null as
     * not loaded yet.
     */
    private PictureBean pictureBeans;
    /**
     * Mirrors the server collect state. It is set from brand info and flipped only after a collect
     * or cancel request returns a body containing "success".
     */
    private boolean isCollection = false;
    private int result_code = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_details);
        // context must be set before initView, because the focus listener and later callbacks pass
        // it to the keyboard, toast and dialog helpers.
        context = this;
        brandId = getIntent().getStringExtra("brandId");
        // Views are bound before either load starts, because both response callbacks write into
        // them.
        initView();
        loadBrandInfo();
        // The two requests run independently, so their responses may arrive in either order.
        loadCommentsList();
    }

    private CommentAdapter commentAdapter;
    private RelativeLayout twoVideoContent;

    private void initView() {
        mScrollView = (NestedScrollView) findViewById(R.id.sv_brand_detail);
        ih_bank = (ImageView) findViewById(R.id.ih_bank);
        collent_image = (ImageView) findViewById(R.id.map_shou);
        branddetail_imgs_content = (LinearLayout) findViewById(R.id.branddetail_imgs_content);
        branddetail_question_content = (LinearLayout) findViewById(R.id.branddetail_question_content);
        answerlist = (LinearLayout) findViewById(R.id.answerlist);
        branddetail_answer_content = (FrameLayout) findViewById(R.id.branddetail_answer_content);
        detail_bottom_left1 = (LinearLayout) findViewById(R.id.detail_bottom_left1);
        detail_bottom_left2 = (LinearLayout) findViewById(R.id.detail_bottom_left2);
        detail_bottom_left3 = (LinearLayout) findViewById(R.id.detail_bottom_left3);
        detail_bottom_right = (RelativeLayout) findViewById(R.id.detail_bottom_right);
        twoVideoContent = (RelativeLayout) findViewById(R.id.twoVideoContent);
        to_question = (TextView) findViewById(R.id.to_question);
        quick_to_question = (TextView) findViewById(R.id.quick_to_question);
        answer_more = (TextView) findViewById(R.id.answer_more);
        to_answer = (TextView) findViewById(R.id.to_answer);
        map_share = (ImageView) findViewById(R.id.map_share);
        // Every static button shares this activity as its listener; onClick switches on the view
        // id.
        map_share.setOnClickListener(this);
        detail_bottom_left3.setOnClickListener(this);
        detail_bottom_right.setOnClickListener(this);
        detail_bottom_left2.setOnClickListener(this);
        detail_bottom_left1.setOnClickListener(this);
        quick_to_question.setOnClickListener(this);
        to_question.setOnClickListener(this);
        collent_image.setOnClickListener(this);
        to_answer.setOnClickListener(this);
        twoVideoContent.setOnClickListener(this);
        ih_bank.setOnClickListener(this);
        answer_more.setOnClickListener(this);
        comment_more = (TextView) findViewById(R.id.comment_more);
        twoVideo = (MediaView) findViewById(R.id.twoVideo);
        rvComments = findViewById(R.id.rv_to_comment);
        // Nested scrolling is off so the list lays out fully inside the NestedScrollView, whose
        // own scroll listener then drives paging.
        rvComments.setNestedScrollingEnabled(false);
        LinearLayoutManager comllm = new LinearLayoutManager(this);
        rvComments.setLayoutManager(comllm);
        commentAdapter = new CommentAdapter(this);
        // Item actions in the comment list come back to this activity through the
        // CommentItemBtClickListener methods.
        commentAdapter.setItemBtClickListener(this);
        rvComments.setAdapter(commentAdapter);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // The view counts as scrolled to the bottom when its visible height plus the
                // offset reaches the child's height. For example, a height of 1800 plus y 3200
                // against a child of 5000 triggers a load.
                boolean isToBottom = mScrollView.getHeight() + y >= mScrollView.getChildAt(0).getHeight();
                // isLoadingMore starts true, so scrolling requests no page until the first comment
                // load has finished.
                if (isToBottom && !isLoadingMore && !noMoreComment) {
                    loadMoreCommentsList();
                }
            }
        });
        llRealEdit = findViewById(R.id.ll_real_edit);
        mEditText = findViewById(R.id.et_comm_content_send);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same keyboard helper is called in both branches. The isSoftShowing check
                // decides whether it is needed: it shows the keyboard on focus gain and hides it
                // on loss, and only when the keyboard is not already in that state.
                if (hasFocus) {
                    //得到焦点
                    Log.e("焦点", "得到焦点");
                    if (SoftKeyboardUtils.isSoftShowing(context)) {
                        //键盘已经弹出了
                    } else {
                        //请求弹出键盘
                        SoftKeyboardUtils.showORhideSoftKeyboard(context);
                    }
                } else {
                    //失去焦点
                    Log.e("焦点", "失去焦点");
                    if (SoftKeyboardUtils.isSoftShowing(context)) {
                        //请求键盘隐藏
                        SoftKeyboardUtils.showORhideSoftKeyboard(context);
                    } else {
                        //键盘已经隐藏了
                    }
                }
            }
        });
        InputMaxLengthUtil.setMaxLength(mEditText);
        tvSend = findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);
        vMeng = findViewById(R.id.v_meng_bottom);
        // Tapping the dim overlay below the edit bar closes the bar, empties the text and drops
        // any reply target.
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
        // The top overlay gets no listener here; it is only shown and hidden together with the
        // edit bar.
        vMengTop = findViewById(R.id.v_meng_top);
    }


    /**
     * 加载品牌信息，包括图片视频与问答数据
     */
    private void loadBrandInfo() {
        GetBuilder getBuilder = OkHttpUtils.get();
        // The token header is added only when a token exists, so the page still loads for a guest.
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder
                .url(Constants.INTERFACE_URL + "/api/brand/info")//根据id查询品牌信息
                .addParams("id", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        PictureBean pictureBean = gson.fromJson(response, PictureBean.class);
                        // A body whose code is not 0 leaves every view untouched, and onError does
                        // nothing, so a failed load leaves the page empty.
                        if (pictureBean != null && pictureBean.getCode() == 0) {
                            // Kept for later use by sharing, the plan book button and
                            // handlerCommont.
                            pictureBeans = pictureBean;
                            isCollection = pictureBean.getBrand().isCollection();
                            if (isCollection) {
                                collent_image.setImageResource(R.drawable.icon_news_collect_true);
                            } else {
                                collent_image.setImageResource(R.drawable.icon_news_collect_blk);
                            }
                            branddetail_answer_content.setVisibility(View.VISIBLE);
                            branddetail_question_content.setVisibility(View.VISIBLE);
                            // The map entry stays hidden unless isMap is exactly 1.
                            if (pictureBean.getBrand().getIsMap() == 1) {
                                detail_bottom_left3.setVisibility(View.VISIBLE);
                            }
                            String businessDetailsApp = pictureBean.getBrand().getBusinessDetailsApp();
                            Gson gs = new Gson();
                            // The media list arrives as a JSON string inside the brand object, so
                            // it is parsed a second time into DetailsAppBean items.
                            app = gs.fromJson(pictureBean.getBrand().getBusinessDetailsApp(), new TypeToken<List<BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean>>() {
                            }.getType());

                            if (app != null && app.size() > 0) {
                                setImagesAndVideo();
                            }
                            // handlerCommont must run before setAnswer, because setAnswer picks
                            // between the list and the quick-question prompt from answerList's
                            // size.
                            handlerCommont();
                            setAnswer();
                        }
                    }
                });
    }

    /**
     * 设置问答区域
     */
    private void setAnswer() {
        // With answers, the list shows and the "more" link stays hidden unless setAnswerList
        // reaches MAX_LIST. Without answers, the quick-question prompt takes the list's place.
        if (answerList.size() > 0) {
            answerlist.setVisibility(View.VISIBLE);
            quick_to_question.setVisibility(View.GONE);
            answer_more.setVisibility(View.GONE);
            setAnswerList();
        } else {
            answerlist.setVisibility(View.GONE);
            quick_to_question.setVisibility(View.VISIBLE);
            answer_more.setVisibility(View.GONE);
        }
    }

    /**
     * 设置答案问题列表
     */
    private void setAnswerList() {
        // Each row shows the question and, when replies exist, only the first reply; null texts
        // become empty strings. For example, 7 answers add rows for i = 0 to 4, then at i = 4 the
        // more link appears and the loop breaks.
        for (int i = 0; i < answerList.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = answerList.get(i);
            View inflate = LayoutInflater.from(BrandDetailsActivity.this).inflate(R.layout.brand_detail_answerlist_item, null, false);
            TextView viewById = (TextView) inflate.findViewById(R.id.answerlist_question);
            TextView viewtext = (TextView) inflate.findViewById(R.id.answerlist_comment);
            viewById.setText(bean.getContent() != null ? bean.getContent() : "");
            if (bean.getCommentReplys() != null && bean.getCommentReplys().size() > 0) {
                viewtext.setVisibility(View.VISIBLE);
                viewtext.setText(bean.getCommentReplys().get(0).getContent() != null ? bean.getCommentReplys().get(0).getContent() : "");
            }
            answerlist.addView(inflate);
            // The check comes after addView, so the row at index MAX_LIST is itself shown before
            // the loop stops.
            if (i >= MAX_LIST) {
                answer_more.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 从品牌评论中筛选出问答数据，放入 answerList
     */
    private void handlerCommont() {
        // Needs pictureBeans set and a non-null comment list. It is called only from the brand
        // info success path, where both hold.
        List<PictureBean.BrandBean.CommentListBean> list = pictureBeans.getBrand().getCommentList();
        for (int i = 0; i < list.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = list.get(i);
            if (bean.getTopicType() == ANSWER_TYPE) {
                answerList.add(bean);
            }
        }
    }

    private TextView comment_more;
    private MediaView twoVideo;

    /**
     * 设置图片视频数据
     */
    private void setImagesAndVideo() {
        // Each image spans the screen width, with its height scaled by the item's h/w ratio. For
        // example, screen 1080, w 750 and h 1000 give 1080 / 750 = 1.44 and a height of 1440.
        if (app.size() > 0) {
            /**动态添加控件*/
            for (int i = 0; i < app.size(); i++) {
                BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean bean = app.get(i);
                if (bean != null) {
                    if (bean.getType() != null && IMAGE.equals(bean.getType())) {
                        ImageView imageView = new ImageView(BrandDetailsActivity.this);
                        // The view is added before its layout params are read, because addView is
                        // what gives it params; before that getLayoutParams returns null.
                        branddetail_imgs_content.addView(imageView);
                        ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                        layoutParams1.width = ScreenUtil.getScreenWidth(BrandDetailsActivity.this);
                        float value = (float) ScreenUtil.getScreenWidth(BrandDetailsActivity.this) / (float) bean.getW();
                        layoutParams1.height = (int) (value * bean.getH());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.transform(new UserUtil.GlideCircleTransform(BrandDetailsActivity.this));
                        Glide.with(BrandDetailsActivity.this).load(bean.getUrl()).into(imageView);
                        imageView.setLayoutParams(layoutParams1);
                        // Only images flagged planbook 1 open the plan book on tap. They go
                        // through the same login event 4 as the bottom-right button.
                        if (bean.getPlanbook() != null && bean.getPlanbook() == 1) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkLogin(4)) {
                                        jumpToPdfActivity();
                                    }
                                }
                            });
                        }
                    } else if (VIDEO.equals(bean.getType())) {
                        // Each video item gets its own full-width frame in the same container, so
                        // media keep the server's order.
                        FrameLayout videoContent = new FrameLayout(BrandDetailsActivity.this);
                        float value = (float) ScreenUtil.getScreenWidth(BrandDetailsActivity.this) / (float) bean.getW();
                        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -2);
                        videoContent.setLayoutParams(layoutParams1);
                        branddetail_imgs_content.addView(videoContent);
                        // Items with a video count and a non-empty video list take the split-cover
                        // path, which builds a cover only when the count is 2. Items without them
                        // get one inline MediaView playing the item's own url.
                        if (bean.getVideoNum() != null
                                && bean.getVideos() != null
                                && bean.getVideos().size() > 0) {
                            if (bean.getVideoNum() != null
                                    && bean.getVideoNum() == 2
                                    && bean.getVideos() != null
                                    && bean.getVideos().size() > 0) {
                                ImageView imageView = new ImageView(BrandDetailsActivity.this);
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.transform(new UserUtil.GlideCircleTransform(BrandDetailsActivity.this));
                                Glide.with(BrandDetailsActivity.this).load(bean.getCover()).into(imageView);
                                videoContent.addView(imageView);
                                // 点击封面左半边播放第一个视频，右半边播放第二个视频
                                imageView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        switch (event.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                //获取X坐标
                                                touchX = (int) event.getX();
                                                break;
                                            // On release, the side is taken from the ACTION_DOWN x
                                            // against half the cover width. Width 1080 gives 540,
                                            // so x 300 plays video 0 and x 700 plays video 1,
                                            // falling back to video 0 when only one exists; x
                                            // exactly 540 plays nothing.
                                            case MotionEvent.ACTION_UP:
                                                int cliqueValue = imageView.getWidth() / 2;
                                                if (touchX < cliqueValue) {
                                                    // Playback goes to the shared overlay player
                                                    // twoVideo, not to the cover; tapping the overlay
                                                    // later stops the player and hides it.
                                                    twoVideoContent.setVisibility(View.VISIBLE);
                                                    twoVideo.setHolder(mediaHolder);
                                                    twoVideo.setSrc(bean.getVideos().get(0).getUrl(), "");
                                                    twoVideo.start();
                                                } else if (touchX > cliqueValue) {
                                                    twoVideoContent.setVisibility(View.VISIBLE);
                                                    BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.VideosBean videosBean =
                                                            bean.getVideos().size() > 1 ? bean.getVideos().get(1) : null;
                                                    if (videosBean != null) {
                                                        twoVideo.setSrc(videosBean.getUrl(), "");
                                                    } else {
                                                        twoVideo.setSrc(bean.getVideos().get(0).getUrl(), "");
                                                    }
                                                    twoVideo.start();
                                                }
                                                break;
                                            // Returning true for down and up keeps the gesture's
                                            // later events, including the up, coming to this
                                            // listener; any other action returns false.
                                            default:
                                                return false;
                                        }
                                        return true;
                                    }
                                });
                                // The cover is sized like an image: the screen width, and a height
                                // scaled by the same h/w ratio.
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                float value1 = (float) ScreenUtil.getScreenWidth(BrandDetailsActivity.this) / (float) bean.getW();
                                int layoutParamsw = ScreenUtil.getScreenWidth(BrandDetailsActivity.this);
                                int layoutParamsh = (int) (value1 * bean.getH());
                                layoutParams.width = layoutParamsw;
                                layoutParams.height = layoutParamsh;
                                imageView.setLayoutParams(layoutParams);
                            }
                        } else {
                            // This field is overwritten for each single video, so it refers to the
                            // last one built; onDestroy and onConfigurationChanged only see that
                            // one.
                            mediaView = new MediaView(BrandDetailsActivity.this);
                            mediaView.setHolder(mediaHolder);
                            if (bean.getCover() != null) {
                                mediaView.setCover(bean.getCover());
                            }
                            String video = bean.getUrl();
                            mediaView.setSrc(video, "");
                            videoContent.addView(mediaView);
                            // The cast holds because a child added to a FrameLayout receives
                            // FrameLayout layout params.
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

    /**
     * x of the latest ACTION_DOWN on a split cover. All covers share it, and each up event reads
     * the value its own down event stored.
     */
    private int touchX = 0;

    private MediaView mediaView;

    /**
     * Requests the first comment page (topicType 1, no cursor). It fills hot comments, the first
     * page and the cursor. Fewer than 10 records mark the end: 7 records set noMoreComment, while
     * 10 keep paging open.
     */
    private void loadCommentsList() {
        if (brandId == null || brandId.equals("")) {
            return;
        }
        // Set before sending, so a scroll during the call cannot start a page request of its own.
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", brandId)
                .addParams("topicType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CommentModel commentModel = gson.fromJson(response, CommentModel.class);
                        if (commentModel != null && commentModel.getCode() == 0) {
                            List<CommentModel.RecordsBean> hotCommentList = commentModel.getHotCommentPage().getRecords();
                            if (hotCommentList != null && hotCommentList.size() > 0) {
                                // Hot comments are passed to the adapter only when the list is
                                // non-empty; otherwise the adapter keeps what it had.
                                commentAdapter.setHotCommentList(hotCommentList);
                            }
                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                commentAdapter.setCommentData(commentBeanList);
                                // The last record's id becomes the cursor sent by the next page
                                // request.
                                lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                                if (commentBeanList.size() < 10) {
                                    showNoMore();
                                } else {
                                    showLoadMore();
                                }
                            } else {
                                // An empty first page resets the cursor and shows the no-more
                                // footer.
                                lastCommentId = "";
                                showNoMore();
                            }
                        }
                        // Cleared after any response, including a non-zero code, so paging is
                        // never left blocked by a finished call.
                        isLoadingMore = false;
                    }
                });
    }

    private void loadMoreCommentsList() {
        // Rechecks the scroll listener's guards, so a call from anywhere cannot double an
        // in-flight request or page past the end.
        if (brandId == null || brandId.equals("") || isLoadingMore || noMoreComment) {
            return;
        }
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", brandId)
                .addParams("topicType", "1")
                .addParams("commentId", lastCommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before parsing, so the flag resets even if this response's code
                        // is not 0.
                        isLoadingMore = false;
                        Gson gson = new Gson();
                        CommentModel commentModel = gson.fromJson(response, CommentModel.class);
                        if (commentModel != null && commentModel.getCode() == 0) {
                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                // Passes true here, unlike the first-page call.
                                commentAdapter.setCommentData(commentBeanList, true);
                                lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                                // A full page of 10 leaves noMoreComment false, so the next bottom
                                // scroll asks again with the new cursor.
                                if (commentBeanList.size() < 10) {
                                    showNoMore();
                                }
                            } else {
                                showNoMore();
                            }
                        }
                    }
                });
    }

    /**
     * Starts true so scroll paging waits for the first page. Every comment or reply request sets
     * it before sending and clears it in both callbacks.
     */
    private boolean isLoadingMore = true;
    /**
     * showNoMore sets this and showLoadMore clears it. Only a first-page load with 10 or more
     * records reopens paging once it is true.
     */
    private boolean noMoreComment = false;
    EditText mEditText;
    TextView tvSend;
    /**
     * Id of the last loaded comment as text; empty when no comment page has loaded any records.
     */
    private String lastCommentId = "";
    LinearLayout llRealEdit;
    View vMeng;
    View vMengTop;

    private void showNoMore() {
        // showNoMore pairs footer type 1 with noMoreComment true, and showLoadMore pairs type 0
        // with false, so the footer and the scroll guard always change together.
        noMoreComment = true;
        commentAdapter.setFooterType(1);//添加展示底部视图
    }

    private void showLoadMore() {
        noMoreComment = false;
        commentAdapter.setFooterType(0);//添加展示底部视图
    }

    private void sendComment() {
        // Blank text after trimming sends nothing. Without login it stops, and loginSuccess calls
        // it again for event 1, reading the same edit box.
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) {
            return;
        }
        if (!checkLogin(1)) {
            return;
        }
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("topicId", brandId);
        params.put("content", commentMsg);
        params.put("topicType", "1");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/comment/save").addHeader("token", token);
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The loading indicator is dismissed before parsing, in both callbacks.
                        SjOkhttpUtils.cancleLoading();
                        Gson gson = new Gson();
                        SendCommentModel sendCommentModel = gson.fromJson(response, SendCommentModel.class);
                        CommentModel.RecordsBean comment = sendCommentModel.getComment();
                        // The comment is added to the list only when the code is 0 and its status
                        // is above 0; otherwise the server's msg is shown.
                        if (sendCommentModel.getCode() == 0 && comment.getStatus() > 0) {
                            commentAdapter.addComment(comment);
                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, sendCommentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Hiding the editor also empties the text and clears the reply target,
                        // whatever the outcome.
                        hideEditView();
                    }
                });
    }

    /**
     * Posts a reply to the comment stored in commentId. With no replyId stored, the reply answers
     * the comment itself (replyType 1). With a replyId, it answers that reply (replyType 2,
     * replyId sent along).
     */
    private void replyComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) {
            return;
        }
        if (!checkLogin(2)) {
            return;
        }
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        if (replyId == null || replyId.equals("")) {
            params.put("replyType", "1");
        } else {
            params.put("replyType", "2");
            params.put("replyId", replyId);
        }
        params.put("content", commentMsg);
        params.put("toUid", toUid);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/commentreply/save").addHeader("token", token);
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Gson gson = new Gson();
                        ReplyComentModel replyComentModel = gson.fromJson(response, ReplyComentModel.class);
                        CommentModel.RecordsBean.CommentReplysBean commentReply = replyComentModel.getCommentReply();
                        int code = replyComentModel.getCode();
                        if (code == 0 && commentReply.getStatus() > 0) {
                            Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                            // The stored position is read here, before hideEditView resets it to
                            // -1 on the next line.
                            commentAdapter.addReply(position, commentReply);
                        } else {
                            Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        hideEditView();
                    }
                });
    }

    private void likeComment() {
        if (!checkLogin(3)) {
            return;
        }
        // The adapter shows the like before the request is sent, and it is toggled back when the
        // request fails.
        commentAdapter.likeComment(position);
        // Copied because clearReply or hideEditView can reset position to -1 before the response
        // arrives, and the revert must hit the same item.
        final int likePosition = position;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("commentId", commentId);
        OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/clicklike/save").addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commentAdapter.likeComment(likePosition);
                        clearReply();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The like stands only when the body parses and its code is 0. A parse
                        // failure or any other code reverts it, as a network error does.
                        boolean liked = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 0) {
                                liked = true;
                                if (jsonObject.getString("msg").equals("success")) {
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!liked) {
                            commentAdapter.likeComment(likePosition);
                        }
                        // The target is cleared after either outcome, so a later send is not taken
                        // as a reply to the liked comment.
                        clearReply();
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("全屏", (mediaView != null && mediaView.isFullScreen()) + "");
        // Rotation drives the shared media holder: landscape calls land and portrait calls noland.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mediaHolder.land();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mediaHolder.noland();
        }
    }

    @Override
    public void onBackPressed() {
        // While noland reports true, the back press is consumed and the activity stays open.
        if (mediaHolder.noland()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ih_bank:
                finish();
                break;

            case R.id.map_shou:
                // The number passed to checkLogin selects the loginSuccess case to rerun: 7
                // collect here, 5 chat, 6 map, 4 plan book, and 8 question inside question().
                if (checkLogin(7)) {
                    collectBrand();
                }
                break;

            case R.id.map_share:
                showSharwindo();
                break;

            case R.id.to_question:
            case R.id.quick_to_question:
                //跳转到提问界面
                question();
                break;

            case R.id.answer_more:
                //全部答案问题
                Intent i = new Intent(BrandDetailsActivity.this, DetailCommontAnswerActivity.class);
                i.putExtra("brandId", brandId);
                startActivity(i);
                break;

            case R.id.to_answer:
                showEditView();
                break;

            case R.id.detail_bottom_left1:
                Showdialog();
                break;

            case R.id.detail_bottom_left2:
                if (checkLogin(5)) {
                    pushToChatController();
                }
                break;
            case R.id.detail_bottom_left3:
                if (checkLogin(6)) {
                    jumpToMapActivity();
                }
                break;
            case R.id.detail_bottom_right:
                if (checkLogin(4)) {
                    jumpToPdfActivity();
                }
                break;
            case R.id.tv_comm_send:
                // A non-null commentId means an adapter callback picked a target comment, so the
                // text goes out as a reply rather than a new comment.
                if (commentId != null) {
                    replyComment();
                } else {
                    sendComment();
                }
                break;
            case R.id.twoVideoContent:
                // Tapping the overlay stops its player before hiding it.
                twoVideo.sjntTextureView.stop();
                twoVideoContent.setVisibility(View.GONE);
                break;
        }
    }

    private void question() {
        if (!checkLogin(8)) {
            return;
        }
        // Opens the shared text-entry screen set up for a question: title, 60-character length,
        // hint, brand id and QUES_TYPE.
        Intent intent = new Intent(BrandDetailsActivity.this, DetailCommontReceiverActivity.class);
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
        // Media playback follows the activity lifecycle through mediaHolder on resume, pause and
        // destroy.
        mediaHolder.hostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaHolder.hostPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the last single-video player, if one was built, before releasing the holder's
        // media.
        if (mediaView != null) {
            mediaView.sjntTextureView.stop();
        }
        mediaHolder.destroyMedia();
    }

    /**
     * 拨打电话弹窗
     */
    private void Showdialog() {
        // OK dismisses the dialog, opens the dialer with the fixed number, then reports the call
        // action. The token for that report is reread from the user_msg prefs.
        final CallDialog dialog = new CallDialog(BrandDetailsActivity.this, R.style.customDialog, R.layout.call_layout);
        dialog.show();
        TextView tv_cancel, tv_ok;
        tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
        tv_ok = (TextView) dialog.findViewById(R.id.ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                startActivity(intent);
                SharedPreferences token_sp = getSharedPreferences("user_msg", MODE_PRIVATE);
                String token = token_sp.getString("token", "");
                UserAction.Burialpoint(token, "2", brandId);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static final String JUMP_KEY = "pdfpath";

    /**
     * 商业企划书
     */
    private void jumpToPdfActivity() {
        //获取对应品牌的商业策划书
        String planBook = pictureBeans != null ? pictureBeans.getBrand().getPlanBook() : null;
        // A null or empty plan book shows a toast and opens nothing. The same happens while
        // pictureBeans is not loaded.
        if (planBook == null || planBook.equals("")) {
            Toast.makeText(this, "暂未提供商业企划书", Toast.LENGTH_SHORT).show();
            return;
        }
        // The plan book url travels in the "pdf" extra.
        Intent intent = new Intent(this, OpenPdfActivity.class);
        intent.putExtra("pdf", planBook);
        startActivity(intent);
    }

    /**
     * 跳转地图页面
     */
    private void jumpToMapActivity() {
        // The map screen gets the token and the brand id as extras.
        Intent intent = new Intent(BrandDetailsActivity.this, MapExampleActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("brandId", brandId);
        startActivity(intent);
    }

    private void collectBrand() {
        // Toggles from the current isCollection: when collected it sends the cancel request,
        // otherwise the collect request. The LBBusinessDetailCollection event carries the intended
        // nextState (1 collect, 0 cancel) and goes out right after sending, before the result is
        // known.
        if (isCollection) {
            nocollectionBrand();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("id", brandId);
            writableMap.putString("nextState",0+"");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection", writableMap);
        } else {
            collectionBrand();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("id", brandId);
            writableMap.putString("nextState",1+"");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection", writableMap);
        }
    }


    /**
     * 联系客服
     */
    public void pushToChatController() {
        // The first request loads the user profile and stores its fields in the user_msg prefs.
        // Its success fetches the followed brand list and stores a session summary under "zhiss".
        // The chat screen opens right after the first request is sent, without waiting for either
        // response.
        String url = Constants.INTERFACE_URL + "/api/frontuser/info";
        OkHttpUtils.get().url(url).addHeader("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("BrandDetailsActivity", "eee");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ImbaaBean photoBean = gson.fromJson(response, ImbaaBean.class);
                if (photoBean == null || photoBean.getFrontUser() == null) {
                    return;
                }
                ImbaaBean.FrontUserBean frontUser = photoBean.getFrontUser();
                String fullName = frontUser.getFullName();//用户名
                String qq = frontUser.getQq();//QQ号
                Log.e("BrandDetailsActivity", "eeessssssss" + qq);
                String mobile = frontUser.getMobile();//手机号
                String openId = frontUser.getOpenId();//微信号
                String email = frontUser.getEmail();//邮箱
                SharedPreferences sp = getSharedPreferences("user_msg", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Null profile fields are replaced with a placeholder, so each stored pref holds a
                // string.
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
                editor.putString("fullName", fullName);
                editor.putString("qq", qq);
                editor.putString("mobile", mobile);
                editor.putString("openId", openId);
                editor.putString("email", email);
                editor.apply();

                String url = Constants.INTERFACE_URL + "/api/frontuseraction/selectActionBrandList";
                OkHttpUtils.get().url(url).addHeader("token", token).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("BrandDetailsActivity", "eee");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ImtadBean photoBean = gson.fromJson(response, ImtadBean.class);
                        List<ImtadBean.FrontUserEntityListBean> frontUserEntityList = photoBean.getFrontUserEntityList();
                        String sessionBrand = "";
                        // A brand id of "-1" labels the session 消息. Otherwise the followed brand
                        // whose id matches brandId names it; the last match wins, and no match
                        // leaves the label empty.
                        if (brandId.equals("-1")) {
                            sessionBrand = "消息";
                        } else if (frontUserEntityList != null) {
                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                int brandId1 = frontUserEntityList.get(i).getBrandId();
                                if (brandId.equals(brandId1 + "")) {
                                    sessionBrand = frontUserEntityList.get(i).getBrandName();
                                }
                            }
                        }
                        String resource = frontUser.getResource();//来源渠道
                        if (resource == null) {
                            resource = "";
                        }
                        String sourceChannel = frontUser.getSourceChannel();//来源平台
                        if (sourceChannel == null) {
                            sourceChannel = "";
                        }
                        // Summary lines: platform, channel, registration time and session brand,
                        // followed by every followed brand name separated by spaces.
                        String sessionInfo = "使用安卓APP接入的会话\n用户来源平台：" + sourceChannel + "\n用户来源渠道：" + resource + "\n用户注册时间：" + frontUser.getFormatCreateTime() + "\n会话来源品牌：" + sessionBrand + "\n用户关注品牌痕迹：\n";
                        if (frontUserEntityList != null) {
                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                sessionInfo += frontUserEntityList.get(i).getBrandName() + " ";
                            }
                        }
                        SharedPreferences sp = getSharedPreferences("user_msg", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("zhiss", sessionInfo);
                        editor.apply();
                    }
                });
            }
        });
        // The chat opens only when ChatClient has a saved login; otherwise only a console message
        // is printed.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            IntentBuilder builder = new IntentBuilder(this);
            Intent intent = builder.setTargetClass(BaseChatActivity.class)
                    .setServiceIMNumber("YOUR_KEFU_IM_NUMBER")
                    .build();
            // brandId must parse as an int here, or Integer.parseInt throws NumberFormatException.
            int i = Integer.parseInt(brandId);
            intent.putExtra("brandId", i);
            // Opened with request code 1008. onActivityResult acts only on 123, so this screen's
            // result changes nothing here.
            startActivityForResult(intent, 1008);
            SharedPreferences token_sp = getSharedPreferences("user_msg", MODE_PRIVATE);
            String token = token_sp.getString("token", "");
            UserAction.Burialpoint(token, "1", brandId);

        } else {
            System.out.print("未登录");
        }
    }

    private void collectionBrand() {
        OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "api/brand/collection")
                .addHeader("token", token)
                .addParams("brandId", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Toast.makeText(BrandDetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        // Success is judged by the body containing "success". Only then do the
                        // icon and isCollection flip and the collect action get reported.
                        if (response != null && response.contains("success")) {
                            isCollection = true;
                            collent_image.setImageResource(R.drawable.icon_news_collect_true);
                            Toast.makeText(BrandDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            SharedPreferences token_sp = getSharedPreferences("user_msg", MODE_PRIVATE);
                            String token = token_sp.getString("token", "");
                            UserAction.Burialpoint(token, "7", brandId);
                        } else {
                            Toast.makeText(BrandDetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void nocollectionBrand() {
        // The cancel request sends the brand as "id", while collect sends it as "brandId"; success
        // uses the same "success" text check.
        OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "api/brand/cancel_collection")
                .addHeader("token", token)
                .addParams("id", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Toast.makeText(BrandDetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        if (response != null && response.contains("success")) {
                            isCollection = false;
                            collent_image.setImageResource(R.drawable.icon_news_collect_blk);
                            Toast.makeText(BrandDetailsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BrandDetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code replyDetail uses. The detail screen returns the comment's index
        // and updated comment, which replace that adapter item. data must be non-null for this
        // request code.
        if (requestCode == 123) {
            int index = data.getIntExtra("index", 0);
            CommentModel.RecordsBean intentReply = data.getParcelableExtra("comment");
            commentAdapter.updateItem(index, intentReply);
        }
    }

    private void showSharwindo() {
        // A bottom sheet of share targets stretched to the display width. Each target calls setum
        // (1 WeChat, 2 WeChat moments, 3 QQ, 4 Sina) and then dismisses the sheet.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp1 = dialog.getWindow().getAttributes();
        // The width goes through the window attributes after show().
        lp1.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp1);
        View inflate = LayoutInflater.from(this).inflate(R.layout.fx_dlalog_layout, null);
        LinearLayout wx, wxq, qq, sina;
        RelativeLayout sha_cl;
        wx = (LinearLayout) inflate.findViewById(R.id.sha_wx);
        wxq = (LinearLayout) inflate.findViewById(R.id.sha_wxq);
        qq = (LinearLayout) inflate.findViewById(R.id.sha_qq);
        sina = (LinearLayout) inflate.findViewById(R.id.sha_sina);
        sha_cl = (RelativeLayout) inflate.findViewById(R.id.sha_cl);
        sha_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        /*微信*/
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(1);
                dialog.dismiss();
            }
        });
        /*微信圈*/
        wxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(2);
                dialog.dismiss();
            }
        });
        /*QQ*/
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(3);
                dialog.dismiss();
            }
        });
        /*新浪*/
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setum(4);
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

    }

    /**
     * Set to this in onCreate and used by callbacks and helpers that need an Activity or Context.
     */
    Activity context;

    /**
     * 分享
     *
     * @param ty
     */
    //友盟分享内容，标题，地址，缩略图
    private void setum(final int ty) {
        String format = "https://www.brand-share.example/m_host/" + brandId;
        // Does nothing until brand info has loaded.
        if (pictureBeans == null
                ||pictureBeans.getBrand()==null) {
            return;
        }
        final PictureBean.BrandBean brand = pictureBeans.getBrand();
        // 分享内容
        final String shareContent = brand.getShareContent();
        // 分享logo
        final String shareImg = brand.getShareImg();
        // 分享标题
        final String shareTitle = brand.getShareTitle();
        // Type 1 shares a WeChat mini program card: title, PNG thumbnail, description and a page
        // path carrying the brand id. The other types share a web page link.
        if (ty == 1) {
            UMMin umMin = new UMMin(format);
            if (shareTitle != null) {
                umMin.setTitle(shareTitle);
            }
            if (shareImg != null) {
                String mapImage = shareImg;
                UMImage image = new UMImage(this, mapImage);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                umMin.setThumb(image);
            }
            if (shareContent != null) {
                umMin.setDescription(shareContent);
            }
            umMin.setPath("components/merchantDetail/merchantDetail?id=" + brandId);
            umMin.setUserName("YOUR_MINI_PROGRAM_USERNAME");
            new ShareAction(this).withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).share();
        } else {
            final UMWeb web = new UMWeb(format);

            if (shareTitle != null) {
                web.setTitle(shareTitle);
            }
            if (shareImg != null) {
                // Types 2 to 4 share only after the thumbnail bitmap loads, drawn onto a white
                // background; with a null shareImg nothing is shared for them.
                Glide.with(this).asBitmap().load(shareImg).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        UMImage image = new UMImage(context, PinBitmapUtils.drawableBitmapOnWhiteBg(resource));
                        web.setThumb(image);
                        if (shareContent != null) {
                            web.setDescription(shareContent);
                        }
                        // Picks the platform once the bitmap is ready; a type outside 2 to 4
                        // shares nothing.
                        switch (ty) {
                            case 2:
                                new ShareAction(context).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(shareListener).share();
                                break;
                            case 3:
                                new ShareAction(context).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(shareListener).share();
                                break;
                            case 4:
                                new ShareAction(context).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(shareListener).share();
                                break;
                        }
                    }
                });

            }

        }

    }

    /**
     * Each share outcome shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(BrandDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // A message containing "2008" gets the install-the-app toast. The app is named 微信 for
            // WEIXIN and WEIXIN_CIRCLE, QQ for QQ, and by its raw platform name, such as SINA,
            // otherwise.
            if (throwable.getMessage().contains("2008")) {
                String app = share_media.toString();
                String name = app.contains("WEIXIN") ? "微信" : app.contains("QQ") ? "QQ" : app;
                Toast.makeText(BrandDetailsActivity.this, "尚未安装 " + name + " App,请安装后重试", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(BrandDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(BrandDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        // Stores the target with an empty replyId and likes at once; likeComment clears the target
        // when its request ends.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = "";
        likeComment();
    }

    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {
        // Stores the target, including the reply being answered, then opens the editor with a hint
        // naming toUname; replyComment reads the target on send.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();
    }

    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        // Uses request code 123 so onActivityResult can write the updated comment back at the same
        // index.
        Intent intent = new Intent(this, NewsReplyDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "1");
        intent.putExtra("index", position);
        startActivityForResult(intent, 123);
    }

    @Override
    public void delComment(final int position, final String commentId, String toUid, final String text) {
        // The delete option is passed as enabled only when the current uid equals the comment
        // author's uid.
        boolean isShowDel = uid.equals(toUid) ? true : false;
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog clicks are told apart by view id: delete removes the comment on the
                // server, copy puts its text on the clipboard.
                if (v.getId() == R.id.tv_del) {
                    removeComment(position, commentId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    @Override
    public void delReply(final int position, final int replyIndex, String commentId, final String toReplyId, final String text, String toUid) {
        // Same rule as for comments; the reply delete also carries the reply's index inside its
        // comment.
        boolean isShowDel = uid.equals(toUid) ? true : false;
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    removeReply(position, replyIndex, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);

    }

    @Override
    public void updateItem(int position, String commentId) {
        // The adapter asks for one comment's replies to be refetched; this passes the request on
        // to loadReplyListById.
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        // The empty-list placeholder opens the editor for a new comment.
        showEditView();
    }

    private void removeReply(final int position, final int replyIndex, String replyId) {
        // Soft delete: a PUT sets the reply's status to -1 and is sent only when the device
        // reports a network. The adapter drops the reply only when the body contains "success",
        // and errors show nothing.
        if (InterNetStateUtils.isNetworkConnected(context)) {
            //更新数据
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            formBuilder.add("status", "-1");
            OkHttpUtils.put()
                    .url(Constants.INTERFACE_URL + "/api/commentreply/update").addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.contains("success")) {
                                commentAdapter.delReply(position, replyIndex);
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeComment(final int position, String commonId) {
        // Same soft delete for a whole comment, except that failures here show a toast.
        if (InterNetStateUtils.isNetworkConnected(context)) {
            // Like replies, the comment leaves the list only after a "success" response.
            //更新数据
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", commonId);
            formBuilder.add("status", "-1");
            OkHttpUtils.put()
                    .url(Constants.INTERFACE_URL + "/api/comment/update").addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.contains("success")) {
                                commentAdapter.delComment(position);
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadReplyListById(final int position, final String commentId) {
        // Refetches up to 3 replies (sizePage 3, replyType 3) of one comment and replaces that
        // item's replies; an empty result leaves them as they were. It also sets isLoadingMore,
        // which pauses scroll paging until the call returns.
        if (commentId == null || commentId.equals("")) {
            return;
        }
        isLoadingMore = true;
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/comment/queryInfo").addHeader("token", token)
                .addParams("commentId", commentId)
                .addParams("replyType", "3")
                .addParams("sizePage", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除回复", "补齐" + commentId + "下" + response);
                        Gson gson = new Gson();
                        ReplyDetailModel replyDetail = gson.fromJson(response, ReplyDetailModel.class);
                        if (replyDetail != null && replyDetail.getCode() == 0) {
                            List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                            if (replyList != null && replyList.size() > 0) {
                                commentAdapter.updateItemReply(position, replyList);
                            }
                        }
                        isLoadingMore = false;
                    }
                });
    }

    private void showEditView() {
        // Shows the edit bar and both overlays, then focuses the box so the focus listener raises
        // the keyboard. The hint names the reply target, or falls back to the new-comment prompt.
        llRealEdit.setVisibility(View.VISIBLE);
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }

    }

    private void hideEditView() {
        // If the container takes focus, the EditText loses it and its focus listener hides a
        // showing keyboard.
        llRealEdit.requestFocus();
        llRealEdit.setVisibility(View.GONE);
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        clearReply();
    }

    private void clearReply() {
        // position -1 and a null commentId mean no target, so the send button then posts a new
        // comment.
        position = -1;
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }

    @Override
    public void loginSuccess() {
        super.loginSuccess();
        // Each case matches the event number this class passes to checkLogin for that action.
        switch (loginEvent) {
            case 1:
                sendComment();
                break;
            case 2:
                replyComment();
                break;
            case 3:
                likeComment();
                break;
            case 4:
                jumpToPdfActivity();
                break;
            case 5:
                pushToChatController();
                break;
            case 6:
                jumpToMapActivity();
                break;
            case 7:
                collectBrand();
                break;
            case 8:
                question();
                break;
        }
    }

    @Override
    public void loginFailed() {
        super.loginFailed();
        // A failed login drops the reply target, so the next send starts a new comment.
        clearReply();
    }

    /**
     * Reply target fields. Adapter callbacks write them; replyComment, likeComment and
     * showEditView read them; clearReply resets them.
     */
    String commentId;
    String replyId;
    String toUid;
    String toUname;
    int position = -1;
}
