/*
 * Drives the brand page's message board against the backend replacement: each test opens
 * BrandDetailActivity for brand 2, acts through its views, and then checks both the list on screen
 * and the board as the backend returns it through q(BOARD). The helpers open and send are shared
 * by all three tests, and open logs in first so that every request carries the same user's
 * session. Comments and replies seeded through comment and post reach the backend before the page
 * opens, so the page's first load already holds them.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.NewsCommentDetailActivityTest.delete;
import static com.talrivex.NewsCommentDetailActivityTest.q;
import static com.talrivex.NewsCommentDetailActivityTest.row;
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

/** BrandDetailActivity's message board (topicType 1) on brand 2. */
@RunWith(AppTestRunner.class)
public class BrandCommentsTest {
    /**
     * Query path for the board as the backend holds it; topicType 1 and topicId 2 match the brand
     * opened below, so q(BOARD) is what the page should list.
     */
    static final String BOARD = "api/comment/queryPage?topicType=1&topicId=2";

    static BrandDetailActivity open() {
        login("tok-user-1", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("brandId", "2");
        BrandDetailActivity a = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_to_comment);
        // The wait ends once the adapter holds more than two items, or at once when the backend's
        // board holds no "id" at all, so an empty board cannot stall it; run(500) then lets
        // pending UI work settle.
        waitUntil(() -> rv.getAdapter().getItemCount() > 2 || !q(BOARD).contains("\"id\""));
        run(500);
        return a;
    }

    static void send(BrandDetailActivity a, String content) {
        ((EditText) a.findViewById(R.id.et_comm_content_send)).setText(content);
        a.findViewById(R.id.tv_comm_send).performClick();
    }

    @Test
    public void postsTwoCommentsOnTheBoard_emptyIsNotSent() {
        // The nanoTime suffix keeps each run's contents unique on the server, which outlives
        // single tests, so row lookups and regex matches cannot hit an older comment.
        String c1 = "留言一" + System.nanoTime(), c2 = "留言二" + System.nanoTime();
        BrandDetailActivity a = open();
        a.findViewById(R.id.to_answer).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_real_edit).getVisibility());
        String before = q(BOARD);
        // Whitespace-only content must not reach the backend: the board is compared as text before
        // and after, and the editor must stay open.
        send(a, "  ");
        run(500);
        assertEquals(before, q(BOARD));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_real_edit).getVisibility());

        send(a, c1);
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_real_edit).getVisibility());
        a.findViewById(R.id.to_answer).performClick();
        send(a, c2);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        // Newest first: c2's row sits above c1's in the live list, c2's content precedes c1's in
        // the backend's answer, and a freshly opened page keeps the same order.
        assertTrue(row(a, R.id.rv_to_comment, c2).getAdapterPosition() < row(a, R.id.rv_to_comment, c1).getAdapterPosition());
        assertTrue(q(BOARD).matches(".*\"topicId\":2,\"topicType\":1,\"content\":\"" + c2 + "\".*\"content\":\"" + c1 + "\".*"));
        BrandDetailActivity next = open();
        assertTrue(row(next, R.id.rv_to_comment, c2).getAdapterPosition() < row(next, R.id.rv_to_comment, c1).getAdapterPosition());
    }

    @Test
    public void repliesLikesAndDeletesOwnReply() throws Exception {
        String c = "品牌留言" + System.nanoTime();
        // Seeds a comment by another account and keeps its id for the queryInfo check at the end.
        String id = comment("tok-franchisee-3", "2", "1", c);
        BrandDetailActivity a = open();
        // Tapping the row makes the next send a reply to that comment; the first reply line then
        // shows the replier's name, a colon and the content.
        row(a, R.id.rv_to_comment, c).itemView.performClick();
        send(a, "品牌回复");
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明:品牌回复", text(row(a, R.id.rv_to_comment, c), R.id.tv_reply1_content));
        // The praise count changes on screen at once; the backend is then polled until this
        // comment reports likeNum 1, clickLike true and replyNum 1, where [^{]* keeps the match
        // inside that comment's own object.
        row(a, R.id.rv_to_comment, c).itemView.findViewById(R.id.tv_praise).performClick();
        assertEquals("1", text(row(a, R.id.rv_to_comment, c), R.id.tv_praise));
        waitUntil(() -> q(BOARD).matches(".*\"content\":\"" + c + "\"[^{]*\"likeNum\":1,\"clickLike\":true,\"replyNum\":1.*"));

        // delete yields false on the comment, written by another account, and true on the current
        // user's own reply line.
        assertFalse(delete(row(a, R.id.rv_to_comment, c).itemView));
        assertTrue(delete(row(a, R.id.rv_to_comment, c).itemView.findViewById(R.id.tv_reply1_content)));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(a, R.id.rv_to_comment, c).itemView.findViewById(R.id.ll_reply).getVisibility());
        assertFalse(q("api/comment/queryInfo?commentId=" + id).contains("品牌回复"));
        // A freshly opened page shows the reply gone too, so the removal came from the backend and
        // not only from local state.
        assertEquals(View.GONE, row(open(), R.id.rv_to_comment, c).itemView.findViewById(R.id.ll_reply).getVisibility());
    }

    @Test
    public void deletesOwnCommentAndTheReplyThreadResultUpdatesTheBoard() throws Exception {
        String mine = "要删除的留言" + System.nanoTime(), c = "回复多的留言" + System.nanoTime();
        comment("tok-user-1", "2", "1", mine);
        String id = comment("tok-franchisee-3", "2", "1", c);
        // Four replies from another account; with the one sent from the thread screen below, the
        // header must count five.
        for (int i = 1; i <= 4; i++) {
            post("api/commentreply/save", "tok-franchisee-4", "commentId", id, "replyType", "1", "content", "品牌回复" + i, "toUid", "3");
        }
        BrandDetailActivity a = open();
        // The user's own comment leaves the list at once; the backend is polled afterwards.
        assertTrue(delete(row(a, R.id.rv_to_comment, mine).itemView));
        assertNull(row(a, R.id.rv_to_comment, mine));
        waitUntil(() -> !q(BOARD).contains(mine));

        row(a, R.id.rv_to_comment, c).itemView.findViewById(R.id.tv_more_reply).performClick();
        // The more-replies link starts the thread screen for a result with request code 123 and
        // replyType 1; thread builds that screen from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(123, started.requestCode);
        assertEquals("1", started.intent.getStringExtra("replyType"));
        NewsReplyDetailActivity t = NewsReplyDetailActivityTest.thread(started.intent);
        row(t, R.id.rl_all_comm, "品牌回复2").itemView.findViewById(R.id.tv_praise).performClick();
        NewsCommentDetailActivityTest.send(t, "线程回复");
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> q("api/comment/queryInfo?commentId=" + id).matches(".*\"品牌回复2\"[^{]*\"likeNum\":1,\"clickLike\":true.*"));

        // Robolectric does not hand results between activities by itself, so the thread's result
        // intent is fed back under the same request code, and run(200) lets the header update
        // before it is read.
        t.findViewById(R.id.iv_back).performClick();
        shadowOf(a).receiveResult(started.intent, 123, shadowOf(t).getResultIntent());
        run(200);
        assertEquals("查看全部5条回复", text(row(a, R.id.rv_to_comment, c), R.id.tv_more_reply));
    }
}
