/*
 * Wraps a send answer: status code, message, and the new comment as a Parcelable CommentModel
 * RecordsBean.
 */
package com.talrivex.model.news;

public class SendCommentModel {

    private int code;
    private CommentModel.RecordsBean comment;
    private String msg;

    public int getCode() {
        return code;
    }

    public CommentModel.RecordsBean getComment() {
        return comment;
    }

    public String getMsg() {
        return msg;
    }
}
