/*
 * Drives the article comment screen in Robolectric against the backend and checks both what the
 * list shows and what the backend returns afterwards. Helpers open the screen for article 4, find
 * a row by scrolling the list position by position, read backend answers with user 1's token, type
 * and send through the bottom input bar, and answer the long-press sheet. Tests seed comments,
 * replies and likes through TestSupport under other tokens before logging in as user 1, so the
 * screen's first load already includes them. Each comment text ends in System.nanoTime() so that
 * rows left by earlier runs on the same backend are not matched.
 */
package com.talrivex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivex.RNViews.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.comment;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.post;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article comment list (NewsCommentDetailActivity, topicType 3) on article 4, as NewsDetailActivity starts it. */
@RunWith(AppTestRunner.class)
public class NewsCommentDetailActivityTest {
    /**
     * Tests compare this raw response before and after an action, or search it for substrings and
     * JSON fragments.
     */
    static final String LIST = "api/comment/queryPage?topicType=3&topicId=4";

    /**
     * Passes the article id under "newsId" and runs the full setup() lifecycle. It then treats the
     * list becoming VISIBLE as the sign that the first load has come back, and adds run(200)
     * before returning.
     */
    static ActivityController<NewsCommentDetailActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentDetailActivity.class).putExtra("newsId", "4");
        ActivityController<NewsCommentDetailActivity> c = Robolectric.buildActivity(NewsCommentDetailActivity.class, intent).setup();
        waitUntil(() -> c.get().findViewById(R.id.rl_all_comm).getVisibility() == View.VISIBLE);
        run(200);
        return c;
    }

    /** The shown row of a comment (or a reply-thread row) whose text is content; null when none shows it. */
    static RecyclerView.ViewHolder row(Activity a, int listId, String content) {
        RecyclerView rv = a.findViewById(listId);
        // A row only has a ViewHolder once it is laid out, and findViewHolderForAdapterPosition
        // returns null otherwise. Each position is therefore scrolled into view and given 50 ms
        // first. Rows without tv_comment, such as group headers, give a null TextView and are
        // skipped. The first exact match wins, and the list is left scrolled wherever the search
        // stopped.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            run(50);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            TextView t = h == null ? null : h.itemView.findViewById(R.id.tv_comment);
            if (t != null && t.getText().toString().equals(content)) {
                return h;
            }
        }
        // Callers rely on this null to assert that a deleted comment no longer shows.
        return null;
    }

    /** The backend's answer as user 1 sees it. */
    static String q(String path) {
        return api(path, "tok-user-1");
    }

    static String text(RecyclerView.ViewHolder h, int id) {
        // Throws if the row has no view with this id or if that view is not a TextView.
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    public static void send(Activity a, String content) {
        // ll_jia_edit is tapped first to bring up the input bar; the text is set and sent only
        // after that.
        a.findViewById(R.id.ll_jia_edit).performClick();
        ((EditText) a.findViewById(R.id.et_comm_content_send)).setText(content);
        a.findViewById(R.id.tv_comm_send).performClick();
    }

    /** Long-presses a view and answers the copy/delete sheet with delete; false when delete was not offered. */
    static boolean delete(View pressed) {
        pressed.performLongClick();
        // Assumes the long press has just opened the sheet. Otherwise this is an older dialog or
        // null.
        Dialog d = ShadowDialog.getLatestDialog();
        View del = d.findViewById(R.id.tv_del);
        // The sheet always contains tv_del; whether it is VISIBLE is how it shows ownership.
        // Cancelling closes the sheet so the next step starts with none open.
        if (del.getVisibility() != View.VISIBLE) {
            d.findViewById(R.id.tv_cancel).performClick();
            return false;
        }
        // performClick returns true when the delete view has a click listener.
        return del.performClick();
    }

    @Test
    public void postsTwoCommentsShownFirstAndInTheNextList_emptyIsNotSent() throws Exception {
        login("tok-user-1", "1");
        String a = "文章评论A" + System.nanoTime(), b = "文章评论B" + System.nanoTime();
        NewsCommentDetailActivity act = open().get();
        String before = q(LIST);
        // A whitespace-only comment must not be sent. The backend list stays identical, the input
        // overlay v_meng_bottom stays up, and no toast appears at all.
        send(act, "   ");
        run(500);
        assertEquals(before, q(LIST));
        assertEquals(View.VISIBLE, act.findViewById(R.id.v_meng_bottom).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.et_comm_content_send)).setText(a);
        // The input bar is still open after the blank attempt, so the first real comment is typed
        // and sent directly.
        act.findViewById(R.id.tv_comm_send).performClick();
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        send(act, b);
        // The second success is counted as the second toast, because its text repeats the first.
        waitUntil(() -> q(LIST).contains(b) && ShadowToast.shownToastCount() == 2);
        assertNotNull(row(act, R.id.rl_all_comm, a));
        // Position 0 is the group header (tv_group, see the hot-comment test). Position 1
        // therefore means the new comment was inserted at the top.
        assertEquals(1, row(act, R.id.rl_all_comm, b).getAdapterPosition());
        assertEquals("小明", text(row(act, R.id.rl_all_comm, b), R.id.tv_user_name));

        // A fresh screen built from the backend also puts the newest first: b at 1, a at 2.
        NewsCommentDetailActivity next = open().get();
        assertEquals(1, row(next, R.id.rl_all_comm, b).getAdapterPosition());
        assertEquals(2, row(next, R.id.rl_all_comm, a).getAdapterPosition());
    }

    @Test
    public void repliesToACommentAndToAReply() throws Exception {
        String c = "待回复的评论" + System.nanoTime();
        // TestSupport.comment returns the new comment's id, used below to query its replies.
        String id = comment("tok-franchisee-3", "4", "3", c);
        login("tok-user-1", "1");
        NewsCommentDetailActivity act = open().get();
        // Tapping a comment row addresses the reply to that comment's author, and the hint names
        // them.
        row(act, R.id.rl_all_comm, c).itemView.performClick();
        assertEquals("回复 张店长", ((EditText) act.findViewById(R.id.et_comm_content_send)).getHint().toString());
        ((EditText) act.findViewById(R.id.et_comm_content_send)).setText("回复评论");
        act.findViewById(R.id.tv_comm_send).performClick();
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first inline reply line reads "author:content".
        assertEquals("小明:回复评论", text(row(act, R.id.rl_all_comm, c), R.id.tv_reply1_content));

        // Tapping the inline reply addresses the next reply to that reply's author, here user 1
        // themselves.
        row(act, R.id.rl_all_comm, c).itemView.findViewById(R.id.tv_reply1_content).performClick();
        assertEquals("回复 小明", ((EditText) act.findViewById(R.id.et_comm_content_send)).getHint().toString());
        ((EditText) act.findViewById(R.id.et_comm_content_send)).setText("回复回复");
        act.findViewById(R.id.tv_comm_send).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        // A reply to a reply is shown as "from 回复 to:content" in the second inline line.
        assertEquals("小明 回复 小明:回复回复", text(row(act, R.id.rl_all_comm, c), R.id.tv_reply2_content));

        String replies = q("api/comment/queryInfo?replyType=3&commentId=" + id);
        // The regexes depend on the backend's field order. A reply to the comment has replyType 1,
        // a null replyId and toUid 3; the reply to a reply has replyType 2, a quoted numeric
        // replyId and toUid 1.
        assertTrue(replies, replies.matches(".*\"replyType\":1,\"replyId\":null,\"content\":\"回复评论\",\"fromUid\":1,.*\"toUid\":3,.*"));
        assertTrue(replies, replies.matches(".*\"replyType\":2,\"replyId\":\"\\d+\",\"content\":\"回复回复\",\"fromUid\":1,.*\"toUid\":1,.*"));
        // A freshly opened list shows the reply count 2 for this comment.
        assertEquals("2", text(row(open().get(), R.id.rl_all_comm, c), R.id.tv_reply));
    }

    @Test
    public void likesAComment_shownAtOnceAndInTheNextList() throws Exception {
        String c = "待点赞的评论" + System.nanoTime();
        String id = comment("tok-franchisee-3", "4", "3", c);
        login("tok-user-1", "1");
        NewsCommentDetailActivity act = open().get();
        // With no likes, tv_praise holds a single space rather than "0".
        assertEquals(" ", text(row(act, R.id.rl_all_comm, c), R.id.tv_praise));
        row(act, R.id.rl_all_comm, c).itemView.findViewById(R.id.tv_praise).performClick();
        // The count changes as soon as the tap is handled, before the backend is queried.
        assertEquals("1", text(row(act, R.id.rl_all_comm, c), R.id.tv_praise));
        // [^{]* keeps the match inside the comment's own JSON object, so likeNum and clickLike
        // must belong to that id.
        waitUntil(() -> q(LIST).matches(".*\"id\":" + id + ",[^{]*\"likeNum\":1,\"clickLike\":true.*"));
        assertEquals("1", text(row(open().get(), R.id.rl_all_comm, c), R.id.tv_praise));
    }

    @Test
    public void copiesAnyButDeletesOnlyOwnCommentsAndReplies() throws Exception {
        String mine = "我的评论" + System.nanoTime(), other = "别人的评论" + System.nanoTime();
        comment("tok-user-1", "4", "3", mine);
        String otherId = comment("tok-franchisee-3", "4", "3", other);
        // Seeds an own reply under the other user's comment, addressed to user 3, before logging
        // in.
        post("api/commentreply/save", "tok-user-1", "commentId", otherId, "replyType", "1", "content", "我的回复", "toUid", "3");
        login("tok-user-1", "1");
        NewsCommentDetailActivity act = open().get();

        // Long-pressing another user's comment offers no delete, so delete() cancels the sheet and
        // returns false.
        assertFalse(delete(row(act, R.id.rl_all_comm, other).itemView));
        row(act, R.id.rl_all_comm, other).itemView.performLongClick();
        // Copy is offered on any comment and puts exactly the comment text on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(other, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(delete(row(act, R.id.rl_all_comm, mine).itemView));
        // The row disappears at once, before the 删除成功 toast is awaited.
        assertNull(row(act, R.id.rl_all_comm, mine));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(q(LIST).contains(mine));

        // The long press here is on the own reply line inside the other comment's row, not on the
        // row itself.
        assertTrue(delete(row(act, R.id.rl_all_comm, other).itemView.findViewById(R.id.tv_reply1_content)));
        // With its only reply gone, the row hides its ll_reply block.
        waitUntil(() -> row(act, R.id.rl_all_comm, other).itemView.findViewById(R.id.ll_reply).getVisibility() == View.GONE);
        assertFalse(q("api/comment/queryInfo?replyType=3&commentId=" + otherId).contains("我的回复"));
        NewsCommentDetailActivity next = open().get();
        assertNull(row(next, R.id.rl_all_comm, mine));
        assertEquals(View.GONE, row(next, R.id.rl_all_comm, other).itemView.findViewById(R.id.ll_reply).getVisibility());
    }

    @Test
    public void deletingTheOnlyHotCommentDropsTheHotGroup() throws Exception {
        String c = "唯一的热门评论" + System.nanoTime();
        String id = comment("tok-user-1", "4", "3", c);
        // Two likes from two other accounts are enough for the screen to show a 热门评论 group at the
        // top.
        post("api/clicklike/save", "tok-franchisee-3", "commentId", id, "type", "3");
        post("api/clicklike/save", "tok-franchisee-4", "commentId", id, "type", "3");
        login("tok-user-1", "1");
        NewsCommentDetailActivity act = open().get();
        RecyclerView rv = act.findViewById(R.id.rl_all_comm);
        assertEquals("热门评论", text(rv.findViewHolderForAdapterPosition(0), R.id.tv_group));
        assertTrue(delete(row(act, R.id.rl_all_comm, c).itemView));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deleting the only hot comment, the list is scrolled back to the top. The first
        // header is then 全部评论, so the hot group is gone entirely.
        rv.scrollToPosition(0);
        run(200);
        assertEquals("全部评论", text(rv.findViewHolderForAdapterPosition(0), R.id.tv_group));
        assertFalse(q(LIST).contains(c));
    }

    @Test
    public void aGuestIsSentToLoginAndTheCommentGoesOutAfterIt() throws Exception {
        // An empty token and uid make the session a guest.
        login("", "");
        String c = "登录后发出的评论" + System.nanoTime();
        ActivityController<NewsCommentDetailActivity> ctl = open();
        send(ctl.get(), c);
        Intent started = shadowOf(ctl.get()).getNextStartedActivity();
        // Sending as a guest starts LoginActivity, and 500 ms later the backend still lacks the
        // comment.
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        run(500);
        assertFalse(q(LIST).contains(c));

        login("tok-user-1", "1");
        // After logging in, pause() then resume() stands for returning from the login screen, and
        // the held comment is sent then.
        ctl.pause().resume();
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, row(ctl.get(), R.id.rl_all_comm, c).getAdapterPosition());
        assertTrue(q(LIST).contains(c));
    }
}
