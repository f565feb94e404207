/*
 * Drives the my-questions screen against the backend, using questions the test posts under unique
 * tags. The tests cover newest-first paging ten at a time with answers and a brand link per row,
 * the one-time contact prompt with its backend status, and the JS event sent on leaving. Rows are
 * always scrolled into place before being read, because the list binds only the rows it has laid
 * out.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrivex.communication.CommModule;
import com.talrivex.communication.CommPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.TestSupport.pull;
import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.comment;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.post;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My questions on the backend replacement, with questions the test asks. */
@RunWith(AppTestRunner.class)
public class MyQuestionsActivityTest {

    @Before
    public void setUp() {
        new CommPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    private static JsonObject get(String path, String token) {
        return new JsonParser().parse(api(path, token)).getAsJsonObject();
    }

    private static MyQuestionsActivity open() {
        return Robolectric.buildActivity(MyQuestionsActivity.class).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, which is
     * why the scroll and run come first.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsMyQuestionsNewestFirstPagedByTen() throws Exception {
        login("tok-franchisee-3", "3");
        // The nanosecond tag keeps this run's questions apart from any that earlier tests left on
        // the backend.
        String tag = "问" + System.nanoTime();
        for (int i = 1; i <= 11; i++) {
            comment("tok-franchisee-3", "2", "2", tag + "-" + i);
        }
        // The newest question is the only one that gets an answer, so row 0 shows both that answer
        // and the brand name that its click later opens.
        String newest = comment("tok-franchisee-3", "1", "2", tag + "-12");
        post("api/commentreply/save", "tok-founder-2", "commentId", newest, "replyType", "1", "content", "欢迎来总部考察", "toUid", "3");
        // total is read before opening because the user may already have other questions. The
        // second page then holds min(total, 20) rows.
        int total = get("api/comment/my_question?currentPage=1", "tok-franchisee-3").getAsJsonObject("data").get("total").getAsInt();
        MyQuestionsActivity a = open();
        RecyclerView list = a.findViewById(R.id.qus_recy);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        View first = row(list, 0);
        assertEquals(tag + "-12", ((TextView) first.findViewById(R.id.ques_con)).getText().toString());
        assertEquals("欢迎来总部考察", ((TextView) first.findViewById(R.id.que_qte)).getText().toString());
        assertEquals("鲜茶小站", ((TextView) first.findViewById(R.id.ques_name)).getText().toString());
        // Newest first, the first page holds tag-12 down to tag-3 at positions 0 to 9. The pull
        // then loads tag-2 at position 10.
        assertEquals(tag + "-3", ((TextView) row(list, 9).findViewById(R.id.ques_con)).getText().toString());
        // A row recycled from the answered question to an unanswered one shows no answer.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding the answered question and then an unanswered one into the same holder checks
        // that the answer text is reset rather than left over.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals("暂无回答", ((TextView) recycled.itemView.findViewById(R.id.que_qte)).getText().toString());
        // The upward pull on the refresh layout asks for page 2.
        pull(a.findViewById(R.id.my_smar), -600);
        waitUntil(() -> list.getAdapter().getItemCount() == Math.min(total, 20));
        assertEquals(tag + "-2", ((TextView) row(list, 10).findViewById(R.id.ques_con)).getText().toString());

        // A row opens its brand.
        row(list, 0).findViewById(R.id.ques_click).performClick();
        Intent brand = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("1", brand.getStringExtra("brandId"));
    }

    @Test
    public void theConsultPromptAsksOnceForContact() throws Exception {
        login("tok-franchisee-5", "5");
        comment("tok-franchisee-5", "1", "2", "问" + System.nanoTime());
        // The backend starts with the prompt enabled for this user, and the screen must show it on
        // the first row only.
        assertTrue(get("api/comment/myQuestionConsultStatus", "tok-franchisee-5").get("isShow").getAsBoolean());
        MyQuestionsActivity a = open();
        RecyclerView list = a.findViewById(R.id.qus_recy);
        waitUntil(() -> list.getAdapter().getItemCount() > 1 && row(list, 0).findViewById(R.id.my_ok).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.my_ok).getVisibility());
        row(list, 0).findViewById(R.id.my_button).performClick();
        assertEquals("已收到您的需求,我们尽快与您联系", ShadowToast.getTextOfLatestToast());
        // The tap switches the status off on the backend. The extra run lets the list rebind
        // before row 0 is checked.
        waitUntil(() -> !get("api/comment/myQuestionConsultStatus", "tok-franchisee-5").get("isShow").getAsBoolean());
        run(400);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.my_ok).getVisibility());

        // Asked once: a later visit shows no prompt.
        MyQuestionsActivity b = open();
        RecyclerView again = b.findViewById(R.id.qus_recy);
        waitUntil(() -> again.getAdapter().getItemCount() > 0);
        // The pause gives a late prompt time to appear before the test asserts that it stays
        // hidden.
        run(500);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.my_ok).getVisibility());
    }

    @Test
    public void leavingTellsJs() {
        login("tok-user-1", "1");
        MyQuestionsActivity a = open();
        // The back arrow and the system back key each finish the screen and emit one event, two in
        // all.
        a.findViewById(R.id.my_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(CommModule.EVENT_MY_QUESTION, RCTDeviceEventEmitter.SENT_EVENTS.get(0).eventName);
        MyQuestionsActivity b = open();
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertEquals(2, RCTDeviceEventEmitter.SENT_EVENTS.size());
    }
}
