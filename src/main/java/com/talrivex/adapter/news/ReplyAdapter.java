/*
 * Drives a RecyclerView list of one comment followed by its replies and a closing footer row.
 * Position 0 is bound from comment, positions 1 to n from replyList at position minus 1, and the
 * last position is the footer, whose look depends on footerType. onBindViewHolder stores each
 * row's position as the item view's tag, and the holder's click handlers read that tag back to
 * find the comment or reply before calling the ReplyItemBtClickListener. The like, add and remove
 * methods change the shared models first and then notify the affected rows.
 */
package com.talrivex.adapter.news;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.talrivex.model.news.CommentModel;
import com.talrivex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment row and the reply rows share ITEM_TYPE_NORMAL and one layout, so a recycled holder
 * can move between the two; each bind branch therefore sets every view it uses, including the
 * background colour.
 */
public class ReplyAdapter extends RecyclerView.Adapter{
    private final int ITEM_TYPE_GROUP_HEADER = 0;
    private final int ITEM_TYPE_NORMAL = 1;  //普通
    private final int ITEM_TYPE_FOOTER = 2;
    public static final int FOOTER_LOAD_MORE = 0;   //下拉加载更多
    public static final int FOOTER_NO_MORE = 1;  //没有更多了
    public static final int FOOTER_NO_DATA = 2;  //没有数据
    /**
     * Holds one of the FOOTER_* values; it is read only when the footer row is bound and starts as
     * FOOTER_LOAD_MORE.
     */
    private int footerType;

    Activity context;
    CommentModel.RecordsBean comment;
    List<CommentModel.RecordsBean.CommentReplysBean>
            replyList;

    ReplyItemBtClickListener itemBtClickListener;
    /**
     * Reply count at or above which FOOTER_NO_MORE shows the "no more" view; it is used nowhere
     * else.
     */
    int max = 6;


    public ReplyAdapter(Activity context)
    {
        footerType = FOOTER_LOAD_MORE;
        this.context = context;
    }

    public void setMax(int max){
        this.max = max;
    }

    /**
     * Does not notify, so row 0 shows the new comment only after the next rebind.
     */
    public void setComment(CommentModel.RecordsBean comment) {
        this.comment = comment;
    }

    /**
     *
     * @param isAdd  true 追加
     */
    public void setReplyList(List<CommentModel.RecordsBean.CommentReplysBean>
                                     replyList, boolean isAdd) {
        // With isAdd the new items are appended to the list held from the earlier call, changing
        // that caller's list in place; if nothing is held yet, the call falls back to replacing.
        if (isAdd && this.replyList != null)
        {
            this.replyList.addAll(replyList);
        }
        else
        {
            this.replyList = replyList;
        }
        notifyDataSetChanged();
    }

    public void setReplyList(List<CommentModel.RecordsBean.CommentReplysBean>
                                     replyList) {
        setReplyList(replyList, false);
    }

    public void setReplyItemClickListener(ReplyItemBtClickListener listener)
    {
        itemBtClickListener = listener;
    }

    //移除评论
    public void removeItem(int positon)
    {
        // Row 0 is the comment, so the reply index is one less than the position, e.g. position 2
        // removes replyList[1].
        int index = positon - 1;
        replyList.remove(index);
        // Keeps the comment's reply count in step, and the full-range rebind that follows
        // refreshes row 0's count and the position tags of the rows that moved up.
        comment.setReplyNum(comment.getReplyNum() - 1);
        notifyItemRemoved(positon);
        notifyItemRangeChanged(0, getItemCount());
    }

