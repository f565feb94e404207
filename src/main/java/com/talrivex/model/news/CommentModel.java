/*
 * Holds a comment page answer: a status code, a hot-comment list and a paged comment list with a
 * total, both built from the same RecordsBean type. RecordsBean and its nested CommentReplysBean
 * are Parcelable, so a comment can travel with its replies and be rebuilt through CREATOR. Each
 * Parcelable writes its fields in a fixed order, and its Parcel constructor must read them back in
 * that same order. The like count, reply count, liked flag and reply list have setters, so a held
 * comment can be updated in place. The reply type is reused by ReplyComentModel and
 * ReplyDetailModel, and RecordsBean is reused by SendCommentModel.
 */
package com.talrivex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Not Parcelable itself; only the nested RecordsBean and CommentReplysBean use the Parcel imports.
 */
public class CommentModel {

    private int code;
    private HotCommentPageBean hotCommentPage;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public HotCommentPageBean getHotCommentPage() {
        return hotCommentPage;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * Hot comments come without a total; only PageBean reports one.
     */
    public static class HotCommentPageBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }
    }

    public static class PageBean {

        private List<RecordsBean> records;
        /**
         * Taken from the answer, not computed from records, so it can differ from records.size().
         */
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }
    }

    /** Parcelable: the screens pass it to the reply thread and read it back with getParcelableExtra. */
    public static class RecordsBean implements Parcelable {

        /**
         * May be null: writeTypedList and createTypedArrayList carry a null list through as null
         * and an empty list as empty.
         */
        private List<CommentReplysBean> commentReplys;
        private String content;
        private String fromUid;
        private String fromUname;
        private String id;
        private int likeNum;
        private int replyNum;
        private int status;
        private String thumbImg;
        /**
         * Raw long value, passed through without conversion.
         */
        private long time;
        private boolean clickLike;

        public List<CommentReplysBean> getCommentReplys() {
            return commentReplys;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through this
         * bean.
         */
        public void setCommentReplys(List<CommentReplysBean> commentReplys) {
            this.commentReplys = commentReplys;
        }

        public String getContent() {
            return content;
        }

        public String getFromUid() {
            return fromUid;
        }

        public String getFromUname() {
            return fromUname;
        }

        public String getId() {
            return id;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Changes only this object; a parcel written afterwards carries the new count.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public int getStatus() {
            return status;
        }

        public String getThumbImg() {
            return thumbImg;
        }

        public long getTime() {
            return time;
        }

        public boolean isClickLike() {
            return clickLike;
        }

        public void setClickLike(boolean clickLike) {
            this.clickLike = clickLike;
        }

        /**
         * Leaves every field at its default: null strings and list, zero counts and time,
         * clickLike false.
         */
        public RecordsBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: reply list, four strings, three ints,
         * thumbImg, time, clickLike. Changing one side alone shifts every later read onto the
         * wrong value.
         */
        protected RecordsBean(Parcel in) {
            // Uses CommentReplysBean.CREATOR for each reply, so the reply type's own parcel order
            // must match too.
            commentReplys = in.createTypedArrayList(CommentReplysBean.CREATOR);
            content = in.readString();
            fromUid = in.readString();
            fromUname = in.readString();
            id = in.readString();
            likeNum = in.readInt();
            replyNum = in.readInt();
            status = in.readInt();
            thumbImg = in.readString();
            time = in.readLong();
            // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
            clickLike = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each reply is written through its own writeToParcel, nested inside this parcel.
            dest.writeTypedList(commentReplys);
            dest.writeString(content);
            dest.writeString(fromUid);
            dest.writeString(fromUname);
            dest.writeString(id);
            dest.writeInt(likeNum);
            dest.writeInt(replyNum);
            dest.writeInt(status);
            dest.writeString(thumbImg);
            dest.writeLong(time);
            // Stores the flag as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (clickLike ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets a reader rebuild a RecordsBean, replies included, from a parcel.
         */
        public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel in) {
                return new RecordsBean(in);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };

        /**
         * One reply to a comment, also the element type of ReplyDetailModel's page and the reply
         * in ReplyComentModel. Parcelable so RecordsBean can write a list of them into its own
         * parcel.
         */
        public static class CommentReplysBean implements Parcelable {

            private String content;
            private String fromNickname;
            private String fromThumbImg;
            private String fromUid;
            private String id;
            private int likeNum;
            private String replyId;
            private int status;
            private long time;
            private String toNickname;
            private boolean clickLike;

            public String getContent() {
                return content;
            }

            public String getFromNickname() {
                return fromNickname;
            }

            public String getFromThumbImg() {
                return fromThumbImg;
            }

            public String getFromUid() {
                return fromUid;
            }

            public String getId() {
                return id;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public String getReplyId() {
                return replyId;
            }

            public int getStatus() {
                return status;
            }

            public long getTime() {
                return time;
            }

            public String getToNickname() {
                return toNickname;
            }

            public boolean isClickLike() {
                return clickLike;
            }

            public void setClickLike(boolean clickLike) {
                this.clickLike = clickLike;
            }

            public CommentReplysBean() {
            }

            /**
             * Reads content, fromNickname, fromThumbImg, fromUid, id, likeNum, replyId, status,
             * time, toNickname and clickLike, the same order writeToParcel uses.
             */
            protected CommentReplysBean(Parcel in) {
                content = in.readString();
                fromNickname = in.readString();
                fromThumbImg = in.readString();
                fromUid = in.readString();
                id = in.readString();
                likeNum = in.readInt();
                replyId = in.readString();
                status = in.readInt();
                time = in.readLong();
                toNickname = in.readString();
                clickLike = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(content);
                dest.writeString(fromNickname);
                dest.writeString(fromThumbImg);
                dest.writeString(fromUid);
                dest.writeString(id);
                dest.writeInt(likeNum);
                dest.writeString(replyId);
                dest.writeInt(status);
                dest.writeLong(time);
                dest.writeString(toNickname);
                // Written as 1 or 0 and read back with readByte() != 0.
                dest.writeByte((byte) (clickLike ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Passed to createTypedArrayList in RecordsBean's Parcel constructor, so removing or
             * renaming it breaks reading a comment's replies.
             */
            public static final Creator<CommentReplysBean> CREATOR = new Creator<CommentReplysBean>() {
                @Override
                public CommentReplysBean createFromParcel(Parcel in) {
                    return new CommentReplysBean(in);
                }

                @Override
                public CommentReplysBean[] newArray(int size) {
                    return new CommentReplysBean[size];
                }
            };
        }
    }
}
