/*
 * Shows one brand's detail screen. A tab strip sits over a horizontal pager with a picture page
 * and a details page, and a second pager, set vertical, follows the same two pages; a bottom bar
 * offers calling, chat, consulting, the business plan, collecting and sharing. onCreate wires the
 * tabs and pagers and starts loadBrandInfo, whose successful response builds a separate pair of
 * fragments for each pager, attaches both adapters and links their scroll positions through
 * initsc. Comment-list callbacks store a reply or like target in shared fields (position,
 * commentId, replyId, toUid, toUname) that the send, reply and like requests read and clearReply
 * resets. Actions that need an account call checkLogin with a number, and loginSuccess switches on
 * the same numbers to run the action again after a login.
 */
package com.talrivex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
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
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.talrivex.adapter.news.CommentAdapter;
import com.talrivex.communication.SendCommModuleEvent;
import com.talrivex.constants.Constants;
import com.talrivex.model.BrandListBean;
import com.talrivex.model.ConsultStatusBean;
import com.talrivex.model.ImbaaBean;
import com.talrivex.model.ImtadBean;
import com.talrivex.model.LeavingBean;
import com.talrivex.model.PictureBean;
import com.talrivex.model.news.CommentModel;
import com.talrivex.model.news.ReplyComentModel;
import com.talrivex.model.news.ReplyDetailModel;
import com.talrivex.model.news.SendCommentModel;
import com.talrivex.single.UserInfo;
import com.talrivex.useraction.UserAction;
import com.talrivex.utils.HorizontalVerticalViewPager;
import com.talrivex.utils.InputMaxLengthUtil;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.PinBitmapUtils;
import com.talrivex.utils.ScreenUtil;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.UserUtil;
import com.talrivex.view.CallDialog;
import com.talrivex.view.ComDelDialog;
import com.talrivex.view.media.MediaView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its own clicks, the comment adapter's item buttons and RefreshLayout pull gestures all land
 * here; the pull gestures are answered by moving the pagers between their two pages.
 */
public class BrandDetailsActivity1 extends BaseActivity implements View.OnClickListener, CommentAdapter.CommentItemBtClickListener, OnLoadMoreListener, OnRefreshListener {
    private TabLayout bran_tab;
    private ViewPager viewPager;
    private List<BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean> app;
    private MediaView mediaView;
    /**
     * The first pair of fragments belongs to viewPager and the pair ending in two belongs to
     * brand_viewpagertwo; all four stay null until loadBrandInfo succeeds, which is why
     * onBackPressed checks the project fragments for null.
     */
    PicturedetailsFragment picturedetailsFragment;
    PicturedetailsFragment picturedetailsFragmenttwo;
    /**
     * Second pager over the same two pages; onCreate makes it vertical, and viewPager's
     * onPageSelected keeps its current page equal to viewPager's.
     */
    private HorizontalVerticalViewPager brand_viewpagertwo;
    ProjectdetailsFragment projectdetailsFragment;
    ProjectdetailsFragment projectdetailsFragmenttwo;
    private TextView to_question;
    private TextView to_answer;
    private LinearLayout answerlist;
    private TextView quick_to_question;
    private TextView answer_more;
    private TextView comment_more;
    /**
     * fitRoot is the view that setum captures as the thumbnail of the WeChat mini program card.
     */
    FrameLayout root;
    FrameLayout fitRoot;
    /**
     * Overlay that plays one video at a time through twoVideo; while it is visible, a back press
     * or a tap on it closes it through hideVideo.
     */
    private RelativeLayout twoVideoContent;
    private MediaView twoVideo;
    private LinearLayout branddetail_imgs_content;
    private LinearLayout branddetail_question_content;
    private FrameLayout branddetail_answer_content;
    private ImageView ih_bank;

    private LinearLayout detail_bottom_left1; //电话
    private LinearLayout detail_bottom_left2; //聊天
    private LinearLayout detail_bottom_left3; //资本地图
    private RelativeLayout detail_bottom_right; //商业门窗
    private LinearLayout detail_bottom_you;
    private ImageView map_share;
    Activity context;

    private NestedScrollView mScrollView;
    private RecyclerView rvComments;

    EditText mEditText;
    TextView tvSend;
    private CommentAdapter commentAdapter;
    private LinearLayout bottom_layout;
    LinearLayout llRealEdit;
    View vMeng;
    View vMengTop;

    /**
     * Brand response kept by loadBrandInfo; null until a response with code 0 arrives, and
     * jumpToPdfActivity and setum both check for that.
     */
    private PictureBean pictureBeans;
    /**
     * Entries whose topicType is ANSWER_TYPE, filled by handlerCommont and rendered by
     * setAnswerList.
     */
    private ArrayList<PictureBean.BrandBean.CommentListBean> answerList = new ArrayList<>();
    private ArrayList<PictureBean.BrandBean.CommentListBean> commentList = new ArrayList<>();
    private ImageView collent_image;
    public static final String JUMP_KEY = "pdfpath";
    private String brandId;
    /**
     * Collected state of this brand: taken from the brand response, flipped only after a collect
     * or cancel request reports success, and read by collectBrand to choose which request to send.
     */
    private boolean isCollection = false;
    private static final int COLLECT_REQUEST_CODE = 111111;
    private static final String VIDEO = "video"; //视频
    private static final String IMAGE = "image"; //图片
    /**
     * Comment targeted by a pending reply or like; a non-null value routes the send button to
     * replyComment instead of sendComment, and clearReply sets it back to null.
     */
    String commentId;
    /**
     * Reply being answered; empty means the reply goes to the comment itself and is sent with
     * replyType 1.
     */
    String replyId;
    String toUid; //点击回复时你评论的userid
    String toUname;
    private static final int COMMENT_CODE = 118;
    private int result_code = -1;
    /**
     * Starts true, so a bottom scroll cannot page until a first-page request has finished and
     * cleared it; loadReplyListById sets and clears the same flag, so paging also waits while a
     * reply refresh is in flight.
     */
    private boolean isLoadingMore = true;
    /**
     * Set by showNoMore and cleared by showLoadMore; while true, neither the scroll listener nor
     * loadMoreCommentsList asks for another page.
     */
    private boolean noMoreComment = false;
    /**
     * Paging cursor: the id of the last comment received, sent as commentId when asking for the
     * next page; reset to empty after an empty first page.
     */
    private String lastCommentId = "";
    private ImageView hx_reddot;
    private static final int COMMONT_ANSWER = 924;

    private static final int REQUEST_CODE = 507;
    /**
     * Adapter position of the comment targeted by the last like or reply click, -1 when there is
     * none.
     */
    int position = -1;
    /**
     * Tab titles read by both adapters' getPageTitle; index 0 and 1 must match the fragment order
     * in both fragment lists.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Pages of viewPager in the order picture fragment, then project fragment; initsc casts by
     * that order.
     */
    private List<Fragment> fragmentList;
    private List<Fragment> fragmentListtwo;
    /**
     * Set by onLoadMore and onRefresh; read by the replaced scroller, which then animates page
     * changes over 500 ms instead of 250 ms, and by getVerticalTransformer.
     */
    boolean isVerticalTransform = false;
    /**
     * Index at which setAnswerList stops adding rows, so at most MAX_LIST + 1 = 5 answer rows are
     * shown.
     */
    private static final int MAX_LIST = 4;
    /**
     * Number of replies loadReplyListById asks for per comment, sent as sizePage.
     */
    private static final int MAX_REPLY_LIST = 3;
    /**
     * topicType values: comments are fetched and saved with COMMENT_TYPE, while handlerCommont
     * keeps the entries with ANSWER_TYPE as answers.
     */
    private static final int ANSWER_TYPE = 2;
    private static final int COMMENT_TYPE = 1;
    /**
     * Consult type last passed to showconsultStatus, kept so loginSuccess case 9 can repeat
     * consultStatus with it after a login.
     */
    private int type = COMMENT_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from saved state; the pagers always get the instances built
        // once the brand has loaded.
        super.onCreate(null);
        setContentView(R.layout.activity_brand_details);
        context = this;
        // Brand id from the launching Intent; it goes out with the brand, comment, collect and
        // consult requests below.
        brandId = getIntent().getStringExtra("brandId");
        fitRoot = findViewById(R.id.fl_fit_root);
        viewPager = findViewById(R.id.brand_viewpager);
        brand_viewpagertwo = findViewById(R.id.brand_viewpagertwo);
        // Only the second pager pages vertically; viewPager stays horizontal under the tabs.
        brand_viewpagertwo.setVertical(true);

