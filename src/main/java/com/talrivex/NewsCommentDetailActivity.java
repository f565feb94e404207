/*
 * Shows every comment on one news item (topic type "3"): a hot-comment list plus a paged list,
 * with actions to post, reply, like, delete and copy. onCreate reads the news id, initView wires
 * the views, and autoRefresh starts loadCommentsList; scrolling to the end calls
 * loadMoreCommentsList, which pages with the lastCommentId cursor. Adapter row callbacks store a
 * reply or like target in shared fields (position, commentId, toUid, toUname, replyId), and
 * clearReply resets them. The send button picks a reply or a new comment depending on whether
 * commentId is null. Actions that need login pass code 1, 2 or 3 to checkLogin, and loginSuccess
 * re-runs the matching action.
 */
package com.talrivex;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.adapter.news.CommentAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.news.CommentModel;
import com.talrivex.model.news.ReplyComentModel;
import com.talrivex.model.news.ReplyDetailModel;
import com.talrivex.model.news.SendCommentModel;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.InputMaxLengthUtil;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.utils.SoftKeyboardUtils;
import com.talrivex.view.ComDelDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
 * Implements the adapter's CommentItemBtClickListener, so every row button (like, reply, detail,
 * long-press delete, fill-in) calls back into this activity, which owns all network requests.
 */
public class NewsCommentDetailActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.CommentItemBtClickListener {

