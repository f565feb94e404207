/*
 * Feeds a RecyclerView of comments. The list has an optional hot-comment section and a section of
 * all comments, each under a group header, and ends with one footer row. getItemCount,
 * getItemViewType and getDataByPostion share one position mapping built from the two lists: a
 * header at 0, then hot rows, a second header, then regular rows, then the footer. Binding fills
 * each row's avatar, name, like and reply counts, elapsed time, text and up to three reply
 * previews. Clicks read the row's position back from its tag and pass bean ids to the
 * CommentItemBtClickListener. Results come back through the mutation methods, which edit the lists
 * in place and send the matching notify call.
 */
package com.talrivex.adapter.news;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

/*********************************************************************************************
 *                                                                                           *
 *                                     评论适配器                                             *
 *                                                                                           *
 ********************************************************************************************/
public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ITEM_TYPE_GROUP_HEADER = 0;
    private final int ITEM_TYPE_NORMAL = 1;
    private final int ITEM_TYPE_FOOTER = 2;

    /**
     * Footer states accepted by setFooterType and switched on in bindFooter.
     */
    public static final int FOOTER_LOAD_MORE = 0;
    public static final int FOOTER_NO_MORE = 1;
    public static final int FOOTER_NO_DATA = 2;
    /**
     * Starts at 0, which is FOOTER_LOAD_MORE, so a new adapter shows the load-more text until
     * setFooterType is called.
     */
    private int footerType = 0; //加载更多类型

    Activity context;
    List<CommentModel.RecordsBean> hotCommentList;
    List<CommentModel.RecordsBean> commentBeanList;
    /**
     * Read only in bindFooter's FOOTER_NO_MORE case, where it is compared with the loaded hot plus
     * regular count. setMax does not rebind the footer, so a new value shows at the footer's next
     * bind.
     */
    int max = 0; //评论总数

    /**
     * Receives every click and long click. The handlers call it without a null check, so it must
     * be set through setItemBtClickListener before rows can be tapped.
     */
    CommentItemBtClickListener itemBtClickListener;

    /**
     * 点击回调监听
     */
    public interface CommentItemBtClickListener {
        //点击赞
        void clickPrise(int position, String toCommentId, String toReplyUName, String toReplyUid);
        //删除回复
        void delReply(int position, int index, String toCommentId, String toReplyId, String rpContent, String toFromUid);
        //删除评论
        void delComment(int position, String toCommentId, String toReplyUid, String commentContent);
        //点击评论
        void clickReply(int position, String toCommentId, String toReplyId, String toReplyUName, String toReplyUid);
        //更多回复
        void replyDetail(int position, String toCommentId, CommentModel.RecordsBean item);
        //无数据
        void clickNoData();
        //更新评论
        void updateItem(int position, String toReplyId);
    }

    /**
     * The activity is used to inflate rows, to start Glide loads and to read drawables.
     */
    public CommentAdapter(Activity context) {
        this.context = context;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Inflates one of three layouts by view type; the footer layout also serves any unknown type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_GROUP_HEADER:
                View headerView = LayoutInflater.from(context).inflate(R.layout.item_news_comm_group, viewGroup, false);
                holder = new GroupViewHolder(headerView);
                break;
            case ITEM_TYPE_NORMAL:
                View normView = LayoutInflater.from(context).inflate(R.layout.item_news_comm, viewGroup, false);
                holder = new CommentViewHolder(normView);
                break;
            case ITEM_TYPE_FOOTER:
                View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterViewHolder(footerView);
                break;
            default:
                //加个默认闭底的View
                View defaultView = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterViewHolder(defaultView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a header. When hot comments exist, a second header sits right after
        // them at hot.size()+1; for example, 2 hot comments put headers at 0 and 3. The last
        // position is the footer and every other position is a comment row.
        if (position == 0 || (hotCommentList != null && hotCommentList.size()>0 && position == hotCommentList.size()+1)) {
            return ITEM_TYPE_GROUP_HEADER;
        } else if (position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The bound position is stored as the tag because CommentViewHolder's click handlers read
        // it back to find the bean. The range-changed notices after inserts and removals rebind
        // the later rows, which keeps these tags current.
        viewHolder.itemView.setTag(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_GROUP_HEADER:
                GroupViewHolder groupHolder = (GroupViewHolder) viewHolder;
                bindGroupHeader(groupHolder, position);
                break;
            case ITEM_TYPE_NORMAL:
                CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
                bindNormal(commentViewHolder, position);
                break;
            case ITEM_TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                bindFooter(footerViewHolder);
                break;
        }
    }

    /**
     * The header at position 0 reads as the hot section only when hot comments exist; every other
     * case reads as all comments. The top view vTop is hidden only on the header at position 0.
     */
    private void bindGroupHeader(GroupViewHolder holder, int position) {
        if(position == 0 && hotCommentList!=null && hotCommentList.size()!=0){
            holder.vTop.setVisibility(View.GONE);
            holder.tvGroup.setText("热门评论");
        }else{
            holder.vTop.setVisibility(View.VISIBLE);
            if(position==0) holder.vTop.setVisibility(View.GONE);
            holder.tvGroup.setText("全部评论");
        }
    }

    /**
     * Fills a comment row from the bean that getDataByPostion maps this position to.
     */
    private void bindNormal(CommentViewHolder holder, int position){
        CommentModel.RecordsBean data = getDataByPostion(position);
        //头像
        String photoUrl = data.getThumbImg();
        RequestOptions options = new RequestOptions();
        // If the avatar URL fails to load, Glide shows the default head drawable instead.
        options = options.error(R.drawable.assets_mine_icon_default_head);
        Glide.with(context)
                .load(photoUrl)
                .apply(options)
                .into(holder.ivUserPhoto);

        //用户名
        holder.tvUerName.setText(data.getFromUname());

        //赞数
        String sLikeNum = data.getLikeNum()<=0?" ":(data.getLikeNum() + "");
        // A like count of zero or below renders as a single space, while the reply count below
        // becomes an empty string.
        holder.tvPraise.setText(sLikeNum);
        boolean islike = data.isClickLike();
        if(islike){//已点赞
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_like_sel);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.tvPraise.setCompoundDrawables(null, null, drawable, null);
        }else{
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_like_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.tvPraise.setCompoundDrawables(null, null, drawable, null);
        }

        //回复数
        String sReplyNum = data.getReplyNum()<=0?"":(data.getReplyNum() + "");
        holder.tvReply.setText(sReplyNum);

        //时间
        long time = data.getTime();
        // The helper receives the milliseconds elapsed since the comment's timestamp, not the
        // timestamp itself.
        String formateTime = DateUtils.CalculateTime(System.currentTimeMillis() - time);
        holder.tvTime.setText(formateTime);

        //评论内容
        holder.tvComment.setText(data.getContent());

        //回复列表
        if (data.getCommentReplys() == null || data.getCommentReplys().size() == 0) {
            holder.llReply.setVisibility(View.GONE);
        } else {
            //设置内容
            holder.llReply.setVisibility(View.VISIBLE);
            List<CommentModel.RecordsBean.CommentReplysBean> replyDatas = data.getCommentReplys();
            // There are only three preview views. Slots beyond the loaded replies are hidden, and
            // replies past the third are not shown here; for example, two replies fill slots 0 and
            // 1 and hide slot 2.
            for (int i = 0; i < holder.tvRps.length; i++) {
                if(i>= replyDatas.size()){
                    holder.tvRps[i].setVisibility(View.GONE);
                }else{
                    holder.tvRps[i].setVisibility(View.VISIBLE);
                    CommentModel.RecordsBean.CommentReplysBean rpdata = replyDatas.get(i);
                    String fromUser = rpdata.getFromNickname();
                    String toUser = rpdata.getToNickname();
                    String content = rpdata.getContent();
                    String replyId = rpdata.getReplyId(); //该回复所属的回复id，如果该属性为空，说明他是直接回复评论
                    String rplyText;
                    // A null replyId gives "from:content". Otherwise the item answers another
                    // reply, and both nicknames show as "from 回复 to:content".
                    if(replyId==null){
                        rplyText = String.format("%s:%s",fromUser, content);
                    }else{
                        rplyText = String.format("%s 回复 %s:%s",fromUser, toUser, content);
                    }
                    // Only the sender's nickname at the start of the text gets the dark color
                    // span.
                    holder.tvRps[i].setText(generateSp(fromUser.length(),rplyText));
                }
            }

            //回复数
            int replyNum = data.getReplyNum();
            // Uses the bean's replyNum, not the size of the loaded list, so the link appears
            // whenever the total exceeds three. For example, replyNum 5 with three replies loaded
            // shows 查看全部5条回复.
            if (replyNum > 3) {
                holder.tvRpMore.setVisibility(View.VISIBLE);
                holder.tvRpMore.setText(String.format("查看全部%d条回复", data.getReplyNum()));
            } else {
                holder.tvRpMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colors the first length characters #333333. For example, length 3 on "abc 回复 xy:hi" colors
     * only "abc". With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would take the
     * color as well.
     */
    private SpannableString generateSp(int length, String text){
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableString.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Shows at most one of the load-more, no-more and no-data views, chosen by footerType.
     */
    private void bindFooter(FooterViewHolder holder){
        int totalCount;
        switch (footerType){
            case FOOTER_LOAD_MORE:
                holder.tvLoadMore.setVisibility(View.VISIBLE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.GONE);
                break;
            case FOOTER_NO_MORE:
                holder.tvLoadMore.setVisibility(View.GONE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.GONE);
                // Counts what is loaded in both lists, with a null list counting as zero.
                int hotCount = hotCommentList==null?0:hotCommentList.size();
                int newCount = commentBeanList==null?0:commentBeanList.size();
                totalCount = hotCount+newCount;
                if(totalCount==0){//没有评论数据
                    holder.tvLoadMore.setVisibility(View.GONE);
                    holder.llNoMore.setVisibility(View.GONE);
                    holder.llNoData.setVisibility(View.VISIBLE);
                }else{
                    // When fewer than max comments are loaded, all three views stay hidden and the
                    // footer is blank. For example, max 10 with 7 loaded shows nothing, while 10
                    // loaded shows the no-more view.
                    if (totalCount >= max) {
                        holder.tvLoadMore.setVisibility(View.GONE);
                        holder.llNoMore.setVisibility(View.VISIBLE);
                        holder.llNoData.setVisibility(View.GONE);
                    }
                }

                break;
            case FOOTER_NO_DATA:
                holder.tvLoadMore.setVisibility(View.GONE);
                holder.llNoMore.setVisibility(View.GONE);
                holder.llNoData.setVisibility(View.VISIBLE);
                break;
            // Any other type changes nothing, so the holder keeps the visibility from its last
            // bind.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 2 for the first header and the footer. With hot comments and a non-null
        // regular list, it adds the hot rows, the second header and the regular rows; 2 hot and 3
        // regular give 8. Otherwise it adds only the regular rows, so hot comments are not counted
        // while commentBeanList is null.
        int count = 2;
        if (hotCommentList != null && commentBeanList!=null && hotCommentList.size() != 0) {
            count += hotCommentList.size() + 1 + commentBeanList.size();
        } else if (commentBeanList!=null && commentBeanList.size() != 0) {
            count += commentBeanList.size();
        }
        return count;
    }

    /**
     * Holder for a section header: its title text and the top view that bindGroupHeader hides at
     * position 0.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        View vTop;
        TextView tvGroup;

        public GroupViewHolder(View itemView) {
            super(itemView);
            vTop = itemView.findViewById(R.id.v_Top);
            tvGroup = (TextView) itemView.findViewById(R.id.tv_group);
        }
    }

    /**
     * Holder for a comment row that handles its own events and tells views apart by id. It takes
     * clicks on the row, the like count, the reply count, the three previews and the more link. It
     * takes long clicks on the row and the previews.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView ivUserPhoto;
        TextView tvUerName;
        TextView tvTime;
        TextView tvPraise;
        TextView tvReply;
        TextView tvComment;
        LinearLayout llReply;
        /**
         * Slot i shows reply i of the bean's reply list, and onClick and onLongClick rely on that
         * same index.
         */
        TextView[] tvRps = new TextView[3]; //只展示3条
        TextView tvRpMore;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ivUserPhoto = (ImageView) itemView.findViewById(R.id.iv_user_photo);
            tvUerName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPraise = (TextView) itemView.findViewById(R.id.tv_praise);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);

            llReply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            tvRps[0] = (TextView) itemView.findViewById(R.id.tv_reply1_content);
            tvRps[1] = (TextView) itemView.findViewById(R.id.tv_reply2_content);
            tvRps[2] = (TextView) itemView.findViewById(R.id.tv_reply3_content);
            tvRpMore = (TextView) itemView.findViewById(R.id.tv_more_reply);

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

        @Override
        public void onClick(View v) {
            // By default the target is the comment itself: its id, its author and an empty reply
            // id.
            int position = (int) itemView.getTag();
            CommentModel.RecordsBean data = getDataByPostion(position);
            String commentId = data.getId() + "";
            String toReplyId = "";
            String toUname = data.getFromUname();
            String toUid = data.getFromUid() + "";
            switch (v.getId()) {
                case R.id.tv_praise:
                    itemBtClickListener.clickPrise(position, commentId, toUname, toUid);
                    break;
                // A tapped preview targets that reply instead, using its id and its sender, while
                // the comment id stays the parent's.
                case R.id.tv_reply1_content:
                    toReplyId = data.getCommentReplys().get(0).getId();
                    toUname = data.getCommentReplys().get(0).getFromNickname();
                    toUid = data.getCommentReplys().get(0).getFromUid()+"";
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
                case R.id.tv_reply2_content:
                    toReplyId = data.getCommentReplys().get(1).getId();
                    toUname = data.getCommentReplys().get(1).getFromNickname();
                    toUid = data.getCommentReplys().get(1).getFromUid()+"";
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
                case R.id.tv_reply3_content:
                    toReplyId = data.getCommentReplys().get(2).getId();
                    toUname = data.getCommentReplys().get(2).getFromNickname();
                    toUid = data.getCommentReplys().get(2).getFromUid()+"";
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
                case R.id.tv_more_reply: //更多回复页面
                    itemBtClickListener.replyDetail(position, commentId, data);
                    break;
                // Taps on the row body or on the reply-count view land here and reply to the
                // comment's author with an empty reply id.
                default:
                    itemBtClickListener.clickReply(position, commentId, toReplyId, toUname, toUid);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press on a preview reports that reply's slot index, id, text and sender. A
            // long press anywhere else on the row reports the whole comment. Nothing is removed
            // here; the listener only receives the data.
            int position = (int) itemView.getTag();
            CommentModel.RecordsBean data = getDataByPostion(position);
            String commentId = data.getId()+"";
            String toReplyId = "";
            String text = data.getContent(); //复制文本内容
            String toUid = data.getFromUid()+"";
            switch (v.getId()) {
                case R.id.tv_reply1_content:
                    toReplyId = data.getCommentReplys().get(0).getId();
                    toUid = data.getCommentReplys().get(0).getFromUid()+"";
                    text = data.getCommentReplys().get(0).getContent();
                    itemBtClickListener.delReply(position, 0, commentId, toReplyId, text, toUid);//删除第一条数据
                    break;
                case R.id.tv_reply2_content:
                    toReplyId = data.getCommentReplys().get(1).getId();
                    toUid = data.getCommentReplys().get(1).getFromUid()+"";
                    text = data.getCommentReplys().get(1).getContent();
                    itemBtClickListener.delReply(position, 1, commentId, toReplyId, text, toUid);//删除第二条数据
                    break;
                case R.id.tv_reply3_content:
                    toReplyId = data.getCommentReplys().get(2).getId();
                    toUid = data.getCommentReplys().get(2).getFromUid()+"";
                    text = data.getCommentReplys().get(2).getContent();
                    itemBtClickListener.delReply(position, 2, commentId, toReplyId, text, toUid);//删除第三条数据
                    break;
                default:
                    itemBtClickListener.delComment(position, commentId, toUid, text);//删除评论
                    break;
            }
            // Returning true consumes the long press so that it does not also count as a click.
            return true;
        }
    }

    /**
     * Footer holder whose three state views are toggled by bindFooter; tapping the no-data image
     * calls clickNoData.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llNoMore;
        TextView tvLoadMore;
        LinearLayout llNoData;
        ImageView ivNoData;

        public FooterViewHolder(View itemView) {
            super(itemView);
            llNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);

            llNoData = (LinearLayout) itemView.findViewById(R.id.ll_no_data);
            ivNoData = (ImageView) itemView.findViewById(R.id.iv_no_data);
            ivNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBtClickListener.clickNoData();
                }
            });
        }
    }


    /**
     * Stores the given list itself rather than a copy, so delComment and updateItem later change
     * the caller's list. Every row is then rebound.
     */
    public void setHotCommentList(List<CommentModel.RecordsBean> hotComments) {
        hotCommentList = hotComments;
        notifyDataSetChanged();
    }

    //设置非热门评论数据
    public void setCommentData(List<CommentModel.RecordsBean> dataList, boolean isAdd) {
        // Appends only when isAdd is true and a list already exists; isAdd with no list falls back
        // to replacing. Appending writes into the list passed in earlier.
        if (isAdd && commentBeanList!=null) {
            commentBeanList.addAll(dataList);
        } else {//刷新
            commentBeanList = dataList;
        }
        notifyDataSetChanged();
    }
    /**
     * Shorthand for a refresh that replaces the regular list.
     */
    public void setCommentData(List<CommentModel.RecordsBean> dataList){
       setCommentData(dataList,false);
    }


    //新增评论添加
    public void addComment(CommentModel.RecordsBean item) {
        if (item != null) {
            // While the list was null, getItemCount ignored the hot comments. The first add can
            // therefore make the hot rows and their header appear together, which one insert
            // notice would not match, so a full refresh is used.
            boolean wasNull = commentBeanList == null;
            if(commentBeanList==null){
                commentBeanList = new ArrayList<>();
            }
            // The new comment goes to the head of the regular list, just below the all-comments
            // header. That is position hot.size()+2 when hot comments exist (2 hot gives 4) and
            // position 1 otherwise.
            int postion = 1;
            if (hotCommentList != null && hotCommentList.size() != 0) {
                postion = hotCommentList.size() + 2;
            } else {
                postion = 1; //全部评论列表的位置
            }
            commentBeanList.add(0, item);
            if (wasNull) {
                notifyDataSetChanged();
                return;
            }
            notifyItemInserted(postion);
            // Rebinds from the new row onward so that later rows and the footer get their shifted
            // position tags.
            notifyItemRangeChanged(postion, getItemCount());
        }
    }

    //删除评论
    public void delComment(int position) {
        // Uses the same position-to-index mapping as getDataByPostion, so position must be a
        // comment row, not a header or the footer. For example, 2 hot comments and position 5
        // remove regular index 1.
        if (hotCommentList == null || hotCommentList.size() == 0) {
            int index = position - 1;
            commentBeanList.remove(index);
        } else {
            if (position <= hotCommentList.size()) { //热门评论
                int index = position - 1;
                hotCommentList.remove(index);
                // Removing the last hot comment drops the hot rows and the second header together.
                // For example, 1 hot and 3 regular go from 7 rows to 5, and only a full refresh
                // matches that change.
                if (hotCommentList.size() == 0) {
                    notifyDataSetChanged();
                    return;
                }
            } else { //全部评论
                int index = position - hotCommentList.size() - 2;
                commentBeanList.remove(index);
            }
        }

        notifyItemRemoved(position);
        // Rebinds the rows that moved up, including the footer, so that their position tags match
        // again.
        notifyItemRangeChanged(position, getItemCount()-position);
    }

    //新增回复添加更新
    public void addReply(int position, CommentModel.RecordsBean.CommentReplysBean item) {
        // The reply goes after the existing ones and replyNum grows by one. Previews show only the
        // first three replies, so a fourth is counted but not previewed.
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


    //删除回复添加更新
    public void delReply(int position, int replyIndex) {
        CommentModel.RecordsBean data = getDataByPostion(position);
        // replyIndex is the preview slot 0 to 2 reported by onLongClick, which is also the index
        // in the reply list.
        data.getCommentReplys().remove(replyIndex);
        data.setReplyNum(data.getReplyNum() - 1);

        int replyNum = data.getReplyNum();
        // If the total is still three or more but fewer than three replies are loaded, the
        // listener is asked to fetch replies for this comment. For example, replyNum 5 with 3
        // loaded becomes 4 and 2, so a fetch is requested. replyNum 3 becomes 2, so nothing is
        // requested.
        if(replyNum>=3 && data.getCommentReplys().size()<3){//请求一条回复来替换前3条之一
            itemBtClickListener.updateItem(position,data.getId()+"");
        }

        notifyItemChanged(position);
    }


    //更新Item的回复内容
    public void updateItemReply(int position, List<CommentModel.RecordsBean.CommentReplysBean> replyList) {
        // Replaces the row bean's whole reply list and leaves replyNum as it is.
        CommentModel.RecordsBean data = getDataByPostion(position);
        data.setCommentReplys(replyList);
        notifyItemChanged(position);
    }

    //点赞
    public void likeComment(int position) {
        // Flips the like state locally and moves the count by one in the matching direction; the
        // rebind swaps the icon. For example, liked with 4 becomes not liked with 3.
        CommentModel.RecordsBean data = getDataByPostion(position);
        boolean islike = data.isClickLike();
        if(islike){
            data.setLikeNum(data.getLikeNum()-1);
        }else{
            data.setLikeNum(data.getLikeNum()+1);
        }
        data.setClickLike(!islike);

        notifyItemChanged(position);
    }

    //更新item评论
    public void updateItem(int position, CommentModel.RecordsBean recordsBean) {
        // Puts a new bean at the same position using getDataByPostion's mapping. The list sizes do
        // not change, so one item-changed notice is enough.
        if (hotCommentList == null || hotCommentList.size() == 0) {
            int index = position - 1;
            commentBeanList.set(index,recordsBean);
        } else {
            if (position <= hotCommentList.size()) { //热门评论
                int index = position - 1;
                hotCommentList.set(index,recordsBean);
            } else { //全部评论
                int index = position - hotCommentList.size() - 2;
                commentBeanList.set(index,recordsBean);
            }
        }
        notifyItemChanged(position);
    }

    //获取Item请求数据
    public CommentModel.RecordsBean getDataByPostion(int position) {
        // Without hot comments, index = position - 1. With them, positions 1 to hot.size() are hot
        // rows at position - 1, and later rows are regular rows at position - hot.size() - 2,
        // which skips both headers. For example, 2 hot comments and position 4 give regular index
        // 0. Header or footer positions map to a wrong or out-of-range index, so callers pass only
        // comment rows.
        CommentModel.RecordsBean data;
        if (hotCommentList == null || hotCommentList.size() == 0) {
            int index = position - 1;
            data = commentBeanList.get(index);
        } else {
            if (position <= hotCommentList.size()) { //热门评论
                int index = position - 1;
                data = hotCommentList.get(index);
            } else { //全部评论
                int index = position - hotCommentList.size() - 2;
                data = commentBeanList.get(index);
            }
        }
        return data;
    }

    /**
     * 加载更多类型
     * @param type  FOOTER_LOAD_MORE/FOOTER_NO_MORE
     */
    public void setFooterType(int type) {
        // FOOTER_NO_DATA is accepted too. Only the last row, the footer, is rebound.
        this.footerType = type;
        notifyItemChanged(getItemCount()-1);
    }

    public void setItemBtClickListener(CommentItemBtClickListener itemBtClickListener) {
        this.itemBtClickListener = itemBtClickListener;
    }
}