        // Has to run before any animated page change on viewPager, because it swaps that pager's
        // scroller.
        setViewPagerScroller();
        fragmentList = new ArrayList<>();


        fragmentListtwo = new ArrayList<>();
        ih_bank = findViewById(R.id.ih_bank);
        bran_tab = findViewById(R.id.bran_tab);
        // Two titles and two tabs are added by hand so the strip shows before the brand loads;
        // setTabsFromPagerAdapter in loadBrandInfo later rebuilds the tabs from titles.
        titles.add("图文");
        titles.add("详情");
        bran_tab.addTab(bran_tab.newTab().setText("图文"));
        bran_tab.addTab(bran_tab.newTab().setText("详情"));
        ih_bank.setOnClickListener(this);
        bottom_layout = findViewById(R.id.bottom_layout);
        detail_bottom_left1 = findViewById(R.id.detail_bottom_left1); //电话
        detail_bottom_left2 = findViewById(R.id.detail_bottom_left2); //聊天
        detail_bottom_right = findViewById(R.id.detail_bottom_right); //商业门窗
        detail_bottom_you = findViewById(R.id.detail_bottom_you);
        hx_reddot = findViewById(R.id.hx_reddot);
        detail_bottom_you.setOnClickListener(this);
        detail_bottom_right.setOnClickListener(this);
        detail_bottom_left2.setOnClickListener(this);
        detail_bottom_left1.setOnClickListener(this);


        collent_image = findViewById(R.id.map_shou);
        collent_image.setOnClickListener(this);


        map_share = findViewById(R.id.map_share);
        map_share.setOnClickListener(this);
        twoVideoContent = findViewById(R.id.twoVideoContent);
        twoVideoContent.setOnClickListener(this);
        twoVideo = findViewById(R.id.twoVideo);

        // Asynchronous; the pagers have no adapter and show nothing until its response succeeds.
        loadBrandInfo();

