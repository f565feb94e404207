/*
 * Holds a page of replies as CommentReplysBean records, the same type RecordsBean keeps in its
 * reply list, so a fetched page can be handed to setCommentReplys without conversion.
 */
package com.talrivex.model.news;

import java.util.List;

public class ReplyDetailModel {

    private int code;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        private List<CommentModel.RecordsBean.CommentReplysBean> records;

        public List<CommentModel.RecordsBean.CommentReplysBean> getRecords() {
            return records;
        }
    }
}
