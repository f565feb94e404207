/*
 * Shows one comment with its replies, loads the replies page by page from the comment query
 * endpoint, and lets the user post replies, like the comment or a reply, and delete or copy a
 * reply. onCreate reads the comment and its id from the intent. If either is missing it switches
 * to a deleted-content layout. Otherwise initView wires the list, pull-to-refresh and the input
 * bar, and its automatic refresh loads the first page. The adapter callbacks set shared target
 * fields (replyId, toUid, toUname, position); replyComment or likeReply consume them, and
 * clearReply resets them to the comment's author. loginSuccess resumes whichever action asked for
 * login, and finish hands the updated comment or its counters back to the caller.
 */
package com.talrivex;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrivex.adapter.news.ReplyAdapter;
import com.talrivex.communication.SendCommModuleEvent;
import com.talrivex.constants.Constants;
import com.talrivex.model.news.CommentModel;
import com.talrivex.model.news.ReplyComentModel;
import com.talrivex.model.news.ReplyDetailModel;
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
 * 资讯——品牌——评论回复界面
 */

public class NewsReplyDetailActivity extends BaseActivity implements View.OnClickListener, ReplyAdapter.ReplyItemBtClickListener {

    /**
     * Comment taken from the intent. The reply list and reply count are written into it, and
     * finish returns it to the caller.
     */
    CommentModel.RecordsBean comment;
    /**
     * Id of the last reply received, sent as the commentReplyId cursor for the next page. It stays
     * empty until a non-empty page arrives.
     */
    String lastReplyId = "";

    /**
     * Starts true so the scroll listener cannot start a next-page load before the first refresh
     * response has cleared it.
     */
    boolean isLoadingMore = true;
    /**
     * Set when a page has fewer than 10 replies or returns an error. It blocks scroll loads and
     * decides whether a newly posted reply is added to the list locally.
     */
    boolean noMoreData = false;
    /**
     * Adapter position of the item being liked, where 0 is the main comment. It is -1 when no like
     * is pending.
     */
    int position = -1;
    Activity context;
    /**
     * Target of the next reply. An empty replyId means a first-level reply addressed to the
     * comment's author.
     */
    String replyId, toUid, toUname;
    /**
     * Author of the comment, the default reply target that clearReply restores.
     */
    String commentUid, commentUname;

    SmartRefreshLayout refreshLayout;
    RecyclerView rlAllComm;
    LinearLayout llRealEdit;
    ImageView ivBack;
    TextView tvTitle;
    LinearLayout llJiaEdit;
    EditText mEditText;
    TextView tvSend;
    View vMeng, vMengTop;

    ReplyAdapter replyAdapter;

    String commentId;
    /**
     * Sent with every list query and overwritten from the intent in onCreate. The value "3"
     * selects different like type codes and module names than any other value.
     */
    String replyType = "3";
    /**
     * True when the caller passed lastPage "RN". It selects which result finish returns.
     */
    boolean isReactNative = false;
    /**
     * Set after a successful reply or delete and returned only to the "RN" caller.
     */
    boolean isReload = false;

