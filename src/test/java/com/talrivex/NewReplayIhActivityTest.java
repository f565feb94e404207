/*
 * Tests the reply thread of an exchange post. Before each test, franchisee 4 publishes a uniquely
 * named post in store 101 of brand 1 while franchisee 3 is logged in. starter rebuilds the intent
 * the data screen's list would send, carrying the post's row as a parcelable, so each test opens
 * the thread the way the app does. Row 0 is the post with its reply count, and replies follow from
 * row 1, newest first.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivex.model.IhbassBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reply thread of an exchange post, started for result 123 as the data screen's list does, read by franchisee 3. */
@RunWith(AppTestRunner.class)
public class NewReplayIhActivityTest {
    /**
     * Id of the post setUp creates; starter and every backend check use it.
     */
    private String postId;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("tok-franchisee-3", "3");
        String post = "徐汇店新品试吃-" + System.nanoTime();
        postId = TestSupport.exchange("tok-franchisee-4", "brandId", "1", "storeId", "101", "content", post);
    }

    /** The intent InstantdataIFragment.replyDetail builds from the post's row of interchangePage_20190304. */
    private Intent starter() throws Exception {
        // Up to 50 of the store's posts are fetched, and the matching record stays null if the
        // post is not among them.
        IhbassBean page = new Gson().fromJson(api("api/interchange/interchangePage_20190304?brandId=1&storeId=101&size=50",
                "tok-franchisee-3"), IhbassBean.class);
        IhbassBean.PageBean.RecordsBean comment = null;
        for (IhbassBean.PageBean.RecordsBean r : page.getPage().getRecords()) {
            if (r.getId().equals(postId)) {
                comment = r;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewReplayIhActivity.class);
        intent.putExtra("commentId", postId);
        intent.putExtra("comment", comment);
        intent.putExtra("replyType", "1");
        // index 2 is expected back unchanged in the result intent when the screen closes.
        intent.putExtra("index", 2);
        intent.putExtra("replyId", "");
        intent.putExtra("brandId", "1");
        intent.putExtra("storeId", "101");
        return intent;
    }

    private static String text(RecyclerView rv, int position, int id) {
        // Returns null while the row is not laid out or lacks the view, so waitUntil can poll
        // these texts before the list has bound them.
        View row = rv.getLayoutManager().findViewByPosition(position);
        TextView tv = row == null ? null : row.findViewById(id);
        return tv == null ? null : tv.getText().toString();
    }

    @Test
    public void replyShowsInThreadAndGoesBackWithResult() throws Exception {
        NewReplayIhActivity a = Robolectric.buildActivity(NewReplayIhActivity.class, starter()).setup().get();
        RecyclerView rv = a.findViewById(R.id.rl_all_comm);
        // A reply count of 0 on row 0 shows that the post header has bound.
        waitUntil(() -> "0".equals(text(rv, 0, R.id.tv_reply)));

        a.findViewById(R.id.ll_jia_edit).performClick();
        EditText edit = a.findViewById(R.id.et_comm_content_send);
        // The hint names the post's author, because the reply goes to the post and not to another
        // reply.
        assertEquals("回复 刘店长", edit.getHint().toString());
        String reply = "试吃反馈不错-" + System.nanoTime();
        edit.setText(reply);
        a.findViewById(R.id.tv_comm_send).performClick();
        waitUntil(() -> reply.equals(text(rv, 1, R.id.tv_comment)));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // Besides showing at row 1, the reply raises the header count to 1 and is stored on the
        // backend.
        assertEquals("1", text(rv, 0, R.id.tv_reply));
        assertTrue(api("api/interchange/interchangeDetail_20190304?id=" + postId, null).contains(reply));

        a.findViewById(R.id.iv_back).performClick();
        // Leaving by the back arrow returns code 123 with the updated post record: reply count 1,
        // with the new reply first.
        assertEquals(123, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(2, result.getIntExtra("index", -1));
        IhbassBean.PageBean.RecordsBean back = result.getParcelableExtra("comment");
        assertEquals(1, back.getReplyNum());
        assertEquals(reply, back.getReplyList().get(0).getContent());
    }

    @Test
    public void newestReplyComesFirstAsTheThreadAddsIt() throws Exception {
        // The two replies are saved in this order, so the later one must sit at row 1, right under
        // the post, and the earlier one at row 2.
        for (String r : new String[]{"先回-", "后回-"}) {
            TestSupport.post("api/interchange/save", "tok-franchisee-5", "brandId", "1", "storeId", "101", "parentId", postId, "content", r + postId);
        }
        NewReplayIhActivity a = Robolectric.buildActivity(NewReplayIhActivity.class, starter()).setup().get();
        RecyclerView rv = a.findViewById(R.id.rl_all_comm);
        waitUntil(() -> ("后回-" + postId).equals(text(rv, 1, R.id.tv_comment)));
        assertEquals("先回-" + postId, text(rv, 2, R.id.tv_comment));
    }

    @Test
    public void ownReplyIsDeletedAndTheAuthorOpensHisStore() throws Exception {
        String mine = "我店也在试-" + System.nanoTime();
        // This reply is the viewer's own, so the long-press dialog must offer to delete it.
        TestSupport.post("api/interchange/save", "tok-franchisee-3", "brandId", "1", "storeId", "101",
                "parentId", postId, "content", mine);
        NewReplayIhActivity a = Robolectric.buildActivity(NewReplayIhActivity.class, starter()).setup().get();
        RecyclerView rv = a.findViewById(R.id.rl_all_comm);
        waitUntil(() -> mine.equals(text(rv, 1, R.id.tv_comment)));

        rv.getLayoutManager().findViewByPosition(1).performLongClick();
        View del = ShadowDialog.getLatestDialog().findViewById(R.id.tv_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(api("api/interchange/interchangeDetail_20190304?id=" + postId, null).contains(mine));
        // After the deletion the header count falls back to 0.
        assertEquals("0", text(rv, 0, R.id.tv_reply));

        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_user_photo).performClick();
        Intent his = shadowOf(a).getNextStartedActivity();
        assertEquals(InhisActivity.class.getName(), his.getComponent().getClassName());
        // Tapping the header avatar opens the author's page with user 4 and store 102, not the
        // post's store 101. The null check shows that only one activity was started.
        assertEquals("4", his.getStringExtra("toid"));
        assertEquals("102", his.getStringExtra("tostortid"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Back from his store, a reply still goes to this post.
        a.findViewById(R.id.ll_jia_edit).performClick();
        // After that jump the thread must still be bound to this post, which the backend check
        // confirms.
        String after = "回来再回复-" + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_comm_content_send)).setText(after);
        a.findViewById(R.id.tv_comm_send).performClick();
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api("api/interchange/interchangeDetail_20190304?id=" + postId, null).contains(after));
    }
}
