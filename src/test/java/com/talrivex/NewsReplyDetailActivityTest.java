/*
 * Checks the reply thread screen opened from the comment list's "more replies" link, reusing
 * NewsCommentDetailActivityTest's helpers. listWith seeds a comment of user 3 on article 4 with n
 * replies from user 4, logs in as user 1 and opens the list. Robolectric starts no activity from
 * an intent, so the tests take the intent the list started and build the thread from it
 * themselves. Results reach the list through receiveResult with code 123; with lastPage "RN" the
 * thread answers 123456 and sends an event to JS instead.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.NewsCommentDetailActivityTest.delete;
import static com.talrivex.NewsCommentDetailActivityTest.open;
import static com.talrivex.NewsCommentDetailActivityTest.q;
import static com.talrivex.NewsCommentDetailActivityTest.row;
import static com.talrivex.NewsCommentDetailActivityTest.send;
import static com.talrivex.NewsCommentDetailActivityTest.text;
import static com.talrivex.TestSupport.comment;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.post;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reply thread (NewsReplyDetailActivity) started for result 123 by the article comment list. */
@RunWith(AppTestRunner.class)
public class NewsReplyDetailActivityTest {

    /** A comment of user 3 on article 4 with n replies of user 4; the comment list as user 1 then shows it. */
    static NewsCommentDetailActivity listWith(String c, int n) throws Exception {
        String id = comment("tok-franchisee-3", "4", "3", c);
        for (int i = 1; i <= n; i++) {
            // Reply texts run 回复1 to 回复n, each addressed to user 3.
            post("api/commentreply/save", "tok-franchisee-4", "commentId", id, "replyType", "1", "content", "回复" + i, "toUid", "3");
        }
        login("tok-user-1", "1");
        return open().get();
    }

    static NewsReplyDetailActivity thread(Intent intent) {
        NewsReplyDetailActivity t = Robolectric.buildActivity(NewsReplyDetailActivity.class, intent).setup().get();
        // The count includes the comment row and the footer, so more than 2 means at least one
        // reply row has arrived.
        waitUntil(() -> count(t) > 2);
        run(200);
        return t;
    }

    static int count(NewsReplyDetailActivity t) {
        return ((RecyclerView) t.findViewById(R.id.rl_all_comm)).getAdapter().getItemCount();
    }

    @Test
    public void repliesAndLikesInTheThreadAndTheResultUpdatesTheStartingList() throws Exception {
        String c = "回复线程评论" + System.nanoTime();
        NewsCommentDetailActivity list = listWith(c, 4);
        RecyclerView.ViewHolder h = row(list, R.id.rl_all_comm, c);
        // The link shows the total of 4 seeded replies.
        assertEquals("查看全部4条回复", text(h, R.id.tv_more_reply));
        h.itemView.findViewById(R.id.tv_more_reply).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(123, started.requestCode);
        // The list starts the thread for result with request code 123 and replyType "3".
        assertEquals("3", started.intent.getStringExtra("replyType"));

        NewsReplyDetailActivity t = thread(started.intent);
        assertEquals("回复4", text(row(t, R.id.rl_all_comm, "回复4"), R.id.tv_comment));
        send(t, "线程里的回复");
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", text(row(t, R.id.rl_all_comm, "线程里的回复"), R.id.tv_user_name));
        // The top row of the thread is the comment itself; this likes it.
        row(t, R.id.rl_all_comm, c).itemView.findViewById(R.id.tv_praise).performClick();
        // replyNum 5 is the 4 seeded replies plus the one sent in the thread. [^{]* keeps the
        // match inside that comment's object.
        waitUntil(() -> q(NewsCommentDetailActivityTest.LIST).matches(".*\"content\":\"" + c + "\"[^{]*\"likeNum\":1,\"clickLike\":true,\"replyNum\":5.*"));

        t.findViewById(R.id.iv_back).performClick();
        assertEquals(123, shadowOf(t).getResultCode());
        // The test hands the thread's result back to the list as the framework would.
        shadowOf(list).receiveResult(started.intent, 123, shadowOf(t).getResultIntent());
        run(200);
        h = row(list, R.id.rl_all_comm, c);
        // Without reopening the list, the row now shows 1 like, 5 replies and the updated link
        // text.
        assertEquals("1", text(h, R.id.tv_praise));
        assertEquals("5", text(h, R.id.tv_reply));
        assertEquals("查看全部5条回复", text(h, R.id.tv_more_reply));
    }

