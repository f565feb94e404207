/*
 * Wraps a reply answer: status code, message, and the reply as a Parcelable CommentModel
 * CommentReplysBean, the element type of a comment's reply list.
 */
package com.talrivex.model.news;

public class ReplyComentModel {

    private int code;
    private CommentModel.RecordsBean.CommentReplysBean commentReply;
    private String msg;

    public int getCode() {
        return code;
    }

    public CommentModel.RecordsBean.CommentReplysBean getCommentReply() {
        return commentReply;
    }

    public String getMsg() {
        return msg;
    }
}
