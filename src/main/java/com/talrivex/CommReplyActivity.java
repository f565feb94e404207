/*
 * Shows the signed-in user's reply messages as a paged list with pull-to-refresh and load-more.
 * The activity reads the token and user id from its Intent, and onCreate ends with an automatic
 * refresh. loadNewData fetches page 1 and loadMoreData fetches the next page. Both parse the
 * response with Gson and hand the records to setCurrentData, which replaces or extends the shared
 * records list and notifies the adapter. The adapter reads that same list to pick between plain
 * rows, reply rows and a single blank placeholder row. Tapping a row opens CommAreaActivity, and
 * tapping a poster's photo or name can open InhisActivity.
 */
package com.talrivex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talrivex.communication.CommModule;
import com.talrivex.constants.Constants;
import com.talrivex.model.CommContentModle;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Depends on BaseActivity for activity setup; every list and paging field here is touched on the
 * main thread by adapter callbacks and OkHttpUtils callbacks.
 */
public class CommReplyActivity extends BaseActivity {
    private String token;
    private String userId;
    private CommContentModle contentModle;
    /**
     * Null until the first successful response carries records. A refresh swaps in the response's
     * own list and load-more appends to it, so the adapter always sees one list.
     */
    private List<CommContentModle.PageBean.RecordsBean> records;
    private RecyclerView mRecycleView;
    /**
     * Page number last reported by the server; load-more requests curPage + 1. For example, after
     * page 1 arrives, the next request sends current=2.
     */
    private int curPage = 0;
    private int maxPage = 0;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llEmpty;
    /**
     * Uses three view types: 0 for a plain comment row, 1 for a reply row and 2 for the single
     * blank placeholder used when nothing is loaded.
     */
    RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Log.e("recycle", "i==" + i);
            RecyclerView.ViewHolder viewHolder = null;
            // The type comes from getItemViewType. Type 1 inflates comm_re_item with the extra
            // quoted-content view, and any other value gives an empty View with no layout.
            if (i == 0) {
                View view = LayoutInflater.from(CommReplyActivity.this)
                        .inflate(R.layout.commitem, viewGroup, false);
                viewHolder = new CommViewHolder(view);
            } else if (i == 1) {
                View view = LayoutInflater.from(CommReplyActivity.this)
                        .inflate(R.layout.comm_re_item, viewGroup, false);
                viewHolder = new CommReViewHolder(view);
            } else {
                viewHolder = new CommEmptyViewHolder(new View(CommReplyActivity.this));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
            // Stores the adapter position on the row view. Both click listeners in CommViewHolder
            // read it back to find which record was tapped.
            viewHolder.itemView.setTag(i);
            // The placeholder only reveals llEmpty once a load has produced an empty list. While
            // records is still null (before any response), the empty-state view stays as it is.
            if (viewHolder instanceof CommEmptyViewHolder) {
                if (records != null && records.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                // This cast succeeds for both type 0 and type 1 holders because CommReViewHolder
                // extends CommViewHolder.
                CommViewHolder cmViewHolder = (CommViewHolder) viewHolder;
                cmViewHolder.itemView.setBackgroundResource(R.color.white);
                // Rows are recycled, so the two action labels are hidden again on every bind.
                cmViewHolder.tvCommDelQi.setVisibility(View.GONE);
                cmViewHolder.tvCommReQi.setVisibility(View.GONE);
                setNorContent(cmViewHolder, i);
                Log.e("recycle", "==i=" + i);
            }
        }


        @Override
        public int getItemViewType(int position) {
            // A record with a non-null toUsername is a reply to the user and gets type 1. When the
            // list is null or empty, position 0 is the placeholder and gets type 2.
            if (records != null && records.size() != 0) {
                String toUsername = records.get(position).getToUsername();
                if (toUsername != null) {
                    return 1;
                } else return 0;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            // Reports one item for a null or empty list so the placeholder row still binds and can
            // show the empty state.
            if (records != null && records.size() != 0) {
                return records.size();
            } else {
                return 1;
            }

        }

        private void setNorContent(CommViewHolder viewHolder, int i) {
            Context context = viewHolder.itemView.getContext();
            CommContentModle.PageBean.RecordsBean recordsBean = records.get(i);
            RequestOptions options = new RequestOptions();
            // Crops the avatar to a circle through the project's Glide transform before loading it
            // into the row.
            options = options.transform(new UserUtil.GlideCircleTransform(context));
            Glide.with(context).load(recordsBean.getPhoto())
                    .apply(options)
                    .into(viewHolder.ivUserPhoto);
            String userName = recordsBean.getUsername();
            viewHolder.tvUserName.setText(userName == null ? "" : userName);
            String identy = recordsBean.getUserRole();
            // Role "2" gets the comm_cyz badge and role "1" gets the comm_csr badge. Any other or
            // missing role clears the text and background, so a recycled row does not keep an old
            // badge.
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
            long time = recordsBean.getCreateTimeStamp();
            // DateUtils.CalculateTime turns the creation timestamp into the display string.
            String calculateTime = DateUtils.CalculateTime(time);
            viewHolder.tvTime.setText(calculateTime);
            String brand = recordsBean.getUserBrand();
            viewHolder.tvShop.setText(brand);
            String touser = recordsBean.getToUsername();
            String content = recordsBean.getContent();
            String tocontent = recordsBean.getToContent();
            // Reply rows show the other user's text as the main content and quote the user's own
            // earlier text below it. For example, content "ok" and toContent "hi" become "回复我：ok"
            // and "我：hi".
            if (viewHolder instanceof CommReViewHolder && touser != null) {
                //回复区
                CommReViewHolder reViewHolder = (CommReViewHolder) viewHolder;
                TextView tvCommReContent = reViewHolder.tvCommReContent;
                viewHolder.tvCommContent.setText("回复我：" + content);
                tvCommReContent.setText("我：" + tocontent);
            } else {
                //普通评论区
                viewHolder.tvCommContent.setText(content == null ? "" : content);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_reply);
        Intent intent = getIntent();
        // The token goes into every request header, and both values are passed on to the
        // activities opened from the list.
        token = intent.getStringExtra("token");
        userId = intent.getStringExtra("userId");
        initViews();
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        ImageView back = findViewById(R.id.iv_back);
        tvTitle.setText("回复消息");
        tvSubTitle.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化列表
        mRecycleView = findViewById(R.id.rv_comm);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(llm);
        mRecycleView.setAdapter(mAdapter);
        refreshLayout = findViewById(R.id.smart_comm);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes the current page, and loadMoreData asks for the page after it.
                loadMoreData(curPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadNewData();
            }
        });
        // Starts a refresh as soon as the views are set up. This runs onRefresh and so
        // loadNewData, so the first page loads without a pull.
        refreshLayout.autoRefresh();
        llEmpty = findViewById(R.id.ll_empty);

    }