    Activity context;
    /**
     * Paging cursor: the id of the last record in the most recent page, sent as "commentId" to
     * fetch the next page. A full refresh resets it to "" when the list comes back empty.
     */
    String lastCommentId = "";
    /**
     * Starts as true, so the scroll listener cannot start a load-more before the first refresh
     * response arrives. It is cleared in every callback that sets it.
     */
    boolean isLoadingMore = true;
    /**
     * Set once a page returns fewer than 10 records or none. It blocks further load-more calls
     * until a refresh returns a full page and showLoadMore clears it.
     */
    boolean noMoreComment = false;
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView rlAllComm;
    CommentAdapter commentAdapter;
    SmartRefreshLayout refreshLayout;
    LinearLayout llJiaEdit;
    LinearLayout llRealEdit;
    EditText mEditText;
    TextView tvSend;
    View vMeng;
    /**
     * Second dimming overlay, shown and hidden together with vMeng while the input bar is open.
     */
    View vMengTop;
    String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        context = this;
        // A missing extra switches the activity to the deleted-content layout. In that case
        // initView never runs, so every view field stays null.
        newsId = getIntent().getStringExtra("newsId");
        if (newsId == null) {
            showDel();
        } else {
            initView();
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("全部评论");

        rlAllComm = (RecyclerView) findViewById(R.id.rl_all_comm);
        // Kept final so the scroll listener can ask it which item is the last one fully visible.
        final LinearLayoutManager comllm = new LinearLayoutManager(this);
        rlAllComm.setLayoutManager(comllm);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setItemBtClickListener(this);
        // The value 6 is passed to the adapter as given. Its meaning is defined inside
        // CommentAdapter.
        commentAdapter.setMax(6);
        rlAllComm.setAdapter(commentAdapter);
        rlAllComm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more fires only when the adapter's final position is fully on screen and no
                // request is running. Example: with 11 items, it fires when last == 10,
                // isLoadingMore is false and noMoreComment is false.
                int last = comllm.findLastCompletelyVisibleItemPosition();
                if (last == (commentAdapter.getItemCount() - 1) && !isLoadingMore && !noMoreComment) {
                    loadMoreCommentsList();
                }
            }
        });
        // The list stays hidden until the first successful response makes it visible. A failed
        // first load leaves it hidden.
        rlAllComm.setVisibility(View.GONE);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadCommentsList();
            }
        });
        // Triggers onRefresh right away, so the first page is loaded through the same path as
        // pull-to-refresh.
        refreshLayout.autoRefresh();

        llJiaEdit = (LinearLayout) findViewById(R.id.ll_jia_edit);
        vMeng = findViewById(R.id.v_meng_bottom);
        // Tapping the dim overlay below the input closes it and also drops any reply target,
        // through hideEditView.
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });

        vMengTop = findViewById(R.id.v_meng_top);
        llJiaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditView();
            }
        });

        llRealEdit = (LinearLayout) findViewById(R.id.ll_real_edit);
        mEditText = (EditText) findViewById(R.id.et_comm_content_send);
        // Applies the shared length limit from InputMaxLengthUtil to the comment input.
        InputMaxLengthUtil.setMaxLength(mEditText);
        tvSend = (TextView) findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);


    }

    /**
     * Full reload: it replaces the hot list and the first page, resets the cursor and picks the
     * footer state. The token header is added only when the inherited token is not empty, so
     * guests can still read comments.
     */
    private void loadCommentsList() {
        if (newsId == null || newsId.equals("")) {
            return;
        }
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", newsId)
                .addParams("topicType", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                        // The refresh spinner must be stopped on failure as well, or the layout
                        // stays in its refreshing state.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh();
                        rlAllComm.setVisibility(View.VISIBLE);
                        CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                        // A non-zero code leaves the adapter's data unchanged but still clears
                        // isLoadingMore below.
                        if (commentModel != null && commentModel.getCode() == 0) {
                            List<CommentModel.RecordsBean> hotCommentList = commentModel.getHotCommentPage().getRecords();
                            if (hotCommentList != null && hotCommentList.size() > 0) {
                                // The hot list is replaced only when the response has records, so
                                // an empty hot page keeps whatever the adapter already shows.
                                commentAdapter.setHotCommentList(hotCommentList);
                            }

                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                commentAdapter.setCommentData(commentBeanList);
                                // The cursor becomes the id of the last record. Example: records
                                // with ids 50…41 give lastCommentId "41" for the next request.
                                lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                                // Ten is treated as the page size: a shorter page means the server
                                // has no more, so the footer switches to the no-more state.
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
                        isLoadingMore = false;
                    }
                });
    }

    /**
     * Footer type 1 and noMoreComment go together; the scroll listener and loadMoreCommentsList
     * both check the flag.
     */
    private void showNoMore() {
        noMoreComment = true;
        commentAdapter.setFooterType(1);
    }

    /**
     * Footer type 0 is the load-more footer; clearing the flag lets scrolling fetch the next page
     * again.
     */
    private void showLoadMore() {
        noMoreComment = false;
        commentAdapter.setFooterType(0);
    }

    /**
     * Appends the next page after lastCommentId. It has the same newsId guard as the refresh, plus
     * an early return when the list is known to be complete.
     */
    private void loadMoreCommentsList() {
        if (newsId == null || newsId.equals("")) {
            return;
        }
        if (noMoreComment) {
            return;
        }
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryPage")
                .addParams("topicId", newsId)
                .addParams("topicType", "3")
                .addParams("commentId", lastCommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared before parsing, so the next scroll can trigger
                        // another page even if this response is rejected.
                        isLoadingMore = false;
                        CommentModel commentModel = new Gson().fromJson(response, CommentModel.class);
                        if (commentModel != null && commentModel.getCode() == 0) {
                            List<CommentModel.RecordsBean> commentBeanList = commentModel.getPage().getRecords();
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                // The second argument true makes the adapter append instead of
                                // replace.
                                commentAdapter.setCommentData(commentBeanList, true);
                                lastCommentId = "" + commentBeanList.get(commentBeanList.size() - 1).getId();
                                // A short page ends paging, but a full page does not call
                                // showLoadMore. The flag is already false here, because this
                                // method returns early when it is true.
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
     * Posts a new top-level comment. Blank input (after trim) does nothing. Without login,
     * checkLogin(1) stops here, and loginSuccess later calls this method again with the same
     * input.
     */
    private void sendComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) {
            return;
        }
        if (!checkLogin(1)) {
            return;
        }

        SjOkhttpUtils.showLoading(this);

        Map<String, String> params = new HashMap<>();
        params.put("topicId", newsId);
        params.put("content", commentMsg);
        params.put("topicType", "3");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // Posting always sends the token header, unlike loading, because checkLogin has already
        // passed.
        postFormBuilder.url(Constants.INTERFACE_URL + "/api/comment/save")
                .addHeader("token", token);
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsCommentDetailActivity.this.context, "评论失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        SendCommentModel sendCommentModel = new Gson().fromJson(response, SendCommentModel.class);
                        CommentModel.RecordsBean comment = sendCommentModel.getComment();
                        // Success needs code 0, a returned comment and a positive status.
                        // Otherwise the server's msg is shown and the list stays unchanged.
                        if (sendCommentModel.getCode() == 0 && comment != null && comment.getStatus() > 0) {
                            Toast.makeText(NewsCommentDetailActivity.this.context, "评论成功", Toast.LENGTH_SHORT).show();
                            commentAdapter.addComment(sendCommentModel.getComment());
                        } else {
                            Toast.makeText(NewsCommentDetailActivity.this.context, sendCommentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Closing the input clears the text and the reply target, so the next send
                        // starts fresh.
                        hideEditView();
                    }
                });
    }

    /**
     * Posts a reply to the comment stored in commentId. The send button routes here whenever
     * commentId is non-null, and it uses login code 2.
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
        // An empty replyId means a reply to the comment itself (replyType 1); otherwise it is a
        // reply to a reply (replyType 2), and that reply's id is sent.
        if (replyId == null || replyId.equals("")) {
            params.put("replyType", "1");
        } else {
            params.put("replyType", "2");
            params.put("replyId", replyId);
        }
        params.put("content", commentMsg);
        params.put("toUid", toUid);
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(Constants.INTERFACE_URL + "/api/commentreply/save")
                .addHeader("token", token);
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsCommentDetailActivity.this.context, "回复失败", Toast.LENGTH_SHORT).show();
                        hideEditView();
                        SjOkhttpUtils.cancleLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SjOkhttpUtils.cancleLoading();
                        ReplyComentModel replyComentModel = new Gson().fromJson(response, ReplyComentModel.class);
                        int code = replyComentModel.getCode();
                        CommentModel.RecordsBean.CommentReplysBean commentReply =
                                replyComentModel.getCommentReply();
                        if (code == 0 && commentReply != null && commentReply.getStatus() > 0) {

                            Toast.makeText(NewsCommentDetailActivity.this.context, "回复成功", Toast.LENGTH_SHORT).show();
                            // The new reply is added to the adapter row saved in position when the
                            // reply was started.
                            commentAdapter.addReply(position, commentReply);
                        } else {
                            Toast.makeText(NewsCommentDetailActivity.this.context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        hideEditView();
                    }
                });
    }

    /**
     * The adapter shows the like before the request is sent. It is toggled back when the request
     * fails, and the reply target is cleared on success and on error alike.
     */
    private void likeComment() {
        // Login code 3 makes loginSuccess call likeComment again. The target fields set in
        // clickPrise are still in place then, unless loginFailed cleared them.
        if (!checkLogin(3)) {
            return;
        }
        commentAdapter.likeComment(position);
        // The row index is copied because clearReply resets position to -1 and later clicks can
        // overwrite it. The revert must hit the row that was liked.
        final int likePosition = position;
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("commentId", commentId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(Constants.INTERFACE_URL + "/api/clicklike/save")
                .addHeader("token", token);
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commentAdapter.likeComment(likePosition);
                        clearReply();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a parsed response with code 0 counts as success. A JSON error or
                        // any other code leaves liked false, and the optimistic toggle is undone.
                        boolean liked = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 0) {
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

    /**
     * Index of the adapter row being replied to or liked; -1 means there is no target. The four
     * fields below make up the rest of the shared target that clearReply resets.
     */
    int position = -1;
    String toUname;
    String toUid;
    String replyId;
    String commentId;

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        // Labels the action on the shared UserInfo before the request starts.
        UserInfo.setModuleName("头条");
        UserInfo.setClickType("点赞");
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        replyId = "";
        likeComment();
    }

    @Override
    public void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid) {

        UserInfo.setModuleName("头条");
        UserInfo.setClickType("评论");
        this.position = position;
        this.commentId = commentId;
        this.toUid = toUid;
        this.toUname = toUname;
        replyId = toReplyId;
        showEditView();
    }

    @Override
    public void replyDetail(int position, String commentId, CommentModel.RecordsBean comment) {
        Intent intent = new Intent(this, NewsReplyDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "3");
        intent.putExtra("index", position);
        startActivityForResult(intent, 123);
    }

    @Override
    public void delComment(final int position, final String commentId, final String toUid, final String text) {
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public void delReply(final int position, final int replyIndex, final String commentId, final String toReplyId, final String text, String toUid) {
        boolean isShowDel = uid.equals(toUid);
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
        loadReplyListById(position, commentId);
    }

    @Override
    public void clickNoData() {
        showEditView();
    }

    /**
     * Soft-deletes a reply by setting status -1 on the server. The local row changes only when msg
     * is "success". Without a network connection, only a toast is shown and no request is sent.
     */
    private void removeReply(final int position, final int replyIndex, String replyId) {
        if (InterNetStateUtils.isNetworkConnected(context)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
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
                            try {
                                JSONObject object = new JSONObject(response);
                                // Success is judged by msg alone here, not by code. A body without
                                // "msg" throws and is only logged.
                                if (object.getString("msg").equals("success")) {
                                    commentAdapter.delReply(position, replyIndex);
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Soft-deletes a comment by setting status -1. The row is removed from the adapter only after
     * the server answers with msg "success"; otherwise a toast tells why.
     */
    private void removeComment(final int position, final String commentId) {
        if (InterNetStateUtils.isNetworkConnected(context)) {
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
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("msg").equals("success")) {
                                    commentAdapter.delComment(position);
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches up to 3 replies of one comment (sizePage "3") and replaces that row's replies. It
     * shares isLoadingMore with paging, so scroll-triggered loads are held off while it runs.
     */
    private void loadReplyListById(final int position, final String commentId) {
        if (commentId == null || commentId.equals("")) {
            return;
        }
        isLoadingMore = true;
        OkHttpUtils.get().url(Constants.INTERFACE_URL + "/api/comment/queryInfo")
                .addHeader("token", token)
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
                        // Logs the comment id and the raw response body at error level.
                        Log.e("删除回复", "补齐" + commentId + "下" + response);
                        ReplyDetailModel replyDetail = new Gson().fromJson(response, ReplyDetailModel.class);
                        if (replyDetail != null && replyDetail.getCode() == 0) {
                            List<CommentModel.RecordsBean.CommentReplysBean> replyList =
                                    replyDetail.getPage().getRecords();
                            // An empty reply list leaves the row unchanged, so the last reply
                            // shown before a delete is not cleared this way.
                            if (replyList != null && replyList.size() > 0) {
                                commentAdapter.updateItemReply(position, replyList);
                            }
                        }
                        isLoadingMore = false;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 matches replyDetail. The returned comment replaces the row at "index", which falls
        // back to 0 when the extra is missing.
        if (requestCode == 123) {
            int index = data.getIntExtra("index", 0);
            CommentModel.RecordsBean recordsBean = data.getParcelableExtra("comment");
            commentAdapter.updateItem(index, recordsBean);
        }
    }

    /**
     * Opens the real input bar over the dim overlays. The hint names the reply target when toUname
     * is set; otherwise it asks for a new comment.
     */
    private void showEditView() {
        llJiaEdit.setVisibility(View.GONE);
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }
        SoftKeyboardUtils.showSoftKeyboard(context, mEditText);
    }

    /**
     * Reverses showEditView and also wipes the typed text and the reply target. Every send,
     * success or failure, ends here, so a later send never reuses an old target.
     */
    private void hideEditView() {
        llJiaEdit.setVisibility(View.VISIBLE);
        // Moves focus to the input's container so the EditText loses focus before the keyboard is
        // hidden.
        llRealEdit.requestFocus();
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        SoftKeyboardUtils.hideSystemSoftKeyboard(context);
        clearReply();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comm_send:
                // A non-null commentId means a reply target was set in clickReply (or left by a
                // pending like); null means a new top-level comment.
                if (commentId != null) {
                    replyComment();
                } else {
                    sendComment();
                }
                break;
        }
    }

    /**
     * commentId becomes null, not "", because onClick checks for null to choose between reply and
     * new comment.
     */
    private void clearReply() {
        position = -1;
        commentId = null;
        toUid = "";
        toUname = "";
        replyId = "";
    }

    /**
     * Swaps in the deleted-content layout; only its back button is wired.
     */
    private void showDel() {
        setContentView(R.layout.news_del_content);
        ImageView delBack = (ImageView) findViewById(R.id.iv_delback);
        delBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loginSuccess() {
        super.loginSuccess();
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
        }
    }

    @Override
    public void loginFailed() {
        super.loginFailed();
        clearReply();
    }
}
