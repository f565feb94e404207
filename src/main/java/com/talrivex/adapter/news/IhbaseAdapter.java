/*
 * Backs a RecyclerView of comments, each with up to three inline replies, and keeps one footer row
 * after the last comment. The caller fills the list with setCommentData, possibly several times to
 * append pages, and sets the footer state with setFooterType and setMax. Each comment row stores
 * its adapter position as the view tag, and its click handlers read that tag back to find the
 * data. User actions are passed with ids and names to a CommentItemBtClickListener, and the caller
 * answers by calling the add, delete and update methods, which change the shared list and refresh
 * the affected rows.
 */
package com.talrivex.adapter.news;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivex.R;
import com.talrivex.model.IhbassBean;
import com.talrivex.single.UserInfo;
import com.talrivex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row count is always the comment count plus one, and the last position is reserved for the
 * footer, so list index and adapter position match for every comment.
 */
public class IhbaseAdapter extends RecyclerView.Adapter {
    /**
     * Footer states, chosen by setFooterType and read only in bindFooter.
     */
    public static final int FOOTER_LOAD_MORE = 0;
    public static final int FOOTER_NO_MORE = 1;
    public static final int FOOTER_NO_DATA = 2;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ITEM_TYPE_GROUP_HEADER = 0;
    private final int ITEM_TYPE_NORMAL = 1;
    private final int ITEM_TYPE_FOOTER = 2;
    Activity context;
    IhbaseAdapter.CommentItemBtClickListener itemBtClickListener;
    private int footerType = FOOTER_LOAD_MORE;
    /**
     * Shared by every bind, click and edit method; after a non-append setCommentData it is the
     * caller's own list object, not a copy.
     */
    List<IhbassBean.PageBean.RecordsBean> commentBeanList = new ArrayList<>();
    /**
     * Total count compared with the loaded size in the FOOTER_NO_MORE case; it stays 0 until
     * setMax is called.
     */
    int max = 0;

    public void setMax(int max) {
        this.max = max;
    }

    public IhbaseAdapter(Activity context) {
        super();
        this.context = context;
    }

