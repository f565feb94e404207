/*
 * Shows a comment board: it loads paged comments and replies from the queryPage endpoint into a
 * RecyclerView, and it posts, replies to and deletes entries through the save and update
 * endpoints. The list field records is shared by the adapter, the click handlers and every network
 * callback. Refresh replaces it, load-more appends to it, a posted reply is inserted at index 0
 * and a delete removes one index. A single EditText, shown over two mask views, serves both new
 * comments and replies, and parentId decides which one the next send becomes. On the first visit a
 * two-step guide overlay is shown before any loading starts, and a SharedPreferences flag records
 * when it has been dismissed.
 */
package com.talrivex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talrivex.constants.Constants;
import com.talrivex.model.CommContentModle;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.InputMaxLengthUtil;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.utils.StatusUtil;
import com.talrivex.utils.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交流区主页面
 */
public class CommAreaActivity extends AppCompatActivity implements View.OnClickListener {

    //标题下方副标题
    private TextView tvSubTitle;
    //关联试图：edittext，editlayout，遮罩布局
    private LinearLayout llRealEdit, llJiaEdit, llEmpty;
    /**
     * Mask views shown above and below the real edit box while it is open; tapping the bottom one
     * closes the editor and throws away the draft.
     */
    private View mengTop, mengBottom;
    //底部edit发送按钮
    private TextView mSend;
    //根布局
    private LinearLayout llroot;

    /**
     * Drives pull-to-refresh and load-more; its listener in initViews dispatches to loadNewData,
     * loadNewDataById or loadMoreData.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecycleView;
    /**
     * The real input box; its focus listener keeps the soft keyboard in step with its focus, so
     * moving focus elsewhere also hides the keyboard.
     */
    private EditText mEditText;
    /**
     * A non-editable TextView that only opens the real editor for a new top-level comment.
     */
    private TextView mjEditText;

    //从接口获取的数据实体类
    private CommContentModle contentModle;
    /**
     * Backing list for mAdapter, read by position in every click handler; when it is null or empty
     * the adapter shows one empty-state row instead.
     */
    private List<CommContentModle.PageBean.RecordsBean> records;

    // 上一次点击位置，目的的取消上次选择
    private int lastClickPosition = -1;
    //进入时有无评论，无评论时直接弹出编辑框
    private boolean isEmpty;
    //指定的最新评论id，非空时按id加载数据
    private String topId;
    /**
     * 当前页，最大页
     */
    private int curPage = 0;
    /**
     * Total page count from the last response; loadMoreData compares curPage against it to mark
     * the list as fully loaded.
     */
    private int maxPage = 0;

    //用户id，品牌id，用户token,区域id
    private String userId, token, brandId, storeId;

    //父评论id
    private String parentId = "";

    //    交流区名称，未取得为null
    private String commTitle = null;

