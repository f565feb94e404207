/*
 * Shows a store's data page in a WebView for a chosen date range, together with a paginated
 * comment area that supports replies, deletion and copying. On start it reads ids and the token
 * from the launching intent. Without a "ran" extra, it asks the server for view permission; the
 * answer decides whether the data form loads in applied mode and whether the share and calendar
 * controls appear. With "ran", the data section is hidden and only the comment area loads. The
 * date tabs, the calendar, pull-to-refresh and the permission reply all go through
 * getWebDataByDays, which keeps fromDate, toDate, isopens and tostortid as the current state. The
 * fields commentId, replyId, toUname and position hold the current reply target between
 * clickReply, the edit bar and replyComment until clearReply resets them.
 */
package com.talrivex;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.adapter.news.IhbaseAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.CommContentModle;
import com.talrivex.model.IhbassBean;
import com.talrivex.model.IhreplayBean;
import com.talrivex.model.InhisBean;
import com.talrivex.model.ReplyihModel;
import com.talrivex.model.ReplysendModel;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.StatusbarUtils;
import com.talrivex.utils.WebViewUtils.LBBridgeModule;
import com.talrivex.utils.WebViewUtils.WebViewFormUtil;
import com.talrivex.utils.WebViewUtils.WebViewUtil;
import com.talrivex.view.ComDelDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galritix.calendarlibrary.view.VerticalCalendarView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the header, date tabs and calendar buttons, as the touch gate for
 * the scroll view, as the calendar's selection listener and as the comment adapter's callback
 * target. Each role dispatches into the shared state fields below.
 */