        // Keeps the tab indicator following swipes on viewPager; the tab listener further down
        // handles the other direction, tab clicks moving the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bran_tab));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.e("BrandDetailsActivity1", "viewPager正在向左滑动");


            }

            @Override
            public void onPageSelected(int position) {
                Log.e("BrandDetailsActivity1", position + "viewPager正在向左滑动");
                // Mirrors the selection into the vertical pager so both sit on the same page;
                // selecting page 1, the details page, also calls mediaHolder.hostPause().
                brand_viewpagertwo.setCurrentItem(position);
                if (position == 1) {
                    mediaHolder.hostPause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case 0:
                        Log.e("BrandDetailsActivity1", "viewPager正在向左滑动");
                        break;
                    case 1:  // 手指正在滑动中...
                        Log.e("BrandDetailsActivity1", "viewPager正在向左滑动");
                        break;

                }

            }
        });

        brand_viewpagertwo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.e("BrandDetailsActivity1", "brand_viewpagertwo正在向左滑动1");
            }

            @Override
            public void onPageSelected(int i) {
                Log.e("BrandDetailsActivity1", i + "brand_viewpagertwo正在向左滑动2");

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case 0:
                        Log.e("BrandDetailsActivity1", "brand_viewpagertwo正在向左滑动1");
                        break;
                    case 1:  // 手指正在滑动中...
                        Log.e("BrandDetailsActivity1", "brand_viewpagertwo正在向左滑动2");
                        break;
                    case 2:
                        Log.e("BrandDetailsActivity1", "brand_viewpagertwo切换");

                        break;
                }
            }
        });


        bran_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Tab clicks only move viewPager; its onPageSelected then moves
                // brand_viewpagertwo, so one click changes both pagers.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A pull-up moves both pagers from the picture page to the details page in two delayed steps
     * of 500 ms each: first viewPager is hidden while brand_viewpagertwo animates to page 1 and
     * the refresh layout finishes, then viewPager jumps to page 1 without animation and reappears,
     * so tabs and horizontal pager match where the vertical animation ended.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //上拉加载更多
        final RefreshLayout refreshLayout1 = refreshLayout;
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // From here on the replaced scroller also runs viewPager's animated page changes
                // for 500 ms.
                isVerticalTransform = true;
                viewPager.setVisibility(View.GONE);
                brand_viewpagertwo.setCurrentItem(1, true);
                refreshLayout1.finishLoadMore();

                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This fires viewPager's onPageSelected, which sets brand_viewpagertwo to
                        // page 1 again (no change) and pauses media through mediaHolder.
                        viewPager.setCurrentItem(1, false);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }, 500);
    }

    /**
     * Mirror of onLoadMore for a pull-down: returns both pagers to page 0 the same way, vertical
     * pager animated first and the horizontal one jumped after a further 500 ms.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        final RefreshLayout refreshLayout1 = refreshLayout;
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                isVerticalTransform = true;
                viewPager.setVisibility(View.GONE);
                brand_viewpagertwo.setCurrentItem(0, true);
                refreshLayout1.finishRefresh();
                brand_viewpagertwo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0, false);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }, 500);
    }

    /**
     * Finds the comment-section views, sets up the comment RecyclerView with this activity as its
     * button listener, and wires the input bar and its dim layers.
     */
    private void initView() {

        root = findViewById(R.id.fl_root);

        fitRoot = findViewById(R.id.fl_fit_root);

        mScrollView = findViewById(R.id.sv_brand_detail);
        branddetail_imgs_content = findViewById(R.id.branddetail_imgs_content);
        branddetail_question_content = findViewById(R.id.branddetail_question_content);
        answerlist = findViewById(R.id.answerlist);
        branddetail_answer_content = findViewById(R.id.branddetail_answer_content);
        to_question = findViewById(R.id.to_question);
        quick_to_question = findViewById(R.id.quick_to_question);
        answer_more = findViewById(R.id.answer_more);
        to_answer = findViewById(R.id.to_answer);
        quick_to_question.setOnClickListener(this);
        to_question.setOnClickListener(this);
        to_answer.setOnClickListener(this);
        answer_more.setOnClickListener(this);




        rvComments = findViewById(R.id.rv_to_comment);
        // With nested scrolling off, the RecyclerView lays out in full inside mScrollView, so the
        // scroll view's listener below is the one that sees the user reach the end.
        rvComments.setNestedScrollingEnabled(false);
        LinearLayoutManager comllm = new LinearLayoutManager(this);
        rvComments.setLayoutManager(comllm);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setItemBtClickListener(this);
        rvComments.setAdapter(commentAdapter);
        //滚动事件监听，监听向下加载更多
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the viewport height plus the scroll offset covers the
                // content height: an 800 px view at scrollY 1200 over 2000 px of content gives 800
                // + 1200 >= 2000 and asks for a page.
                boolean isToBottom = mScrollView.getHeight() + scrollY >= mScrollView.getChildAt(0).getHeight();
                if (isToBottom && !isLoadingMore && !noMoreComment) {  //是滑到底部的动作，没有加载，没有显示没有更多了
                    loadMoreCommentsList();
                }
            }
        });

        llRealEdit = findViewById(R.id.ll_real_edit);
        mEditText = findViewById(R.id.et_comm_content_send);
        // Keeps the keyboard in step with focus; each branch checks isSoftShowing first, so
        // showORhideSoftKeyboard is called only when the keyboard's state differs from what the
        // focus change wants.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("焦点", "得到焦点");
                    if (!SoftKeyboardUtils.isSoftShowing(context)) {
                        SoftKeyboardUtils.showORhideSoftKeyboard(context);
                    }
                } else {
                    Log.e("焦点", "失去焦点");
                    if (SoftKeyboardUtils.isSoftShowing(context)) {
                        SoftKeyboardUtils.showORhideSoftKeyboard(context);
                    }
                }
            }
        });
        InputMaxLengthUtil.setMaxLength(mEditText);  //设置EditText最大长度

        tvSend = findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);

        vMeng = findViewById(R.id.v_meng_bottom);
        // A tap on the dim area below the input closes it and clears the reply target through
        // hideEditView.
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
        vMengTop = findViewById(R.id.v_meng_top);
    }



    /**
     * Requests the brand by brandId and, on code 0, builds the pages of both pagers, sets the
     * collect icon and links the pages' scrolling; on a network error or another code nothing
     * changes, so the pagers stay empty and pictureBeans stays null.
     */
    private void loadBrandInfo() {
        // The red dot is shown when UserInfo holds an empty token.
        if (UserInfo.getToken().equals("")) {
            hx_reddot.setVisibility(View.VISIBLE);
        }
        GetBuilder getBuilder = OkHttpUtils.get();
        // The token header is added only when a token exists, so a guest request goes without one.
        if (!token.equals("")) getBuilder.addHeader("token", token);
        getBuilder.url(Constants.INTERFACE_URL + "/api/brand/info")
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
                        if (null != pictureBean && pictureBean.getCode() == 0) {

                            // Each pager gets its own two fragment instances, while all four read
                            // the same PictureBean.
                            pictureBeans = pictureBean;
                            picturedetailsFragment = PicturedetailsFragment.newInstance(pictureBean);
                            projectdetailsFragment = new ProjectdetailsFragment(pictureBean, BrandDetailsActivity1.this, brandId);
                            picturedetailsFragmenttwo = PicturedetailsFragment.newInstance(pictureBean);
                            projectdetailsFragmenttwo = new ProjectdetailsFragment(pictureBean, BrandDetailsActivity1.this, brandId);
                            fragmentList.add(picturedetailsFragment);
                            fragmentList.add(projectdetailsFragment);

                            fragmentListtwo.add(picturedetailsFragmenttwo);
                            fragmentListtwo.add(projectdetailsFragmenttwo);
                            // Both adapters use the same support FragmentManager; each serves its
                            // own list.
                            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                            MyPagerAdaptertwo myPagerAdaptertwo = new MyPagerAdaptertwo(getSupportFragmentManager());
                            brand_viewpagertwo.setAdapter(myPagerAdaptertwo);
                            viewPager.setAdapter(myPagerAdapter);
                            // Replaces the two hand-made tabs from onCreate with tabs titled from
                            // the adapter's getPageTitle, that is from titles.
                            bran_tab.setTabsFromPagerAdapter(myPagerAdapter);

                            isCollection = pictureBean.getBrand().isCollection();
                            if (isCollection) {
                                collent_image.setImageResource(R.drawable.icon_news_collect_true);
                            } else {
                                collent_image.setImageResource(R.drawable.icon_news_collect_blk);
                            }

                            if (pictureBean.getBrand().getIsMap() == 1){

                            }

                            // Has to follow the list setup above, since initsc reads index 0 and 1
                            // of both fragment lists.
                            initsc();
                        }
                    }
                });
    }

    /**
     * 加载头部问答列表
     */
    private void setAnswer() {
        // With answers, the list replaces the quick-ask prompt and setAnswerList decides whether
        // the more link shows; with none, only the prompt shows.
        if (answerList.size() > 0) {  //答案
            answerlist.setVisibility(View.VISIBLE);
            quick_to_question.setVisibility(View.GONE);
            answer_more.setVisibility(View.GONE);
            setAnswerList();  //头部显示问题回答
        } else {
            answerlist.setVisibility(View.GONE);
            quick_to_question.setVisibility(View.VISIBLE);
            answer_more.setVisibility(View.GONE);
        }
    }

    /**
     * 头部显示问题回答
     */
    private void setAnswerList() {
        // Each row is added before the limit check, so the row at index MAX_LIST still appears: 7
        // answers show rows 0 to 4 and the more link at i = 4, 5 answers show the same five rows
        // and the link too, and 4 answers show four rows without it.
        for (int i = 0; i < answerList.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = answerList.get(i);
            View inflate = LayoutInflater.from(this).inflate(R.layout.brand_detail_answerlist_item, null, false);
            TextView viewById = inflate.findViewById(R.id.answerlist_question);
            TextView viewtext = inflate.findViewById(R.id.answerlist_comment);
            viewById.setText(bean.getContent() != null ? bean.getContent() : "");
            // Only the first reply is shown as the answer; with no replies the answer view keeps
            // the visibility the layout gives it.
            if (null != bean.getCommentReplys() && bean.getCommentReplys().size() > 0) {
                viewtext.setVisibility(View.VISIBLE);
                viewtext.setText(((PictureBean.BrandBean.CommentReplysBean) bean.getCommentReplys().get(0)).getContent() != null ? ((PictureBean.BrandBean.CommentReplysBean) bean.getCommentReplys().get(0)).getContent() : "");
            }
            answerlist.addView(inflate);
            if (i >= MAX_LIST) {
                answer_more.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 拆分 问题和回复
     */
    private void handlerCommont() {
        // Reads pictureBeans, so the brand must have loaded; entries are appended without clearing
        // answerList, so each call adds the matching entries again.
        List<PictureBean.BrandBean.CommentListBean> list = pictureBeans.getBrand().getCommentList();
        for (int i = 0; i < list.size(); i++) {
            PictureBean.BrandBean.CommentListBean bean = list.get(i);
            if (bean.getTopicType() == ANSWER_TYPE) {

                answerList.add(bean);
            }
        }
    }

    /**
     * 头部添加图片和视频
     */

    private void setImagesAndVideo() {
        // Builds one view per entry of app, in list order, into branddetail_imgs_content: an
        // ImageView for IMAGE entries and a FrameLayout holding a player or a split cover for
        // VIDEO entries; null entries and other types add nothing.
        if (app.size() > 0) {  //图片视频
            for (int i = 0; i < app.size(); i++) {
                final BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean bean = app.get(i);
                if (bean != null) {
                    if (IMAGE.equals(bean.getType())) {  //图片
                        ImageView imageView = new ImageView(this);
                        // Added before its layout params are read, since getLayoutParams returns
                        // the params the parent assigns on addView and is null before that.
                        branddetail_imgs_content.addView(imageView);
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = ScreenUtil.getScreenWidth(this);
                        //宽高比
                        float scale = (float) ScreenUtil.getScreenWidth(this) / (float) bean.getW();
                        // Height keeps the source aspect at full screen width: on a 1080 px screen
                        // a 750 x 500 entry gives scale 1.44 and a height of 720.
                        layoutParams.height = (int) ((float) bean.getH() * scale);

                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        RequestOptions req = new RequestOptions();
                        req.transform(new UserUtil.GlideCircleTransform(this));
                        Glide.with(this).load(bean.getUrl()).into(imageView);
                        imageView.setLayoutParams(layoutParams);
                        // Only entries whose planbook is 1 open the business plan on tap, behind
                        // login check 4.
                        if (null != bean.getPlanbook() && bean.getPlanbook() == 1) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkLogin(4)) {
                                        jumpToPdfActivity(); //查看商业计划书
                                    }
                                }
                            });
                        }
                    } else if (VIDEO.equals(bean.getType())) { //视频
                        final FrameLayout videoContent = new FrameLayout(this);
                        //宽高比
                        float scale = (float) ScreenUtil.getScreenWidth(this) / (float) bean.getW();
                        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        videoContent.setLayoutParams(l);
                        branddetail_imgs_content.addView(videoContent);
                        // With no video count or an empty video list, a single MediaView plays the
                        // entry's own url.
                        if (bean.getVideoNum() == null || bean.getVideos() == null || bean.getVideos().size() <= 0) {
                            mediaView = new MediaView(this);
                            mediaView.setHolder(mediaHolder);
                            if (null != bean.getCover()) {
                                mediaView.setCover(bean.getCover());
                            }
                            String video = bean.getUrl();
                            mediaView.setSrc(video, "");
                            videoContent.addView(mediaView);
                            // The MediaView was added to a FrameLayout, so the params it got there
                            // are FrameLayout params and the cast holds.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
                            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            mediaView.setLayoutParams(params);
                        } else {
                            // A two-video entry shows only its cover, and a touch on it picks
                            // which video plays in the twoVideo overlay; any other video count
                            // with a non-empty list leaves the container empty.
                            if (bean.getVideoNum() != null && bean.getVideoNum() == 2 && bean.getVideos() != null && bean.getVideos().size() > 0) {
                                final ImageView imageView = new ImageView(this);
                                RequestOptions req = new RequestOptions();
                                req.transform(new UserUtil.GlideCircleTransform(this));
                                Glide.with(this).load(bean.getCover()).into(imageView);
                                videoContent.addView(imageView);
                                imageView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        boolean flag = false;
                                        switch (event.getAction()) {
                                            // Returning true for ACTION_DOWN keeps this view
                                            // receiving the rest of the gesture, including the
                                            // ACTION_UP that decides what plays.
                                            case MotionEvent.ACTION_DOWN:
                                                flag = true;
                                                touchX = (int) event.getX();
                                                break;
                                            case MotionEvent.ACTION_MOVE:
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                // 按下点在封面左半边播放第一个视频，右半边播放第二个
                                                int cliqueValue = imageView.getWidth() / 2;
                                                // The choice uses the DOWN position, not the UP one:
                                                // on a 1080 px cover the midpoint is 540, so a press
                                                // at x 300 plays the first video and one at x 800
                                                // the second, while a press at exactly 540 matches
                                                // neither branch and nothing plays.
                                                if (touchX < cliqueValue) {
                                                    twoVideoContent.setVisibility(View.VISIBLE);
                                                    twoVideo.setHolder(mediaHolder);
                                                    twoVideo.setSrc(((BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.VideosBean) bean.getVideos().get(0)).getUrl(), "");
                                                    twoVideo.start();
                                                } else if (touchX > cliqueValue) {
                                                    twoVideoContent.setVisibility(View.VISIBLE);
                                                    // Without a second entry, or with a null one, it
                                                    // falls back to videos[0].
                                                    BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.VideosBean twoVideoBeanObj = bean.getVideos().size() > 1 ? (BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.VideosBean) bean.getVideos().get(1) : null;
                                                    if (twoVideoBeanObj != null) {
                                                        twoVideo.setSrc(twoVideoBeanObj.getUrl(), "");
                                                    } else {
                                                        twoVideo.setSrc(((BrandListBean.PageBean.RecordsBean.BusinessDetailsApp.DetailsAppBean.VideosBean) bean.getVideos().get(0)).getUrl(), "");
                                                    }
                                                    twoVideo.start();
                                                }
                                                flag = true;
                                                break;
                                        }
                                        return flag;
                                    }
                                });
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                                //宽高比
                                float scale2 = (float) ScreenUtil.getScreenWidth(this) / (float) bean.getW();
                                int imgWidth = ScreenUtil.getScreenWidth(this);

                                int imgHeight = (int) ((float) bean.getH() * scale2);
                                layoutParams.width = imgWidth;
                                layoutParams.height = imgHeight;
                                imageView.setLayoutParams(layoutParams);
                            }
                        }
                    }

                }
            }
        }
    }



    /**
     * DOWN x of the last touch on any split cover; all covers share it and read it on ACTION_UP.
     */
    private int touchX = 0;

    /**
     * 加载默认的评论列表
     */
    private void loadCommentsList() {
        // A null or empty brandId skips the request and leaves isLoadingMore untouched.
        if (brandId == null || brandId.equals(""))
            return;
        // Blocks scroll paging until this first page settles in either callback.
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) getBuilder.addHeader("token", token);
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", brandId)
                .addParams("topicType", COMMENT_TYPE + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                        if (null != commentModel && commentModel.getCode() == 0) {
                            // Hot comments are handed to the adapter only when some came back;
                            // otherwise it keeps what it had.
                            List<CommentModel.RecordsBean> hotCommentList = commentModel.getHotCommentPage().getRecords();
                            if (hotCommentList != null && hotCommentList.size() > 0)
                                commentAdapter.setHotCommentList(hotCommentList);
                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                commentAdapter.setCommentData(commentBeanList);
                                // The last record's id becomes the cursor for the next page.
                                lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
                                // A page shorter than 10 is taken as the end: 7 records show the
                                // no-more footer, while 10 show the load-more footer and allow a
                                // further request.
                                if (commentBeanList.size() < 10) {
                                    showNoMore();
                                } else {
                                    showLoadMore();
                                }
                            } else {
                                lastCommentId = "";
                                showNoMore();
                            }
                        }
                        // Cleared after the footer state is set, and also when the code is not 0.
                        isLoadingMore = false;
                    }
                });
    }

    /**
     * 加载下一页评论列表
     */
    private void loadMoreCommentsList() {
        // Repeats the scroll listener's checks, so a burst of scroll events while a page is
        // loading sends a single request.
        if (brandId == null || brandId.equals("") || isLoadingMore || noMoreComment)
            return;
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) getBuilder.addHeader("token", token);
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", brandId)
                .addParams("topicType", COMMENT_TYPE + "")
                .addParams("commentId", lastCommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before parsing so a later scroll can ask again; when exactly 10
                        // records arrive, noMoreComment stays false and the next bottom scroll
                        // loads another page.
                        isLoadingMore = false;
                        CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                        if (null != commentModel && commentModel.getCode() == 0) {
                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();

                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                commentAdapter.setCommentData(commentBeanList, true);
                                lastCommentId = commentBeanList.get(commentBeanList.size() - 1).getId() + "";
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
     * 显示没有更多评论，不再加载
     */
    private void showNoMore() {
        // Sets the flag that both the scroll listener and loadMoreCommentsList check before
        // paging.
        noMoreComment = true;
        commentAdapter.setFooterType(1);
    }

    /**
     * 显示 上拉加载更多评论
     */
    private void showLoadMore() {
        noMoreComment = false;
        commentAdapter.setFooterType(0);
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // Blank input, after trimming, is ignored without any message.
        String commentMsg = mEditText.getText().toString().trim();
        if(commentMsg.equals(""))
            return;
        // The number matches loginSuccess case 1, which calls sendComment again after a login.
        if(!checkLogin(1))
            return;
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("topicId", brandId);
        params.put("content", commentMsg);
        params.put("topicType", COMMENT_TYPE + "");
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/comment/save").addHeader("token", token);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context,"评论失败",Toast.LENGTH_SHORT).show();
                hideEditView();
                SjOkhttpUtils.cancleLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                SendCommentModel sendCommentModel = new Gson().fromJson(response, SendCommentModel.class);
                CommentModel.RecordsBean comment = sendCommentModel.getComment();
                // A saved comment needs code 0 and a positive status; the code is tested first, so
                // a non-zero code never reads the comment, and any other outcome shows the
                // server's msg.
                if (sendCommentModel.getCode() == 0 && comment.getStatus() > 0) {
                    commentAdapter.addComment(comment);
                    Toast.makeText(context,"评论成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,sendCommentModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
                // Both callbacks close the input, clear its text and reset the reply target.
                hideEditView();
            }
        });
    }

    /**
     * 回复评论
     */
    private void replyComment() {
        final String commentMsg = mEditText.getText().toString().trim();
        if(commentMsg.equals(""))
            return;
        // The number matches loginSuccess case 2; loginFailed clears the target instead.
        if(!checkLogin(2))
            return;
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        // replyType 2 with replyId answers a specific reply; replyType 1 answers the comment
        // itself.
        if(replyId!=null&&!replyId.equals("")){
            params.put("replyType", "2");
            params.put("replyId",replyId);
        }else{
            params.put("replyType", "1");
        }

        params.put("content", commentMsg);
        params.put("toUid", toUid);
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/commentreply/save").addHeader("token", token);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context,"回复失败",Toast.LENGTH_SHORT).show();
                hideEditView();
                SjOkhttpUtils.cancleLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                ReplyComentModel replyComentModel = new Gson().fromJson(response, ReplyComentModel.class);
                CommentModel.RecordsBean.CommentReplysBean commentReply = replyComentModel.getCommentReply();
                int code = replyComentModel.getCode();
                if (code == 0 && commentReply.getStatus() > 0) {
                    Toast.makeText(context,"回复成功",Toast.LENGTH_SHORT).show();
                    // position is read when the response arrives and names the comment whose reply
                    // list gets the new reply.
                    commentAdapter.addReply(position, commentReply);
                }else{
                    Toast.makeText(context,replyComentModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
                hideEditView();
            }
        });
    }

    /**
     * 赞了评论
     */
    private void likeComment() {
        if(!checkLogin(3))
            return;
        // The adapter shows the like before the request is sent, and it is toggled back when the
        // request fails. The reply target is cleared in both callbacks, only once the request
        // has finished.
        commentAdapter.likeComment(position);
        // Captured because position is a field that a later click can change before this request
        // returns, and the revert has to hit the same row.
        final int likePosition = position;
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("commentId", commentId);  //这里的评论id
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/clicklike/save").addHeader("token", token);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                commentAdapter.likeComment(likePosition);
                clearReply();
            }

            @Override
            public void onResponse(String response, int id) {
                // liked stays false on a non-zero code or an unparsable body, and the optimistic
                // toggle is then undone below.
                boolean liked = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        liked = true;
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success")) {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!liked) {
                    commentAdapter.likeComment(likePosition);
                }
                clearReply();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The checks run in order and the first match consumes the press: mediaHolder.noland(),
        // the video overlay, image detail in either project fragment; only when none applies does
        // the activity close.
        if(mediaHolder.noland()){
            return;
        }
        if (twoVideoContent.getVisibility() == View.VISIBLE) {
            hideVideo();
        }else if(projectdetailsFragment!=null&&projectdetailsFragment.isLookPhoto){
            projectdetailsFragment.hideImgDetail();
        }else if(projectdetailsFragmenttwo!=null&&projectdetailsFragmenttwo.isLookPhoto){
            projectdetailsFragmenttwo.hideImgDetail();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_question:
            case R.id.quick_to_question:
                question();
                break;
            case R.id.answer_more:
                Intent i = new Intent(this, DetailCommontAnswerActivity.class);
                i.putExtra("brandId", brandId);
                startActivity(i);
                break;
            case R.id.to_answer:
                showEditView();
                break;
            case R.id.map_shou:
                if(!checkLogin(7))
                    return;
                collectBrand(); //收藏
                break;
            case R.id.tv_comm_send:
                // A stored commentId, set by clickReply, means the typed text is a reply rather
                // than a new comment.
                if(commentId!=null){
                    replyComment();
                } else{
                    sendComment();
                }
                break;
            case R.id.detail_bottom_left1:  //电话
                // Calling needs no login.
                Showdialog();


                break;
            case R.id.detail_bottom_left2:  //聊天
                if(!checkLogin(5))
                    return;
                pushToChatController();
                break;
            case R.id.detail_bottom_left3: //创业服务
                if(!checkLogin(6))
                    return;
                jumpToMapActivity();
                break;
            case R.id.detail_bottom_you: //底部右侧幽灵按钮
                // Type 1 is the discount request; showconsultStatus checks login and whether one
                // was already left.
                showconsultStatus(1);
                break;
            case R.id.detail_bottom_right: //商业门窗
                if(!checkLogin(4))
                    return;
                jumpToPdfActivity();
                break;
            case R.id.ih_bank:
                finish();
                break;
            case R.id.map_share:
                showSharwindo();
                break;
            case R.id.twoVideoContent:
                hideVideo();
                break;
            default:
                break;
        }
    }

    //提问
    public void question(){
        // Opens the shared input screen in question mode with a 60-character limit; number 8 is
        // the loginSuccess case that reopens it after a login.
        if(!checkLogin(8))
            return;
        Intent intent1 = new Intent(this, DetailCommontReceiverActivity.class);
        intent1.putExtra("title", "提问");
        int length = 60;
        intent1.putExtra("length", length);
        intent1.putExtra("hint", "请输入您要提问的问题");
        intent1.putExtra("brandId", brandId);
        intent1.putExtra("type", DetailCommontReceiverActivity.QUES_TYPE);
        startActivity(intent1);
    }

    /**
     * Confirm dialog for calling: OK opens the dialer with the number filled in, which ACTION_DIAL
     * does without placing the call, then records a tracking event with the token stored in the
     * user_msg preferences.
     */
    private void Showdialog() {
        final CallDialog dialog = new CallDialog(BrandDetailsActivity1.this, R.style.customDialog, R.layout.call_layout);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);   //实现拨打电话功能
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                startActivity(intent);
                SharedPreferences mUserSPRef = getSharedPreferences("user_msg", MODE_PRIVATE);
                String token = mUserSPRef.getString("token", "");
                UserAction.Burialpoint(token, "2", brandId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }



    /**
     * Confirm dialog for a consult request; OK posts a leave-message request whose labels depend
     * on type, 1 for the discount request and 2 for viewing the discount policy, and any other
     * value sends neither label.
     */
    private void Showyoudialog(final int type) {
        final CallDialog dialog = new CallDialog(BrandDetailsActivity1.this, R.style.customDialog, R.layout.discount_popup_layout);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                PostFormBuilder post = OkHttpUtils.post();
                post.url(Constants.INTERFACE_URL + "/api/messagewaiting/leavingMessage");
                post.addHeader("token", token);
                post.addParams("consultBrandId", brandId);
                if (type == 1) {
                    post.addParams("link", "品牌详情页我要优惠");
                    post.addParams("resource", "我要优惠");
                } else if (type == 2) {
                    post.addParams("link", "品牌详情页查看");
                    post.addParams("resource", "查看优惠政策");
                }
                post.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {


                        LeavingBean replyDetail = new Gson().fromJson(response, LeavingBean.class);
                        if (replyDetail != null && replyDetail.getCode() == 0) {


                        }
                    }
                });
                // Dismissed and the confirmation toast shown as soon as the request is queued,
                // without waiting for its result.
                dialog.dismiss();

                Toast.makeText(BrandDetailsActivity1.this, "我们将安排创业顾问,给您发送优惠政策信息", Toast.LENGTH_SHORT).show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * 跳转到展示pdf页面
     */
    private void jumpToPdfActivity() {
        // Null while the brand has not loaded; a null or empty plan shows a toast and stays on
        // this screen.
        String planBook = pictureBeans != null ? pictureBeans.getBrand().getPlanBook() : null;
        if (planBook == null || planBook.equals("")) {
            Toast.makeText(BrandDetailsActivity1.this, "暂未提供商业企划书", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent1 = new Intent(this, OpenPdfActivity.class);
        intent1.putExtra("pdf", planBook);
        startActivity(intent1);

    }

    /**
     * 跳转到地图创业服务
     */
    private void jumpToMapActivity() {

        // Passes the token and brand id on; the login check is done by its callers with number 6.
        Intent intent1 = new Intent(this, MapExampleActivity.class);
        intent1.putExtra("token", token);
        intent1.putExtra("brandId", brandId);
        startActivity(intent1);

    }

    /**
     * 收藏或取消收藏该品牌
     */
    private void collectBrand() {
        // Chooses by the current isCollection and in the same step sends the
        // LBBusinessDetailCollection event to the React Native side with the intended next state,
        // 0 to uncollect and 1 to collect, before the request's result is known.
        if (isCollection) { //取消收藏
            nocollectionBrand( );
            WritableMap map = Arguments.createMap();
            map.putString("id", brandId);
            map.putString("nextState", "0");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection", map);
        } else {  //收藏
            collectionBrand( );
            WritableMap map = Arguments.createMap();
            map.putString("id", brandId);
            map.putString("nextState", "1");
            SendCommModuleEvent.sendCustomEvent("LBBusinessDetailCollection", map);
        }
    }

    /**
     * Two chained requests: user info first, then the brands the user has acted on, the second
     * starting only after the first responds. Both end in the user_msg preferences, profile fields
     * under their own keys and a session summary under zhiss.
     */
    public void pushToChatController() {
        String url = Constants.INTERFACE_URL + "/api/frontuser/info";
        OkHttpUtils.get().url(url).addHeader("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("BrandDetailsActivity1", "eee");

            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                ImbaaBean photoBean =   gson.fromJson(response, ImbaaBean.class);
                ImbaaBean.FrontUserBean frontUser = photoBean.getFrontUser();
                String fullName = frontUser.getFullName();
                String qq = frontUser.getQq();
                Log.e("BrandDetailsActivity1", "eeessssssss" + qq);
                String mobile = frontUser.getMobile();
                String openId = frontUser.getOpenId();
                String email = frontUser.getEmail();
                SharedPreferences sp = getSharedPreferences("user_msg",MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Null profile fields are stored as a placeholder text, so all five keys get a
                // non-null value.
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
                editor.putString("fullName",fullName);
                editor.putString("qq",qq);
                editor.putString("mobile",mobile);
                editor.putString("openId",openId);
                editor.putString("email",email);
                editor.apply();

                String url2 = Constants.INTERFACE_URL + "/api/frontuseraction/selectActionBrandList";
                OkHttpUtils.get().url(url2).addHeader("token", token).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("BrandDetailsActivity1", "eee");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        ImtadBean photoBean = gson.fromJson(response, ImtadBean.class);
                        List<ImtadBean.FrontUserEntityListBean> frontUserEntityList = photoBean.getFrontUserEntityList();
                        String sessionBrand = "";
                        // Brand id -1 gets a fixed session label; otherwise the name of the
                        // matching list entry is used, the last match winning, and no match leaves
                        // it empty.
                        if( brandId .equals("-1")){
                             sessionBrand = "消息";
                        }else if (frontUserEntityList != null){
                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                int itemBrandId = frontUserEntityList.get(i).getBrandId();

                                if( brandId .equals(""+itemBrandId)){
                                    sessionBrand=frontUserEntityList.get(i).getBrandName();
                                }
                            }
                        }

                        // Null source fields become empty so the summary text does not read null.
                        String resource = frontUser.getResource();
                        if (resource == null) resource = "";
                        String sourceChannel = frontUser.getSourceChannel();
                        if (sourceChannel == null) sourceChannel = "";
                        String sessionInfo = "使用安卓APP接入的会话\n"
                                + "用户来源平台：" + sourceChannel + "\n"
                                + "用户来源渠道：" + resource + "\n"
                                + "用户注册时间：" + frontUser.getFormatCreateTime() + "\n"
                                + "会话来源品牌：" +sessionBrand + "\n"
                                + "用户关注品牌痕迹：" + "\n";
                        // Every brand in the list is appended, each followed by a space.
                        if (frontUserEntityList != null) {
                            for (int i = 0; i < frontUserEntityList.size(); i++) {
                                sessionInfo += frontUserEntityList.get(i).getBrandName() + " ";
                            }
                        }

                        SharedPreferences sp = getSharedPreferences("user_msg",MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("zhiss",sessionInfo);
                        editor.apply();





                    }
                });

            }

        });
    }


    /**
     * 收藏该品牌
     */
    private void collectionBrand( ) {
        // Success is judged by the body containing success rather than by parsing; only then do
        // isCollection and the icon change and a tracking event get recorded.
        OkHttpUtils.post().url(Constants.INTERFACE_URL + "api/brand/collection")
                .addHeader("token", token)
                .addParams("brandId", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Toast.makeText(BrandDetailsActivity1.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();

                            if (null != response && response.contains("success")) {
                                isCollection = true;
                                collent_image.setImageResource(R.drawable.icon_news_collect_true);
                                Toast.makeText(BrandDetailsActivity1.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                SharedPreferences mAuthorizeSPRef = getSharedPreferences("user_msg", MODE_PRIVATE);
                                String token =mAuthorizeSPRef.getString("token", "");
                                UserAction.Burialpoint(token,"7",brandId);
                            } else {
                                Toast.makeText(BrandDetailsActivity1.this, "收藏失败", Toast.LENGTH_SHORT).show();
                            }


                    }
                });
    }

    /**
     * 取消收藏该品牌
     */
    private void nocollectionBrand() {
        // Same success test as collectionBrand; this endpoint takes the brand as id rather than
        // brandId, and no tracking event is sent.
        OkHttpUtils.post().url(Constants.INTERFACE_URL + "api/brand/cancel_collection")
                .addHeader("token", token)
                .addParams("id", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SjOkhttpUtils.cancleLoading();
                        Toast.makeText(BrandDetailsActivity1.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        if (null != response && response.contains("success")) {
                            isCollection = false;
                            collent_image.setImageResource(R.drawable.icon_news_collect_blk);
                            Toast.makeText(BrandDetailsActivity1.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BrandDetailsActivity1.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Bottom sheet with four targets; each click passes 1 to 4 to setum and closes the sheet.
     */
    private void showSharwindo() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); //设置宽度
        dialog.getWindow().setAttributes(lp);
        View inflate = LayoutInflater.from(this).inflate(R.layout.fx_dlalog_layout, null);
        LinearLayout wx = inflate.findViewById(R.id.sha_wx);
        LinearLayout wxq = inflate.findViewById(R.id.sha_wxq);
        LinearLayout qq = inflate.findViewById(R.id.sha_qq);
        LinearLayout sina = inflate.findViewById(R.id.sha_sina);
        RelativeLayout sha_cl = inflate.findViewById(R.id.sha_cl);

        sha_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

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
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {

            // Bottom gravity anchors the full-width sheet to the lower edge of the screen.
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Shares this brand, and does nothing until the brand has loaded: target 1 sends a WeChat mini
     * program card whose thumbnail is a screenshot of fitRoot, while 2 to 4 send a web link to
     * WeChat Moments, QQ or Weibo once the share image has loaded.
     */
    private void setum(final int ty) {
        String url = "https://www.share.example/m_host/" + brandId;
        if (pictureBeans != null && pictureBeans.getBrand() != null) {
            PictureBean.BrandBean brand = pictureBeans.getBrand();
            final String shareContent = brand.getShareContent();
            String shareTitle = brand.getShareTitle();
            String shareImg = brand.getShareImg();
            if (ty == 1) {

               // Screenshot of fitRoot, compressed and resized before it becomes the card's
               // thumbnail.
               Bitmap bitmap= PinBitmapUtils.jieTu(fitRoot);
                bitmap= PinBitmapUtils.comp(bitmap);
                bitmap=PinBitmapUtils.getNewSizeBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight());

                UMMin umMin = new UMMin(url);

                if (shareTitle != null) {
                    umMin.setTitle(shareTitle);  //标题
                }
                UMImage image = new UMImage(this, bitmap);
                umMin.setThumb(image);  //网页封面
                if (shareContent != null) {
                    umMin.setDescription(shareContent);
                }
                // Path inside the mini program that opens this brand.
                umMin.setPath("components/merchantDetail/merchantDetail?id=" + brandId);
                // 小程序原始id,在微信平台查询
                umMin.setUserName("YOUR_MINI_PROGRAM_ID");
                new ShareAction(this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
            } else {

                final UMWeb web = new UMWeb(url);
                if (shareTitle != null) {
                    web.setTitle(shareTitle);

                }

                if (shareContent != null) {
                    web.setDescription(shareContent);
                }
                // Targets 2 to 4 depend on shareImg: the share call sits inside the image
                // callback, so with no image nothing is shared.
                if (shareImg != null) {
                    Glide.with(this).asBitmap().load(shareImg).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {


                            // The loaded bitmap is drawn on a white background before it becomes
                            // the thumbnail.
                            UMImage image = new UMImage(context, PinBitmapUtils.drawableBitmapOnWhiteBg(resource));



                            web.setThumb(image);  //网页封面
                            if (shareContent != null) {
                                web.setDescription(shareContent);
                            }
                            switch (ty) {
                                case 2:
                                    new ShareAction(context).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(shareListener).share();
                                    break;
                                case 3:
                                    new ShareAction(context).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                                            .setCallback(shareListener).share();
                                    break;
                                case 4:
                                    new ShareAction(context).withMedia(web).setPlatform(SHARE_MEDIA.SINA)
                                            .setCallback(shareListener).share();
                                    break;

                            }

                        }
                    });


                }


            }
        }
    }

    /**
     * One listener for both share paths; it reports every outcome as a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BrandDetailsActivity1.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only errors whose message contains 2008 get the install prompt; the platform name is
            // matched by substring, so WEIXIN and WEIXIN_CIRCLE both read as WeChat, QQ stays QQ,
            // and others such as SINA keep the enum name.
            if(t.getMessage().contains("2008")){
                String platformStr = platform.toString();
                if(platformStr.contains("WEIXIN")){
                    platformStr = "微信";
                }else if(platformStr.contains("QQ")){
                    platformStr = "QQ";
                }
                Toast.makeText(BrandDetailsActivity1.this,"尚未安装 "+platformStr+" App,请安装后重试",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(BrandDetailsActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BrandDetailsActivity1.this, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Adapter callback for a like: stores the target with an empty replyId, then likes it.
     */
    @Override
    public void clickPrise(int position, String commentId,String toUname ,String toUid) {
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = "";
        likeComment();
    }

    /**
     * Adapter callback for a reply: stores the target including the reply being answered, then
     * opens the input, whose hint names toUname.
     */
    @Override
    public void clickReply(int position, String commentId,String toReplyId , String toUname,String toUid) {
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();
    }

    /**
     * Opens the full reply thread of one comment, passing the comment and its index, with request
     * code 123.
     */
    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        Intent intent = new Intent(this, NewsReplyDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "1");
        intent.putExtra("index", position);
        startActivityForResult(intent, 123);
    }

    @Override
    public void delComment(final int position, final String commentId, String toUid, final String text) {
        // isShowDel is true when the current uid matches the comment's author and is handed to the
        // dialog; delete goes through removeComment, and copy puts the comment text on the
        // clipboard.
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.tv_del) {
                    removeComment(position,commentId);
                }else if(v.getId() == R.id.tv_copy){
                    //复制评论
                    android.content.ClipboardManager myClipboard;
                    myClipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        },isShowDel);
    }

    @Override
    public void delReply(final int position, final int replyIndex, String commentId, final String toReplyId, final String text, String toUid) {
        // Same menu for a reply; delete goes through removeReply with the reply's index inside its
        // comment.
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.tv_del) {
                    removeReply(position,replyIndex,toReplyId);
                }else if(v.getId() == R.id.tv_copy){
                    //复制评论
                    android.content.ClipboardManager myClipboard;
                    myClipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        },isShowDel);
    }

    @Override
    public void updateItem(int position, String commentId) {
        // Reloads the first MAX_REPLY_LIST replies of the comment at position.
        loadReplyListById(position,commentId);
    }

    @Override
    public void clickNoData() {
        // A tap on the empty list opens the input for a new comment.
        showEditView();
    }

    /**
     * 删除回复
     */
    private void removeReply(final int position, final int replyIndex, String replyId) {
        // Connectivity is checked first; offline, a toast shows and nothing is sent.
        if(InterNetStateUtils.isNetworkConnected(context)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            // Removal is a PUT that sets the reply's status to -1.
            formBuilder.add("status", "-1");
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/commentreply/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The adapter drops the reply only when the body contains success;
                            // other outcomes show nothing.
                            if (response.contains("success")) {
                                commentAdapter.delReply(position, replyIndex);
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else{
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeComment(final int position, String commentId) {
        if(InterNetStateUtils.isNetworkConnected(context)) {
            // Like removeReply, the row is removed from the adapter only after a "success"
            // response.
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", commentId);
            formBuilder.add("status", "-1");
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/comment/update")
                    .addHeader("token", token)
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
        }else{
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从新加载该评论下的部分回复
     * @param position 更新评论位置
     * @param commentId 评论id
     */
    private void loadReplyListById(final int position, final String commentId) {
        // A null or empty id sends nothing and leaves isLoadingMore as it was.
        if(commentId==null||commentId.equals(""))
            return;
        isLoadingMore = true;
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/comment/queryInfo")
                .addHeader("token", token)
                .addParams("commentId", commentId)
                .addParams("replyType", "3")
                .addParams("sizePage", MAX_REPLY_LIST+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除回复","补齐"+commentId+"下"+response);
                        ReplyDetailModel replyDetail = new Gson().fromJson(response, ReplyDetailModel.class);
                        if(replyDetail!=null&&replyDetail.getCode()==0){
                            List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                            if (replyList != null && replyList.size() > 0) {
                                // Replaces the reply preview of the comment at position; an empty
                                // result leaves it as it was.
                                commentAdapter.updateItemReply(position,replyList);
                            }
                        }
                        isLoadingMore = false;
                    }
                });
    }

    /**
     * 接口 告知后台 点了什么， 检查用户是否已经点过，如果点过提示消息已提交
     * @param t  1点击我要优惠，2点击查看政策
     */
    private void consultStatus(final int t) {
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/messagewaiting/consultStatus")
                .addHeader("token", token)
                .addParams("consultBrandId",brandId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ConsultStatusBean replyDetail = new Gson().fromJson(response, ConsultStatusBean.class);
                        // An existing entry for this brand means a request was already left, so
                        // only a toast shows; an empty list opens the confirm dialog with the same
                        // type, and errors or non-zero codes do nothing.
                        if(replyDetail!=null&&replyDetail.getCode()==0){
                            List<ConsultStatusBean.ListBean> replyList = replyDetail.getList();
                            if (replyList != null && replyList.size() > 0) {
                                Toast.makeText(context,"已收到您的需求,我们尽快与您联系",Toast.LENGTH_SHORT).show();
                            }else{
                                Showyoudialog(t);
                            }
                        }
                    }
                });
    }



    /**
     * Shows the input with its dim layers above and below, focuses the field, and takes the hint
     * from toUname so a reply names its target.
     */
    private void showEditView(){
        llRealEdit.setVisibility(View.VISIBLE);
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        if(toUname !=null&&!toUname.equals("")) {
            mEditText.setHint("回复 "+toUname);
        }else{
            mEditText.setHint("发表你的评论...");
        }
        SoftKeyboardUtils.showSoftKeyboard(context,mEditText);
    }

    private void hideEditView(){
        // Focus is requested while the container is still visible, since a GONE view cannot take
        // focus; then the layers hide, the text is cleared and the reply target reset.
        llRealEdit.requestFocus();
        llRealEdit.setVisibility(View.GONE);
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        SoftKeyboardUtils.hideSystemSoftKeyboard(context);
        clearReply();
    }

    private void clearReply(){
        // Resets the reply target; a null commentId makes the next send a new comment.
        position = -1;
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }

    @Override
    public void loginSuccess() {
        super.loginSuccess();
        // Repeats the action that asked for login: each case number is the one that action passed
        // to checkLogin, and cases 2 and 3 rely on the reply target fields still holding the
        // clicked comment.
        switch (loginEvent){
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
                jumpToPdfActivity(); //查看商业计划书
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
                question();    //提问
                break;
            case 9:
                consultStatus(type);
                break;
        }
    }

    @Override
    public void loginFailed() {
        super.loginFailed();
        // Drops the pending reply or like target so the next send is a plain comment.
        clearReply();
    }

    /**
     * 加载视频
     *
     */
    public void showvideo(String url) {
        // Plays a url in the overlay; a tap on the overlay or a back press calls hideVideo.
        twoVideoContent.setVisibility(View.VISIBLE);
        twoVideo.setHolder(mediaHolder);
        twoVideo.setSrc(url, "");
        twoVideo.start();
    }

    /**
     * 隐藏视频
     */
    private void hideVideo() {
        // Playback is stopped on the texture view before the overlay is hidden.
        twoVideo.sjntTextureView.stop();
        twoVideoContent.setVisibility(View.GONE);
    }

    /**
     * 隐藏底部bar
     */
    public void hidebottom(){
        bottom_layout.setVisibility(View.GONE);
    }

    public void showbottom(){
        bottom_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Page transformer that turns horizontal paging into vertical movement while
     * isVerticalTransform is set.
     */
    private ViewPager.PageTransformer getVerticalTransformer() {
        ViewPager.PageTransformer transformer = new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                // Pages more than one page away are made fully transparent.
                if (position < -1) { // [-Infinity,-1) 此页在屏幕之外的左边.
                    view.setAlpha(0);
                } else if (position <= 0) {    //自定义动画
                    if (isVerticalTransform) {
                        // Translation X of -position * width cancels the pager's own horizontal
                        // offset and translation Y moves the page by position * height: at
                        // position 0.5 on a 1080 x 1920 page, X is -540 and Y is 960, so the page
                        // sits half a screen lower.
                        view.setTranslationY(pageHeight * position);
                        view.setTranslationX(-position * pageWidth);
                    }
                } else if (position <= 1) {    //自定义动画
                    if (isVerticalTransform) {
                        view.setTranslationY(pageHeight * position);
                        view.setTranslationX(-position * pageWidth);
                    }
                } else { // (1,+Infinity]此页在屏幕之外的右边
                    view.setAlpha(0);
                }

            }
        };
        return transformer;
    }

    /**
     * 监听页面滑动动画默认的动画时间是250
     */
    private void setViewPagerScroller() {
        // Swaps viewPager's private scroller through reflection so page animations use a
        // decelerating curve and a fixed duration; if the field is absent or inaccessible, the
        // exception is swallowed and the pager keeps its default scroller.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Scroller mScroller = new Scroller(this, new LinearOutSlowInInterpolator()) {

                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration ViewPager asks for is ignored: 500 ms once isVerticalTransform
                    // is set, 250 ms before.
                    super.startScroll(startX, startY, dx, dy, isVerticalTransform ? 500 : 250);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    // The four-argument form keeps Scroller's default duration.
                    super.startScroll(startX, startY, dx, dy);
                }
            };

            // Applied to viewPager only; brand_viewpagertwo keeps its own scroller.
            scroller.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {
        }
    }

    public void showconsultStatus(int t){
        // type is stored before the login check so loginSuccess case 9 can repeat the request with
        // it.
        type = t;
        if(!checkLogin(9))
            return;
        consultStatus(t);
    }
    private void initsc() {
        // The casts rely on both lists holding the picture fragment at 0 and the project fragment
        // at 1, as loadBrandInfo adds them.
        PicturedetailsFragment fragment1 = (PicturedetailsFragment) fragmentList.get(0);
        ProjectdetailsFragment fragment2 = (ProjectdetailsFragment) fragmentList.get(1);
        final PicturedetailsFragment fragmenttwo1 = (PicturedetailsFragment) fragmentListtwo.get(0);
        final ProjectdetailsFragment fragmenttwo2 = (ProjectdetailsFragment) fragmentListtwo.get(1);
NestedScrollView ScrollViewone= fragment1.getmScrollView();
        NestedScrollView Scrolltwo=fragment2.getmScrollView();
        // Each scroll of a first-pager page copies its position onto the same page of the second
        // pager, so both stay at the same spot when one is swapped for the other; the copy is
        // skipped while the target fragment has no scroll view.
        ScrollViewone.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                NestedScrollView nestedScrollView = fragmenttwo1.getmScrollView();
                if(nestedScrollView!=null){
                    fragmenttwo1.setmScrollView(scrollX,scrollY);
                }
            }
        });
        Scrolltwo.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                NestedScrollView nestedScrollView = fragmenttwo2.getmScrollView();
                if(nestedScrollView!=null){
                    fragmenttwo2.setmScrollView(scrollX,scrollY);
                }
            }
        });

    }

    /**
     * Opens the map screen behind the same login check 6 as the bottom button.
     */
    public void toMap(){
        if(!checkLogin(6))
            return;
        jumpToMapActivity();
    }
    /**
     * Adapter for brand_viewpagertwo serving fragmentListtwo; its count is the list size, so the
     * pager shows no page until loadBrandInfo fills the list.
     */
    class MyPagerAdaptertwo extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public MyPagerAdaptertwo(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Both adapters read titles by position, so titles must hold an entry for every
            // fragment index.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentListtwo.get(position);
        }

        @Override
        public int getCount() {
            return fragmentListtwo.size();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {


        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    /**
     * Adapter for viewPager serving fragmentList; its titles also label the tabs through
     * setTabsFromPagerAdapter.
     */
    class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {


        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
