/*
 * Shows one comment with its replies. From here the user can reply to the comment or to a reply,
 * open a user's page, copy or delete a reply, and like entries. Replies are paged by cursor:
 * loadReplyList fetches the first page, and loadMoreReplyList sends the last loaded reply's id as
 * topId when the list is scrolled to its end. toUid, toUname, replyId and position hold the reply
 * target; click handlers set them and clearReply restores the comment's author. On finish, the
 * comment and its list index go back to the caller, with the comment's replies and reply count
 * updated.
 */
package com.talrivex;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.talrivex.adapter.IhReplyAdapter;
import com.talrivex.constants.Constants;
import com.talrivex.model.IhbassBean;
import com.talrivex.model.IhreplayBean;
import com.talrivex.model.ReplyihModel;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the send button and for the adapter's row callbacks. token,
 * uid, checkLogin, loginEvent, loginSuccess and loginFailed are inherited from BaseActivity.
 */
public class NewReplayIhActivity extends BaseActivity implements View.OnClickListener, IhReplyAdapter.ReplyItemBtClickListener {
    Activity context;

    /**
     * The comment being shown, received as a Parcelable extra. Its reply list and reply count are
     * updated here, and finish sends it back.
     */
    IhbassBean.PageBean.RecordsBean comment;
    String commentId;
    /**
     * The comment's author; clearReply makes this user the reply target again.
     */
    String commentUid;
    String commentUname;
    EditText mEditText;
    TextView tvSend, tvTitle;