    /**
     * Intent extras are read before showGuid runs, because showGuid can call autoRefresh, and the
     * refresh handler then reads brandId, storeId and topId right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_area);
        StatusUtil.StatusBarLightModeMain(this);
        //初始化控件
        initViews();

        //获取上一个页面带来的信息
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        userId = intent.getStringExtra("userId");
        brandId = intent.getStringExtra("brandId");
        storeId = intent.getStringExtra("storeId");
        isEmpty = intent.getBooleanExtra("isCommAreEmpty", false);
        // A missing topId becomes an empty string, so the refresh handler can call topId.equals
        // without a null check and picks the normal first-page load.
        topId = intent.getStringExtra("topId") == null ? "" : intent.getStringExtra("topId");
        //让根布局获取焦点，编辑隐藏时使edittext失去焦点
        llroot.requestFocus();



        //首次进入显示引导页，否则直接加载数据
        showGuid();
    }


    /**
     * 设置主页面标题
     */
    private void setToolbarTitle(String communicationName) {

        // A null name hides the subtitle. A non-null name is shown only while commTitle is still
        // null, so the first name received stays in place and later responses do not replace it.
        if (communicationName == null) {
            tvSubTitle.setVisibility(View.GONE);
        } else if (commTitle == null) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(communicationName);
            commTitle = communicationName;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //标题
        TextView tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        ImageView back = findViewById(R.id.iv_back);
        tvTitle.setText("交流区");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //整个根视图控件
        llroot = findViewById(R.id.ll_comm_root);

        //真实的editlayout，即用户回复发表评论布局
        llRealEdit = findViewById(R.id.ll_real_edit);
        mEditText = findViewById(R.id.et_comm_content_send);
        // Showing the keyboard on focus gain and hiding it on focus loss lets showEditView and
        // hideEditView control the keyboard just by moving focus; the isSoftShowing checks stop
        // the toggle call from flipping it the wrong way.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("焦点", "得到焦点");
                    if (!SoftKeyboardUtils.isSoftShowing(CommAreaActivity.this)) {
                        SoftKeyboardUtils.showORhideSoftKeyboard(CommAreaActivity.this);
                    }

                } else {
                    Log.e("焦点", "失去焦点");
                    if (SoftKeyboardUtils.isSoftShowing(CommAreaActivity.this)) {
                        SoftKeyboardUtils.showORhideSoftKeyboard(CommAreaActivity.this);
                    }
                }
            }
        });

        InputMaxLengthUtil.setMaxLength(mEditText);

        mSend = findViewById(R.id.tv_comm_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any selected own-comment row is reset before sending, so its reply and delete
                // buttons do not stay visible.
                clearChecked();
                String sendText = mEditText.getText().toString().trim();
                // Blank or whitespace-only input is ignored: nothing is sent and the editor stays
                // open.
                if (!sendText.equals("")) {
                    sendMessage(sendText);
                }


            }
        });
        mengTop = findViewById(R.id.meng_top);
        mengBottom = findViewById(R.id.meng_bottom);
        // Tapping outside the editor, on the lower mask, closes it and discards the typed text.
        mengBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });

        //以点击edittext形式出现的伪edittext的Layout  即点我发表评论布局
        llJiaEdit = findViewById(R.id.ll_jia_edit);
        //伪edittext恒为不能编辑，为可点击，组合成即时的编辑框
        mjEditText = findViewById(R.id.tv_comm_content_edit);
        mjEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentId is cleared after the editor opens, so an earlier reply target does not
                // carry over and the next send becomes a top-level comment.
                showEditView();
                parentId = "";
            }
        });

        mRecycleView = findViewById(R.id.rv_comm);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(llm);
        // The adapter is attached before any data arrives; with records still null it reports one
        // item of the empty type.
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.addOnScrollListener(scrollListener);

        refreshLayout = findViewById(R.id.smart_comm);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes the last loaded page number; loadMoreData adds one to it before
                // requesting.
                loadMoreData(curPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A non-empty topId (from the intent, or set by nothing else here) makes the first
                // refresh load the page around that comment; loadNewDataById clears it, so later
                // refreshes load page 1.
                if (topId.equals("")) {
                    loadNewData();
                } else {
                    loadNewDataById();
                }
            }
        });

        llEmpty = findViewById(R.id.ll_empty);

    }

    /**
     * 隐藏编辑框，使其不可见
     */
    private void hideEditView() {
        // Moving focus to the root takes it from mEditText, which makes its focus listener hide
        // the keyboard; the text is cleared so the next open starts empty.
        llroot.requestFocus();
        llRealEdit.setVisibility(View.GONE);
        mengTop.setVisibility(View.GONE);
        mengBottom.setVisibility(View.GONE);
        llJiaEdit.setVisibility(View.VISIBLE);
        mEditText.setText("");
    }

    /**
     * 显示编辑框并获取焦点
     */
    private void showEditView() {
        llRealEdit.setVisibility(View.VISIBLE);
        mengTop.setVisibility(View.VISIBLE);
        mengBottom.setVisibility(View.VISIBLE);
        llJiaEdit.setVisibility(View.GONE);
        // Requesting focus here triggers the keyboard through the focus listener. The hint is
        // reset to the comment prompt, and reply callers overwrite it right after this call.
        mEditText.requestFocus();
        mEditText.setHint("发表你的评论...");
    }


    /**
     * 加载第一页最新数据
     */
    private void loadNewData() {
        //带参请求
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (storeId != null) {
            params.put("storeId", storeId);
        }
        // A refresh always asks for page 1 and replaces the list; loadMoreData then moves forward
        // from the current page the server returns.
        params.put("current", "1");
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/interchange/queryPage")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CommAreaActivity.this, "请求失败请重试", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("交流区：", response);
                        // Re-enables load-more, which an earlier end-of-data or an id-based load
                        // may have switched off.
                        refreshLayout.setNoMoreData(false);
                        contentModle = new Gson().fromJson(response, CommContentModle.class);
                        // A code other than 0 counts as failure and shows the server message; only
                        // on code 0 is the title set and the list replaced.
                        if (contentModle.getCode() != 0) {
                            Toast.makeText(CommAreaActivity.this, contentModle.getMsg(), Toast.LENGTH_SHORT).show();
                            refreshLayout.finishRefresh(false);
                        } else {
                            setToolbarTitle(contentModle.getCommunicationName());
                            refreshLayout.finishRefresh(true);
                            // false means replace: records becomes this page's list rather than
                            // being appended to.
                            setCurrentData(contentModle, false);
                        }
                    }
                });
    }

    /**
     * 根据topId获取最新数据
     */
    private void loadNewDataById() {
        //带参请求
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (storeId != null) {
            params.put("storeId", storeId);
        }
        // The request carries topId instead of a page number.
        params.put("topId", topId);
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/interchange/queryPage")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CommAreaActivity.this, "请求失败请重试", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("交流区：", response);
                        contentModle = new Gson().fromJson(response, CommContentModle.class);
                        if (contentModle.getCode() != 0) {
                            Toast.makeText(CommAreaActivity.this, contentModle.getMsg(), Toast.LENGTH_SHORT).show();
                            refreshLayout.finishRefresh(false);
                        } else {
                            // Cleared on success so that the next pull-to-refresh goes to
                            // loadNewData; after a failure it stays set and the next refresh tries
                            // the id again.
                            topId = "";
                            setToolbarTitle(contentModle.getCommunicationName());
                            refreshLayout.finishRefresh(true);
                            setCurrentDataFromId(contentModle);
                        }
                    }
                });
        // Runs as soon as the request is queued, not in the callback, so load-more stays off for
        // the id-based list until a later plain refresh turns it back on.
        refreshLayout.setNoMoreData(true);
    }

    /**
     * 根据tpid加载当前最新评论
     */
    private void setCurrentDataFromId(CommContentModle contentModle) {
        // Unlike setCurrentData, this leaves curPage and maxPage unchanged and replaces records
        // only when the page has a records list.
        llEmpty.setVisibility(View.GONE);
        if (contentModle.getPage().getRecords() != null) {
            records = contentModle.getPage().getRecords();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多补充数据
     */
    private void loadMoreData(int page) {
        // For example, page 2 requests current=3.
        int nextPage = page + 1;
        //带参请求
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (storeId != null) {
            params.put("storeId", storeId);
        }
        params.put("current", "" + nextPage);
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/interchange/queryPage")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CommAreaActivity.this, "请求失败请重试", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("交流区：", response);
                        contentModle = new Gson().fromJson(response, CommContentModle.class);
                        // A null parse result, page or record list is treated as the end of data:
                        // load-more finishes with no-more-data and nothing is appended.
                        if (contentModle == null || contentModle.getPage() == null || contentModle.getPage().getRecords() == null) {
                            refreshLayout.finishLoadMore(0, true, true);
                            return;  //数据为空时不加载，并终止该方法
                        } else if (contentModle.getCode() != 0) {
                            Toast.makeText(CommAreaActivity.this, contentModle.getMsg(), Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMore(false);
                        } else {
                            //更新当前页码和最大页码
                            curPage = contentModle.getPage().getCurrent();   //获取分页中的当前页，
                            maxPage = contentModle.getPage().getPages();//获取分页中的总页数
                            // For example, if the response reports current 3 and pages 3, curPage
                            // is held at 3 and the footer is marked as having no more data; with
                            // current 2 of 3 load-more stays available.
                            if (curPage >= maxPage) {  //当当前页大于 等于 总页数时，显示 全部加载完成
                                curPage = maxPage;
                                refreshLayout.finishLoadMore(0, true, true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }
                            // true appends the new page to records. curPage and maxPage are
                            // written again there from the same response.
                            setCurrentData(contentModle, true);
                        }
                    }
                });
    }

    /**
     * 设置当前的数据，isAdd为true时追加到已有列表
     */
    private void setCurrentData(CommContentModle contentModle, boolean isAdd) {
        // The empty-state layout is hidden first; if the list is still empty, onBindViewHolder
        // shows it again when isEmpty is set.
        llEmpty.setVisibility(View.GONE);
        if (contentModle == null || contentModle.getPage() == null || contentModle.getPage().getRecords() == null) {
            return;  //数据为空时不加载，并终止该方法
        } else {
            // Appending needs an existing list; if records is still null the page's list is used
            // as it is.
            if (isAdd && records != null) {
                records.addAll(contentModle.getPage().getRecords());
            } else {
                records = contentModle.getPage().getRecords();//获取到的数据列表
            }
            curPage = contentModle.getPage().getCurrent();   //获取分页中的当前页，
            maxPage = contentModle.getPage().getPages();//获取分页中的总页数
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除评论区删除评论
     */
    private void deleteData(String id, final int position) {
        // Deletion is sent as a PUT to the update endpoint with status 0 for the given id, and it
        // carries the token header.
        Log.e("评论区", "删除id" + id);
        SjOkhttpUtils.showLoading(this);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("id", id);
        formBuilder.add("status", "0");
        formBuilder.add("brandId", brandId);
        if (storeId != null)
            formBuilder.add("storeId", storeId);

        OkHttpUtils
                .put()
                .url(Constants.INTERFACE_URL + "/api/interchange/update")
                .addHeader("token", token)
                .requestBody(formBuilder.build())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CommAreaActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is judged only by the response text containing "success", not by
                        // parsing a code.
                        if (response.contains("success")) {
                            Toast.makeText(CommAreaActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // position is the index captured when the delete button was tapped, so
                            // it only matches the intended record if the list has not changed
                            // since.
                            records.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(CommAreaActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        SjOkhttpUtils.cancleLoading();
                    }
                });
    }

    /**
     * 上传评论数据
     */
    private void sendMessage(String sendText) {
        String act;
        // An empty parentId means a top-level comment, and the list scrolls to the top where the
        // refreshed result will appear; otherwise the send is a reply to the record whose id is in
        // parentId.
        if (parentId.equals("")) {
            act = "评论";
            mRecycleView.smoothScrollToPosition(0);
        } else {
            act = "回复";
        }
        // Copied into a final local so the anonymous callback can use the action word in its
        // failure toasts.
        final String sendAction = act;
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (storeId != null) {
            params.put("storeId", storeId);
        }
        // An empty parentId is still sent, marking the post as top-level.
        params.put("parentId", parentId);
        params.put("content", sendText);

        OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/interchange/save")
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CommAreaActivity.this, sendAction + "失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                        // Reset after failure so the next send does not stay a reply by accident.
                        parentId = "";
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The editor is closed and its draft cleared before the response is
                        // checked, so a failed send loses the typed text.
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                        JSONObject jsobj;
                        String msg;
                        int code;
                        // A body without a readable msg or code shows the failure toast and
                        // returns early, before parentId is reset.
                        try {
                            jsobj = new JSONObject(response);
                            msg = jsobj.getString("msg");
                            code = jsobj.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CommAreaActivity.this, sendAction + "失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //评论成功则刷新页面；回复成功则根据返回的id获取这一条最新数据，添加到列表顶部
                        if (code == 0) {
                            //添加评论
                            if (parentId.equals("")) {
                                // autoRefresh goes through the onRefresh listener, which reloads
                                // page 1 (or the topId page) and puts the new comment in view.
                                refreshLayout.autoRefresh();
                            } else { //添加回复
                                try {
                                    // A reply's response carries the new record id, which addTop
                                    // uses to fetch just that record.
                                    String cmid = jsobj.getString("id");
                                    addTop(cmid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Toast.makeText(CommAreaActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CommAreaActivity.this, sendAction + "失败", Toast.LENGTH_SHORT).show();
                        }
                        parentId = "";
                    }
                });
    }

    /**
     * 添加置顶评论和回复内容
     */
    private void addTop(String id) {
        // Fetches a single record by topId (size 1) and puts it at the head of records without
        // reloading the whole list.
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        if (storeId != null) {
            params.put("storeId", storeId);
        }
        params.put("topId", id);
        params.put("size", "1");
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/interchange/queryPage")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CommAreaActivity.this, "请求失败请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("交流区：", response);
                        CommContentModle modle = new Gson().fromJson(response, CommContentModle.class);
                        // An empty or missing result is ignored, so the list just lacks the new
                        // reply until the next refresh.
                        if (modle == null || modle.getPage() == null || modle.getPage().getRecords() == null || modle.getPage().getRecords().size() == 0) {

                        } else {
                            CommContentModle.PageBean.RecordsBean topRecord = modle.getPage().getRecords().get(0);
                            // The cast holds because initViews sets a LinearLayoutManager on this
                            // RecyclerView.
                            LinearLayoutManager linearManager = (LinearLayoutManager) mRecycleView.getLayoutManager(); //将RecyclerView的getLayoutManager强制类型转换为LinearLayoutManager
                            int firstVisibleItemPosition = linearManager.findFirstVisibleItemPosition(); // 获取第一个可见的View的position，position是View在数据list中的位置
                            // With the top row visible a full rebind is done; otherwise the insert
                            // is animated and rows 1 onward are rebound so that the position tags
                            // set in onBindViewHolder match their new indices after the shift.
                            if (firstVisibleItemPosition == 0) {
                                records.add(0, topRecord);
                                mAdapter.notifyDataSetChanged();
                            } else {
                               records.add(0, topRecord);
                               mAdapter.notifyItemInserted(0);
                               mAdapter.notifyItemRangeChanged(1, records.size() - 1);
                            }
                        }
                    }
                });
    }


    /**
     * 清除RecyclerView选中状态
     */
    private void clearChecked() {
        // Rebinding the last selected row makes onBindViewHolder restore its white background and
        // hide its buttons; -1 means no row is selected.
        if (lastClickPosition != -1) {
            mAdapter.notifyItemChanged(lastClickPosition);
            lastClickPosition = -1;
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * recyclerview的滑动监听，滑动停止时清除选中状态
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Once scrolling stops, any selected row is reset, so its reply and delete buttons do not
        // stay open on a row that has moved.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                clearChecked();
            }
        }
    };


    /**
     * RecyclerView内容项被点击时接口回调事件
     */
    interface RecycleViewItemClickListener {
        /**
         * 内容被点击时
         */
        void itemClick(View view, int position);

        /**
         * "回"被点击时
         */
        void reQiClick(View view, int position);

        /**
         * "删"被点击时
         */
        void delQiClick(View view, int position);
    }

    /**
     * Handles row-level actions for the holders; each method is given the adapter position read
     * from the row's tag.
     */
    RecycleViewItemClickListener itemClickListener = new RecycleViewItemClickListener() {
        @Override
        public void itemClick(View view, int position) {

        }

        @Override
        public void reQiClick(View view, int position) {
            // Opens the editor as a reply to that record: the hint names the author and parentId
            // is set to the record id, which sendMessage reads.
            String name = records.get(position).getUsername();
            showEditView();
            mEditText.setHint("回复 " + name);
            parentId = records.get(position).getId();
        }

        @Override
        public void delQiClick(View view, int position) {
            // The id is read before the delete request, and the selection is cleared right away
            // while the request is still running.
            String deleteId = records.get(position).getId();
            deleteData(deleteId, position);
            clearChecked();
        }
    };


    /**
     * RecyclerView的Adapter
     */
    RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {


        /**
         * RecyclerView 新构建时为每个holder建立itemview
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Type 0 inflates a plain comment row, 1 a reply row with the quoted text and anything
            // else the empty-state row, matching getItemViewType.
            Log.e("recycle", "i==" + type);

            RecyclerView.ViewHolder holder;
            //根据类型构建评论、回复或空数据的holder
            if (type == 0) {
                View commItem = LayoutInflater.from(CommAreaActivity.this).inflate(R.layout.commitem, viewGroup, false);
                holder = new CommViewHolder(commItem);
            } else if (type == 1) {
                View commItem = LayoutInflater.from(CommAreaActivity.this).inflate(R.layout.comm_re_item, viewGroup, false);
                holder = new CommReViewHolder(commItem);
            } else {
                View commItem = LayoutInflater.from(CommAreaActivity.this).inflate(R.layout.commitem_empty, viewGroup, false);
                holder = new CommEmptyViewHolder(commItem);
            }
            return holder;
        }

        /**
         * RecyclerView 滚动时根据每个视图将holder进行数据适配
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Each row stores its current position in its tag, which the holder's click listeners
            // read; any insertion or removal therefore needs the shifted rows to be rebound.
            viewHolder.itemView.setTag(position);

            if (viewHolder instanceof CommEmptyViewHolder) {
                // The empty row only shows the empty-state layout when the page was opened with
                // isCommAreEmpty set.
                if (isEmpty) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                // Both comment and reply holders are CommViewHolder, so one cast covers types 0
                // and 1. The background and buttons are reset because recycled holders may still
                // show an earlier selection.
                CommViewHolder cmViewHolder = (CommViewHolder) viewHolder;
                cmViewHolder.itemView.setBackgroundResource(R.color.white);
                cmViewHolder.tvCommDelQi.setVisibility(View.GONE);
                cmViewHolder.tvCommReQi.setVisibility(View.GONE);
                setNorContent(cmViewHolder, position);

                Log.e("recycle", "==i=" + position);
            }


        }


        /**
         * 根据当前位置的数据返回类型，确定在构建holder时怎么处理
         */

        @Override
        public int getItemViewType(int position) {

            // An empty or null list yields type 2; otherwise a record with a toUsername is a reply
            // (1) and any other record is a plain comment (0).
            return records == null || records.size() == 0 ? 2 : records.get(position).getToUsername() != null ? 1 : 0;

        }

        /**
         * 返回RecyclerView的组数
         */
        @Override
        public int getItemCount() {
            // Returns 1 when there is no data, so the single empty-state row from type 2 is still
            // shown.
            return records == null || records.size() == 0 ? 1 : records.size();
        }

        /**
         * 将用户数据放入holder相应内容中
         */
        private void setNorContent(final CommViewHolder viewHolder, final int position) {
            // Fills the shared fields of both holder types from records at this position, then
            // picks plain or reply content rendering.
            final Context context = viewHolder.itemView.getContext();
            //获取到现在应该显示的record的评论数据。
            CommContentModle.PageBean.RecordsBean recordsBean = records.get(position);

            // 设置圆形头像
            RequestOptions options = new RequestOptions();
            // The avatar goes through a circular transform from UserUtil before Glide loads it
            // into the row.
            options = options.transform(new UserUtil.GlideCircleTransform(context));
            Glide.with(context).load(recordsBean.getPhoto()).apply(options).into(viewHolder.ivUserPhoto);
            //设置用户名
            String userName = recordsBean.getUsername();
            viewHolder.tvUserName.setText(userName == null ? "" : userName);
            //设置用户身份标示
            String identy = recordsBean.getUserRole();
            // Role "2" and role "1" each get their own label text and background; any other value,
            // or null, clears both so a recycled row shows no old label.
            if (identy != null && identy.equals("2")) {
                viewHolder.tvUserIdenty.setText("创业者");
                viewHolder.tvUserIdenty.setBackgroundResource(R.drawable.comm_cyz);
            } else if (identy != null && identy.equals("1")) {
                viewHolder.tvUserIdenty.setText("创始人");
                viewHolder.tvUserIdenty.setBackgroundResource(R.drawable.comm_csr);
            } else {
                viewHolder.tvUserIdenty.setText("");
                viewHolder.tvUserIdenty.setBackground(null);
            }


            //设置消息发送的时间
            long time = recordsBean.getCreateTimeStamp();
            // createTimeStamp is turned into display text by DateUtils.CalculateTime.
            String formateTime = DateUtils.CalculateTime(time);
            viewHolder.tvTime.setText(formateTime);

            //设置品牌名称
            String brand = recordsBean.getUserBrand();
            viewHolder.tvShop.setText(brand);

            //设置评论内容;
            if (viewHolder instanceof CommReViewHolder && recordsBean.getToUsername() != null) {
                // Reply rows show "回复" followed by the target name and the reply in the main line,
                // and the quoted original under it.
                String touser = recordsBean.getToUsername();
                String content = recordsBean.getContent();
                String tocontent = recordsBean.getToContent();

                //发布回复时转发用户可能删除了评论
                TextView recontent = ((CommReViewHolder) viewHolder).tvCommReContent;
                viewHolder.tvCommContent.setText(generateSp(touser, content) == null ? "" : generateSp(touser, content));
                // generateSp2 puts in a placeholder word when the quoted content is null, so a
                // reply whose target comment was deleted still renders.
                recontent.setText(generateSp2(touser, tocontent) == null ? "" : generateSp2(touser, tocontent));
            } else {
                String content = recordsBean.getContent();
                TextView tvCommContent = viewHolder.tvCommContent;
                tvCommContent.setText(content == null ? "" : content);
            }
        }
    };

    /**
     * 自定义 RecyclerViewHolder
     */
    class CommViewHolder extends RecyclerView.ViewHolder {

        //用户头像，姓名，身份，所在商家，时间，消息 ,   回复，删除
        ImageView ivUserPhoto;
        TextView tvUserName, tvUserIdenty, tvShop, tvTime, tvCommContent,
                tvCommReQi, tvCommDelQi;

        /**
         * Looks up every view once per holder and attaches listeners that find their record
         * through the row's position tag at click time, so recycled holders act on whatever they
         * currently show.
         */
        public CommViewHolder(View itemView) {
            super(itemView);
            ivUserPhoto = itemView.findViewById(R.id.iv_user_photo_item1);
            tvUserName = itemView.findViewById(R.id.tv_user_name_item1);
            tvUserIdenty = itemView.findViewById(R.id.tv_user_identy_item1);
            tvShop = itemView.findViewById(R.id.tv_shop_name_item1);
            tvTime = itemView.findViewById(R.id.tv_comm_time_item1);
            tvCommContent = itemView.findViewById(R.id.tv_comm_content_item1);
            //回复删除文本
            tvCommReQi = itemView.findViewById(R.id.tv_re_qi);
            tvCommDelQi = itemView.findViewById(R.id.tv_del_qi);


            /*
            点击事件的处理
             */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                    评论和回复消息区域点击事件的判断：
                    如果在选中状态点击，则取消选中和回复删除按钮
                    如果点击自己的评论，则选中，并在选中状态下显示回复删除按钮
                    如果点击他人的评论，则回复该评论
                     */
                    int position = (int) v.getTag();
                    // The record's userId is turned into a string and compared with the logged-in
                    // userId to decide whether this is the user's own comment.
                    String commUerId = records.get(position).getUserId() + "";

                    // A visible delete button means this row is selected, so a tap deselects it
                    // and resets lastClickPosition.
                    if (CommViewHolder.this.tvCommDelQi.getVisibility() == View.VISIBLE) { //选中状态点击
                        CommViewHolder.this.tvCommReQi.setVisibility(View.GONE);
                        CommViewHolder.this.tvCommDelQi.setVisibility(View.GONE);
                        itemView.setBackgroundResource(R.color.white);
                        lastClickPosition = -1;

                    } else if (userId.equals(commUerId)) { //自己评论点击
                        // A tap on a different own comment first resets the previously selected
                        // row, so at most one row shows its buttons.
                        if (lastClickPosition != position) {
                            clearChecked();
                        }
                        lastClickPosition = position;
                        CommViewHolder.this.tvCommReQi.setVisibility(View.VISIBLE);
                        CommViewHolder.this.tvCommDelQi.setVisibility(View.VISIBLE);
                        itemView.setBackgroundResource(R.color.comm_recontent_select_bg);
                    } else {// 他人评论点击 ，  回复评论
                        // A tap on someone else's comment opens a reply to it, setting the hint
                        // and parentId the same way reQiClick does.
                        clearChecked();
                        String name = records.get(position).getUsername();
                        showEditView();
                        mEditText.setHint("回复 " + name);
                        parentId = records.get(position).getId() + "";
                    }

                    itemClickListener.itemClick(v, position);
                }
            });


            /*
             * 跳转用户信息点击事件
             */
            View.OnClickListener jumpComm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag on itemView, not on the tapped child view,
                    // because only itemView gets a tag in onBindViewHolder.
                    int position = (int) itemView.getTag();
                    CommContentModle.PageBean.RecordsBean record = records.get(position);
                    String toUserRole = record.getUserRole();
                    String toUserId = record.getUserId();
                    // This local brandId is the record's brand, and it shadows the field; the
                    // record's brand is what goes to the profile page.
                    String brandId = record.getBrandId();
                    String toStoreId = record.getUserBrandId();
                    String toUserName = record.getUsername();

                    //只跳转到他人的创业者信息页
                    if (!userId.equals(toUserId) && "2".equals(toUserRole)) {
                        // The profile page gets the target user's id, store id, brand and name,
                        // plus this user's token and id.
                        Intent intent = new Intent(CommAreaActivity.this, InhisActivity.class);

//                      商圈用户id
                        intent.putExtra("toid", toUserId);
//                      商圈用户区域id和品牌id
                        intent.putExtra("tostortid", toStoreId);
                        intent.putExtra("brandId", brandId);
//                      传送商圈用户名称
                        intent.putExtra("toname", toUserName);
                        intent.putExtra("token", token);
                        intent.putExtra("userId", userId);
                        CommAreaActivity.this.startActivity(intent);
                    }


                }
            };
            // The avatar and the name share the same profile-jump listener.
            ivUserPhoto.setOnClickListener(jumpComm);
            tvUserName.setOnClickListener(jumpComm);

            // The reply and delete buttons pass the row position from the itemView tag on to
            // itemClickListener.
            tvCommReQi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.reQiClick(v, (int) itemView.getTag());
                }
            });
            tvCommDelQi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.delQiClick(v, (int) itemView.getTag());
                }
            });
        }
    }


    /**
     * Extends CommViewHolder so that onBindViewHolder's single cast and setNorContent work for
     * both row types; it adds only the view for the quoted original.
     */
    class CommReViewHolder extends CommViewHolder {
        //被回复的内容
        TextView tvCommReContent;

        public CommReViewHolder(View itemView) {
            super(itemView);
            tvCommReContent = itemView.findViewById(R.id.tv_comm_recontent);
        }
    }

    /**
     * 无数据时的空holder
     */

    class CommEmptyViewHolder extends RecyclerView.ViewHolder {


        /**
         * Holds the empty-state row; binding it only toggles llEmpty, and it has no fields of its
         * own.
         */
        public CommEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 为回复内容生成特定样式的spanableString
     */
    private SpannableString generateSp(String name, String text2) {
        // The span starts after the two-character prefix and ends one character past the name, so
        // it colors the name and the colon: with name "Li" the text is "回复Li:…" and the span
        // covers indices 2 to 5, which is "Li:".
        String fn = "回复" + name + ":" + text2;
        SpannableString spannableString = new SpannableString(fn);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#009ad6"));
        spannableString.setSpan(colorSpan, 2, name.length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 为被回复的内容生成特定样式的spanableString
     */
    private SpannableString generateSp2(String name, String text2) {

        // The span covers the name and the colon from index 0, for example indices 0 to 3 for name
        // "Li"; a null quoted text is shown as a placeholder word.
        String fn = name + ":" + (text2 == null ? "已删除" : text2);
        SpannableString spannableString = new SpannableString(fn);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#009ad6"));
        spannableString.setSpan(colorSpan, 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 显示交流区使用引导
     */

    private void showGuid() {
        // isFirst defaults to true, so the guide appears until its dismissal writes false.
        final SharedPreferences sp = getSharedPreferences("comm_guid", MODE_PRIVATE);
        boolean isfirst = sp.getBoolean("isFirst", true);
        // Once the guide has been seen, an empty board opens the editor straight away and any
        // other board starts a refresh.
        if (!isfirst) {
            if (isEmpty) {
                showEditView();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            // The guide is inflated over the whole FrameLayout root, covering the board until it
            // is dismissed.
            final FrameLayout root = findViewById(R.id.fl_comm_root);
            final View guidView = LayoutInflater.from(this).inflate(R.layout.layout_comm_guid, root, false);
            root.addView(guidView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final LinearLayout itemGuid = guidView.findViewById(R.id.ll_guid_item);
            final LinearLayout bottomGuid = guidView.findViewById(R.id.ll_guid_bottom);
            final View meng = guidView.findViewById(R.id.guid_meng);
            TextView tvItemContent2 = guidView.findViewById(R.id.tv_comm_content_item2);
            TextView tvItemReContent2 = guidView.findViewById(R.id.tv_comm_recontent_item2);
            TextView tvItemContent3 = guidView.findViewById(R.id.tv_comm_content_item3);
            TextView tvItemReContent3 = guidView.findViewById(R.id.tv_comm_recontent_item3);

            // Fixed sample texts fill the guide's example reply rows through the same span
            // builders the real list uses.
            String itemUser2 = "张晓丽";
            String itemContent2 = "不仅仅是营销活动，还需要总部配合多出台一些优惠政策，这样双管齐下才能提高营业额";
            String itemRecontent2 = "受季节影响最近营业指标有所下降，得尽快做一次营销活动，刺激消费！";

            String itemUser3 = "张晓丽";
            String itemContent3 = "说的太对了，最近都快卖不动了～";
            String itemRecontent3 = "受季节影响最近营业指标有所下降，得尽快做一次营销活动，刺激消费！";

            tvItemContent2.setText(generateSp(itemUser2, itemContent2));
            tvItemReContent2.setText(generateSp2(itemUser2, itemRecontent2));

            tvItemContent3.setText(generateSp(itemUser3, itemContent3));
            tvItemReContent3.setText(generateSp2(itemUser3, itemRecontent3));

            // The first tap on the mask swaps the item guide for the bottom guide. The second
            // removes the overlay, then opens the editor or refreshes.
            meng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemGuid.getVisibility() == View.VISIBLE) {
                        itemGuid.setVisibility(View.GONE);
                        bottomGuid.setVisibility(View.VISIBLE);
                    } else {
                        bottomGuid.setVisibility(View.GONE);
                        meng.setVisibility(View.GONE);
                        root.removeView(guidView);
                        if (isEmpty) {
                            showEditView();
                        } else {
                            refreshLayout.autoRefresh();
                        }
                        // The flag is written only after the guide is fully dismissed, so leaving
                        // the page midway shows the guide again next time; apply saves it in the
                        // background.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isFirst", false);
                        editor.apply();
                    }
                }
            });
        }
    }

}