public class InhisActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, VerticalCalendarView.DateSelectedListener, IhbaseAdapter.CommentItemBtClickListener {
    private ListView listviewone;
    private ListView listviewtwo;
    private ListView listviewthree;
    private LinearLayout ih_inst_lists;
    private View view_one;
    private View view_two;
    private ImageView ihn_bank;
    private TextView ih_h_name;
    private ImageView inis_share;
    private LinearLayout ll_calendar;
    private VerticalCalendarView calendarView;
    private Button calendar_commit;
    private Button calendar_reset;
    private TextView ih_his_yesterday, ih_his_week, ih_his_month, ih_his_custom;
    private ImageView ih_his_custom_im;
    private View ih_overlay;
    private TextView ran_share_text;
    private TextView histor_text;
    /**
     * True while the custom calendar panel is shown; openDate and closeDate check it, so calling
     * either one twice changes nothing.
     */
    private boolean isopen_custom = false;
    /**
     * Set true only when the permission reply has status 3. It is passed as the apply flag to the
     * web form and to CutActivity, and it is replaced whenever getWebDataByDays actually reloads.
     */
    private boolean isopens = false;
    private LinearLayout llopenCalendar;
    private RelativeLayout rlopenShop;
    /**
     * The values below come from intent extras and may be null; tostortid and token are
     * dereferenced later without a null check, so callers must supply them for the comment
     * requests to run.
     */
    private String toid;
    private String tostortid;
    private String toname;
    private String userId;
    private String token;
    LinearLayout ll_empty;
    private WebView webView;
    private String toStoreName;
    /**
     * Returned by onTouch for the scroll view. While it is true, the scroll view consumes its own
     * touches, which blocks scrolling as long as the calendar is open.
     */
    boolean scrollviewEnable;
    private NestedScrollView mScrollView;
    private FrameLayout addCut;
    /**
     * 交流区是否为空
     */
    private boolean isCommAreEmpty = true;
    /**
     * brandId must be non-null and non-empty for any comment list request; otherwise
     * loadCommentsList and loadMoreCommentsList return at once.
     */
    private String brandId;
    private CommContentModle contentModle;
    private TextView ih_inst_name;
    private ImageView ih_inst_dot;
    private String type;
    private String ran;
    /**
     * fromDate and toDate hold the range last sent to the web form; both stay null until the first
     * reload, and getJie does nothing while fromDate is null.
     */
    private String fromDate;
    private String toDate;
    private SmartRefreshLayout ihac_smar;
    // 交流区相关
    private TextView tv_comunicate;
    private RecyclerView rvComments;
    private FrameLayout branddetail_answer_content;
    // 是否正在加载更多
    private boolean isLoadingMore = true;
    // 是否是没有更多数据
    private boolean noMoreComment = false;
    // 每段数据最后评论的id
    private String lastCommentId = "";
    // 评论列表适配器
    private IhbaseAdapter commentAdapter;
    // 软键盘相关编辑bar
    LinearLayout llRealEdit;
    /**
     * The edit bar views. vMeng and vMengTop are overlay masks shown together with the bar, and
     * mEditText holds the comment or reply text.
     */
    EditText mEditText;
    View vMeng;
    View vMengTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inhis);
        StatusbarUtils.enableTranslucentStatusbarwb(this);
        Intent intent = getIntent();
        // The ids, name and token supplied by the caller; likeComment starts this same activity
        // with these keys.
        toid = intent.getStringExtra("toid");
        tostortid = intent.getStringExtra("tostortid");
        brandId = intent.getStringExtra("brandId");
        toname = intent.getStringExtra("toname");
        token = intent.getStringExtra("token");
        userId = intent.getStringExtra("userId");
        type = intent.getStringExtra("type");
        ran = intent.getStringExtra("ran");

        ihac_smar = findViewById(R.id.ihac_smar);
        rvComments = (RecyclerView) findViewById(R.id.rv_to_comment);
        // 禁止滑动
        rvComments.setNestedScrollingEnabled(false);
        LinearLayoutManager comllm = new LinearLayoutManager(this);
        rvComments.setLayoutManager(comllm);
        // 评论区适配器
        commentAdapter = new IhbaseAdapter(this);
        commentAdapter.setItemBtClickListener(this);
        rvComments.setAdapter(commentAdapter);
        // 编辑框初始化数据
        mEditText = (EditText) findViewById(R.id.et_comm_content_send);
        // Gaining focus opens the edit bar only when commentId is null, meaning no reply target is
        // set; clickReply already calls showEditView itself.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (commentId == null) {
                        showEditView();
                    }
                }
            }
        });
        // The IME_NULL action picks the request: when commentId is set, text goes out as a reply
        // via replyComment, otherwise as a new comment via sendComment.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了发送之后
                if (actionId == EditorInfo.IME_NULL) {
                    // 如果有回复ID的话
                    if (commentId != null) {
                        replyComment();
                    } else {
                        sendComment();
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        vMeng = findViewById(R.id.v_meng_bottom);
        // Tapping the bottom mask closes the edit bar, clears the text and resets the reply
        // target.
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
        /**
         * 这是评论区顶部的一个灰色的透明蒙版
         */
        vMengTop = findViewById(R.id.vi_meng_top);
        llRealEdit = (LinearLayout) findViewById(R.id.ll_real_edit);
        // A missing type defaults to "1"; the value is sent as the "type" header of the permission
        // request in initdata.
        if (type == null) {
            type = "1";
        }
        listviewone = (ListView) findViewById(R.id.listviewone_his);
        listviewtwo = (ListView) findViewById(R.id.listviewtwo_his);
        listviewthree = (ListView) findViewById(R.id.listviewthree_his);

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty_is);
        tv_comunicate = findViewById(R.id.tv_comunicate);
        ih_inst_lists = (LinearLayout) findViewById(R.id.ih_his_lists);
        view_one = findViewById(R.id.view_one);
        view_two = findViewById(R.id.view_two);
        ihn_bank = (ImageView) findViewById(R.id.ihn_bank);
        ih_h_name = (TextView) findViewById(R.id.ih_h_name);
        histor_text = (TextView) findViewById(R.id.histor_text_his);
        inis_share = (ImageView) findViewById(R.id.inis_share);
        // The share icon stays hidden until the permission reply reports status 3.
        inis_share.setVisibility(View.GONE);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        calendar_commit = (Button) findViewById(R.id.bt_calendar_commit);
        calendar_commit.setOnClickListener(this);
        calendar_reset = (Button) findViewById(R.id.bt_calendar_reset);
        calendar_reset.setOnClickListener(this);
        calendarView = (VerticalCalendarView) findViewById(R.id.calendar);
        calendarView.setSelectedListener(this);
        ih_overlay = findViewById(R.id.ih_overlay_his);
        ran_share_text = (TextView) findViewById(R.id.ran_share_text);

        ih_his_yesterday = (TextView) findViewById(R.id.ih_his_yesterday);
        ih_his_week = (TextView) findViewById(R.id.ih_his_week);
        ih_his_month = (TextView) findViewById(R.id.ih_his_month);
        ih_his_custom = (TextView) findViewById(R.id.ih_his_custom);

        ih_his_custom_im = (ImageView) findViewById(R.id.ih_his_custom_im);

        ih_his_yesterday.setOnClickListener(this);
        ih_his_week.setOnClickListener(this);
        ih_his_month.setOnClickListener(this);
        ih_his_custom.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview_manage_data);
        addCut = (FrameLayout) findViewById(R.id.fl_add_cut);
        rlopenShop = (RelativeLayout) findViewById(R.id.rl_open_shop);
        llopenCalendar = (LinearLayout) findViewById(R.id.ll_open_calendar);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        // Every touch on the scroll view goes to onTouch, whose return value (scrollviewEnable)
        // decides whether the scroll view may scroll.
        mScrollView.setOnTouchListener(this);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reaching the bottom means visible height plus scroll offset covers the content
                // height; for example, 800 + 1200 >= 2000 counts as the bottom, while 800 + 1100
                // does not.
                boolean isToBottom = mScrollView.getHeight() + scrollY
                        >= mScrollView.getChildAt(0).getHeight();
                if (isToBottom) {
                    // Paging starts only when no request is in flight and more pages may exist.
                    // isLoadingMore begins as true, so no page loads before the first list reply.
                    if (!isLoadingMore && !noMoreComment) {
                        loadMoreCommentsList();
                    }
                }
            }
        });
        ran_share_text.setOnClickListener(this);
        inis_share.setOnClickListener(this);
        ihn_bank.setOnClickListener(this);
        // Without "ran", the full page runs: the permission check and the web form load, and
        // initdata also loads the comments. With "ran", only the comment area is shown and loaded.
        if (ran == null) {
            initdata();
        } else {
            // In comment-only mode, the calendar, the store row and the divider views are hidden,
            // and the section title becomes the comment-area label.
            tv_comunicate.setVisibility(View.GONE);
            histor_text.setText("交流区");
            llopenCalendar.setVisibility(View.GONE);
            rlopenShop.setVisibility(View.GONE);
            view_one.setVisibility(View.GONE);
            view_two.setVisibility(View.GONE);
            loadCommentsList();
        }
        // 下拉刷新监听
        ihac_smar.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The stored range is passed back unchanged, so getWebDataByDays finds no
                // difference and skips the form reload; the comment list below is still fetched
                // again from its first page.
                String wFromDate = fromDate;
                String wToDate = toDate;
                getWebDataByDays(tostortid, isopens, wFromDate, wToDate);
                // 下拉
                loadCommentsList();
                // The refresh indicator finishes right away, before either network reply arrives.
                refreshLayout.finishRefresh();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initdata() {
        // Lets the WebView keep horizontal drags while handing vertical drags back to the
        // surrounding scroll view.
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float startx;
            private float starty;
            private float offsetx;
            private float offsety;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch down, the parent is told not to intercept, so the WebView gets
                        // the first move events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        startx = event.getX();
                        starty = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        offsetx = Math.abs(event.getX() - startx);
                        offsety = Math.abs(event.getY() - starty);
                        // Whichever axis moved farther from the down point wins: a larger x offset
                        // keeps the gesture in the WebView, and a larger y offset lets the parent
                        // take it and scroll.
                        if (offsetx > offsety) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                // Returning false lets the WebView still handle every event itself.
                return false;
            }
        });
        // The WebView is configured, given the bridge object and preloaded with the form page
        // before any reloadWebForm call in getWebDataByDays uses it.
        WebViewUtil.initWebView(this, webView);
        WebViewUtil.addJavascripteInterface(new LBBridgeModule(this, webView));
        WebViewFormUtil.preLoadForm(webView);
        // Asks whether this user may view the target user's store data. The reply sets isopens,
        // the visible controls and the store name, and every outcome then loads the previous day's
        // data.
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/applyview/viewDataPermissions")
                .addHeader("token", token)
                .addHeader("type", type)
                .addParams("toUid", toid)
                .addParams("storeId", tostortid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure, the previous day loads with apply set to false, so the
                // form opens without permission.
                String wFromDate = DateUtils.getBeforeDate(1);
                String wToDate = wFromDate;
                getWebDataByDays(tostortid, false, wFromDate, wToDate);
            }

            @Override
            public void onResponse(String response, int id) {
                String wFromDate = DateUtils.getBeforeDate(1);
                String wToDate = wFromDate;
                Gson gson = new Gson();
                InhisBean inhisBean = gson.fromJson(response, InhisBean.class);
                // A non-zero code skips all control changes and loads the previous day without
                // permission.
                if (inhisBean.getCode() == 0) {
                    /**
                     * 返回数据成功   调接口
                     */
                    InhisBean.ResultBean result = inhisBean.getResult();
                    // Status 3 grants access: it shows the share icon and the calendar row and
                    // hides the request button. Any other status hides them and shows the request
                    // button instead.
                    if (result.getStatus() == 3) {
                        isopens = true;
                        inis_share.setVisibility(View.VISIBLE);
                        ran_share_text.setVisibility(View.GONE);
                        llopenCalendar.setVisibility(View.VISIBLE);
                    } else {
                        isopens = false;
                        llopenCalendar.setVisibility(View.GONE);
                        inis_share.setVisibility(View.GONE);
                        ran_share_text.setVisibility(View.VISIBLE);
                        // Statuses 1 and 2 turn the request button into the disabled waiting
                        // label, so a second request cannot be sent.
                        if (result.getStatus() == 1 || result.getStatus() == 2) {
                            ran_share_text.setText("等待通过");
                            ran_share_text.setEnabled(false);
                        }
                    }
                    toStoreName = result.getToStoreName();
                    ih_h_name.setText(toStoreName);
                    // This call passes the permission result as the apply flag; since fromDate is
                    // still null on first load, the form reloads.
                    getWebDataByDays(tostortid, isopens, wFromDate, wToDate);
                } else {
                    // This branch covers the case where the permission reply's code is not 0.
                    getWebDataByDays(tostortid, false, wFromDate, wToDate);
                }
            }
        });
        // 加载评论列表
        loadCommentsList();
    }

    private void getWebDataByDays(final String wStoreId, final boolean apply, final String from, final String to) {
        // A null start date or store id makes the call a no-op, and the stored state keeps its old
        // values.
        if (from == null || wStoreId == null) return;
        // The form reloads only when the start or end differs from the stored range. Tapping the
        // same tab twice reloads once; the first call always reloads because fromDate starts as
        // null.
        if (!from.equals(fromDate) || !to.equals(toDate)) {
            WebViewFormUtil.reloadWebForm(webView, wStoreId, apply, true, from, to);
            // The stored state is updated only inside this branch, so a call with an unchanged
            // range also leaves the store id and apply flag as they were.
            tostortid = wStoreId;
            isopens = apply;
            fromDate = from;
            toDate = to;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ihn_bank:
                finish();
                break;
            case R.id.ran_share_text:
                // The button is disabled before the request so that repeated taps cannot send
                // duplicates; it is enabled again on a network error or a non-zero code.
                ran_share_text.setEnabled(false);
                OkHttpUtils.post()
                        .url(Constants.INTERFACE_URL + "/api/applyview/save")
                        .addHeader("token", token)
                        .addParams("toUid", toid)
                        .addParams("toStoreId", tostortid)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ran_share_text.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    // Code 0 leaves the button disabled with the waiting label,
                                    // matching what the permission check shows for statuses 1 and
                                    // 2.
                                    if (code == 0) {
                                        ran_share_text.setText("等待通过");
                                        ran_share_text.setEnabled(false);
                                    } else {
                                        ran_share_text.setEnabled(true);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.inis_share:
                getJie();
                break;
            case R.id.ih_his_yesterday:
                // Every tab first resets all tab colours and closes the calendar, then highlights
                // itself; the custom tab also loses any date label colour it had.
                resetDateSate();
                ih_his_yesterday.setTextColor(getResources().getColor(R.color.colorAccentss));
                // "Yesterday" is a single-day range, so the start and end values are equal.
                String yFromDate = DateUtils.getBeforeDate(1);
                String yToDate = yFromDate;
                getWebDataByDays(tostortid, isopens, yFromDate, yToDate);
                break;
            case R.id.ih_his_week:
                resetDateSate();
                ih_his_week.setTextColor(getResources().getColor(R.color.colorAccentss));
                // The week range runs from getBeforeDate(7) through getBeforeDate(1), and the
                // month range below from getBeforeDate(30) through getBeforeDate(1).
                String wFromDate = DateUtils.getBeforeDate(7);
                String wToDate = DateUtils.getBeforeDate(1);
                getWebDataByDays(tostortid, isopens, wFromDate, wToDate);
                break;
            case R.id.ih_his_month:
                resetDateSate();
                ih_his_month.setTextColor(getResources().getColor(R.color.colorAccentss));
                String mFromDate = DateUtils.getBeforeDate(30);
                String mToDate = DateUtils.getBeforeDate(1);
                getWebDataByDays(tostortid, isopens, mFromDate, mToDate);
                break;
            case R.id.ih_his_custom:
                // The custom tab only opens or closes the calendar; data reloads when the commit
                // button is pressed.
                toggleDate();
                break;
            case R.id.tv_get_all:
                // Opens the full comment area for this brand and store, passing along whether the
                // preview area was marked empty.
                Intent intent = new Intent(this, CommAreaActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("userId", userId);
                intent.putExtra("brandId", brandId);
                intent.putExtra("storeId", tostortid);
                intent.putExtra("storeName", toStoreName);
                intent.putExtra("isCommAreEmpty", isCommAreEmpty);
                startActivity(intent);
                break;
            case R.id.bt_calendar_reset:
                // Clears the calendar selection; the calendar's OnUnSelect callback then greys out
                // this button.
                calendarView.resetSelect();
                break;
            case R.id.bt_calendar_commit:
                // A null result means nothing is selected. One element is a single day; otherwise
                // elements 0 and 1 are used as the start and the end.
                String[] dates = calendarView.getSelectedDate();
                if (dates == null) {
                    Toast.makeText(this, "请先选择日期", Toast.LENGTH_SHORT).show();
                } else {
                    String wFromDate1;
                    String wToDate1;
                    if (dates.length == 1) {
                        wFromDate1 = dates[0];
                        wToDate1 = wFromDate1;
                        getWebDataByDays(tostortid, isopens, wFromDate1, wToDate1);
                    } else {
                        wFromDate1 = dates[0];
                        wToDate1 = dates[1];
                        getWebDataByDays(tostortid, isopens, wFromDate1, wToDate1);
                    }
                    // Resetting after the reload clears the other tab colours and closes the
                    // calendar before the custom label is written.
                    resetDateSate();
                    // The dates are split on "-", and parts 1 and 2 are read as month and day, so
                    // each date must have at least three dash-separated parts or the indexing
                    // throws.
                    String[] text = wFromDate1.split("-");
                    String[] text2 = wToDate1.split("-");

                    // The label shows the start and the end month and day with units, joined by "-".
                    ih_his_custom.setText(text[1] + "月" + text[2] + "号" + "-" + text2[1] + "月" + text2[2] + "号");
                    // The custom tab gets a different highlight colour from the preset tabs, and
                    // its text now shows the chosen range.
                    ih_his_custom.setTextColor(getResources().getColor(R.color.update_dialog_themecolor));
                    closeDate();
                }
                break;
            default:
                break;
        }
    }

    private void toggleDate() {
        // Toggles between the two panel states using isopen_custom.
        if (isopen_custom) {
            closeDate();
        } else {
            openDate();
        }
    }

    private void openDate() {
        if (!isopen_custom) {
            // Opening hides the edit bar, scrolls to the top so the calendar is in view, and locks
            // scrolling through scrollviewEnable before showing the panel.
            llRealEdit.setVisibility(View.GONE);
            ih_his_custom_im.setImageResource(R.drawable.ih_up);
            mScrollView.scrollTo(0, 0);
            scrollviewEnable = true;
            ll_calendar.setVisibility(View.VISIBLE);
            isopen_custom = true;
        }
    }

    private void closeDate() {
        // Closing reverses openDate: the edit bar shows again, the arrow points down, the panel
        // hides and scrolling unlocks.
        if (isopen_custom) {
            llRealEdit.setVisibility(View.VISIBLE);
            ih_his_custom_im.setImageResource(R.drawable.ih_down);
            ll_calendar.setVisibility(View.GONE);
            scrollviewEnable = false;
            isopen_custom = false;
        }
    }

    private void resetDateSate() {
        // Puts all four tabs back to the normal text colour and closes the calendar if it is open.
        ih_his_yesterday.setTextColor(getResources().getColor(R.color.ih_his_textc));
        ih_his_week.setTextColor(getResources().getColor(R.color.ih_his_textc));
        ih_his_month.setTextColor(getResources().getColor(R.color.ih_his_textc));
        ih_his_custom.setTextColor(getResources().getColor(R.color.ih_his_textc));
        closeDate();
    }

    /**
     * Fetches the first page of comments for the brand and store into contentModle, and marks the
     * area empty when the code is non-zero, the page or record list is missing, or there are no
     * records.
     */
    private void getBottomData() {
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/interchange/queryPage")
                .addParams("brandId", brandId)
                .addParams("storeId", tostortid)
                .addParams("current", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("交流区：", response);
                        contentModle = new Gson().fromJson(response, CommContentModle.class);
                        if (contentModle.getCode() != 0 || contentModle.getPage() == null
                                || contentModle.getPage().getRecords() == null
                                || contentModle.getPage().getRecords().size() == 0) {
                            isCommAreEmpty = true;
                        }
                    }

                });
    }

    /**
     * Marks the comment area as having messages; contentModle must carry a non-null page because
     * getPage() is dereferenced.
     */
    private void setBottomData(CommContentModle contentModle) {
        // 有消息
        isCommAreEmpty = false;
        List<CommContentModle.PageBean.RecordsBean> data = contentModle.getPage().getRecords();
        if (data.size() > 3) {
            data.subList(0, 3);
        }
        contentModle.getPage().getTotal();
    }

    // 获取截屏图片
    public void getJie() {
        // Nothing happens until a range has been loaded, because the label and the extras need
        // fromDate and toDate.
        if (fromDate == null) return;
        String time = null;
        // A single-day range gives a label "(M月D日)" built from the month and day parts; a span
        // gives "(M月D日-M月D日)" from both ends.
        if (fromDate.equals(toDate)) {
            String[] s = fromDate.split("-");
            time = "(" + s[1] + "月" + s[2] + "日)";
        } else {
            String[] s1 = fromDate.split("-");
            String[] s2 = toDate.split("-");
            time = "(" + s1[1] + "月" + s1[2] + "日-" + s2[1] + "月" + s2[2] + "日)";
        }
        // CutActivity receives the same store, range and apply flag that the web form currently
        // shows, plus the caption and the istop5 flag set to true.
        Intent intent2 = new Intent(this, CutActivity.class);
        intent2.putExtra("storeName", toStoreName);
        intent2.putExtra("storeId", tostortid);
        intent2.putExtra("from", fromDate);
        intent2.putExtra("to", toDate);
        intent2.putExtra("time", time);
        intent2.putExtra("apply", isopens);
        intent2.putExtra("istop5", true);
        startActivity(intent2);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so the scroll view does not scroll while the calendar
        // is open; returning false keeps normal scrolling.
        return scrollviewEnable;
    }

    @Override
    public void onSelect() {
        // Once any date is selected, the reset button becomes clickable and styled as active.
        calendar_reset.setClickable(true);
        calendar_reset.setBackgroundResource(R.drawable.calendar_commit);
        calendar_reset.setTextColor(Color.WHITE);
    }

    @Override
    public void OnUnSelect() {
        // With no selection, the reset button is made unclickable and styled in the secondary text
        // colour.
        calendar_reset.setClickable(false);
        calendar_reset.setBackgroundResource(R.drawable.calendar_reset);
        calendar_reset.setTextColor(getResources().getColor(R.color.base_text_second_color));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 页面销毁
        if (webView != null) {
            // The WebView is emptied and its history cleared, then it is detached from its parent
            // before destroy, and the field is nulled so later code sees it as released.
            webView.loadDataWithBaseURL(null, "","text/html", "utf-8",null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 123 comes from replyDetail; the returned intent carries the list index
            // (default 0) and the updated comment.
            case 123:
                if (data == null) {
                    break;
                }
                int index = data.getIntExtra("index", 0);
                IhbassBean.PageBean.RecordsBean recordsBean = data.getParcelableExtra("comment");
                // Replaces the comment at that index so reply changes made on the detail screen
                // show up in this list.
                commentAdapter.updateItem(index, recordsBean);
                break;
        }
    }

    /**
     * 删除评论
     *
     * @param position 位置
     */
    @Override
    public void delComment(int position, String commentId, String toUid, String text) {
        // The delete option is offered only when the current user's uid equals toUid; the copy
        // option is available either way.
        boolean isShowDel = UserInfo.getUid().equals(toUid);
        ComDelDialog.showDialog(InhisActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports which action was tapped: delete sends the removal request,
                // and copy places the comment text on the clipboard as plain text.
                if (v.getId() == R.id.tv_del) {
                    removeComment(position, commentId);
                } else if (v.getId() == R.id.tv_copy) {// 复制点击
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    /**
     * 删除回复评论
     *
     * @param position 位置
     */
    @Override
    public void delReply(int position, int replyIndex, String commentId, String toReplyId, String text, String toUid) {
        // Works like delComment, but for a single reply: replyIndex locates the reply inside the
        // comment at position.
        boolean isShowDel = UserInfo.getUid().equals(toUid);
        ComDelDialog.showDialog(InhisActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    removeReply(position, replyIndex, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {// 复制点击
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    /**
     * 重新加载该评论下的回复
     *
     * @param commentId 评论id
     */
    @Override
    public void updateItem(int position, String commentId) {
        // Fetches the comment's latest replies again and swaps them into the adapter item at
        // position.
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        // Called from the adapter's empty state; it opens the edit bar for a new comment.
        showEditView();
    }

    // 交流区列表
    private void loadCommentsList() {
        // An empty or missing brandId stops the request, and isLoadingMore keeps its current
        // value.
        if (brandId == null || brandId.equals("")) return;
        if (ran != null) {
            // The blocking loading dialog appears only in comment-only mode.
            SjOkhttpUtils.showLoading(InhisActivity.this);
        }
        // Setting the flag before the request stops the scroll listener from starting a next-page
        // load at the same time.
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        // The token header is added only when the token is non-empty; a null token would throw
        // here.
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        // A tostortid that contains a comma leaves out the storeId parameter, so the list is
        // filtered by brandId alone.
        if (!tostortid.contains(",")) {
            getBuilder.addParams("storeId", tostortid);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/interchange/interchangePage_20190304")
                .addParams("brandId", brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        IhbassBean commentModel = new Gson().fromJson(response, IhbassBean.class);
                        // A failed parse or a non-zero code changes neither the list nor
                        // noMoreComment; only isLoadingMore is cleared below.
                        if (commentModel != null && commentModel.getCode() == 0) {
                            List<IhbassBean.PageBean.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                commentAdapter.setCommentData(commentBeanList);
                                if (ran != null) {
                                    ll_empty.setVisibility(View.GONE);
                                    rvComments.setVisibility(View.VISIBLE);
                                }
                                // The last record's id becomes the cursor for the next page. A
                                // first page of 7 records turns paging off through showNoMore,
                                // while 10 records turn it on through showLoadMore.
                                lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                                // 不足一页则没有更多
                                if (commentBeanList.size() < 10) {
                                    showNoMore();
                                } else {
                                    showLoadMore();
                                }
                            } else {
                                // An empty first page switches to the empty view in comment-only
                                // mode, clears the cursor and stops paging.
                                if (ran != null) {
                                    rvComments.setVisibility(View.GONE);
                                    ll_empty.setVisibility(View.VISIBLE);
                                }
                                lastCommentId = "";
                                showNoMore();
                            }
                        }
                        // The flag is cleared only after the list and the footer state are
                        // settled, which lets the scroll listener page again.
                        isLoadingMore = false;
                    }
                });
    }

    private void loadMoreCommentsList() {
        if (brandId == null || brandId.equals("")) return;
        // These guards repeat the scroll listener's checks, so a direct call cannot overlap a
        // running load or go past the last page.
        if (isLoadingMore) return;
        // 没有更多的评论
        if (noMoreComment) return;
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        if (!tostortid.contains(",")) {
            getBuilder.addParams("storeId", tostortid);
        }
        // topId carries the id of the last comment already shown, so the server returns the
        // comments that follow it.
        getBuilder.url(Constants.INTERFACE_URL + "/api/interchange/interchangePage_20190304")
                .addParams("brandId", brandId)
                .addParams("topId", lastCommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared first, so any early return below still leaves paging
                        // usable.
                        isLoadingMore = false;
                        IhbassBean commentModel = new Gson().fromJson(response, IhbassBean.class);
                        if (commentModel == null) return;
                        int code = commentModel.getCode();
                        if (code == 0) {
                            List<IhbassBean.PageBean.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                // The true argument makes the adapter add this page to the
                                // existing list instead of replacing it.
                                commentAdapter.setCommentData(commentBeanList, true);

                                lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                                // 不足一页则没有更多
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
     * 显示无更多消息
     */
    private void showNoMore() {
        // noMoreComment stops further scroll-triggered loads, and footer type 1 is the no-more
        // footer.
        noMoreComment = true;
        commentAdapter.setFooterType(1);
    }

    /**
     * 显示加载更多
     */
    private void showLoadMore() {
        // Footer type 0 is the load-more footer, and noMoreComment is cleared so scrolling to the
        // bottom can fetch the next page.
        noMoreComment = false;
        commentAdapter.setFooterType(0);
    }

    /**
     * 交流区发送评论
     */
    public void sendComment() {
        // Text is trimmed, and an empty result sends nothing and leaves the edit bar open.
        final String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) return;


        SjOkhttpUtils.showLoading(InhisActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        // As in the list requests, storeId is left out when tostortid holds a comma.
        if (!tostortid.contains(",")) {
            params.put("storeId", tostortid);
        }
        params.put("content", commentMsg);

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/interchange/save")
                .addHeader("token", token);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(InhisActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                hideEditView();
                SjOkhttpUtils.cancleLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                ReplysendModel replyComentModel = new Gson().fromJson(response, ReplysendModel.class);
                IhbassBean.PageBean.RecordsBean commentReply = replyComentModel.getInterchange();
                int code = replyComentModel.getCode();
                // Success needs code 0 and a returned comment with a status above 0; the comment
                // is then added to the adapter and the list is made visible even if it was empty
                // before.
                if (code == 0 && commentReply.getStatus() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    rvComments.setVisibility(View.VISIBLE);
                    Toast.makeText(InhisActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    commentAdapter.addComment(commentReply);
                } else {
                    Toast.makeText(InhisActivity.this, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // In every reply case the edit bar closes and the reply target is cleared.
                hideEditView();
            }
        });
    }

    /**
     * The reply target shared between clickReply, clickPrise, showEditView and replyComment;
     * clearReply puts commentId back to null and the strings to empty.
     */
    String commentId;//问题id 评论id
    String toUid;//被评论人用户id
    String toUname;//被评论人名称
    String replyId;//回复id
    /**
     * The adapter index of the comment being replied to; -1 means no target.
     */
    int position = -1;

    /**
     * 回复评论详情
     *
     * @param position  位置
     * @param commentId 评论id
     */
    @Override
    public void replyDetail(int position, String commentId, IhbassBean.PageBean.RecordsBean data) {
        // Opens the reply detail screen for one comment. The result comes back through
        // onActivityResult with request code 123 and the same index.
        Intent intent = new Intent(this, NewReplayIhActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", data);
        intent.putExtra("replyType", "1");
        intent.putExtra("index", position);
        intent.putExtra("replyId", replyId);
        intent.putExtra("brandId", brandId);
        intent.putExtra("storeId", tostortid);
        startActivityForResult(intent, 123);

    }

    /**
     * 交流区发送回复
     */
    public void replyComment() {
        // Sends the edit text as a reply to the comment stored in commentId; it needs replyId to
        // be non-null, which clickReply and clearReply ensure.
        final String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) return;
        SjOkhttpUtils.showLoading(InhisActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (!tostortid.contains(",")) {
            params.put("storeId", tostortid);
        }
        params.put("content", commentMsg);
        // 判断是不是评论，还是回复
        if (replyId.equals("")) {
            // An empty replyId means the reply goes to the comment itself, so the parent is
            // commentId; otherwise the parent is that reply. interchangeId below is always the top
            // comment.
            params.put("parentId", commentId);
        } else {
            params.put("parentId", replyId);
        }
        // 回复的问题或是评论ID
        params.put("interchangeId", commentId);

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/interchange/save")
                .addHeader("token", token);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(InhisActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                hideEditView();
                SjOkhttpUtils.cancleLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                ReplyihModel replyComentModel = new Gson().fromJson(response, ReplyihModel.class);
                IhbassBean.PageBean.RecordsBean.ReplyListBean commentReply = replyComentModel.getInterchange();
                int code = replyComentModel.getCode();
                if (code == 0 && commentReply.getStatus() > 0) {
                    Toast.makeText(InhisActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                    // The new reply is added under the comment at the stored position, read before
                    // hideEditView resets position to -1.
                    commentAdapter.addReply(InhisActivity.this.position, commentReply);
                } else {
                    Toast.makeText(InhisActivity.this, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                hideEditView();
            }
        });
    }

    /**
     * 打开该用户门店的数据页
     *
     * @param position  位置
     * @param commentId 评论id
     * @param toUname   用户名称
     * @param toUid     用户id
     */
    public void likeComment(int position, String commentId, String toUname, String toUid) {
        // Starts another copy of this activity with toUid as toid and the clicked commentId as
        // tostortid, using the current session's token and uid, and without "ran", so the full
        // data page loads.
        Intent intent = new Intent(this, InhisActivity.class);
        intent.putExtra("toid", toUid);
        intent.putExtra("tostortid", commentId);
        intent.putExtra("brandId", brandId);
        intent.putExtra("toname", toUname);
        intent.putExtra("token", UserInfo.getToken());
        intent.putExtra("userId", UserInfo.getUid());
        startActivity(intent);
        // The reply target set by clickPrise is cleared right after the new screen starts.
        clearReply();
    }

    /**
     * 点击点赞
     *
     * @param position  位置
     * @param commentId 评论id
     * @param toUname   用户名称
     * @param toUid     用户id
     */
    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        // The reply fields are filled and then at once reset by likeComment, so this tap never
        // leaves a pending reply.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = "";
        likeComment(position, commentId, toUname, toUid);
    }

    /**
     * 点击回复
     *
     * @param position  位置
     * @param commentId 评论id
     * @param toUname   用户名称
     * @param toUid     用户id
     */
    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {
        // Storing the target before showEditView gives the input its "回复" hint with toUname and
        // makes the next send go through replyComment.
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();

    }

    /**
     * 删除评论问题
     *
     * @param position  位置
     * @param commentId 评论id
     */
    private void removeComment(int position, String commentId) {
        // Without a network connection no request is sent and only a toast appears.
        if (InterNetStateUtils.isNetworkConnected(this)) {
            // The item is removed from the adapter only after a response containing "success".
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", commentId);
            // Deletion is sent as an update that sets status to -1 for this id.
            formBuilder.add("status", "-1");
            // 设置请求体
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/interchange/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(InhisActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Any reply body containing "success" counts as deleted, and only then
                            // is the item removed at the captured position.
                            if (response.contains("success")) {
                                commentAdapter.delComment(position);
                                Toast.makeText(InhisActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InhisActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(InhisActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载回复到评论底下
     *
     * @param commentId 评论id
     */
    private void loadReplyListById(int position, String commentId) {
        // An empty or null id skips the request.
        if (commentId == null || commentId.equals("")) return;
        // The request reuses isLoadingMore, so comment paging pauses until this reply arrives.
        isLoadingMore = true;

        // Asks for the comment's detail with at most 3 replies, the preview size shown under each
        // comment.
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/interchange/interchangeDetail_20190304")
                .addHeader("token", token)
                .addParams("id", commentId)//问题ID
                .addParams("size", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除回复", "补齐" + commentId + "下" + response);
                        IhreplayBean replyDetail = new Gson().fromJson(response, IhreplayBean.class);
                        if (replyDetail != null && replyDetail.getCode() == 0) {
                            List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyList = replyDetail.getPage().getRecords();
                            if (replyList != null && replyList.size() > 0) {
                                // The adapter item's replies are replaced only when the list is
                                // non-empty; an empty reply list leaves the old replies in place.
                                commentAdapter.updateItemReply(position, replyList);
                            }
                        }
                        isLoadingMore = false;
                    }
                });
    }

    private void showEditView() {
        // Both masks and the edit bar become visible, and the input is enabled.
        vMengTop.setVisibility(View.VISIBLE);
        llRealEdit.setVisibility(View.VISIBLE);
        vMeng.setVisibility(View.VISIBLE);
        // The hint names the reply target when toUname is set; otherwise it is the default comment
        // prompt.
        mEditText.setEnabled(true);
        // 首先是判断是不是回复评论
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }
        // Focus and the keyboard are requested 100 ms later on the EditText's queue, after the
        // visibility changes above, and the keyboard opens only if it is not already showing.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                //定位到edittext
                mEditText.requestFocus();
                // 判断输入法打开没
                if (!SoftKeyboardUtils.isSoftShowing(InhisActivity.this)) {
                    // 打开
                    SoftKeyboardUtils.showORhideSoftKeyboard(InhisActivity.this);
                }

            }
        }, 100);
    }

    private void hideEditView() {
        vMengTop.setVisibility(View.GONE);
        // Focus moves to the bar container, so the EditText loses it and a later tap raises a new
        // focus event.
        llRealEdit.requestFocus();
        vMeng.setVisibility(View.GONE);
        // 清空编辑框
        mEditText.setText("");
        mEditText.setHint("发表你的评论...");
        SoftKeyboardUtils.hideSystemSoftKeyboard(InhisActivity.this);
        // Clearing the reply target last means the next send is a new comment unless clickReply
        // sets a target again.
        clearReply();
    }

    private void clearReply() {
        // position goes to -1 and commentId to null, while the strings become empty rather than
        // null, so replyComment's replyId.equals check stays valid.
        position = -1;
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }

    /**
     * 删除回复
     *
     * @param position 位置
     * @param replyId  回复id
     */
    private void removeReply(int position, int replyIndex, String replyId) {
        // Mirrors removeComment for a single reply: a network check, then a status -1 update for
        // the reply id.
        if (InterNetStateUtils.isNetworkConnected(this)) {

            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            formBuilder.add("status", "-1");
            // 设置请求体
            OkHttpUtils.put().url(Constants.INTERFACE_URL + "/api/interchange/update")
                    .addHeader("token", token)
                    .requestBody(formBuilder.build())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // On a reply containing "success", the reply at replyIndex is removed
                            // from the comment at position; a failed request or any other reply
                            // changes nothing and shows no message.
                            if (response.contains("success")) {
                                commentAdapter.delReply(position, replyIndex);
                                Toast.makeText(InhisActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(InhisActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}
