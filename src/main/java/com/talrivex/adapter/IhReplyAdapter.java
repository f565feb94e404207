/*
 * Shows one main comment and its replies in a RecyclerView: row 0 is the main comment, rows 1 to n
 * are replies at replyList index row minus 1, and the last row is a footer. getItemCount adds two
 * rows to the reply count, and getItemViewType marks only the last row as footer. onBindViewHolder
 * stores each row's position as the item view tag, and the holder's click and long-click handlers
 * read it back to pick the comment or reply they pass to ReplyItemBtClickListener. setComment and
 * setReplyList must supply data before binding. setFooterType and max together decide which footer
 * view is visible.
 */
package com.talrivex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
 * ihaas的回复列表
 */

public class IhReplyAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, start Glide loads and read color resources.
     */
    Activity context;
    //点赞回复点击监听
    ReplyItemBtClickListener itemBtClickListener;
    //主评论
    IhbassBean.PageBean.RecordsBean comment;
    //评论数据
    List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyList;
    //分组头部条目
    private final int ITEM_TYPE_GROUP_HEADER = 0;
    //正常评论条目
    private final int ITEM_TYPE_NORMAL = 1;
    //分组尾部条目
    private final int ITEM_TYPE_FOOTER = 2;
    //尾部条目状态 ：加载更多  没更多数据了
    private int footerType = FOOTER_LOAD_MORE;
    /**
     * Footer states for setFooterType. FOOTER_LOAD_MORE is the default. FOOTER_NO_DATA shows the
     * no-data view.
     */
    public static final int FOOTER_LOAD_MORE = 0;
    /**
     * With FOOTER_NO_MORE, bindFooter depends on the reply count: no replies shows the no-data
     * view, a count of at least max shows the no-more view, and anything in between hides all
     * three views (max 6 with 4 replies shows nothing).
     */
    public static final int FOOTER_NO_MORE = 1;
    public static final int FOOTER_NO_DATA = 2;

    /**
     * Threshold that only the FOOTER_NO_MORE footer case reads; it defaults to 6.
     */
    int max = 6;

    public IhReplyAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Takes effect at the next footer bind; it does not notify by itself.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setComment(IhbassBean.PageBean.RecordsBean comment) {
        this.comment = comment;
    }

    /**
     * The list reference is kept, not copied, so appending with isAdd mutates the list passed in
     * on an earlier call. If no list is held yet, isAdd falls back to replacing. When a list is
     * held and isAdd is true, the new list must be non-null for addAll.
     */
    public void setReplyList(List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyList, boolean isAdd) {
        if (isAdd && this.replyList != null) {
            this.replyList.addAll(replyList);
        } else {
            this.replyList = replyList;
        }
        notifyDataSetChanged();
    }

    public void setReplyList(List<IhbassBean.PageBean.RecordsBean.ReplyListBean> replyList) {
        setReplyList(replyList, false);
    }

    public void setReplyItemClickListener(ReplyItemBtClickListener listener) {
        this.itemBtClickListener = listener;
    }

    /**
     * position is the adapter row, so row 3 removes replyList[2]. The main comment's reply count
     * drops by one for row 0 to show. Every row is rebound so the tags and the count stay in step
     * with the shifted positions. Needs position 1 or more and a comment already set.
     */
    public void removeItem(int position) {
        replyList.remove(position - 1);
        comment.setReplyNum(comment.getReplyNum() - 1);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Returns null when there are no replies, and the whole list for one to three replies. With
     * more than three it returns a subList view of the first three (5 replies give rows 0 to 2),
     * and that view is backed by the held list.
     */
    public List<IhbassBean.PageBean.RecordsBean.ReplyListBean> getReplyList() {
        return replyList != null && replyList.size() > 0 ? replyList.size() > 3 ? replyList.subList(0, 3) : replyList : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row is a footer; row 0, the main comment, is a normal row too. With no
        // replies the count is 2, so row 0 is the comment and row 1 the footer.
        if (position == getItemCount() - 1) return ITEM_TYPE_FOOTER;
        else return ITEM_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stays null for any other type, but getItemViewType only yields footer or normal.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (i) {
            case ITEM_TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            case ITEM_TYPE_NORMAL:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_comm_ih, viewGroup, false);
                holder = new ReplyViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's click handlers use this tag to find their data. Because it is only written
        // on bind, any change that shifts rows must rebind the affected range, as addReply and
        // removeItem do.
        viewHolder.itemView.setTag(i);
        int type = getItemViewType(i);
        switch (type) {
            case ITEM_TYPE_NORMAL:
                bindNormal((ReplyViewHolder) viewHolder, i);
                break;
            case ITEM_TYPE_FOOTER:
                bindFooter((FooterViewHolder) viewHolder);
                break;
        }
    }

    private void bindFooter(FooterViewHolder holder) {
        switch (footerType) {
            case FOOTER_LOAD_MORE:
                holder.tvLoadMore.setVisibility(View.VISIBLE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.GONE);
                break;
            case FOOTER_NO_MORE:
                // An empty or null reply list shows the no-data view even though the footer type
                // is no-more.
                if (replyList == null || replyList.size() == 0) {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.GONE);
                    holder.llNoData.setVisibility(View.VISIBLE);
                    break;
                } else if (replyList.size() >= max) {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.VISIBLE);
                    holder.llNoData.setVisibility(View.GONE);
                } else {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.GONE);
                    holder.llNoData.setVisibility(View.GONE);
                }
                break;
            case FOOTER_NO_DATA:
                holder.tvLoadMore.setVisibility(View.GONE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Every view is set in both branches, with white or base_color_bg as background, so a recycled
     * holder never keeps a previous row's badges or prefix.
     */
    private void bindNormal(ReplyViewHolder holder, final int position) {
        if (position == 0) {   //绑定母评论 数据
            // comment must be set before any bind; the fields below dereference it directly.
            assert comment != null;

            holder.story_name.setText(comment.getUserBrand());
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            //头像
            String photoUrl = comment.getPhoto();
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.assets_mine_icon_default_head);
            Glide.with(context)
                    .load(photoUrl)
                    .apply(options)
                    .into(holder.ivUserPhoto);
            holder.tvUerName.setText(comment.getUsername());
            // Only a tap on the avatar of a role-2 user other than the signed-in user calls
            // clickPrise, passing brand id, username and user id. The listener must be set because
            // it is not null-checked.
            holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = UserInfo.getUid();
                    String userId = "" + comment.getUserId();
                    // The main comment's role is an int here, while a reply's role is a String
                    // compared with "2".
                    if (comment.getUserRole() == 2 && !uid.equals(userId))
                        itemBtClickListener.clickPrise(position, comment.getUserBrandId()+"", comment.getUsername(), comment.getUserId()+"");
                }
            });
            //用户身份
            int userRole = comment.getUserRole();
            // Role 1 shows the csr badge, role 2 shows the cyz badge, and any other role hides
            // both.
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

            //回复数
            holder.tvReply.setText(comment.getReplyNum() + "");

            // The timestamp string is parsed as a long, so a non-numeric value throws
            // NumberFormatException.
            long time = Long.parseLong(comment.getCreateTimeStamp());
            String formateTime = DateUtils.CalculateTime(time);
            holder.tvTime.setText(formateTime);
            holder.tvComment.setText(comment.getContent());

        } else {  //绑定回复头像
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.base_color_bg));
            // Reply rows start at adapter row 1, hence the minus one.
            IhbassBean.PageBean.RecordsBean.ReplyListBean reply = replyList.get(position - 1);
            assert reply != null;
            //头像
            String photoUrl = reply.getPhoto();
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.assets_mine_icon_default_head);
            Glide.with(context)
                    .load(photoUrl)
                    .apply(options)
                    .into(holder.ivUserPhoto);
            holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = UserInfo.getUid();
                    String userId = "" + reply.getUserId();
                    // Role is compared as the string "2"; a null role here would throw.
                    if (reply.getUserRole().equals("2") && !uid.equals(userId))
                        itemBtClickListener.clickPrise(position, reply.getUserBrandId()+"", reply.getUsername(),  reply.getUserId()+"");
                }
            });
            holder.tvUerName.setText(reply.getUsername());
            //用户身份
            int userRole = Integer.parseInt(reply.getUserRole());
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
            holder.story_name.setText(reply.getUserBrand());
            //回复条目不显示回复数
            holder.tvReply.setText("");

            long time = Long.parseLong(reply.getCreateTimeStamp());
            String formateTime = DateUtils.CalculateTime(time);
            holder.tvTime.setText(formateTime);
            // If B answers C under A's main comment, toUsername C differs from A and the text
            // becomes "回复 C:" plus the content. A reply addressed to A keeps its plain content.
            String replyContent = reply.getContent();
            //如果不是回复主评论的 说明是回复其他回复的  就显示回复xxx：评论内容
            if (!reply.getToUsername().equals(comment.getUsername()))
                replyContent = "回复 " + reply.getToUsername() + ":" + replyContent;
            holder.tvComment.setText(replyContent);
        }

    }


    @Override
    public int getItemCount() {
        // One row for the main comment plus one for the footer, so a null list still yields 2 rows
        // and 3 replies yield 5, with the footer at row 4.
        int count = 2;
        if (replyList != null)
            count += replyList.size();
        return count;
    }

    /**
     * Only the footer row is rebound; max and the reply list are read at that bind.
     */
    public void setFooterType(int footerType) {
        this.footerType = footerType;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The list is created if none is held. The new reply is inserted as row 1, below the main
     * comment. That shifts every reply row down by one, so the whole range is also rebound to
     * refresh the tags.
     */
    public void addReply(IhbassBean.PageBean.RecordsBean.ReplyListBean commentReply) {
        if (replyList == null) replyList = new ArrayList<>();
        replyList.add(0, commentReply);
        notifyItemInserted(1);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Only rebinds the row, so the caller must already have changed the underlying data.
     */
    public void likeComment(int position) {
        notifyItemChanged(position);
    }



    /**
     * Clicks on the item, the praise view and the reply view all go to onClick. Long clicks go to
     * onLongClick.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView cyz;
        TextView csr;
        TextView story_name;
        ImageView ivUserPhoto;
        TextView tvUerName;
        TextView tvTime;
        TextView tvPraise;
        TextView tvReply;
        TextView tvComment;
        public ReplyViewHolder(View itemView) {
            super(itemView);
            cyz = itemView.findViewById(R.id.tv_user_cyz);
            csr = itemView.findViewById(R.id.tv_user_csr);
            story_name = itemView.findViewById(R.id.story_name);
            ivUserPhoto = itemView.findViewById(R.id.iv_user_photo);
            tvUerName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            tvReply = itemView.findViewById(R.id.tv_reply);
            tvComment = itemView.findViewById(R.id.tv_comment);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            tvPraise.setOnClickListener(this);
            tvReply.setOnClickListener(this);
        }


        //点击回复按钮 或者点赞按钮 的点击监听
        @Override
        public void onClick(View v) {
            // Unboxes the Integer stored by onBindViewHolder, so the holder must have been bound
            // first.
            int position = (int) itemView.getTag();
            String toUname = "";
            String toUid = "";
            String toReplyId = "";
            // For the main comment toReplyId stays empty, which lets the listener tell a reply to
            // the comment from a reply to a reply.
            if (position == 0) {  //点的是主评论
                if (comment != null) {
                    toUname = comment.getUsername();
                    toUid = comment.getUserId() + "";
                }
            } else {
                IhbassBean.PageBean.RecordsBean.ReplyListBean reply = replyList.get(position - 1);
                toUname = reply.getUsername();
                toUid = reply.getUserId() + "";
                toReplyId = reply.getId() + "";
            }
            assert itemBtClickListener != null;
            // Tapping the praise view does nothing; tapping the reply view or the item itself
            // calls clickReply with the same arguments.
            switch (v.getId()) {
                case R.id.tv_praise: //点赞
                    break;
                case R.id.tv_reply: //回复
                    itemBtClickListener.clickReply(toReplyId, toUname, toUid);
                    break;
                default:
                    itemBtClickListener.clickReply(toReplyId, toUname, toUid);
                    break;
            }
        }


        @Override
        public boolean onLongClick(View v) {
            // The main comment passes null reply id and user id; a reply passes its id and its
            // author's id. Returning true consumes the long press, so no click follows it.
            int position = (int) itemView.getTag();
            assert itemBtClickListener != null;
            if (position == 0) {//长按的是主评论
                String text = comment.getContent();
                itemBtClickListener.longClickContent(null, text, null, position);
            } else if (position > 0) {
                IhbassBean.PageBean.RecordsBean.ReplyListBean reply = replyList.get(position - 1);
                String text = reply.getContent();
                String toUid = "" + reply.getUserId();
                String toReplyId = "" + reply.getId();
                itemBtClickListener.longClickContent(toReplyId, text, toUid, position);
            }
            return true;
        }
    }

    //尾部状态
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llNoMore;
        TextView tvLoadMore;
        LinearLayout llNoData;

        /**
         * The casts expect item_footer to declare these ids with these view types.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            llNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            llNoData = (LinearLayout) itemView.findViewById(R.id.ll_no_data);
        }
    }

    /**
     * clickPrise receives brand id, username and user id, in that order, from the avatar handlers.
     */
    public interface ReplyItemBtClickListener {
        void clickPrise(int position, String editBrandId, String editBrandName, String editUserName);

        void clickReply(String replyId, String toUname, String toUid);

        void longClickContent(String replyId, String text, String toUid, int position);
    }
}