    private void loadNewData() {
        // Always asks for page 1. On success the list is replaced, not appended.
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/interchange/reply_message_list")
                .addParams("current", "1")
                .addHeader("token", token)
                .build()
                .execute(new StringCallback() {
                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Called on both failure and success of a refresh, before anything else is
                        // handled.
                        CommModule.IHdate(2);
                        Toast.makeText(CommReplyActivity.this, "请求失败请重试", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefresh(false);
                    }

                    //请求成功逻辑 code=0 成功
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("交流区：", response);

                        CommModule.IHdate(2);

                        // Clears any earlier no-more-data state so load-more works again after a
                        // refresh.
                        refreshLayout.setNoMoreData(false);
                        contentModle = new Gson().fromJson(response, CommContentModle.class);
                        // A non-zero code shows the server's message and leaves the current list
                        // untouched.
                        if (contentModle.getCode() != 0) {
                            Toast.makeText(CommReplyActivity.this, contentModle.getMsg(), Toast.LENGTH_SHORT).show();
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishRefresh(true);
                            setCurrentData(contentModle, false);
                        }
                    }
                });
    }

    //加载更多
    private void loadMoreData(int curPage) {
        OkHttpUtils.get()
                .url(Constants.INTERFACE_URL + "/api/interchange/reply_message_list")
                .addParams("current", (curPage + 1) + "")
                .addHeader("token", token)
                .build()
                .execute(new StringCallback() {
                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CommReplyActivity.this, "请求失败请重试", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMore(false);
                    }

                    //请求成功逻辑 code=0 成功
                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("交流区：", response);
                        contentModle = new Gson().fromJson(response, CommContentModle.class);
                        // A response with no page or no records ends loading and marks no more
                        // data, so further load-more attempts stop.
                        if (contentModle == null || contentModle.getPage() == null
                                || contentModle.getPage().getRecords() == null) {
                            refreshLayout.finishLoadMore(0, true, true);
                            return;
                        }
                        if (contentModle.getCode() != 0) {
                            Toast.makeText(CommReplyActivity.this, contentModle.getMsg(), Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMore(false);
                        } else {
                            CommReplyActivity.this.curPage = contentModle.getPage().getCurrent();
                            maxPage = contentModle.getPage().getPages();
                            // Once the server's current page reaches its page count, the footer is
                            // closed in no-more-data state. For example, current 5 of 5 pages
                            // blocks further loads, while 4 of 5 leaves load-more on.
                            if (CommReplyActivity.this.curPage >= maxPage) {
                                CommReplyActivity.this.curPage = maxPage;
                                refreshLayout.finishLoadMore(0, true, true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }
                            // Appends after the footer is closed; setCurrentData also writes
                            // curPage and maxPage again from the same page data.
                            setCurrentData(contentModle, true);

                        }
                    }
                });

    }

    /**
     * Merges one response into the adapter's list. isAdd true appends, as load-more does; false
     * replaces, as refresh does. It also records the server's page counters.
     */
    private void setCurrentData(CommContentModle contentModle, boolean isAdd) {
        // Hidden first, then the notify below rebinds the placeholder, which shows llEmpty again
        // only if the new list is empty.
        llEmpty.setVisibility(View.GONE);
        if (contentModle == null || contentModle.getPage() == null || contentModle.getPage().getRecords() == null) {
            return;
        }
        // If no list exists yet, an append falls back to taking the response list as the whole
        // list.
        if (isAdd && records != null) {
            records.addAll(contentModle.getPage().getRecords());
        } else {
            records = contentModle.getPage().getRecords();
        }
        curPage = contentModle.getPage().getCurrent();
        maxPage = contentModle.getPage().getPages();
        mAdapter.notifyDataSetChanged();
    }

    class CommViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserPhoto;
        TextView tvUserName;
        TextView tvUserIdenty;
        TextView tvShop;
        TextView tvTime;
        TextView tvCommContent;
        TextView tvCommReQi;
        TextView tvCommDelQi;

        public CommViewHolder(View itemView) {
            super(itemView);
            ivUserPhoto = itemView.findViewById(R.id.iv_user_photo_item1);
            tvUserName = itemView.findViewById(R.id.tv_user_name_item1);
            tvUserIdenty = itemView.findViewById(R.id.tv_user_identy_item1);
            tvShop = itemView.findViewById(R.id.tv_shop_name_item1);
            tvTime = itemView.findViewById(R.id.tv_comm_time_item1);
            tvCommContent = itemView.findViewById(R.id.tv_comm_content_item1);
            tvCommReQi = itemView.findViewById(R.id.tv_re_qi);
            tvCommDelQi = itemView.findViewById(R.id.tv_del_qi);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tag set in onBindViewHolder, so it always matches the position the
                    // row was last bound to.
                    int position = (int) v.getTag();
                    String brandId = records.get(position).getBrandId();
                    String storeId = records.get(position).getStoreId();
                    String topId = records.get(position).getId();
                    String brand = records.get(position).getUserBrand();
                    Intent intent = new Intent(CommReplyActivity.this, CommAreaActivity.class);
                    intent.putExtra("token", token);
                    intent.putExtra("userId", userId);
                    intent.putExtra("brandId", brandId);
                    // storeId is only added when present, so the opened screen can tell a brand
                    // thread from a store thread.
                    if (storeId != null) {
                        intent.putExtra("storeId", storeId);
                    }
                    intent.putExtra("topId", topId);
                    startActivity(intent);
                }
            });

            View.OnClickListener jumpComm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();
                    CommContentModle.PageBean.RecordsBean record = records.get(position);
                    String toUserRole = record.getUserRole();
                    String toUserId = record.getUserId();
                    String brandId = record.getBrandId();
                    String toStoreId = record.getUserBrandId();
                    String toUserName = record.getUsername();
                    // Does nothing when the poster is the user or when the poster's role is not
                    // "2". Only other users with role "2" open InhisActivity.
                    if (userId.equals(toUserId)) {
                        return;
                    }
                    if (!"2".equals(toUserRole)) {
                        return;
                    }
                    Intent intent = new Intent(CommReplyActivity.this, InhisActivity.class);
                    intent.putExtra("toid", toUserId);
                    intent.putExtra("tostortid", toStoreId);
                    intent.putExtra("brandId", brandId);
                    intent.putExtra("toname", toUserName);
                    intent.putExtra("token", token);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
            };
            // Only the avatar and name trigger this jump; taps elsewhere on the row go to the row
            // listener above.
            ivUserPhoto.setOnClickListener(jumpComm);
            tvUserName.setOnClickListener(jumpComm);
        }
    }

    /**
     * Reply-row holder that adds the view quoting the user's own content; it reuses all parent
     * fields and click handling.
     */
    class CommReViewHolder extends CommViewHolder {
        TextView tvCommReContent;

        public CommReViewHolder(View itemView) {
            super(itemView);
            tvCommReContent = itemView.findViewById(R.id.tv_comm_recontent);
        }

    }

    /**
     * Holds a plain empty View; it exists only so getItemCount can report one row when there is no
     * data.
     */
    class CommEmptyViewHolder extends RecyclerView.ViewHolder {

        public CommEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
