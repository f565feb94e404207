/*
 * Drives a RecyclerView of comments followed by one trailing footer row. getItemCount reports the
 * list size plus one, getItemViewType marks the last position as the footer, and onBindViewHolder
 * routes to bindNormal or bindFooter. Each comment row shows the avatar, name, like and reply
 * counts, relative time, text and up to three inline replies. The hosting screen loads pages
 * through setCommentData, switches the footer with setFooterType, and receives taps and long
 * presses through CommentItemBtClickListener. It then calls back into likeComment, addReply,
 * delReply and similar methods, which change the shared commentBeanList and refresh rows.
 */
package com.talrivex.adapter.branddetail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.talrivex.model.news.CommentModel;
import com.talrivex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Footer states accepted by setFooterType; footerType starts at 0, which is FOOTER_LOAD_MORE.
     */
    public static final int FOOTER_LOAD_MORE = 0;
    public static final int FOOTER_NO_MORE = 1;
    Activity context;
    /**
     * Null until the first setCommentData or addComment. setCommentData stores the caller's list
     * reference, so later appends with isAdd true go into that same list object.
     */
    List<CommentModel.RecordsBean> commentBeanList;
    /**
     * View types returned by getItemViewType; onCreateViewHolder also builds a footer holder for
     * any other type value.
     */
    private final int ITEM_TYPE_NORMAL = 1;
    private final int ITEM_TYPE_FOOTER = 2;

    private int footerType = 0;

    public CommentAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case ITEM_TYPE_NORMAL:
                View comm = LayoutInflater.from(context).inflate(R.layout.item_news_comm, viewGroup, false);
                holder = new CommentViewHolder(comm);
                break;
            case ITEM_TYPE_FOOTER:
                View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterViewHolder(footer);
                break;
            default:
                View dfooter = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterViewHolder(dfooter);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so a null or empty list gives only the footer at
        // position 0; with 5 comments, positions 0 to 4 are comments and 5 is the footer.
        return position == getItemCount() - 1 ? ITEM_TYPE_FOOTER : ITEM_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The tag lets CommentViewHolder's click handlers map the tapped row back to its record;
        // it must be rewritten on every bind because inserts and removals shift positions and the
        // notifyItemRangeChanged calls rebind the shifted rows.
        viewHolder.itemView.setTag(position);
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TYPE_NORMAL:
                bindNormal((CommentViewHolder) viewHolder, position);
                break;
            case ITEM_TYPE_FOOTER:
                bindFooter((FooterViewHolder) viewHolder);
                break;
        }
    }

    private void bindNormal(CommentViewHolder holder, int position) {
        CommentModel.RecordsBean data = getDataByPostion(position);
        String photoUrl = data.getThumbImg();
        RequestOptions options = new RequestOptions();
        // The default head image replaces the avatar when the Glide load fails.
        options = options.error(R.drawable.assets_mine_icon_default_head);
        Glide.with(context).load(photoUrl).apply(options).into(holder.ivUserPhoto);

        holder.tvUerName.setText(data.getFromUname());
        holder.tvPraise.setText("" + data.getLikeNum());
        Drawable right;
        boolean islike = data.isClickLike();
        // setBounds is required because setCompoundDrawables draws with the drawable's own bounds;
        // without it the like icon would have empty bounds and not show.
        if (islike) {
            right = context.getResources().getDrawable(R.drawable.icon_com_like_sel);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            holder.tvPraise.setCompoundDrawables(null, null, right, null); //设置右图标
        } else {
            right = context.getResources().getDrawable(R.drawable.icon_com_like_nor);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            holder.tvPraise.setCompoundDrawables(null, null, right, null); //设置右图标
        }
        holder.tvReply.setText("" + data.getReplyNum());
        long time = data.getTime();//毫秒
        // getTime is in milliseconds, so the elapsed time since posting is what
        // DateUtils.CalculateTime turns into the displayed text.
        String formateTime = DateUtils.CalculateTime(System.currentTimeMillis() - time);
        holder.tvTime.setText(formateTime);

        holder.tvComment.setText(data.getContent());

        if (data.getCommentReplys() == null || data.getCommentReplys().size() == 0) {
            holder.llReply.setVisibility(View.GONE);
        } else {
            holder.llReply.setVisibility(View.VISIBLE);

            List<CommentModel.RecordsBean.CommentReplysBean> replyDatas = data.getCommentReplys();

            // There are exactly three reply slots: slots past the reply count are hidden, and
            // replies after the third are not shown inline. For 2 replies, slots 0 and 1 get text
            // and slot 2 is GONE.
            for (int i = 0; i < holder.tvRps.length; i++) {
                if (i >= replyDatas.size()) {
                    holder.tvRps[i].setVisibility(View.GONE);
                } else {
                    holder.tvRps[i].setVisibility(View.VISIBLE);
                    CommentModel.RecordsBean.CommentReplysBean rpdata = replyDatas.get(i);
                    String fromUser = rpdata.getFromNickname();
                    String toUser = rpdata.getToNickname();
                    String content = rpdata.getContent();
                    String replyId = rpdata.getReplyId();
                    String rplyText = null;
                    // A null replyId gives the form "from:content"; otherwise the form is "from 回复
                    // to:content".
                    if (replyId == null) {//@一级评论
                        rplyText = String.format("%s:%s", fromUser, content);
                    } else {//二级回复
                        rplyText = String.format("%s 回复 %s:%s", fromUser, toUser, content);
                    }
                    // Both formats start with the sender's name, so colouring the first
                    // fromUser.length() characters highlights exactly the name.
                    holder.tvRps[i].setText(generateSp(fromUser.length(), rplyText));
                }
            }

            int replyNum = data.getReplyNum();
            // Uses the replyNum count rather than the size of the inline list, so the see-all link
            // appears for 4 or more replies even though at most three are shown.
            if (replyNum > 3) {
                holder.tvRpMore.setVisibility(View.VISIBLE);
                holder.tvRpMore.setText(String.format("查看全部%d条回复", data.getReplyNum()));
            } else {
                holder.tvRpMore.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Colours characters 0 to length in #333333 grey. SPAN_EXCLUSIVE_INCLUSIVE means text inserted
     * right after the name would take the colour, but text inserted before it would not.
     */
    private SpannableString generateSp(int length, String text) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableString.setSpan(colorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void bindFooter(FooterViewHolder holder) {
        // FOOTER_NO_MORE shows the no-data view when the list is null or empty, and the no-more
        // view otherwise; FOOTER_LOAD_MORE shows only the loading text.
        switch (footerType) {
            case FOOTER_LOAD_MORE:
                holder.tvLoadMore.setVisibility(View.VISIBLE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.GONE);
                break;
            case FOOTER_NO_MORE:
                if (commentBeanList == null || commentBeanList.size() == 0) {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.GONE);
                    holder.llNoData.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.VISIBLE);
                    holder.llNoData.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, so the count is never below 1.
        return commentBeanList == null ? 1 : commentBeanList.size() + 1;
    }


    /**
     * With isAdd true and an existing list, the page is appended for load-more. Otherwise the list
     * is replaced, which covers the first page and refreshes. Either way the whole adapter is
     * redrawn.
     */
    public void setCommentData(List<CommentModel.RecordsBean> dataList, boolean isAdd) {
        if (isAdd && commentBeanList != null) {
            commentBeanList.addAll(dataList);
        } else {
            commentBeanList = dataList;
        }
        notifyDataSetChanged();
    }

    public void setCommentData(List<CommentModel.RecordsBean> dataList) {
        setCommentData(dataList, false);
    }

    /**
     * New comments go to the top. Rebinding every row after the insert updates each itemView tag
     * to its new position. A null item is ignored.
     */
    public void addComment(CommentModel.RecordsBean item) {
        if (item != null) {
            if (commentBeanList == null) {
                commentBeanList = new ArrayList<>();
            }
            commentBeanList.add(0, item);
            notifyItemInserted(0);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * Positions at or past the list size, including the footer, are ignored. Removing position 2
     * from 5 comments leaves a count of 5 (4 plus footer), so rows 2 to 4 are rebound and get
     * corrected tags.
     */
    public void delComment(int position) {
        if (position < commentBeanList.size()) {
            commentBeanList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }


    /**
     * Appends to the comment's local reply list, creating the list if absent, and raises replyNum
     * by one so the count and the see-all link match.
     */
    public void addReply(int position, CommentModel.RecordsBean.CommentReplysBean item) {
        if (item != null) {
            CommentModel.RecordsBean data = getDataByPostion(position);
            if (data.getCommentReplys() == null) {
                List<CommentModel.RecordsBean.CommentReplysBean> rpls = new ArrayList<>();
                rpls.add(item);
                data.setCommentReplys(rpls);
            } else {
                data.getCommentReplys().add(item);
            }
            data.setReplyNum(data.getReplyNum() + 1);
            notifyItemChanged(position);
        }
    }


    /**
     * replyIndex is the slot 0 to 2 reported by onLongClick. After the decrement, the listener's
     * updateItem asks for the comment to be reloaded if 3 or more replies remain but fewer than 3
     * are held inline. For example, replyNum 5 with 3 inline becomes 4 with 2 inline, which
     * triggers a reload so the freed slot can be refilled.
     */
    public void delReply(int position, int replyIndex) {
        CommentModel.RecordsBean data = getDataByPostion(position);
        data.getCommentReplys().remove(replyIndex);
        data.setReplyNum(data.getReplyNum() - 1);
        int replyNum = data.getReplyNum();
        if (replyNum >= 3 && data.getCommentReplys().size() < 3) {
            itemBtClickListener.updateItem(position, "" + data.getId());
        }

        notifyItemChanged(position);
    }

    /**
     * Replaces only the inline reply list, for example with a reloaded one; replyNum is left as it
     * is.
     */
    public void updateItemReply(int position, List<CommentModel.RecordsBean.CommentReplysBean> replyList) {
        CommentModel.RecordsBean data = getDataByPostion(position);
        data.setCommentReplys(replyList);
        notifyItemChanged(position);
    }


    public CommentModel.RecordsBean getDataByPostion(int position) {
        // Returns null for positions at or past the list size, such as the footer's position.
        return position >= commentBeanList.size() ? null : commentBeanList.get(position);
    }

    public void setFooterType(int type) {
        this.footerType = type;
        // Only the footer row, which is always the last position, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Holds the load-more, no-more and no-data views that bindFooter switches between. Tapping the
     * no-data image calls the listener's clickNoData, so the listener must be set before then.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llNoMore;
        TextView tvLoadMore;
        LinearLayout llNoData;
        ImageView ivNoData;

        public FooterViewHolder(View itemView) {
            super(itemView);
            llNoMore = itemView.findViewById(R.id.ll_no_more);
            tvLoadMore = itemView.findViewById(R.id.tv_load_more);
            llNoData = itemView.findViewById(R.id.ll_no_data);
            ivNoData = itemView.findViewById(R.id.iv_no_data);
            ivNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBtClickListener.clickNoData();
                }
            });
        }
    }

    /**
     * One instance handles clicks on the row, the like count, the reply count, each reply slot and
     * the more link. It also handles long presses on the row and each reply slot. The view id
     * tells the sources apart.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView ivUserPhoto;
        TextView tvUerName;
        TextView tvTime;
        TextView tvPraise;
        TextView tvReply;
        TextView tvComment;
        LinearLayout llReply;
        TextView tvRpMore;
        /**
         * Three slots, matching the three reply TextViews in the layout; bindNormal's loop and
         * both click switches index into this array.
         */
        TextView[] tvRps = new TextView[3];


        public CommentViewHolder(View itemView) {
            super(itemView);
            ivUserPhoto = itemView.findViewById(R.id.iv_user_photo);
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
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            tvPraise.setOnClickListener(this);
            tvReply.setOnClickListener(this);
            tvRps[0].setOnClickListener(this);
            tvRps[1].setOnClickListener(this);
            tvRps[2].setOnClickListener(this);
            tvRpMore.setOnClickListener(this);

            tvRps[0].setOnLongClickListener(this);
            tvRps[1].setOnLongClickListener(this);
            tvRps[2].setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The position comes from the tag set in onBindViewHolder. The defaults target the
            // comment's author with an empty toReplyId, which is used when the row or the reply
            // count is tapped.
            int position = (int) itemView.getTag();
            CommentModel.RecordsBean data = getDataByPostion(position);

            String commentId = "" + data.getId();
            String toReplyId = "";
            String toUname = data.getFromUname();
            String toUid = "" + data.getFromUid();

            switch (view.getId()) {
                case R.id.tv_praise:
                    itemBtClickListener.clickPrise(position, commentId, toUname, toUid);
                    break;
                // A reply slot is GONE unless its reply exists, and GONE views receive no clicks,
                // so the index matches a bound entry.
                case R.id.tv_reply1_content:
                    toReplyId = data.getCommentReplys().get(0).getId();
                    toUname = data.getCommentReplys().get(0).getFromNickname();
                    toUid = "" + data.getCommentReplys().get(0).getFromUid();
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
                case R.id.tv_reply2_content:
                    toReplyId = data.getCommentReplys().get(1).getId();
                    toUname = data.getCommentReplys().get(1).getFromNickname();
                    toUid = "" + data.getCommentReplys().get(1).getFromUid();
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
                case R.id.tv_reply3_content:
                    toReplyId = data.getCommentReplys().get(2).getId();
                    toUname = data.getCommentReplys().get(2).getFromNickname();
                    toUid = "" + data.getCommentReplys().get(2).getFromUid();
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
                case R.id.tv_more_reply:
                    itemBtClickListener.replyDetail(position, commentId, data);
                    break;
                default:
                    // Taps on the row itself or on the reply count become a reply to the comment,
                    // using the author defaults set above.
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press on a reply slot asks to delete that reply, passing its slot index, id,
            // text and sender uid. A long press anywhere else asks to delete the comment, passing
            // the comment's text and author uid. Returning true consumes the event, so no click
            // follows.
            int position = (int) itemView.getTag();
            CommentModel.RecordsBean data = getDataByPostion(position);

            String commentId = "" + data.getId();
            String toUid = "" + data.getFromUid();
            String text = data.getContent();
            String toReplyId = null;
            switch (view.getId()) {
                case R.id.tv_reply1_content:
                    toReplyId = data.getCommentReplys().get(0).getId();
                    toUid = "" + data.getCommentReplys().get(0).getFromUid();
                    text = data.getCommentReplys().get(0).getContent();
                    itemBtClickListener.delReply(position, 0, commentId, toReplyId, text, toUid);
                    break;
                case R.id.tv_reply2_content:
                    toReplyId = data.getCommentReplys().get(1).getId();
                    toUid = "" + data.getCommentReplys().get(1).getFromUid();
                    text = data.getCommentReplys().get(1).getContent();
                    itemBtClickListener.delReply(position, 1, commentId, toReplyId, text, toUid);
                    break;
                case R.id.tv_reply3_content:
                    toReplyId = data.getCommentReplys().get(2).getId();
                    toUid = "" + data.getCommentReplys().get(2).getFromUid();
                    text = data.getCommentReplys().get(2).getContent();
                    itemBtClickListener.delReply(position, 2, commentId, toReplyId, text, toUid);
                    break;
                default:
                    itemBtClickListener.delComment(position, commentId, toUid, text);
                    break;
            }

            return true;
        }
    }

    /**
     * Set by the hosting screen. The click handlers and delReply call it without a null check, so
     * it must be set before the user interacts.
     */
    CommentItemBtClickListener itemBtClickListener;

    public void setItemBtClickListener(CommentItemBtClickListener listener) {
        this.itemBtClickListener = listener;

    }

    /**
     * Callbacks to the hosting screen. Ids and uids arrive as Strings built from the record
     * fields. The updateItem callback pairs with the adapter's updateItem(int, RecordsBean), which
     * accepts a replacement record.
     */
    public interface CommentItemBtClickListener {
        void clickNoData();

        void clickPrise(int position, String commentId, String toUname, String toUid);

        void clickReply(int position, String commentId, String toReplyId, String toUname, String toUid);

        void replyDetail(int position, String commentId, CommentModel.RecordsBean data);

        void delComment(int position, String commentId, String toUid, String content);

        void delReply(int position, int index, String commentId, String toReplyId, String content, String toUid);

        void updateItem(int index, String commentId);
    }

    public void updateItem(int index, CommentModel.RecordsBean recordsBean) {
        // The record is replaced only when it is non-null and index is inside the list; the row is
        // rebound in every case.
        if (recordsBean != null && commentBeanList != null && commentBeanList.size() > index) {
            commentBeanList.set(index, recordsBean);
        }

        notifyItemChanged(index);
    }

    /**
     * Toggles the local like flag and moves likeNum by one in the matching direction. For example,
     * 7 unliked becomes 8 liked, and a second call returns it to 7 unliked; bindNormal then picks
     * the matching icon.
     */
    public void likeComment(int position) {
        CommentModel.RecordsBean data = getDataByPostion(position);
        boolean islike = data.isClickLike();

        if (islike) {
            data.setLikeNum(data.getLikeNum() - 1);
        } else {
            data.setLikeNum(data.getLikeNum() + 1);
        }
        data.setClickLike(!islike);

        notifyItemChanged(position);
    }
}