    public List<CommentModel.RecordsBean.CommentReplysBean> getReplyList() {
        // Returns null rather than an empty list when there are no replies; with more than 3 it
        // returns a subList view of the first 3, backed by replyList.
        if (replyList != null && replyList.size() > 0)
        {
            if (replyList.size() > 3) {
                return replyList.subList(0, 3);
            }
            return replyList;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The footer is the last row, e.g. with 3 replies the count is 5 and position 4 is the
        // footer.
        if (position == getItemCount() - 1)
        {
            type = ITEM_TYPE_FOOTER;
        }
        else
        {
            type = ITEM_TYPE_NORMAL;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        switch (type)
        {
            case ITEM_TYPE_FOOTER:
                View fooetrView = LayoutInflater.from(context).inflate(R.layout.item_footer,
                        viewGroup, false);
                holder = new FooterViewHolder(fooetrView);
                break;
            case ITEM_TYPE_NORMAL:
                View commView = LayoutInflater.from(context).inflate(R.layout.item_news_comm,
                        viewGroup, false);
                holder = new ReplyViewHolder(commView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Click handlers read this tag to map a view back to its row, so it must be reset on every
        // bind as rows shift.
        viewHolder.itemView.setTag(position);
        int type = getItemViewType(position);
        switch (type)
        {
            case ITEM_TYPE_FOOTER:
                bindFooter((FooterViewHolder) viewHolder);
                break;
            case ITEM_TYPE_NORMAL:
                bindNormal((ReplyViewHolder) viewHolder, position);
                break;
        }
    }

    private void bindFooter(FooterViewHolder holder) {
        switch (footerType)
        {
            case FOOTER_LOAD_MORE:
                holder.tvLoadMore.setVisibility(View.VISIBLE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.GONE);
                break;
            case FOOTER_NO_MORE:
                // For FOOTER_NO_MORE the view also depends on the reply count: with max 6, no
                // replies shows the no-data view, 6 or more shows "no more", and 4 hides all three
                // views.
                if (replyList == null || replyList.size() == 0) {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.GONE);
                    holder.llNoData.setVisibility(View.VISIBLE);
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

    private void bindNormal(ReplyViewHolder holder, int position)
    {
        //评论
        if (position == 0)
        {
            assert comment != null;
            // White marks the comment row; reply rows get the base background in the other branch.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            String photoUrl = comment.getThumbImg();
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.assets_mine_icon_default_head);
            Glide
                    .with(context)
                    .load(photoUrl)
                    .apply(options)
                    .into(holder.ivUserPhoto);
            holder.tvUerName.setText(comment.getFromUname());

            String sLikeNum;
            // A zero or negative like count is shown as a single space, so only the like icon
            // remains visible.
            if ((comment.getLikeNum()) <= 0) {
                sLikeNum = " ";
            } else {
                sLikeNum = "" + comment.getLikeNum();
            }
            holder.tvPraise.setText(sLikeNum);

            boolean islike = comment.isClickLike();
            if (islike) {
                Drawable right = context.getResources().getDrawable(R.drawable.icon_com_like_sel);
                // 这一步必须要做,否则不会显示.
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                holder.tvPraise.setCompoundDrawables(null, null, right, null);
            } else {
                Drawable right = context.getResources().getDrawable(R.drawable.icon_com_like_nor);
                // 这一步必须要做,否则不会显示.
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                holder.tvPraise.setCompoundDrawables(null, null, right, null);
            }

            holder.tvReply.setText("" + comment.getReplyNum());
            long time = comment.getTime();
            // Passes the elapsed milliseconds between now and the comment's timestamp to
            // DateUtils.CalculateTime for the displayed time text.
            String formateTime = DateUtils.CalculateTime(System.currentTimeMillis() - time);
            holder.tvTime.setText(formateTime);
            holder.tvComment.setText(comment.getContent());

        } else {
            //回复
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.base_color_bg));
            // Same mapping as removeItem: position 1 reads replyList[0].
            int index = position - 1;
            CommentModel.RecordsBean.CommentReplysBean reply = replyList.get(index);
            assert reply != null;
            String photoUrl = reply.getFromThumbImg();
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.assets_mine_icon_default_head);
            Glide
                    .with(context)
                    .load(photoUrl)
                    .apply(options)
                    .into(holder.ivUserPhoto);
            holder.tvUerName.setText(reply.getFromNickname());

            String sLikeNum;
            if ((reply.getLikeNum()) <= 0) {
                sLikeNum = " ";
            } else {
                sLikeNum = "" + reply.getLikeNum();
            }
            holder.tvPraise.setText(sLikeNum);
            boolean islike = reply.isClickLike();
            if (islike) {
                Drawable right = context.getResources().getDrawable(R.drawable.icon_com_like_sel);
                // 这一步必须要做,否则不会显示.
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                holder.tvPraise.setCompoundDrawables(null, null, right, null);
            } else {
                Drawable right = context.getResources().getDrawable(R.drawable.icon_com_like_nor);
                // 这一步必须要做,否则不会显示.
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                holder.tvPraise.setCompoundDrawables(null, null, right, null);
            }
            // Reply rows show no reply count; clearing it stops a count left from a recycled
            // comment-row bind from showing.
            holder.tvReply.setText("");

            long time = reply.getTime();
            String formateTime = DateUtils.CalculateTime(System.currentTimeMillis() -
                    time);
            holder.tvTime.setText(formateTime);

            String replyContent = reply.getContent();
            // A reply aimed at another reply is shown as "回复 " plus the target's nickname and a
            // colon before its text.
            if(reply.getReplyId() != null) {
                replyContent = "回复 "+reply.getToNickname() + ":" + replyContent;
            }
            holder.tvComment.setText(replyContent);
        }

    }

    @Override
    public int getItemCount() {
        // The comment row and the footer are always counted, so this is never below 2 even when
        // replyList is null.
        int count = 2;
        if (replyList != null) {
            count += replyList.size();
        }
        return count;
    }

    public void setFooterType(int footerType)
    {
        this.footerType = footerType;
        // Only the footer row is rebound, so changing the footer type leaves the other rows as
        // they are.
        notifyItemChanged(getItemCount() - 1);
    }

    public void addReply(CommentModel.RecordsBean.CommentReplysBean commentReply) {
        if (replyList == null)
        {
            replyList = new ArrayList<>();
        }
        replyList.add(commentReply);
        // The new row sits after the comment and the earlier replies. The whole range is rebound
        // as well, so every row's position tag is refreshed.
        notifyItemInserted(replyList.size());
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Toggles the like flag and moves the count by one to match, e.g. an unliked item with 5 likes
     * becomes liked with 6, and pressing again returns it to 5; only that row is then rebound.
     */
    public void likeComment(int position)
    {
        //评论
        if (position == 0) {
            boolean islike = comment.isClickLike();
            if (islike) {
                comment.setLikeNum(comment.getLikeNum() - 1);
            } else {
                comment.setLikeNum(comment.getLikeNum() + 1);
            }
            comment.setClickLike(!islike);
        } else {
            //回复
            int index = position - 1;
            CommentModel.RecordsBean.CommentReplysBean reply = replyList.get(index);
            boolean islike = reply.isClickLike();
            if (islike) {
                reply.setLikeNum(reply.getLikeNum() - 1);
            } else {
                reply.setLikeNum(reply.getLikeNum() + 1);
            }
            reply.setClickLike(!islike);
        }
        notifyItemChanged(position);
    }



    public class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView ivUserPhoto;
        TextView tvUerName;
        TextView tvTime;
        TextView tvPraise;
        TextView tvReply;
        TextView tvComment;


        public ReplyViewHolder(View itemView) {
            super(itemView);
            ivUserPhoto = (ImageView) itemView.findViewById(R.id.iv_user_photo);
            tvUerName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPraise = (TextView) itemView.findViewById(R.id.tv_praise);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            tvPraise.setOnClickListener(this);
            tvReply.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String toUname = "", toUid = "", toReplyId = "";
            // The tag set in onBindViewHolder gives the current row; for the comment row toReplyId
            // stays an empty string, while reply rows pass the reply's id.
            int position = (int) itemView.getTag();
            if (position == 0) {
                if (comment != null) {
                    toUname = comment.getFromUname();
                    toUid = "" + comment.getFromUid();
                }
            } else {
                int index = position - 1;
                CommentModel.RecordsBean.CommentReplysBean reply = replyList.get(index);
                toUname = reply.getFromNickname();
                toUid = "" + reply.getFromUid();
                toReplyId = reply.getId();
            }
            assert itemBtClickListener != null;
            // Only the praise view goes to clickPrise; a tap on the reply view or on the row
            // itself falls through to clickReply.
            switch (v.getId()) {
                //点赞
                case R.id.tv_praise:
                    itemBtClickListener.clickPrise(toReplyId, position);
                    break;
                //回复
                case R.id.tv_reply:
                default:
                    itemBtClickListener.clickReply(toReplyId, toUname, toUid);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The comment row passes null for the reply id and user id; reply rows pass the
            // reply's id and author id together with its text.
            int position = (int) itemView.getTag();
            assert itemBtClickListener != null;
            if (position == 0)
            {
                String text = comment.getContent();
                itemBtClickListener.longClickContent(null, text, null,
                        position);
            } else if (position > 0 )
            {
                int index = position - 1;
                CommentModel.RecordsBean.CommentReplysBean reply = replyList.get(index);
                String text = reply.getContent();
                String toUid = ""+reply.getFromUid();
                String toReplyId = reply.getId();
                itemBtClickListener.longClickContent(toReplyId, text, toUid,
                        position);
            }
            // Returning true consumes the long press, so no ordinary click is fired after it.
            return true;
        }

    }


    public static class FooterViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout llNoMore;
        TextView tvLoadMore;
        LinearLayout llNoData;

        public FooterViewHolder(View itemView) {
            super(itemView);
            llNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            llNoData = (LinearLayout) itemView.findViewById(R.id.ll_no_data);
        }
    }

    /**
     * The adapter calls these with ids already resolved from the tapped row, and onClick and
     * onLongClick expect a listener to be set before any row is touched.
     */
    public interface ReplyItemBtClickListener {
        void clickPrise(String replyId, int postion);
        void clickReply(String replyId, String toUname, String toUid);
        void longClickContent(String replyId, String content, String toUid,
                              int position);
    }
}