    @Test
    public void pagesByTheLastReplyId_likesAndDeletesOwnReplyOnly() throws Exception {
        String c = "分页线程评论" + System.nanoTime();
        NewsCommentDetailActivity list = listWith(c, 11);
        row(list, R.id.rl_all_comm, c).itemView.findViewById(R.id.tv_more_reply).performClick();
        NewsReplyDetailActivity t = thread(shadowOf(list).getNextStartedActivity());
        // Eleven replies were seeded but the first load shows ten.
        assertEquals(12, count(t)); // the comment, ten replies, the footer
        RecyclerView rv = t.findViewById(R.id.rl_all_comm);
        rv.scrollToPosition(11);
        // Scrolling to the footer loads the rest: the comment, 11 replies and the footer make 13.
        waitUntil(() -> count(t) == 13);
        rv.scrollToPosition(12);
        run(100);
        // The "no more" text is the first child of the footer's ll_no_more block.
        TextView noMore = (TextView) ((ViewGroup) rv.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.ll_no_more)).getChildAt(0);
        assertTrue(noMore.isShown());
        assertEquals("没有更多了", noMore.getText().toString());
        assertEquals("回复11", text(row(t, R.id.rl_all_comm, "回复11"), R.id.tv_comment));

        row(t, R.id.rl_all_comm, "回复11").itemView.findViewById(R.id.tv_praise).performClick();
        // The reply belongs to user 4, so no delete is offered.
        assertFalse(delete(row(t, R.id.rl_all_comm, "回复11").itemView));
        // sizePage=20 returns all 11 replies in one answer; the comment id is read from the
        // thread's own intent.
        waitUntil(() -> q("api/comment/queryInfo?sizePage=20&commentId=" + t.getIntent().getStringExtra("commentId")).matches(".*\"回复11\"[^{]*\"likeNum\":1,\"clickLike\":true.*"));

        send(t, "我要删掉的回复");
        // The like above shows no toast, so the reply's success is the first toast.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(delete(row(t, R.id.rl_all_comm, "我要删掉的回复").itemView));
        assertNull(row(t, R.id.rl_all_comm, "我要删掉的回复"));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(q("api/comment/queryInfo?sizePage=20&commentId=" + t.getIntent().getStringExtra("commentId")).contains("我要删掉的回复"));
    }

    @Test
    public void startedFromRnItAnswers123456WithTheCountsAndTellsJs() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String c = "RN线程评论" + System.nanoTime();
        NewsCommentDetailActivity list = listWith(c, 4);
        row(list, R.id.rl_all_comm, c).itemView.findViewById(R.id.tv_more_reply).performClick();
        // lastPage "RN" is added to the intent the list built, so the thread behaves as if started
        // from RN.
        Intent rn = shadowOf(list).getNextStartedActivity().putExtra("lastPage", "RN");
        // Cleared so that only events sent by the thread remain.
        RCTDeviceEventEmitter.SENT_EVENTS.clear();
        NewsReplyDetailActivity t = thread(rn);
        row(t, R.id.rl_all_comm, c).itemView.findViewById(R.id.tv_praise).performClick();
        send(t, "RN里的回复");
        waitUntil(() -> ShadowToast.shownToastCount() == 1);

        t.findViewById(R.id.iv_back).performClick();
        assertEquals(123456, shadowOf(t).getResultCode());
        Intent result = shadowOf(t).getResultIntent();
        // likeNum and replyNum come back as strings; clickLike and isReload as booleans.
        assertEquals("1", result.getStringExtra("likeNum"));
        assertEquals("5", result.getStringExtra("replyNum"));
        assertTrue(result.getBooleanExtra("clickLike", false));
        assertTrue(result.getBooleanExtra("isReload", false));
        assertTrue(RCTDeviceEventEmitter.SENT_EVENTS.stream().anyMatch(e -> e.eventName.equals("LBCommentReplyDetail")));
    }
}
