package com.talrivex.model.news;

import java.io.Serializable;
import java.util.List;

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

    public static class HotCommentPageBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }
    }

    public static class PageBean {

        private List<RecordsBean> records;
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class RecordsBean implements Serializable {

        private List<CommentReplysBean> commentReplys;
        private String content;
        private String fromUid;
        private String fromUname;
        private String id;
        private int likeNum;
        private int replyNum;
        private int status;
        private String thumbImg;
        private long time;
        private boolean clickLike;

        public List<CommentReplysBean> getCommentReplys() {
            return commentReplys;
        }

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

        public static class CommentReplysBean implements Serializable {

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
        }
    }
}