    /**
     * Inflates one of three layouts by view type, so the holder class always matches the cast done
     * later in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case ITEM_TYPE_GROUP_HEADER:
                View xg = LayoutInflater.from(context).inflate(R.layout.item_news_comm_group, parent, false);
                viewHolder = new GroupViewHolder(xg);
                break;
            case ITEM_TYPE_NORMAL:
                View comm = LayoutInflater.from(context).inflate(R.layout.item_news_comm_ih, parent, false);
                viewHolder = new CommentViewHolder(comm);
                break;
            case ITEM_TYPE_FOOTER:
                View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(footer);
                break;
            // Any unknown type falls back to a footer holder, so this never returns null.
            default:
                View footer2 = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(footer2);
                break;
        }
        return viewHolder;
    }

    /**
     * Only the last position (getItemCount() - 1) is a footer; every other position is a normal
     * comment. With 4 comments, position 4 is the footer and 0 to 3 are comments.
     */
    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? ITEM_TYPE_FOOTER : ITEM_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is saved on the row so the holder's click handlers can look up data later;
        // rows must be rebound after inserts or removals to keep this tag current.
        holder.itemView.setTag(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_GROUP_HEADER:
                bindGroupHeader((GroupViewHolder) holder, position);
                break;
            case ITEM_TYPE_NORMAL:
                bindNormal((CommentViewHolder) holder, position);
                break;
            case ITEM_TYPE_FOOTER:
                bindFooter((FooterViewHolder) holder);
                break;
        }
    }

    private void bindGroupHeader(GroupViewHolder holder, int position) {
    }

    /**
     * Fills one comment row from the record at the same list index: avatar, brand, name, role
     * badge, reply count, relative time, text, and up to three replies.
     */
    private void bindNormal(CommentViewHolder holder, final int position) {
        final IhbassBean.PageBean.RecordsBean data = getDataByPostion(position);

        /** 评论布局 显示 */
        String userPhtoUrl = data.getPhoto();//用户头像url
        // Only an error drawable is set, so a failed or null avatar URL shows the default head
        // image.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.error(R.drawable.assets_mine_icon_default_head);

        //使用Glide加载图片
        Glide.with(context)
                .load(userPhtoUrl)
                .apply(requestOptions)
                .into(holder.ivUserPhoto);
        holder.story_name.setText(data.getUserBrand());

        holder.tvUerName.setText(data.getUsername());                   //用户名
        // Role 1 shows only the csr badge and role 2 only the cyz badge; any other value hides
        // both. Both visibilities are set in every branch because recycled holders keep the
        // previous row's state.
        int userRole = data.getUserRole();
        if (userRole == 1) {
            holder.csr.setVisibility(View.VISIBLE);
            holder.cyz.setVisibility(View.GONE);
        } else if (userRole == 2) {
            holder.csr.setVisibility(View.GONE);
            holder.cyz.setVisibility(View.VISIBLE);
        } else {
            holder.csr.setVisibility(View.GONE);
            holder.cyz.setVisibility(View.GONE);
        }

        // The avatar tap goes to the listener only for role 2 users other than the current user.
        // It reuses clickPrise, passing the brand id in the commentId slot and the commenter's id
        // last.
        holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = UserInfo.getUid();
                String cuid = data.getUserId() + "";
                if (data.getUserRole() == 2 && !uid.equals(cuid)) {
                    String brandId = data.getUserBrandId() + "";
                    String userName = data.getUsername();
                    itemBtClickListener.clickPrise(position, brandId, userName, cuid);
                }
            }
        });

        // A count of zero or less shows an empty string rather than "0".
        holder.tvReply.setText(data.getReplyNum() <= 0 ? "" : data.getReplyNum() + "");   //回复num

        // The timestamp string must parse as a long in milliseconds or seconds as DateUtils
        // expects; a non-numeric value makes parseLong throw.
        String formateTime = DateUtils.CalculateTime(Long.parseLong(data.getCreateTimeStamp()));
        holder.tvTime.setText(formateTime);                             //发表时间

        holder.tvComment.setText(data.getContent());                    //评论内容

        /** 回复列表显示 */
        if (data.getReplyList() == null || data.getReplyList().size() == 0) {
            holder.llReply.setVisibility(View.GONE);
        } else {
            // When replies exist, each of the three fixed text views shows the matching reply or
            // is hidden. With two replies, rows 0 and 1 are shown and row 2 is set to GONE.
            holder.llReply.setVisibility(View.VISIBLE);
            List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyDatas = data.getReplyList();

            for (int i = 0; i < holder.tvRps.length; i++) {
                if (i < replyDatas.size()) {
                    holder.tvRps[i].setVisibility(View.VISIBLE);
                    IhbassBean.PageBean.RecordsBean.ReplyListBean rpdata = replyDatas.get(i);
                    String fromUser = rpdata.getUsername();
                    String toUser = rpdata.getToUsername();
                    String content = rpdata.getContent();
                    String rplyText;
                    // A reply without a parent, or whose parent is this post, answers the post
                    // directly, so no target name is shown.
                    String parentId = rpdata.getParentId();
                    if (parentId == null || parentId.isEmpty() || "0".equals(parentId) || parentId.equals(data.getId())) {
                        rplyText = String.format("%s:%s", fromUser, content);
                    } else {
                        rplyText = String.format("%s 回复 %s:%s", fromUser, toUser, content);
                    }
                    // Only the first fromUser.length() characters are coloured, which covers the
                    // sender name at the start of both formats.
                    holder.tvRps[i].setText(generateSp(fromUser.length(), rplyText));
                } else {
                    holder.tvRps[i].setVisibility(View.GONE);
                }
            }
            int replyNum = data.getReplyNum();
            // The "view all" line depends on the server count, not the list size. With replyNum 5
            // and three replies loaded, three rows show plus "查看全部5条回复"; with replyNum 3 it stays
            // hidden.
            if (replyNum > 3) {
                holder.tvRpMore.setVisibility(View.VISIBLE);
                holder.tvRpMore.setText(String.format("查看全部%d条回复", data.getReplyNum()));
            } else {
                holder.tvRpMore.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置回复用户 颜色
     */
    private SpannableString generateSp(int userNameLength, String textView) {
        SpannableString sp = new SpannableString(textView);
        ForegroundColorSpan colorOrange = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The span covers [0, userNameLength); with "Ann:hi" and length 3, only "Ann" changes
        // colour. userNameLength must not exceed the text length or setSpan throws.
        sp.setSpan(colorOrange, 0, userNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * Sets the three footer parts for the current footerType; each case sets all three views
     * because the footer holder is recycled.
     */
    private void bindFooter(FooterViewHolder holder) {
        switch (footerType) {
            case FOOTER_LOAD_MORE:
                holder.tvLoadMore.setVisibility(View.VISIBLE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.GONE);
                break;
            case FOOTER_NO_MORE:
                holder.tvLoadMore.setVisibility(View.GONE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.GONE);
                // For FOOTER_NO_MORE the result depends on the loaded size. With 0 items the
                // no-data view shows. With max 20 and 20 or more items the no-more view shows.
                // With max 20 and 12 items all three views stay hidden.
                int newcount = commentBeanList == null ? 0 : commentBeanList.size();
                if (newcount == 0) {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.GONE);
                    holder.llNoData.setVisibility(View.VISIBLE);
                } else if (newcount >= max) {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.VISIBLE);
                    holder.llNoData.setVisibility(View.GONE);
                }
                break;
            case FOOTER_NO_DATA:
                holder.tvLoadMore.setVisibility(View.GONE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The extra 1 is the footer row.
     */
    @Override
    public int getItemCount() {
        return commentBeanList.size() + 1;
    }

    /**
     * 设置data
     */

    public void setCommentData(List<IhbassBean.PageBean.RecordsBean> datas, boolean isMore) {
        // With isMore the new page is appended to the current list; otherwise the given list
        // replaces it by reference. Either way every row is rebound.
        if (isMore && commentBeanList != null) {
            commentBeanList.addAll(datas);
        } else {
            commentBeanList = datas;
        }
        notifyDataSetChanged();
    }

    /**
     * Convenience form that always replaces the data.
     */
    public void setCommentData(List<IhbassBean.PageBean.RecordsBean> datas) {
        setCommentData(datas, false);
    }

    public void addComment(IhbassBean.PageBean.RecordsBean newItem) {
        if (newItem != null) {
            if (commentBeanList == null) {
                commentBeanList = new ArrayList<>();
            }
            // New comments go to the top, so every later row shifts down by one.
            commentBeanList.add(0, newItem);
            notifyItemInserted(0);
            // Rebinding the whole range refreshes each row's position tag after the shift.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * The position must be a valid comment index, not the footer. Rows from position onward are
     * rebound so their stored tags match their new indexes.
     */
    public void delComment(int position) {
        commentBeanList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Prepends the reply so it becomes the first inline row, creating the list if the record had
     * none.
     */
    public void addReply(int position, IhbassBean.PageBean.RecordsBean.ReplyListBean reply) {
        if (reply != null) {
            IhbassBean.PageBean.RecordsBean data = getDataByPostion(position);

            if (data.getReplyList() == null) {
                List<IhbassBean.PageBean.RecordsBean.ReplyListBean> rpls = new ArrayList<>();
                rpls.add(0, reply);
                data.setReplyList(rpls);
            } else {
                data.getReplyList().add(0, reply);
            }
            // The server-side count is kept in step by hand, since the "view all" line and the
            // reply number text are based on it.
            data.setReplyNum(data.getReplyNum() + 1);
            notifyItemChanged(position);
        }
    }


    /**
     * Removes one inline reply by its index and lowers the count. If at least three replies remain
     * but fewer than three are loaded, the listener is asked to reload this comment. Example: with
     * count 4 and 3 loaded, deleting one leaves count 3 and 2 loaded, so updateItem is called.
     */
    public void delReply(int position, int replyPosition) {
        IhbassBean.PageBean.RecordsBean data = getDataByPostion(position);
        data.getReplyList().remove(replyPosition);
        data.setReplyNum(data.getReplyNum() - 1);
        int replyNum = data.getReplyNum();
        if (replyNum >= 3) {
            if (data.getReplyList().size() < 3) {
                itemBtClickListener.updateItem(position, data.getId() + "");
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Replaces only the loaded replies; replyNum is left as is, so the caller must keep it
     * correct.
     */
    public void updateItemReply(int position, List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replys) {
        IhbassBean.PageBean.RecordsBean data = getDataByPostion(position);
        data.setReplyList(replys);
        notifyItemChanged(position);
    }

    /**
     * Only rebinds the row; the record is fetched but not changed here, so the caller must update
     * the like state first.
     */
    public void likeComment(int positon) {
        getDataByPostion(positon);
        notifyItemChanged(positon);
    }

    /**
     * Swaps in a fresh record at the same index and rebinds only that row.
     */
    public void updateItem(int position, IhbassBean.PageBean.RecordsBean newItem) {
        commentBeanList.set(position, newItem);
        notifyItemChanged(position);
    }

    /**
     * Plain index lookup; a footer position or an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public IhbassBean.PageBean.RecordsBean getDataByPostion(int position) {
        IhbassBean.PageBean.RecordsBean data = commentBeanList.get(position);
        return data;
    }

    /**
     * The footer is always the last position, so only that row is rebound.
     */
    public void setFooterType(int footerType) {
        this.footerType = footerType;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setItemBtClickListener(IhbaseAdapter.CommentItemBtClickListener itemBtClickListener) {
        this.itemBtClickListener = itemBtClickListener;
    }

    /**
     * Callbacks for row actions. The adapter calls them with the row position plus ids and names
     * taken from the bound record or reply, and the caller is expected to call back into the
     * adapter's edit methods.
     */
    public interface CommentItemBtClickListener {
        /**
         * 处理评论指定回复点击事件
         *
         * @param commentId
         */
        void clickReply(int position, String commentId, String replyId, String toId, String userId);

        /**
         * 删除自己的资讯评论
         *
         * @param position
         * @param commentId
         * @param userId
         * @param text
         */
        void delComment(int position, String commentId, String userId, String text);

        /**
         * 删除自己的资讯评论回复
         *
         * @param position
         * @param positionReply
         * @param commentId
         * @param replyId
         * @param text
         * @param userId
         */
        void delReply(int position, int positionReply, String commentId, String replyId, String text, String userId);

        /**
         * 处理评论查看回复详情
         *
         * @param position
         * @param commentId
         * @param recordsBean
         */
        void replyDetail(int position, String commentId, IhbassBean.PageBean.RecordsBean recordsBean);

        /**
         * 处理点赞事件
         *
         * @param position
         * @param commentId
         */
        void clickPrise(int position, String commentId, String userName, String id);

        /**
         * 重新请求列表无回复的评论
         *
         * @param position
         * @param id
         */
        void updateItem(int position, String id);

        void clickNoData();
    }

    /**
     * 顶部 item
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        View vTop;
        TextView tvGroup;

        public GroupViewHolder(View itemView) {
            super(itemView);
            vTop = itemView.findViewById(R.id.v_Top);
            tvGroup = itemView.findViewById(R.id.tv_group);
        }
    }

    /**
     * CommentViewHolder item（评论的 item 布局）
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Views are looked up once per holder and reused across binds.
         */
        ImageView ivUserPhoto;
        TextView cyz, csr, tvUerName, tvTime, tvPraise, tvReply, tvComment;
        LinearLayout llReply;
        /**
         * Fixed at three slots, which caps the inline replies shown per comment; bindNormal and
         * the click handlers index this array and the reply list together.
         */
        TextView[] tvRps = new TextView[3];
        TextView tvRpMore;
        TextView story_name;

        public CommentViewHolder(View itemView) {
            super(itemView);
            story_name = (TextView) itemView.findViewById(R.id.story_name);
            ivUserPhoto = itemView.findViewById(R.id.iv_user_photo);
            cyz = itemView.findViewById(R.id.tv_user_cyz);
            csr = itemView.findViewById(R.id.tv_user_csr);
            tvUerName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            tvReply = itemView.findViewById(R.id.tv_reply);
            tvComment = itemView.findViewById(R.id.tv_comment);
            llReply = itemView.findViewById(R.id.ll_reply);
            tvRps[0] = itemView.findViewById(R.id.tv_reply1_content);
            tvRps[1] = itemView.findViewById(R.id.tv_reply2_content);
            tvRps[2] = itemView.findViewById(R.id.tv_reply3_content);
            tvRpMore = itemView.findViewById(R.id.tv_more_reply);
            // The row, praise, reply count and each reply row share this holder as listener, and
            // onClick tells them apart by view id.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            tvPraise.setOnClickListener(this);
            tvReply.setOnClickListener(this);
            tvRps[0].setOnClickListener(this);
            tvRps[0].setOnLongClickListener(this);
            tvRps[1].setOnClickListener(this);
            tvRps[1].setOnLongClickListener(this);
            tvRps[2].setOnClickListener(this);
            tvRps[2].setOnLongClickListener(this);
            tvRpMore.setOnClickListener(this);
        }

        /**
         * Reads the row's position tag to find the record, then picks the callback by the clicked
         * view. A tap on reply row N passes reply N's id, name and user id, so that reply must
         * exist in the list.
         */
        @Override
        public void onClick(View v) {
            int position = (Integer) itemView.getTag();
            IhbassBean.PageBean.RecordsBean data = getDataByPostion(position);
            String commentId = data.getId() + "";
            // Defaults describe the comment itself and are used by the praise and default cases.
            String replyId = "";
            String toId = data.getUsername();
            String userId = data.getUserId() + "";
            switch (v.getId()) {
                case R.id.tv_praise:
                    itemBtClickListener.clickPrise(position, commentId, toId, userId);
                    break;
                case R.id.tv_reply1_content:
                    replyId = data.getReplyList().get(0).getId() + "";
                    toId = data.getReplyList().get(0).getUsername();
                    userId = data.getReplyList().get(0).getUserId() + "";
                    itemBtClickListener.clickReply(position, commentId, replyId, toId, userId);
                    break;
                case R.id.tv_reply2_content:
                    replyId = data.getReplyList().get(1).getId() + "";
                    toId = data.getReplyList().get(1).getUsername();
                    userId = data.getReplyList().get(1).getUserId() + "";

                    itemBtClickListener.clickReply(position, commentId, replyId, toId, userId);
                    break;
                case R.id.tv_reply3_content:
                    replyId = data.getReplyList().get(2).getId() + "";
                    toId = data.getReplyList().get(2).getUsername();
                    userId = data.getReplyList().get(2).getUserId() + "";

                    itemBtClickListener.clickReply(position, commentId, replyId, toId, userId);
                    break;
                case R.id.tv_more_reply:
                    itemBtClickListener.replyDetail(position, commentId, data);
                    break;
                default:
                    // Taps on the whole row or on the reply count reply to the comment itself,
                    // with an empty replyId and the comment author's name and id.
                    itemBtClickListener.clickReply(position, commentId, replyId, toId, userId);
                    break;
            }
        }

        /**
         * Long-pressing a reply row asks to delete that reply, passing its index. Long-pressing
         * anywhere else on the row asks to delete the comment.
         */
        @Override
        public boolean onLongClick(View v) {
            int position = (Integer) itemView.getTag();
            IhbassBean.PageBean.RecordsBean data = getDataByPostion(position);
            String commentId = data.getId() + "";
            String replyId;
            String content = data.getContent();
            String userId = data.getUserId() + "";
            switch (v.getId()) {
                case R.id.tv_reply1_content:
                    replyId = data.getReplyList().get(0).getId() + "";
                    userId = data.getReplyList().get(0).getUserId() + "";
                    content = data.getReplyList().get(0).getContent();
                    itemBtClickListener.delReply(position, 0, commentId, replyId, content, userId);
                    break;
                case R.id.tv_reply2_content:
                    replyId = data.getReplyList().get(1).getId() + "";
                    userId = data.getReplyList().get(1).getUserId() + "";
                    content = data.getReplyList().get(1).getContent();
                    itemBtClickListener.delReply(position, 1, commentId, replyId, content, userId);
                    break;
                case R.id.tv_reply3_content:
                    replyId = data.getReplyList().get(2).getId() + "";
                    userId = data.getReplyList().get(2).getUserId() + "";
                    content = data.getReplyList().get(2).getContent();
                    itemBtClickListener.delReply(position, 2, commentId, replyId, content, userId);
                    break;
                default:
                    // The comment's own content and author id are passed, so the listener can
                    // check ownership and show the text.
                    itemBtClickListener.delComment(position, commentId, userId, content);
                    break;
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * 底部 item
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three footer states; bindFooter shows at most one of them at a time.
         */
        LinearLayout llNoMore, llNoData;
        TextView tvLoadMore;
        ImageView ivNoData;

        public FooterViewHolder(View itemView) {
            super(itemView);
            llNoMore = itemView.findViewById(R.id.ll_no_more);
            tvLoadMore = itemView.findViewById(R.id.tv_load_more);
            llNoData = itemView.findViewById(R.id.ll_no_data);
            ivNoData = itemView.findViewById(R.id.iv_no_data);
            ivNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