    RecyclerView rlAllComm;
    IhReplyAdapter replyAdapter;
    SmartRefreshLayout refreshLayout;
    String lastReplyId = "";
    /**
     * isLoadingMore starts true, so the scroll listener cannot ask for a next page before the
     * first load ends. Once noMoreData is set, paging stops until a first-page load returns a full
     * page.
     */
    boolean isLoadingMore = true, noMoreData = false;
    ImageView ivBack;
    LinearLayout llJiaEdit, llRealEdit;
    View vMeng,vMengTop;
    /**
     * Adapter index of the row a pending like applies to. -1 means none, and likeReply treats 0 as
     * the comment itself.
     */
    int position = -1;
    int preIndex;
    /**
     * Id of the reply being answered; when it is empty or null, replyComment uses commentId as the
     * parent.
     */
    String replyId;
    /**
     * Starts at "3", but onCreate overwrites it with the replyType extra; likeReply chooses the
     * like type from it.
     */
    String replyType="3";
    String brandId, toUid, toUname;
    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_replay_ih);
        context = this;
        commentId = getIntent().getStringExtra("commentId");
        comment = getIntent().getParcelableExtra("comment");
        replyType=getIntent().getStringExtra("replyType");
        // Index of this comment in the caller's list, returned unchanged in finish so the caller
        // can update that row.
        preIndex = getIntent().getIntExtra("index", 0);
        replyId = getIntent().getStringExtra("replyId");
        brandId = getIntent().getStringExtra("brandId");

        storeId = getIntent().getStringExtra("storeId");//多选的店

        // Both the id and the comment object are required. If either extra is missing, the
        // deleted-content layout is shown and none of the list views are set up.
        if (commentId != null && comment != null) {
            commentUid = comment.getUserId() + "";
            commentUname = comment.getUsername();
            toUid = commentUid;
            toUname = commentUname;
            initView();
        } else {
            showDel();
        }
    }

    @Override
    public void finish() {
        // The adapter exists only after initView, so on the deleted-content path the comment is
        // returned without touching its reply list.
        if (replyAdapter != null && replyAdapter.getReplyList() != null) {
            comment.setReplyList(replyAdapter.getReplyList());
        }
        Intent intent = new Intent();
        intent.putExtra("comment", comment);
        intent.putExtra("index", preIndex);
        // Result code 123 carries the comment and index on every finish call, whether it comes
        // from the back icon or from the deleted-content view.
        setResult(123, intent);
        super.finish();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("评论详情");

        rlAllComm = findViewById(R.id.rl_all_comm);
        final LinearLayoutManager comllm = new LinearLayoutManager(this);
        rlAllComm.setLayoutManager(comllm);
        replyAdapter = new IhReplyAdapter(this);
        replyAdapter.setReplyItemClickListener(this);
        replyAdapter.setComment(comment);
        rlAllComm.setAdapter(replyAdapter);

        rlAllComm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int last = comllm.findLastCompletelyVisibleItemPosition();//最后一条完全可见项所在的position

                // Asks for the next page once the last adapter position is fully visible, unless a
                // load is running or the server has already returned a short page.
                if (last == replyAdapter.getItemCount() - 1 && !isLoadingMore && !noMoreData) {
                    loadMoreReplyList();
                }
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadReplyList();
            }
        });
        // autoRefresh triggers onRefresh, so the first page loads through the same path as a
        // pull-down.
        refreshLayout.autoRefresh();

        llJiaEdit = findViewById(R.id.ll_jia_edit);

        // The two mask views cover the screen while the real input is open; tapping the bottom one
        // closes the input.
        vMeng = findViewById(R.id.v_meng_bottom);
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
        llRealEdit = findViewById(R.id.ll_real_edit);
        mEditText = findViewById(R.id.et_comm_content_send);
        InputMaxLengthUtil.setMaxLength(mEditText);
        tvSend = findViewById(R.id.tv_comm_send);
        tvSend.setOnClickListener(this);
    }

    private void loadReplyList() {
        if (commentId == null || commentId.equals("")) {
            return;
        }

        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder
                .url(Constants.INTERFACE_URL + "/api/interchange/interchangeDetail_20190304")
                .addParams("id", commentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh();
                        IhreplayBean replyDetail = new Gson().fromJson(response, IhreplayBean.class);
                        // An unreadable answer or a non-zero code marks the list as complete, but
                        // the replies already shown stay in the adapter.
                        if (replyDetail == null || replyDetail.getCode() != 0) {
                            showNoMore();
                        } else {
                            List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyList = replyDetail.getPage().getRecords();
                            // A page of fewer than 10 replies counts as the last one. With 10
                            // replies whose last id is 57, the load-more footer (type 0) appears
                            // and the next request sends topId=57. With 7 replies, the no-more
                            // footer (type 1) appears and paging stops.
                            if (replyList.size() < 10) {
                                showNoMore();
                            } else {
                                showLoadMore();
                            }
                            // The first page replaces the adapter's list rather than appending to
                            // it, so a pull-down starts over.
                            replyAdapter.setReplyList(replyList);
                            if (replyList.size() > 0) {
                                lastReplyId = replyList.get(replyList.size() - 1).getId() + "";
                            }
                        }

                        isLoadingMore = false;
                    }
                });
    }

    private void showNoMore() {
        noMoreData = true;
        replyAdapter.setFooterType(1);
    }

    private void showLoadMore() {
        noMoreData = false;
        replyAdapter.setFooterType(0);
    }

    private void loadMoreReplyList() {
        if (commentId == null || commentId.equals("") || noMoreData) {
            return;
        }
        isLoadingMore = true;
        GetBuilder getBuilder = OkHttpUtils.get();
        if (!token.equals("")) {
            getBuilder.addHeader("token", token);
        }
        getBuilder
                .url(Constants.INTERFACE_URL + "/api/interchange/interchangeDetail_20190304")
                .addParams("id", commentId)
                .addParams("topId", lastReplyId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                        // Only the refresh indicator is stopped and noMoreData is unchanged, so
                        // scrolling to the end again retries the same topId.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh();
                        IhreplayBean replyDetail = new Gson().fromJson(response, IhreplayBean.class);
                        if (replyDetail == null || replyDetail.getCode() != 0) {
                            showNoMore();
                        } else {
                            List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyList = replyDetail.getPage().getRecords();
                            if (replyList.size() > 0) {
                                // Passing true appends this page after the loaded ones, and the
                                // cursor moves to the last new reply. An empty page changes
                                // neither and then marks the end.
                                replyAdapter.setReplyList(replyList, true);
                                lastReplyId = replyList.get(replyList.size() - 1).getId() + "";
                            }
                            if (replyList.size() < 10) {
                                showNoMore();
                            } else {
                                showLoadMore();
                            }
                        }

                        isLoadingMore = false;
                    }
                });
    }

    private void replyComment() {
        String commentMsg = mEditText.getText().toString().trim();
        if (commentMsg.equals("")) {
            return;
        }

        // Only a true checkLogin(2) sends the request here; loginSuccess calls replyComment again
        // when loginEvent is 2.
        if (checkLogin(2)) {
            SjOkhttpUtils.showLoading(this);
            Map<String, String> params = new HashMap<>();
            params.put("brandId", brandId);
            // storeId is sent only when it names a single store; a comma-separated value is left
            // out.
            if (!storeId.contains(",")) {
                params.put("storeId", storeId);
            }
            params.put("content", commentMsg);
            // When replying to a reply, parentId is that reply's id; otherwise the comment itself
            // is the parent. interchangeId always carries the comment id.
            if (replyId != null && !replyId.equals("")) {
                params.put("parentId", replyId);
            } else {
                params.put("parentId", commentId);
            }
            params.put("interchangeId", commentId);

            OkHttpUtils.post()
                    .url(Constants.INTERFACE_URL + "/api/interchange/save")
                    .addHeader("token", token).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
                    hideEditView();
                    SjOkhttpUtils.cancleLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    SjOkhttpUtils.cancleLoading();
                    ReplyihModel replyComentModel = new Gson().fromJson(response, ReplyihModel.class);
                    int code = replyComentModel.getCode();
                    IhbassBean.PageBean.RecordsBean.ReplyListBean commentReply = replyComentModel.getInterchange();
                    // Success needs code 0 plus a returned reply whose status is above 0. Any
                    // other answer shows the server's msg.
                    if (code == 0 && commentReply != null && commentReply.getStatus() > 0) {
                        Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                        // The new reply is added locally only when every page is already loaded.
                        // The reply count rises either way and reaches the caller through finish.
                        if (noMoreData) {
                            replyAdapter.addReply(replyComentModel.getInterchange());
                        }
                        comment.setReplyNum(comment.getReplyNum() + 1);
                    } else {
                        Toast.makeText(context, replyComentModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hideEditView();
                }
            });
        }
    }

    private void likeReply() {
        if (checkLogin(3)) {
            // The adapter is updated before the request is sent, and the request's outcome does
            // not change it back.
            replyAdapter.likeComment(position);
            Map<String, String> params = new HashMap<>();

            // For position 0, the comment itself, the type is 3 when replyType is "3" and 1
            // otherwise, sent with commentId. Any other row uses type 4 or 2, sent with replyId.
            if(position==0){
                //回复 type 1:评论点赞,2:回复点赞
                if(replyType.equals("3")){
                    params.put("type", "3");
                }else{
                    params.put("type", "1");
                }
                params.put("commentId", commentId);
            }else{
                if(replyType.equals("3")){
                    params.put("type", "4");
                }else{
                    params.put("type", "2");
                }
                params.put("commentId", replyId);
            }


            OkHttpUtils.post()
                    .url(Constants.INTERFACE_URL + "/api/clicklike/save")
                    .addHeader("token", token).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    clearReply();
                }

                @Override
                public void onResponse(String response, int id) {
                    SjOkhttpUtils.cancleLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 0 && jsonObject.getString("msg").equals("success")) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The target is reset whatever the response holds, and also on a network
                    // error.
                    clearReply();
                }
            });
        }
    }

    @Override
    public void clickPrise(int position, String commentId, String toUname, String toUid) {
        this.position = position;
        this.toUid= toUid;
        this.toUname = toUname;
        replyId = "";
        likeComment(position, commentId, toUname, toUid);
    }

    /**
     * Opens InhisActivity for the given user, passing the id as tostortid along with brandId and
     * the current user's token and uid. It then resets the reply target.
     */
    public void likeComment(final int position, String commentId, String toUname, String toUid) {
        Intent intent = new Intent(this, InhisActivity.class);
        intent.putExtra("toid", toUid);
        intent.putExtra("tostortid", commentId);
        intent.putExtra("brandId", brandId);
        intent.putExtra("toname", toUname);
        intent.putExtra("token", UserInfo.getToken());
        intent.putExtra("userId", UserInfo.getUid());
        startActivity(intent);

        clearReply();
    }

    @Override
    public void clickReply(String toReplyId, String toUname, String toUid) {
        this.toUid = toUid;
        this.toUname = toUname;
        this.replyId = toReplyId;
        showEditView();
    }

    @Override
    public void longClickContent(final String toReplyId, final String text, String toUid, final int position) {
        // The delete entry is offered only when the current user wrote the pressed item; copy is
        // always available.
        boolean isShowDel = uid.equals(toUid);
        ComDelDialog.showDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    delReply(position, toReplyId);
                } else if (v.getId() == R.id.tv_copy) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    assert myClipboard != null;
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        }, isShowDel);
    }

    private void showEditView() {
        llJiaEdit.setVisibility(View.GONE);
        vMeng.setVisibility(View.VISIBLE);
        vMengTop.setVisibility(View.VISIBLE);
        mEditText.requestFocus();

        // After clearReply the target is the comment's author, so even a plain open shows a "回复"
        // hint whenever that author has a name.
        if (toUname != null && !toUname.equals("")) {
            mEditText.setHint("回复 " + toUname);
        } else {
            mEditText.setHint("发表你的评论...");
        }

        SoftKeyboardUtils.showSoftKeyboard(context, mEditText);
    }

    private void hideEditView() {
        llJiaEdit.setVisibility(View.VISIBLE);
        // Moving focus to the outer container takes it off the EditText before the keyboard is
        // hidden.
        llRealEdit.requestFocus();
        vMeng.setVisibility(View.GONE);
        vMengTop.setVisibility(View.GONE);
        mEditText.setText("");
        SoftKeyboardUtils.hideSystemSoftKeyboard(context);
        // Closing the input also drops any reply-to-reply target, so the next open defaults to the
        // comment's author.
        clearReply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comm_send:
                if (commentId == null) {
                    break;
                }
                replyComment();
                break;
            default:
                break;
        }
    }


    private void delReply(final int position, String replyId) {
        if(InterNetStateUtils.isNetworkConnected(context)){
            // The row is removed only after a "success" answer. When offline, only a toast is
            // shown.
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("id", replyId);
            // The reply is removed by setting its status to -1 in a PUT form body, not by a delete
            // request.
            formBuilder.add("status", "-1");

            OkHttpUtils
                    .put()
                    .url(Constants.INTERFACE_URL + "/api/interchange/update")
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
                            // Any response containing the text "success" counts as done. position
                            // is the index captured when the item was long-pressed.
                            if(response.contains("success")){
                                replyAdapter.removeItem(position);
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

    private void clearReply() {
        // Restores the default target: the comment's author, no parent reply and no selected row.
        toUid = commentUid;
        toUname = commentUname;
        replyId = "";
        position = -1;
    }

    private void showDel() {
        // Replaces the whole content view, so initView never runs and the adapter stays null.
        setContentView(R.layout.news_del_content);
        ImageView deleBackView = findViewById(R.id.iv_delback);

        deleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void loginSuccess() {
        super.loginSuccess();
        // loginEvent 2 resumes replyComment and 3 resumes likeReply; any other value does nothing
        // here.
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
        // A failed login drops the pending reply target.
        clearReply();
    }
}
