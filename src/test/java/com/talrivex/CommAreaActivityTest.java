/*
 * Tests the store exchange area with franchisee 3 logged in. starter() gives each activity the
 * same extras, and the first-visit guide is controlled through the comm_guid preference. Posts are
 * made either through the screen's input and send button or directly on the backend through
 * TestSupport under another franchisee's token. Checks compare the rows that row() finds in the
 * RecyclerView with the backend's queryPage listing. Post texts carry System.nanoTime so that
 * posts left over from other runs cannot match.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.exchange;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchange area (交流区) of store 101, as franchisee 3 opens it from the data screen's "查看全部". */
@RunWith(AppTestRunner.class)
public class CommAreaActivityTest {
    private static final String TOKEN = "tok-franchisee-3";

    @Before
    public void setUp() {
        TestSupport.login(TOKEN, "3");
    }

    private static Intent starter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommAreaActivity.class);
        intent.putExtra("token", TOKEN);
        intent.putExtra("userId", "3");
        intent.putExtra("brandId", "1");
        intent.putExtra("storeId", "101");
        intent.putExtra("storeName", "北京朝阳店");
        intent.putExtra("isCommAreEmpty", false);
        return intent;
    }

    private static CommAreaActivity open(boolean guideSeen) {
        // isFirst is stored as the inverse of guideSeen, and commit writes it synchronously so the
        // activity built next reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("comm_guid", 0).edit().putBoolean("isFirst", !guideSeen).commit();
        return Robolectric.buildActivity(CommAreaActivity.class, starter()).setup().get();
    }

    /** The row (item view) whose content text contains the text, or null. */
    static View row(RecyclerView rv, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is reported as null,
        // just like a missing one.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView content = rv.getChildAt(i).findViewById(R.id.tv_comm_content_item1);
            if (content != null && content.getText().toString().contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static void send(CommAreaActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_comm_content_send)).setText(text);
        a.findViewById(R.id.tv_comm_send).performClick();
    }

    @Test
    public void guideOnceThenPostAndDeleteOwn() throws Exception {
        CommAreaActivity a = open(false);
        View mask = a.findViewById(R.id.guid_meng);
        assertNotNull("first visit shows the guide", mask);
        // The guide takes two taps before its mask leaves the view hierarchy.
        mask.performClick();
        mask.performClick();
        assertNull(a.findViewById(R.id.guid_meng));
        // Finishing the guide sets isFirst to false, which is why the last activity in this test
        // shows no guide.
        assertFalse(a.getSharedPreferences("comm_guid", 0).getBoolean("isFirst", true));
        RecyclerView rv = a.findViewById(R.id.rv_comm);
        TextView subTitle = a.findViewById(R.id.tv_sub_title);
        // The loaded state is signalled by both the visible subtitle and more than one laid-out
        // row.
        waitUntil(() -> subTitle.getVisibility() == View.VISIBLE && rv.getChildCount() > 1);
        assertEquals("北京朝阳店交流区", subTitle.getText().toString());

        String text = "朝阳店周末促销-" + System.nanoTime();
        a.findViewById(R.id.tv_comm_content_edit).performClick();
        send(a, text);
        // The row proves the local list was updated, and the queryPage check proves the post
        // reached the backend.
        waitUntil(() -> row(rv, text) != null);
        assertTrue(api("api/interchange/queryPage?brandId=1&storeId=101", null).contains(text));

        View mine = row(rv, text);
        // Tapping an own row reveals its delete control.
        mine.performClick();
        View del = mine.findViewById(R.id.tv_del_qi);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete toast the row must also be gone from the laid-out list.
        assertNull(row(rv, text));
        assertFalse(api("api/interchange/queryPage?brandId=1&storeId=101", null).contains(text));

        assertNull("the guide shows only once", Robolectric.buildActivity(CommAreaActivity.class, starter()).setup().get()
                .findViewById(R.id.guid_meng));
    }

    @Test
    public void replyToAnotherFranchiseeGoesOnTopAndHisNameOpensHisStore() throws Exception {
        String post = "徐汇店也在做活动-" + System.nanoTime();
        // An empty parentId makes this a top-level post by franchisee 4.
        TestSupport.post("api/interchange/save", "tok-franchisee-4", "brandId", "1", "storeId", "101", "parentId", "", "content", post);
        CommAreaActivity a = open(true);
        RecyclerView rv = a.findViewById(R.id.rv_comm);
        waitUntil(() -> row(rv, post) != null);

        // Tapping another user's post prepares a reply, which the input hint announces with the
        // author's name.
        row(rv, post).performClick();
        assertEquals("回复 刘店长", ((EditText) a.findViewById(R.id.et_comm_content_send)).getHint().toString());
        String reply = "一起加油-" + System.nanoTime();
        send(a, reply);
        waitUntil(() -> row(rv, reply) != null);
        // The reply is inserted at adapter position 0, and its row shows the reply text with the
        // quoted parent post beneath it.
        View top = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("回复刘店长:" + reply, ((TextView) top.findViewById(R.id.tv_comm_content_item1)).getText().toString());
        assertEquals("刘店长:" + post, ((TextView) top.findViewById(R.id.tv_comm_recontent)).getText().toString());

        top.findViewById(R.id.tv_user_name_item1).performClick();
        // Tapping one's own name starts no activity.
        assertNull("own name opens nothing", shadowOf(a).getNextStartedActivity());
        row(rv, post).findViewById(R.id.tv_user_name_item1).performClick();
        Intent his = shadowOf(a).getNextStartedActivity();
        assertEquals(InhisActivity.class.getName(), his.getComponent().getClassName());
        assertEquals("4", his.getStringExtra("toid"));
        // The intent carries the other franchisee's user id, store id and display name from the
        // tapped post.
        assertEquals("102", his.getStringExtra("tostortid"));
        assertEquals("刘店长", his.getStringExtra("toname"));
    }

    /** A reply put on top while the list is scrolled down: the own row below still deletes its own record. */
    @Test
    public void aReplyAddedWhileScrolledLeavesEachRowOnItsOwnRecord() throws Exception {
        // Three filler posts make the list long enough for scrolling to position 1 to move rows.
        for (int i = 0; i < 3; i++) {
            exchange("tok-franchisee-4", "brandId", "1", "storeId", "101", "parentId", "", "content", "填充-" + i);
        }
        String mine = "我的帖子-" + System.nanoTime(), other = "他的帖子-" + System.nanoTime();
        exchange(TOKEN, "brandId", "1", "storeId", "101", "parentId", "", "content", mine);
        exchange("tok-franchisee-4", "brandId", "1", "storeId", "101", "parentId", "", "content", other);
        CommAreaActivity a = open(true);
        RecyclerView rv = a.findViewById(R.id.rv_comm);
        waitUntil(() -> row(rv, other) != null);
        row(rv, other).performClick();
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        run(100);
        assertEquals(1, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        int n = rv.getAdapter().getItemCount();
        send(a, "回复-" + System.nanoTime());
        // The count must rise by exactly one, for example from 8 to 9.
        waitUntil(() -> rv.getAdapter().getItemCount() == n + 1);
        run(100);
        View row = row(rv, mine);
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_del_qi).getVisibility());
        row.findViewById(R.id.tv_del_qi).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        String list = api("api/interchange/queryPage?brandId=1&storeId=101", null);
        assertFalse(list.contains(mine));
        // Only the own post is gone while the other user's post remains, so the delete hit the
        // displayed record.
        assertTrue(list.contains(other));
    }
}