    /**
     * Index passed in by the caller, returned unchanged together with the comment.
     */
    int preIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        context = this;
        commentId = getIntent().getStringExtra("commentId");
        comment = getIntent().getParcelableExtra("comment");
        replyType = getIntent().getStringExtra("replyType");
        preIndex = getIntent().getIntExtra("index", 0);
        // Checking hasExtra first means equals runs only when the lastPage extra is present.
        if (getIntent().hasExtra("lastPage")) {
            if (getIntent().getStringExtra("lastPage").equals("RN")) {
                isReactNative = true;
            }
        }
        // Without both the id and the comment, initView never runs, so replyAdapter and the input
        // views stay null for the life of the screen.
        if (commentId == null || comment == null) {
            showDel();
        } else {
            // Appending "" turns the author id into the String later sent as the toUid form field.
            commentUid = comment.getFromUid() + "";
            commentUname = comment.getFromUname();
            toUid = commentUid;
            toUname = commentUname;
            initView();
        }
    }

    @Override
    public void finish() {
        // replyAdapter is only set up when the comment exists (see showDel)
        if (replyAdapter != null && replyAdapter.getReplyList() != null) {
            // Copies the adapter's current list into the comment, so the caller sees the replies
            // loaded, added or removed here.
            comment.setCommentReplys(replyAdapter.getReplyList());
        }
        // Non-"RN" callers get the whole comment and its index with result code 123, even on the
        // deleted-content path.
        if (!isReactNative) {
            Intent intent = new Intent();
            intent.putExtra("comment", comment);
            intent.putExtra("index", preIndex);
            setResult(123, intent);
        } else if (comment != null) {
            Intent intent = new Intent();
            intent.putExtra("likeNum", comment.getLikeNum() + "");
            intent.putExtra("replyNum", comment.getReplyNum() + "");
            intent.putExtra("clickLike", comment.isClickLike());
            intent.putExtra("isReload", isReload);
            setResult(123456, intent);
        }
        super.finish();
        if (isReactNative) {
            // The event is sent after super.finish, so it fires once the result has been set.
            SendCommModuleEvent.sendEvent("LBCommentReplyDetail");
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
        tvTitle.setText("评论详情");

        rlAllComm = (RecyclerView) findViewById(R.id.rl_all_comm);
        final LinearLayoutManager comllm = new LinearLayoutManager(this);
        rlAllComm.setLayoutManager(comllm);

        replyAdapter = new ReplyAdapter(this);
        replyAdapter.setReplyItemClickListener(this);
        replyAdapter.setComment(comment);///针对评论
        rlAllComm.setAdapter(replyAdapter);

        rlAllComm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A next page is requested when the last fully visible index equals getItemCount()
                // - 1, that is, the bottom row is fully shown, provided no load is running and
                // more pages may exist.
                int last = comllm.findLastCompletelyVisibleItemPosition();

                if (last == replyAdapter.getItemCount() - 1) {
                    if (!isLoadingMore && !noMoreData) {
                        loadMoreReplyList();
                    }
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadReplyList();
            }
        });

        // autoRefresh fires onRefresh, so the first page comes through the same loadReplyList path
        // as a manual pull.
        refreshLayout.autoRefresh();

        llJiaEdit = (LinearLayout) findViewById(R.id.ll_jia_edit);
        // Tapping the dimmed overlay below the input closes the input and drops the reply target.
        vMeng = findViewById(R.id.v_meng_bottom);
        vMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
        vMengTop = findViewById(R.id.v_meng_top);
        // The placeholder bar opens the real input and addresses whichever target is currently
        // stored.
        llJiaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditView();
            }
        });
        llRealEdit = (LinearLayout) findViewById(R.id.ll_real_edit);
        mEditText = (EditText) findViewById(R.id.et_comm_content_send);
        InputMaxLengthUtil.setMaxLength(mEditText);//最大长度
        tvSend = (TextView) findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);
    }

    //加载最新的回复
    private void loadReplyList() {
        if (commentId == null || commentId.equals("")) {
            return;
        }
        // Set before the request so a scroll to the bottom during a refresh cannot start a
        // parallel next-page load.
        isLoadingMore = true;//不要刷新
        GetBuilder getBuilder = OkHttpUtils.get();
        // The token header is added only when a token exists, so the list also loads for users who
        // are not logged in.
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        // No commentReplyId is sent here, so the query returns the first page.
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryInfo")
                .addParams("commentId", commentId)
                .addParams("replyType", replyType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isLoadingMore = false;
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.finishRefresh();
                Gson gson = new Gson();
                ReplyDetailModel replyDetail = gson.fromJson(response, ReplyDetailModel.class);
                if (replyDetail != null && replyDetail.getCode() == 0) {
                    List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                    // A page of fewer than 10 replies is treated as the last one. For example, 7
                    // replies set footer type 1 and stop scroll loads, while exactly 10 keep
                    // paging on.
                    if (replyList.size() < 10) {
                        showNoMore();
                    } else {
                        showLoadMore();
                    }
                    // Replaces the adapter's list, so a pull-to-refresh discards any pages loaded
                    // earlier.
                    replyAdapter.setReplyList(replyList);
                    if (replyList.size() > 0) {
                        lastReplyId = replyList.get(replyList.size() - 1).getId();
                    }
                } else {
                    // A null parse or a non-zero code also ends paging, which keeps the scroll
                    // listener from retrying.
                    showNoMore();
                }
                // Cleared only after the list and cursor are updated, so the next scroll load uses
                // the new lastReplyId.
                isLoadingMore = false;
            }
        });
    }

    /**
     * noMoreData and the footer type change together: 1 shows the end of the list and 0 shows load
     * more.
     */
    private void showNoMore() {
        noMoreData = true;
        replyAdapter.setFooterType(1);
    }

    private void showLoadMore() {
        noMoreData = false;
        replyAdapter.setFooterType(0);
    }

    //加载更多回复
    private void loadMoreReplyList() {
        // The noMoreData check here repeats the scroll listener's check, so a direct call also
        // stops at the last page.
        if (commentId == null || commentId.equals("") || noMoreData) {
            return;
        }
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        // lastReplyId is sent as commentReplyId, so the server pages on from the last reply shown.
        getBuilder.url(Constants.INTERFACE_URL + "/api/comment/queryInfo")
                .addParams("commentId", commentId)
                .addParams("replyType", replyType)
                .addParams("commentReplyId", lastReplyId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isLoadingMore = false;
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.finishRefresh();
                Gson gson = new Gson();
                ReplyDetailModel replyDetail = gson.fromJson(response, ReplyDetailModel.class);
                if (replyDetail != null && replyDetail.getCode() == 0) {
                    List<CommentModel.RecordsBean.CommentReplysBean> replyList = replyDetail.getPage().getRecords();
                    // An empty page leaves both the list and the cursor unchanged.
                    if (replyList.size() > 0) {
                        // Called with true, unlike the refresh path, which passes the list alone.
                        replyAdapter.setReplyList(replyList, true);
                        lastReplyId = replyList.get(replyList.size() - 1).getId();
                    }
                    // The same 10-reply threshold decides the footer after the page has been
                    // added.
                    if (replyList.size() < 10) {
                        showNoMore();
                    } else {
                        showLoadMore();
                    }
                } else {
                    showNoMore();
                }
                isLoadingMore = false;
            }
        });
    }

    //回复评论
    private void replyComment() {
        // Input is trimmed. Blank input does nothing and leaves the input open.
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) {
            return;
        }
        // The 2 matches the loginSuccess case that calls this method again after login, with the
        // text and target still in place.
        if (!checkLogin(2)) {
            return;
        }
        SjOkhttpUtils.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        // A non-empty replyId set by clickReply sends replyType 2 with that id. Otherwise
        // replyType 1 replies to the comment itself.
        if (replyId != null && !replyId.equals("")) {
            params.put("replyType", "2");//回复
            params.put("replyId", replyId);
        } else {
            params.put("replyType", "1");//一级回复
        }
        params.put("content", commentMsg);
        params.put("toUid", toUid);

        PostFormBuilder builder = OkHttpUtils.post()
                .url(Constants.INTERFACE_URL + "/api/commentreply/save")
                .addHeader("token", token);
        builder.params(params).build().execute(new StringCallback() {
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
                int code = replyComentModel.getCode();
                CommentModel.RecordsBean.CommentReplysBean commentReply = replyComentModel.getCommentReply();
                // Success requires code 0, a returned reply object, and a status above 0. Any
                // other response shows the server's msg.
                if (code == 0 && commentReply != null && commentReply.getStatus() > 0) {
                    isReload = true;
                    Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                    // The new reply is added to the list only when all pages are loaded. While
                    // more pages remain, the list is left unchanged.
                    if (noMoreData) {
                        replyAdapter.addReply(replyComentModel.getCommentReply());
                    }
                    // The reply count rises on every successful post, whether or not the reply was
                    // added to the list, and finish returns it.
                    comment.setReplyNum(comment.getReplyNum() + 1);
                } else {
                    Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs on both outcomes. Besides hiding the input, it resets the target through
                // clearReply.
                hideEditView();
            }
        });
    }

    //点赞回复
    private void likeReply() {
        // The 3 matches the loginSuccess case that retries the like, with position and replyId
        // still set unless loginFailed clears them.
        if (!checkLogin(3)) {
            return;
        }
        // The adapter toggles the like before the request is sent, and it is toggled back if the
        // request fails.
        replyAdapter.likeComment(position);
        // Copied so the rollback hits the same row even if the shared field changes before the
        // response arrives.
        final int likePosition = position;
        Map<String, String> params = new HashMap<>();
        // Position 0 likes the main comment with type 3 when replyType is "3" and type 1
        // otherwise, using commentId. Other positions send type 4 or 2 and pass replyId under the
        // key commentId. For example, replyType "3" at position 2 sends type 4 with that reply's
        // id.
        if (position == 0) {//主评论
            if (replyType.equals("3")) {
                params.put("type", "3");
            } else {
                params.put("type", "1");
            }
            params.put("commentId", commentId);
        } else {//回复
            if (replyType.equals("3")) {
                params.put("type", "4");
            } else {
                params.put("type", "2");
            }
            params.put("commentId", replyId);
        }

        PostFormBuilder builder = OkHttpUtils.post().url(Constants.INTERFACE_URL + "/api/clicklike/save")
                .addHeader("token", token);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                replyAdapter.likeComment(likePosition);
                clearReply();
            }

            @Override
            public void onResponse(String response, int id) {
                SjOkhttpUtils.cancleLoading();
                boolean liked = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as success. A parse failure or any other code undoes the
                    // toggle below.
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
                    replyAdapter.likeComment(likePosition);
                }
                // The target is reset after every response, so a later reply does not reuse this
                // like's replyId.
                clearReply();
            }
        });
    }


    @Override
    public void clickPrise(String replyId, int position) {
        if (replyType.equals("3")) {
            UserInfo.setModuleName("头条");
        } else {
            UserInfo.setModuleName("品牌详情");
        }
        UserInfo.setClickType("点赞");
        this.position = position;
        this.replyId = replyId;
        likeReply();
    }

    @Override
    public void clickReply(String toReplyId, String toUname, String toUid) {
        if (replyType.equals("3")) {
            UserInfo.setModuleName("头条");
        } else {
            UserInfo.setModuleName("品牌详情");
        }
        UserInfo.setClickType("回复");
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();
    }

    @Override
    public void longClickContent(final String toReplyId, final String text, String toUid, final int position) {
        // Delete is offered only when the reply's author uid equals the current user's uid. Copy
        // is handled for any reply.
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    // The position and id are the ones captured at long-press time, not the shared
                    // target fields.
                    delReply(position, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    //展示写评论云层
    private void showEditView() {
        llJiaEdit.setVisibility(View.GONE);
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        // The hint names the target user when one is known. After clearReply that is the comment's
        // author.
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }
        SoftKeyboardUtils.showSoftKeyboard(context, mEditText);
    }

    //隐藏评论云层
    private void hideEditView() {
        llJiaEdit.setVisibility(View.VISIBLE);
        // Moving focus to the container takes it off the text field. The text and target are then
        // cleared, so the next reply defaults to the comment's author.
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
                // commentId can only be null on the deleted-content path, where this listener is
                // never attached.
                if (commentId != null) {
                    replyComment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The row is removed locally once the server confirms the change. It stays in place if the
     * request fails. The server side is a status change to -1, not a removal.
     */
    private void delReply(final int position, String replyId) {
        // Without a connection no request is sent, and only a toast is shown.
        if (InterNetStateUtils.isNetworkConnected(context)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            formBuilder.add("status", "-1");
            OkHttpUtils.put()
                    .url(Constants.INTERFACE_URL + "/api/commentreply/update")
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
                            // Success is judged by the substring "success" appearing anywhere in
                            // the response body.
                            if (response.contains("success")) {
                                isReload = true;
                                replyAdapter.removeItem(position);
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

    @Override
    public void loginSuccess() {
        super.loginSuccess();
        // Resumes the action whose number was passed to checkLogin: 2 posts the reply and 3 sends
        // the like. Other values do nothing.
        switch (loginEvent) {
            case 2:
                replyComment();
                break;
            case 3:
                likeReply();
                break;
        }
    }

    @Override
    public void loginFailed() {
        super.loginFailed();
        // Drops the pending target so a cancelled login leaves no stale reply or like state.
        clearReply();
    }

    /**
     * Restores the defaults: the comment's author as recipient, no replyId, and no like position.
     */
    private void clearReply() {
        toUid = commentUid;
        toUname = commentUname;
        replyId = "";
        position = -1;
    }

    private void showDel() {
        // Replaces the whole layout. Only the back button is wired, and its finish call finds
        // replyAdapter null.
        setContentView(R.layout.news_del_content);
        ImageView delBack = (ImageView) findViewById(R.id.iv_delback);
        delBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
